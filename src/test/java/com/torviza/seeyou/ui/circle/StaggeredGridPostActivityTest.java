/*
 * Robolectric test for the waterfall grid of posts found by a keyword. A single test walks the
 * screen through its whole lifecycle. It opens the grid with a `KeyWords` extra and checks the
 * search request. It then finds a card by its title, likes it, and opens it. Last, it pulls up to
 * append page 2 and pulls down to reload page 1, checking the grid's item count after each pull.
 */
package com.torviza.seeyou.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.pulltorefresh.library.extras.recyclerview.PullToRefreshRecycleView;
import com.torviza.seeyou.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StaggeredGridPostActivityTest {

    @Test
    public void theWaterfallListsPostsOfTheKeywordsPageByPageAndTakesLikes() {
        BackendServer backend = Backend.fresh();
        Screens.signIn();
        // The `KeyWords` extra is what the screen sends as the `title` parameter of every search,
        // first page and later pages alike.
        StaggeredGridPostActivity activity = Robolectric.buildActivity(StaggeredGridPostActivity.class,
                new Intent().putExtra("KeyWords", "dash cam")).setup().get();
        PullToRefreshRecycleView grid = activity.findViewById(R.id.recycle_view);
        RecyclerView list = grid.getRefreshableView();
        // Three cards is the size of the stub's first page for this search.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        BackendServer.Request search = backend.last("/circle/findHotList.json");
        assertEquals("dash cam", search.params.get("title"));
        assertEquals("1", search.params.get("pageNo"));
        // `Screens.row` finds the grid child whose title view shows this text, so the later clicks
        // act on that one card.
        View card = Screens.row(list, R.id.item_list_tv_name, "Which dash cam do you use?");
        assertEquals("Mei", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());

        // Tapping the like icon sends the card's post id as `circleId`, here 1002.
        card.findViewById(R.id.iv_zan).performClick();
        Backend.await(() -> backend.last("/circle/zanPosts.json") != null);
        assertEquals("1002", backend.last("/circle/zanPosts.json").params.get("circleId"));

        // Tapping the title opens the post, passing the same id as the `id` extra.
        card.findViewById(R.id.item_list_tv_name).performClick();
        assertEquals("1002", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));

        // After this call the stub answers the search path with a single post, 1010.
        backend.reply("/circle/findHotList.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"list\":["
                + "{\"id\":\"1010\",\"nickName\":\"Zhou\",\"title\":\"Night drive\",\"zanNum\":0}]}}");
        // The `true` argument pulls to load more. The grid grows from 3 to 4 and `pageNo` goes to
        // 2, with the keyword still sent.
        Screens.pull(grid, true);
        Backend.await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("2", backend.last("/circle/findHotList.json").params.get("pageNo"));
        assertEquals("dash cam", backend.last("/circle/findHotList.json").params.get("title"));
        // The `false` argument pulls to refresh. Page 1 is requested again, and the stub still
        // answers with the one-post reply, so the grid drops to a single card.
        Screens.pull(grid, false);
        Backend.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("1", backend.last("/circle/findHotList.json").params.get("pageNo"));
    }
}
