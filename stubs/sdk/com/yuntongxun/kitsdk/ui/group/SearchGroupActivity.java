// Stand-in for Yuntongxun's com.yuntongxun.kitsdk.ui.group.SearchGroupActivity (IM UI kit, not served): the kit's
// group search screen. Its groups live on the Yuntongxun server, which this device cannot reach, so it shows
// nothing.
package com.yuntongxun.kitsdk.ui.group;

import android.app.Activity;

public class SearchGroupActivity extends Activity {
}
