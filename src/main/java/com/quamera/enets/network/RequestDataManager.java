/*
 * Holds, in one shared instance, the inputs for four kinds of gateway request and starts each one
 * on a background task chosen by a type code. Callers first store what a type needs through the
 * setters: key, HMAC and body for type 1, a QR model for 2, a card model for 3, and a form map for
 * 4. They then call sendRequest with a listener. Each task builds its body from those fields,
 * takes headers from HeaderManager and hands the call to a fresh RequestHandler, which reports the
 * outcome to the listener. Fields are read when the task runs, so they must be set before sending.
 */
package com.quamera.enets.network;

import bolts.Task;

import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.quamera.enets.exceptions.InvalidRequestDataException;
import com.quamera.enets.exceptions.InvalidRequestException;
import com.quamera.enets.exceptions.InvalidRequestListenerkException;
import com.quamera.enets.listener.RequestListener;
import com.quamera.enets.logger.CommonLogger;
import com.quamera.enets.model.CCRequestDataModel;
import com.quamera.enets.model.QRRequestDataModel;

import java.util.Hashtable;
import java.util.concurrent.Callable;

final class RequestDataManager {
    private static final String TAG = RequestDataManager.class.getSimpleName();
    /**
     * Single shared instance, created on the first getInstance call. Every setter and send goes
     * through it, so values set for one request stay in place for later ones until they are
     * overwritten.
     */
    public static RequestDataManager manager;
    /**
     * Inputs for request type 1: the transaction body is posted as it is, and the HMAC and key id
     * go into its headers. These are filled only through setTransactionParams.
     */
    private String txn_request, hmac, key;
    private QRRequestDataModel qrDataModel;
    private CCRequestDataModel ccDataModel;
    private Hashtable<String, String> bankListRequestBody;

    private RequestDataManager() {
    }

    static RequestDataManager getInstance() {
        if (manager == null) manager = new RequestDataManager();
        return manager;
    }

    /**
     * A null listener is rejected before the type is looked at, so it is reported even when the
     * type is valid. Types 1 to 4 each start a background task and return at once, and results
     * arrive only through the listener. Any other value, such as 0 or 5, throws
     * InvalidRequestException.
     */
    void sendRequest(int requestType, final RequestListener listener)
            throws InvalidRequestListenerkException, InvalidRequestException, InvalidRequestDataException {
        if (listener == null) {
            throw new InvalidRequestListenerkException("RequestListener cannot be null.");
        }

        switch (requestType) {
            case 1:
                sendPaymentMethodsRequest(listener, requestType);
                break;

            case 2:
                sendQRDataRequest(listener, requestType);
                break;

            case 3:
                sendCreditDataRequest(listener, requestType);
                break;

            case 4:
                sendBankListDataRequest(listener, requestType);
                break;

            default:
                throw new InvalidRequestException("Invalid request type.");
        }
    }

    private void sendBankListDataRequest(final RequestListener listener, final int requestType) {

        // Posts the stored map as a form. RequestHandler sends only its txnRand and paymentMode
        // entries, and reports through the listener if either is missing or empty.
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() {
                HeaderManager.getInstance();
                RequestHandler.getInstance().createWebPostRequest("https://uat2.gateway.example/GW2/debit/init",
                        getBankListRequestBody(), listener);
                return null;
            }
        });
    }

    private void sendPaymentMethodsRequest(final RequestListener listener, final int requestType) {
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() {
                // The HMAC and key id are pushed into the shared header manager just before the
                // headers are built, so createPayListHeaders picks up the values from the latest
                // setTransactionParams call.
                HeaderManager _headerManager = HeaderManager.getInstance();
                _headerManager.setHmac(hmac);
                _headerManager.setKey_ID(key);
                RequestHandler.getInstance()
                        .createPostRequest(getTxnRequest(),
                                "https://uat-api.gateway.example:9065/GW2/TxnReqListener", listener,
                                _headerManager.createPayListHeaders(), requestType);
                return null;
            }
        });

    }

    private void sendQRDataRequest(final RequestListener listener, final int requestType)
            throws InvalidRequestDataException {
        try {
            Task.callInBackground(new Callable<Void>() {
                @Override
                public Void call() throws InvalidRequestDataException {
                    HeaderManager _headerManager = HeaderManager.getInstance();
                    // Serializes the QR model at send time and posts it as JSON with the plain
                    // headers, which carry no HMAC.
                    RequestHandler.getInstance()
                            .createPostRequest(getQrDataJson(), "https://uat2.gateway.example/GW2/getApsQrData", listener,
                                    _headerManager.createOrdinaryHeaders(), requestType);
                    return null;
                }
            });
        } catch (Exception e) {
            CommonLogger.e(TAG, e.getMessage());
            throw new InvalidRequestDataException(e.getMessage());
        }
    }

    private void sendCreditDataRequest(final RequestListener listener, final int requestType)
            throws InvalidRequestDataException {
        try {
            Task.callInBackground(new Callable<Void>() {
                @Override
                public Void call() throws InvalidRequestDataException {
                    HeaderManager _headerManager = HeaderManager.getInstance();
                    // Same path as the QR request, but the body is the serialized card model, sent
                    // to the card submission endpoint.
                    RequestHandler.getInstance()
                            .createPostRequest(getCcDataJson(),
                                    "https://uat2.gateway.example/GW2/credit/panSubmit", listener,
                                    _headerManager.createOrdinaryHeaders(), requestType);
                    return null;
                }
            });
        } catch (Exception e) {
            CommonLogger.e(TAG, e.getMessage());
            throw new InvalidRequestDataException(e.getMessage());
        }
    }

    /**
     * All three values are checked before any is stored, so a failure leaves the earlier values in
     * place. The order of checks decides the message: if both key and hmac are empty, the key
     * error is thrown.
     */
    void setTransactionParams(String key, String hmac, String txn_request)
            throws InvalidRequestDataException {

        if (Strings.isNullOrEmpty(key))
            throw new InvalidRequestDataException("Key cannot be null or empty.");

        if (Strings.isNullOrEmpty(hmac))
            throw new InvalidRequestDataException("HMAC value cannot be null or empty.");

        if (Strings.isNullOrEmpty(txn_request))
            throw new InvalidRequestDataException("Transaction request body cannot be null or empty.");

        this.key = key;
        this.hmac = hmac;
        this.txn_request = txn_request;
    }

    void setQrDataModel(QRRequestDataModel qrDataModel) {
        this.qrDataModel = qrDataModel;
    }

    void setCcDataModel(CCRequestDataModel ccDataModel) {
        this.ccDataModel = ccDataModel;
    }

    void setBankListRequestBody(Hashtable<String, String> params) {
        this.bankListRequestBody = params;
    }

    String getTxnRequest() {
        return txn_request;
    }

    /**
     * Serializes with a new Gson on each call. Any serializer error is rethrown as
     * InvalidRequestDataException with the same message.
     */
    String getQrDataJson() throws InvalidRequestDataException {
        try {
            return new Gson().toJson(qrDataModel);
        } catch (Exception ex) {
            throw new InvalidRequestDataException(ex.getMessage());
        }
    }

    String getCcDataJson() throws InvalidRequestDataException {
        try {
            return new Gson().toJson(ccDataModel);
        } catch (Exception ex) {
            throw new InvalidRequestDataException(ex.getMessage());
        }
    }

    Hashtable<String, String> getBankListRequestBody() {
        return bankListRequestBody;
    }
}
