package com.quamera.enets.network;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.common.base.Strings;
import com.quamera.enets.constants.Constants;
import com.quamera.enets.exceptions.InvalidPaymentRequestException;
import com.quamera.enets.exceptions.InvalidRequestDataException;
import com.quamera.enets.exceptions.InvalidRequestException;
import com.quamera.enets.exceptions.InvalidRequestListenerkException;
import com.quamera.enets.exceptions.InvalidResponseData;
import com.quamera.enets.listener.PaymentCallback;
import com.quamera.enets.listener.RequestListener;
import com.quamera.enets.logger.CommonLogger;
import com.quamera.enets.model.CCRequestDataModel;
import com.quamera.enets.model.PaymentMethodResponseDataModel;
import com.quamera.enets.model.QRRequestDataModel;
import com.quamera.enets.utils.CommonUtils;
import com.quamera.enets.utils.result.ErrorCodeHandler;
import com.quamera.enets.utils.result.NETSError;
import com.quamera.enets.view.PaymentMethodsListFragment;

import java.util.Hashtable;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to provide access to payment related functionalities.
 */
public class PaymentRequestManager {

    /**
     * Application logging tag value.
     */
    private static final String TAG = "PaymentRequestManager";

    /**
     * Created on first call by getSharedInstance. Every caller shares this instance and its
     * progressDialog field.
     */
    public static PaymentRequestManager manager = null;

    /**
     * Holds only the latest request's dialog. Callbacks dismiss whatever this field holds at the
     * time they run.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Gets the singleton instance of PaymentRequestManager class.
     *
     * @return PaymentRequestManager
     */
    public static PaymentRequestManager getSharedInstance() {
        if (null == manager) {
            manager = new PaymentRequestManager();
        }
        return manager;
    }

    /**
     * Sends payment request to the server.
     *
     * @param netsMid1                   Merchant ID.
     * @param paymentServiceID1          Unique service ID for the specific transaction.
     * @param paymentTransactionDetails1 Transaction specific details.
     * @param sdkCallback1               To notify the payment result.
     * @param baseActivity1              To drive between all the SDK views.
     */
    public void sendPaymentRequest(String netsMid1, String paymentServiceID1, String paymentTransactionDetails1, final PaymentCallback sdkCallback1, final AppCompatActivity baseActivity1) throws InvalidPaymentRequestException {
        // The two Log.i calls below bypass CommonLogger, so they are written even when isDebug is
        // false.
        CommonLogger.i(TAG, CommonLogger.LOG_SEPARATOR);
        Log.i(TAG, "ENETS SDK LOG : SDK VERSION " + Constants.SDK_VERSION);
        Log.i(TAG, "ENETS SDK LOG : Built - " + Constants.FLAVOUR);
        // A null callback leaves no way to report the error, so this is the only case that throws.
        // The other bad inputs are reported through the callback with codes "1000", "68001", "1".
        if (null == sdkCallback1) {
            CommonLogger.e(TAG, "Payment callback object cannot be null.");
            throw new InvalidPaymentRequestException("Payment callback object cannot be null.");
        } else if (null == baseActivity1) {
            CommonLogger.e(TAG, "AppCompatActivity object cannot be null.");
            sdkCallback1.onFailure(ErrorCodeHandler.getResponseCode("1000", "68001", "1"));
            return;
        } else if (Strings.isNullOrEmpty(netsMid1)) {
            CommonLogger.e(TAG, "AppCompatActivity object cannot be null.");
            sdkCallback1.onFailure(ErrorCodeHandler.getResponseCode("1000", "68001", "1"));
            return;
        } else if (Strings.isNullOrEmpty(paymentServiceID1)) {
            CommonLogger.e(TAG, "AppCompatActivity object cannot be null.");
            sdkCallback1.onFailure(ErrorCodeHandler.getResponseCode("1000", "68001", "1"));
            return;
        }

        // Locks the caller's own activity to portrait before anything is shown.
        baseActivity1.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        /*show loading*/
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(baseActivity1);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");

        /*Check if device has internet connectivity*/
        if (CommonUtils.isNetworkAvailable(baseActivity1) == false) {
            CommonLogger.e(TAG, "Internet is not available or current process does not have android.permission.ACCESS_NETWORK_STATE");
            sdkCallback1.onFailure(ErrorCodeHandler.getResponseCode("1000", "69001", "1"));
            return;
        }

        /*Sending request*/
        try {
            // Shown inside the try, so every catch below dismisses it.
            progressDialog.show();
            //Initiating the request manager object
            RequestDataManager reqManager = RequestDataManager.getInstance();
            //Preparing the request data
            reqManager.setTransactionParams(netsMid1, paymentServiceID1, paymentTransactionDetails1);
            //Making the request call
            reqManager.sendRequest(1, new RequestListener() {
                @Override
                public void onSuccess(Call call, Response response) {
                    // Dismissed first, so every return below leaves the dialog hidden.
                    progressDialog.dismiss();
                    try {

                        if (null == response) {
                            CommonLogger.e(TAG, "Null response received.");
                            sdkCallback1.onFailure(ErrorCodeHandler.getResponseCode("2100", "69005", "1"));
                            return;
                        }
                        if (Strings.isNullOrEmpty(response.body().toString())) {
                            CommonLogger.e(TAG, "Empty response received.");
                            sdkCallback1.onFailure(ErrorCodeHandler.getResponseCode("2100", "69005", "1"));
                            return;
                        }
                        // An OkHttp body can be read only once, so its content is kept in
                        // responseStr from here on.
                        String responseStr = response.body().string();
                        CommonLogger.i(TAG, "Payment List : " + responseStr);
                        if (Strings.isNullOrEmpty(responseStr)) {
                            CommonLogger.e(TAG, "Null response received.");
                            sdkCallback1.onFailure(ErrorCodeHandler.getResponseCode("2100", "69005", "1"));
                            return;
                        } else if (responseStr.contains("<html>")) {
                            CommonLogger.e(TAG, "Internal server error.");
                            sdkCallback1.onFailure(ErrorCodeHandler.getResponseCode("2100", "69003", "1"));
                            return;
                        }
                        //Parsing the response
                        PaymentMethodResponseDataModel paymentMethodsData = ResponseDataManager.getInstance().parsePaymentMethodListResponseData(responseStr);
                        if (null == paymentMethodsData) {
                            CommonLogger.e(TAG, "Null response received.");
                            sdkCallback1.onFailure(ErrorCodeHandler.getResponseCode("2100", "69005", "1"));
                            return;
                        }
                        // The msg part must exist before its transaction status is read below.
                        if (null == paymentMethodsData.getMsg()) {
                            CommonLogger.e(TAG, "Null response received.");
                            sdkCallback1.onFailure(ErrorCodeHandler.getResponseCode("2100", "69005", "1"));
                            return;
                        }
                        CommonLogger.i(TAG, "PaymentList NetsTxnStatus " + paymentMethodsData.getMsg().getNetsTxnStatus());

                        //Validating the response and accordingly opening the bottom sheet or show error through sdk callback
                        PaymentMethodsListFragment payListFrag = PaymentMethodsListFragment.getSharedInstance();
                        // The fragment is shared. If it is still attached from an earlier request,
                        // it is dismissed so it can be shown again with the new data.
                        if (null != payListFrag) {
                            if (payListFrag.isAdded()) {
                                payListFrag.dismiss();
                            }
                        }

                        payListFrag.setPaymentCallback(sdkCallback1);

                        // Zero means the list is valid and the sheet is shown. Any other value is
                        // mapped to an error by errorCodeInterpreter.
                        int errCode = payListFrag.validatePaymentList(paymentMethodsData);
                        CommonLogger.i(TAG, "initPaymentList result " + errCode);
                        if (errCode == 0) {
                            payListFrag.show(baseActivity1.getSupportFragmentManager(), "BottomSheet");
                        } else {
                            errorCodeInterpreter(errCode, sdkCallback1);
                        }
                    } catch (InvalidResponseData e) {
                        CommonLogger.e(TAG, e.getMessage());
                        progressDialog.dismiss();
                        sdkCallback1.onFailure(ErrorCodeHandler.getResponseCode("2100", "69005", "1"));
                    } catch (Exception e) {
                        CommonLogger.e(TAG, e.getMessage());
                        progressDialog.dismiss();
                        sdkCallback1.onFailure(ErrorCodeHandler.getResponseCode("2100", "69005", "1"));
                    }
                }

                @Override
                public void onFailed(Call call, NETSError error) {
                    // Failures at the transport level reach the caller unchanged, not remapped to
                    // a 69xxx code.
                    progressDialog.dismiss();
                    sdkCallback1.onFailure(error);
                }
            });
        } catch (InvalidRequestDataException e) {
            CommonLogger.e(TAG, e.getMessage());
            progressDialog.dismiss();
            sdkCallback1.onFailure(ErrorCodeHandler.getResponseCode("2100", "69004", "1"));
        } catch (InvalidRequestListenerkException e) {
            CommonLogger.e(TAG, e.getMessage());
            progressDialog.dismiss();
            sdkCallback1.onFailure(ErrorCodeHandler.getResponseCode("2100", "69004", "1"));
        } catch (InvalidRequestException e) {
            CommonLogger.e(TAG, e.getMessage());
            progressDialog.dismiss();
            sdkCallback1.onFailure(ErrorCodeHandler.getResponseCode("2100", "69004", "1"));
        } catch (Exception e) {
            CommonLogger.e(TAG, e.getMessage());
            progressDialog.dismiss();
            sdkCallback1.onFailure(ErrorCodeHandler.getResponseCode("2100", "69004", "1"));
        }
    }

    /**
     * Processes and returns the appropriate error object based on the error code value.
     *
     * @param code1        Error code value.
     * @param receiverObj1 Caller of this method.
     */
    private void errorCodeInterpreter(int code1, PaymentCallback receiverObj1) {
        // Code 2 maps to 69021. Code 1 and any unknown code map to 69005.
        switch (code1) {
            case 1:
                receiverObj1.onFailure(ErrorCodeHandler.getResponseCode("2100", "69005", "1"));
                break;
            case 2:
                receiverObj1.onFailure(ErrorCodeHandler.getResponseCode("2100", "69021", "1"));
                break;
            default:
                receiverObj1.onFailure(ErrorCodeHandler.getResponseCode("2100", "69005", "1"));
        }
    }

    /**
     * Method to send QR request to the server for processing.
     *
     * @param requestDataModel1 QRRequestDataModel objects with the request details.
     * @param sdkCallback1      To notify the payment result.
     * @throws InvalidPaymentRequestException
     */
    protected void sendQRDataRequest(QRRequestDataModel requestDataModel1, RequestListener sdkCallback1) throws InvalidPaymentRequestException {
        // No dialog and no callback here. Every failure is rethrown as
        // InvalidPaymentRequestException with the original message, and the caller must handle it.
        try {
            //Initiating the request manager object
            RequestDataManager reqManager = RequestDataManager.getInstance();
            //Preparing the request data
            reqManager.setQrDataModel(requestDataModel1);
            //Making the request call
            reqManager.sendRequest(2, sdkCallback1);
        } catch (InvalidRequestDataException e) {
            throw new InvalidPaymentRequestException(e.getMessage());
        } catch (InvalidRequestListenerkException e) {
            throw new InvalidPaymentRequestException(e.getMessage());
        } catch (InvalidRequestException e) {
            throw new InvalidPaymentRequestException(e.getMessage());
        } catch (Exception e) {
            throw new InvalidPaymentRequestException(e.getMessage());
        }
    }

    /**
     * Method to send Credit Card request to the server for processing.
     *
     * @param requestDataModel1 CCRequestDataModel objects with the request details.
     * @param sdkCallback1      To notify the payment result.
     * @throws InvalidPaymentRequestException
     */
    protected void sendCCDataRequest(CCRequestDataModel requestDataModel1, RequestListener sdkCallback1) throws InvalidPaymentRequestException {
        // Same contract as sendQRDataRequest, but with request type 3 and the credit-card model.
        try {
            //Initiating the request manager object
            RequestDataManager reqManager = RequestDataManager.getInstance();
            //Preparing the request data
            reqManager.setCcDataModel(requestDataModel1);
            //Making the request call
            reqManager.sendRequest(3, sdkCallback1);
        } catch (InvalidRequestDataException e) {
            throw new InvalidPaymentRequestException(e.getMessage());
        } catch (InvalidRequestListenerkException e) {
            throw new InvalidPaymentRequestException(e.getMessage());
        } catch (InvalidRequestException e) {
            throw new InvalidPaymentRequestException(e.getMessage());
        } catch (Exception e) {
            throw new InvalidPaymentRequestException(e.getMessage());
        }
    }

    /**
     * Method to send bank list request to the server for processing.
     *
     * @param params1      Bank list request details.
     * @param sdkCallback1 To notify the payment result.
     * @throws InvalidPaymentRequestException
     */
    protected void sendBankListDataRequest(Hashtable<String, String> params1, RequestListener sdkCallback1) throws InvalidPaymentRequestException {
        // Same contract as sendQRDataRequest, but with request type 4 and the bank-list
        // parameters.
        try {
            RequestDataManager.getInstance();
            //Initiating the request manager object
            RequestDataManager reqManager = RequestDataManager.getInstance();
            //Preparing the request data
            reqManager.setBankListRequestBody(params1);
            //Making the request call
            reqManager.sendRequest(4, sdkCallback1);
        } catch (InvalidRequestListenerkException e) {
            throw new InvalidPaymentRequestException(e.getMessage());
        } catch (InvalidRequestException e) {
            throw new InvalidPaymentRequestException(e.getMessage());
        } catch (InvalidRequestDataException e) {
            throw new InvalidPaymentRequestException(e.getMessage());
        } catch (Exception e) {
            throw new InvalidPaymentRequestException(e.getMessage());
        }
    }

    /**
     * Method to rebuild the json response from its "ss" and "msg" values.
     *
     * @param input1 Json response received from the server
     * @return Refined json response
     */
    private String getRefinedResponse(String input1) {
        // Returns "" if parsing fails or either key is missing.
        String finalResponse = "";
        JSONObject outerJson;
        String p1 = "", p2 = "";
        try {
            outerJson = new JSONObject(input1);
            p1 = outerJson.getString("ss");
            p2 = outerJson.getString("msg");
            // Values are spliced in as their JSON text. For example,
            // {"ss":{"c":1},"msg":{"d":2},"x":0} becomes {"ss":{"c":1},"msg":{"d":2}}, which drops
            // other keys.
            finalResponse = "{\"ss\":" + p1 + ",\"msg\":" + p2 + "}";
        } catch (JSONException e) {
            CommonLogger.e(TAG, e.getMessage());
        }
        return finalResponse;
    }

    /**
     * Method to enable/disable the logs.
     *
     * @param isLogEnabled1 <b>true</b> to enable the logs. <b>false</b> to disable the logs.
     */
    public void setLogEnabled(boolean isLogEnabled1) {
        // Sets the process-wide flag, so it affects every CommonLogger call, including those made
        // by other classes.
        CommonLogger.isDebug = isLogEnabled1;
    }
}
