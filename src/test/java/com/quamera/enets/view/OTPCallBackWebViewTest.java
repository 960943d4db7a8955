/*
 * Robolectric tests for the WebView activity of the payment flow. Each test builds the activity
 * from intent extras, takes the WebViewClient it installed, and calls the client's callbacks
 * directly. PostingWebView records postUrl calls so the tests can check where and what was posted,
 * and the main looper's clock is advanced to fire timeouts. The cases cover posting only for the
 * gateway address, main-frame failures ending the activity, a load timeout that resets on each
 * page start, and the form body built for the card flow.
 */
package com.quamera.enets.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quamera.enets.R;
import com.quamera.enets.constants.Constants;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.spongycastle.util.encoders.Base64;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OTPCallBackWebViewTest {

    /**
     * This is the one address the client must post to; other hosts are expected to load normally.
     */
    private static final String PAGE = "https://uat2.gateway.example/GW2/debit/bank";
    private OTPCallBackWebView activity;
    private WebView webView;
    private WebViewClient client;

    /** Records the URLs posted to, which the WebView under Robolectric drops. */
    static class PostingWebView extends WebView {
        /**
         * posted and bodies are parallel lists: entry i of each comes from the same postUrl call.
         */
        final List<String> posted = new ArrayList<>();
        final List<byte[]> bodies = new ArrayList<>();

        PostingWebView(Context context) {
            super(context);
        }

        @Override
        public void postUrl(String url, byte[] postData) {
            // Nothing is loaded; the call is only recorded.
            posted.add(url);
            bodies.add(postData);
        }
    }

    @Before
    public void setUp() {
        // is3DS is a static read when the activity is built, so each build sets it first instead
        // of inheriting an earlier test's value; false, together with these extras, selects the
        // debit path.
        Constants.is3DS = false;
        Intent intent = new Intent()
                .putExtra("com.quamera.enets.view.extra.PaymentMethodsListFragment.TXN_RAND", "r-1")
                .putExtra("com.quamera.enets.view.extra.PaymentMethodsListFragment.CHOICE", "DD");
        activity = Robolectric.buildActivity(OTPCallBackWebView.class, intent).setup().get();
        webView = activity.findViewById(R.id.otp_callback);
        // The client exists only after setup has run the activity's creation, which installs it on
        // the WebView.
        client = shadowOf(webView).getWebViewClient();
    }

    /**
     * Minimal request in which only the URL and the main-frame flag vary; the method is always
     * GET, with no redirect and a gesture.
     */
    private static WebResourceRequest request(final String url, final boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    /**
     * Advances the main looper's clock and runs everything due in that span, so timeouts fire
     * without real waiting.
     */
    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @SuppressWarnings("deprecation")
    @Test
    public void theDebitDataIsPostedOnlyToTheGateway() {
        PostingWebView view = new PostingWebView(activity);
        // Returning false tells the WebView to load the other host itself, and nothing is posted
        // for it, so the single post checked below comes from the gateway URL.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://other.example/x"));
        client.shouldOverrideUrlLoading(view, PAGE);
        assertEquals(1, view.posted.size());
        assertEquals(PAGE, view.posted.get(0));
    }

    @Test
    public void theDebitDataIsPostedToTheWholeGatewayAddressOnNewerPlatforms() {
        PostingWebView view = new PostingWebView(activity);
        // Same rule, tested through the WebResourceRequest overload.
        assertFalse(client.shouldOverrideUrlLoading(view, request("https://other.example/x", true)));
        assertTrue(view.posted.isEmpty());
        client.shouldOverrideUrlLoading(view, request(PAGE, true));
        assertEquals(PAGE, view.posted.get(0));
    }

    @SuppressWarnings("deprecation")
    @Test
    public void aGatewayPageIsLoadedOnlyByItsOwnPost() {
        PostingWebView view = new PostingWebView(activity);
        // true means the client handled the load itself; each of the two overloads posts once,
        // which gives two posts.
        assertTrue(client.shouldOverrideUrlLoading(view, PAGE));
        assertTrue(client.shouldOverrideUrlLoading(view, request(PAGE, true)));
        assertEquals(2, view.posted.size());
    }

    @Test
    public void onlyAFailedPageEndsThePayment() {
        WebResourceError lookup = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        // A failed sub-resource (main frame false) must leave the activity running; only the same
        // error on the main frame finishes it.
        client.onReceivedError(webView, request("https://cdn.bank.example/logo.png", false), lookup);
        assertFalse(activity.isFinishing());
        client.onReceivedError(webView, request(PAGE, true), lookup);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPageThatNeverFinishesTimesOut() {
        // No onPageFinished follows, so the timer armed by this start fires within 75 s and ends
        // the activity as cancelled, with the status extra set.
        client.onPageStarted(webView, PAGE, null);
        idle(75);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("2200-69002", shadowOf(activity).getResultIntent().getStringExtra("com.quamera.enets.view.extra.CANCELLED_STATUS"));
    }

    @Test
    public void aRedirectedPageLeavesNoEarlierTimeoutBehind() {
        // Trace: pages start at 0 s and 10 s, the second finishes at 10 s, another starts at 60 s,
        // and the check runs at 80 s. A timer still armed from 0 s would have fired by 75 s, so
        // each new start or finish must drop the previous timer; the start at 60 s has only run
        // for 20 s.
        client.onPageStarted(webView, PAGE, null);
        idle(10);
        client.onPageStarted(webView, PAGE + "?step=2", null);
        client.onPageFinished(webView, PAGE + "?step=2");
        idle(50);
        client.onPageStarted(webView, PAGE + "?step=3", null);
        idle(20);
        assertFalse(activity.isFinishing());
    }

    @SuppressWarnings("deprecation")
    @Test
    public void theCardDataReachesTheGatewayAsAFormReadsIt() throws Exception {
        // Card flow. The extras contain '&', '=' and '?', so a form body that did not encode them
        // would split wrongly.
        Constants.is3DS = true;
        Intent intent = new Intent()
                .putExtra("com.quamera.enets.view.extra.PaymentCardDetails.ACS_URL", "https://acs.bank.example/pa?id=7&lang=en")
                .putExtra("com.quamera.enets.view.extra.PaymentCardDetails.PAR_REQ", "<PaReq><xid>17</xid></PaReq>")
                .putExtra("com.quamera.enets.view.extra.PaymentCardDetails.TERM_URL", "https://uat2.gateway.example/GW2/credit/paResSubmitForm?txn=17&ver=2")
                .putExtra("com.quamera.enets.view.extra.PaymentCardDetails.MD", "17&4");
        OTPCallBackWebView card = Robolectric.buildActivity(OTPCallBackWebView.class, intent).setup().get();
        PostingWebView view = new PostingWebView(card);
        // The card activity's own client is called with the recording view, and the first recorded
        // body is the form.
        shadowOf(card.<WebView>findViewById(R.id.otp_callback)).getWebViewClient().shouldOverrideUrlLoading(view, PAGE);

        Map<String, String> form = new HashMap<>();
        // The body is read the way a form is: split on '&', then on the first '=', then
        // URL-decode. MD 17&4 survives only if it was sent as 17%264; sent raw, it would split
        // into MD=17 plus a stray 4.
        for (String pair : new String(view.bodies.get(0)).split("&")) {
            String[] field = pair.split("=", 2);
            form.put(field[0], field.length == 2 ? URLDecoder.decode(field[1], "UTF-8") : "");
        }
        // PaReq is expected Base64-encoded from the raw XML, while TermUrl, MD and acsUrl must
        // come back unchanged.
        assertEquals(Base64.toBase64String("<PaReq><xid>17</xid></PaReq>".getBytes()), form.get("PaReq"));
        assertEquals("https://uat2.gateway.example/GW2/credit/paResSubmitForm?txn=17&ver=2", form.get("TermUrl"));
        assertEquals("17&4", form.get("MD"));
        assertEquals("https://acs.bank.example/pa?id=7&lang=en", form.get("acsUrl"));
    }
}
