// Stand-in for Yuntongxun's com.yuntongxun.kitsdk.ui.group.CreateGroupActivity (IM UI kit, not served): the kit's
// create-group screen. Its groups live on the Yuntongxun server, which this device cannot reach, so it shows
// nothing.
package com.yuntongxun.kitsdk.ui.group;

import android.app.Activity;

public class CreateGroupActivity extends Activity {
}
