// Stand-in for Yuntongxun's com.yuntongxun.kitsdk.ui.chatting.model.ViewHolderTag (IM UI kit, not served): the tag of
// a chat row's view: its message, row type and position.
package com.yuntongxun.kitsdk.ui.chatting.model;

import com.yuntongxun.ecsdk.ECMessage;

public class ViewHolderTag {
    public ECMessage detail;
    public int type;
    public int position;
}
