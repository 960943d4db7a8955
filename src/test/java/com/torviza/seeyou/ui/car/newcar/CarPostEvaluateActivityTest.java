/*
 * Exercises the screen listing posts about one car, whose "title" extra is sent as the title
 * parameter of the reviews request. The list count includes one wrapped header view, so a count of
 * 3 means two posts and list position 1 is the first post. Tests cover opening, liking and
 * answering a post, retrying a failed page, and reloading after a delete broadcast.
 */
package com.torviza.seeyou.ui.car.newcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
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
public class CarPostEvaluateActivityTest {

    private static final String REVIEWS = "/circle/findPostListForCar.json";
    private BackendServer backend;
    private CarPostEvaluateActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        backend = Backend.fresh();
        activity = Robolectric.buildActivity(CarPostEvaluateActivity.class, new Intent().putExtra("title", "A4L")).setup().get();
        list = ((PullToRefreshListView) activity.findViewById(R.id.lv_my_topiclist)).getRefreshableView();
        // The first page arrives asynchronously, so the adapter is awaited before any test reads
        // it.
        Backend.await(() -> list.getAdapter() != null);
    }

    private View row(int position) {
        // Unwraps the header adapter so that position 0 is the first post.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(position, null, list);
    }

    @Test
    public void theCarsReviewsAreListedAndCanBeOpenedLikedAndAnswered() {
        assertEquals("A4L", backend.last(REVIEWS).params.get("title"));
        assertEquals(3, list.getAdapter().getCount());
        // Position 2 is the second post because position 0 is the header.
        shadowOf(list).performItemClick(2);
        assertEquals("1202", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));

        View first = row(0);
        first.findViewById(R.id.iv_fabulous).performClick();
        // The like count changes on the row at once; the toast shows only after the server
        // answers, hence the wait.
        assertEquals("7", ((TextView) first.findViewById(R.id.tv_fabulous_num)).getText().toString());
        Backend.await(() -> "Liked".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1201", backend.last("/circle/zanPosts.json").params.get("circleId"));

        ((TextView) first.findViewById(R.id.et_comment)).setText("Agreed ");
        // Tapping this icon both opens the post's detail with isItem set and sends the typed
        // comment, whose trailing space is trimmed so the request carries "Agreed".
        first.findViewById(R.id.iv_emoji).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CircleSocietyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getBooleanExtra("isItem", false));
        Backend.await(() -> backend.last("/circle/addComment.json") != null);
        assertEquals("Agreed", backend.last("/circle/addComment.json").params.get("reviewsDesc"));
    }

    @Test
    public void aFailedLoadMoreCanBeRetriedForTheSamePage() {
        PullToRefreshListView pull = activity.findViewById(R.id.lv_my_topiclist);
        // Page 2 fails with code 500; the next pull must ask for page 2 again rather than move on
        // to page 3.
        backend.reply(REVIEWS, "{\"code\":500,\"msg\":\"busy\"}");
        Gestures.pull(pull, false);
        Backend.await(() -> "2".equals(backend.last(REVIEWS).params.get("pageNo")));
        // Clearing the log makes last() report only the retried request.
        backend.clearLog();
        backend.reply(REVIEWS, "{\"code\":0,\"msg\":\"ok\",\"info\":{\"count\":1,\"list\":[{\"id\":\"1203\",\"title\":\"A4L\"}]}}");
        Gestures.pull(pull, false);
        // 4 is the header plus the two first-page posts plus the single post from the retried
        // page.
        Backend.await(() -> list.getAdapter().getCount() == 4);
        assertEquals("2", backend.last(REVIEWS).params.get("pageNo"));
    }

    @Test
    public void aDeletedPostReloadsTheFirstPage() {
        backend.reply(REVIEWS, "{\"code\":0,\"msg\":\"ok\",\"info\":{\"count\":1,\"list\":[{\"id\":\"1203\",\"title\":\"A4L\"}]}}");
        // The same action that CircleSocietyDetailActivityTest expects after a successful delete.
        activity.sendBroadcast(new Intent("com.torviza.ecd.circledeleterefresh"));
        // The list is replaced by page 1, leaving the header and one post, which now sits at
        // position 1.
        Backend.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("1", backend.last(REVIEWS).params.get("pageNo"));
        shadowOf(list).performItemClick(1);
        assertEquals("1203", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
    }
}
