/*
 * Opens the route map of a shared drive and checks what it builds from the getDrivingTravelling
 * request. With a stored current location, the map gets markers and a distance label, the info
 * panel names the spot, and the photo pager opens the image viewer. Navigation then starts
 * BaiduGuideActivity and hands the chosen spot to the route planner as its second node. With no
 * stored location, the map still loads and the info panel shows.
 */
package com.torviza.seeyou.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.BaiduGuideActivity;
import com.torviza.seeyou.ui.PostImageAllActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LbsDetailActivityTest {

    @Test
    public void theRouteMapShowsTheSpotsAndNavigatesToTheNearest() throws Exception {
        BackendServer backend = Backend.fresh();
        Location here = new Location();
        here.setLat(22.5431);
        here.setLon(114.0579);
        // Stores a current position in the location table before the screen is created, so it is
        // already there when the screen starts.
        DBDaoUtils.getHelper(RuntimeEnvironment.getApplication()).getLocationDao().create(here);
        LbsDetailActivity activity = Robolectric.buildActivity(LbsDetailActivity.class, new Intent()
                .putExtra("mLbsId", "lbs-501").putExtra("postId", "1001").putExtra("title", "Coastal road")).setup().get();
        MapView map = activity.findViewById(R.id.mapview);
        // two photo markers and one distance label on the route between them
        Backend.await(() -> map.getMap().getOverlays().size() == 3);
        // The route request carries the mLbsId extra as id and the postId extra as circleId.
        BackendServer.Request route = backend.last("/lbs/getDrivingTravelling.json");
        assertEquals("lbs-501", route.params.get("id"));
        assertEquals("1001", route.params.get("circleId"));
        assertEquals("Coastal road", ((TextView) activity.findViewById(R.id.middle_text)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_info_view).getVisibility());
        assertEquals("Wutong mountain", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("距离15公里", ((TextView) activity.findViewById(R.id.tv_distance)).getText().toString());

        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // Tapping the image on the first pager page opens PostImageAllActivity with an imgList of
        // exactly one url.
        pager.getChildAt(0).findViewById(R.id.iv_image).performClick();
        Intent pictures = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostImageAllActivity.class.getName(), pictures.getComponent().getClassName());
        assertEquals(Arrays.asList("http://images.example/circle/spot2.png"), pictures.getStringArrayListExtra("imgList"));

        activity.findViewById(R.id.tv_navi).performClick();
        // The guide screen is not started at once on the click, so the test waits until some
        // activity has been started before taking it.
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(BaiduGuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The second node given to the route planner must be the spot Wutong mountain, at 22.58
        // and 114.2, each matched to within 1e-9.
        List<BNRoutePlanNode> nodes = ((BaiduNaviManagerFactory.RoutePlanManager) BaiduNaviManagerFactory.getRoutePlanManager()).lastNodes;
        assertEquals(22.58, nodes.get(1).latitude, 1e-9);
        assertEquals(114.2, nodes.get(1).longitude, 1e-9);
        assertEquals("Wutong mountain", nodes.get(1).name);
    }

    @Test
    public void theRouteMapOpensBeforeAnyPlaceIsStored() {
        BackendServer backend = Backend.fresh();
        // No Location row is created in this test, so the screen starts with an empty location
        // table.
        LbsDetailActivity activity = Robolectric.buildActivity(LbsDetailActivity.class, new Intent()
                .putExtra("mLbsId", "lbs-501").putExtra("postId", "1001").putExtra("title", "Coastal road")).setup().get();
        MapView map = activity.findViewById(R.id.mapview);
        // Waits for at least two overlays, the number of photo markers in the first test.
        Backend.await(() -> map.getMap().getOverlays().size() >= 2);
        assertEquals("lbs-501", backend.last("/lbs/getDrivingTravelling.json").params.get("id"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_info_view).getVisibility());
    }
}
