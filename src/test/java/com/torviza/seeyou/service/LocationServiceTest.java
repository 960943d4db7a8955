package com.torviza.seeyou.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.event.BaiduMapLocationInfo;
import com.torviza.seeyou.utils.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    public static class Fixes {
        final List<BaiduMapLocationInfo> seen = new ArrayList<>();

        @Subscribe
        public void on(BaiduMapLocationInfo info) {
            seen.add(info);
        }
    }

    @Test
    public void aFixIsPostedToTheScreensAndKeptForLater() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Fixes fixes = new Fixes();
        EventBus.getDefault().register(fixes);
        try {
            Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
            Backend.await(() -> !fixes.seen.isEmpty());
        } finally {
            EventBus.getDefault().unregister(fixes);
        }
        assertEquals("Shenzhen", fixes.seen.get(0).getLocation().getCity());
        assertEquals("Shenzhen", SharedPreferencesUtils.getParam(app, "location_city", ""));
        assertEquals("114.0579", SharedPreferencesUtils.getParam(app, "location_lon", ""));
        assertEquals("22.5431", SharedPreferencesUtils.getParam(app, "location_lat", ""));
        Location saved = DBDaoUtils.getHelper(app).getLocationDao().queryForAll().get(0);
        assertEquals(22.5431, saved.getLat(), 1e-9);
        assertEquals("Fuzhong 3rd Road 1", saved.getAddress());
    }
}
