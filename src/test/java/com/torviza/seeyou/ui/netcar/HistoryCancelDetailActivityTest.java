/*
 * Checks the detail screen of a cancelled trip. open() wraps the given info object in a reply with
 * code 0, opens the screen for order-0002 and waits until the cancel text is filled in.
 * cancelSubject picks the sentence saying who cancelled. The driver block appears when driver
 * fields are present. The complaint entry also depends on complaintId: it is hidden in every case
 * here that has one. The complaint button opens the complaint screen with the driver as defendant.
 */
package com.torviza.seeyou.ui.netcar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryCancelDetailActivityTest {

    /**
     * Order-detail endpoint; open() sets its reply before each screen is built.
     */
    private static final String DETAIL = "/networkCar/getOrderDetail.json";
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = Backend.fresh();
    }

    private HistoryCancelDetailActivity open(String info) {
        // Each call replaces the previous reply, so several screens can be opened in one test,
        // each with its own info.
        backend.reply(DETAIL, "{\"code\":0,\"info\":" + info + "}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryCancelDetailActivity.class).putExtra("orderId", "order-0002");
        HistoryCancelDetailActivity activity = Robolectric.buildActivity(HistoryCancelDetailActivity.class, intent).setup().get();
        // tv_detail is filled from the reply, so a non-empty text means the detail has been
        // applied.
        Backend.await(() -> ((TextView) activity.findViewById(R.id.tv_detail)).length() > 0);
        return activity;
    }

    private static String text(HistoryCancelDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aTripICancelledAfterADriverCameShowsHimAndTakesAComplaint() {
        HistoryCancelDetailActivity activity = open("{\"boardingLocation\":\"Futian Station\",\"destination\":\"Bay Park\","
                + "\"createDate\":\"2024-05-13 09:05:00\",\"cancelSubject\":\"Passenger\",\"driverName\":\"Wang Lei\","
                + "\"driverPhone\":\"13800001111\",\"carModel\":\"Sedan X5\",\"plateNumber\":\"B-12345\",\"canComplaintStatus\":0}");
        assertEquals("order-0002", backend.last(DETAIL).params.get("orderId"));
        assertEquals("我已取消了订单", text(activity, R.id.tv_detail));
        assertEquals(activity.getString(R.string.Cancelled_0455), text(activity, R.id.tv_order_state));
        // The driver phone is shown masked as "138****1111".
        assertEquals("138****1111", text(activity, R.id.tv_driver_phone));
        assertEquals("Bay Park", text(activity, R.id.tv_end_location));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_driver_detail).getVisibility());
        // In this case the driver fields are present and there is no complaintId, so both the
        // driver block and the complaint entry show.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_complaint_view).getVisibility());

        activity.findViewById(R.id.btn_complaint).performClick();
        Intent complaint = shadowOf(activity).getNextStartedActivity();
        assertEquals(NetWorkComplaintActivity.class.getName(), complaint.getComponent().getClassName());
        // The complaint screen gets "driver" as defendant and the order id of this screen.
        assertEquals("driver", complaint.getStringExtra("defendant"));
        assertEquals("order-0002", complaint.getStringExtra("orderId"));
    }

    @Test
    public void whoCancelledAndAnEarlierComplaintDecideTheEntries() {
        // Passenger cancel with no driver fields: both the driver block and the complaint entry
        // stay hidden.
        HistoryCancelDetailActivity noDriver = open("{\"cancelSubject\":\"Passenger\",\"canComplaintStatus\":0}");
        assertEquals(View.GONE, noDriver.findViewById(R.id.ll_driver_detail).getVisibility());
        assertEquals(View.GONE, noDriver.findViewById(R.id.ll_complaint_view).getVisibility());

        // Driver cancel with an existing complaintId: the complaint entry is hidden.
        HistoryCancelDetailActivity byDriver = open("{\"cancelSubject\":\"Driver\",\"complaintId\":\"c-1\",\"canComplaintStatus\":0}");
        assertEquals("司机已取消了订单", text(byDriver, R.id.tv_detail));
        assertEquals(View.GONE, byDriver.findViewById(R.id.ll_complaint_view).getVisibility());

        // Service cancel with no complaintId: the complaint entry shows even though no driver
        // fields are present.
        HistoryCancelDetailActivity byService = open("{\"cancelSubject\":\"Service\",\"canComplaintStatus\":0}");
        assertEquals("客服取消了订单", text(byService, R.id.tv_detail));
        assertEquals(View.VISIBLE, byService.findViewById(R.id.ll_complaint_view).getVisibility());
    }

    @Test
    public void anEarlierComplaintHidesTheEntryThoughTheDriverIsShown() {
        // Same as the first test apart from complaintId, which alone hides the complaint entry
        // while the driver block stays visible.
        HistoryCancelDetailActivity activity = open("{\"cancelSubject\":\"Passenger\",\"driverName\":\"Wang Lei\","
                + "\"driverPhone\":\"13800001111\",\"complaintId\":\"c-1\",\"canComplaintStatus\":0}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_driver_detail).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_complaint_view).getVisibility());
    }
}
