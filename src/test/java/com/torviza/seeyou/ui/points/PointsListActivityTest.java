/*
 * Tests the points history list: the balance comes from the mypoints extra, and each entry fetched
 * from the stub backend is drawn with its title, signed amount and time.
 */
package com.torviza.seeyou.ui.points;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PointsListActivityTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theListShowsWhatEachEntryAddedOrTookAway() {
        Backend.fresh();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PointsListActivity.class).putExtra("mypoints", 320);
        PointsListActivity activity = Robolectric.buildActivity(PointsListActivity.class, intent).setup().get();
        assertEquals("当前积分：320", ((TextView) activity.findViewById(R.id.tv_points)).getText().toString());
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_points_list)).getRefreshableView();
        // Header views come first in the adapter, so the count without them must reach exactly two
        // entries.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() == 2);
        // Rows are built straight from the adapter at positions shifted by the header count, so
        // they need not be laid out on screen.
        View bought = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("积分获取（购买）", text(bought, R.id.tv_title));
        // An addition shows with a plus sign and a deduction with a minus.
        assertEquals("+100", text(bought, R.id.tv_points));
        View given = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("积分转让（赠出）", text(given, R.id.tv_title));
        assertEquals("-30", text(given, R.id.tv_points));
        assertEquals("2018-01-20 08:45:00", text(given, R.id.tv_time));
    }
}
