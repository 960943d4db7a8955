/*
 * Covers the car encyclopedia. The hot-entry grid and search results both open an entry screen by
 * entry id. The category screen loads second-level groups for the selected first-level item and
 * each group's entries when the group is clicked. The search box refuses blank text and keeps a
 * history in the database helper's search-history table, one row per word. The history list first
 * shows three words and a "show all" row; clicking that row lists every stored word.
 */
package com.torviza.seeyou.ui.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.stub.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarEncyclopediaActivityTest {

    private BackendServer backend;
    private CarEncyclopediaActivity encyclopedia;

    /**
     * Each test gets a fresh backend stub and a freshly built encyclopedia screen.
     */
    @Before
    public void setUp() {
        backend = Backend.fresh();
        encyclopedia = Robolectric.buildActivity(CarEncyclopediaActivity.class).setup().get();
    }

    /**
     * Consumes the next started intent and fails unless it targets the given class.
     */
    private static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void search(String word) {
        ((TextView) encyclopedia.findViewById(R.id.et_search)).setText(word);
        encyclopedia.findViewById(R.id.btn_search).performClick();
    }

    /**
     * The entry screen loads its details without blocking; a non-empty heat label marks the load
     * as done.
     */
    private CarSubsidiaryActivity openEntry(Intent intent) {
        CarSubsidiaryActivity entry = Robolectric.buildActivity(CarSubsidiaryActivity.class, intent).setup().get();
        Backend.await(() -> text(entry, R.id.entry_hot).length() > 0);
        return entry;
    }

    @Test
    public void aHotEntryOrASearchResultOpensTheEntry() {
        GridView hot = encyclopedia.findViewById(R.id.gv_hot_entry);
        Backend.await(() -> hot.getAdapter() != null);
        // Three hot entries are expected. Clicking the first one opens entry e1, whose name and
        // heat of 321 are then shown.
        assertEquals(3, hot.getAdapter().getCount());
        shadowOf(hot).performItemClick(0);
        CarSubsidiaryActivity entry = openEntry(next(encyclopedia, CarSubsidiaryActivity.class));
        assertEquals("涡轮增压", text(entry, R.id.entry_name));
        assertEquals("词条热度:321", text(entry, R.id.entry_hot));
        assertEquals("e1", backend.last("/entry/getEntryDetail.json").params.get("entryId"));

        search("涡轮");
        CarSearchResultActivity results = Robolectric.buildActivity(CarSearchResultActivity.class,
                next(encyclopedia, CarSearchResultActivity.class)).setup().get();
        ListView list = ((PullToRefreshListView) results.findViewById(R.id.lv_topic)).getRefreshableView();
        Backend.await(() -> list.getAdapter() != null);
        // The search word is sent unchanged as entryName to the list request.
        assertEquals("涡轮", backend.last("/entry/entryList.json").params.get("entryName"));
        // the pull-to-refresh header is row 0
        shadowOf(list).performItemClick(2);
        assertEquals("e5", next(results, CarSubsidiaryActivity.class).getStringExtra("entryId"));
    }

    @Test
    public void theCategoriesOpenLevelByLevel() {
        ((View) encyclopedia.findViewById(R.id.right_text)).performClick();
        CarClassifyActivity classify = Robolectric.buildActivity(CarClassifyActivity.class,
                next(encyclopedia, CarClassifyActivity.class)).setup().get();
        ExpandableListView second = classify.findViewById(R.id.el_menu_second);
        Backend.await(() -> second.getExpandableListAdapter() != null);
        // Two first-level items are loaded, and the second level for the first of them, f1, is
        // requested without any click.
        assertEquals(2, ((ListView) classify.findViewById(R.id.lv_menu_frist)).getAdapter().getCount());
        assertEquals("f1", backend.last("/entry/findSecondList.json").params.get("entryFirstId"));

        // With nothing expanded, flat position 1 is group 1, and clicking it loads its two entries
        // for c2. After group 1 is expanded, flat positions run group 0 = 0, group 1 = 1, child 0
        // = 2, child 1 = 3, so position 3 is the second entry, e4.
        second.performItemClick(null, 1, 1);
        Backend.await(() -> second.getExpandableListAdapter().getChildrenCount(1) == 2);
        assertEquals("c2", backend.last("/entry/listBySecond.json").params.get("entrySecondId"));
        second.expandGroup(1);
        assertTrue(second.isGroupExpanded(1));
        second.performItemClick(null, 3, 0);
        Intent opened = next(classify, CarSubsidiaryActivity.class);
        assertEquals("e4", opened.getStringExtra("entryId"));
        assertEquals("进气歧管", opened.getStringExtra("name"));

        // Picking another first-level item requests its second level again, this time with f2.
        shadowOf((ListView) classify.findViewById(R.id.lv_menu_frist)).performItemClick(1);
        Backend.await(() -> "f2".equals(backend.last("/entry/findSecondList.json").params.get("entryFirstId")));
    }

    @Test
    public void anEmptySearchIsRefusedAndTheHistoryKeepsEachWordOnceShowingThreeAtFirst() throws Exception {
        // A text of only spaces is refused with a toast and starts nothing.
        search("  ");
        assertEquals(encyclopedia.getString(R.string.Searchcontentcannotbeempty_0102), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(encyclopedia).getNextStartedActivity());

        ListView history = encyclopedia.findViewById(R.id.lv_search_history);
        assertEquals(1, history.getAdapter().getCount()); // "搜索历史为空"
        // Five searches with ABS repeated leave four distinct words, and the table count below
        // confirms that the repeat added no row.
        for (String word : new String[] {"ABS", "ESP", "ABS", "EBD", "TCS"}) {
            search(word);
        }
        assertEquals(4, DBDaoUtils.getHelper(encyclopedia).getSearchHistoryDao().countOf());
        // three newest words and the "show all" row
        assertEquals(4, history.getAdapter().getCount());
        View showAll = history.getAdapter().getView(3, null, history);
        assertEquals("全部搜索历史", ((TextView) showAll.findViewById(R.id.tv_content)).getText().toString());
        // Runs posted main-thread work so the history list is current before its last row is
        // clicked.
        ShadowLooper.idleMainLooper();
        shadowOf(history).performItemClick(3);
        // After the click the list holds all four words and no "show all" row. ABS, searched
        // first, is in the last row.
        assertEquals(4, history.getAdapter().getCount());
        assertEquals("ABS", ((TextView) history.getAdapter().getView(3, null, history).findViewById(R.id.tv_content)).getText().toString());
    }
}
