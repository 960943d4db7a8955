// Stand-in for Yuntongxun's com.yuntongxun.kitsdk.custom.provider.chat.ECCustomChatPlusExtendProvider (IM UI kit,
// not served): the app's extra items of the kit chat screen's plus panel.
package com.yuntongxun.kitsdk.custom.provider.chat;

import android.content.Context;

public interface ECCustomChatPlusExtendProvider {
    String[] getCustomPlusTitleArray(Context context);

    int[] getCustomPlusDrawableArray(Context context);

    boolean onPlusExtendedItemClick(Context context, String item, int position);
}
