/*
 * Checks the driver's detail page for a cancelled trip, for two values of cancelSubject. open sets
 * the order-detail reply with the given subject, builds the page with an orderId extra, and waits
 * for the tv_detail text. The page derives that text from the subject. Passenger cancels show the
 * passenger and allow a complaint; service cancels hide the complaint button.
 */
package com.torviza.seeyou.ui.netcar.driverinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.netcar.NetWorkComplaintActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryCancelDriverDetailActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = Backend.fresh();
    }

    private HistoryCancelDriverDetailActivity open(String cancelSubject) {
        // canComplaintStatus is 0 in both tests, so they differ only in cancelSubject.
        backend.reply("/networkCar/getOrderDetail.json", "{\"code\":0,\"info\":{\"cancelSubject\":\"" + cancelSubject
                + "\",\"nickName\":\"Lily\",\"sourcePhone\":\"13900002222\",\"createDate\":\"2024-05-13 09:05:00\",\"canComplaintStatus\":0}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryCancelDriverDetailActivity.class).putExtra("orderId", "order-0002");
        HistoryCancelDriverDetailActivity activity = Robolectric.buildActivity(HistoryCancelDriverDetailActivity.class, intent).setup().get();
        // TextView.length() is the length of its text, so this waits until the subject line is
        // shown.
        Backend.await(() -> ((TextView) activity.findViewById(R.id.tv_detail)).length() > 0);
        return activity;
    }

    @Test
    public void aTripThePassengerCancelledShowsHimAndTakesAComplaint() {
        HistoryCancelDriverDetailActivity activity = open("Passenger");
        assertEquals(activity.getString(R.string.PassengersHaveCancelledTheOrder_0149), ((TextView) activity.findViewById(R.id.tv_detail)).getText().toString());
        assertEquals("Lily", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        // The phone is masked: 13900002222 keeps its first three and last four digits, giving
        // 139****2222.
        assertEquals("139****2222", ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());
        activity.findViewById(R.id.btn_complaint).performClick();
        Intent complaint = shadowOf(activity).getNextStartedActivity();
        assertEquals(NetWorkComplaintActivity.class.getName(), complaint.getComponent().getClassName());
        // The complaint names the passenger as defendant and carries the order id through
        // unchanged.
        assertEquals("passenger", complaint.getStringExtra("defendant"));
        assertEquals("order-0002", complaint.getStringExtra("orderId"));
    }

    @Test
    public void aCancelByServiceTakesNoComplaint() {
        HistoryCancelDriverDetailActivity activity = open("Service");
        assertEquals(activity.getString(R.string.CustomerServiceHasCancelledTheOrder_0150), ((TextView) activity.findViewById(R.id.tv_detail)).getText().toString());
        // A service cancel hides the complaint button altogether.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_complaint).getVisibility());
    }
}
