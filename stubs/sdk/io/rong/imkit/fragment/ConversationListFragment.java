// Stand-in for Rong Cloud's io.rong.imkit.fragment.ConversationListFragment (IM UI kit, not served): the stored
// conversations of the types named in its uri's query, latest first, drawn by its adapter; it follows the store,
// and a click opens the conversation. A type whose query value is "true" is gathered into one row, whose click opens
// the rong://<package>/subconversationlist?type=<type> screen.
package io.rong.imkit.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationListFragment extends Fragment {
    private ConversationListAdapter mAdapter;
    private Uri mUri;
    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public void setAdapter(ConversationListAdapter adapter) {
        mAdapter = adapter;
    }

    public void setUri(Uri uri) {
        mUri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        if (mAdapter == null) {
            mAdapter = new ConversationListAdapter(getActivity());
        }
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIConversation conversation = mAdapter.getItem(position);
                if (conversation.isGathered()) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("rong://" + getActivity().getPackageName()
                            + "/subconversationlist?type=" + conversation.getConversationType().getName())));
                    return;
                }
                RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
                        conversation.getConversationTargetId(), conversation.getUIConversationTitle());
            }
        });
        RongIMClient.getInstance().addObserver(mRefresh);
        refresh();
        return list;
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeObserver(mRefresh);
        super.onDestroyView();
    }

    private void refresh() {
        List<UIConversation> list = new ArrayList<>();
        Set<Conversation.ConversationType> gathered = new HashSet<>();
        for (Conversation conversation : RongIMClient.getInstance().getConversationList()) {
            String mode = mUri == null ? "false" : mUri.getQueryParameter(conversation.getConversationType().getName());
            if ("true".equals(mode)) {
                if (gathered.add(conversation.getConversationType())) {
                    list.add(new UIConversation(conversation, true));
                }
            } else if (mode != null) {
                list.add(new UIConversation(conversation));
            }
        }
        mAdapter.setConversations(list);
    }
}
