/*
 * Opens the parts info screen with a species id and a part name, and checks that the first search
 * sends both values. Each pull then asks for the next page number and appends its rows to the
 * list. A page that comes back with no rows hides the result layout and shows the empty-search
 * image instead.
 */
package com.torviza.seeyou.ui.accessory;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.Gestures;
import com.torviza.seeyou.R;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccessoryInfoActivityTest {

    @Test
    public void aSearchPagesOnWithEachPullAndAnEmptyPageShowsTheEmptyImage() {
        BackendServer backend = Backend.fresh();
        AccessoryInfoActivity activity = Robolectric.buildActivity(AccessoryInfoActivity.class,
                new Intent().putExtra("speciesId", "sp1").putExtra("ljmc", "滤芯")).setup().get();
        PullToRefreshListView results = activity.findViewById(R.id.lv_result);
        ListView list = results.getRefreshableView();
        // The first page loads without blocking, so the request is read only after the list has an
        // adapter.
        Backend.await(() -> list.getAdapter() != null);
        BackendServer.Request searched = backend.last("/autoParts/searcFitting.json");
        assertEquals("滤芯", searched.params.get("ljmc"));
        assertEquals("sp1", searched.params.get("speciesId"));

        // The reply is registered before the pull, so the page-2 request gets a single row.
        // Waiting for 4 rows expects that row to be appended to the rows of page 1 rather than to
        // replace them.
        backend.reply("/autoParts/searcFitting.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"count\":3,\"list\":["
                + "{\"id\":\"ft3\",\"ljmc\":\"滤芯垫圈\",\"cxljid\":\"cx3\"}]}}");
        Gestures.pull(results, false);
        Backend.await(() -> list.getAdapter().getCount() == 4);
        assertEquals("2", backend.last("/autoParts/searcFitting.json").params.get("pageNo"));

        // An empty page still moves pageNo on, to 3 here. It swaps lv_result_layout for
        // iv_search_null rather than leaving the old rows on screen.
        backend.reply("/autoParts/searcFitting.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"count\":0,\"list\":[]}}");
        Gestures.pull(results, false);
        Backend.await(() -> activity.findViewById(R.id.iv_search_null).getVisibility() == View.VISIBLE);
        assertEquals("3", backend.last("/autoParts/searcFitting.json").params.get("pageNo"));
        assertEquals(View.GONE, activity.findViewById(R.id.lv_result_layout).getVisibility());
    }
}
