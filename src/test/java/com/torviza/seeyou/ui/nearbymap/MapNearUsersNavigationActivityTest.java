/*
 * Robolectric tests for the screen that shows a nearby user on a Baidu map. Coordinates arrive as
 * string extras, along with a nickname and a user id, and the address is looked up after the
 * screen opens. Buttons open that user's contact profile or plan a route to them from the position
 * stored in the location table. One test stores a position first and checks distance, markers and
 * navigation; the other shows that with no stored position only the user is marked.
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
import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.ui.BaiduGuideActivity;
import com.torviza.seeyou.ui.ContactsPersonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapNearUsersNavigationActivityTest {

    @Test
    public void aNearbyUserIsShownWithDistanceAndAddressAndCanBeVisitedOrReached() throws Exception {
        Location me = new Location();
        me.setLat(22.5431);
        me.setLon(114.0579);
        DBDaoUtils.getHelper(RuntimeEnvironment.getApplication()).getLocationDao().create(me);
        // Unlike the service screen, the coordinates here are passed as strings, not doubles.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapNearUsersNavigationActivity.class)
                .putExtra("ser_latitude", "22.5389").putExtra("ser_longitude", "114.0680")
                .putExtra("nickName", "Mia Wong").putExtra("userId", "u1002");
        MapNearUsersNavigationActivity activity = Robolectric.buildActivity(MapNearUsersNavigationActivity.class, intent).setup().get();
        TextView address = activity.findViewById(R.id.tv_location);
        // The address is filled in after setup has returned, so the test waits until the label has
        // text before comparing it.
        Backend.await(() -> address.getText().length() > 0);
        assertEquals("Shennan Road 3018", address.getText().toString());
        assertEquals("Mia Wong", ((TextView) activity.findViewById(R.id.tv_serviceName)).getText().toString());
        // Worked number: from 22.5431, 114.0579 to 22.5389, 114.0680 is about 0.47 km north-south
        // and 1.04 km east-west, roughly 1.14 km, shown as 1.1km after the label prefix.
        assertEquals("距离：1.1km", ((TextView) activity.findViewById(R.id.tv_distance)).getText().toString());
        List<?> marks = ((TextureMapView) activity.findViewById(R.id.mapView)).getMap().getOverlays();
        assertEquals(2, marks.size());
        // The first overlay is the user's marker at the passed latitude; the second one comes from
        // the stored position.
        assertEquals(22.5389, ((Marker) marks.get(0)).getPosition().latitude, 1e-9);

        activity.findViewById(R.id.btn_user_information).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactsPersonActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen gets the same user id the map screen was opened with.
        assertEquals("u1002", profile.getStringExtra("userId"));

        activity.findViewById(R.id.btn_navigation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<BNRoutePlanNode> route = ((BaiduNaviManagerFactory.RoutePlanManager) BaiduNaviManagerFactory.getRoutePlanManager()).lastNodes;
        // The route starts at the stored position and ends at the user's longitude, parsed from
        // the string extra.
        assertEquals(22.5431, route.get(0).latitude, 1e-9);
        assertEquals(114.0680, route.get(1).longitude, 1e-9);
        assertEquals("Starting navigation", ShadowToast.getTextOfLatestToast());
        assertEquals(BaiduGuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAStoredPositionOnlyTheUserIsMarked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapNearUsersNavigationActivity.class)
                .putExtra("ser_latitude", "22.5389").putExtra("ser_longitude", "114.0680")
                .putExtra("nickName", "Mia Wong").putExtra("userId", "u1002");
        MapNearUsersNavigationActivity activity = Robolectric.buildActivity(MapNearUsersNavigationActivity.class, intent).setup().get();
        List<?> marks = ((TextureMapView) activity.findViewById(R.id.mapView)).getMap().getOverlays();
        // Only one overlay remains when no position is stored, and it sits at the user's latitude.
        assertEquals(1, marks.size());
        assertEquals(22.5389, ((Marker) marks.get(0)).getPosition().latitude, 1e-9);
    }
}
