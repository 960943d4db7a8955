// Stand-in for Yuntongxun's chatting list adapter (IM UI kit, not served): the rows of the kit chat screen and the
// click listener of their send-state views (resend), which is unset while there are no messages.
package com.yuntongxun.kitsdk.ui.chatting;

import android.view.View;

public class ChattingListAdapter {
    private View.OnClickListener mOnClickListener;

    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
