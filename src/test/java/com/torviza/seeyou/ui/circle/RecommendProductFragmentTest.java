/*
 * Checks the recommended-posts grid on the home screen: its cards, likes, paging and banner links.
 * The grid helper finds RecommendProductFragment and waits for four adapter items, and the banner
 * is the first child of the list, ahead of the post cards. A like sends zanPosts and, for a post
 * not already liked, raises the count and swaps the icon. A pull-up loads the next page, a
 * pull-down starts again at page 1, and a banner link opens either the keyword waterfall or a
 * single post.
 */
package com.torviza.seeyou.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.pulltorefresh.library.extras.recyclerview.PullToRefreshRecycleView;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecommendProductFragmentTest {

    /**
     * Every test goes through this helper first, so each one starts with the first page already
     * shown.
     */
    private static PullToRefreshRecycleView grid(LauncherActivity home) {
        RecommendProductFragment recommend = Screens.fragment(home, RecommendProductFragment.class);
        PullToRefreshRecycleView grid = recommend.getView().findViewById(R.id.recycle_view);
        RecyclerView list = grid.getRefreshableView();
        // The four items are the banner plus the three posts of the first page; later counts in
        // this class follow the same banner-plus-posts sum.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        return grid;
    }

    @Test
    public void theRecommendedGridShowsPostsAndTakesLikes() {
        BackendServer backend = Backend.fresh();
        LauncherActivity home = Screens.home();
        RecyclerView list = grid(home).getRefreshableView();
        assertEquals("1", backend.last("/circle/getSystemPromotionPosts.json").params.get("pageNo"));
        View card = Screens.row(list, R.id.item_list_tv_name, "Coastal road, 300 km in one day");
        assertEquals("Lin", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("12", ((TextView) card.findViewById(R.id.tv_zan_num)).getText().toString());

        card.findViewById(R.id.iv_zan).performClick();
        Backend.await(() -> backend.last("/circle/zanPosts.json") != null);
        assertEquals("1001", backend.last("/circle/zanPosts.json").params.get("circleId"));
        // The count goes from 12 to 13, and the icon switches to the pressed drawable, once the
        // like request has been sent.
        assertEquals("13", ((TextView) card.findViewById(R.id.tv_zan_num)).getText().toString());
        assertEquals(R.drawable.icon_zan_press, shadowOf(((ImageView) card.findViewById(R.id.iv_zan)).getDrawable()).getCreatedFromResId());
        assertEquals(home.getString(R.string.LikeSuccess_0025), ShadowToast.getTextOfLatestToast());

        shadowOf(home).clearNextStartedActivities();
        card.findViewById(R.id.item_list_tv_name).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(CircleSocietyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("id"));
    }

    @Test
    public void aLikeOnAPostAlreadyLikedKeepsItsCount() {
        BackendServer backend = Backend.fresh();
        LauncherActivity home = Screens.home();
        RecyclerView list = grid(home).getRefreshableView();
        View card = Screens.row(list, R.id.item_list_tv_name, "Which dash cam do you use?");
        assertEquals("3", ((TextView) card.findViewById(R.id.tv_zan_num)).getText().toString());
        // The like request is still sent for this post, but its count stays at 3 because it was
        // already liked.
        card.findViewById(R.id.iv_zan).performClick();
        Backend.await(() -> backend.last("/circle/zanPosts.json") != null);
        assertEquals("3", ((TextView) card.findViewById(R.id.tv_zan_num)).getText().toString());
    }

    @Test
    public void theGridPagesOnPullingUpAndStartsAgainOnPullingDown() {
        BackendServer backend = Backend.fresh();
        LauncherActivity home = Screens.home();
        PullToRefreshRecycleView grid = grid(home);
        RecyclerView list = grid.getRefreshableView();
        // From here on, every page of the listing is answered with one post, Night drive.
        backend.reply("/circle/getSystemPromotionPosts.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"list\":["
                + "{\"id\":\"1010\",\"nickName\":\"Zhou\",\"title\":\"Night drive\",\"zanNum\":0}]}}");
        // A pull-up appends the next page: 4 items plus the one new post make 5, requested as
        // pageNo 2.
        Screens.pull(grid, true);
        Backend.await(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("2", backend.last("/circle/getSystemPromotionPosts.json").params.get("pageNo"));
        Screens.row(list, R.id.item_list_tv_name, "Night drive");

        // A pull-down replaces the list with page 1, which now gets the same one-post reply, so
        // the banner plus one card make 2.
        Screens.pull(grid, false);
        Backend.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("1", backend.last("/circle/getSystemPromotionPosts.json").params.get("pageNo"));
    }

    @Test
    public void aBannerOfKeywordsOpensTheWaterfallOfMatchingPosts() {
        BackendServer backend = Backend.fresh();
        // The link carries only postKeyWords, and its value, dash cam, reaches the waterfall as
        // the KeyWords extra.
        backend.reply("/banner/getlist.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"list\":["
                + "{\"name\":\"Dash cams\",\"imgUrl\":\"http://images.example/circle/banner1.png\",\"link\":\"postKeyWords=dash cam\"}]}}");
        LauncherActivity home = Screens.home();
        RecyclerView list = grid(home).getRefreshableView();
        // Finding a card lays the list out first, so getChildAt(0) below returns the banner that
        // has been laid out.
        Screens.row(list, R.id.item_list_tv_name, "Coastal road, 300 km in one day");
        View banner = list.getChildAt(0);
        assertEquals("Dash cams", ((TextView) banner.findViewById(R.id.tvTitle)).getText().toString());
        // With a single banner, llContainer has no children.
        assertEquals(0, ((LinearLayout) banner.findViewById(R.id.llContainer)).getChildCount());
        ViewPager pager = banner.findViewById(R.id.view_pager);
        shadowOf(home).clearNextStartedActivities();
        // Clicking the first pager page counts as clicking the banner, and the started intent is
        // read from the home activity.
        pager.getChildAt(0).performClick();
        Intent waterfall = shadowOf(home).getNextStartedActivity();
        assertEquals(StaggeredGridPostActivity.class.getName(), waterfall.getComponent().getClassName());
        assertEquals("dash cam", waterfall.getStringExtra("KeyWords"));
    }

    @Test
    public void aBannerLinkWithTheIdAfterAnotherParameterOpensThatPost() {
        BackendServer backend = Backend.fresh();
        // Here postId follows another parameter after an ampersand, so the id is found even when
        // it is not first in the link.
        backend.reply("/banner/getlist.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"list\":["
                + "{\"name\":\"Dash cams\",\"imgUrl\":\"http://images.example/circle/banner1.png\",\"link\":\"from=banner&postId=1002\"}]}}");
        LauncherActivity home = Screens.home();
        RecyclerView list = grid(home).getRefreshableView();
        Screens.row(list, R.id.item_list_tv_name, "Coastal road, 300 km in one day");
        ViewPager pager = list.getChildAt(0).findViewById(R.id.view_pager);
        shadowOf(home).clearNextStartedActivities();
        pager.getChildAt(0).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(CircleSocietyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", detail.getStringExtra("id"));
    }
}
