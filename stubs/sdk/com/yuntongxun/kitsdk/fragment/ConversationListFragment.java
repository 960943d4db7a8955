// Stand-in for Yuntongxun's com.yuntongxun.kitsdk.fragment.ConversationListFragment (IM UI kit, not served): only its
// listener of unread-count changes, which the kit's group list screen implements.
package com.yuntongxun.kitsdk.fragment;

public class ConversationListFragment {

    public interface OnUpdateMsgUnreadCountsListener {
        void OnUpdateMsgUnreadCounts();
    }
}
