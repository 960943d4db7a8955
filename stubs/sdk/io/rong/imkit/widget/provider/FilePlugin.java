// Stand-in for Rong Cloud's io.rong.imkit.widget.provider.FilePlugin (IM UI kit, not served): the kit's file plugin.
// The kit's extension module here offers no plugins of its own, so the app only tests for it.
package io.rong.imkit.widget.provider;

public class FilePlugin {
}
