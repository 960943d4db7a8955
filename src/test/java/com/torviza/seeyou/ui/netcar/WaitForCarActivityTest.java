/*
 * Robolectric tests of the wait-for-car screen for order order-0001. Each TimerWaitCarEvent posted
 * on the EventBus is one tick, and the tests check how the screen reacts to the order status that
 * the test backend returns for that tick. Before each test, a fresh backend and a signed-in
 * passenger are set up. The cases are a driver accepting, no driver yet, a cancel by customer
 * service, the prompt after 75 ticks without a driver, and a cancel by the passenger from the back
 * key.
 */
package com.torviza.seeyou.ui.netcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.event.timer.TimerWaitCarEvent;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WaitForCarActivityTest {

    /**
     * Path of the status poll; the tests look up and count the backend log by it.
     */
    private static final String STATUS = "/networkCar/passenger/getOrderStatus.json";
    private BackendServer backend;
    private ActivityController<WaitForCarActivity> controller;
    private WaitForCarActivity activity;

    @Before
    public void setUp() {
        backend = Backend.fresh();
        LoginUtils.getInstance(RuntimeEnvironment.getApplication());
        LoginUtils.updateLoginUser("tok-p", "13900002222", "pw");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaitForCarActivity.class).putExtra("orderId", "order-0001");
        controller = Robolectric.buildActivity(WaitForCarActivity.class, intent).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Runs the activity's destroy steps after each test, so one test's screen does not stay
        // running into the next.
        controller.destroy();
    }

    private String driverNum() {
        return ((TextView) activity.findViewById(R.id.tv_driver_num)).getText().toString();
    }

    /**
     * One tick: it waits until the backend has logged at least one new request, so the poll this
     * tick triggers has been sent before the test goes on.
     */
    private void tick() {
        int before = backend.log().size();
        EventBus.getDefault().post(new TimerWaitCarEvent(1));
        Backend.await(() -> backend.log().size() > before);
    }

    /**
     * Null unless the latest dialog is an AlertDialog that is still showing, so a dismissed dialog
     * counts as none.
     */
    private AlertDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    @Test
    public void eachTickPollsTheOrderUntilADriverAcceptsThenOpensTheDriver() {
        assertEquals("waitCar", ((SensorApplication) activity.getApplication()).getWaitForCar());
        tick();
        // No reply is set for STATUS here, so the count shown comes from the backend's default
        // reply.
        Backend.await(() -> driverNum().equals("Notified 3 cars"));
        assertEquals("order-0001", backend.last(STATUS).params.get("orderId"));
        // While no driver has accepted, the order message is not sent.
        assertNull(backend.last("/networkCar/passenger/sendOrderMsg.json"));

        backend.reply(STATUS, "{\"code\":0,\"info\":{\"orderStatus\":\"Accepted\",\"notifyDriversCount\":3,\"driverId\":\"driver-01\"}}");
        tick();
        // Accepted with a driverId: the screen sends the order message, starts the driver screen
        // with driverId and orderId, and finishes.
        Backend.await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DriverAlreadyOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("driver-01", next.getStringExtra("driverId"));
        assertEquals("order-0001", next.getStringExtra("orderId"));
        assertEquals("order-0001", backend.last("/networkCar/passenger/sendOrderMsg.json").params.get("orderId"));
    }

    @Test
    public void noCarYetAndACancelByServiceTakeTheirBranches() {
        backend.reply(STATUS, "{\"code\":0,\"info\":{\"orderStatus\":\"Pending\",\"notifyDriversCount\":0}}");
        tick();
        // Pending with zero notified drivers keeps the screen open and shows the calling text in
        // place of a count.
        Backend.await(() -> driverNum().equals(activity.getString(R.string.CallingForATaxiForYou_0140)));
        assertFalse(activity.isFinishing());

        backend.reply(STATUS, "{\"code\":0,\"info\":{\"orderStatus\":\"Cancelled\",\"notifyDriversCount\":0,\"cancelSubject\":\"Service\"}}");
        tick();
        // A cancel by Service closes the screen with a toast and opens no other screen.
        Backend.await(activity::isFinishing);
        assertEquals(activity.getString(R.string.CustomerServiceHasCancelledTheOrder_0150), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void afterSeventyFiveTicksItOffersToStopAndKeepWaitingGivesAFreshCountdown() {
        // 75 ticks are posted without waiting on the backend; up to this point no timeout prompt
        // appears.
        for (int i = 0; i < 75; i++) {
            EventBus.getDefault().post(new TimerWaitCarEvent(1));
        }
        assertNull(latestDialog());
        // The 76th tick brings up the prompt. A 77th tick while the prompt shows must not open a
        // second dialog.
        EventBus.getDefault().post(new TimerWaitCarEvent(1));
        AlertDialog timeout = latestDialog();
        assertEquals(activity.getString(R.string.NoOneAcceptedTheOrderTemporarily_0558),
                ((TextView) timeout.findViewById(android.R.id.message)).getText().toString());
        EventBus.getDefault().post(new TimerWaitCarEvent(1));
        assertEquals(timeout, ShadowDialog.getLatestDialog());

        // There are exactly 75 status polls, because the ticks from the 76th on send none while
        // the prompt is up.
        Backend.await(() -> backend.log().stream().filter(r -> r.path.equals(STATUS)).count() == 75);

        // The negative button keeps the passenger waiting. After it, a tick polls again and no
        // prompt is showing.
        timeout.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        backend.clearLog();
        EventBus.getDefault().post(new TimerWaitCarEvent(1));
        Backend.await(() -> backend.last(STATUS) != null);
        assertNull(latestDialog());
    }

    @Test
    public void backAsksFirstAndAConfirmedCancelClosesTheScreen() {
        // Back does not leave at once; it first shows a confirm dialog.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(activity::isFinishing);
        BackendServer.Request cancel = backend.last("/networkCar/passenger/cancelOrder.json");
        assertEquals("order-0001", cancel.params.get("orderId"));
        assertEquals("不想等了", cancel.params.get("cancelType"));
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        // The cancel carried its reason, and no status poll was sent during this test.
        assertTrue(backend.log().stream().noneMatch(r -> r.path.endsWith("getOrderStatus.json")));
    }
}
