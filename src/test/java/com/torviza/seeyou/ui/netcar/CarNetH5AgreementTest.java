/*
 * Robolectric test for the web page screen: it appends the login token and a city as query
 * parameters to the page address from the intent, and a script callback registered as webAction
 * closes the screen.
 */
package com.torviza.seeyou.ui.netcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
public class CarNetH5AgreementTest {

    /**
     * Opens the page screen with a fixed address and the given city; a null city is put as a null
     * extra.
     */
    private static CarNetH5Agreement open(String city) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarNetH5Agreement.class)
                .putExtra("H5url", "http://h5.example/appCarMessage/quicklyCarPage.html").putExtra("city", city);
        return Robolectric.buildActivity(CarNetH5Agreement.class, intent).setup().get();
    }

    @Test
    public void thePageGetsTheTokenAndCityAndItsCloseCallEndsTheScreen() {
        LoginUtils.getInstance(RuntimeEnvironment.getApplication());
        LoginUtils.updateLoginUser("tok-p", "13900002222", "pw");
        CarNetH5Agreement page = open("Shenzhen");
        WebView web = page.findViewById(R.id.webview);
        // The token from the stored login and the city are added as access_token and city
        // parameters, in that order.
        assertEquals("http://h5.example/appCarMessage/quicklyCarPage.html?access_token=tok-p&city=Shenzhen", shadowOf(web).getLastLoadedUrl());
        ((CarNetH5Agreement.JsCallback) shadowOf(web).getJavascriptInterface("webAction")).getCall();
        // Calling getCall on the script interface registered as webAction is what puts the screen
        // into finishing here.
        assertTrue(page.isFinishing());

        WebView plain = open(null).findViewById(R.id.webview);
        // The login is still stored, yet with no city the address loads unchanged, with no token
        // parameter either.
        assertEquals("http://h5.example/appCarMessage/quicklyCarPage.html", shadowOf(plain).getLastLoadedUrl());
    }
}
