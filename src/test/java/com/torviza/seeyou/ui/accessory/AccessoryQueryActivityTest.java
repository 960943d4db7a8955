/*
 * Follows a part search across three screens. The query screen loads brands, and clicking one
 * fills its model, series and series-detail spinners through a chain of requests, each keyed on
 * the choice before it. Search opens the classify screen, whose groups load their children on
 * demand; a leaf opens the info list, and a row there fetches part details and opens a circle
 * post. The second test covers a search refused when no type is loaded, a group without a third
 * level opening its parts at level 2, and a trimmed text search.
 */
package com.torviza.seeyou.ui.accessory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.Gestures;
import com.torviza.seeyou.R;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.circle.CircleSocietyDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccessoryQueryActivityTest {

    /**
     * Built fresh before each test so that replies and logged requests do not leak between tests.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = Backend.fresh();
    }

    /**
     * Consumes the next started intent from the shadow and fails unless it targets the given
     * class.
     */
    private static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * AdapterView reports a selection during layout, so the layout pass lets each filled spinner
     * report its default choice and trigger the next request in the chain. The result is true once
     * this spinner has an adapter.
     */
    private static boolean chosen(Activity activity, int spinner) {
        Gestures.layout(activity);
        return ((Spinner) activity.findViewById(spinner)).getAdapter() != null;
    }

    @Test
    public void aPartIsFoundByBrandModelSeriesTypeAndCategories() {
        AccessoryQueryActivity query = Robolectric.buildActivity(AccessoryQueryActivity.class).setup().get();
        ListView brands = query.findViewById(R.id.lv_car_brand);
        Backend.await(() -> brands.getAdapter() != null);
        // Before any click the label shows the first brand; clicking row 1 switches it and hides
        // the sidebar.
        assertEquals("奥迪", ((TextView) query.findViewById(R.id.tv_carBrand)).getText().toString());
        shadowOf(brands).performItemClick(1);
        assertEquals("宝马", ((TextView) query.findViewById(R.id.tv_carBrand)).getText().toString());
        assertEquals(View.GONE, query.findViewById(R.id.rl_list_sidebar).getVisibility());
        // The chain is finished only when all three spinners have adapters and the series-detail
        // request has gone out. The asserts below then check the id that each link of the chain
        // sent.
        Backend.await(() -> chosen(query, R.id.car_model) && chosen(query, R.id.car_series) && chosen(query, R.id.car_series_detail)
                && backend.last("/autoParts/getTypeListTwo.json") != null);
        assertEquals("p2", backend.last("/autoParts/getModelsList.json").params.get("ppid"));
        assertEquals("md1", backend.last("/autoParts/getTypeList.json").params.get("modelsId"));
        assertEquals("sr1", backend.last("/autoParts/getTypeListTwo.json").params.get("modelsId"));
        // With a type loaded, search opens classify with the species id and the picked brand's
        // logo.
        query.findViewById(R.id.btn_search).performClick();
        Intent toClassify = next(query, AccessoryClassifyActivity.class);
        assertEquals("sp1", toClassify.getStringExtra("speciesId"));
        assertEquals("logo/baoma.png", toClassify.getStringExtra("brandUrl"));

        AccessoryClassifyActivity classify = Robolectric.buildActivity(AccessoryClassifyActivity.class, toClassify).setup().get();
        ExpandableListView groups = classify.findViewById(R.id.el_menu_second);
        // The adapter appears once the first-level list returns, and the second-level request for
        // entry f1 is already sent by then.
        Backend.await(() -> groups.getExpandableListAdapter() != null);
        assertEquals("sp1", backend.last("/autoParts/getListOne.json").params.get("speciesId"));
        assertEquals("f1", backend.last("/autoParts/getListTwo.json").params.get("fittingfirId"));
        // Flat position 0 is group 0. Clicking it fetches the group's third level, which adds one
        // child. With the group expanded, flat position 1 is that child, which opens the info list
        // for t1 at level 3.
        groups.performItemClick(new View(classify), 0, 0);
        Backend.await(() -> groups.getExpandableListAdapter().getChildrenCount(0) == 1);
        assertEquals("s1", backend.last("/autoParts/getListThree.json").params.get("fittingsecId"));
        groups.performItemClick(new View(classify), 1, 0);
        Intent toParts = next(classify, AccessoryInfoActivity.class);
        assertEquals("t1", toParts.getStringExtra("lastFittingId"));
        assertEquals("3", toParts.getStringExtra("level"));

        AccessoryInfoActivity parts = Robolectric.buildActivity(AccessoryInfoActivity.class, toParts).setup().get();
        ListView list = ((PullToRefreshListView) parts.findViewById(R.id.lv_result)).getRefreshableView();
        Backend.await(() -> list.getAdapter() != null);
        BackendServer.Request listed = backend.last("/autoParts/getListFitting.json");
        assertEquals("t1", listed.params.get("lastFittingId"));
        assertEquals("3", listed.params.get("level"));
        assertEquals(3, list.getAdapter().getCount());
        shadowOf(list).performItemClick(2);
        // peekNextStartedActivity does not consume the intent, so next() below still finds it. The
        // start waits until the detail request has been answered.
        Backend.await(() -> shadowOf(parts).peekNextStartedActivity() != null);
        // The detail request carries the part's cxljid together with the car brand, series, model
        // and model type.
        BackendServer.Request fitting = backend.last("/autoParts/getPartDetailForSeeYou.json");
        assertEquals("cx2", fitting.params.get("cxljid"));
        assertEquals("宝马", fitting.params.get("brand"));
        assertEquals("A4L", fitting.params.get("carSeries"));
        assertEquals("2017款", fitting.params.get("carModel"));
        assertEquals("A4L 2.0T 自动", fitting.params.get("carModelType"));
        assertEquals("post-ft1", next(parts, CircleSocietyDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void withoutATypeNothingIsSearchedAndCategoriesWithoutLevelsOpenTheirParts() {
        // An empty type list still gives the series-detail spinner an adapter, but search must
        // then refuse with a toast.
        backend.reply("/autoParts/getTypeListTwo.json", "{\"code\":0,\"msg\":\"ok\",\"info\":[]}");
        AccessoryQueryActivity query = Robolectric.buildActivity(AccessoryQueryActivity.class).setup().get();
        ListView brands = query.findViewById(R.id.lv_car_brand);
        Backend.await(() -> brands.getAdapter() != null);
        shadowOf(brands).performItemClick(0);
        Backend.await(() -> chosen(query, R.id.car_series_detail));
        query.findViewById(R.id.btn_search).performClick();
        assertEquals("请选择要查询的车辆种类", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(query).getNextStartedActivity());

        // Classify is opened directly with only a species id, skipping the query screen.
        AccessoryClassifyActivity classify = Robolectric.buildActivity(AccessoryClassifyActivity.class,
                new Intent().putExtra("speciesId", "sp1")).setup().get();
        ExpandableListView groups = classify.findViewById(R.id.el_menu_second);
        Backend.await(() -> groups.getExpandableListAdapter() != null);
        // With nothing expanded, flat position 1 is the second group. It has no third level, so it
        // opens parts itself with its own id s2 at level 2.
        groups.performItemClick(new View(classify), 1, 0);
        Intent toParts = next(classify, AccessoryInfoActivity.class);
        assertEquals("s2", toParts.getStringExtra("lastFittingId"));
        assertEquals("2", toParts.getStringExtra("level"));

        assertEquals("Please enter what to search for", ((TextView) classify.findViewById(R.id.et_search)).getHint().toString());
        // An empty search field is refused with a toast. The text set next has spaces around it,
        // and only the trimmed word is passed on as ljmc along with the species id.
        classify.findViewById(R.id.btn_search).performClick();
        assertEquals("The search text cannot be empty", ShadowToast.getTextOfLatestToast());
        ((TextView) classify.findViewById(R.id.et_search)).setText(" 滤芯 ");
        classify.findViewById(R.id.btn_search).performClick();
        Intent search = next(classify, AccessoryInfoActivity.class);
        assertEquals("滤芯", search.getStringExtra("ljmc"));
        assertEquals("sp1", search.getStringExtra("speciesId"));
    }
}
