/*
 * Adds a chat-panel entry that opens BaiDuLocationActivity and turns the location it returns into
 * a Rong location message for the current conversation. onClick saves the conversation type and
 * target id before it launches the picker. onActivityResult reads them back to address the
 * message, so it depends on an earlier onClick.
 */
package com.torviza.seeyou.ConversationTypes;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.torviza.seeyou.R;
import com.torviza.seeyou.ui.BaiDuLocationActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;

public class BaiDuLocationPlugin implements IPluginModule {
    private String targetId;
    private Conversation.ConversationType conversationType;


    @Override
    public Drawable obtainDrawable(Context context) {
       return context.getResources().getDrawable(R.drawable.rc_ext_plugin_location_selector);
    }

    @Override
    public String obtainTitle(Context context) {
return  "发送位置";
    }

    @Override
    public void onClick(final Fragment currentFragment, RongExtension extension) {
       conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        Intent intent = new Intent(currentFragment.getActivity(), BaiDuLocationActivity.class);
        // Request code 5 ties the result to this plugin through the extension; onActivityResult
        // itself does not compare it.
        extension.startActivityForPluginResult(intent, 5, BaiDuLocationPlugin.this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-null result data is sent, whatever the request or result code; missing latitude
        // or longitude extras fall back to 39.915 and 116.404.
        if (data != null) {
            LocationMessage l = LocationMessage.obtain(data.getDoubleExtra("latitude", 39.915), data.getDoubleExtra("longitude", 116.404), data.getStringExtra("address"), Uri.parse(data.getStringExtra("locuri")));
            Message message = Message.obtain(targetId, conversationType, l);
            RongIM.getInstance().sendLocationMessage(message, null, null, null);
        }
    }
}
