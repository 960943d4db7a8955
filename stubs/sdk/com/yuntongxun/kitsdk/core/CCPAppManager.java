// Stand-in for Yuntongxun's com.yuntongxun.kitsdk.core.CCPAppManager (IM UI kit, not served): the kit's context and
// the way into its chat screen.
package com.yuntongxun.kitsdk.core;

import android.content.Context;
import android.content.Intent;

import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;

public class CCPAppManager {

    public static Context getContext() {
        return ECDeviceKit.getmContext();
    }

    public static void startChattingAction(Context context, String id, String name) {
        Intent intent = new Intent(context, ECChattingActivity.class);
        intent.putExtra("com.yuntongxun.kitsdk.conversation.target", id);
        intent.putExtra("com.yuntongxun.kitsdk.conversation.name", name);
        context.startActivity(intent);
    }
}
