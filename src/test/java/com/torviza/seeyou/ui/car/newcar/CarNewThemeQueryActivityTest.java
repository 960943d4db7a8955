/*
 * Drives the new-car theme list screen under Robolectric against the backend returned by
 * Backend.fresh(), checking the requests it sends and the activities it starts. Each test begins
 * from setUp, which builds the activity and waits for its first page. Rows are then built from the
 * list's wrapped adapter. The tests cover navigation from a theme row and from the toolbar, paging
 * with pull gestures, and a car that has no detail.
 */
package com.torviza.seeyou.ui.car.newcar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.Gestures;
import com.torviza.seeyou.R;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.car.CarConditionScreenActivity;
import com.torviza.seeyou.ui.circle.CircleSocietyDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarNewThemeQueryActivityTest {

    private static final String THEMES = "/carTheme/getThemeList.json";
    private BackendServer backend;
    private ActivityController<CarNewThemeQueryActivity> controller;
    private CarNewThemeQueryActivity activity;
    private PullToRefreshListView themes;

    @Before
    public void setUp() {
        // A new backend per test, so the request log and stubbed replies of one test do not carry
        // into the next.
        backend = Backend.fresh();
        // setup() runs the activity through create, start and resume; the controller is kept so
        // tearDown can destroy it.
        controller = Robolectric.buildActivity(CarNewThemeQueryActivity.class).setup();
        activity = controller.get();
        themes = activity.findViewById(R.id.lv_car_theme);
        // The first page loads asynchronously, so without this wait the tests would see a null
        // adapter.
        Backend.await(() -> list().getAdapter() != null);
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private ListView list() {
        return themes.getRefreshableView();
    }

    private View row(int position) {
        // The pull-to-refresh list wraps its adapter to add header views; asking the wrapped
        // adapter makes position 0 the first theme rather than a header. The row view is built
        // fresh and is not attached to the list.
        return ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter().getView(position, null, list());
    }

    private String theme(int n) {
        // Builds one theme's JSON; theme(2) gives id "th2", a cover image named after 2 and an
        // empty car list.
        return "{\"id\":\"th" + n + "\",\"coverImg\":\"http://images.example/car/theme" + n + ".png\",\"carsList\":[]}";
    }

    @Test
    public void aThemeCarOpensItsCircleAndTheCoverOpensTheTheme() {
        View row = row(0);
        AdapterView<?> cars = row.findViewById(R.id.hor_listview);
        // The default reply gives the first theme two cars.
        assertEquals(2, cars.getAdapter().getCount());
        cars.performItemClick(null, 1, 1);
        // Clicking a car first asks for that car's detail and starts the circle screen only after
        // the reply, hence the wait.
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("cm4", backend.last("/carInfoQuery/getCarDetailForSeeYou.json").params.get("modelId"));
        Intent circle = shadowOf(activity).getNextStartedActivity();
        assertEquals(CircleSocietyDetailActivity.class.getName(), circle.getComponent().getClassName());
        // The id comes from the detail reply, while mCarModelsId repeats the model of the clicked
        // car.
        assertEquals("cm1", circle.getStringExtra("id"));
        assertEquals("cm4", circle.getStringExtra("mCarModelsId"));

        row.findViewById(R.id.iv_car_image).performClick();
        Intent theme = shadowOf(activity).getNextStartedActivity();
        assertEquals(CarNewThemeDetailActivity.class.getName(), theme.getComponent().getClassName());
        assertEquals("th1", theme.getStringExtra("themeId"));

        activity.findViewById(R.id.right_btn_layout).performClick();
        assertEquals(CarConditionScreenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.ll_search_view).performClick();
        assertEquals(CarBrandsListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pullingUpAddsOnlyNewThemesAndPullingDownStartsOver() {
        backend.reply(THEMES, "{\"code\":0,\"msg\":\"ok\",\"info\":{\"list\":[" + theme(1) + "," + theme(2) + "]}}");
        Gestures.pull(themes, false);
        // The adapter count is the number of themes plus one wrapped extra view, as the later
        // refresh to a single theme giving 2 shows. So 3 means two themes: th1, already on page
        // one, was not added a second time.
        Backend.await(() -> list().getAdapter().getCount() == 3);
        assertEquals("2", backend.last(THEMES).params.get("pageNo"));

        Gestures.pull(themes, false);
        // Page 3 adds no theme, so the count stays 3 and the no-more toast appears; the page
        // number and the toast are both awaited because they arrive separately.
        Backend.await(() -> "3".equals(backend.last(THEMES).params.get("pageNo")) && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No more", ShadowToast.getTextOfLatestToast());
        assertEquals(3, list().getAdapter().getCount());

        backend.reply(THEMES, "{\"code\":0,\"msg\":\"ok\",\"info\":{\"list\":[" + theme(5) + "]}}");
        Gestures.pull(themes, true);
        // Pulling the other way asks for page 1 again and replaces the list, leaving only th5.
        Backend.await(() -> list().getAdapter().getCount() == 2);
        assertEquals("1", backend.last(THEMES).params.get("pageNo"));
    }

    @Test
    public void aCarWithoutACircleIsOnlyToldAbout() {
        // An empty info in the car-detail reply means the tapped car has nothing to open.
        backend.reply("/carInfoQuery/getCarDetailForSeeYou.json", "{\"code\":0,\"msg\":\"ok\",\"info\":\"\"}");
        ((AdapterView<?>) row(0).findViewById(R.id.hor_listview)).performItemClick(null, 0, 0);
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有新车相关信息", ShadowToast.getTextOfLatestToast());
        // Only the toast is shown; no activity is started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
