/*
 * Drives the location activity in its two modes under Robolectric. With no extra, the position is
 * fed in through system properties, and the activity is expected to show its address and, on the
 * send click, return it in a result intent. With a LocationMessage extra, the activity only shows
 * that message's address. The properties are set before the first activity is built and cleared in
 * a finally block, so a failing assertion cannot leak them into later tests.
 */
package com.torviza.seeyou.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.torviza.seeyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.message.LocationMessage;

@RunWith(RobolectricTestRunner.class)
public class BaiDuLocationActivityTest {

    @Test
    public void theCurrentPlaceIsPickedToSendAndAReceivedOneIsShown() {
        System.setProperty("location.lat", "22.5431");
        System.setProperty("location.lon", "114.0579");
        System.setProperty("location.address", "1 Shennan Road, Shenzhen");
        try {
            BaiDuLocationActivity pick = Robolectric.buildActivity(BaiDuLocationActivity.class).setup().get();
            // The address view is read only after the queued main-looper work has run.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("1 Shennan Road, Shenzhen", ((TextView) pick.findViewById(R.id.tv_address)).getText().toString());
            pick.findViewById(R.id.send_text).performClick();
            // The send click must set RESULT_OK, and the result intent must carry the same
            // position that the properties supplied.
            assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
            Intent data = shadowOf(pick).getResultIntent();
            assertEquals(22.5431, data.getDoubleExtra("latitude", 0), 1e-9);
            assertEquals(114.0579, data.getDoubleExtra("longitude", 0), 1e-9);
            assertEquals("1 Shennan Road, Shenzhen", data.getStringExtra("address"));
            // The locuri extra is expected to be a geo: URI built from the two coordinates,
            // latitude first, joined by a comma.
            assertEquals("geo:22.5431,114.0579", data.getStringExtra("locuri"));
        } finally {
            System.clearProperty("location.lat");
            System.clearProperty("location.lon");
            System.clearProperty("location.address");
        }

        // This activity is built after the properties are cleared, so the address it shows can
        // only come from the message extra.
        Intent show = new Intent(RuntimeEnvironment.getApplication(), BaiDuLocationActivity.class)
                .putExtra("location", LocationMessage.obtain(23.1291, 113.2644, "Canton Tower", Uri.parse("geo:23.1291,113.2644")));
        BaiDuLocationActivity place = Robolectric.buildActivity(BaiDuLocationActivity.class, show).setup().get();
        assertEquals("Canton Tower", ((TextView) place.findViewById(R.id.tv_address)).getText().toString());
    }
}
