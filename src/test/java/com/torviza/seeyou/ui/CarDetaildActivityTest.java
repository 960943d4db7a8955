/*
 * Checks the car model web page. The model id from the intent and the stored token build the page
 * URL, and finishing the page runs a wave script. The page's webAction bridge opens a user profile
 * for a non-empty id. Without a model id, nothing is loaded.
 */
package com.torviza.seeyou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.utils.LoginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CarDetaildActivityTest {

    @Test
    public void theModelsPageLoadsWithTheTokenAndItsSellerLinkOpensTheProfile() {
        LoginUtils.getInstance(RuntimeEnvironment.getApplication());
        LoginUtils.updateLoginUser("tok-p", "13900002222", "pw");
        CarDetaildActivity activity = Robolectric.buildActivity(CarDetaildActivity.class,
                new Intent().putExtra("mMCarModelsId", "cm1")).setup().get();
        WebView web = activity.findViewById(R.id.hd_webview);
        // the page is loaded, and its wave script is started once the page has finished
        String url = shadowOf(web).getLastLoadedUrl();
        // The token comes before carModelId in the query.
        assertEquals("https://static.app.example/web/car/carDetailed.html?access_token=tok-p&carModelId=cm1", url);
        // The WebViewClient callbacks are called by hand, since Robolectric loads no page;
        // onPageFinished is what is expected to load javascript:wave().
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals("javascript:wave()", shadowOf(web).getLastLoadedUrl());

        CarDetaildActivity.JsCallback page = (CarDetaildActivity.JsCallback) shadowOf(web).getJavascriptInterface("webAction");
        // An empty id must start no activity.
        page.getCall("");
        assertNull(shadowOf(activity).getNextStartedActivity());
        page.getCall("u2001");
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactsPersonActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("u2001", profile.getStringExtra("userId"));

        // Without mMCarModelsId, the web view never loads a URL.
        CarDetaildActivity noModel = Robolectric.buildActivity(CarDetaildActivity.class).setup().get();
        assertNull(shadowOf((WebView) noModel.findViewById(R.id.hd_webview)).getLastLoadedUrl());
    }
}
