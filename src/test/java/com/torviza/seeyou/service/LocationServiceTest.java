/*
 * Starts LocationService and follows a location fix to three places: the local location table,
 * shared preferences and the coordinate upload to the backend. The upload is sent only when a
 * Token row is stored, and its access_token is that row's value; without one the fix is still
 * stored but nothing reaches the backend. A fix with no address fields is uploaded with an empty
 * address. Each test starts from a fresh backend whose request log is checked.
 */
package com.torviza.seeyou.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.torviza.seeyou.Backend;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.been.Token;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.utils.BaiduLocationUtils;
import com.torviza.seeyou.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() {
        // A fresh backend per test, so last() and log() see only this test's requests.
        backend = Backend.fresh();
        app = RuntimeEnvironment.getApplication();
    }

    private void startService() {
        // Runs onCreate and then onStartCommand with flags 0 and start id 1, the way the system
        // starts a service.
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
    }

    @Test
    public void eachFixIsKeptAndUploadedForTheSignedInUser() throws Exception {
        Token token = new Token();
        token.setToken("token-map-0001");
        // A stored token row is what marks the user as signed in for the upload.
        DBDaoUtils.getHelper(app).getTokenDao().create(token);

        startService();
        // The upload is made off the test thread, so the test waits until the backend has logged
        // it.
        Backend.await(() -> backend.last("/user/updateCoordinate.json") != null);

        BackendServer.Request upload = backend.last("/user/updateCoordinate.json");
        // Parameters arrive as strings, so the coordinates are compared as their four-decimal
        // text.
        assertEquals("22.5431", upload.params.get("lat"));
        assertEquals("114.0579", upload.params.get("lon"));
        assertEquals("Shenzhen", upload.params.get("city"));
        assertEquals("Futian", upload.params.get("area"));
        assertEquals("token-map-0001", upload.params.get("access_token"));
        List<Location> rows = DBDaoUtils.getHelper(app).getLocationDao().queryForAll();
        // Exactly one row, so a single fix is stored once.
        assertEquals(1, rows.size());
        assertEquals(22.5431, rows.get(0).getLat(), 1e-9);
        // The fix is also copied into shared preferences under location_city and location_lon,
        // again as strings.
        assertEquals("Shenzhen", SharedPreferencesUtils.getParam(app, "location_city", ""));
        assertEquals("114.0579", SharedPreferencesUtils.getParam(app, "location_lon", ""));
    }

    @Test
    public void signedOutTheFixIsKeptButNotSent() throws Exception {
        startService();
        // Idling the main looper lets the delivered fix be handled before the table is counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, DBDaoUtils.getHelper(app).getLocationDao().countOf());
        // Waits 300 ms so that an upload sent late from a background thread would show up before
        // the log is checked as empty.
        Thread.sleep(300);
        assertTrue(backend.log().isEmpty());
    }

    @Test
    public void aFixWithoutAnAddressSendsAnEmptyAddress() throws Exception {
        Token token = new Token();
        token.setToken("token-map-0001");
        DBDaoUtils.getHelper(app).getTokenDao().create(token);

        // A new BDLocation has no address fields set, and the expected value is an empty string
        // rather than a missing parameter.
        BaiduLocationUtils.getInstance(app).start(new BDLocation());
        Backend.await(() -> backend.last("/user/updateCoordinate.json") != null);

        assertEquals("", backend.last("/user/updateCoordinate.json").params.get("address"));
    }
}
