/*
 * Tests that the private chat detail screen clears a friend's history. The test puts a display
 * name in the user cache and one incoming footprint message in the store. It then opens
 * PrivateChatDetailActivity with the conversation type and TargetId extras and checks that the
 * name shown comes from the cache. Next it taps the clean row and confirms the dialog. The main
 * looper is run before the store is checked, so the deletion posted after the confirm has run and
 * left no messages.
 */
package com.torviza.seeyou.ui.rongchatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.ConversationTypes.custommessage.ConverdationFootPrintType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class PrivateChatDetailActivityTest {

    @Test
    public void theChatHistoryWithAFriendIsCleared() {
        RongIM.getInstance().refreshUserInfoCache(new UserInfo("u5020", "Chen Jing", null));
        // At least one stored message is needed, so the empty-store assertion at the end proves
        // that something was actually deleted.
        RongIMClient.getInstance().deliverIncoming(Message.obtain("u5020", Conversation.ConversationType.PRIVATE,
                ConverdationFootPrintType.obtain("08:00", "09:30", "Trip", null)));
        // The screen reads the conversation type and the target id from these two extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivateChatDetailActivity.class)
                .putExtra("conversationType", Conversation.ConversationType.PRIVATE).putExtra("TargetId", "u5020");
        PrivateChatDetailActivity activity = Robolectric.buildActivity(PrivateChatDetailActivity.class, intent).setup().get();
        assertEquals("Chen Jing", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());

        // Clearing asks for confirmation first, so nothing is deleted until the positive button is
        // pressed.
        activity.findViewById(R.id.ll_clean).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the tasks the confirm posted to the main thread, so the check below sees the store
        // after deletion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "u5020").isEmpty());
    }
}
