/*
 * Robolectric tests for the nearby-people map tab of the home screen. `setUp` does four things in
 * order. It signs in, stores a location, and opens the tab through its menu button. It then waits
 * until the map has two user markers, titled "0" and "1", and two driver markers, "driver0" and
 * "driver1". The helpers find a marker by its title, filter the stub's request log by path, and
 * take the next started activity. With these, the tests cover several flows: marker and button
 * taps opening detail screens, the filter dialog changing query parameters or switching to drivers
 * only, sending a broadcast greeting, and the gender filter in the side list.
 */
package com.torviza.seeyou.ui.conservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.torviza.seeyou.Backend;
import com.torviza.seeyou.Gestures;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.map.MapNearSidebarDriverAdapter;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.LauncherActivity;
import com.torviza.seeyou.ui.nearbymap.MapNearUsersNavigationActivity;
import com.torviza.seeyou.ui.netcar.ContractCarActivity;
import com.torviza.seeyou.ui.netcar.driverinfo.DriverNearDetailActivity;
import com.torviza.seeyou.utils.LoginUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class NearbyAMapFragmentTest {

    /**
     * Requests are matched by path suffix, so these two constants pick the user query and the
     * driver query out of the stub's log.
     */
    private static final String USERS = "/user/findNearbyMeUser.json";
    private static final String DRIVERS = "/networkCar/passenger/getNearbyDriverList.json";
    private BackendServer backend;
    private LauncherActivity home;
    private View page;

    @Before
    public void setUp() throws Exception {
        backend = Backend.fresh();
        LoginUtils.getInstance(RuntimeEnvironment.getApplication());
        LoginUtils.updateLoginUser("tok-p", "13900002222", "pw");
        Location here = new Location();
        // The stored latitude and longitude are what the tests expect to be sent as the `lat` and
        // `lon` parameters, formatted as these same decimal strings.
        here.setLat(22.5431);
        here.setLon(114.0579);
        here.setCity("Shenzhen");
        DBDaoUtils.getHelper(RuntimeEnvironment.getApplication()).getLocationDao().create(here);
        home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The nearby tab is reached by tapping its menu entry. The loop below then keeps the view
        // of any `NearbyAMapFragment` it finds, the last one if there are several.
        home.findViewById(R.id.menu_5).performClick();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NearbyAMapFragment) {
                page = fragment.getView();
            }
        }
        // Users are marked on the map by the answer to the user query, and drivers by the answer
        // to the driver query. Waiting for all four titles means both answers have been drawn.
        Backend.await(() -> marker("0") != null && marker("1") != null && marker("driver0") != null && marker("driver1") != null);
    }

    private BaiduMap map() {
        return ((TextureMapView) page.findViewById(R.id.mapView)).getMap();
    }

    /**
     * The overlays are scanned in order, and the first `Marker` with this exact title is returned.
     * While no such marker exists the result is null, which keeps the `await` in `setUp` polling.
     */
    private Marker marker(String title) {
        for (Overlay overlay : map().getOverlays()) {
            if (overlay instanceof Marker && title.equals(((Marker) overlay).getTitle())) {
                return (Marker) overlay;
            }
        }
        return null;
    }

    private List<BackendServer.Request> sent(String path) {
        // The result keeps the order of the log, so its size counts how many times a path was hit,
        // and the filter test compares those counts before and after a click.
        return backend.log().stream().filter(r -> r.path.endsWith(path)).collect(Collectors.toList());
    }

    private Intent next() {
        // Each call takes one intent off the shadow's queue of started activities, so every call
        // returns the next screen that was opened.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void usersAndDriversAroundMeAreMarkedAndListedAndOpenTheirScreens() {
        // At least one user query must carry the stored coordinates. `anyMatch` tolerates any
        // extra queries made while the tab loads.
        assertTrue(sent(USERS).stream().anyMatch(r -> "22.5431".equals(r.params.get("lat")) && "114.0579".equals(r.params.get("lon"))));
        assertTrue(sent(DRIVERS).stream().anyMatch(r -> "22.5431".equals(r.params.get("lat"))));
        ListView side = page.findViewById(R.id.lv_near_menu);
        assertEquals(3, side.getAdapter().getCount());

        // Marker "1" is a user. Its tap passes the user's id, nickname and latitude to the
        // navigation screen, with the latitude as a string.
        map().performMarkerClick(marker("1"));
        Intent user = next();
        assertEquals(MapNearUsersNavigationActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("u1002", user.getStringExtra("userId"));
        assertEquals("Mia Wong", user.getStringExtra("nickName"));
        assertEquals("22.5389", user.getStringExtra("ser_latitude"));

        // Driver markers open the driver detail screen with the driver's id instead.
        map().performMarkerClick(marker("driver0"));
        Intent driver = next();
        assertEquals(DriverNearDetailActivity.class.getName(), driver.getComponent().getClassName());
        assertEquals("d2001", driver.getStringExtra("driverId"));

        page.findViewById(R.id.but_go_car).performClick();
        assertEquals(ContractCarActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void theFilterAsksForTheChosenUsersOrOnlyForDrivers() {
        page.findViewById(R.id.iv_srceen_dialog).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        // The picks set user type 0, gender 1, friend 1 and distance 1. Once confirmed, they
        // appear below as gender "1", relationship "F" and distance "2".
        choose(filter, R.id.gv_userType_list, 0);
        choose(filter, R.id.gv_gender_list, 1);
        choose(filter, R.id.gv_friend_list, 1);
        choose(filter, R.id.hor_listview, 1);
        // The count is taken before confirming, so the wait below can tell the filtered query
        // apart from any sent earlier.
        int before = sent(USERS).size();
        filter.findViewById(R.id.btn_screen).performClick();
        Backend.await(() -> sent(USERS).size() > before);
        BackendServer.Request users = backend.last(USERS);
        assertEquals("1", users.params.get("gender"));
        assertEquals("F", users.params.get("relationship"));
        assertEquals("2", users.params.get("distance"));
        assertEquals("22.5431", users.params.get("lat"));
        // Confirming also zooms the map to 17, and a second user query follows that still carries
        // gender "1", so the filter outlives the zoom change.
        Backend.await(() -> map().getMapStatus().zoom == 17f && sent(USERS).size() > before + 1);
        assertEquals("1", backend.last(USERS).params.get("gender"));

        page.findViewById(R.id.iv_srceen_dialog).performClick();
        filter = ShadowDialog.getLatestDialog();
        // User type 1 turns the screen to drivers only.
        choose(filter, R.id.gv_userType_list, 1);
        choose(filter, R.id.gv_gender_list, 0);
        // Both counts are taken before confirming. They show that the click sends one driver query
        // and no user query.
        int users2 = sent(USERS).size();
        int drivers2 = sent(DRIVERS).size();
        filter.findViewById(R.id.btn_screen).performClick();
        ListView side = page.findViewById(R.id.lv_near_menu);
        // The side list's adapter is wrapped for its header row, so the check looks at the inner
        // adapter, which becomes the driver adapter.
        Backend.await(() -> side.getAdapter() != null && unwrap(side) instanceof MapNearSidebarDriverAdapter);
        assertEquals(users2, sent(USERS).size());
        assertEquals(drivers2 + 1, sent(DRIVERS).size());
        // Two drivers are counted in the inner adapter, leaving the header row out.
        assertEquals(2, unwrapCount(side));
    }

    @Test
    public void aGreetingIsBroadcastToThePeopleNearby() {
        page.findViewById(R.id.btn_radio_broadcast).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_broadcast_view2).getVisibility());
        page.findViewById(R.id.btn_sendBroadCast).performClick();
        // Tapping send before a message is picked only shows a toast, and the panel stays open.
        assertEquals("Please pick a broadcast message", ShadowToast.getTextOfLatestToast());

        ((AdapterView<?>) page.findViewById(R.id.listView_hz)).performItemClick(null, 1, 1);
        assertEquals("A bunch of flowers for you, friend nearby!", ((TextView) page.findViewById(R.id.tv_radio_content)).getText().toString());
        page.findViewById(R.id.btn_sendBroadCast).performClick();
        Backend.await(() -> page.findViewById(R.id.rl_broadcast_view2).getVisibility() == View.GONE);
        assertEquals("Broadcast sent to the people nearby", ShadowToast.getTextOfLatestToast());
        BackendServer.Request hello = backend.last("/user/sendMsgToNearbyMeUser.json");
        assertEquals("TC:sendFlowersToNearbyPeople", hello.params.get("msgType"));
        assertEquals("A bunch of flowers for you, friend nearby!", hello.params.get("msg"));
        // No filter is chosen in this test, so distance "5" and relationship "A" are what goes out
        // with the greeting.
        assertEquals("5", hello.params.get("distance"));
        assertEquals("A", hello.params.get("relationship"));
        assertEquals("22.5431", hello.params.get("lat"));
    }

    @Test
    public void theSideListFiltersByGender() {
        page.findViewById(R.id.but_seash).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_near_menu).getVisibility());
        ListView side = page.findViewById(R.id.lv_near_menu);
        // Position 0 of the side list's adapter is its header, which holds the gender radio
        // buttons.
        View header = side.getAdapter().getView(0, null, side);
        header.findViewById(R.id.dialog_nearby_rb_gender_female).performClick();
        // Picking female re-runs the user query with gender "1" and the same coordinates.
        Backend.await(() -> "1".equals(backend.last(USERS).params.get("gender")));
        assertEquals("22.5431", backend.last(USERS).params.get("lat"));
        // Tapping this view closes the side menu.
        page.findViewById(R.id.rl_fuzzy_level).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.rl_near_menu).getVisibility());
    }

    private static int unwrapCount(ListView list) {
        return ((android.widget.Adapter) unwrap(list)).getCount();
    }

    private static Object unwrap(ListView list) {
        // The cast assumes the list has a header or footer. Only then does `ListView` wrap the
        // adapter in a `HeaderViewListAdapter`, which this unwraps to reach the adapter that was
        // set.
        return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static void choose(Dialog dialog, int list, int position) {
        ((AdapterView<?>) dialog.findViewById(list)).performItemClick(null, position, position);
        // The dialog's views are laid out after each pick, before the next pick or the confirm
        // click.
        Gestures.layout(dialog.getWindow().getDecorView());
    }
}
