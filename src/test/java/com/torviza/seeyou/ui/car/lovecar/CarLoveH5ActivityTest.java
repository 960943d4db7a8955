/*
 * Checks that the web page screen loads a URL built from the stored access token and the carPlate
 * extra, and that a "back" call through the webAction JavaScript bridge finishes it.
 */
package com.torviza.seeyou.ui.car.lovecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.ui.userinfo.MyTaskCenterActivity;
import com.torviza.seeyou.utils.LoginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CarLoveH5ActivityTest {

    @Test
    public void theViolationPageOpensForThePlateAndClosesWhenThePageCallsBack() {
        // Logging in first is what puts tok-car into the loaded URL as access_token.
        LoginUtils.getInstance(RuntimeEnvironment.getApplication());
        LoginUtils.updateLoginUser("tok-car", "13800000000", "pw");
        CarLoveH5Activity page = Robolectric.buildActivity(CarLoveH5Activity.class,
                new Intent().putExtra("carPlate", "粤B12345")).setup().get();
        WebView web = page.findViewById(R.id.hd_webview);
        assertEquals("https://static.app.example/web/searchFoul/searchCar.html?access_token=tok-car&plateNumber=粤B12345",
                shadowOf(web).getLastLoadedUrl());

        ((MyTaskCenterActivity.JsCallback) shadowOf(web).getJavascriptInterface("webAction")).getCall("back");
        // The bridge registered as webAction is a MyTaskCenterActivity.JsCallback; calling getCall
        // with "back" closes the page.
        assertTrue(page.isFinishing());
    }
}
