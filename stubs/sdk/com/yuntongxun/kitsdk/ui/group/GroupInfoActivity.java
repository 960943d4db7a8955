// Stand-in for Yuntongxun's com.yuntongxun.kitsdk.ui.group.GroupInfoActivity (IM UI kit, not served): the kit's
// group detail screen (extras group_id, ycdid, ycdheadImgUrl). Its groups live on the Yuntongxun server, which this
// device cannot reach, so it shows nothing.
package com.yuntongxun.kitsdk.ui.group;

import android.app.Activity;

public class GroupInfoActivity extends Activity {
}
