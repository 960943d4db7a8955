// Stand-in for Rong Cloud's io.rong.imkit.widget.provider.IContainerItemProvider (IM UI kit, not served): a message
// provider draws the messages of one type in the conversation screen (newView/bindView), answers their clicks and
// gives their summary for the conversation list.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider {

    abstract class MessageProvider<T extends MessageContent> {

        public abstract View newView(Context context, ViewGroup group);

        public abstract void bindView(View v, int position, T content, UIMessage message);

        public abstract Spannable getContentSummary(T data);

        public abstract void onItemClick(View view, int position, T content, UIMessage message);

        public void onItemLongClick(View view, int position, T content, UIMessage message) {
        }

        /** The text a push notice of this message shows: its summary. */
        @SuppressWarnings("unchecked")
        public String getPushContent(Context context, UIMessage message) {
            return String.valueOf(getContentSummary((T) message.getMessage().getContent()));
        }
    }
}
