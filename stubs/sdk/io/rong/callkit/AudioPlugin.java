// Stand-in for Rong Cloud's io.rong.callkit.AudioPlugin (call kit, not served): the voice-call plugin. There are no
// calls on this device, so no extension module offers it; the app only tests for it.
package io.rong.callkit;

public class AudioPlugin {
}
