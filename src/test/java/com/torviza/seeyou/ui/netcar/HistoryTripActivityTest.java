/*
 * Checks the trip history list. The screen asks for page 1 with 10 rows and shows each trip's
 * state text. Clicking a finished trip opens its detail screen, and clicking a cancelled trip
 * opens the cancel detail. Clicking a trip still in progress first asks the backend for the
 * ongoing order, and that order's status picks the screen to open. An empty list shows the empty
 * view.
 */
package com.torviza.seeyou.ui.netcar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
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

@RunWith(RobolectricTestRunner.class)
public class HistoryTripActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = Backend.fresh();
    }

    private static String state(ListView list, int row) {
        // The list's adapter is a HeaderViewListAdapter, so rows are read from the wrapped
        // adapter, where index 0 is the first trip rather than the header.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        return ((TextView) rows.getView(row, null, list).findViewById(R.id.tv_complete_state)).getText().toString();
    }

    @Test
    public void theTripsAreListedAndARowOpensItsDetail() {
        HistoryTripActivity activity = Robolectric.buildActivity(HistoryTripActivity.class).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        // A count of 4 on the header-wrapped adapter marks that the trips have been loaded.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        assertEquals("1", backend.last("/networkCar/passenger/getMyHistoryOrderList.json").params.get("pageNo"));
        assertEquals("10", backend.last("/networkCar/passenger/getMyHistoryOrderList.json").params.get("pageSize"));
        assertEquals(activity.getString(R.string.InSeeingOffPassengers_0453), state(list, 0));
        assertEquals(activity.getString(R.string.Cancelled_0455), state(list, 1));
        assertEquals(activity.getString(R.string.Completed_0454), state(list, 2));

        // ListView click positions sit one above the wrapped row indices used by state(): position
        // 3 is the Completed row at index 2, and position 2 is the Cancelled row at index 1.
        shadowOf(list).performItemClick(3);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(HistoryTripDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("order-0001", detail.getStringExtra("orderId"));
        shadowOf(list).performItemClick(2);
        Intent cancelled = shadowOf(activity).getNextStartedActivity();
        assertEquals(HistoryCancelDetailActivity.class.getName(), cancelled.getComponent().getClassName());
        assertEquals("order-0002", cancelled.getStringExtra("orderId"));
    }

    @Test
    public void aTripStillRunningOpensTheScreenOfItsOngoingOrder() {
        HistoryTripActivity activity = Robolectric.buildActivity(HistoryTripActivity.class).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // Each pair maps an ongoing-order status to the screen it must open: Charging to the live
        // trip, Pending to waiting for a car, Arrived to the driver-accepted screen.
        String[][] cases = {{"Charging", CarRealTimeActivity.class.getName()}, {"Pending", WaitForCarActivity.class.getName()},
                {"Arrived", DriverAlreadyOrderActivity.class.getName()}};
        for (String[] c : cases) {
            // The reply is changed before each click, so every pass of the loop reads its own
            // status for the same order-0003.
            backend.reply("/networkCar/getMarchingOrder.json", "{\"code\":0,\"info\":{\"id\":\"order-0003\",\"orderStatus\":\""
                    + c[0] + "\",\"carType\":\"轿车\",\"driverUserId\":\"driver-01\"}}");
            // Position 1 is the in-progress row read at index 0 above.
            shadowOf(list).performItemClick(1);
            // peek waits without taking the intent; the get that follows takes it, so the next
            // pass sees only its own intent.
            Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(c[1], next.getComponent().getClassName());
            assertEquals("order-0003", next.getStringExtra("orderId"));
        }
        assertEquals("passenger", backend.last("/networkCar/getMarchingOrder.json").params.get("identity"));
    }

    @Test
    public void noTripsShowTheEmptyText() {
        // An empty list in a code-0 reply is what makes the empty view appear.
        backend.reply("/networkCar/passenger/getMyHistoryOrderList.json", "{\"code\":0,\"info\":{\"list\":[]}}");
        HistoryTripActivity activity = Robolectric.buildActivity(HistoryTripActivity.class).setup().get();
        View empty = activity.findViewById(R.id.show_empty);
        Backend.await(() -> empty.getVisibility() == View.VISIBLE);
    }
}
