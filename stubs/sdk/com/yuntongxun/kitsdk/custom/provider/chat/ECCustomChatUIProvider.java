// Stand-in for Yuntongxun's com.yuntongxun.kitsdk.custom.provider.chat.ECCustomChatUIProvider (IM UI kit, not
// served): portraits and the way back of the kit chat screen, from the app.
package com.yuntongxun.kitsdk.custom.provider.chat;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

public interface ECCustomChatUIProvider {
    boolean onMessageSetHeadPic(Context context, String form, ImageView imageView);

    Intent getLauncherIntent(Context context);
}
