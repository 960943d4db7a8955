/*
 * Checks the car theme screen for themeId th1. setUp opens it and waits until both the horizontal
 * car list and the post RecyclerView have adapters, so each test starts after loading. Tapping a
 * post opens its circle screen at once, while tapping a car first requests detail. Choosing a sort
 * in the popup menu reloads posts from page 1 with a new orderBy, and pulling the list loads the
 * next page with that order and appends it.
 */
package com.torviza.seeyou.ui.car.newcar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.Gestures;
import com.torviza.seeyou.R;
import com.torviza.seeyou.pulltorefresh.library.extras.recyclerview.PullToRefreshRecycleView;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.circle.CircleSocietyDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarNewThemeDetailActivityTest {

    private static final String POSTS = "/carTheme/getPostList.json";
    private BackendServer backend;
    /**
     * The activity and post list are built once in setUp and shared by the test that follows.
     */
    private CarNewThemeDetailActivity activity;
    private RecyclerView posts;

    @Before
    public void setUp() {
        backend = Backend.fresh();
        activity = Robolectric.buildActivity(CarNewThemeDetailActivity.class, new Intent().putExtra("themeId", "th1")).setup().get();
        posts = ((PullToRefreshRecycleView) activity.findViewById(R.id.lv_car_theme)).getRefreshableView();
        AdapterView<?> cars = activity.findViewById(R.id.hor_listview);
        Backend.await(() -> posts.getAdapter() != null && cars.getAdapter() != null);
    }

    private Intent next(Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @SuppressWarnings("unchecked")
    private void tapPost(int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = posts.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(posts, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    @Test
    public void theThemeShowsItsCarsAndPostsAndOpensThem() {
        assertEquals("th1", backend.last("/carTheme/getThemeList.json").params.get("themeId"));
        // With no sort picked, posts are ordered by createDate.
        assertEquals("createDate", backend.last(POSTS).params.get("orderBy"));
        AdapterView<?> cars = activity.findViewById(R.id.hor_listview);
        assertEquals(2, cars.getAdapter().getCount());
        assertEquals(1, posts.getAdapter().getItemCount());

        tapPost(0);
        assertEquals("p1", next(CircleSocietyDetailActivity.class).getStringExtra("id"));

        // Item click with no view and id 0; only position 0 matters here.
        cars.performItemClick(null, 0, 0);
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent circle = next(CircleSocietyDetailActivity.class);
        assertEquals("cm1", circle.getStringExtra("id"));
        // The id cm1 comes from the detail reply, while mCarModelsId is the tapped car cm3.
        assertEquals("cm3", circle.getStringExtra("mCarModelsId"));
    }

    @Test
    public void sortingByViewsStartsAgainFromTheFirstPageAndPullingUpAppends() {
        // The new reply is set before sorting, so a count of two shows the single earlier post was
        // replaced, not added to.
        backend.reply(POSTS, "{\"code\":0,\"msg\":\"ok\",\"info\":{\"list\":[{\"id\":\"p2\"},{\"id\":\"p3\"}]}}");
        activity.findViewById(R.id.ll_screen).performClick();
        // The sort menu is read from the latest popup window.
        ListView menu = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_more);
        shadowOf(menu).performItemClick(1);
        Backend.await(() -> posts.getAdapter().getItemCount() == 2);
        assertEquals("按浏览量", ((TextView) activity.findViewById(R.id.tv_choice)).getText().toString());
        BackendServer.Request sorted = backend.last(POSTS);
        assertEquals("pageview", sorted.params.get("orderBy"));
        // A new sort starts again at pageNo 1.
        assertEquals("1", sorted.params.get("pageNo"));

        backend.reply(POSTS, "{\"code\":0,\"msg\":\"ok\",\"info\":{\"list\":[{\"id\":\"p4\"}]}}");
        Gestures.pull((PullToRefreshRecycleView) activity.findViewById(R.id.lv_car_theme), false);
        // The count going from 2 to 3 shows p4 was appended after p2 and p3; the request asks for
        // page 2 and keeps the pageview order.
        Backend.await(() -> posts.getAdapter().getItemCount() == 3);
        assertEquals("2", backend.last(POSTS).params.get("pageNo"));
        assertEquals("pageview", backend.last(POSTS).params.get("orderBy"));
        // Position 2 is the appended post p4.
        tapPost(2);
        assertEquals("p4", next(CircleSocietyDetailActivity.class).getStringExtra("id"));
    }
}
