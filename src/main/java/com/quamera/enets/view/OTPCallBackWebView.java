/*
 * Runs either a card 3-D Secure OTP step or a direct-debit bank step inside a WebView, then
 * reports the outcome to the caller through ActivityResultManager. onCreate reads the mode from
 * Constants.is3DS and the bank details from the intent extras, builds the layout, and then
 * loadWebView posts a form body to the gateway. For 3DS the body carries PaReq, TermUrl, MD and
 * acsUrl; for debit it carries txnRand, paymentMode and clientInfo. A WebViewClient shows a
 * progress dialog for each page load, arms a 75-second timeout, posts the same body again when
 * navigation stays on the gateway host, and turns load, SSL and timeout failures into error codes.
 * The page ends the flow by calling the JavaScript bridge named "Android", which hands the signed
 * result back as a success.
 */
package com.quamera.enets.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.common.base.Strings;
import com.google.common.primitives.Bytes;
import com.quamera.enets.R;
import com.quamera.enets.constants.Constants;
import com.quamera.enets.logger.CommonLogger;
import com.quamera.enets.model.PaymentResponseDataModel;
import com.quamera.enets.utils.ActivityResultManager;
import com.quamera.enets.utils.CommonUtils;
import com.quamera.enets.utils.result.ErrorCodeHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.spongycastle.util.encoders.Base64;

/**
 * This activity holds a WebView and handles the OTP authentication for 3DS card payments and direct debit.
 */
public final class OTPCallBackWebView extends ENETSBasicActivity {

    private final String TAG = getClass().getSimpleName();
    private ProgressDialog mProgressDlg;
    private WebView webView;
    private Context globalContext;
    /**
     * Copied from Constants.is3DS in getIntentData. It picks the flow and the stage code of every
     * error report: "2300" for 3DS, and "2200" (or "2201") for debit.
     */
    private boolean is3DS = false;
    /**
     * These fields start empty and are filled from the intent extras in getIntentData. The
     * post-body builders read them through the getters.
     */
    private String acsUrl = "";
    private String parReq = "";
    private String termUrl = "";
    private String md = "";
    private String txn_Rand = "";
    private String choice = "";
    /**
     * The debit request body. It is kept so the WebViewClient can post it again when navigation
     * stays on the gateway host.
     */
    private String postData = "";
    /**
     * The 3DS request body bytes, kept for the same re-post as postData.
     */
    private byte[] postArray = null;

    private String pageContent = "";

    /**
     * The pending page-load timeout. setTimeout replaces both fields on each page start, and
     * stopTimer removes the runnable from the handler.
     */
    private Handler myHandler = null;
    private Runnable run = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. getIntentData sets is3DS and globalContext, which every error path
        // casts and reads. loadWebView needs the webView that initComponents finds.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getIntentData(intent);
        initComponents();
        loadWebView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels any pending timeout so it cannot report a timeout after the activity has
        // stopped.
        stopTimer();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();

    }

    /**
     * Stop the timer.
     */
    private void stopTimer() {
        // Both fields stay null until setTimeout has run once, so before the first page start
        // there is nothing to remove.
        if (null != myHandler && null != run) {
            myHandler.removeCallbacks(run);
        }

    }


    /**
     * Reports a user cancellation: code "69006" with action "1", using the current mode's stage.
     * The back key, the progress dialog's back handling and the home arrow all end up here.
     */
    private void backPress() {
        if (is3DS) {
            ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69006", "1"), (AppCompatActivity) globalContext);
        } else {
            ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2200", "69006", "1"), (AppCompatActivity) globalContext);
        }
    }

    @Override
    public void initComponents() {
        try {
            setContentView(R.layout.activity_otpcall_back_web_view);
            webView = (WebView) findViewById(R.id.otp_callback);
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {

                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
        } catch (Exception e) {
            // A failure while building the layout is reported as "68001" with action "1".
            CommonLogger.e(TAG, e.getMessage());

            if (is3DS) {
                ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "68001", "1"), (AppCompatActivity) globalContext);
            } else {
                ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2200", "68001", "1"), (AppCompatActivity) globalContext);
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home (up) arrow is treated exactly like back: it reports cancellation instead of
            // navigating up.
            case android.R.id.home:
                if (is3DS) {
                    ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69006", "1"), this);
                } else {
                    ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2200", "69006", "1"), this);
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void dismissDialog() {
        if (null != mProgressDlg && mProgressDlg.isShowing()) {
            mProgressDlg.dismiss();
        }
        // Stopping the timer here means a finished load, an SSL error or a load error each cancels
        // the pending timeout.
        stopTimer();
    }

    private void showDialog() {
        // The isShowing guard keeps back-to-back page starts from calling show again on a dialog
        // that is already up.
        if (null != mProgressDlg && !mProgressDlg.isShowing()) {
            mProgressDlg.show();
        }
    }

    /**
     * Method to load the WebView where the OTP authentication takes place.
     */
    private void loadWebView() {
        try {

            WebSettings webSettings = webView.getSettings();
            // JavaScript must stay on for the page to reach the "Android" bridge. Because the
            // cache is off and is cleared just below, each attempt loads fresh content.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setAllowFileAccess(false);
            webSettings.setUseWideViewPort(false);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setDefaultTextEncodingName("UTF-8");
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setSupportMultipleWindows(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
            // Bind the JavaScript interface the page uses to return its result
            webView.addJavascriptInterface(new WebViewJavaScriptInterface(globalContext), "Android");

            // setInitialScale takes a percentage, so the page opens at 350 percent. The zoom
            // settings above let the user change it.
            webView.setInitialScale(350);
            webView.clearCache(true);

            // Progress Dialog setup
            mProgressDlg = new ProgressDialog(this) {
                @Override
                public void onBackPressed() {
                    dismissDialog();
                    backPress();
                }
            };

            mProgressDlg.setCancelable(false);
            mProgressDlg.setMessage("Please wait...");

            // Load WebView client
            webView.setWebViewClient(new WebViewClient() {

                // Set false in onPageStarted and true in onPageFinished. The timeout runnable
                // reads it to tell whether the latest load is still pending.
                boolean pageLoaded = true;

                @SuppressWarnings("deprecation")
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // For any other host, returning false lets the WebView follow the link
                    // normally. For the gateway host, the URL is loaded by posting the original
                    // body again instead. For example, a 3DS link to that host becomes
                    // postUrl(url, postArray).
                    if (!"uat2.gateway.example".equals(Uri.parse(url).getHost()))
                        return false;
                    if (is3DS) {
                        view.postUrl(url, postArray);
                    } else {
                        view.postUrl(url, postData.getBytes());
                    }
                    return true;
                }

                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // The same gateway check and re-post as the older overload, for the request's address.
                    return shouldOverrideUrlLoading(view, request.getUrl().toString());
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Each page start shows the dialog, marks the page as pending and re-arms the
                    // timeout. setTimeout stops the previous runnable first, so only the latest
                    // load is timed.
                    super.onPageStarted(view, url, favicon);
                    CommonLogger.i(TAG, "onPageStarted :" + url);
                    showDialog();
                    pageLoaded = false;
                    setTimeout();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    CommonLogger.i(TAG, "onPageFinished : " + url);
                    pageLoaded = true;
                    dismissDialog();
                }

                // This overload is the one older platforms call. On newer ones the overload below
                // is overridden without calling super, so errors go through that one.
                @SuppressWarnings("deprecation")
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    CommonLogger.i(TAG, "onReceivedError deprecation : " + description + " failingUrl : " + failingUrl);
                    getError(errorCode, failingUrl);
                }

                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError err) {
                    // Only main-frame failures end the flow. Failed sub-resources such as images
                    // or scripts are ignored.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && req.isForMainFrame()) {
                        CommonLogger.i(TAG, "onReceivedError : " + err.getDescription() + " failingUrl : " + req.getUrl().toString());
                        getError(err.getErrorCode(), req.getUrl().toString());
                    }
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    // HTTP error statuses only reach the default handling; they do not end the
                    // flow by themselves.
                    super.onReceivedHttpError(view, request, errorResponse);
                }

                @Override
                @SuppressLint("NewApi")
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // The message is used only for the log line. Every SSL error, whatever its
                    // type, is reported as "68001" with action "3".
                    String message = "SSL Certificate error.";

                    dismissDialog();
                    // Primary errors not listed below keep the generic message.
                    switch (error.getPrimaryError()) {
                        case SslError.SSL_UNTRUSTED:
                            message = "The certificate authority is not trusted.";
                            break;
                        case SslError.SSL_EXPIRED:
                            message = "The certificate has expired.";
                            break;
                        case SslError.SSL_IDMISMATCH:
                            message = "The certificate Hostname mismatch.";
                            break;
                        case SslError.SSL_NOTYETVALID:
                            message = "The certificate is not yet valid.";
                            break;
                    }
                    CommonLogger.e(TAG, message);

                    if (is3DS) {
                        ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "68001", "3"), (AppCompatActivity) globalContext);
                    } else {
                        ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2200", "68001", "3"), (AppCompatActivity) globalContext);
                    }
                }

                /**
                 * This method to identify the error codes while load the Webview.
                 * @param errorCode Error code.
                 * @param failingUrl Failing URL.
                 */
                private void getError(int errorCode, String failingUrl) {
                    // Chooses the code by which stage's URL failed, and the earlier checks win. In
                    // 3DS, the redirect page or the issuer page gives "69044"/"1". Any URL
                    // containing "credit", which includes the paResSubmitForm path, gives
                    // "69044"/"2". Anything else gives "69043"/"2".
                    CommonLogger.e(TAG, errorCode + " Failing url :" + failingUrl);
                    // Clearing the dialog also stops the timeout, so the same failed load is not
                    // reported a second time as a timeout.
                    dismissDialog();

                    if (is3DS) {
                        if (failingUrl.contains("pluginpages/acsRedirectForMobile")) {
                            CommonLogger.e(TAG, "Postfix 1");
                            ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69044", "1"), (AppCompatActivity) globalContext);
                        } else if (failingUrl.contains("3dsg.issuer.example/acspage")) {
                            CommonLogger.e(TAG, "Postfix 2");
                            ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69044", "1"), (AppCompatActivity) globalContext);
                        } else if (failingUrl.contains("credit/paResSubmitForm") || failingUrl.contains("credit")) {
                            CommonLogger.e(TAG, "Postfix 3");
                            ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69044", "2"), (AppCompatActivity) globalContext);
                        } else {
                            CommonLogger.e(TAG, "Unknown error occurred");
                            ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69043", "2"), (AppCompatActivity) globalContext);
                        }

                    } else {
                        // In debit, the transaction-end page gives "69032" under stage "2200". The
                        // bank login page gives "69032" under stage "2201". Any other URL gives
                        // "69031".
                        if (failingUrl.contains("https://test2.gateway.example/gateway2/debit/txnEnd.do")) {
                            CommonLogger.e(TAG, "URL_NON_3DS_PREFIX_1");
                            ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2200", "69032", "2"), (AppCompatActivity) globalContext);
                        } else if (failingUrl.contains("https://test2.gateway.example/gateway/banksimOLD/login2")) {
                            CommonLogger.e(TAG, "URL_NON_3DS_PREFIX_2");
                            ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2201", "69032", "2"), (AppCompatActivity) globalContext);
                        } else {
                            CommonLogger.e(TAG, "Unknown error occurred");
                            ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2200", "69031", "2"), (AppCompatActivity) globalContext);
                        }
                    }
                }

                /**
                 * Method to set timeout until when the page needs to be loaded.
                 */
                private void setTimeout() {
                    try {
                        // The previous runnable is removed before its reference is replaced.
                        // Otherwise it could no longer be cancelled.
                        stopTimer();
                        run = new Runnable() {
                            @Override
                            public void run() {
                                // The timeout is reported only if no onPageFinished has happened
                                // since the last page start. It then stops the load and reports
                                // "69002" with action "3".
                                if (!pageLoaded) {
                                    webView.stopLoading();
                                    if (is3DS) {
                                        CommonLogger.e(TAG, " STAGE_CREDIT ERROR_SERVER_TIME_OUT");
                                        ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69002", "3"), (AppCompatActivity) globalContext);
                                    } else {
                                        CommonLogger.e(TAG, " STAGE_DEBIT ERROR_SERVER_TIME_OUT");
                                        ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2200", "69002", "3"), (AppCompatActivity) globalContext);
                                    }
                                }
                            }
                        };
                        // The runnable is posted to the main looper, so it touches webView on the
                        // UI thread.
                        myHandler = new Handler(Looper.getMainLooper());
                        // 75000 ms gives each page 75 seconds to finish loading.
                        myHandler.postDelayed(run, 75000L);
                    } catch (Exception e) {
                        CommonLogger.e(TAG, e.getMessage());
                        if (is3DS) {
                            ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "68001", "3"), (AppCompatActivity) globalContext);
                        } else {
                            ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2200", "68001", "3"), (AppCompatActivity) globalContext);
                        }
                    }
                }

            });

            if (is3DS) {
                // A null or empty 3DS body means PaReq, TermUrl or MD was missing, or encoding
                // failed; this is reported as "69045". A missing ACS URL is reported as "69042".
                postArray = getACS_Data();
                if (postArray != null && postArray.length != 0) {
                    if (Strings.isNullOrEmpty(getAcsUrl())) {
                        ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69042", "1"), (AppCompatActivity) globalContext);
                    } else {
                        // The body goes to the gateway's redirect page, not to the ACS URL itself.
                        // The ACS URL is carried inside the body as the acsUrl parameter.
                        webView.postUrl("https://uat2.gateway.example/GW2/pluginpages/acsRedirectForMobile.jsp?", postArray);
                    }
                } else {
                    ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69045", "1"), (AppCompatActivity) globalContext);
                }
            } else {
                // An empty body means txn_Rand or choice was missing, or reading the device info
                // failed; this is reported as "69034".
                postData = getBankListPostData();
                if (Strings.isNullOrEmpty(postData)) {
                    ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2200", "69034", "1"), (AppCompatActivity) globalContext);
                } else {
                    webView.postUrl("https://uat2.gateway.example/GW2/debit/init", postData.getBytes());
                    CommonLogger.i(TAG, "https://uat2.gateway.example/GW2/debit/init");
                    CommonLogger.i(TAG, postData);
                }
            }

        } catch (Exception e) {
            // Any exception during WebView setup is reported as "68001" with action "1".
            CommonLogger.e(TAG, e.getMessage());

            if (is3DS) {
                ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "68001", "1"), (AppCompatActivity) globalContext);
            } else {
                ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2200", "68001", "1"), (AppCompatActivity) globalContext);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called. Back reports a cancellation through ActivityResultManager rather
        // than closing the activity directly.
        backPress();
    }

    /**
     * See {@code android.app.Activity#onKeyDown(int, KeyEvent)}.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reports cancellation and is then still passed on to the default key
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            backPress();

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Exposed to page scripts as "Android". Its methods report through the outer activity's
     * globalContext, not the context stored here.
     */
    class WebViewJavaScriptInterface {
        private Context context;

        public WebViewJavaScriptInterface(Context context) {
            this.context = context;
        }

        /**
         * Called from the page's JavaScript to return the transaction result to the app.
         */
        @JavascriptInterface
        public void returnDataToAppAndroid(String hmac, String txnData, String keyID, String stageRespCode, String ltmRespCode) {
            try {
                // txnData arrives URL-encoded and is decoded before the emptiness check.
                txnData = URLDecoder.decode(txnData, "UTF-8");
                // txnData, hmac and keyID must all be present to count as a success. If any is
                // empty, the response codes the page supplied decide the error.
                if (Strings.isNullOrEmpty(txnData) || Strings.isNullOrEmpty(hmac) || Strings.isNullOrEmpty(keyID)) {
                    //Error
                    handleCallbackErrorCode(stageRespCode, ltmRespCode);
                } else {
                    // Do Callback
                    doCallBack(txnData, hmac, keyID, stageRespCode, ltmRespCode);
                }

            } catch (UnsupportedEncodingException e) {
                // A decoding failure gives "69045" (3DS) or "69034" (debit) with action "3". Any
                // other exception gives "68001" with action "3".
                CommonLogger.e(TAG, e.getMessage());
                if (is3DS) {
                    ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69045", "3"), (AppCompatActivity) globalContext);
                } else {
                    ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2200", "69034", "3"), (AppCompatActivity) globalContext);
                }
            } catch (Exception e) {
                CommonLogger.e(TAG, e.getMessage());
                if (is3DS) {
                    ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "68001", "3"), (AppCompatActivity) globalContext);
                } else {
                    ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2200", "68001", "3"), (AppCompatActivity) globalContext);
                }
            }
        }

        /**
         * This method will handle the error code if the data is invalid or not proper.
         *
         * @param stageRespCode Stage response code.
         * @param ltmRespCode   Action code.
         */
        private void handleCallbackErrorCode(String stageRespCode, String ltmRespCode) {
            // With no stage code, the mode's stage is used together with "69045" (3DS) or "69034"
            // (debit). An empty action code defaults to "3". For example, debit with stage empty
            // and action "2" reports ("2200", "69034", "2").
            if (Strings.isNullOrEmpty(stageRespCode)) {
                if (Strings.isNullOrEmpty(ltmRespCode)) {
                    ltmRespCode = "3";
                }
                if (is3DS) {
                    ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69045", ltmRespCode), (AppCompatActivity) globalContext);
                } else {
                    ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2200", "69034", ltmRespCode), (AppCompatActivity) globalContext);
                }
            } else {
                // When the page did supply a stage code, it is passed on with the action code
                // through the two-argument getResponseCode, again defaulting the action to "3".
                if (Strings.isNullOrEmpty(ltmRespCode)) {
                    ltmRespCode = "3";
                }
                ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode(stageRespCode, ltmRespCode), (AppCompatActivity) globalContext);
            }
        }

        /**
         * This method will do the callback and return the intent using the successMessageHandler method.
         *
         * @param txnData       Transaction data.
         * @param hmac          HMAC.
         * @param keyID         EncryptedKeyID.
         * @param stageRespCode Stage response code
         * @param ltmRespCode   Action code.
         */
        private void doCallBack(String txnData, String hmac, String keyID, String stageRespCode, String ltmRespCode) {
            // Fills the model returned by getInstance with the page's result fields. The same
            // object is then placed in the result intent.
            PaymentResponseDataModel paymentResponseDataModel = PaymentResponseDataModel.getInstance();
            paymentResponseDataModel.setTxnData(txnData);
            paymentResponseDataModel.setHmac(hmac);
            paymentResponseDataModel.setKeyID(keyID);
            paymentResponseDataModel.setStageRespCode(stageRespCode);
            paymentResponseDataModel.setActionCode(ltmRespCode);

            CommonLogger.d(TAG, "Transaction Data : " + txnData);
            CommonLogger.d(TAG, "HMAC : " + hmac);
            CommonLogger.d(TAG, "KEY ID : " + keyID);
            CommonLogger.d(TAG, "Stage response code  : " + stageRespCode);
            CommonLogger.d(TAG, "Action code : " + ltmRespCode);

            boolean thirdPartyApp = is3DS;
            Intent response = new Intent();
            // The caller reads the result from this extra key. successMessageHandler delivers the
            // intent.
            response.putExtra("com.quamera.enets.view.extra.SUCCESS_STATUS", paymentResponseDataModel);
            ActivityResultManager.successMessageHandler((AppCompatActivity) globalContext, response);
        }

    }

    private void getIntentData(Intent intent) {
        // Both fields are set first, because every error report below casts globalContext and
        // picks its stage from is3DS.
        is3DS = Constants.is3DS;
        globalContext = this;

        // Without a network connection, "69001" with action "1" is reported.
        if (!CommonUtils.isNetworkAvailable(globalContext)) {
            CommonLogger.e(TAG, "Internet is not available.");
            if (is3DS) {
                ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69001", "1"), (AppCompatActivity) globalContext);
            } else {
                ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2200", "69001", "1"), (AppCompatActivity) globalContext);
            }
        } else {
            if (null != intent && null != intent.getExtras()) {

                if (is3DS) {
                    setTitle("Credit Card");
                } else {
                    setTitle("Direct Debit");
                }

                Bundle bundle = intent.getExtras();
                // The 3DS extras are read in the order ACS_URL, PAR_REQ, TERM_URL, MD, stopping at
                // the first empty one. An empty ACS_URL gives "69042"; the others give "69005".
                if (is3DS) {
                    acsUrl = bundle.getString("com.quamera.enets.view.extra.PaymentCardDetails.ACS_URL");
                    if (Strings.isNullOrEmpty(acsUrl)) {
                        ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69042", "1"), (AppCompatActivity) globalContext);
                    } else {
                        parReq = bundle.getString("com.quamera.enets.view.extra.PaymentCardDetails.PAR_REQ");
                        if (Strings.isNullOrEmpty(parReq)) {
                            ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69005", "1"), (AppCompatActivity) globalContext);
                        } else {
                            termUrl = bundle.getString("com.quamera.enets.view.extra.PaymentCardDetails.TERM_URL");
                            if (Strings.isNullOrEmpty(termUrl)) {
                                ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69005", "1"), (AppCompatActivity) globalContext);
                            } else {
                                md = bundle.getString("com.quamera.enets.view.extra.PaymentCardDetails.MD");
                                if (Strings.isNullOrEmpty(md)) {
                                    ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69005", "1"), (AppCompatActivity) globalContext);
                                } else {
                                    // These setters store the same values the fields already hold
                                    // from the reads above.
                                    setAcsUrl(acsUrl);
                                    setParReq(parReq);
                                    setTermUrl(termUrl);
                                    setMd(md);
                                }
                            }
                        }
                    }
                } else {
                    // The debit extras are not checked here. getBankListPostData returns an empty
                    // body when either one is missing.
                    txn_Rand = bundle.getString("com.quamera.enets.view.extra.PaymentMethodsListFragment.TXN_RAND");
                    choice = bundle.getString("com.quamera.enets.view.extra.PaymentMethodsListFragment.CHOICE");
                    setTxn_Rand(txn_Rand);
                    setChoice(choice);

                }

            } else {
                // An intent without extras is reported as "68001" with action "1".
                if (is3DS) {
                    ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "68001", "1"), (AppCompatActivity) globalContext);
                } else {
                    ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2200", "68001", "1"), (AppCompatActivity) globalContext);
                }
            }
        }
    }

    /**
     * Plain accessors. getBankListPostData and the 3DS body builders read the request fields
     * through these.
     */
    public String getAcsUrl() {
        return acsUrl;
    }

    public void setAcsUrl(String acsUrl) {
        this.acsUrl = acsUrl;
    }

    public String getParReq() {
        return parReq;
    }

    public void setParReq(String parReq) {
        this.parReq = parReq;
    }

    public String getTermUrl() {
        return termUrl;
    }

    public void setTermUrl(String termUrl) {
        this.termUrl = termUrl;
    }

    public String getMd() {
        return md;
    }

    public void setMd(String md) {
        this.md = md;
    }

    public String getTxn_Rand() {
        return txn_Rand;
    }

    public void setTxn_Rand(String txn_Rand) {
        this.txn_Rand = txn_Rand;
    }

    public String getChoice() {
        return choice;
    }

    public void setChoice(String choice) {
        this.choice = choice;
    }

    /**
     * Returns "" when txn_Rand or choice is empty, or when reading the device info throws, and
     * loadWebView treats "" as an error. The values are joined without URL encoding. For example,
     * txn_Rand "abc" and choice "DD" give "txnRand=abc&paymentMode=DD&clientInfo=" followed by the
     * device info.
     */
    private String getBankListPostData() {
        String bankListData;
        if (Strings.isNullOrEmpty(getTxn_Rand())) {
            return "";
        } else {
            if (Strings.isNullOrEmpty(getChoice())) {
                return "";
            } else {
                try {
                    bankListData = "txnRand=" + getTxn_Rand() +
                            "&paymentMode=" + getChoice() +
                            "&clientInfo=" + CommonUtils.getDeviceInfo(globalContext);
                } catch (Exception e) {
                    CommonLogger.e(TAG, e.getMessage());
                    return "";
                }
            }
        }
        CommonLogger.d(TAG, "BankList Data " + bankListData);
        return bankListData;
    }

    /**
     * Builds the first parameter as "PaReq=" followed by the URL-encoded Base64 of parReq's bytes,
     * and returns null if anything throws. For example, parReq "ab" Base64-encodes to "YWI=",
     * which URL-encodes to "YWI%3D", giving "PaReq=YWI%3D".
     */
    private byte[] getEncoded() {
        byte[] concatArray;
        try {
            concatArray = Bytes.concat("PaReq=".getBytes(), URLEncoder.encode(new String(Base64.encode(getParReq().getBytes())), "UTF-8").getBytes());

        } catch (Exception e) {
            CommonLogger.e(TAG, e.getMessage());
            return null;
        }
        return concatArray;
    }

    /**
     * Returns null when PaReq, TermUrl or MD is empty, or when getEncoded produced nothing.
     * Otherwise it appends the URL-encoded TermUrl, MD and acsUrl to the PaReq bytes. URLEncoder
     * turns spaces into "+", so an MD of "a b" is sent as "MD=a+b".
     */
    private byte[] getACS_Data() {

        byte[] encoded = getEncoded();
        byte[] paramBytes = null;

        if (Strings.isNullOrEmpty(getParReq())) {
            return null;
        } else if (Strings.isNullOrEmpty(getTermUrl())) {
            return null;
        } else if (Strings.isNullOrEmpty(getMd())) {
            return null;
        } else if (null == encoded || encoded.length == 0) {
            return null;
        } else {
            byte[] concatArray;
            try {
                // This local postData shadows the field, so the debit body is untouched. The 3DS
                // body is kept in postArray by loadWebView.
                String postData = "&TermUrl=" + URLEncoder.encode(getTermUrl(), "UTF-8") + "&MD=" + URLEncoder.encode(getMd(), "UTF-8") + "&acsUrl=" + URLEncoder.encode(getAcsUrl(), "UTF-8");
                paramBytes = postData.getBytes();
                concatArray = Bytes.concat(encoded, paramBytes);
            } catch (Exception e) {
                CommonLogger.e(TAG, e.getMessage());
                // If building throws before paramBytes is set, this returns null, which
                // loadWebView reports as "69045".
                return paramBytes;
            }
            CommonLogger.d(TAG, "3DS data " + concatArray);
            return concatArray;
        }
    }
}
