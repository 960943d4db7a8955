/*
 * Robolectric tests for the ride-in-progress screen of an order. It marks the application as being
 * in a trip, uploads the passenger track, and on each timer event fetches the order cost and the
 * order messages. A passengerGetOut message brings up a fare sheet that needs a pay method before
 * it opens payment and the trip detail, while serviceCanceled closes the screen. Backend.fresh
 * gives each test an empty stub server whose replies can be overridden per path and whose request
 * log the tests read.
 */
package com.torviza.seeyou.ui.netcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.event.timer.TimerCarRealTimeEvent;
import com.torviza.seeyou.service.LocationService;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.utils.LoginUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarRealTimeActivityTest {

    /**
     * Path of the track upload; the tests read its last logged request to see which position was
     * sent.
     */
    private static final String TRACK = "/networkCar/passenger/savePassengerTrack.json";
    private BackendServer backend;
    private ActivityController<CarRealTimeActivity> controller;
    private CarRealTimeActivity activity;

    @Before
    public void setUp() {
        backend = Backend.fresh();
        LoginUtils.getInstance(RuntimeEnvironment.getApplication());
        LoginUtils.updateLoginUser("tok-p", "13900002222", "pw");
        // The order id given here is expected back in the track, cost and fare requests below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarRealTimeActivity.class).putExtra("orderId", "order-0001");
        controller = Robolectric.buildActivity(CarRealTimeActivity.class, intent).setup();
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Queues a reply for the order-message poll with message id msg-9 and the given type, then
     * posts one timer event so the screen polls and handles it.
     */
    private void message(String msgType) {
        backend.reply("/networkCar/getOrderMsg.json", "{\"code\":0,\"info\":{\"id\":\"msg-9\",\"msgType\":\"" + msgType + "\"}}");
        EventBus.getDefault().post(new TimerCarRealTimeEvent(1));
    }

    @Test
    public void theTripUploadsItsTrackAndEachTickShowsTheCost() {
        assertEquals("carRealTime", ((SensorApplication) activity.getApplication()).getWaitForCar());
        Backend.await(() -> backend.last(TRACK) != null);
        assertEquals("order-0001", backend.last(TRACK).params.get("orderId"));
        // Before the location service has run, the track carries latitude 39.915; the service's
        // fix replaces it below.
        assertEquals("39.915", backend.last(TRACK).params.get("lat"));

        // Starting the location service yields a new fix, and the next track upload carries its
        // coordinates.
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        Backend.await(() -> "22.5431".equals(backend.last(TRACK).params.get("lat")));
        assertEquals("114.0579", backend.last(TRACK).params.get("lon"));

        // One timer tick triggers both the cost request and the message request checked below.
        EventBus.getDefault().post(new TimerCarRealTimeEvent(1));
        Backend.await(() -> text(R.id.tv_real_price).equals("21.3元"));
        assertEquals("5.4km", text(R.id.tv_real_distance));
        assertEquals("已用时:12分钟", text(R.id.tv_real_time));
        assertEquals("order-0001", backend.last("/networkCar/getOrderCost.json").params.get("orderId"));
        assertEquals("passenger", backend.last("/networkCar/getOrderMsg.json").params.get("identity"));

        backend.reply("/networkCar/getOrderCost.json", "{\"code\":0,\"info\":{\"timeConsumed\":2,\"payPrice\":9,\"mileage\":800}}");
        EventBus.getDefault().post(new TimerCarRealTimeEvent(1));
        Backend.await(() -> text(R.id.tv_real_price).equals("9.0元"));
        // Worked number: payPrice 9 is shown as 9.0元 and mileage 800 stays in metres as 800.0m,
        // whereas the default reply gave 5.4km.
        assertEquals("800.0m", text(R.id.tv_real_distance));

        controller.destroy();
        // Destroying the screen resets the application's wait-for-car state to onDefault.
        assertEquals("onDefault", ((SensorApplication) activity.getApplication()).getWaitForCar());
    }

    @Test
    public void atTheEndTheFareIsShownAndPayingNeedsAMethod() {
        message("passengerGetOut");
        Backend.await(() -> ShadowDialog.getLatestDialog() != null);
        // The fare sheet is filled from the to-be-paid request for this order; the values below
        // come from that reply.
        assertEquals("order-0001", backend.last("/networkCar/passenger/getOrderToBePay.json").params.get("orderId"));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("建议费用:35.5元", ((TextView) sheet.findViewById(R.id.tv_use_price)).getText().toString());
        assertEquals("已用时:21分钟", ((TextView) sheet.findViewById(R.id.tv_use_time)).getText().toString());
        assertEquals("总里程:9.8km", ((TextView) sheet.findViewById(R.id.tv_distance)).getText().toString());
        Backend.await(() -> backend.last("/networkCar/deleteMsg.json") != null);
        // After handling the message, the screen deletes it using the id from the message reply.
        assertEquals("msg-9", backend.last("/networkCar/deleteMsg.json").params.get("msgId"));

        sheet.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择支付方式!", ShadowToast.getTextOfLatestToast());
        // Confirming with no pay method only toasts and starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        sheet.findViewById(R.id.rb_pay_wx).performClick();
        sheet.findViewById(R.id.tv_confirm).performClick();
        // The first started activity belongs to the external payment package, and the trip detail
        // screen is queued after it.
        assertEquals("com.tencent.mm", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(HistoryTripDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("order-0001", detail.getStringExtra("orderId"));
        assertFalse(sheet.isShowing());
        // Paying closes the sheet and finishes the ride screen.
        assertTrue(activity.isFinishing());
        controller.destroy();
    }

    @Test
    public void aCancelByServiceClosesTheTrip() {
        message("serviceCanceled");
        Backend.await(activity::isFinishing);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.CustomerServiceHasCancelledTheOrder_0150)));
        // A service cancel shows the cancelled toast and finishes without opening any other
        // screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        controller.destroy();
    }
}
