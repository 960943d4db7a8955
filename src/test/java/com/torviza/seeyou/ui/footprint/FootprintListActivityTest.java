/*
 * Robolectric test for the list of recorded trips and the switch that turns trip recording on and
 * off. A single test runs the whole flow. It signs in, stores one trip in the local GPS tables,
 * opens the list, and checks that tapping the trip starts the replay screen with the trip's start
 * and end times. Next it stores two GPS fixes inside that time range and builds the replay screen
 * from the same intent, checking that the map gets overlays. Last, it taps the record button
 * twice, checking after each tap that the application's GPS flag and the `isopenziji` preference
 * flip together.
 */
package com.torviza.seeyou.ui.footprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.db.SDKDBManager;
import com.torviza.seeyou.utils.LoginUtils;
import com.torviza.seeyou.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FootprintListActivityTest {

    @Test
    public void recordedTripsAreListedAndOpenTheReplayAndRecordingIsSwitchedOnAndOff() {
        Backend.fresh();
        LoginUtils.getInstance(RuntimeEnvironment.getApplication());
        LoginUtils.updateLoginUser("tok", "13812345678", "pw");
        android.content.ContentValues trip = new android.content.ContentValues();
        // The trip runs from time 1000 to time 2000, and these are the values the replay intent
        // must carry.
        trip.put("data_time_start", 1000L);
        trip.put("date_start", "2019-05-20 08:00");
        trip.put("data_time_end", 2000L);
        trip.put("date_end", "2019-05-20 09:00");
        trip.put("speed", 40f);
        SDKDBManager.insertGpsTime(trip);
        FootprintListActivity activity = Robolectric.buildActivity(FootprintListActivity.class).setup().get();
        SensorApplication app = (SensorApplication) activity.getApplication();
        android.widget.ListView list = activity.findViewById(R.id.lv_result);
        // The adapter holds exactly one row, the one stored trip.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        org.robolectric.Shadows.shadowOf(list).performItemClick(0);
        android.content.Intent replay = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(com.torviza.seeyou.ui.TrackReplayActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals(1000L, replay.getLongExtra("starttime", 0));
        assertEquals(2000L, replay.getLongExtra("endtime", 0));
        java.util.List<android.content.ContentValues> fixes = new java.util.ArrayList<>();
        for (int i = 0; i < 2; i++) {
            android.content.ContentValues fix = new android.content.ContentValues();
            // The fixes are at 1200 and 1300, both inside the trip's window of 1000 to 2000, so
            // the replay finds them.
            fix.put("data_time", 1200L + i * 100);
            fix.put("date", "2019-05-20 08:1" + i);
            // The longitude steps from 108.94 to 108.95, and the latitude, stored under `latitu`,
            // steps from 34.34 to 34.35.
            fix.put("longitude", 108.94 + i * 0.01);
            fix.put("latitu", 34.34 + i * 0.01);
            fix.put("speed", 40f);
            fixes.add(fix);
        }
        SDKDBManager.insertGpsData(fixes);
        // The replay screen is built from the same intent the list sent, so it reads the same
        // start and end times.
        com.torviza.seeyou.ui.TrackReplayActivity track = Robolectric.buildActivity(com.torviza.seeyou.ui.TrackReplayActivity.class, replay).setup().get();
        com.baidu.mapapi.map.MapView map = track.findViewById(R.id.bmapView);
        assertFalse(map.getMap().getOverlays().isEmpty());

        activity.findViewById(R.id.iv_menu_tarce).performClick();
        assertTrue(app.isGpsRun());
        // Each read passes a default opposite to the value expected, so the assertion cannot pass
        // from a missing key.
        assertEquals(true, SharedPreferencesUtils.getParam(activity, "isopenziji", false));
        // A second tap turns recording off again, clearing both the application flag and the
        // preference.
        activity.findViewById(R.id.iv_menu_tarce).performClick();
        assertFalse(app.isGpsRun());
        assertEquals(false, SharedPreferencesUtils.getParam(activity, "isopenziji", true));
    }
}
