/*
 * Checks the local contact search screen. An empty query must stop at a toast and send nothing. A
 * keyword typed with spaces around it is sent trimmed, and the backend's default reply fills the
 * pull-to-refresh list with rows that can be read after layout.
 */
package com.torviza.seeyou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
public class SearchLocalActivityTest {

    @Test
    public void searchListsTheContactsTheBackendFinds() {
        BackendServer backend = Backend.fresh();
        SearchLocalActivity activity = Robolectric.buildActivity(SearchLocalActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.search_user)).getRefreshableView();

        // The input box is still empty here, so this click has to be refused on the device, and
        // the request log must stay empty to prove it.
        activity.findViewById(R.id.selector).performClick();
        assertEquals("请输入查询内容", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.log().isEmpty());

        ((TextView) activity.findViewById(R.id.write_content)).setText(" li ");
        activity.findViewById(R.id.iv_selector).performClick();
        Backend.await(() -> list.getAdapter() != null);
        // The text was typed as " li " with spaces around it, and the request carries "li", so the
        // keyword is trimmed before it is sent.
        assertEquals("li", backend.last("/communication/getCommucationList.json").params.get("keywords"));
        // headers and footers of the pull-to-refresh list come around the three contacts
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // A ListView creates no row views until it is measured and laid out, so getChildAt would
        // find nothing without these two calls. The 2000-pixel height leaves room for the header
        // and the first rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // Child index getHeaderViewsCount() skips the refresh header, so this is the first contact
        // row of the default reply.
        TextView title = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.title);
        assertEquals("Chen Jing", title.getText().toString());
    }
}
