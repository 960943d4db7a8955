/*
 * Tests the post detail screen: loading a post with its comments, the back key inside its web
 * view, comments and replies, likes, picture viewing, the right-hand menu, and the likers list.
 * open signs in, builds the screen for post 1001, and waits until both the comments adapter and
 * the title text are filled. Tests that need another state of the post stub the detail endpoint
 * with DETAIL filled by String.format. menu opens the popup and returns its entry texts in order;
 * choose then taps one entry in the latest popup, so menu must run first.
 */
package com.torviza.seeyou.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.ContactsPersonActivity;
import com.torviza.seeyou.ui.ZanListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CircleSocietyDetailActivityTest {

    /**
     * The format arguments are, in order, userId, loginName, zanNum and ownerZan; ownerZan "Y" or
     * "N" tells whether the viewer has liked the post. Doubled percent signs become single ones
     * after formatting, so the text stays percent-encoded.
     */
    static final String DETAIL = "{\"code\":0,\"msg\":\"ok\",\"info\":{\"id\":\"1001\",\"userId\":\"%s\",\"loginName\":\"%s\","
            + "\"nickName\":\"Lin\",\"sex\":0,\"title\":\"Coastal road\",\"text\":\"%%3Cp%%3EHello%%3C%%2Fp%%3E\",\"name\":\"Road trips\","
            + "\"gambitId\":\"31\",\"pageview\":\"321\",\"zanNum\":\"%s\",\"reviewsNum\":\"2\",\"ownerZan\":\"%s\",\"addr\":\"Nanshan\"}}";

    @After
    public void tearDown() {
        // The share test sets this property to pick a platform; clearing it keeps later tests on
        // the default platform.
        System.clearProperty("sharesdk.share.platform");
    }

    private static CircleSocietyDetailActivity open(BackendServer backend) {
        Screens.signIn();
        CircleSocietyDetailActivity activity = Robolectric.buildActivity(CircleSocietyDetailActivity.class,
                new Intent().putExtra("id", "1001")).setup().get();
        ListView comments = activity.findViewById(R.id.lv_comment);
        // Detail and comments load separately and asynchronously, so both are awaited before a
        // test reads the screen.
        Backend.await(() -> comments.getAdapter() != null && ((TextView) activity.findViewById(R.id.tv_titleview)).length() > 0);
        return activity;
    }

    private static List<String> menu(CircleSocietyDetailActivity activity) {
        activity.findViewById(R.id.right_btn_layout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails early if the right button did not open the popup.
        assertTrue(popup.isShowing());
        ViewGroup items = popup.getContentView().findViewById(R.id.layout);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            texts.add(((TextView) items.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        return texts;
    }

    private static void choose(String entry) {
        // Reads the most recent popup, so this works only after menu has shown it.
        ViewGroup items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (entry.equals(((TextView) items.getChildAt(i).findViewById(R.id.text)).getText().toString())) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        // Fails the test instead of silently tapping nothing when the entry is missing.
        throw new AssertionError("no entry " + entry);
    }

    @Test
    public void aPostIsShownWithItsCommentsAndCountedAsViewed() {
        BackendServer backend = Backend.fresh();
        CircleSocietyDetailActivity activity = open(backend);
        // Opening the post records a view, fetches the detail, and fetches the first page of
        // comments.
        assertEquals("1001", backend.last("/circle/addBrowse.json").params.get("postsId"));
        assertEquals("1001", backend.last("/circle/getPostDetail.json").params.get("postsId"));
        assertEquals("1", backend.last("/circle/getCommentList.json").params.get("pageNo"));
        assertEquals("Coastal road, 300 km in one day", ((TextView) activity.findViewById(R.id.tv_titleview)).getText().toString());
        assertEquals("Lin", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        // The view count text is built from the detail's pageview.
        assertEquals("Viewed 321次", ((TextView) activity.findViewById(R.id.touch_num)).getText().toString());
        assertEquals("12", ((TextView) activity.findViewById(R.id.tv_zan_number)).getText().toString());
        assertEquals("Nanshan, Shenzhen", ((TextView) activity.findViewById(R.id.addr)).getText().toString());
        assertEquals("Road trips", ((TextView) activity.findViewById(R.id.middle_text)).getText().toString());
        // The post body is rendered in the web view, and its HTML must hold both the text and the
        // image address.
        String page = shadowOf((WebView) activity.findViewById(R.id.editor)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("Left at six, back by dinner."));
        assertTrue(page.contains("http://images.example/circle/p1001a.png"));
        ListView comments = activity.findViewById(R.id.lv_comment);
        View mei = Screens.row(comments, R.id.name, "Mei");
        assertEquals("Great photos!", ((TextView) mei.findViewById(R.id.text)).getText().toString());
        // The first comment is shown as floor 1F.
        assertEquals("1F", ((TextView) mei.findViewById(R.id.floor)).getText().toString());
    }

    @Test
    public void oneBackPressInAnOpenedLinkStepsBackOnce() {
        CircleSocietyDetailActivity activity = open(Backend.fresh());
        WebView page = activity.findViewById(R.id.editor);
        // Two history entries let goBack succeed, so the back key must step back in the page
        // rather than close the screen.
        shadowOf(page).pushEntryToHistory("http://links.example/a");
        shadowOf(page).pushEntryToHistory("http://links.example/b");
        int before = shadowOf(page).getGoBackInvocations();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Key down and key up together make one press, and must call goBack exactly once.
        assertEquals(before + 1, shadowOf(page).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void commentsAndRepliesAreSentButNotEmptyOnes() {
        BackendServer backend = Backend.fresh();
        CircleSocietyDetailActivity activity = open(backend);
        EditText input = activity.findViewById(R.id.ed_comment);
        KeyEvent enter = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
        // The Enter key sends the comment from the input box.
        input.dispatchKeyEvent(enter);
        // Empty input gives this toast and sends no comment.
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last("/circle/addComment.json"));

        input.setText("Nice trip");
        // Cleared so that the awaited comment-list request is the reload that follows this
        // comment.
        backend.clearLog();
        input.dispatchKeyEvent(enter);
        Backend.await(() -> backend.last("/circle/getCommentList.json") != null);
        BackendServer.Request comment = backend.last("/circle/addComment.json");
        assertEquals("1001", comment.params.get("circleId"));
        assertEquals("Nice trip", comment.params.get("reviewsDesc"));
        // A plain comment has no reply target.
        assertNull(comment.params.get("replyUserId"));
        // The input is emptied after sending.
        assertEquals("", input.getText().toString());

        Screens.row((ListView) activity.findViewById(R.id.lv_comment), R.id.name, "Mei").findViewById(R.id.tv_reply).performClick();
        // Tapping reply on Mei's comment prefills the box with a reply prefix naming her.
        assertEquals("Reply  @Mei ", input.getText().toString());
        input.append("thanks!");
        input.dispatchKeyEvent(enter);
        Backend.await(() -> "Reply  @Mei thanks!".equals(backend.last("/circle/addComment.json").params.get("reviewsDesc")));
        // The reply carries the id of the commenter being answered.
        assertEquals("u2002", backend.last("/circle/addComment.json").params.get("replyUserId"));
    }

    @Test
    public void aLikeTogglesAsTheServerCountsIt() {
        BackendServer backend = Backend.fresh();
        CircleSocietyDetailActivity activity = open(backend);
        TextView count = activity.findViewById(R.id.tv_zan_number);
        ImageView icon = activity.findViewById(R.id.iv_agree);
        // The like is followed by a fresh detail fetch, and the count and icon are taken from that
        // reply.
        backend.reply("/circle/getPostDetail.json", String.format(DETAIL, "u2001", "13800002001", "13", "Y"));
        activity.findViewById(R.id.ll_zan_view).performClick();
        Backend.await(() -> "13".equals(count.getText().toString()));
        assertEquals("1001", backend.last("/circle/zanPosts.json").params.get("circleId"));
        // ownerZan "Y" shows the pressed icon.
        assertEquals(R.drawable.icon_zan_press, shadowOf(icon.getDrawable()).getCreatedFromResId());

        backend.reply("/circle/getPostDetail.json", String.format(DETAIL, "u2001", "13800002001", "12", "N"));
        activity.findViewById(R.id.ll_zan_view).performClick();
        Backend.await(() -> "12".equals(count.getText().toString()));
        // With ownerZan "N" and a count of 12, the like is undone and the normal icon returns.
        assertEquals(R.drawable.icon_zan_normal, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void afterALikeEachPictureOfThePostOpensOnce() {
        BackendServer backend = Backend.fresh();
        CircleSocietyDetailActivity activity = open(backend);
        // Cleared so that the wait below sees the detail fetch that follows the like.
        backend.clearLog();
        activity.findViewById(R.id.ll_zan_view).performClick();
        Backend.await(() -> backend.last("/circle/getPostDetail.json") != null);
        // Calls the screen's JavaScript bridge method directly with the post's image address.
        activity.jsInvokeJava("http://images.example/circle/p1001a.png");
        Intent pictures = shadowOf(activity).getNextStartedActivity();
        assertEquals(0, pictures.getIntExtra("ITEM", -1));
        // The picture list holds the single image once, even after the detail was loaded a second
        // time, and the tapped picture is at index 0.
        assertEquals(1, pictures.getStringArrayListExtra("imgList").size());
    }

    @Test
    public void aTapOnTheAddressOfAPostThatHasNotArrivedDoesNothing() {
        BackendServer backend = Backend.fresh();
        // The detail fails, so the screen never holds a post.
        backend.reply("/circle/getPostDetail.json", "{\"code\":500,\"msg\":\"busy\"}");
        Screens.signIn();
        CircleSocietyDetailActivity activity = Robolectric.buildActivity(CircleSocietyDetailActivity.class,
                new Intent().putExtra("id", "1001")).setup().get();
        Backend.await(() -> backend.last("/circle/getPostDetail.json") != null);
        activity.findViewById(R.id.addr).performClick();
        // With no post loaded, the address tap starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void oneDeletesOnlyOnesOwnPost() {
        BackendServer backend = Backend.fresh();
        CircleSocietyDetailActivity others = open(backend);
        List<String> entries = menu(others);
        // For a post by someone else, the menu offers Report in second place and no Delete.
        assertEquals("Details", entries.get(0));
        assertEquals("Report", entries.get(1));
        assertFalse(entries.contains("Delete"));
        choose("Report");
        Intent report = shadowOf(others).getNextStartedActivity();
        assertEquals(ComplainActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("1001", report.getStringExtra("id"));

        // A detail whose userId is u1001 turns the menu's second entry into Delete.
        backend.reply("/circle/getPostDetail.json", String.format(DETAIL, "u1001", "13812345678", "12", "N"));
        CircleSocietyDetailActivity mine = open(backend);
        assertEquals("Delete", menu(mine).get(1));
        choose("Delete");
        // The delete request goes out when the dialog is confirmed, so it gets this failing reply.
        backend.reply("/circle/delete.json", "{\"code\":500,\"msg\":\"busy\"}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> backend.last("/circle/delete.json") != null);
        // A failed delete keeps the screen open and sends no broadcast.
        assertFalse(mine.isFinishing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());

        backend.clearLog();
        backend.reply("/circle/delete.json", "{\"code\":0,\"msg\":\"ok\"}");
        menu(mine);
        choose("Delete");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> backend.last("/circle/delete.json") != null);
        assertEquals("1001", backend.last("/circle/delete.json").params.get("id"));
        // A successful delete closes the screen and broadcasts an action that list screens reload
        // on.
        assertTrue(mine.isFinishing());
        Intent refresh = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        // The same action that CarPostEvaluateActivityTest sends to make its list reload page 1.
        assertEquals("com.torviza.ecd.circledeleterefresh", refresh.getAction());
    }

    @Test
    public void aSharedPostIsReportedWithThePlatformAndItsLinkCanBeCopied() {
        BackendServer backend = Backend.fresh();
        CircleSocietyDetailActivity activity = open(backend);
        menu(activity);
        choose("Share");
        // Share asks for the post's share page and then reports the share; the report is awaited
        // because it comes last.
        Backend.await(() -> backend.last("/parseHtml/shareCallback.json") != null);
        assertEquals("1001", backend.last("/parseHtml/shareHtmlForSee.json").params.get("circleId"));
        assertEquals("1001", backend.last("/parseHtml/shareCallback.json").params.get("circleId"));
        // With no platform property set, the share is reported with this mode.
        assertEquals("qqFriend", backend.last("/parseHtml/shareCallback.json").params.get("shareMode"));

        System.setProperty("sharesdk.share.platform", "WechatMoments");
        menu(activity);
        choose("Share");
        // The moments platform is reported with its own mode value.
        Backend.await(() -> "weichat".equals(backend.last("/parseHtml/shareCallback.json").params.get("shareMode")));

        menu(activity);
        choose("Copy link");
        // Copy link puts the post's share page address, with the post id as its query, on the
        // clipboard and confirms with a toast.
        Backend.await(() -> "复制成功".equals(ShadowToast.getTextOfLatestToast()));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://static.appsite.example/web/sharePage/post.html?id=1001", clipboard.getText().toString());

        menu(activity);
        choose("Send to friends");
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectFriendOrGroupActivity.class.getName(), send.getComponent().getClassName());
        // Sending to friends passes the post id as "postid".
        assertEquals("1001", send.getStringExtra("postid"));
    }

    @Test
    public void theLikersAreListedAndOpenTheirProfiles() {
        BackendServer backend = Backend.fresh();
        CircleSocietyDetailActivity activity = open(backend);
        activity.findViewById(R.id.ll_zan_person).performClick();
        Intent likers = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZanListActivity.class.getName(), likers.getComponent().getClassName());
        // The likers screen is built from the intent that the detail screen started.
        ZanListActivity list = Robolectric.buildActivity(ZanListActivity.class, likers).setup().get();
        com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView people = list.findViewById(R.id.lv_zanList);
        Backend.await(() -> people.getRefreshableView().getAdapter() != null);
        assertEquals("1001", backend.last("/circle/getSupportList.json").params.get("postId"));
        // A liker's signature is shown in the addr field.
        assertEquals("Weekend driver", ((TextView) Screens.row(people.getRefreshableView(), R.id.tv_name, "Mei").findViewById(R.id.addr)).getText().toString());
        View chen = Screens.row(people.getRefreshableView(), R.id.tv_name, "Chen");
        // A liker with no signature gets a fixed default text.
        assertEquals("这家伙很懒，什么都没写!", ((TextView) chen.findViewById(R.id.addr)).getText().toString());
        ListView rows = people.getRefreshableView();
        // The list position is the child index plus the first visible position, which is what
        // performItemClick expects.
        shadowOf(rows).performItemClick(rows.indexOfChild(chen) + rows.getFirstVisiblePosition());
        Intent profile = shadowOf(list).getNextStartedActivity();
        assertEquals(ContactsPersonActivity.class.getName(), profile.getComponent().getClassName());
        // Tapping a liker opens that user's profile by id.
        assertEquals("u2003", profile.getStringExtra("userId"));

        // the next page holds no one new
        Screens.pull(people, true);
        Backend.await(() -> "2".equals(backend.last("/circle/getSupportList.json").params.get("pageNo")));
        // The toast text comes from the screen's own string resource, so it is compared through
        // getString.
        Backend.await(() -> list.getString(R.string.Nomore_0639).equals(ShadowToast.getTextOfLatestToast()));
    }
}
