// Stand-in for Yuntongxun's com.yuntongxun.kitsdk.ui.ECChattingActivity (IM UI kit, not served): the kit's chat
// screen with the user named by the extra "com.yuntongxun.kitsdk.conversation.target". No Yuntongxun server can be
// reached here, so it lists no messages.
package com.yuntongxun.kitsdk.ui;

import android.app.Activity;

import com.yuntongxun.kitsdk.ui.chatting.ChattingListAdapter;

public class ECChattingActivity extends Activity {
    private final ChattingListAdapter mChattingAdapter = new ChattingListAdapter();

    public ChattingListAdapter getChattingAdapter() {
        return mChattingAdapter;
    }
}
