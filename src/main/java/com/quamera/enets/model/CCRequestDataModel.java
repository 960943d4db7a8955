/*
 * Write-only holder for a card payment request: callers fill it through setters, and it is then
 * turned into JSON as a whole. It has no getters, so serialization reads the private fields
 * directly. Each field name is therefore its JSON key, and renaming a field changes the request.
 */
package com.quamera.enets.model;

import java.io.Serializable;

/**
 * Card data request, sent as JSON; enc holds the encrypted card number and CVV.
 */
public final class CCRequestDataModel implements Serializable {

    private String txnRand;
    private String name;
    private String expiryMonth;
    private String expiryYear;
    private String consumerEmail;
    private String enc;
    private String merchantTxnRef;
    private String netsMid;
    private String paymentMode;
    private String apcData;
    private String clientInfo;

    /**
     * None of the setters checks its argument; null or empty values are stored as given.
     */
    public void setTxnRand(String txnRand) {
        this.txnRand = txnRand;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExpiryMonth(String expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public void setExpiryYear(String expiryYear) {
        this.expiryYear = expiryYear;
    }

    public void setConsumerEmail(String consumerEmail) {
        this.consumerEmail = consumerEmail;
    }

    public void setEnc(String enc) {
        this.enc = enc;
    }

    public void setMerchantTxnRef(String merchantTxnRef) {
        this.merchantTxnRef = merchantTxnRef;
    }

    public void setNetsMid(String netsMid) {
        this.netsMid = netsMid;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setApcData(String apcData) {
        this.apcData = apcData;
    }

    public void setClientInfo(String clientInfo) {
        this.clientInfo = clientInfo;
    }
}
