// Stand-in for Yuntongxun's IM kit manager (IM UI kit, not served): opens the kit's group list screen
// (com.yuntongxun.kitsdk.ui.group.ECGroupListActivity). The kit's conversation list screen is not on this device.
package com.yuntongxun.kitsdk;

import android.content.Context;
import android.content.Intent;

public class IMKitManager {
    private final Context mContext;

    IMKitManager(Context context) {
        mContext = context;
    }

    public void startConversationListActivity() {
    }

    public void startGroupListActivity() {
        mContext.startActivity(new Intent().setClassName(mContext, "com.yuntongxun.kitsdk.ui.group.ECGroupListActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
