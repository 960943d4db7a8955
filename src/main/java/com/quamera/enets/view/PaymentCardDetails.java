/*
 * Collects a card number, expiry month and year and CVV, validates them, RSA-encrypts the card
 * number and CVV, and sends them with transaction fields from the launching screen to start a card
 * payment. The launching screen passes a JSON RequestDataBundle in the intent; onCreate parses it,
 * and validateData later reads its random value, RSA key parts and merchant reference. A click
 * runs validateInput, which stores month and year, then validateData, which stores the encrypted
 * block, and only then sendCCDataRequest, which builds the request model from those stored values.
 * The server reply either opens OTPCallBackWebView for 3DS authentication, with request code 1
 * returning to onActivityResult, or is handed straight to ActivityResultManager as success or
 * error.
 */
package com.quamera.enets.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.quamera.enets.R;
import com.quamera.enets.constants.Constants;
import com.quamera.enets.exceptions.InvalidPaymentRequestException;
import com.quamera.enets.exceptions.InvalidResponseData;
import com.quamera.enets.listener.RequestListener;
import com.quamera.enets.logger.CommonLogger;
import com.quamera.enets.model.CCRequestDataModel;
import com.quamera.enets.model.CCResponseDataModel;
import com.quamera.enets.model.PaymentResponseDataModel;
import com.quamera.enets.model.RequestDataBundle;
import com.quamera.enets.network.ResponseDataManager;
import com.quamera.enets.utils.ActivityResultManager;
import com.quamera.enets.utils.CommonUtils;
import com.quamera.enets.utils.CryptoUtils;
import com.quamera.enets.utils.ErrorDialogsManager;
import com.quamera.enets.utils.creditcardtextview.CardType;
import com.quamera.enets.utils.creditcardtextview.CreditCardChangeListener;
import com.quamera.enets.utils.creditcardtextview.CreditCardEditText;
import com.quamera.enets.utils.result.ErrorCodeHandler;
import com.quamera.enets.utils.result.NETSError;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * View class that enters card number, CVV number, Expiry date and sends the request data to start payment transaction
 */

public final class PaymentCardDetails extends ENETSBasicActivity implements View.OnClickListener {

    /**
     * Log tag passed to every CommonLogger call in this class.
     */
    private final static String TAG = "PaymentCardDetails";
    /**
     * Set to this activity in onCreate. sendCCDataRequest refuses to send while it is null, and
     * the failure callback casts it back to an activity.
     */
    private Context context;
    /**
     * Card brand banners, dimmed to 0.1 alpha at start and raised to 1.0 by setAlpha when the
     * typed number matches their brand.
     */
    private ImageView visa_img, master_img, amex_img;
    private LinearLayout container;
    private CreditCardEditText cardNumber_txt;
    private EditText month_txt, year_txt, cvv_txt;
    private Button next;
    /**
     * Parsed from the intent JSON in onCreate. It stays null if parsing never runs, and
     * validateData checks it and each nested level before anything reads from it.
     */
    private RequestDataBundle requestData = null;
    /**
     * month and year are written only after validateInput fully succeeds, and creditInfo only
     * after validateData encrypts. getCCDataRequestModel reads all three, and yearPrefix turns a
     * two-digit year such as "27" into "2027".
     */
    private String month = "", year = "", creditInfo = "", yearPrefix = "20";

    /**
     * Views are bound in initComponents before setFieldListener and setOnClickListener run,
     * because both attach listeners to those fields. The request data is parsed last, so a missing
     * payload shows an error dialog and closes the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);
        Intent intent = getIntent();
        initComponents();
        setFieldListener();
        next.setOnClickListener(this);
        Bundle extras = intent.getExtras();

        // Without extras there is nothing to parse, so the method returns right after finish().
        if (extras == null) {
            ErrorDialogsManager.getSharedInstance().showDataVerificationErrorMessage(getString(R.string.card_details_data_loading_error_topic), getString(R.string.card_details_data_loading_error),
                    this);
            finish();
            return;
        }

        // The extra key must match the one used by the sender of this intent.
        String reqData = extras.getString("com.quamera.enets.view.extra.PaymentMethodsListFragment.PAY_DATA");
        if (Strings.isNullOrEmpty(reqData)) {
            ErrorDialogsManager.getSharedInstance().showDataVerificationErrorMessage(getString(R.string.card_details_data_loading_error_topic), getString(R.string.card_details_data_loading_error), this);
            finish();
        }

        // Gson maps the JSON string onto RequestDataBundle. The result is kept through
        // setRequestData for validateData and getCCDataRequestModel.
        Gson gson = new Gson();
        RequestDataBundle dataBundle = gson.fromJson(reqData, RequestDataBundle.class);
        setRequestData(dataBundle);
    }

    /**
     * Dismissing the shared error dialog here keeps it from outliving this activity's window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ErrorDialogsManager.getSharedInstance().dismissDialog(this);
    }

    /**
     * The same dismissal runs whenever the screen leaves the foreground, including when the 3DS
     * web view is started on top of it.
     */
    @Override
    public void onPause() {
        super.onPause();
        ErrorDialogsManager.getSharedInstance().dismissDialog(this);
    }

    /**
     * Method that initializes screen items
     */
    @Override
    public void initComponents() {
        // setContentView must run before the findViewById calls. Any exception while binding views
        // or setting up the toolbar is logged and reported to ActivityResultManager with code
        // "68001".
        try {
            setContentView(R.layout.activity_payment_card_details);
            cardNumber_txt = (CreditCardEditText) findViewById(R.id.cardnumber_txt);
            month_txt = (EditText) findViewById(R.id.month_txt);
            year_txt = (EditText) findViewById(R.id.year_txt);
            cvv_txt = (EditText) findViewById(R.id.cvv_txt);
            next = (Button) findViewById(R.id.next_btn);
            visa_img = (ImageView) findViewById(R.id.visa);
            master_img = (ImageView) findViewById(R.id.master);
            amex_img = (ImageView) findViewById(R.id.amex);
            container = (LinearLayout) findViewById(R.id.img_container);
            // Banners start dimmed, and showAppropriateBannersOnly then swaps or hides them by
            // enabled brand.
            setDefaultAlpha();
            showAppropriateBannersOnly();

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            // The up arrow is enabled only when an action bar exists. Its click is handled in
            // onOptionsItemSelected.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }

            setTitle("Card Detail");
            // The card number field is selected and the keyboard opened so typing can start at
            // once.
            cardNumber_txt.setSelected(true);
            CommonUtils.showKeyBoard(this);

        } catch (Exception ex) {
            CommonLogger.e(TAG, ex.getMessage());
            ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "68001", "1"), this);
        }
    }

    /**
     * Method that adds, removes Visa, MasterCard, AMEX banners from the screen based on the enabled card types
     */
    private void showAppropriateBannersOnly() {
        // When Visa/MasterCard is disabled, the first banner slot is reused to show the AMEX
        // drawable and the other two are hidden. setAlpha's AMEX case relies on this by lighting
        // visa_img. With both flags false, only that reused slot stays visible.
        if (!PaymentMethodsListFragment.is_Visa_Master) {
            visa_img.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.amex, null));
            master_img.setVisibility(View.INVISIBLE);
            amex_img.setVisibility(View.INVISIBLE);
        }

        if (!PaymentMethodsListFragment.is_Amex) {
            amex_img.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Method handling menu item click
     *
     * @param item selected menu item
     * @return boolean value
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like back: it closes the keyboard and reports code "69006",
        // the same as onBackPressed and onKeyDown.
        if (item.getItemId() == android.R.id.home) {
            CommonUtils.hideKeyBoard(this, getWindow());
            ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69006", "1"), this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Method handling next button click, sends the credit card details for initiating payment transaction
     *
     * @param view clicked view
     */
    @Override
    public void onClick(View view) {
        // Validate all input before sending card data inquiry request.
        if (validateInput() && validateData()) {
            // validateInput runs first, and the && skips validateData when it fails. This order
            // matters because validateData encrypts using the CVV and card number that
            // validateInput has just approved, and sendCCDataRequest reads the stored month, year
            // and encrypted block.
            sendCCDataRequest();
        }
    }

    /**
     * Request code 1 is the one startWebView uses for the 3DS page. RESULT_OK forwards the
     * returned intent to the success handler, RESULT_CANCELED forwards it to the error handler,
     * and other result codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                ActivityResultManager.successMessageHandler(this, data);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                ActivityResultManager.errorMessageHandler(data, this);
            }
        }
    }

    /**
     * Method that sends the credit card details to the back end
     */
    private void sendCCDataRequest() {
        // The dialog cannot be cancelled, so the user cannot leave it while the request runs.
        // Every outcome below dismisses it: both callbacks and both catch blocks.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        CommonLogger.i(TAG, "***************************************************************************");
        try {
            // The model is built before the dialog is shown. A null model means
            // getCCDataRequestModel failed, and that case is reported as "69004" without showing
            // the dialog.
            CCRequestDataModel ccInfo = getCCDataRequestModel();
            progressDialog.setMessage("Please wait...");

            if (context != null) {

                if (ccInfo != null) {

                    progressDialog.show();
                    // The listener moves the server result into this activity: a success passes
                    // the raw OkHttp response to processSuccessResult, and a failure passes the
                    // NETSError straight to the error handler.
                    new PaymentRequestManagerExtension().sendCCDataRequest(ccInfo, new RequestListener() {
                        @Override
                        public void onSuccess(Call call, Response response) {
                            progressDialog.dismiss();
                            processSuccessResult(response);
                        }

                        @Override
                        public void onFailed(Call call, NETSError error) {
                            CommonLogger.e(TAG, error.responeCode);
                            progressDialog.dismiss();
                            ActivityResultManager.errorMessageHandler(error, (AppCompatActivity) context);
                        }
                    });
                } else {
                    CommonLogger.e(TAG, "Credit card request model is null.");
                    ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69004", "1"), this);
                }
            } else {
                CommonLogger.e(TAG, "PaymentCardDetails context is null.");
                ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "68001", "1"), this);
            }
        } catch (InvalidPaymentRequestException ex) {
            CommonLogger.e(TAG, ex.getMessage());
            progressDialog.dismiss();
            ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "68001", "1"), this);
        } catch (Exception ex) {
            progressDialog.dismiss();
            CommonLogger.e(TAG, ex.getMessage());
            ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "68001", "1"), this);
        }
    }

    /**
     * Method that processes the response data. Either sends the data to OTPCallBackWebView (for 3DS auth)
     * or returns the success response only
     *
     * @param response result of the back end hit
     */
    private void processSuccessResult(Response response) {

        // Filled from the response body and headers only on the non-3DS success path.
        PaymentResponseDataModel paymentResponseData;

        // The response is walked through nested checks. Each missing piece stops with its own log
        // line and error code, and any exception lands in the catches at the end with "69005".
        try {
            if (response != null) {
                if (!Strings.isNullOrEmpty(response.body().toString())) {

                    // An OkHttp body can be read only once. The string is therefore kept in result
                    // and reused for both the model parse and the JSONObject below.
                    String result = response.body().string();
                    // Headers are captured now because the non-3DS success path needs the hmac and
                    // keyId values from them.
                    Headers headers = response.headers();

                    CommonLogger.i(TAG, "Credit card response " + result);

                    if (!Strings.isNullOrEmpty(result)) {

                        // ResponseDataManager turns the JSON into a CCResponseDataModel. Its
                        // InvalidResponseData exception is caught below and mapped to "69005".
                        CCResponseDataModel ccResponse = ResponseDataManager.getInstance().parseCCResponseData(result);

                        if (ccResponse != null) {
                            // An absent msg object selects the 3DS path. That path needs an empty
                            // error code and non-empty acsUrl, PAreq, termUrl and md, all four of
                            // which are forwarded to the web view.
                            if (ccResponse.getMsg() == null) {

                                if (Strings.isNullOrEmpty(ccResponse.getErrorCode())) {

                                    if (!Strings.isNullOrEmpty(ccResponse.getAcsUrl())) {
                                        if (!Strings.isNullOrEmpty(ccResponse.getPAreq())) {
                                            if (!Strings.isNullOrEmpty(ccResponse.getTermUrl())) {
                                                if (!Strings.isNullOrEmpty(ccResponse.getMd())) {
                                                    // The static 3DS flag is set just before the
                                                    // authentication page opens. This is the only place
                                                    // in this class that sets it.
                                                    Constants.is3DS = true;
                                                    startWebView(ccResponse);
                                                } else {
                                                    CommonLogger.e(TAG, "MD data either null or empty.");
                                                    ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69045", "1"), this);
                                                }
                                            } else {
                                                CommonLogger.e(TAG, "Terms URL either null or empty.");
                                                ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69045", "1"), this);
                                            }

                                        } else {
                                            CommonLogger.e(TAG, "PAreq data either null or empty.");
                                            ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69045", "1"), this);
                                        }
                                    } else {
                                        CommonLogger.e(TAG, "Redirect URL either null or empty.");
                                        // A missing ACS URL is the one 3DS field reported with
                                        // "69042". The other missing 3DS fields and a non-empty
                                        // error code use "69045".
                                        ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69042", "1"), this);
                                    }
                                } else {
                                    CommonLogger.e(TAG, "PAN request error occurred.");
                                    ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69045", "1"), this);
                                }
                            } else {
                                // The raw JSON is parsed again to check that "msg" has a non-empty
                                // string form. getString throws when the key is missing, and that
                                // exception falls to the generic catch.
                                JSONObject jsnobject = new JSONObject(result);
                                String msg = jsnobject.getString("msg");
                                if (!Strings.isNullOrEmpty(msg)) {
                                    CommonLogger.i(TAG, "Message: " + msg);

                                    // A NETS transaction status of "0", compared
                                    // case-insensitively, is the only success case. It also needs
                                    // both hmac and keyId response headers.
                                    if (ccResponse.getMsg().getNetsTxnStatus().equalsIgnoreCase("0")) {
                                        if (headers != null) {
                                            if (!Strings.isNullOrEmpty(headers.get("hmac"))) {
                                                if (!Strings.isNullOrEmpty(headers.get("keyId"))) {
                                                    // The shared PaymentResponseDataModel instance is
                                                    // overwritten with the raw response text and the two
                                                    // header values, then passed in an intent extra to
                                                    // the success handler.
                                                    paymentResponseData = PaymentResponseDataModel.getInstance();
                                                    paymentResponseData.setTxnData(result);
                                                    paymentResponseData.setHmac(headers.get("hmac"));
                                                    paymentResponseData.setKeyID(headers.get("keyId"));

                                                    CommonLogger.d(TAG, "Transaction Data : " + result);
                                                    CommonLogger.d(TAG, "HMAC : " + paymentResponseData.getHmac());
                                                    CommonLogger.d(TAG, "KEY ID : " + paymentResponseData.getKeyID());

                                                    Intent data = new Intent();
                                                    data.putExtra("com.quamera.enets.view.extra.SUCCESS_STATUS", paymentResponseData);
                                                    ActivityResultManager.successMessageHandler(this, data);
                                                } else {
                                                    CommonLogger.e(TAG, "keyId is null or empty.");
                                                    ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2400", "69005", "2"), this);
                                                }
                                            } else {
                                                CommonLogger.e(TAG, "HMAC is null or empty.");
                                                ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2400", "69005", "2"), this);
                                            }
                                        } else {
                                            CommonLogger.e(TAG, "Header is null.");
                                            ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2400", "69005", "2"), this);
                                        }
                                    } else {
                                        CommonLogger.e(TAG, "Txn Status :" + ccResponse.getMsg().getStageRespCode());
                                        // On a non-zero status, the stage response code becomes
                                        // the error code and the action code becomes the stage.
                                        // When they are empty, the fixed fallbacks "240069046" and
                                        // "2" go to the two-argument getResponseCode.
                                        String errorCode = ccResponse.getMsg().getStageRespCode();
                                        String stageID = ccResponse.getMsg().getActionCode();
                                        ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode(Strings.isNullOrEmpty(errorCode) ? "240069046" : errorCode,
                                                Strings.isNullOrEmpty(stageID) ? "2" : stageID), this);
                                    }
                                } else {
                                    CommonLogger.e(TAG, "NON 3DS request message object is null or empty.");
                                    ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2400", "69046", "2"), this);
                                }
                            }

                        } else {
                            CommonLogger.e(TAG, "Credit card response object is null.");
                            ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69005", "1"), this);
                        }
                    } else {
                        CommonLogger.e(TAG, "Credit card response object is null.");
                        ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69005", "1"), this);
                    }
                } else {
                    CommonLogger.e(TAG, "Empty response received.");
                    ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69005", "1"), this);
                }

            } else {
                CommonLogger.e(TAG, "Null response received.");
                ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69005", "1"), this);
            }
        } catch (InvalidResponseData ex) {
            CommonLogger.e(TAG, ex.getMessage());
            ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69005", "1"), this);
        } catch (Exception ex) {
            CommonLogger.e(TAG, ex.getMessage());
            ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69005", "1"), this);
        }
    }

    /**
     * Method that opens 3DS authentication portal in OTPCallBackWebView
     *
     * @param ccResponse credit card response containing acsurl, par_req, termurl, md value
     */
    private void startWebView(CCResponseDataModel ccResponse) {
        // The four 3DS values go to OTPCallBackWebView under PaymentCardDetails-prefixed extra
        // keys. Request code 1 sends its result back to onActivityResult.
        Intent otpPage = new Intent(context, OTPCallBackWebView.class);
        Bundle bundle = new Bundle();
        bundle.putString("com.quamera.enets.view.extra.PaymentCardDetails.ACS_URL", ccResponse.getAcsUrl());
        bundle.putString("com.quamera.enets.view.extra.PaymentCardDetails.PAR_REQ", ccResponse.getPAreq());
        bundle.putString("com.quamera.enets.view.extra.PaymentCardDetails.TERM_URL", ccResponse.getTermUrl());
        bundle.putString("com.quamera.enets.view.extra.PaymentCardDetails.MD", ccResponse.getMd());
        otpPage.putExtras(bundle);
        startActivityForResult(otpPage, 1);
    }

    /**
     * Method that validates input credit card details
     *
     * @return true/false based on validation
     */
    private boolean validateInput() {
        // Each field is read as raw text from its widget. Checks run in this order: card number,
        // month and year presence and length, month range, CVV, then expiry. The first failure
        // shows a dialog and returns false.
        final String pan = cardNumber_txt.getText().toString();
        final String mm = month_txt.getText().toString();
        final String yy = year_txt.getText().toString();
        final String cvv = cvv_txt.getText().toString();

        try {
            if (!Strings.isNullOrEmpty(pan)) {
                // The brand from getCreditCardMode is rejected when the payment list has it
                // disabled. Visa and MasterCard share one flag, and AMEX has its own.
                if ((CommonUtils.getCreditCardMode(pan).equals("MASTERCARD") || CommonUtils.getCreditCardMode(pan).equals("VISA"))
                        && !PaymentMethodsListFragment.is_Visa_Master) {
                    ErrorDialogsManager.getSharedInstance().showDataVerificationErrorMessage(getString(R.string.card_details_empty_cc_number_field_topic), getString(R.string.wrong_credit_card_error), this);
                    return false;
                }

                if (CommonUtils.getCreditCardMode(pan).equals("AMEX") && !PaymentMethodsListFragment.is_Amex) {
                    ErrorDialogsManager.getSharedInstance().showDataVerificationErrorMessage(getString(R.string.card_details_empty_cc_number_field_topic), getString(R.string.wrong_credit_card_amex_error), this);
                    return false;
                }

                // After the Luhn check, length must match payment mode: 15 characters need "CA",
                // 16 need "CC", and fewer than 15 are rejected. For example, a 16-character number
                // whose mode is "CA" fails here.
                if (CommonUtils.luhnCheck(pan)) {
                    if (pan.length() == 15 && !CommonUtils.getPaymentMode(pan).equalsIgnoreCase("CA")) {
                        ErrorDialogsManager.getSharedInstance().showDataVerificationErrorMessage(getString(R.string.card_number_wrong_length_topic), getString(R.string.card_number_wrong_length_error), this);
                        return false;
                    } else if (pan.length() == 16 && !CommonUtils.getPaymentMode(pan).equalsIgnoreCase("CC")) {
                        ErrorDialogsManager.getSharedInstance().showDataVerificationErrorMessage(getString(R.string.card_number_wrong_length_topic), getString(R.string.card_number_wrong_length_error), this);
                        return false;
                    } else if (pan.length() < 15) {
                        ErrorDialogsManager.getSharedInstance().showDataVerificationErrorMessage(getString(R.string.card_number_wrong_length_topic), getString(R.string.card_number_wrong_length_error), this);
                        return false;
                    }
                } else {
                    ErrorDialogsManager.getSharedInstance().showDataVerificationErrorMessage(getString(R.string.card_details_empty_cc_number_field_topic), getString(R.string.card_details_invalid_cc_field_error), this);
                    return false;
                }
            } else {
                ErrorDialogsManager.getSharedInstance().showDataVerificationErrorMessage(getString(R.string.card_details_empty_cc_number_field_topic), getString(R.string.card_details_empty_cc_field_error), this);
                return false;
            }

            // Year presence and length are checked before month length. Both must be exactly two
            // characters, so "5" for May is rejected and "05" passes.
            if (Strings.isNullOrEmpty(mm)) {
                ErrorDialogsManager.getSharedInstance().showDataVerificationErrorMessage(getString(R.string.card_details_empty_month_field_topic), getString(R.string.card_details_empty_month_field_error), this);
                return false;
            }

            if (Strings.isNullOrEmpty(yy)) {
                ErrorDialogsManager.getSharedInstance().showDataVerificationErrorMessage(getString(R.string.card_details_empty_year_field_topic), getString(R.string.card_details_empty_year_field_error), this);
                return false;
            }

            if (yy.length() != 2) {
                ErrorDialogsManager.getSharedInstance().showDataVerificationErrorMessage(getString(R.string.card_details_wrong_year_field_topic), getString(R.string.card_details_wrong_year_field_length), this);
                return false;
            }

            if (mm.length() != 2) {
                ErrorDialogsManager.getSharedInstance().showDataVerificationErrorMessage(getString(R.string.card_details_wrong_month_field_topic), getString(R.string.card_details_month_field_length_error), this);
                return false;
            }

            // parseInt throws NumberFormatException on non-digit input, which the catch below
            // shows as the date-format error. Values outside 1 to 12 are rejected here.
            if (Integer.parseInt(mm) < 1 || Integer.parseInt(mm) > 12) {
                ErrorDialogsManager.getSharedInstance().showDataVerificationErrorMessage(getString(R.string.card_details_wrong_month_field_topic), getString(R.string.card_details_month_field_error), this);
                return false;
            }

            if (Strings.isNullOrEmpty(cvv)) {
                ErrorDialogsManager.getSharedInstance().showDataVerificationErrorMessage(getString(R.string.card_details_empty_cvv_number_field_topic), getString(R.string.card_details_empty_cvv_field_error), this);

                return false;
            }

            // CVV length follows payment mode: "CA" needs 4 characters and "CC" needs 3. Any other
            // mode gets no length check here.
            if (CommonUtils.getPaymentMode(pan).equalsIgnoreCase("CA") && cvv.length() != 4) {
                ErrorDialogsManager.getSharedInstance().showDataVerificationErrorMessage(getString(R.string.card_details_empty_cvv_number_field_topic), getString(R.string.card_details_invalid_cvv_field_error), this);
                return false;
            } else if (CommonUtils.getPaymentMode(pan).equalsIgnoreCase("CC") && cvv.length() != 3) {
                ErrorDialogsManager.getSharedInstance().showDataVerificationErrorMessage(getString(R.string.card_details_empty_cvv_number_field_topic), getString(R.string.card_details_invalid_cvv_field_error), this);
                return false;
            }

            // The two fields are joined as MMYY, so "05" and "27" give "0527". The expiry dialog
            // appears when CommonUtils.isExpired returns false for that string.
            if (!CommonUtils.isExpired(mm + yy)) {
                ErrorDialogsManager.getSharedInstance().showDataVerificationErrorMessage(getString(R.string.credit_card_expiry_error_topic), getString(R.string.credit_card_expiry_error), this);
                return false;
            }

            // Storing month and year info for future reference
            month = mm;
            year = yy;

        } catch (NumberFormatException e) {
            CommonLogger.e(TAG, e.getMessage());
            ErrorDialogsManager.getSharedInstance().showDataVerificationErrorMessage(getString(R.string.card_details__date_field_format_topic), getString(R.string.card_details__date_field_format_error), this);
            return false;
        } catch (Exception e) {
            CommonLogger.e(TAG, e.getMessage());
            ErrorDialogsManager.getSharedInstance().showDataVerificationErrorMessage(getString(R.string.card_details_error_topic), getString(R.string.card_details_error), this);
            return false;
        }
        return true;
    }

    /**
     * Method that validates request data
     *
     * @return true/false based on validation
     */
    private boolean validateData() {

        // Checks run from the outside in: network, then the bundle, its payment response and msg,
        // and only then msg's fields. This order stops a null level from throwing in a later
        // getter.
        if (!CommonUtils.isNetworkAvailable(this)) {
            CommonLogger.e(TAG, "Internet is not available.");
            ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69001", "1"), this);
            return false;
        }

        if (getRequestData() == null) {
            CommonLogger.e(TAG, "Payment list data is null.");
            ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69005", "1"), this);
            return false;
        }

        if (getRequestData().getPaymentResponse() == null) {
            CommonLogger.e(TAG, "Payment list data is null.");
            ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69005", "1"), this);
            return false;
        }

        if (getRequestData().getPaymentResponse().getMsg() == null) {
            CommonLogger.e(TAG, "Payment list data is null.");
            ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69005", "1"), this);
            return false;
        }

        // The transaction random value, RSA modulus and exponent, and merchant reference are each
        // required. The RSA parts build the key in getEncryptedCCInfo, and the random value and
        // reference go into the request model.
        if (Strings.isNullOrEmpty(getRequestData().getPaymentResponse().getMsg().getTxnRand())) {
            CommonLogger.e(TAG, "Transaction Random either null or empty");
            ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69005", "1"), this);
            return false;
        }

        if (Strings.isNullOrEmpty(getRequestData().getPaymentResponse().getMsg().getRsaModulus())) {
            CommonLogger.e(TAG, "Encryption data cannot be retrieved.");
            ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69005", "1"), this);
            return false;
        }

        if (Strings.isNullOrEmpty(getRequestData().getPaymentResponse().getMsg().getRsaExponent())) {
            CommonLogger.e(TAG, "Encryption data cannot be retrieved.");
            ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69005", "1"), this);
            return false;
        }

        if (Strings.isNullOrEmpty(getRequestData().getPaymentResponse().getMsg().getMerchantTxnRef())) {
            CommonLogger.e(TAG, "Merchant reference number either null or empty.");
            ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69005", "1"), this);
            return false;
        }

        // An empty payment mode means CommonUtils.getPaymentMode does not recognise the number.
        // Unlike the checks above, this shows a dialog rather than going through
        // ActivityResultManager.
        if (Strings.isNullOrEmpty(CommonUtils.getPaymentMode(cardNumber_txt.getText().toString()))) {
            CommonLogger.e(TAG, "Invalid credit card number.");
            ErrorDialogsManager.getSharedInstance().showDataVerificationErrorMessage(getString(R.string.invalid_credit_card_number_format_topic), getString(R.string.invalid_credit_card_number_format_error), this);
            return false;
        }

        // Encryption runs once to test for an empty result and again to produce the value stored
        // for getCCDataRequestModel. An empty result is reported as "69041".
        if (Strings.isNullOrEmpty(getEncryptedCCInfo())) {
            CommonLogger.e(TAG, "Encryption data cannot be retrieved.");
            ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69041", "1"), this);
            return false;
        } else {
            setEncryptedCreditInfo(getEncryptedCCInfo());
        }

        CommonLogger.i(TAG, "validateData result: ");
        return true;
    }

    /**
     * Method that handles back button click event
     */
    @Override
    public void onBackPressed() {
        CommonUtils.hideKeyBoard(this, getWindow());
        ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69006", "1"), this);
    }

    /**
     * The back key is consumed here with the same hide-keyboard-and-report step, so it is handled
     * even when the key event does not reach onBackPressed. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CommonUtils.hideKeyBoard(this, getWindow());
            ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "69006", "1"), this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds the "RSA"-prefixed hex from getEncryptedCCInfo. It stays empty until validateData
     * succeeds.
     */
    public String getEncryptedCreditInfo() {
        return creditInfo;
    }

    public void setEncryptedCreditInfo(String creditInfo) {
        this.creditInfo = creditInfo;
    }

    /**
     * The bundle parsed in onCreate, or null when nothing was parsed.
     */
    private RequestDataBundle getRequestData() {
        return requestData;
    }

    private void setRequestData(RequestDataBundle requestData) {
        this.requestData = requestData;
    }

    /**
     * Method that adds textlistener to credit card details entered by user
     */
    private void setFieldListener() {
        // Adds auto-advance between fields, CVV length limits and banner updates. A failure while
        // attaching listeners is reported with "68001".
        try {
            cardNumber_txt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String card_number = s.toString();
                    if (!Strings.isNullOrEmpty(card_number)) {
                        // Once the number reaches the length for its mode, focus moves to the
                        // month and the CVV limit is set: 15 characters with "CA" allow 4 CVV
                        // digits, and 16 with "CC" allow 3. setFilters replaces the earlier
                        // filter, so a later card type can change the limit.
                        if (card_number.length() == 15 && CommonUtils.getPaymentMode(cardNumber_txt.getText().toString()).equalsIgnoreCase("CA")) {
                            month_txt.requestFocus();
                            cvv_txt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                        }

                        if (card_number.length() == 16 && CommonUtils.getPaymentMode(cardNumber_txt.getText().toString()).equalsIgnoreCase("CC")) {
                            month_txt.requestFocus();
                            cvv_txt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                        }
                    }
                }
            });

            // The detected CardType's string form, such as "VISA" or "EMPTY", picks the banner
            // highlight in setAlpha.
            cardNumber_txt.setCardChangeListener(new CreditCardChangeListener() {
                @Override
                public void onCardChange(CardType cardType) {
                    setAlpha(cardType.toString());
                }
            });

            month_txt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String month = s.toString();
                    if (!Strings.isNullOrEmpty(month)) {
                        // Two month characters move focus to the year, and two year characters
                        // move it on to the CVV, matching the lengths validateInput requires.
                        if (month.length() == 2) {
                            year_txt.requestFocus();
                        }
                    }
                }
            });
            year_txt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String year = s.toString();
                    if (!Strings.isNullOrEmpty(year)) {
                        if (year.length() == 2) {
                            cvv_txt.requestFocus();
                        }
                    }
                }
            });
            cvv_txt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String cvv = s.toString();
                    if (!Strings.isNullOrEmpty(cvv)) {
                        // A complete CVV for the card's mode, 3 for "CC" or 4 for "CA", moves
                        // focus to the next button and closes the keyboard through the root view's
                        // window token.
                        if ((cvv.length() == 3) && CommonUtils.getPaymentMode(cardNumber_txt.getText().toString()).equalsIgnoreCase("CC")) {
                            next.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(cvv_txt.getRootView().getWindowToken(), 0);
                        } else if ((cvv.length() == 4) && CommonUtils.getPaymentMode(cardNumber_txt.getText().toString()).equalsIgnoreCase("CA")) {
                            next.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(cvv_txt.getRootView().getWindowToken(), 0);
                        }
                    }
                }
            });
        } catch (Exception ex) {
            CommonLogger.e(TAG, ex.getMessage());
            ActivityResultManager.errorMessageHandler(ErrorCodeHandler.getResponseCode("2300", "68001", "1"), this);
        }
    }

    /**
     * Method that sets default alpha on credit card banner
     */
    private void setDefaultAlpha() {
        // Dims every banner to 0.1 alpha, the same level setAlpha uses for an unknown or empty
        // card type.
        visa_img.setAlpha((float) 0.1);
        master_img.setAlpha((float) 0.1);
        amex_img.setAlpha((float) 0.1);
    }

    /**
     * Method that manages credit card banner alpha value based on the given credit card type
     *
     * @param value CC type
     */
    private void setAlpha(final String value) {
        // Raises alpha to 1.0 only for the matching banner. Visa lights only when Visa/MasterCard
        // is enabled, and MasterCard lights unconditionally. AMEX lights amex_img and, when only
        // AMEX is enabled, visa_img as well, because that slot shows the AMEX drawable. UNKNOWN
        // and EMPTY dim all three, and other values change nothing.
        switch (value) {
            case "VISA":
                if (PaymentMethodsListFragment.is_Visa_Master)
                    visa_img.setAlpha((float) 1.0);
                break;

            case "MASTERCARD":
                master_img.setAlpha((float) 1.0);
                break;

            case "AMEX":
                amex_img.setAlpha((float) 1.0);

                if (PaymentMethodsListFragment.is_Amex) {
                    if (!PaymentMethodsListFragment.is_Visa_Master)
                        visa_img.setAlpha((float) 1.0);
                }
                break;

            case "UNKNOWN":
                visa_img.setAlpha((float) 0.1);
                master_img.setAlpha((float) 0.1);
                amex_img.setAlpha((float) 0.1);
                break;

            case "EMPTY":
                visa_img.setAlpha((float) 0.1);
                master_img.setAlpha((float) 0.1);
                amex_img.setAlpha((float) 0.1);
                break;

            default:
                break;
        }
    }

    /**
     * Method that gets credit card input data and encrypted value to include in the request model
     *
     * @return request model
     */
    private CCRequestDataModel getCCDataRequestModel() {
        // Must run after validateInput and validateData, since it reads month, year and creditInfo
        // from those steps. Expiry month "05" and year "27" become "05" and "2027". Any exception
        // is logged and null is returned, which sendCCDataRequest reports as "69004".
        try {
            CCRequestDataModel model = new CCRequestDataModel();
            model.setTxnRand(getRequestData().getPaymentResponse().getMsg().getTxnRand());
            model.setName("some name");
            model.setExpiryMonth(month);
            model.setExpiryYear(yearPrefix + year);
            model.setConsumerEmail("sample.consumer@mail.example");
            model.setEnc(getEncryptedCreditInfo());
            model.setMerchantTxnRef(getRequestData().getPaymentResponse().getMsg().getMerchantTxnRef());
            model.setNetsMid(getRequestData().getPaymentResponse().getMsg().getNetsMid());
            // The payment mode field is set to "CC", and the APC data field is an empty string.
            model.setPaymentMode("CC");
            model.setApcData("");
            // Client info comes from CommonUtils.getDeviceInfo for this activity.
            model.setClientInfo(CommonUtils.getDeviceInfo(this));
            return model;
        } catch (Exception ex) {
            CommonLogger.e(TAG, ex.getMessage());
        }

        return null;
    }

    /**
     * Method that gets encrypted value of credit card related information
     *
     * @return encrypted data
     */
    private String getEncryptedCCInfo() {
        // Starts as an empty string, so any failure in building or encrypting returns "" and
        // validateData treats that as failure.
        String encryptedData = "";
        try {

            // Builds a plain text such as "cardNo=<digits>,cvv=123", with hyphens removed from the
            // card number first.
            String enc = "cardNo=" + CommonUtils.omitHyphens(cardNumber_txt.getText().toString()) + "," + "cvv=" + cvv_txt.getText().toString();

            // The RSA public key is rebuilt from the exponent and modulus in the payment response
            // on every call. The ciphertext is hex-encoded and prefixed with "RSA".
            byte[] encryptedBytes = CryptoUtils.doRSAEncrypt(enc, CryptoUtils.getRSAPublicKey(getRequestData().getPaymentResponse().getMsg().getRsaExponent(), getRequestData().getPaymentResponse().getMsg().getRsaModulus()));
            encryptedData = "RSA" + CryptoUtils.byteArrayToHex(encryptedBytes);
        } catch (Exception ex) {
            CommonLogger.e(TAG, ex.getMessage());
        }
        return encryptedData;
    }
}
