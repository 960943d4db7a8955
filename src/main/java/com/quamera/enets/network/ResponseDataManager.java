/*
 * Turns JSON response bodies into the model for each request kind using Gson. Each of the three
 * parse methods first rejects a null or empty string, then deserializes into its model class. Any
 * parser error is logged and rethrown as InvalidResponseData with the parser's message, so callers
 * handle one exception type for both empty and malformed input.
 */
package com.quamera.enets.network;

import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.quamera.enets.exceptions.InvalidResponseData;
import com.quamera.enets.logger.CommonLogger;
import com.quamera.enets.model.CCResponseDataModel;
import com.quamera.enets.model.PaymentMethodResponseDataModel;
import com.quamera.enets.model.QRResponseDataModel;

public final class ResponseDataManager {
    private static final String TAG = ResponseDataManager.class.getSimpleName();

    /**
     * Returns a new instance on each call; the class keeps no state beyond its log tag.
     */
    public static ResponseDataManager getInstance() {
        return new ResponseDataManager();
    }

    public PaymentMethodResponseDataModel parsePaymentMethodListResponseData(String response)
            throws InvalidResponseData {
        if (Strings.isNullOrEmpty(response)) {
            CommonLogger.e(TAG, "Response is null or empty.");
            throw new InvalidResponseData("Response is null or empty.");
        }

        // Gson does not require every model field to appear in the JSON, so a body that is
        // well-formed but partial still parses. Only input Gson cannot read reaches the catch.
        try {
            PaymentMethodResponseDataModel paymentMethodResponseDataModel =
                    new Gson().fromJson(response, PaymentMethodResponseDataModel.class);
            return paymentMethodResponseDataModel;
        } catch (Exception ex) {
            CommonLogger.e(TAG, ex.getMessage());
            throw new InvalidResponseData(ex.getMessage());
        }
    }

    public QRResponseDataModel parseQRResponseData(String response)
            throws InvalidResponseData {
        if (Strings.isNullOrEmpty(response)) {
            CommonLogger.e(TAG, "Response is null or empty.");
            throw new InvalidResponseData("Response is null or empty.");
        }

        try {
            return new Gson().fromJson(response, QRResponseDataModel.class);
        } catch (Exception ex) {
            CommonLogger.e(TAG, ex.getMessage());
            throw new InvalidResponseData(ex.getMessage());
        }
    }

    public CCResponseDataModel parseCCResponseData(String response)
            throws InvalidResponseData {
        if (Strings.isNullOrEmpty(response)) {
            CommonLogger.e(TAG, "Response is null or empty.");
            throw new InvalidResponseData("Response is null or empty.");
        }

        try {
            return new Gson().fromJson(response, CCResponseDataModel.class);
        } catch (Exception ex) {
            CommonLogger.e(TAG, ex.getMessage());
            throw new InvalidResponseData(ex.getMessage());
        }
    }
}
