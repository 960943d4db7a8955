/*
 * Robolectric tests of LauncherActivity, run against the stub BackendServer with a signed-in user
 * set up in setUp. Every test opens the screen through home(). home() waits for the
 * /user/info.json and /user/extendExpirationTime.json requests and then drains the main looper, so
 * the work posted by those replies runs before the assertions. The tests cover bottom-menu paging,
 * which editor opens for a new post, the campaign box and splash links, adding a friend from a
 * scanned code, and handling of the back key and an expired login. next() reads which activity the
 * screen started.
 */
package com.torviza.seeyou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.circle.CircleSocietyEditActivity;
import com.torviza.seeyou.ui.circle.CircleSocietyEditRadioActivity;
import com.torviza.seeyou.utils.LoginUtils;
import com.torviza.seeyou.utils.SharedPreferencesUtils;
import com.torviza.seeyou.view.ViewPagerCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The home screen of a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    private BackendServer backend;

    /**
     * Sets up the signed-in user and the stored "login_token" before any test builds the screen.
     */
    @Before
    public void setUp() {
        backend = Backend.fresh();
        LoginUtils.getInstance(RuntimeEnvironment.getApplication());
        LoginUtils.updateLoginUser("tok", "13812345678", "pw");
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "login_token", "rong-tok");
    }

    /**
     * Builds and sets up the activity with the given intent, then waits until both startup
     * requests appear in the backend log. It idles the main looper afterwards so callbacks posted
     * by those replies run before the caller asserts.
     */
    private LauncherActivity home(Intent intent) {
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class, intent).setup();
        LauncherActivity home = controller.get();
        Backend.await(() -> backend.last("/user/info.json") != null && backend.last("/user/extendExpirationTime.json") != null);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Returns the class name of the next started activity, or null when none was started, so tests
     * compare screens with no null check of their own.
     */
    private static String next(LauncherActivity home) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void theHomeScreenLoadsTheProfileAndItsTabsAndTitlesFollowThePages() throws Exception {
        LauncherActivity home = home(new Intent());
        // Queries the user marked isLastlogin = 1 until its name is "Ann". A query failure is
        // rethrown as an AssertionError, which fails the test.
        Backend.await(() -> {
            try {
                User user = DBDaoUtils.getHelper(home).getUserDao().queryBuilder().where().eq("isLastlogin", 1).queryForFirst();
                return "Ann".equals(user.getName());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        ViewPagerCompat pager = home.findViewById(R.id.id_viewpager);
        // The pager holds 8 pages. The menu buttons below go to pages 4, 6, 7 and 0, and the title
        // bar changes with each page.
        assertEquals(8, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.circleTitle).getVisibility());

        home.findViewById(R.id.menu_1).performClick();
        assertEquals(4, pager.getCurrentItem());
        assertEquals(View.VISIBLE, home.findViewById(R.id.chattitle).getVisibility());
        home.findViewById(R.id.menu_3).performClick();
        assertEquals(6, pager.getCurrentItem());
        assertEquals(home.getString(R.string.Circle_0010), ((TextView) home.findViewById(R.id.middle_text)).getText().toString());
        home.findViewById(R.id.menu_4).performClick();
        assertEquals(7, pager.getCurrentItem());
        assertEquals(home.getString(R.string.Me_0011), ((TextView) home.findViewById(R.id.middle_text)).getText().toString());
        home.findViewById(R.id.menu_0).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, home.findViewById(R.id.circleTitle).getVisibility());
    }

    @Test
    public void postingPicksTheVideoEditorForItsTopicAndThePlainEditorForOthers() {
        // The stub lists three topics; while "32" is among them, the dialog's ensure button starts
        // CircleSocietyEditRadioActivity with gambitId 32.
        backend.reply("/gambitSeeYou/getCanPublishList.json",
                "{\"code\":0,\"info\":[{\"id\":\"31\",\"name\":\"Road trips\"},{\"id\":\"32\",\"name\":\"Videos\"},{\"id\":\"33\",\"name\":\"Repairs\"}]}");
        LauncherActivity home = home(new Intent());
        home.findViewById(R.id.iv_send_post).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(CircleSocietyEditRadioActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("32", editor.getStringExtra("gambitId"));

        // The second list has no topic 32, so the same steps must start CircleSocietyEditActivity
        // instead.
        backend.reply("/gambitSeeYou/getCanPublishList.json",
                "{\"code\":0,\"info\":[{\"id\":\"31\",\"name\":\"Road trips\"},{\"id\":\"33\",\"name\":\"Repairs\"}]}");
        // Kept so the wait below can tell the new dialog apart from the one already shown.
        android.app.Dialog first = ShadowDialog.getLatestDialog();
        home.findViewById(R.id.iv_send_post).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() != first);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
        assertEquals(CircleSocietyEditActivity.class.getName(), next(home));
    }

    @Test
    public void aSinglePublishableTopicIsPreselectedAndOpensItsEditor() {
        // With one topic in the list, ensure can be pressed without choosing, and topic 31 is
        // passed on as gambitId.
        backend.reply("/gambitSeeYou/getCanPublishList.json", "{\"code\":0,\"info\":[{\"id\":\"31\",\"name\":\"Road trips\"}]}");
        LauncherActivity home = home(new Intent());
        home.findViewById(R.id.iv_send_post).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(CircleSocietyEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("31", editor.getStringExtra("gambitId"));
    }

    @Test
    public void theCampaignBoxShowsAndItsWebLinkOpensInTheCampaignPage() {
        // This reply sets homePage to "hotPage" and showCampaignPage to "Y" and gives an image and
        // a link. The test expects the pager to start on page 1 and the box to appear.
        backend.reply("/user/extendExpirationTime.json", "{\"code\":0,\"info\":{\"homePage\":\"hotPage\",\"showCampaignPage\":\"Y\","
                + "\"imgUrl\":\"http://images.example/ad/box.png\",\"link\":\"http://www.app.example/static/page/box.html\",\"remindList\":[]}}");
        LauncherActivity home = home(new Intent());
        // The box is found as child 4 of the pager's parent, so reordering that layout's children
        // breaks this lookup.
        View box = ((android.view.ViewGroup) home.findViewById(R.id.id_viewpager).getParent()).getChildAt(4);
        Backend.await(() -> box.getVisibility() == View.VISIBLE);
        assertEquals(1, ((ViewPagerCompat) home.findViewById(R.id.id_viewpager)).getCurrentItem());
        box.findViewById(R.id.iv_box_page).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(BoxListActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.app.example/static/page/box.html", page.getStringExtra("h5Url"));
        // Tapping the image has started BoxListActivity with the link in "h5Url", and the box is
        // now hidden.
        assertEquals(View.GONE, box.getVisibility());

        // a web link handed over by the splash opens in the campaign page too
        LauncherActivity linked = home(new Intent().putExtra("splashMlink", "http://www.app.example/static/page/box.html"));
        Intent linkedPage = shadowOf(linked).getNextStartedActivity();
        assertEquals(BoxListActivity.class.getName(), linkedPage.getComponent().getClassName());
        assertEquals("http://www.app.example/static/page/box.html", linkedPage.getStringExtra("h5Url"));
    }

    @Test
    public void aScannedFriendCodeSendsAFriendRequest() {
        LauncherActivity home = home(new Intent());
        home.findViewById(R.id.menu_3).performClick();
        home.findViewById(R.id.contacts_add_person).performClick();
        // The popup is read from the application's shadow; its last item must be the scan entry,
        // which the next assertions confirm by its label.
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        android.view.ViewGroup items = menu.getContentView().findViewById(R.id.layout);
        View scan = items.getChildAt(items.getChildCount() - 1);
        assertEquals(home.getString(R.string.Scan_0109), ((TextView) scan.findViewById(R.id.text)).getText().toString());
        scan.performClick();
        Intent capture = shadowOf(home).getNextStartedActivityForResult().intent;
        Bundle scanned = new Bundle();
        scanned.putString("Str", "u2002");
        // The scan result comes back with result code 2 and the scanned text in the "Str" extra.
        // The screen must send that text as the "id" of /communication/applyAddFriends.json.
        shadowOf(home).receiveResult(capture, 2, new Intent().putExtras(scanned));
        Backend.await(() -> backend.last("/communication/applyAddFriends.json") != null);
        assertEquals("u2002", backend.last("/communication/applyAddFriends.json").params.get("id"));
    }

    @Test
    public void backWarnsBeforeExitingAndAnExpiredLoginReturnsToLogin() {
        LauncherActivity home = home(new Intent());
        // the first back only warns (a second one within 2 s ends the process, which a test cannot do)
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());
        assertEquals(home.getString(R.string.exit_hint_0672), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // Changing the reply before the second home() makes that screen's profile request return
        // code 10002. The screen answers with an alert whose positive button leads to
        // LoginActivity.
        backend.reply("/user/info.json", "{\"code\":10002,\"msg\":\"expired\"}");
        LauncherActivity expired = home(new Intent());
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the button click posted before next() reads the started activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), next(expired));
    }
}
