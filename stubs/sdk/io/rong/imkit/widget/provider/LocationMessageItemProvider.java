// Stand-in for Rong Cloud's io.rong.imkit.widget.provider.LocationMessageItemProvider (IM UI kit, not served):
// draws a location message as its address in a text bubble, sent ones on the right; the app's behaviour listener
// opens it.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.R;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.LocationMessage;

@ProviderTag(messageContent = LocationMessage.class)
public class LocationMessageItemProvider extends IContainerItemProvider.MessageProvider<LocationMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        return LayoutInflater.from(context).inflate(R.layout.rc_item_text_message, group, false);
    }

    @Override
    public void bindView(View v, int position, LocationMessage content, UIMessage message) {
        TextMessageItemProvider.bindBubble(v, content.getPoi(), message);
    }

    @Override
    public Spannable getContentSummary(LocationMessage data) {
        return new SpannableString("[位置]");
    }

    @Override
    public void onItemClick(View view, int position, LocationMessage content, UIMessage message) {
    }
}
