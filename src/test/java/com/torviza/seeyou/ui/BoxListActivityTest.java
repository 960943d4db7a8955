/*
 * Covers the campaign web page. Without an h5Url extra, the page URL is expected to come from the
 * backend's campaign; with the extra, that URL is used; either way access_token is appended.
 * Pressing the title's right button reports a share to shareCallback. The page's test() script
 * runs after the default reply but not when getChance is N. An empty campaignPage hides the web
 * view and shows the empty view.
 */
package com.torviza.seeyou.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.circle.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoxListActivityTest {

    @Test
    public void theCampaignPageOpensSignedInAndASharingEarnsADraw() {
        BackendServer backend = Backend.fresh();
        // After signing in, the token tok is expected at the end of the loaded URL.
        Screens.signIn();
        BoxListActivity activity = Robolectric.buildActivity(BoxListActivity.class).setup().get();
        WebView page = activity.findViewById(R.id.hd_webview);
        Backend.await(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals("http://static.appsite.example/web/campaign/lottery7.html?access_token=tok", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_empty_view).getVisibility());

        activity.findViewById(R.id.right_btn_layout).performClick();
        // A loaded javascript:test() URL marks that the share reply was handled.
        Backend.await(() -> "javascript:test()".equals(shadowOf(page).getLastLoadedUrl()));
        assertEquals("camp-7", backend.last("/luckDraw/shareCallback.json").params.get("campaignId"));
        // The callback is expected to carry the campaign id from the loaded campaign and qqFriend
        // as the share mode.
        assertEquals("qqFriend", backend.last("/luckDraw/shareCallback.json").params.get("shareMode"));
    }

    @Test
    public void aShareWithoutAChanceLeavesThePageAndNoCampaignShowsTheEmptyView() {
        BackendServer backend = Backend.fresh();
        Screens.signIn();
        backend.reply("/luckDraw/shareCallback.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"getChance\":\"N\"}}");
        BoxListActivity linked = Robolectric.buildActivity(BoxListActivity.class,
                new Intent().putExtra("h5Url", "http://static.appsite.example/web/campaign/wash.html?from=banner")).setup().get();
        WebView page = linked.findViewById(R.id.hd_webview);
        // The extra already has a query, so the token is joined with & rather than ?.
        assertEquals("http://static.appsite.example/web/campaign/wash.html?from=banner&access_token=tok", shadowOf(page).getLastLoadedUrl());
        linked.findViewById(R.id.right_btn_layout).performClick();
        Backend.await(() -> backend.last("/luckDraw/shareCallback.json") != null);
        // The last URL is still the page itself after the reply arrived, so no script ran when
        // getChance was N.
        assertEquals("http://static.appsite.example/web/campaign/wash.html?from=banner&access_token=tok", shadowOf(page).getLastLoadedUrl());

        backend.reply("/campaign/getCampaign.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"id\":\"camp-8\",\"campaignPage\":\"\"}}");
        BoxListActivity none = Robolectric.buildActivity(BoxListActivity.class).setup().get();
        // With an empty campaignPage, nothing is loaded and only the empty view becomes visible.
        Backend.await(() -> none.findViewById(R.id.iv_empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.hd_webview).getVisibility());
    }
}
