/*
 * Checks the group search screen. The first load lists open groups with no filter. An empty search
 * is refused with a toast, and a typed name is sent as groupName and refills the list. Tapping a
 * row opens GroupDetailActivity with that row's id, owner and declaration. name() lays the list
 * out so its first data row can be read.
 */
package com.torviza.seeyou.ui.YTX.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchGroupForYtxActivityTest {

    /**
     * A ListView has no row views until it is measured and laid out. This does both, then reads
     * the name on the first row after the headers.
     */
    private static String name(ListView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return ((TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_qunzu_name)).getText().toString();
    }

    @Test
    public void openGroupsAreListedSearchedAndOpenTheirDetails() {
        BackendServer backend = Backend.fresh();
        SearchGroupForYtxActivity activity = Robolectric.buildActivity(SearchGroupForYtxActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.searcha_result_lv)).getRefreshableView();
        Backend.await(() -> list.getAdapter() != null);
        // The first load sends no groupName key at all, rather than an empty one.
        assertFalse(backend.last("/group/searchGroupList.json").params.containsKey("groupName"));
        assertEquals("Shenzhen Drivers", name(list));

        activity.findViewById(R.id.tv_search).performClick();
        // The search box is still empty, so the click only raises a toast.
        assertEquals("搜索内容不为空", ShadowToast.getTextOfLatestToast());
        // The reply is replaced before searching, so the list can only change to "EV Owners" if
        // the new request was made.
        backend.reply("/group/searchGroupList.json", "{\"code\":0,\"info\":[{\"id\":\"g200\",\"name\":\"EV Owners\",\"owner\":\"u4001\",\"declared\":\"Charging tips\",\"count\":25}]}");
        ((TextView) activity.findViewById(R.id.et_search)).setText("EV");
        activity.findViewById(R.id.tv_search).performClick();
        // name() lays the list out again on each check, so the await sees the rows rebuilt from
        // the new reply.
        Backend.await(() -> "EV Owners".equals(name(list)));
        assertEquals("EV", backend.last("/group/searchGroupList.json").params.get("groupName"));

        // ListView positions count the header views, so the first data row sits at
        // getHeaderViewsCount(). Its id, owner and declared fields from the reply become the
        // intent extras.
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("g200", detail.getStringExtra("groupid"));
        assertEquals("u4001", detail.getStringExtra("owner"));
        assertEquals("Charging tips", detail.getStringExtra("groupdeclared"));
    }
}
