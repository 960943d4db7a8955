/*
 * Opens a map screen for a shared location passed as lat, lon and address extras, with the user's
 * own Location stored first. It checks the footer text, the distance label and the shared marker's
 * position, and that the send button opens BaiduGuideActivity.
 */
package com.torviza.seeyou.ui.YTX.local;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.ui.BaiduGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AMapShowActivityTest {

    @Test
    public void aSharedLocationIsShownBesideMineAndCanBeNavigatedTo() throws Exception {
        Location me = new Location();
        me.setLat(22.5431);
        me.setLon(114.0579);
        me.setAddress("Fuzhong 3rd Road 1");
        // The stored row is the user's own position. Its address fills the "my location" label,
        // and it is the start point for the distance.
        DBDaoUtils.getHelper(RuntimeEnvironment.getApplication()).getLocationDao().create(me);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AMapShowActivity.class)
                .putExtra("lat", 22.5502)
                .putExtra("lon", 114.0561)
                .putExtra("address", "Hongli Road 12");

        AMapShowActivity activity = Robolectric.buildActivity(AMapShowActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.footer).getVisibility());
        assertEquals("我的位置:Fuzhong 3rd Road 1", ((TextView) activity.findViewById(R.id.tv_my_address)).getText().toString());
        // The shared point lies 0.0071° north and 0.0018° west of the stored one. That is about
        // 790 m by 185 m, roughly 811 m in a straight line, and the label shows it as 810m.
        assertEquals("距离:810m", ((TextView) activity.findViewById(R.id.tv_dis)).getText().toString());
        // The second overlay on the map is the shared location's marker, and its latitude must
        // match the intent's 22.5502.
        Marker shared = (Marker) ((TextureMapView) activity.findViewById(R.id.mapView)).getMap().getOverlays().get(1);
        assertEquals(22.5502, shared.getPosition().latitude, 1e-9);

        activity.findViewById(R.id.send_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing send opens BaiduGuideActivity to navigate to the shared point.
        assertEquals(BaiduGuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
