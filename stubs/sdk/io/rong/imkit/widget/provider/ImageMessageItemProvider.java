// Stand-in for Rong Cloud's io.rong.imkit.widget.provider.ImageMessageItemProvider (IM UI kit, not served): draws
// an image message as its thumbnail (the file its uri names), sent ones on the right.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

@ProviderTag(messageContent = ImageMessage.class)
public class ImageMessageItemProvider extends IContainerItemProvider.MessageProvider<ImageMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        LinearLayout row = new LinearLayout(context);
        int size = (int) (120 * context.getResources().getDisplayMetrics().density);
        row.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
        return row;
    }

    @Override
    public void bindView(View v, int position, ImageMessage content, UIMessage message) {
        ((ImageView) ((LinearLayout) v).getChildAt(0)).setImageBitmap(BitmapFactory.decodeFile(content.getThumUri().getPath()));
        boolean sent = message.getMessageDirection() == Message.MessageDirection.SEND;
        ((LinearLayout) v).setGravity(sent ? Gravity.END : Gravity.START);
    }

    @Override
    public Spannable getContentSummary(ImageMessage data) {
        return new SpannableString("[图片]");
    }

    /**
     * A click does nothing in this stub, unlike the kit's provider, which opens the image in a
     * picture viewer.
     */
    @Override
    public void onItemClick(View view, int position, ImageMessage content, UIMessage message) {
    }
}
