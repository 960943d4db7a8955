/*
 * Robolectric tests for the call-a-car screen, which holds an express page and a ride-share page
 * in a pager, plus a navigation drawer. On opening it asks for an order under way and opens that
 * order's screen. Otherwise the user picks a destination on a place screen, the page requests a
 * fare estimate, and a confirmed order is saved before the waiting screen opens with the new order
 * id. The tests show that an order needs a destination, a successful estimate and a phone number,
 * and that a user the driver-info request marks as a driver cannot order. setUp logs in, stores
 * the phone number in preferences and puts a current position with province, city and address in
 * the location table.
 */
package com.torviza.seeyou.ui.netcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.utils.LoginUtils;
import com.torviza.seeyou.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ContractCarActivityTest {

    /**
     * Path of the fare estimate; tests filter the request log on it by car type, 1 for express and
     * 2 for ride share.
     */
    private static final String ESTIMATE = "/networkCar/passenger/getEstimateOrderCost.json";
    private BackendServer backend;
    private ActivityController<ContractCarActivity> controller;
    private ContractCarActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = Backend.fresh();
        LoginUtils.getInstance(RuntimeEnvironment.getApplication());
        LoginUtils.updateLoginUser("tok-p", "13900002222", "pw");
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "user_phone", "13900002222");
        Location here = new Location();
        here.setLat(22.5431);
        here.setLon(114.0579);
        here.setProvince("广东省");
        here.setCity("深圳市");
        here.setAddress("广东省深圳市福田区福中三路1号");
        // The screen reads this stored position for the start address and for the city it sends.
        DBDaoUtils.getHelper(RuntimeEnvironment.getApplication()).getLocationDao().create(here);
    }

    @After
    public void tearDown() {
        // A test that destroys its controller itself sets it to null, so it is not destroyed twice
        // here.
        if (controller != null) {
            controller.destroy();
        }
    }

    private void open() {
        controller = Robolectric.buildActivity(ContractCarActivity.class).setup();
        activity = controller.get();
        // Waiting for the under-way order request tells the test that the screen has made its
        // first call.
        Backend.await(() -> backend.last("/networkCar/getMarchingOrder.json") != null);
    }

    private View page(int index) {
        // Index 0 means the express fragment and any other index the ride-share fragment; null is
        // returned if that fragment is not attached.
        Class<?> type = index == 0 ? FristCarFragment.class : FreeRideCarFragment.class;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        return null;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Taps the page's destination row and answers the place screen with Futian Auto Mall. */
    private void chooseDestination(View page) {
        page.findViewById(R.id.tv_end_location).performClick();
        // Robolectric records the launch both as a start-for-result and as a plain start.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Taking it off the plain start queue as well keeps later getNextStartedActivity calls
        // from seeing this place screen.
        shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchPoiActivity.class.getName(), pick.getComponent().getClassName());
        // Point type 100 marks a destination pick, and the same 100 is used as the result code
        // below.
        assertEquals(100, pick.getIntExtra("pointType", -1));
        // The city passed to the place screen is the stored one, in full.
        assertEquals("深圳市", pick.getStringExtra("city"));
        PoiInfo poi = new PoiInfo();
        poi.setAddress("广东省深圳市福田区滨河路9号");
        poi.setLocation(new LatLng(22.5213, 114.0498));
        shadowOf(activity).receiveResult(pick, 100, new Intent().putExtra("poi", poi));
    }

    /**
     * Collects every logged estimate request for one car type, oldest first, so a test can count
     * how many were sent.
     */
    private List<BackendServer.Request> estimates(String carType) {
        return backend.log().stream().filter(r -> r.path.endsWith(ESTIMATE) && carType.equals(r.params.get("carType")))
                .collect(Collectors.toList());
    }

    @Test
    public void anExpressCarIsEstimatedAndOrdered() {
        open();
        assertEquals("passenger", backend.last("/networkCar/getMarchingOrder.json").params.get("identity"));
        View express = page(0);
        // The start row shows the stored address with the leading province and city removed.
        assertEquals("福田区福中三路1号", text(express, R.id.tv_own_location));
        assertEquals("13900002222", text(express, R.id.et_phone));
        // The apply-as-driver row is hidden for this passenger.
        assertEquals(View.GONE, express.findViewById(R.id.tv_appli_driver).getVisibility());
        chooseDestination(express);
        assertEquals("福田区滨河路9号", text(express, R.id.tv_end_location));
        Backend.await(() -> !text(express, R.id.tv_cost).isEmpty());
        assertEquals("￥ ：32.5", text(express, R.id.tv_cost));
        assertEquals("2公里", text(express, R.id.tv_distance));
        assertEquals(View.VISIBLE, express.findViewById(R.id.ll_Estimate_cost).getVisibility());
        BackendServer.Request estimate = estimates("1").get(0);
        // The estimate sends the city without its final character, while the place screen got the
        // full stored city.
        assertEquals("深圳", estimate.params.get("city"));
        assertEquals("1", estimate.params.get("passengerCount"));
        assertEquals("广东省深圳市福田区滨河路9号", estimate.params.get("destination"));

        express.findViewById(R.id.btn_query).performClick();
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        BackendServer.Request order = backend.last("/networkCar/passenger/saveOrder.json");
        assertEquals("1", order.params.get("carType"));
        assertEquals("13900002222", order.params.get("sourcePhone"));
        // The order sends the estimate's mileage and fee together with the full stored start
        // address.
        assertEquals("9200", order.params.get("estimatedMileage"));
        assertEquals("32.5", order.params.get("estimatedFee"));
        assertEquals("广东省深圳市福田区福中三路1号", order.params.get("boardingLocation"));
        Intent waiting = shadowOf(activity).getNextStartedActivity();
        assertEquals(WaitForCarActivity.class.getName(), waiting.getComponent().getClassName());
        assertEquals("order-0001", waiting.getStringExtra("orderId"));
        // The new order id is also kept on the application object.
        assertEquals("order-0001", ((SensorApplication) activity.getApplication()).getOrderId());
    }

    @Test
    public void aRideShareIsEstimatedForTheChosenPassengersAndOrdered() {
        open();
        // Tapping the second tab moves the pager to item 1 and shows its underline.
        activity.findViewById(R.id.tv_tab_2).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vPager)).getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_line1).getVisibility());
        View share = page(1);
        share.findViewById(R.id.ll_busNum).performClick();
        Intent count = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity();
        assertEquals(ChoiceInfoActivity.class.getName(), count.getComponent().getClassName());
        assertEquals("personNum", count.getStringExtra("type"));
        // Result code 600 with a title extra returns the passenger count; the page shows the title
        // as given.
        shadowOf(activity).receiveResult(count, 600, new Intent().putExtra("title", "2 people"));
        assertEquals("2 people", text(share, R.id.tv_person_num));
        // Choosing a count before any destination toasts that the destination is not set.
        assertEquals("终点未设置", ShadowToast.getTextOfLatestToast());

        chooseDestination(share);
        Backend.await(() -> !text(share, R.id.tv_cost).isEmpty());
        // The ride-share fare label ends with the 元 character, which the express label lacks.
        assertEquals("￥ ：32.5元", text(share, R.id.tv_cost));
        // The passenger count sent is 2, taken from the chosen title.
        assertEquals("2", estimates("2").get(0).params.get("passengerCount"));
        share.findViewById(R.id.btn_query).performClick();
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        BackendServer.Request order = backend.last("/networkCar/passenger/saveOrder.json");
        assertEquals("2", order.params.get("carType"));
        assertEquals("2", order.params.get("passengerCount"));
        assertEquals("深圳", order.params.get("city"));
        assertEquals(WaitForCarActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anExpressOrderNeedsADestinationAnEstimateAndAPhone() {
        open();
        View express = page(0);
        express.findViewById(R.id.btn_query).performClick();
        // With no destination chosen, the order is refused before any estimate is made.
        assertEquals("Please choose your destination", ShadowToast.getTextOfLatestToast());
        // A non-zero code reply makes the next estimate fail, so there is no fare to order with.
        backend.reply(ESTIMATE, "{\"code\":201070,\"msg\":\"no service\"}");
        chooseDestination(express);
        // The test waits for the request rather than the label, since a failed estimate leaves the
        // label empty.
        Backend.await(() -> !estimates("1").isEmpty());
        express.findViewById(R.id.btn_query).performClick();
        assertEquals("Please choose the start and wait for the fare estimate", ShadowToast.getTextOfLatestToast());

        // Dropping the queued reply restores the default estimate, which succeeds.
        backend.clearReplies();
        chooseDestination(express);
        Backend.await(() -> !text(express, R.id.tv_cost).isEmpty());
        ((TextView) express.findViewById(R.id.et_phone)).setText(" ");
        // A whitespace-only phone number counts as missing.
        express.findViewById(R.id.btn_query).performClick();
        assertEquals("Please enter your mobile phone number", ShadowToast.getTextOfLatestToast());

        backend.reply(ESTIMATE, "{\"code\":201070,\"msg\":\"no service\"}");
        // Counts the estimates already sent so the wait below ends only once the new one has been
        // made.
        int estimated = estimates("1").size();
        chooseDestination(express);
        Backend.await(() -> estimates("1").size() > estimated);
        ((TextView) express.findViewById(R.id.et_phone)).setText("13900002222");
        // A failed estimate after a successful one still blocks the order, so the earlier fare is
        // not kept.
        express.findViewById(R.id.btn_query).performClick();
        assertEquals("Please choose the start and wait for the fare estimate", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts in this test saved an order.
        assertNull(backend.last("/networkCar/passenger/saveOrder.json"));
    }

    @Test
    public void aDriverCannotCallACar() {
        // This code in the driver-info reply marks the user as a driver, which makes the
        // driver-service label show.
        backend.reply("/networkCar/driver/getNetworkCarDriverInfo.json", "{\"code\":201069,\"msg\":\"driver\"}");
        open();
        View express = page(0);
        Backend.await(() -> express.findViewById(R.id.tv_car_driver_service).getVisibility() == View.VISIBLE);
        express.findViewById(R.id.btn_query).performClick();
        assertEquals("Drivers cannot call a car", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrderUnderWayOpensItsScreenAndTheDrawerOpensHistoryAndGuide() {
        // Each pair is an order status from the under-way request and the screen the call-a-car
        // screen should open for it.
        String[][] cases = {
                {"Pending", WaitForCarActivity.class.getName()},
                {"Accepted", DriverAlreadyOrderActivity.class.getName()},
                {"Charging", CarRealTimeActivity.class.getName()}};
        for (String[] c : cases) {
            backend.reply("/networkCar/getMarchingOrder.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"id\":\"order-0009\","
                    + "\"driverUserId\":\"driver-01\",\"orderStatus\":\"" + c[0] + "\"}}");
            open();
            // The order screen opens only after the reply arrives, so the test waits for a started
            // activity.
            Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent shown = shadowOf(activity).getNextStartedActivity();
            assertEquals(c[1], shown.getComponent().getClassName());
            assertEquals("order-0009", shown.getStringExtra("orderId"));
            // Each case builds its own screen, so it is destroyed and cleared before the next case
            // opens a new one.
            controller.destroy();
            controller = null;
        }
        // A finished order opens no screen, leaving this one free for the drawer items to be
        // tried.
        backend.reply("/networkCar/getMarchingOrder.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"id\":\"order-0009\",\"orderStatus\":\"Finished\"}}");
        open();
        NavigationView drawer = activity.findViewById(R.id.ngv_contract_car);
        // Drawer items are fed to the selection handler directly rather than tapped in the drawer.
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.history_run));
        assertEquals(HistoryTripActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.user_guide));
        // The guide item opens the web page screen with its page address in the H5url extra.
        assertEquals("http://static.carservice.example/appCarMessage/carGirlPlayCar.html",
                shadowOf(activity).getNextStartedActivity().getStringExtra("H5url"));
    }
}
