// Stand-in for Yuntongxun's com.yuntongxun.kitsdk.ui.chatting.holder.BaseHolder (IM UI kit, not served): the views of
// a chat row and its row type.
package com.yuntongxun.kitsdk.ui.chatting.holder;

public class BaseHolder {
    private final int mType;

    public BaseHolder(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
