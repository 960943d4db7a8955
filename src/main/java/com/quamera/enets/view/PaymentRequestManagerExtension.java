package com.quamera.enets.view;

import com.quamera.enets.exceptions.InvalidPaymentRequestException;
import com.quamera.enets.listener.RequestListener;
import com.quamera.enets.model.CCRequestDataModel;
import com.quamera.enets.model.QRRequestDataModel;
import com.quamera.enets.network.PaymentRequestManager;

import java.util.Hashtable;

/**
 * Each override only delegates to super, but declaring them here makes the protected request
 * methods callable from other classes in com.quamera.enets.view.
 */
class PaymentRequestManagerExtension extends PaymentRequestManager{

    public PaymentRequestManagerExtension() {}

    /**
     * QR Data request
     * @param params Data Model containing required and optional params to request
     * @param reqListener request listener
     */
    @Override
    protected void sendQRDataRequest(QRRequestDataModel params, RequestListener reqListener) throws InvalidPaymentRequestException {
        // Validation and any InvalidPaymentRequestException come from the superclass unchanged.
        super.sendQRDataRequest(params, reqListener);
    }

    /**
     * Credit Card Data Request
     * @param params Data Model containing required and optional params to request
     * @param reqListener request listener
     */
    @Override
    protected void sendCCDataRequest(CCRequestDataModel params, RequestListener reqListener) throws InvalidPaymentRequestException {
        super.sendCCDataRequest(params, reqListener);
    }

    /**
     * This method is for retrieving Bank List
     * @param reqParams request parameters
     * @param reqListener request listener
     * @throws InvalidPaymentRequestException exception thrown for an invalid request
     */
    @Override
    protected void sendBankListDataRequest(Hashtable<String, String> reqParams, RequestListener reqListener) throws InvalidPaymentRequestException {
        super.sendBankListDataRequest(reqParams, reqListener);
    }
}
