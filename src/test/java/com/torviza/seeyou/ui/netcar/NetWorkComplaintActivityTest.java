/*
 * Checks the complaint form for a driver on order-0002. pickReason() opens the reason list, picks
 * a row there and hands the list's result back to the form. The form then shows the reason label.
 * Confirming needs both a reason and a non-blank description. When both are present, one request
 * goes out with the reason code, the trimmed text and the defendant sent as "1", and the form
 * closes. When either is missing, a toast explains what is needed and nothing is sent.
 */
package com.torviza.seeyou.ui.netcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.utils.LoginUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetWorkComplaintActivityTest {

    private BackendServer backend;
    private NetWorkComplaintActivity activity;

    @Before
    public void setUp() {
        backend = Backend.fresh();
        // A logged-in passenger is stored before the form is built.
        LoginUtils.getInstance(RuntimeEnvironment.getApplication());
        LoginUtils.updateLoginUser("tok-p", "13900002222", "pw");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetWorkComplaintActivity.class)
                .putExtra("defendant", "driver").putExtra("orderId", "order-0002");
        activity = Robolectric.buildActivity(NetWorkComplaintActivity.class, intent).setup().get();
    }

    /** Opens the reason list from the complaint screen, picks row {@code row} and hands the result back. */
    private ChoiceInfoActivity pickReason(int row) {
        activity.findViewById(R.id.rl_choice_view).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The reason list is built from the very intent the form passed to startActivityForResult,
        // so it gets the same type extra.
        ChoiceInfoActivity choice = Robolectric.buildActivity(ChoiceInfoActivity.class, pick.intent).setup().get();
        shadowOf((ListView) choice.findViewById(R.id.lv_listview)).performItemClick(row);
        // The two screens are built separately, so the list's result is delivered to the form by
        // hand with receiveResult.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        return choice;
    }

    @Test
    public void aReasonAndADescriptionSendTheComplaint() {
        ChoiceInfoActivity choice = pickReason(1);
        // A driver complaint asks the reason list for the "Complaint_driver" type, which has 8
        // reasons.
        assertEquals("Complaint_driver", choice.getIntent().getStringExtra("type"));
        assertEquals(8, ((ListView) choice.findViewById(R.id.lv_listview)).getAdapter().getCount());
        assertTrue(choice.isFinishing());
        // Row 1 shows the label "迟到" on the form, while the request below sends the code "late".
        assertEquals("迟到", ((TextView) activity.findViewById(R.id.tv_complant)).getText().toString());

        ((TextView) activity.findViewById(R.id.et_complaint_detail)).setText("  Twenty minutes late  ");
        activity.findViewById(R.id.btn_query).performClick();
        Backend.await(activity::isFinishing);
        BackendServer.Request sent = backend.last("/networkCar/passenger/addComplaint.json");
        assertEquals("order-0002", sent.params.get("orderId"));
        assertEquals("late", sent.params.get("complaintType"));
        // The leading and trailing spaces are trimmed from the description before it is sent.
        assertEquals("Twenty minutes late", sent.params.get("description"));
        // The "driver" defendant extra is sent as "1".
        assertEquals("1", sent.params.get("defendant"));
        assertEquals(activity.getString(R.string.Successfulcomplaints_0287), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReasonAndADescriptionAreBothNeeded() {
        activity.findViewById(R.id.btn_query).performClick();
        // Confirming with no reason shows the reason toast first.
        assertEquals("请选择投诉类型", ShadowToast.getTextOfLatestToast());
        pickReason(7);
        ((TextView) activity.findViewById(R.id.et_complaint_detail)).setText("   ");
        activity.findViewById(R.id.btn_query).performClick();
        // A description of only spaces counts as empty, matching the trimming above.
        assertEquals("请填写投诉内容", ShadowToast.getTextOfLatestToast());
        // Neither failed confirm sent any request.
        assertTrue(backend.log().isEmpty());
    }
}
