// Stand-in for Rong Cloud's io.rong.common.RLog (IM SDK, not served): the kit's log, through Android's.
package io.rong.common;

import android.util.Log;

public class RLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
