/*
 * Checks the new-car recommendation screen: the car list and the banner carousel load from the
 * stub backend, the carousel moves on a timer, tapping a car requests its detail before opening
 * the circle screen, and the filter button and search field lead to other screens. Everything runs
 * in one test, and intents are taken in the order the clicks started them.
 */
package com.torviza.seeyou.ui.car.newcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.car.CarConditionScreenActivity;
import com.torviza.seeyou.ui.circle.CircleSocietyDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CarNewRecommendListActivityTest {

    @Test
    public void newCarsAndBannersAreShownAndACarOpensItsCircle() {
        BackendServer backend = Backend.fresh();
        CarNewRecommendListActivity activity = Robolectric.buildActivity(CarNewRecommendListActivity.class).setup().get();
        ListView cars = ((PullToRefreshListView) activity.findViewById(R.id.refresh_listview)).getRefreshableView();
        ViewPager banners = activity.findViewById(R.id.view_pager);
        Backend.await(() -> cars.getAdapter() != null && banners.getAdapter() != null);
        // The banner request asks for the newCarPage banners.
        assertEquals("newCarPage", backend.last("/banner/getlist.json").params.get("ownedPage"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_Carousel).getVisibility());
        assertEquals("Spring road trip", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // llContainer holds two children for the two banners in the reply.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.llContainer)).getChildCount());
        // Moving the main looper clock on by 2100 ms lets the carousel advance, so the title
        // changes from the first banner to the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("Weekend car wash offers", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());

        // The row label joins maker and series with " - ".
        assertEquals("一汽-大众奥迪 - A4L", ((TextView) cars.getAdapter().getView(2, null, cars).findViewById(R.id.tv_carBrand)).getText().toString());
        shadowOf(cars).performItemClick(1);
        ShadowLooper.idleMainLooper();
        // Tapping row 1 sends no detail request; only row 2 does.
        assertNull(backend.last("/carInfoQuery/getCarDetailForSeeYou.json"));
        shadowOf(cars).performItemClick(2);
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Row 2 sends modelId n1, and the circle screen gets the same n1 as mCarModelsId.
        assertEquals("n1", backend.last("/carInfoQuery/getCarDetailForSeeYou.json").params.get("modelId"));
        Intent circle = shadowOf(activity).getNextStartedActivity();
        assertEquals(CircleSocietyDetailActivity.class.getName(), circle.getComponent().getClassName());
        assertEquals("n1", circle.getStringExtra("mCarModelsId"));

        activity.findViewById(R.id.right_btn_layout).performClick();
        assertEquals(CarConditionScreenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Just giving the search field focus opens the brand list and finishes this screen.
        activity.findViewById(R.id.write_content).requestFocus();
        assertEquals(CarBrandsListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
