/*
 * Robolectric tests for the screen that shows one service place from intent extras, together with
 * its distance from the position stored in the location table. A button plans a Baidu route from
 * that stored position to the place, then opens the guidance screen. The helper opens the screen
 * for a fixed place with image index 3; one test stores a position first, the other leaves the
 * table empty.
 */
package com.torviza.seeyou.ui.nearbymap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.ui.BaiduGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapNearNavigationActivityTest {

    /**
     * Builds the intent the search screen sends, using the same extra keys, and runs the activity
     * through setup.
     */
    private static MapNearNavigationActivity openFutianAutoMall() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapNearNavigationActivity.class)
                .putExtra("locationName", "Futian Auto Mall")
                .putExtra("LocationAddress", "Binhe Road 9")
                .putExtra("ser_latitude", 22.5213)
                .putExtra("ser_longitude", 114.0498)
                .putExtra("img_target", 3);
        return Robolectric.buildActivity(MapNearNavigationActivity.class, intent).setup().get();
    }

    @Test
    public void aServiceIsShownWithItsDistanceAndNavigationStartsFromMyLocation() throws Exception {
        Location me = new Location();
        me.setLat(22.5431);
        me.setLon(114.0579);
        // The stored position must exist before the activity is built, because the distance and
        // the route start are read from it during setup.
        DBDaoUtils.getHelper(RuntimeEnvironment.getApplication()).getLocationDao().create(me);
        MapNearNavigationActivity activity = openFutianAutoMall();
        assertEquals("Futian Auto Mall", ((TextView) activity.findViewById(R.id.tv_serviceName)).getText().toString());
        assertEquals("Binhe Road 9", ((TextView) activity.findViewById(R.id.tv_location)).getText().toString());
        // Worked number: from 22.5431, 114.0579 to 22.5213, 114.0498 is about 2.42 km north-south
        // and 0.83 km east-west, roughly 2.56 km, shown with one decimal as 2.6km.
        assertEquals("Ahead 2.6km", ((TextView) activity.findViewById(R.id.tv_distance)).getText().toString());
        // Image index 3 selects the icon_4s drawable for the header.
        assertEquals(R.drawable.icon_4s, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.iv_header)).getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.btn_navigation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the nodes last handed to the route plan manager, so the assertions see the start
        // and end of the planned route.
        List<BNRoutePlanNode> route = ((BaiduNaviManagerFactory.RoutePlanManager) BaiduNaviManagerFactory.getRoutePlanManager()).lastNodes;
        assertEquals(22.5431, route.get(0).latitude, 1e-9);
        assertEquals(114.0498, route.get(1).longitude, 1e-9);
        assertEquals("Futian Auto Mall", route.get(1).name);
        assertEquals("Starting navigation", ShadowToast.getTextOfLatestToast());
        assertEquals(BaiduGuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAStoredPositionOnlyTheServiceIsMarkedByItsName() {
        MapNearNavigationActivity activity = openFutianAutoMall();
        List<?> marks = ((TextureMapView) activity.findViewById(R.id.mapView)).getMap().getOverlays();
        // With no stored position there is no user mark, leaving one marker whose title is the
        // place name.
        assertEquals(1, marks.size());
        assertEquals("Futian Auto Mall", ((Marker) marks.get(0)).getTitle());
    }
}
