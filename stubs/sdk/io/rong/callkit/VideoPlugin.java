// Stand-in for Rong Cloud's io.rong.callkit.VideoPlugin (call kit, not served): the video-call plugin. There are no
// calls on this device, so no extension module offers it; the app only tests for it.
package io.rong.callkit;

public class VideoPlugin {
}
