// Stand-in for Yuntongxun's com.yuntongxun.kitsdk.ui.chatting.model.BaseChattingRow (IM UI kit, not served): a kind
// of row of the kit chat screen: builds its view and fills it with a message.
package com.yuntongxun.kitsdk.ui.chatting.model;

import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.kitsdk.ui.chatting.holder.BaseHolder;

public abstract class BaseChattingRow {
    protected int mRowType;

    public BaseChattingRow(int type) {
        mRowType = type;
    }

    public abstract View buildChatView(LayoutInflater inflater, View convertView);

    public abstract void buildChattingData(Context context, BaseHolder baseHolder, ECMessage detail, int position);

    public abstract int getChatViewType();

    public abstract boolean onCreateRowContextMenu(ContextMenu contextMenu, View from, ECMessage detail);

    /** Shows the row's send state; the rows here have no send-state view. */
    protected void getMsgStateResId(int position, BaseHolder holder, ECMessage msg, View.OnClickListener listener) {
    }
}
