/*
 * Exercises RelayUserNetFragment, the pick-up panel that LoveCarOwnerActivity shows after a driver
 * grabs the first pending order. The first test follows boarding, the running fare polled on timer
 * ticks, and the drop-off into the summary. It also checks the shared state touched along the way:
 * the application's waitForCar value and the location_orderid preference. The second test covers
 * the two ways a trip ends before boarding, a passenger cancel message and the driver's own
 * cancel, and tells them apart by the summary's tv_detail text.
 */
package com.torviza.seeyou.ui.netcar.driverinfo.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.event.timer.TimerDriverRelayUserEvent;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.netcar.driverinfo.Driver;
import com.torviza.seeyou.ui.netcar.driverinfo.LoveCarOwnerActivity;
import com.torviza.seeyou.utils.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RelayUserNetFragmentTest {

    private BackendServer backend;
    private ActivityController<LoveCarOwnerActivity> controller;
    private LoveCarOwnerActivity activity;

    @Before
    public void setUp() {
        backend = Driver.signIn();
        Driver.info(backend, "2", 1, 1, 1, null);
        // Every test starts in the pick-up panel for order-0004.
        pickUp();
    }

    /** The driver home on duty grabs the first pending order. */
    private void pickUp() {
        controller = Driver.home(backend);
        activity = controller.get();
        Backend.await(() -> panel() instanceof OrderListFragment);
        ListView orders = panel().getView().findViewById(R.id.lv_listview);
        Backend.await(() -> orders.getAdapter() != null);
        orders.getAdapter().getView(0, null, orders).findViewById(R.id.tv_receipt).performClick();
        Backend.await(() -> panel() instanceof RelayUserNetFragment);
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private Fragment panel() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_net_car);
    }

    private String text(int id) {
        return ((TextView) panel().getView().findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        panel().getView().findViewById(id).performClick();
    }

    @Test
    public void thePassengerBoardsRidesWithARunningFareAndGetsOff() {
        // waitForCar reads relayUserNet during the pick-up and is reset to default after the
        // drop-off.
        assertEquals("relayUserNet", ((SensorApplication) activity.getApplication()).getWaitForCar());
        // Contacting the passenger starts a dial intent with the order's phone number.
        tap(R.id.tv_contact_user);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900002222", dial.getDataString());

        // Boarding posts passengerGetOn and swaps the relay view for the transport view. It also
        // stores the order id under location_orderid and replans the route to the destination
        // 22.5153.
        tap(R.id.tv_confirm_geton);
        Backend.await(() -> panel().getView().findViewById(R.id.ll_transport_view).getVisibility() == View.VISIBLE);
        assertEquals("order-0004", backend.last("/networkCar/driver/passengerGetOn.json").params.get("orderId"));
        assertEquals(View.GONE, panel().getView().findViewById(R.id.ll_relay_view).getVisibility());
        assertEquals("order-0004", SharedPreferencesUtils.getParam(activity, "location_orderid", ""));
        assertEquals(22.5153, ((BaiduNaviManagerFactory.RoutePlanManager) BaiduNaviManagerFactory.getRoutePlanManager()).lastNodes.get(1).latitude, 1e-9);

        // After boarding, a timer tick asks getOrderCost for the running fare. Waiting for a
        // non-empty price shows that the reply has been applied.
        EventBus.getDefault().post(new TimerDriverRelayUserEvent(1));
        Backend.await(() -> !text(R.id.tv_price).isEmpty());
        assertEquals("order-0004", backend.last("/networkCar/getOrderCost.json").params.get("orderId"));
        assertEquals("实时里程:5.4km", text(R.id.tv_distance));
        assertEquals("已用时:12分钟", text(R.id.tv_userTime));
        assertEquals("建议费用:￥21.3元", text(R.id.tv_price));

        // The drop-off posts totalMileage in metres: the 5.4 km shown becomes 5400.
        tap(R.id.tv_confirm_getoff);
        Backend.await(() -> panel() instanceof ReachTargetFragment);
        assertEquals("5400", backend.last("/networkCar/driver/passengerGetOut.json").params.get("totalMileage"));
        // The default "x" shows the key now holds an empty string rather than being absent.
        assertEquals("", SharedPreferencesUtils.getParam(activity, "location_orderid", "x"));
        assertEquals("default", ((SensorApplication) activity.getApplication()).getWaitForCar());
        // The stop button is visible again once the trip is over.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_stop_order).getVisibility());
    }

    @Test
    public void beforeBoardingNoFareIsAskedAndACancelEndsTheTrip() {
        // Queues a passengerCanceled message. The tick before boarding polls getOrderMsg with the
        // order id but never asks for a fare.
        backend.reply("/networkCar/getOrderMsg.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"id\":\"msg-2\",\"msgType\":\"passengerCanceled\"}}");
        EventBus.getDefault().post(new TimerDriverRelayUserEvent(1));
        Backend.await(() -> panel() instanceof ReachTargetFragment);
        assertEquals("order-0004", backend.last("/networkCar/getOrderMsg.json").params.get("orderId"));
        assertEquals(null, backend.last("/networkCar/getOrderCost.json"));
        assertEquals("msg-2", backend.last("/networkCar/deleteMsg.json").params.get("msgId"));
        assertEquals("乘客已取消了订单", ((TextView) panel().getView().findViewById(R.id.tv_detail)).getText().toString());
        // Destroyed now because pickUp() replaces the controller that tearDown destroys.
        controller.destroy();

        // Drops the queued cancel reply and seeds the driver info again before a second pick-up.
        backend.clearReplies();
        Driver.info(backend, "2", 1, 1, 1, null);
        pickUp();
        // A cancel by the driver posts cancelOrder and reaches the summary with its own detail
        // text, different from the passenger-cancel text.
        tap(R.id.tv_cancel);
        Backend.await(() -> panel() instanceof ReachTargetFragment);
        BackendServer.Request cancel = backend.last("/networkCar/driver/cancelOrder.json");
        assertEquals("order-0004", cancel.params.get("orderId"));
        assertEquals("你已取消了订单", ((TextView) panel().getView().findViewById(R.id.tv_detail)).getText().toString());
    }
}
