/*
 * Checks the driver's past-orders list. With three orders loaded, each row's click opens a screen
 * chosen by that row's orderStatus. With an empty list, a placeholder is shown and the list is
 * hidden.
 */
package com.torviza.seeyou.ui.netcar.driverinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryTripDriverListActivityTest {

    /**
     * Path of the paged past-orders request.
     */
    private static final String LIST = "/networkCar/driver/getMyReceiptOrderList.json";

    @Test
    public void eachPastOrderOpensTheDetailForItsState() {
        BackendServer backend = Driver.signIn();
        backend.reply(LIST, "{\"code\":0,\"msg\":\"ok\",\"info\":{\"list\":[{\"id\":\"order-0002\",\"orderStatus\":\"Cancelled\"},"
                + "{\"id\":\"order-0001\",\"orderStatus\":\"Finished\"},{\"id\":\"order-0003\",\"orderStatus\":\"Charging\"}]}}");
        HistoryTripDriverListActivity activity = Robolectric.buildActivity(HistoryTripDriverListActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_listview)).getRefreshableView();
        // The adapter appears once the list reply has been handled.
        Backend.await(() -> list.getAdapter() != null);
        // The list asks for pages of 20.
        assertEquals("20", backend.last(LIST).params.get("pageSize"));
        // Expected screens in reply order: Cancelled opens the cancel detail, Finished the trip
        // detail, and Charging the driver home.
        String[] screens = {HistoryCancelDriverDetailActivity.class.getName(), HistoryDriverTripDetailActivity.class.getName(),
                LoveCarOwnerActivity.class.getName()};
        for (int i = 0; i < 3; i++) {
            // Clicks use i + 1 because position 0 of the refreshable list is not an order row.
            shadowOf(list).performItemClick(i + 1);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i], next.getComponent().getClassName());
        }
        // Position 2 is the second order, order-0001, whose id is passed on as orderId.
        shadowOf(list).performItemClick(2);
        assertEquals("order-0001", shadowOf(activity).getNextStartedActivity().getStringExtra("orderId"));

        // An empty list replaces the reply before a second page is built.
        backend.reply(LIST, "{\"code\":0,\"msg\":\"ok\",\"info\":{\"list\":[]}}");
        HistoryTripDriverListActivity none = Robolectric.buildActivity(HistoryTripDriverListActivity.class).setup().get();
        Backend.await(() -> none.findViewById(R.id.show_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.lv_listview).getVisibility());
    }
}
