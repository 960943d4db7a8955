/*
 * Tests a received friend request in the chat list. It builds a DescriptionRxRow inside a plain
 * activity and fills it with a text message marked "[addfriend]". It then taps agree while
 * becomeFriends.json answers with HTTP 500. The request must carry the token given to
 * ECDeviceKit.init as access_token. After the failure the add-friend panel is hidden and a toast
 * shows "添加朋友失败".
 */
package com.yuntongxun.kitsdk.ui.chatting.model;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.stub.BackendServer;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.ui.chatting.holder.DescriptionViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A received friend request in the older chat: agreeing tells the server, and a failed call says so. */
@RunWith(RobolectricTestRunner.class)
public class DescriptionRxRowTest {

    @Test
    public void agreeingWhenTheServerFailsSaysSoAndClosesThePanel() {
        BackendServer backend = Backend.fresh();
        // A status of 500, not an error code in the body, is what makes the call fail.
        backend.reply("/communication/becomeFriends.json", 500, "Server Error");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // "token-1" is the value later expected as the request's access_token.
        ECDeviceKit.init("u5101", "token-1", "Me", null, activity.getApplicationContext(), null);
        DescriptionRxRow row = new DescriptionRxRow(0);
        View view = row.buildChatView(LayoutInflater.from(activity), null);
        // buildChatView stores its holder as the view's tag, and buildChattingData fills that same
        // holder.
        DescriptionViewHolder holder = (DescriptionViewHolder) view.getTag();
        ECTextMessageBody body = new ECTextMessageBody();
        // The "[addfriend]" prefix marks the message as a friend request.
        body.setMessage("[addfriend]Zhao Lei wants to add you");
        ECMessage message = new ECMessage();
        message.setBody(body);
        row.buildChattingData(activity, holder, message, 0);

        holder.btn_argee.performClick();
        Backend.await(() -> backend.last("/communication/becomeFriends.json") != null);
        assertEquals("token-1", backend.last("/communication/becomeFriends.json").params.get("access_token"));
        // The panel is hidden only after the failed reply is handled, so this needs a second wait.
        Backend.await(() -> holder.ll_add_friend.getVisibility() == View.GONE);
        assertEquals("添加朋友失败", ShadowToast.getTextOfLatestToast());
    }
}
