/*
 * Checks the screen that lists one user's own posts: it opens with a userId extra, loads the first
 * page from the stub backend, fetches the next page when the list is pulled, and hands the same
 * user on to the post search. The backend log is read after each step to see which parameters each
 * list request carried.
 */
package com.torviza.seeyou.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.circle.CircleSearchPostActivity;
import com.torviza.seeyou.ui.circle.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyContactsPostActivityTest {

    @Test
    public void myPostsAreListedPageByPageAndSearchable() {
        BackendServer backend = Backend.fresh();
        Screens.signIn();
        // The userId extra decides whose posts are listed, and the first list request must carry
        // it as findUserId.
        MyContactsPostActivity activity = Robolectric.buildActivity(MyContactsPostActivity.class,
                new Intent().putExtra("userId", "u1001")).setup().get();
        PullToRefreshListView posts = activity.findViewById(R.id.lv_my_topiclist);
        ListView list = posts.getRefreshableView();
        // The adapter is set only once the first page has come back, so every later check waits
        // for it.
        Backend.await(() -> list.getAdapter() != null);
        assertEquals("u1001", backend.last("/circle/findItPostList.json").params.get("findUserId"));
        assertEquals(activity.getString(R.string.MyPost_0232), ((TextView) activity.findViewById(R.id.middle_text)).getText().toString());
        Screens.row(list, R.id.tv_topic_name, "My first road trip");
        Screens.row(list, R.id.tv_topic_name, "Tyre change tips");

        // Pulling with true is expected to fetch the next page: the following list request asks
        // for pageNo 2 and still filters on the same user.
        Screens.pull(posts, true);
        Backend.await(() -> "2".equals(backend.last("/circle/findItPostList.json").params.get("pageNo")));
        assertEquals("u1001", backend.last("/circle/findItPostList.json").params.get("findUserId"));

        // The right title button opens the search limited to this user's own posts, passing
        // postType "myPost" and the same userId.
        activity.findViewById(R.id.right_btn_layout).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(CircleSearchPostActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("myPost", search.getStringExtra("postType"));
        assertEquals("u1001", search.getStringExtra("userId"));
    }
}
