/*
 * Follows LoveCarOwnerActivity from a finished or cancelled trip into ReachTargetFragment's
 * summary, and from there to whatever comes next. setUp seeds a driver who opens on the order list
 * and grabs the first order, so every test starts in the pick-up panel. arrive() boards and drops
 * off the passenger. The second test changes stored preferences between trips to show that the
 * next screen depends on the mode settings, and that tv_stop_order ends the shift.
 */
package com.torviza.seeyou.ui.netcar.driverinfo.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.event.netcar.NoticeMessageEvent;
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

@RunWith(RobolectricTestRunner.class)
public class ReachTargetFragmentTest {

    private BackendServer backend;
    private ActivityController<LoveCarOwnerActivity> controller;
    private LoveCarOwnerActivity activity;

    @Before
    public void setUp() {
        backend = Driver.signIn();
        Driver.info(backend, "2", 1, 1, 1, null);
        controller = Driver.home(backend);
        activity = controller.get();
        // Leaves each test in RelayUserNetFragment with the first listed order taken.
        grab();
    }

    /** Grabs the first order of the order list shown. */
    private void grab() {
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

    /**
     * Waits for both the passengerGetOn request and the transport view before dropping off. Only
     * the drop-off leads to ReachTargetFragment.
     */
    private void arrive() {
        tap(R.id.tv_confirm_geton);
        Backend.await(() -> backend.last("/networkCar/driver/passengerGetOn.json") != null
                && panel().getView().findViewById(R.id.ll_transport_view).getVisibility() == View.VISIBLE);
        tap(R.id.tv_confirm_getoff);
        Backend.await(() -> panel() instanceof ReachTargetFragment);
    }

    @Test
    public void theTripIsSummedUpAndTheDriverGoesOnToTheNextOrders() {
        arrive();
        // The summary shows the trip's mileage, time and suggested fare.
        assertEquals("实时里程:9.8km", text(R.id.tv_distance));
        assertEquals("用时21分钟", text(R.id.tv_useTime));
        assertEquals("建议费用:￥35.5元", text(R.id.tv_price));
        // tv_detail stays hidden after a normal drop-off; it is used for the cancel texts checked
        // in RelayUserNetFragmentTest.
        assertEquals(View.GONE, panel().getView().findViewById(R.id.tv_detail).getVisibility());
        // A location fix fills in the end address shown on the summary.
        EventBus.getDefault().post(Driver.fix());
        assertEquals("Fuzhong 3rd Road 1", text(R.id.tv_location_end));

        // On the summary the tv_confirm_geton id continues the shift. With the settings left as
        // they are, it returns to the order list and posts status 1.
        tap(R.id.tv_confirm_geton);
        Backend.await(() -> panel() instanceof OrderListFragment);
        assertEquals("1", backend.last("/networkCar/driver/updateNetworkConfig.json").params.get("receiptOrderStatus"));
    }

    @Test
    public void afterATripTheModeDecidesWhatComesNextAndStoppingEndsTheShift() {
        // With order_system_and_own true, continuing after a trip leads to the system wait panel
        // instead.
        SharedPreferencesUtils.setParam(activity, "order_system_and_own", true);
        // Cancelling the pick-up also reaches the summary, so no boarding is needed for this step.
        tap(R.id.tv_cancel);
        Backend.await(() -> panel() instanceof ReachTargetFragment);
        tap(R.id.tv_confirm_geton);
        Backend.await(() -> panel() instanceof SystemWaitOrderFragment);
        assertEquals("systemOrder", ((SensorApplication) activity.getApplication()).getSystemOrder());

        // New settings for the next trip. NoticeMessageEvent(3) then brings back the order list
        // that grab() waits for.
        SharedPreferencesUtils.setParam(activity, "net_car_mode", "fire_train");
        SharedPreferencesUtils.setParam(activity, "order_system_and_own", false);
        EventBus.getDefault().post(new NoticeMessageEvent(3));
        grab();
        arrive();
        tap(R.id.tv_confirm_geton);
        // With these settings, continuing hides the panel and shows the dialog with the asserted
        // tv_free_detail text. iv_false closes it without going on duty.
        Backend.await(() -> activity.findViewById(R.id.fl_net_car).getVisibility() == View.GONE);
        Dialog rideShare = ShadowDialog.getLatestDialog();
        assertEquals("Ride-share mode: you pick the orders", ((TextView) rideShare.findViewById(R.id.tv_free_detail)).getText().toString());
        rideShare.findViewById(R.id.iv_false).performClick();

        EventBus.getDefault().post(new NoticeMessageEvent(3));
        grab();
        arrive();
        // On the third trip, tv_stop_order on the summary ends the shift: the panel is hidden,
        // btn_query shows and status 2 is posted.
        tap(R.id.tv_stop_order);
        Backend.await(() -> activity.findViewById(R.id.fl_net_car).getVisibility() == View.GONE
                && activity.findViewById(R.id.btn_query).getVisibility() == View.VISIBLE);
        assertEquals("2", backend.last("/networkCar/driver/updateReceiptOrderStatus.json").params.get("receiptOrderStatus"));
    }
}
