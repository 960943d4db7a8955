// Stand-in for Rong Cloud's io.rong.imkit.fragment.ConversationFragment (IM UI kit, not served): the conversation
// screen named by its uri (rong://<package>/conversation/<type>?targetId=…): the stored messages of the
// conversation, each drawn by the provider registered for its type, above the input area (RongExtension, id
// rc_extension). It follows the store, marks the conversation read, and passes clicks to the behaviour listener,
// then to the provider.
package io.rong.imkit.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.R;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class ConversationFragment extends Fragment {
    private final List<Message> mMessages = new ArrayList<>();
    private final List<IContainerItemProvider.MessageProvider> mProviders = RongIM.getMessageTemplates();
    private Uri mUri;
    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private RongExtension mExtension;
    private BaseAdapter mAdapter;
    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public Uri getUri() {
        return mUri;
    }

    public void setUri(Uri uri) {
        mUri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_fr_conversation, container, false);
        mConversationType = Conversation.ConversationType.valueOf(mUri.getLastPathSegment().toUpperCase(Locale.US));
        mTargetId = mUri.getQueryParameter("targetId");
        mExtension = (RongExtension) view.findViewById(R.id.rc_extension);
        mExtension.setConversation(this, mConversationType, mTargetId);
        ListView list = (ListView) view.findViewById(R.id.rc_list);
        mAdapter = new MessageAdapter();
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Message message = mMessages.get(position);
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                if (listener == null || !listener.onMessageClick(getActivity(), v, message)) {
                    provider(message).onItemClick(v, position, message.getContent(), new UIMessage(message));
                }
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                Message message = mMessages.get(position);
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                if (listener == null || !listener.onMessageLongClick(getActivity(), v, message)) {
                    provider(message).onItemLongClick(v, position, message.getContent(), new UIMessage(message));
                }
                return true;
            }
        });
        RongIMClient.getInstance().addObserver(mRefresh);
        refresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeObserver(mRefresh);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mExtension.onActivityPluginResult(requestCode, resultCode, data);
    }

    public void onWarningDialog(String msg) {
        new AlertDialog.Builder(getActivity()).setMessage(msg).setPositiveButton(android.R.string.ok, null).show();
    }

    private void refresh() {
        mMessages.clear();
        // Each refresh reads the whole stored conversation in one call and rebuilds the list,
        // unlike Rong's kit, which loads history a page at a time as the list is pulled down.
        for (Message message : RongIMClient.getInstance().getMessages(mConversationType, mTargetId)) {
            // A message whose content class has no registered provider is left out of the list
            // here, whereas Rong's kit still shows such a message through its unknown-message
            // provider.
            if (provider(message) != null) {
                mMessages.add(message);
            }
        }
        mAdapter.notifyDataSetChanged();
        RongIMClient.getInstance().clearMessagesUnreadStatus(mConversationType, mTargetId);
    }

    private static IContainerItemProvider.MessageProvider provider(Message message) {
        return RongIM.getMessageTemplate(message.getContent().getClass());
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public Message getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).getMessageId();
        }

        @Override
        public int getViewTypeCount() {
            return Math.max(1, mProviders.size());
        }

        @Override
        public int getItemViewType(int position) {
            return mProviders.indexOf(provider(getItem(position)));
        }

        @SuppressWarnings("unchecked")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Message message = getItem(position);
            IContainerItemProvider.MessageProvider provider = provider(message);
            View view = convertView != null ? convertView : provider.newView(parent.getContext(), parent);
            provider.bindView(view, position, message.getContent(), new UIMessage(message));
            return view;
        }
    }
}
