/*
 * Checks the order list panel of LoveCarOwnerActivity for a driver that setUp seeds to open
 * straight into it. It covers the getOrderList request, grabbing an order into the pick-up panel,
 * and how repeated empty timer ticks show a hint and pause polling until the driver asks to go on.
 * orders() opens the activity and waits for both the list fragment and the first getOrderList
 * request, so every test starts from a list that has polled at least once.
 */
package com.torviza.seeyou.ui.netcar.driverinfo.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.event.timer.TimerDrverOrderListEvent;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.netcar.driverinfo.Driver;
import com.torviza.seeyou.ui.netcar.driverinfo.LoveCarOwnerActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OrderListFragmentTest {

    private static final String ORDERS = "/networkCar/driver/getOrderList.json";
    private BackendServer backend;
    private ActivityController<LoveCarOwnerActivity> controller;
    private LoveCarOwnerActivity activity;

    @Before
    public void setUp() {
        backend = Driver.signIn();
        Driver.info(backend, "2", 1, 1, 1, null);
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private Fragment panel() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_net_car);
    }

    /**
     * Also sets controller and activity, so tearDown has something to destroy. Every test must
     * call it.
     */
    private ListView orders() {
        controller = Driver.home(backend);
        activity = controller.get();
        Backend.await(() -> panel() instanceof OrderListFragment);
        ListView list = panel().getView().findViewById(R.id.lv_listview);
        Backend.await(() -> backend.last(ORDERS) != null);
        return list;
    }

    @Test
    public void aPendingOrderIsGrabbedAndItsPickUpBegins() {
        ListView list = orders();
        Backend.await(() -> list.getAdapter() != null);
        BackendServer.Request asked = backend.last(ORDERS);
        // The poll carries the Pending status and the driver's city and position.
        assertEquals("Pending", asked.params.get("orderStatus"));
        assertEquals("Shenzhen", asked.params.get("city"));
        assertEquals("22.5431", asked.params.get("lat"));
        // Builds row 0 through the adapter instead of relying on laid-out list children.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("乘客2人", ((TextView) row.findViewById(R.id.tv_passengerNum)).getText().toString());
        assertEquals("Futian Station, Shenzhen", ((TextView) row.findViewById(R.id.tv_location_start)).getText().toString());

        // Grabbing posts robbingOrder with the order id and opens the pick-up panel, which shows
        // the order's destination, distance and estimated fare.
        row.findViewById(R.id.tv_receipt).performClick();
        Backend.await(() -> panel() instanceof RelayUserNetFragment);
        assertEquals("order-0004", backend.last("/networkCar/driver/robbingOrder.json").params.get("orderId"));
        View pickUp = panel().getView();
        assertEquals("Shenzhen Bay Park, Shenzhen", ((TextView) pickUp.findViewById(R.id.tv_relay_location_end)).getText().toString());
        assertEquals("预计9.2km", ((TextView) pickUp.findViewById(R.id.tv_distance_num)).getText().toString());
        assertEquals("Estimated fare:￥32.5元", ((TextView) pickUp.findViewById(R.id.tv_estimate_price)).getText().toString());
        // The stop button is hidden once a pick-up starts.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_stop_order).getVisibility());
    }

    @Test
    public void thirtyTicksWithoutOrdersShowTheHintAndGoingOnPollsAgain() throws Exception {
        // An empty info array makes every poll return no orders.
        backend.reply(ORDERS, "{\"code\":0,\"msg\":\"ok\",\"info\":[]}");
        ListView list = orders();
        View page = panel().getView();
        // Ticks 1 to 29 leave btn_go_on hidden; the 30th shows it, hides the list and sets the
        // empty text.
        for (int tick = 1; tick < 30; tick++) {
            EventBus.getDefault().post(new TimerDrverOrderListEvent(1));
        }
        assertEquals(View.GONE, page.findViewById(R.id.btn_go_on).getVisibility());
        EventBus.getDefault().post(new TimerDrverOrderListEvent(1));
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_go_on).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("No orders here for now, try another place", ((TextView) page.findViewById(R.id.tv_empty)).getText().toString());
        // At this point getOrderList has been requested 30 times, counting the first load.
        Backend.await(() -> polls() == 30);
        // A tick while the hint is showing. Together with the go-on tap and the tick after it, the
        // count rises by one only, to 31.
        EventBus.getDefault().post(new TimerDrverOrderListEvent(1));

        page.findViewById(R.id.btn_go_on).performClick();
        assertEquals("Looking for orders near you…", ((TextView) page.findViewById(R.id.tv_empty)).getText().toString());
        EventBus.getDefault().post(new TimerDrverOrderListEvent(1));
        Backend.await(() -> polls() == 31);
        // The pause gives any late request time to arrive, so the count proves there is no extra
        // poll.
        Thread.sleep(300);
        assertEquals(31, polls());
    }

    /**
     * Counts every logged request whose path ends with ORDERS.
     */
    private long polls() {
        return backend.log().stream().filter(r -> r.path.endsWith(ORDERS)).count();
    }
}
