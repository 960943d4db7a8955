/*
 * Opens the driver's detail page for a finished trip with an orderId extra, relying on the reply
 * the fresh server gives for order detail. It waits until the passenger count is filled and the
 * map holds three overlays. It then checks the request parameter, the passenger, the masked phone,
 * the time and the state. Last, it checks that the evaluate button opens a complaint against the
 * passenger.
 */
package com.torviza.seeyou.ui.netcar.driverinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextureMapView;
import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.netcar.NetWorkComplaintActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryDriverTripDetailActivityTest {

    @Test
    public void theDriverSeesThePassengerAndTheTrackAndCanComplain() {
        BackendServer backend = Backend.fresh();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryDriverTripDetailActivity.class).putExtra("orderId", "order-0001");
        HistoryDriverTripDetailActivity activity = Robolectric.buildActivity(HistoryDriverTripDetailActivity.class, intent).setup().get();
        TextView passengers = activity.findViewById(R.id.tv_per_num);
        // The Baidu map from the page's map view, read so the wait can count its overlays.
        BaiduMap map = ((TextureMapView) activity.findViewById(R.id.mapview)).getMap();
        // Both conditions are awaited together; three overlays is the count this reply is expected
        // to draw.
        Backend.await(() -> passengers.length() > 0 && map.getOverlays().size() == 3);
        // The orderId extra is sent on as the request parameter of the same name.
        assertEquals("order-0001", backend.last("/networkCar/getOrderDetail.json").params.get("orderId"));
        assertEquals("1名乘客", passengers.getText().toString());
        assertEquals("Lily", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("139****2222", ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("2024-05-12 08:52:00", ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(activity.getString(R.string.Completed_0454), ((TextView) activity.findViewById(R.id.tv_order_state)).getText().toString());
        // The evaluate section is visible for this finished order.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_evaluate).getVisibility());

        // The evaluate button opens the complaint page, with the passenger as defendant.
        activity.findViewById(R.id.btn_evaluate).performClick();
        Intent complaint = shadowOf(activity).getNextStartedActivity();
        assertEquals(NetWorkComplaintActivity.class.getName(), complaint.getComponent().getClassName());
        assertEquals("passenger", complaint.getStringExtra("defendant"));
        assertEquals("order-0001", complaint.getStringExtra("orderId"));
    }
}
