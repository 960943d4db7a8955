/*
 * Shared setup for the driver-screen tests, all built on the stub server that signIn returns.
 * signIn stores a login and a saved city and position. info and orderUnderWay then load that
 * server with canned JSON replies for the driver-info path and the in-progress-order path. The
 * tests set these replies before they build the screen that requests them. home builds the driver
 * home and waits until it has asked for the driver info. fix starts a Baidu LocationClient, waits
 * for its first location and wraps it in a BaiduMapLocationInfo.
 */
package com.torviza.seeyou.ui.netcar.driverinfo;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.torviza.seeyou.Backend;
import com.torviza.seeyou.event.BaiduMapLocationInfo;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.utils.LoginUtils;
import com.torviza.seeyou.utils.SharedPreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper for the driver screens: a signed-in driver with a stored position, the driver-info and order-in-progress
 * replies, the driver home, and a location fix from the location device stand-in.
 */
public final class Driver {

    /**
     * Request paths on the stub server; tests pass them to reply to set an answer and to last to
     * read the request the app sent.
     */
    public static final String INFO = "/networkCar/driver/getNetworkCarDriverInfo.json";
    public static final String MARCHING = "/networkCar/getMarchingOrder.json";

    private Driver() {
    }

    /**
     * Takes its server from Backend.fresh() and returns that same server, so callers set replies
     * on the one the app talks to.
     */
    public static BackendServer signIn() {
        BackendServer backend = Backend.fresh();
        // getInstance is called with the application before updateLoginUser, the same order the
        // settings test uses in its own setUp.
        LoginUtils.getInstance(RuntimeEnvironment.getApplication());
        LoginUtils.updateLoginUser("tok-d", "13800001111", "pw");
        // The stored city and coordinates are strings; the coordinates are the boarding point that
        // orderUnderWay also uses (lat 22.5431, lon 114.0579).
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "location_city", "Shenzhen");
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "location_lon", "114.0579");
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "location_lat", "22.5431");
        return backend;
    }

    /** receipt 1 = taking orders, 2 = stopped; model 1 = express, 2 = ride share; mode 1 = manual, 2 = system. */
    public static void info(BackendServer backend, String status, int receipt, int model, int mode, String frozenUntil) {
        // Built by concatenation: status is quoted as a string while the three codes are bare
        // numbers, and freezingAccountEndTime is left out entirely when frozenUntil is null; e.g.
        // info(b, "1", 2, 1, 1, null) gives status "1", receiptOrderStatus 2 and no freeze field.
        backend.reply(INFO, "{\"code\":0,\"msg\":\"ok\",\"info\":{\"id\":\"driver-01\",\"status\":\"" + status + "\","
                + "\"receiptOrderStatus\":" + receipt + ",\"networkCarModel\":" + model + ",\"acceptOrderMode\":" + mode
                + (frozenUntil == null ? "" : ",\"freezingAccountEndTime\":\"" + frozenUntil + "\"") + "}}");
    }

    public static void orderUnderWay(BackendServer backend, String status) {
        // Only orderStatus varies; the rest is a fixed two-passenger order whose boarding point
        // matches the position stored by signIn.
        backend.reply(MARCHING, "{\"code\":0,\"msg\":\"ok\",\"info\":{\"id\":\"order-0004\",\"orderStatus\":\"" + status + "\","
                + "\"boardingLocation\":\"Futian Station\",\"boardingLocationLat\":22.5431,\"boardingLocationLon\":114.0579,"
                + "\"destination\":\"Shenzhen Bay Park\",\"destinationLat\":22.5153,\"destinationLon\":113.9491,"
                + "\"createDate\":\"2024-05-15 07:45:00\",\"passengerCount\":2,\"estimatedFee\":32.5,\"estimatedMileage\":9200,"
                + "\"sourcePhone\":\"13900002222\"}}");
    }

    /** The driver home, once it has asked for the driver info. */
    public static ActivityController<LoveCarOwnerActivity> home(BackendServer backend) {
        // setup() drives the activity through create, start and resume before the wait below.
        ActivityController<LoveCarOwnerActivity> controller = Robolectric.buildActivity(LoveCarOwnerActivity.class).setup();
        // Waits only until the stub has logged a driver-info request, not until the screen has
        // shown the reply.
        Backend.await(() -> backend.last(INFO) != null);
        return controller;
    }

    public static BaiduMapLocationInfo fix() {
        // A one-slot array, because the anonymous listener can only write through a captured
        // effectively final variable.
        BDLocation[] fix = new BDLocation[1];
        LocationClient device = new LocationClient(RuntimeEnvironment.getApplication());
        device.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                fix[0] = location;
            }
        });
        device.start();
        // Blocks until the first location arrives; the client is stopped before the captured value
        // is wrapped, so no later callback runs.
        Backend.await(() -> fix[0] != null);
        device.stop();
        BaiduMapLocationInfo info = new BaiduMapLocationInfo();
        info.setLocation(fix[0]);
        return info;
    }
}
