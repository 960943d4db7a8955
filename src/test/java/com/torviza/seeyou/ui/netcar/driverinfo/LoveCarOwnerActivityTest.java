/*
 * Runs LoveCarOwnerActivity under Robolectric against a signed-in BackendServer. It checks how
 * going on and off duty, the mode dialogs, restored trips, dispatched order messages and the
 * driver's status shape the screen and the requests sent. Each test seeds the backend, opens the
 * activity through Driver.home, then waits with Backend.await for replies and for fragment swaps
 * in R.id.fl_net_car before asserting. tearDown destroys only the controller opened last, so a
 * test that reopens the activity destroys the earlier controller itself first.
 */
package com.torviza.seeyou.ui.netcar.driverinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.event.netcar.PassEngGetOnEvent;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.netcar.SearchPoiActivity;
import com.torviza.seeyou.ui.netcar.driverinfo.fragment.OrderListFragment;
import com.torviza.seeyou.ui.netcar.driverinfo.fragment.RelayUserNetFragment;
import com.torviza.seeyou.ui.netcar.driverinfo.fragment.SystemWaitOrderFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoveCarOwnerActivityTest {

    /**
     * Paths checked in several tests: going on duty posts receiptOrderStatus 1 to CONFIG, and
     * stopping posts 2 to RECEIPT.
     */
    private static final String CONFIG = "/networkCar/driver/updateNetworkConfig.json";
    private static final String RECEIPT = "/networkCar/driver/updateReceiptOrderStatus.json";
    /**
     * A new one comes from Driver.signIn for every test. Its last(path) gives the latest request
     * to that path, or null when none was sent, which the assertNull checks rely on.
     */
    private BackendServer backend;
    /**
     * Set only by open(), and tearDown destroys it, so every test must open the activity at least
     * once.
     */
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
     * Tests seed the backend with Driver.info or Driver.orderUnderWay before calling this, so the
     * activity starts with that driver state.
     */
    private void open() {
        controller = Driver.home(backend);
        activity = controller.get();
    }

    /**
     * Looks the view up on the activity rather than on the fragment, so it covers the toolbar
     * buttons and the fl_net_car container alike.
     */
    private int shown(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * The fragment now filling fl_net_car. Tests wait on its type to follow the flow from order
     * list or system wait to pick-up and summary.
     */
    private Fragment panel() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_net_car);
    }

    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    /**
     * Route nodes of the latest plan. Index 0 is the start and index 1 the end, as the boarding
     * latitude 22.5431 and destination latitude 22.5153 asserted below show.
     */
    private static List<BNRoutePlanNode> route() {
        return ((BaiduNaviManagerFactory.RoutePlanManager) BaiduNaviManagerFactory.getRoutePlanManager()).lastNodes;
    }

    @Test
    public void goingOnDutyForExpressOrdersShowsTheOrderListAndStoppingEndsIt() {
        open();
        // Both conditions must hold before asserting, since the MARCHING request and the visible
        // btn_query come about asynchronously.
        Backend.await(() -> backend.last(Driver.MARCHING) != null && shown(R.id.btn_query) == View.VISIBLE);
        assertEquals("driver", backend.last(Driver.MARCHING).params.get("identity"));
        // The stop button is hidden until the driver goes on duty. It and btn_query swap
        // visibility further down.
        assertEquals(View.GONE, shown(R.id.tv_stop_order));

        activity.findViewById(R.id.btn_query).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Express mode: you pick the orders", ((TextView) dialog.findViewById(R.id.tv_order_detail)).getText().toString());
        // Confirming express mode posts status 1 to CONFIG, shows the order list and the stop
        // button, hides btn_query, and records ownOrder on the application.
        tap(dialog, R.id.iv_true);
        Backend.await(() -> panel() instanceof OrderListFragment);
        assertEquals("1", backend.last(CONFIG).params.get("receiptOrderStatus"));
        assertEquals(View.VISIBLE, shown(R.id.fl_net_car));
        assertEquals(View.VISIBLE, shown(R.id.tv_stop_order));
        assertEquals(View.GONE, shown(R.id.btn_query));
        assertEquals("ownOrder", ((SensorApplication) activity.getApplication()).getSystemOrder());

        activity.findViewById(R.id.tv_stop_order).performClick();
        // Stopping hides the panel, posts status 2 to RECEIPT and brings btn_query back.
        Backend.await(() -> shown(R.id.fl_net_car) == View.GONE);
        assertEquals("2", backend.last(RECEIPT).params.get("receiptOrderStatus"));
        assertEquals(View.VISIBLE, shown(R.id.btn_query));

        activity.findViewById(R.id.right_btn_layout).performClick();
        assertEquals(DriverSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The same dialog's iv_go_setting opens the net-car settings screen, not the driver
        // settings screen opened by right_btn_layout.
        activity.findViewById(R.id.btn_query).performClick();
        tap(ShadowDialog.getLatestDialog(), R.id.iv_go_setting);
        assertEquals(DriverNetCarSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRideShareDriverGivesStartAndEndAndTheRouteIsSaved() {
        // These Driver.info arguments give the mode whose dialog shows tv_free_detail and needs a
        // start and an end point.
        Driver.info(backend, "2", 2, 2, 2, null);
        open();
        Backend.await(() -> backend.last(Driver.MARCHING) != null && shown(R.id.btn_query) == View.VISIBLE);
        activity.findViewById(R.id.btn_query).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("当前为顺风车模式，系统派单", ((TextView) dialog.findViewById(R.id.tv_free_detail)).getText().toString());
        // Confirming before any point is picked only raises a toast, so the dialog is opened again
        // below.
        tap(dialog, R.id.iv_true);
        assertEquals("起点不能为空", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_query).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Each row is name, latitude and longitude. The start is picked with code 200 and the end
        // with 100, matching the pointType extra the activity sends.
        String[][] points = {{"Futian Station", "22.5431", "114.0579"}, {"Shenzhen North Station", "22.6094", "114.0291"}};
        int[] rows = {R.id.tv_start_location, R.id.tv_end_location};
        for (int i = 0; i < 2; i++) {
            tap(dialog, rows[i]);
            Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(SearchPoiActivity.class.getName(), pick.getComponent().getClassName());
            assertEquals(i == 0 ? 200 : 100, pick.getIntExtra("pointType", 0));
            PoiInfo poi = new PoiInfo();
            poi.setAddress(points[i][0]);
            poi.setLocation(new LatLng(Double.parseDouble(points[i][1]), Double.parseDouble(points[i][2])));
            // Returns the PoiInfo as the search screen's result, using the same code as the
            // pointType of that pick.
            shadowOf(activity).receiveResult(pick, i == 0 ? 200 : 100, new Intent().putExtra("poi", poi));
        }
        // Only the end label is read from the dialog; the start name is checked in the saved
        // request.
        assertEquals("Shenzhen North Station", ((TextView) dialog.findViewById(R.id.tv_end_location)).getText().toString());
        tap(dialog, R.id.iv_true);
        Backend.await(() -> panel() instanceof SystemWaitOrderFragment);
        BackendServer.Request site = backend.last("/networkCar/driver/saveDriverDirectRouteSite.json");
        assertEquals("Shenzhen North Station", site.params.get("directRouteSite"));
        assertEquals("Futian Station", site.params.get("originSite"));
        assertEquals("22.6094", site.params.get("directRouteSiteLat"));
        // Worked check: 0.0663° of latitude is about 7.4 km, and 0.0288° of longitude at 22.6°N is
        // about 3.0 km, so about 7.9 km in a straight line, and a count in metres clears 7000.
        assertTrue(Integer.parseInt(site.params.get("directRouteMileage")) > 7000);
        // After a ride-share confirm the driver waits for dispatched orders, and the application
        // records this as systemOrder.
        assertEquals("systemOrder", ((SensorApplication) activity.getApplication()).getSystemOrder());
    }

    @Test
    public void aTripUnderWayIsTakenUpAgainAtItsStage() {
        // Seeds a trip already at the Accepted stage. Opening the activity restores it straight
        // into the pick-up panel without going on duty.
        Driver.orderUnderWay(backend, "Accepted");
        open();
        Backend.await(() -> panel() instanceof RelayUserNetFragment);
        assertEquals(View.GONE, shown(R.id.btn_query));
        // At Accepted the route ends at the boarding point 22.5431, and no state argument reaches
        // the panel.
        assertEquals(22.5431, route().get(1).latitude, 1e-9);
        assertEquals("order-0004", panel().getArguments().getString("orderId"));
        assertNull(panel().getArguments().getString("state"));
        // Destroyed here because the next open() replaces the controller that tearDown would
        // destroy.
        controller.destroy();

        Driver.orderUnderWay(backend, "Charging");
        open();
        Backend.await(() -> panel() instanceof RelayUserNetFragment);
        // At Charging the route ends at the destination 22.5153 instead, and the stage name is
        // passed to the panel.
        assertEquals(22.5153, route().get(1).latitude, 1e-9);
        assertEquals("Charging", panel().getArguments().getString("state"));
    }

    @Test
    public void aRestoredPickUpLeadsOnToTheDestinationOnceThePassengerIsAboard() {
        Driver.orderUnderWay(backend, "Accepted");
        open();
        Backend.await(() -> panel() instanceof RelayUserNetFragment);
        // The boarding event replans from the boarding point (node 0) to the destination (node 1).
        EventBus.getDefault().post(new PassEngGetOnEvent(0));
        assertEquals(22.5431, route().get(0).latitude, 1e-9);
        assertEquals(22.5153, route().get(1).latitude, 1e-9);
    }

    @Test
    public void aSystemDispatchedOrderMessageStartsThePickUp() {
        Driver.info(backend, "2", 1, 1, 2, null);
        open();
        Backend.await(() -> panel() instanceof SystemWaitOrderFragment);
        // Queues an assignedOrder message for the next getOrderMsg request. The timer event posted
        // below triggers that request while the system wait panel is shown.
        backend.reply("/networkCar/getOrderMsg.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"id\":\"msg-1\",\"msgType\":\"assignedOrder\","
                + "\"orderId\":\"order-0005\",\"boardingLocation\":\"Futian Station\",\"boardingLocationLat\":\"22.5431\","
                + "\"boardingLocationLon\":\"114.0579\",\"destination\":\"Shenzhen Bay Park\",\"destinationLat\":\"22.5153\","
                + "\"destinationLon\":\"113.9491\",\"passengerCount\":1,\"estimatedFee\":30,\"passengerPhone\":\"13900003333\"}}");
        EventBus.getDefault().post(new com.torviza.seeyou.event.timer.TimerDriverRelayUserEvent(2));
        Backend.await(() -> panel() instanceof RelayUserNetFragment);
        assertEquals("driver", backend.last("/networkCar/getOrderMsg.json").params.get("identity"));
        // The handled message is deleted by its id, and its order id and passenger phone become
        // the pick-up panel's arguments.
        assertEquals("msg-1", backend.last("/networkCar/deleteMsg.json").params.get("msgId"));
        assertEquals("order-0005", panel().getArguments().getString("orderId"));
        assertEquals("13900003333", panel().getArguments().getString("sourcePhone"));
        assertEquals(22.5431, route().get(1).latitude, 1e-9);
        // The stop button stays hidden while a pick-up is under way.
        assertEquals(View.GONE, shown(R.id.tv_stop_order));
    }

    @Test
    public void theDriverStateDecidesWhetherOrdersCanBeTakenAndWhereTheCarIsReported() {
        // With this first argument the driver may not take orders: btn_query stays hidden and no
        // MARCHING request is sent.
        Driver.info(backend, "1", 2, 1, 1, null);
        open();
        Backend.await(() -> shown(R.id.btn_query) == View.GONE);
        assertNull(backend.last(Driver.MARCHING));
        controller.destroy();

        // A ban end time in the future blocks orders with a toast. The past time used next does
        // not, and the order list opens.
        Driver.info(backend, "2", 2, 1, 1, "2999-01-01 00:00:00");
        open();
        Backend.await(() -> "您的账号处于封禁状态中，暂不能接单...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, shown(R.id.btn_query));
        controller.destroy();

        Driver.info(backend, "2", 1, 1, 1, "2001-01-01 00:00:00");
        open();
        Backend.await(() -> panel() instanceof OrderListFragment);
        // Driver.fix posts a location event, and the activity reports the longitude 114.0579 and
        // city Shenzhen asserted below to saveDirverPosition.
        EventBus.getDefault().post(Driver.fix());
        Backend.await(() -> backend.last("/networkCar/driver/saveDirverPosition.json") != null);
        BackendServer.Request position = backend.last("/networkCar/driver/saveDirverPosition.json");
        assertEquals("114.0579", position.params.get("lon"));
        assertEquals("Shenzhen", position.params.get("city"));

        // Back asks for confirmation first. The negative button keeps the activity open; the
        // positive one finishes it and posts status 2 to RECEIPT.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        leave.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the queued main-thread work so the dialog click has taken effect before isFinishing
        // is read.
        ShadowLooper.idleMainLooper();
        assertTrue(!activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        Backend.await(() -> backend.last(RECEIPT) != null);
        assertEquals("2", backend.last(RECEIPT).params.get("receiptOrderStatus"));
    }
}
