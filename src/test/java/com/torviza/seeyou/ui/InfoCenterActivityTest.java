/*
 * A Robolectric test of InfoCenterActivity, run against the stub BackendServer that
 * Backend.fresh() returns. setUp opens the activity and waits until its list holds the two
 * messages the stub serves. The first test follows a verification message into
 * ConfirmationInformationActivity, checks the parameters of the acceptance request, and checks
 * that passing the result back reloads the list. The second test deletes every message after a
 * confirmation dialog. Both tests use the backend, activity and list fields that setUp fills.
 */
package com.torviza.seeyou.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoCenterActivityTest {

    private BackendServer backend;
    private InfoCenterActivity center;
    private ListView messages;

    @Before
    public void setUp() {
        backend = Backend.fresh();
        center = Robolectric.buildActivity(InfoCenterActivity.class).setup().get();
        messages = center.findViewById(R.id.lv_info);
        Backend.await(() -> messages.getAdapter().getCount() == 2);
    }

    /**
     * Builds a row with getView(position, null, list), so the result does not depend on which rows
     * the ListView has laid out, then returns the text of the TextView with the given id.
     */
    private static String row(ListView list, int position, int id) {
        View view = list.getAdapter().getView(position, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aVerificationRequestIsShownAndAcceptedThenTheListReloads() {
        assertEquals("[李师傅]技师验证消息", row(messages, 0, R.id.tv_title));
        // a message with an empty name comes from the system
        assertEquals("[系统用户]技师验证消息", row(messages, 1, R.id.tv_title));

        shadowOf(messages).performItemClick(0);
        ShadowActivity.IntentForResult open = shadowOf(center).getNextStartedActivityForResult();
        Intent intent = open.intent;
        assertEquals(ConfirmationInformationActivity.class.getName(), intent.getComponent().getClassName());
        // The confirmation screen is built from the exact intent the list started, so it sees the
        // same extras the list put in.
        ConfirmationInformationActivity confirm = Robolectric.buildActivity(ConfirmationInformationActivity.class, intent).setup().get();
        assertEquals("[用户] 李师傅", ((TextView) confirm.findViewById(R.id.title_name)).getText().toString());
        confirm.findViewById(R.id.sumbit).performClick();
        Backend.await(confirm::isFinishing);
        // The accepted request must carry the sender's phone and the message id n1 that the stub's
        // list reply supplied.
        BackendServer.Request accepted = backend.last("/tech/recommendPosition.json");
        assertEquals("13800000001", accepted.params.get("phone"));
        assertEquals("n1", accepted.params.get("newsId"));

        // Counts the list loads made so far; the wait below passes only after the returned result
        // has caused at least one more /tech/pushNewsList.json request.
        int loads = (int) backend.log().stream().filter(r -> r.path.equals("/tech/pushNewsList.json")).count();
        shadowOf(center).receiveResult(intent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        Backend.await(() -> backend.log().stream().filter(r -> r.path.equals("/tech/pushNewsList.json")).count() > loads);
    }

    @Test
    public void deletingAllAsksFirstThenEmptiesTheList() {
        // From here on the stub answers list requests with an empty info array, so any reload
        // after the deletion also yields zero rows.
        backend.reply("/tech/pushNewsList.json", "{\"code\":0,\"msg\":\"ok\",\"info\":[]}");
        center.findViewById(R.id.right_btn_layout).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work queued by the dialog click before the row count is read.
        ShadowLooper.idleMainLooper();
        assertEquals(0, messages.getAdapter().getCount());
        // The toasts may come later than the click, so they are awaited; the count is checked
        // again afterwards so a late reload cannot refill the list unnoticed.
        Backend.await(() -> ShadowToast.showedToast("成功删除") && ShadowToast.showedToast("暂无消息"));
        assertEquals(0, messages.getAdapter().getCount());

        // with nothing left, the button only says so
        ShadowToast.reset();
        center.findViewById(R.id.right_btn_layout).performClick();
        assertEquals("暂无消息", ShadowToast.getTextOfLatestToast());
    }
}
