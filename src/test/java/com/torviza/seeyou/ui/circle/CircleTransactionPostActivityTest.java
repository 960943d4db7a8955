/*
 * Starts the trade post screen with a url extra, then checks that its WebView loads exactly that
 * url and that the back button finishes the activity.
 */
package com.torviza.seeyou.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.torviza.seeyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CircleTransactionPostActivityTest {

    @Test
    public void theTradePostPageIsShownAndBackCloses() {
        CircleTransactionPostActivity activity = Robolectric.buildActivity(CircleTransactionPostActivity.class,
                new Intent().putExtra("url", "http://static.appsite.example/web/trade/list.html")).setup().get();
        WebView page = activity.findViewById(R.id.webView);
        // The shadow of the WebView records the last url it was asked to load, and that is the
        // value compared here.
        assertEquals("http://static.appsite.example/web/trade/list.html", shadowOf(page).getLastLoadedUrl());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
