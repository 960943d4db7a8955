// Stand-in for Rong Cloud's io.rong.imkit.widget.provider.TextMessageItemProvider (IM UI kit, not served): draws a
// text message as a bubble, sent ones on the right.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.R;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@ProviderTag(messageContent = TextMessage.class)
public class TextMessageItemProvider extends IContainerItemProvider.MessageProvider<TextMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        return LayoutInflater.from(context).inflate(R.layout.rc_item_text_message, group, false);
    }

    @Override
    public void bindView(View v, int position, TextMessage content, UIMessage message) {
        bindBubble(v, content.getContent(), message);
    }

    /** Shows the text in a bubble of a row made by newView, sent ones on the right. */
    static void bindBubble(View v, CharSequence content, UIMessage message) {
        TextView text = (TextView) v.findViewById(R.id.rc_text);
        boolean sent = message.getMessageDirection() == Message.MessageDirection.SEND;
        text.setText(content);
        text.setBackgroundResource(sent ? R.drawable.rc_ic_bubble_right : R.drawable.rc_ic_bubble_left);
        ((LinearLayout) v).setGravity(sent ? Gravity.END : Gravity.START);
    }

    @Override
    public Spannable getContentSummary(TextMessage data) {
        return new SpannableString(data.getContent());
    }

    @Override
    public void onItemClick(View view, int position, TextMessage content, UIMessage message) {
    }
}
