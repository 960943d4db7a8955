/*
 * Drives the screens of the "me" tab: About and its links, the suggestion form, the company page
 * with its call button, the personal QR code and the language list. Each test signs a user in
 * through LoginUtils against a fresh backend. Backend requests are checked by path and parameters.
 * Native graphics mode gives the QR code bitmap real pixels, so ZXing can decode it back.
 */
package com.torviza.seeyou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.utils.LoginUtils;
import com.torviza.seeyou.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** About, suggestions, company, QR code and language screens of the "me" tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutAndSettingsTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = Backend.fresh();
        // The helper is created with the application before the static updateLoginUser call stores
        // the signed-in user.
        LoginUtils.getInstance(RuntimeEnvironment.getApplication());
        LoginUtils.updateLoginUser("tok", "13812345678", "pw");
    }

    private static String started(android.app.Activity activity) {
        // Takes the next started activity intent off the queue, so each click is checked against
        // its own launch only.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aboutOpensVersionCompanyHelpSuggestionsAndTerms() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.tv_version)).getText().length() > 0);
        activity.findViewById(R.id.tv_about_version).performClick();
        assertEquals(VersionActivity.class.getName(), started(activity));
        activity.findViewById(R.id.tv_about_company).performClick();
        assertEquals(AboutCompanyActivity.class.getName(), started(activity));
        activity.findViewById(R.id.tv_about_help).performClick();
        assertEquals(UsemanualActivity.class.getName(), started(activity));
        activity.findViewById(R.id.tv_about_advice).performClick();
        assertEquals(AboutAdviceActivity.class.getName(), started(activity));
        activity.findViewById(R.id.tv_term_privacy).performClick();
        assertEquals(ClauseAndSecretActivity.class.getName(), started(activity));

        VersionActivity version = Robolectric.buildActivity(VersionActivity.class).setup().get();
        assertTrue(((TextView) version.findViewById(R.id.text)).getText().toString().contains("Version(2.4.0)"));
        UsemanualActivity manual = Robolectric.buildActivity(UsemanualActivity.class).setup().get();
        assertEquals("https://static.carapp.example/web/problem/index.html",
                shadowOf((android.webkit.WebView) manual.findViewById(R.id.hd_webview)).getLastLoadedUrl());
    }

    @Test
    public void aSuggestionNeedsTextAndIsSentWithItsType() {
        AboutAdviceActivity activity = Robolectric.buildActivity(AboutAdviceActivity.class).setup().get();
        // With the text empty, submitting shows the empty-content toast and sends no request.
        activity.findViewById(R.id.cummit).performClick();
        assertEquals(activity.getString(R.string.Contentcannotbeempty_0360), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.log().isEmpty());

        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(1);
        // Idling the main looper lets the spinner's selection listener run before the form is
        // sent.
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) activity.findViewById(R.id.et_advice)).setText(" slow map ");
        ((TextView) activity.findViewById(R.id.et_info)).setText("ann@example.org");
        activity.findViewById(R.id.cummit).performClick();
        // The screen finishes after a successful send, so waiting for isFinishing also waits for
        // the request.
        Backend.await(activity::isFinishing);
        // The advice is trimmed and the contact text is appended with no separator, so " slow map
        // " plus the contact becomes "slow map" followed directly by it.
        assertEquals("slow mapann@example.org", backend.last("/suggest/add.json").params.get("text"));
        // Spinner position 1 is sent as type "2".
        assertEquals("2", backend.last("/suggest/add.json").params.get("type"));
    }

    @Test
    public void theCompanyNumberIsCalledAfterConfirmation() {
        AboutCompanyActivity activity = Robolectric.buildActivity(AboutCompanyActivity.class).setup().get();
        String tel = "tel:" + activity.getString(R.string.CompanyTelephone);
        // A resolvable dialer and a granted CALL_PHONE permission are set up so that the
        // ACTION_CALL intent can start.
        android.content.pm.ResolveInfo dialer = new android.content.pm.ResolveInfo();
        dialer.activityInfo = new android.content.pm.ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_CALL, android.net.Uri.parse(tel)), dialer);
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.telephone).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the confirmed call is handled before the started intents are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(tel, call.getDataString());
    }

    @Test
    public void withoutCallPermissionConfirmingAsksForItInsteadOfCalling() {
        // No permission is granted here, so confirming must ask for CALL_PHONE.
        AboutCompanyActivity activity = Robolectric.buildActivity(AboutCompanyActivity.class).setup().get();
        activity.findViewById(R.id.telephone).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Drains every started intent and fails if any of them is a call.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertTrue(!Intent.ACTION_CALL.equals(started.getAction()));
        }
    }

    @Test
    public void myQrCodeCarriesMyIdAndShowsMyName() throws Exception {
        // The Str extra is the text put into the code; NickName is the name shown beside it.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ZxingMyActivity.class)
                .putExtra("Str", "u1001").putExtra("NickName", "Ann").putExtra("HeadImgUrl", "").putExtra("Sex", 1);
        ZxingMyActivity activity = Robolectric.buildActivity(ZxingMyActivity.class, start).setup().get();
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        android.graphics.Bitmap code = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.zxing)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // The pixels are copied out as ARGB ints for ZXing's RGBLuminanceSource; HybridBinarizer
        // turns them into black and white for the QR reader.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals("u1001", text);
    }

    @Test
    public void aLanguageIsChosenFromTheServersListAndSent() {
        LanguageSettingActivity activity = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_language);
        // The language list is filled from the server's reply, so the test waits for its 3 entries
        // before tapping.
        Backend.await(() -> list.getAdapter().getCount() == 3);
        shadowOf(list).performItemClick(2);
        Backend.await(() -> backend.last("/system/settingLanguage.json") != null);
        assertEquals("en", backend.last("/system/settingLanguage.json").params.get("languageCode"));
        // After choosing position 2, "en" is sent and the save_system_language preference holds
        // "N".
        assertEquals("N", SharedPreferencesUtils.getParam(activity, "save_system_language", ""));
    }
}
