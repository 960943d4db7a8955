/*
 * Checks the passenger's screen after a driver has taken the order. setUp stores a logged-in
 * passenger and opens the screen with a driver id and an order id. Each TimerDriverOrderEvent
 * posted to the default EventBus makes the screen poll the order-message endpoint. message() first
 * sets that endpoint's reply, so the next tick reads a chosen message: a boarding message opens
 * the live trip screen and a driver cancel opens the cancel notice. Starting LocationService
 * before a tick gives the phone a position, so the car marker can show its distance.
 */
package com.torviza.seeyou.ui.netcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.event.timer.TimerDriverOrderEvent;
import com.torviza.seeyou.service.LocationService;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.utils.LoginUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DriverAlreadyOrderActivityTest {

    /**
     * Order-message endpoint path, shared by message() and the assertions on the poll's
     * parameters.
     */
    private static final String MSG = "/networkCar/getOrderMsg.json";
    private BackendServer backend;
    private ServiceController<LocationService> location;
    private ActivityController<DriverAlreadyOrderActivity> controller;
    private DriverAlreadyOrderActivity activity;

    @Before
    public void setUp() {
        // The backend and the login are set before setup() runs the screen's lifecycle, because
        // the screen's first requests are made during setup.
        backend = Backend.fresh();
        LoginUtils.getInstance(RuntimeEnvironment.getApplication());
        LoginUtils.updateLoginUser("tok-p", "13900002222", "pw");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriverAlreadyOrderActivity.class)
                .putExtra("driverId", "driver-01").putExtra("orderId", "order-0001");
        controller = Robolectric.buildActivity(DriverAlreadyOrderActivity.class, intent).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
        // Only the first test starts the location service, so in the other tests this field stays
        // null.
        if (location != null) {
            location.destroy();
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private BaiduMap map() {
        return ((TextureMapView) activity.findViewById(R.id.mapview)).getMap();
    }

    /**
     * Returns "" when the map has no overlay yet, so an await predicate can poll this before the
     * marker exists without indexing an empty list.
     */
    private String carTitle() {
        return map().getOverlays().isEmpty() ? "" : ((Marker) map().getOverlays().get(0)).getTitle();
    }

    /**
     * The reply is set before the event is posted, so the poll that the tick triggers gets this
     * JSON rather than the default reply.
     */
    private void message(String json) {
        backend.reply(MSG, json);
        EventBus.getDefault().post(new TimerDriverOrderEvent(1));
    }

    @Test
    public void theDriverIsShownAndTheBoardingMessageOpensTheTrip() {
        // The screen records its waiting state on the application object as "driverAlready".
        assertEquals("driverAlready", ((SensorApplication) activity.getApplication()).getWaitForCar());
        Backend.await(() -> text(R.id.tv_car_plate).equals("B-12345"));
        assertEquals("driver-01", backend.last("/networkCar/passenger/getNetworkCarDriverBaseInfo.json").params.get("driverId"));
        assertEquals("Wang Lei has accepted the order", text(R.id.tv_driverName));
        assertEquals("Sedan X5", text(R.id.tv_carName));
        assertEquals("4.5", text(R.id.tv_driver_sorce));

        // the next tick, with this phone's fix known, gives the distance to the car
        location = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        EventBus.getDefault().post(new TimerDriverOrderEvent(1));
        // The title is a fixed prefix, the driver name and a distance with one decimal and an "m"
        // suffix, for example "距离Wang Lei12.3m".
        Backend.await(() -> carTitle().matches("距离Wang Lei\\d+\\.\\dm"));
        Marker car = (Marker) map().getOverlays().get(0);
        assertEquals(22.5480, car.getPosition().latitude, 1e-9);
        // Exactly one overlay: the car marker checked above is the only thing drawn on the map.
        assertEquals(1, map().getOverlays().size());

        // A passengerGetOn message for this order finishes the screen and starts the live trip
        // screen for the same order id.
        message("{\"code\":0,\"info\":{\"id\":\"msg-1\",\"msgType\":\"passengerGetOn\",\"orderId\":\"order-0001\"}}");
        Backend.await(activity::isFinishing);
        assertEquals("passenger", backend.last(MSG).params.get("identity"));
        assertEquals("order-0001", backend.last(MSG).params.get("orderId"));
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // read only once.
        Intent trip = shadowOf(activity).getNextStartedActivity();
        assertEquals(CarRealTimeActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals("order-0001", trip.getStringExtra("orderId"));
        // The delete request is awaited on its own, and its msgId must equal the id of the message
        // just handled.
        Backend.await(() -> backend.last("/networkCar/deleteMsg.json") != null);
        assertEquals("msg-1", backend.last("/networkCar/deleteMsg.json").params.get("msgId"));
    }

    @Test
    public void aCancelByTheDriverOpensItsNotice() {
        // The cancel message has no orderId; the notice screen receives the driverId that this
        // screen was opened with.
        message("{\"code\":0,\"info\":{\"id\":\"msg-3\",\"msgType\":\"driverCanceled\"}}");
        Backend.await(activity::isFinishing);
        Intent notice = shadowOf(activity).getNextStartedActivity();
        assertEquals(DriverCancelOrderActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("driver-01", notice.getStringExtra("driverId"));
    }

    @Test
    public void thePassengerCanCancel() {
        // A passenger cancel sends the order id to the cancel endpoint, shows the success toast
        // and then finishes.
        activity.findViewById(R.id.btn_cancel).performClick();
        Backend.await(activity::isFinishing);
        assertEquals("order-0001", backend.last("/networkCar/passenger/cancelOrder.json").params.get("orderId"));
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
    }
}
