/*
 * Covers where the splash screen leads. splashAfterTheAd builds SplashActivity and waits until the
 * advert has been requested and its layout is shown. next() reads the class of the next intent the
 * splash started, and markGuideSeen writes the preference that skips the guide. The tests then
 * advance the main looper's clock to run the countdown, or click skip or the ad image. They check
 * which screen opens and which extras it carries.
 */
package com.torviza.seeyou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.utils.LoginUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The splash routes by what the device holds: first start, no login, a stored login. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * Replaced in setUp for each test, so replies set by one test do not reach another.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = Backend.fresh();
    }

    private SplashActivity splashAfterTheAd() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Backend.await(() -> backend.last("/user/getAdvertisingPage.json") != null
                && splash.findViewById(R.id.rl_show_ad).isShown());
        return splash;
    }

    private static String next(SplashActivity splash) {
        Intent intent = shadowOf(splash).getNextStartedActivity();
        // Returns null when nothing was started. Because each call takes the intent off the queue,
        // the next call sees only a later start.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void markGuideSeen() {
        // Stores false under already_started_guide. The first test shows the guide leaves this key
        // false, so false is the value that means the guide was already seen.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("already_started_guide", false).commit();
    }

    @Test
    public void aFirstStartShowsTheAdThenTheGuideWhoseLastPageOpensLogin() {
        SplashActivity splash = splashAfterTheAd();
        // The countdown shows 3. After 2 s nothing has opened, and by 4 s in total the guide has,
        // so the switch happens between those two points.
        assertEquals("3", ((android.widget.TextView) splash.findViewById(R.id.tv_time)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(next(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(GuideActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_viewpager);
        // The guide has four pages, so index 3 is the last one.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View enter = null;
        // A ViewPager keeps the pages next to the current one as children too. The loop therefore
        // keeps a visible enter button, which the test expects to be the last page's.
        for (int i = 0; i < pager.getChildCount(); i++) {
            android.view.View button = pager.getChildAt(i).findViewById(R.id.guide_item_button);
            if (button.getVisibility() == android.view.View.VISIBLE) {
                enter = button;
            }
        }
        enter.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // Reading with a default of true makes sure the guide itself wrote false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(guide).getBoolean("already_started_guide", true));
    }

    @Test
    public void withoutALoginTheSkipButtonOpensLogin() {
        markGuideSeen();
        SplashActivity splash = splashAfterTheAd();
        splash.findViewById(R.id.ll_skip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), next(splash));
        // Four more seconds covers the whole countdown seen in the first test, so a second start
        // here would come from the countdown still running after skip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull("the countdown does not open a second screen", next(splash));
    }

    @Test
    public void aStoredLoginGoesHomeAndATappedAdHandsItsLinkOn() {
        markGuideSeen();
        LoginUtils.getInstance(RuntimeEnvironment.getApplication());
        LoginUtils.updateLoginUser("tok", "13800000000", "pw");
        SplashActivity splash = splashAfterTheAd();
        // With a stored login, a tap on the ad opens LauncherActivity instead of the login screen.
        // The default reply's full link is handed over as splashMlink.
        splash.findViewById(R.id.iv_ad_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("http://www.app.example/static/page/campaign.html", home.getStringExtra("splashMlink"));
    }

    @Test
    public void aTappedAdCardLinkHandsOnTheUserIdAfterItsMarker() {
        markGuideSeen();
        LoginUtils.getInstance(RuntimeEnvironment.getApplication());
        LoginUtils.updateLoginUser("tok", "13800000000", "pw");
        // This link starts with "card" and ends in userId=42. Only the value after the userId=
        // marker, "42", is expected in the splashUserId extra.
        backend.reply("/user/getAdvertisingPage.json", "{\"code\":0,\"msg\":\"ok\",\"info\":"
                + "{\"imgUrl\":\"http://images.example/ad/splash.png\",\"link\":\"card?from=ad&userId=42\"}}");
        SplashActivity splash = splashAfterTheAd();
        splash.findViewById(R.id.iv_ad_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("42", home.getStringExtra("splashUserId"));
    }
}
