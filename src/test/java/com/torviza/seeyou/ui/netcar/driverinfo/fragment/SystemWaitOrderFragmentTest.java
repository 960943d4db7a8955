/*
 * Checks SystemWaitOrderFragment, the panel in which a driver waits for system-dispatched orders.
 * It covers the detail text for each mode and the prompt that appears after a run of
 * TimerWaitCarEvent ticks. waiting() seeds the mode and opens the activity. ticks() posts a number
 * of timer events and returns the newest AlertDialog shown so far, so the tests count exactly how
 * many ticks make the prompt appear, and again after it is answered or cancelled.
 */
package com.torviza.seeyou.ui.netcar.driverinfo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.event.timer.TimerWaitCarEvent;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SystemWaitOrderFragmentTest {

    private BackendServer backend;
    private ActivityController<LoveCarOwnerActivity> controller;
    private LoveCarOwnerActivity activity;

    @Before
    public void setUp() {
        backend = Driver.signIn();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * model is the third Driver.info argument. Values 1 and 2 give the two different tv_detail
     * texts asserted below.
     */
    private Fragment waiting(int model) {
        Driver.info(backend, "2", 1, model, 2, null);
        controller = Driver.home(backend);
        activity = controller.get();
        Backend.await(() -> panel() instanceof SystemWaitOrderFragment);
        return panel();
    }

    private Fragment panel() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_net_car);
    }

    private static String detail(Fragment page) {
        return ((TextView) page.getView().findViewById(R.id.tv_detail)).getText().toString();
    }

    /**
     * Returns the last AlertDialog among all dialogs shown so far, or null if there is none. An
     * unchanged result means no new prompt appeared.
     */
    private static AlertDialog ticks(int count) {
        for (int i = 0; i < count; i++) {
            EventBus.getDefault().post(new TimerWaitCarEvent(2));
        }
        AlertDialog prompt = null;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) {
                prompt = (AlertDialog) dialog;
            }
        }
        return prompt;
    }

    @Test
    public void afterTheWaitTheDriverMayStopOrWaitAgain() {
        Fragment page = waiting(1);
        assertEquals("系统正在快车模式下为您派单，请耐心等待", detail(page));
        assertEquals("waitSystemCar", ((SensorApplication) activity.getApplication()).getWaitForCar());
        // 75 ticks bring no prompt; the 76th shows one.
        assertNull(ticks(75));
        AlertDialog prompt = ticks(1);
        assertEquals(true, prompt.isShowing());
        // The negative button keeps waiting. After 75 more ticks the newest dialog is still the
        // old prompt, and the next tick shows a new one.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(prompt, ticks(75));
        AlertDialog again = ticks(1);
        assertEquals(true, again != prompt && again.isShowing());

        // The positive button stops waiting: waitForCar becomes NOwaitSystemCar, the panel is
        // hidden, status 2 is posted and btn_query returns.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("NOwaitSystemCar", ((SensorApplication) activity.getApplication()).getWaitForCar());
        Backend.await(() -> activity.findViewById(R.id.fl_net_car).getVisibility() == View.GONE);
        assertEquals("2", backend.last("/networkCar/driver/updateReceiptOrderStatus.json").params.get("receiptOrderStatus"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_query).getVisibility());
    }

    @Test
    public void aPromptDismissedWithBackComesAgainOnlyAfterAFullWait() {
        waiting(1);
        AlertDialog prompt = ticks(76);
        // Cancelling with back restarts the full wait of 76 ticks, the same as the negative
        // button.
        prompt.cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(prompt, ticks(75));
        AlertDialog again = ticks(1);
        assertEquals(true, again != prompt && again.isShowing());
    }

    @Test
    public void aRideShareDriverWithASavedRouteWaitsForRideShares() {
        // With location_free_save set, model 2 shows the other wait text.
        SharedPreferencesUtils.setParam(org.robolectric.RuntimeEnvironment.getApplication(), "location_free_save", true);
        assertEquals("系统正在顺风车模式下为您派单，请耐心等待", detail(waiting(2)));
    }
}
