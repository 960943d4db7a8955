/*
 * Drives the me tab inside the launcher against a stub backend and checks where each tap leads.
 * Before each test setUp signs a user in and stores a login token; open() builds a fresh launcher,
 * switches to the tab and waits for the profile, and click() and opens() report the intent a
 * single tap starts. scan() renders a QR image, passes it through the capture screen by two system
 * properties and feeds the scan result back to the launcher. Tests steer the tab by queueing
 * backend replies or setting preferences before they call open().
 */
package com.torviza.seeyou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dtr.zxing.activity.CaptureActivity;
import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.common.EncodingHandler;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.YTX.WindowLoginActivity;
import com.torviza.seeyou.ui.car.lovecar.MyLoveCarActivity;
import com.torviza.seeyou.ui.merchant.MerchantAuthenticationActivity;
import com.torviza.seeyou.ui.merchant.MerchantCentreActivity;
import com.torviza.seeyou.ui.modelsandskills.CarsSkillsActivity;
import com.torviza.seeyou.ui.netcar.driverinfo.LoveCarOwnerActivity;
import com.torviza.seeyou.ui.userinfo.MyTaskCenterActivity;
import com.torviza.seeyou.ui.wallet.MyWalletActivity;
import com.torviza.seeyou.ui.wallet.PaymentInputActivity;
import com.torviza.seeyou.ui.wallet.ReceiptInputActivity;
import com.torviza.seeyou.ui.wallet.card_bag.MyCardBagActivity;
import com.torviza.seeyou.utils.LoginUtils;
import com.torviza.seeyou.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The "me" tab of the home screen: profile, entries, version check, log out and the scanner. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalCenterFragmentTest {

    /**
     * Prefix the tab puts in front of scanned payment text; the expected extras are this prefix
     * followed by the raw scanned text.
     */
    private static final String PAGE = "http://www.vendor.example/static/page/cnldownload.html?";

    private BackendServer backend;
    /**
     * Both home and me are replaced on every open(), so after a second open() only the new screen
     * is checked.
     */
    private LauncherActivity home;
    private View me;

    @Before
    public void setUp() {
        backend = Backend.fresh();
        // LoginUtils gets its instance from the application before updateLoginUser stores the
        // token, phone and password the tab reads.
        LoginUtils.getInstance(RuntimeEnvironment.getApplication());
        LoginUtils.updateLoginUser("tok", "13812345678", "pw");
        // The log-out test later checks that this preference has been removed.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "login_token", "rc-token");
    }

    @After
    public void tearDown() {
        // scan() sets these as process-wide system properties, so they are cleared after each test
        // to keep a stale image or result from reaching the next one.
        System.clearProperty("scan.image");
        System.clearProperty("scan.result");
    }

    private void open() {
        home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // menu_4 switches the launcher to the me tab; the fragment is then found by type among all
        // the launcher's fragments.
        home.findViewById(R.id.menu_4).performClick();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PersonalCenterFragment) {
                me = fragment.getView();
            }
        }
        TextView name = me.findViewById(R.id.tv_nick_name);
        // The nickname appears only after the user info reply arrives, so this wait marks the tab
        // as loaded.
        Backend.await(() -> "Ann".equals(name.getText().toString()));
        // The launcher may start activities while it starts; draining the queue leaves click() to
        // see only what its own tap started.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drop what the home screen opened while starting
        }
    }

    private Intent click(int id) {
        me.findViewById(id).performClick();
        // Returns null when the tap starts nothing, as the wallet entry shows.
        return shadowOf(home).getNextStartedActivity();
    }

    private String opens(int id) {
        return click(id).getComponent().getClassName();
    }

    /** Scans a QR code holding text with the me tab's scanner; returns what the tab opens. */
    private Intent scan(String text, boolean pcLogin) throws Exception {
        // A real PNG file is written so the capture screen has a decodable image of the code text.
        File image = File.createTempFile("code", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            EncodingHandler.createQRCode(text, 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("scan.image", image.getPath());
        // "1002" marks a PC-login scan and "1001" any other; the tab picks the follow-up screen
        // from this result.
        System.setProperty("scan.result", pcLogin ? "1002" : "1001");
        Intent camera = click(R.id.my_saoyisao);
        assertEquals(CaptureActivity.class.getName(), camera.getComponent().getClassName());
        // Only create() is run; the result it sets is then given to the launcher with
        // receiveResult, as a return from the scanner would be.
        Activity scanner = Robolectric.buildActivity(CaptureActivity.class, camera).create().get();
        shadowOf(home).receiveResult(camera, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void theProfileIsShownAndEachEntryOpensItsScreen() {
        open();
        // The invite line joins the localized label, a full-width colon and the code from the user
        // info.
        assertEquals(home.getString(R.string.InvitationCode_0070) + "：INV9", ((TextView) me.findViewById(R.id.tv_inviteCode)).getText().toString());
        assertEquals("V1.0", ((TextView) me.findViewById(R.id.vision_contact)).getText().toString());
        assertEquals(View.GONE, me.findViewById(R.id.my_trace).getVisibility());

        Intent profile = click(R.id.head_image);
        assertEquals(ContactsPersonActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("u1001", profile.getStringExtra("userId"));
        assertEquals("reviseInfo", profile.getStringExtra("reviseInfo"));
        assertEquals("u1001", click(R.id.person_data).getStringExtra("userId"));
        Intent posts = click(R.id.my_post);
        assertEquals(MyContactsPostActivity.class.getName(), posts.getComponent().getClassName());
        assertEquals("u1001", posts.getStringExtra("userId"));
        assertEquals(MyTaskCenterActivity.class.getName(), opens(R.id.rl_my_task));
        assertEquals(BoxListActivity.class.getName(), opens(R.id.rl_my_action_h5));
        assertEquals(MyLoveCarActivity.class.getName(), opens(R.id.rl_my_newcar));
        assertEquals(LoveCarOwnerActivity.class.getName(), opens(R.id.rl_lovecar));
        // The wallet entry starts no activity, so click() returns null.
        assertNull(click(R.id.rl_my_money_wallet));
        assertEquals(MyWalletActivity.class.getName(), opens(R.id.rl_my_money_assets));
        assertEquals(MyCardBagActivity.class.getName(), opens(R.id.rl_my_card));
        assertEquals(MerchantAuthenticationActivity.class.getName(), opens(R.id.rl_my_merchant_centre));
        assertEquals(DriveRePlayActivity.class.getName(), opens(R.id.my_radio));
        assertEquals(CarsSkillsActivity.class.getName(), opens(R.id.zhuanye_jishi));
        assertEquals(SecretActivity.class.getName(), opens(R.id.siren));
        assertEquals(AboutActivity.class.getName(), opens(R.id.about));
        Intent qr = click(R.id.zxing);
        assertEquals(ZxingMyActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals("u1001", qr.getStringExtra("Str"));
        assertEquals("Ann", qr.getStringExtra("NickName"));
    }

    @Test
    public void aMerchantOpensTheCentreAndCountry65HidesTheMoneyEntries() {
        // A merchantId in the user info makes the merchant entry open the centre instead of the
        // authentication screen.
        backend.reply("/user/info.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"user\":{\"id\":\"u1001\",\"nickName\":\"Ann\",\"merchantId\":\"m-301\"}}}");
        open();
        assertEquals(View.VISIBLE, me.findViewById(R.id.rl_my_money_assets).getVisibility());
        assertEquals(MerchantCentreActivity.class.getName(), opens(R.id.rl_my_merchant_centre));

        // Country "65" is read when the tab is built, so a second open() is needed to see both
        // entries hidden.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "country", "65");
        open();
        assertEquals(View.GONE, me.findViewById(R.id.rl_my_money_assets).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.rl_my_merchant_centre).getVisibility());
    }

    @Test
    public void aNewerVersionIsOfferedAndOpensItsDownload() {
        // versionForSeeYou 2 is newer than the app's own version, and forcedUpgrade "N" makes the
        // offer optional.
        backend.reply("/api/version/getNewVersion.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"versionForSeeYou\":2,"
                + "\"downloadUrl\":\"http://downloads.example/seeyou-2.apk\",\"forcedUpgrade\":\"N\"}}");
        open();
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.NewVersionReleased_0395), shadowOf(offer).getTitle().toString());
        assertEquals("放弃", offer.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals(View.VISIBLE, me.findViewById(R.id.version_new).getVisibility());
        // Dismissing the optional offer keeps the app open; the version row then reopens the
        // offer, and its positive button starts a view intent for the download URL.
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        me.findViewById(R.id.vision).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://downloads.example/seeyou-2.apk", download.getDataString());
        assertFalse(home.isFinishing());
    }

    @Test
    public void aForcedUpdateOffersOnlyUpdateOrExitAndTheLatestVersionIsSaidSo() {
        // With forcedUpgrade "Y" the negative button reads as an exit and finishes the launcher
        // rather than just closing the dialog.
        backend.reply("/api/version/getNewVersion.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"versionForSeeYou\":2,\"forcedUpgrade\":\"Y\"}}");
        open();
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", forced.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        forced.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());

        // Resetting the dialog shadow lets the last check see only dialogs from the second
        // launcher.
        ShadowAlertDialog.reset();
        // Version 1 is not newer, so the version row gives the latest-version toast and no dialog,
        // even with forced upgrade set.
        backend.reply("/api/version/getNewVersion.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"versionForSeeYou\":1,\"forcedUpgrade\":\"Y\"}}");
        open();
        // Waiting for the version request makes the tap below run after its reply.
        Backend.await(() -> backend.last("/api/version/getNewVersion.json") != null);
        me.findViewById(R.id.vision).performClick();
        assertEquals(home.getString(R.string.Itsthelatestversion_0628), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void logOutClearsTheStoredLoginAndClosesTheApp() throws Exception {
        open();
        me.findViewById(R.id.exit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        // A confirmed log-out empties the token table, leaves no user flagged as last login and
        // removes the token preference, so its default comes back.
        assertTrue(DBDaoUtils.getHelper(home).getTokenDao().queryForAll().isEmpty());
        assertTrue(DBDaoUtils.getHelper(home).getUserDao().queryBuilder().where().eq("isLastlogin", 1).query().isEmpty());
        assertEquals("default", SharedPreferencesUtils.getParam(home, "login_token", "default"));
    }

    @Test
    public void aScannedReceiveCodeOpensThePayment() throws Exception {
        open();
        // A receive code opens payment input, passing the prefixed scanned text as receiveParam.
        Intent pay = scan("receiveMoneyCode=RC7f3a92d1&amount=12.5", false);
        assertEquals(PaymentInputActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(PAGE + "receiveMoneyCode=RC7f3a92d1&amount=12.5", pay.getStringExtra("receiveParam"));
    }

    @Test
    public void eachKindOfCodeOpensItsScreenAndAnExpiredPayCodeIsRefused() throws Exception {
        open();
        long now = System.currentTimeMillis();
        // A payment code established now with expirationTime 120 is still valid and opens the
        // receipt screen.
        String payCode = "paymentCode=286512904417530921&expirationTime=120&establishTime=" + now + "&paymentId=1";
        Intent collect = scan(payCode, false);
        assertEquals(ReceiptInputActivity.class.getName(), collect.getComponent().getClassName());
        assertEquals(PAGE + payCode, collect.getStringExtra("paymentParam"));

        // The same code established 120 000 ms before now is refused: nothing is started and the
        // invalid-code toast is shown.
        assertNull(scan("paymentCode=286512904417530921&expirationTime=120&establishTime=" + (now - 120_000) + "&paymentId=1", false));
        assertEquals(home.getString(R.string.TheTwodimensionalCodeIsInvalid_0251), ShadowToast.getTextOfLatestToast());

        // Text that is neither payment form is taken as a user id and opens that user's profile.
        Intent friend = scan("u2002", false);
        assertEquals(ContactsPersonActivity.class.getName(), friend.getComponent().getClassName());
        assertEquals("u2002", friend.getStringExtra("userId"));

        // With the PC-login result the scanned text goes to the window login screen as controlStr.
        Intent pc = scan("pc-login-7781", true);
        assertEquals(WindowLoginActivity.class.getName(), pc.getComponent().getClassName());
        assertEquals("pc-login-7781", pc.getStringExtra("controlStr"));
    }
}
