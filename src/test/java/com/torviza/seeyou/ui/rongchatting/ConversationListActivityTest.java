/*
 * Tests the push link for the conversation list. The link must resolve to
 * ConversationListActivity, and each launch finishes the screen. A launch goes to LoginActivity
 * when there is no usable saved token. Otherwise it connects the chat client and hands over to the
 * kit's MainActivity. The three cases run in order within one test, each changing the saved
 * login_token that the next launch reads.
 */
package com.torviza.seeyou.ui.rongchatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.torviza.seeyou.ui.LoginActivity;
import com.torviza.seeyou.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.MainActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/** A pushed notice opens the message list link: it connects with the saved token first. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListActivityTest {

    /**
     * Checks the link's manifest resolution, then builds the screen through setup so its
     * connect-or-redirect logic runs in onCreate.
     */
    private static ConversationListActivity openPushLink() {
        Intent push = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.torviza.seeyou/conversationlist?push=true"));
        assertEquals(ConversationListActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(push, 0).activityInfo.name);
        return Robolectric.buildActivity(ConversationListActivity.class, push).setup().get();
    }

    @Test
    public void aPushConnectsWithTheSavedTokenOrAsksToSignIn() {
        // Logging out first keeps a connection left by another test from making the first launch
        // look signed in.
        RongIM.getInstance().logout();
        ConversationListActivity signedOut = openPushLink();
        assertTrue(signedOut.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());

        // An empty token is treated the same as having no session: the screen finishes and sends
        // the user to sign in.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "login_token", "");
        ConversationListActivity refused = openPushLink();
        assertTrue(refused.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(refused).getNextStartedActivity().getComponent().getClassName());

        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "login_token", "u1001");
        ConversationListActivity signedIn = openPushLink();
        // With a token saved, the client connects, and the current user id matches the saved
        // value.
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED, RongIM.getInstance().getCurrentConnectionStatus());
        assertEquals("u1001", RongIM.getInstance().getCurrentUserId());
        // Even after a successful connect, the screen finishes and passes on to MainActivity.
        assertTrue(signedIn.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(signedIn).getNextStartedActivity().getComponent().getClassName());
    }
}
