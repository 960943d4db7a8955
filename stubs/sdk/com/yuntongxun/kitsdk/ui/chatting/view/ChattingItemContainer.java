// Stand-in for Yuntongxun's com.yuntongxun.kitsdk.ui.chatting.view.ChattingItemContainer (IM UI kit, not served):
// the view of a chat row, holding the row's layout.
package com.yuntongxun.kitsdk.ui.chatting.view;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class ChattingItemContainer extends LinearLayout {

    public ChattingItemContainer(LayoutInflater inflater, int layoutResId) {
        super(inflater.getContext());
        inflater.inflate(layoutResId, this, true);
    }
}
