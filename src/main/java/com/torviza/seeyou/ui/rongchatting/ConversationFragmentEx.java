/*
 * Extends Rong's ConversationFragment so the activity can create it with newInstance, which packs
 * a Conversation of the given type and target id into the arguments. onCreateView reads those back
 * and hides the input bar for system conversations. onWarningDialog skips the parent's dialog for
 * chat rooms.
 */
package com.torviza.seeyou.ui.rongchatting;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torviza.seeyou.R;

import io.rong.imkit.RongExtension;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;

public class ConversationFragmentEx extends ConversationFragment{

    private Conversation.ConversationType mConversationType;
    private String mTargetId;

    public static ConversationFragmentEx newInstance(Conversation.ConversationType mConversationType, String mTargetId) {
        ConversationFragmentEx fragment = new ConversationFragmentEx();
        Bundle bundle = new Bundle();
        Conversation conversation = new Conversation();
        conversation.setConversationType(mConversationType);
        conversation.setTargetId(mTargetId);
        bundle.putParcelable("conversation",conversation);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        View view = super.onCreateView(inflater,container,savedInstanceState);
        Bundle data = getArguments();
        // Arguments come from newInstance; without them mConversationType stays null when it is
        // compared below.
        if(data != null){
            Conversation conversation = data.getParcelable("conversation");
            mTargetId = conversation.getTargetId();
            mConversationType = conversation.getConversationType();
        }
        // 系统会话隐藏输入栏
        if (mConversationType.equals(Conversation.ConversationType.SYSTEM)) {
            RongExtension rongExtension = (RongExtension) view.findViewById(R.id.rc_extension);
            rongExtension.setVisibility(View.GONE);
            Log.e("1", "刚才听见隔壁的女的叫床了，搞得我都没心思写代码了");
        }else {
            Log.e("2", "刚才听见隔壁的女的叫床了，搞得我都没心思写代码了");
        }
        return view;
    }

    @Override
    public void onWarningDialog(String msg) {
        // The activity's URI ends in the lower-cased type name, so "chatroom" marks chat-room
        // conversations, which get no warning dialog.
        if (getUri().getLastPathSegment().equals("chatroom")) {
            return;
        }
        super.onWarningDialog(msg);
    }
}
