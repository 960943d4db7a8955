/*
 * Checks the detail screen of a past trip. open() starts the screen for order-0001, which requests
 * both the order detail and its run track. The detail fills the texts and decides whether the rate
 * and complaint buttons show. The track and markers are drawn as three map overlays. A touch on
 * the star bar followed by the rate button sends the score and closes the screen. A reply that
 * already has a score and a complaint hides both entries.
 */
package com.torviza.seeyou.ui.netcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.view.StarBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryTripDetailActivityTest {

    /**
     * Order-detail endpoint; the second test overrides its reply before open() runs.
     */
    private static final String DETAIL = "/networkCar/getOrderDetail.json";
    private BackendServer backend;
    private HistoryTripDetailActivity activity;

    @Before
    public void setUp() {
        backend = Backend.fresh();
    }

    /**
     * Tests that stub the detail reply must do so before calling this, since the request is made
     * during setup().
     */
    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryTripDetailActivity.class).putExtra("orderId", "order-0001");
        activity = Robolectric.buildActivity(HistoryTripDetailActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theTripIsShownWithItsTrackAndCanBeRatedOnce() {
        open();
        BaiduMap map = ((TextureMapView) activity.findViewById(R.id.mapview)).getMap();
        // The fee text and three overlays are both awaited, because the detail and the track
        // replies are applied separately.
        Backend.await(() -> text(R.id.tv_fee).length() > 0 && map.getOverlays().size() == 3);
        assertEquals("order-0001", backend.last(DETAIL).params.get("orderId"));
        assertEquals("order-0001", backend.last("/networkCar/getOrderRunTrack.json").params.get("orderId"));
        assertEquals(activity.getString(R.string.Completed_0454), text(R.id.tv_order_state));
        // The default reply's mileage is shown in kilometres with a "KM" suffix; compare "850.0M"
        // in the next test, where a mileage of 850 is shown in metres.
        assertEquals("9.8KM", text(R.id.tv_totalMileage));
        assertEquals("35.5元", text(R.id.tv_fee));
        assertEquals("138****1111", text(R.id.tv_driver_phone));
        assertEquals("2024-05-12 08:30:00", text(R.id.tv_time));
        // Overlays 1 and 2 are markers; their latitudes are pinned to the track reply.
        assertEquals(22.5431, ((Marker) map.getOverlays().get(1)).getPosition().latitude, 1e-9);
        assertEquals(22.5153, ((Marker) map.getOverlays().get(2)).getPosition().latitude, 1e-9);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_complaint).getVisibility());

        View evaluate = activity.findViewById(R.id.btn_evaluate);
        assertEquals(View.VISIBLE, evaluate.getVisibility());
        StarBar stars = activity.findViewById(R.id.starBar);
        // The touch lands 3.5 star-heights from the bar's left edge, and the sent score below is
        // "4.0", so the touch counts as the fourth star.
        float x = stars.getHeight() * 3.5f;
        stars.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, 5, 0));
        evaluate.performClick();
        Backend.await(activity::isFinishing);
        // The score is sent as a decimal string.
        assertEquals("4.0", backend.last("/networkCar/addeScore.json").params.get("score"));
        assertEquals("order-0001", backend.last("/networkCar/addeScore.json").params.get("orderId"));
        assertEquals("评分成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRatedTripWithAComplaintOffersNeither() {
        backend.reply(DETAIL, "{\"code\":0,\"info\":{\"orderStatus\":\"Accepted\",\"totalMileage\":850,\"fee\":12,\"scoreForDriver\":4,"
                + "\"complaintId\":\"c-1\",\"canComplaintStatus\":1}}");
        open();
        // A fee of 12 is shown as "12.0元", so the number is formatted with one decimal.
        Backend.await(() -> text(R.id.tv_fee).equals("12.0元"));
        assertEquals("850.0M", text(R.id.tv_totalMileage));
        // An Accepted status is shown as the driver label followed by the accepted label, both
        // from resources.
        assertEquals(activity.getString(R.string.Driver_0438) + activity.getString(R.string.AcceptedOrders_0452), text(R.id.tv_order_state));
        // scoreForDriver of 4 means the trip is already rated, so the rate button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_evaluate).getVisibility());
        // With complaintId set and canComplaintStatus 1, the complaint button and the complaint
        // block are both hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_complaint).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_complaint_view).getVisibility());
    }

    @Test
    public void theComplaintGoesAgainstTheDriver() {
        open();
        Backend.await(() -> text(R.id.tv_fee).length() > 0);
        activity.findViewById(R.id.btn_complaint).performClick();
        Intent complaint = shadowOf(activity).getNextStartedActivity();
        assertEquals(NetWorkComplaintActivity.class.getName(), complaint.getComponent().getClassName());
        assertEquals("driver", complaint.getStringExtra("defendant"));
        assertEquals("order-0001", complaint.getStringExtra("orderId"));
        // Opening the complaint screen leaves this screen open.
        assertTrue(!activity.isFinishing());
    }
}
