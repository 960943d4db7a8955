/*
 * Read-only reply listing the payment services for a transaction. Under msg it carries the
 * transaction's identifiers and an RSA key's modulus and exponent. Only deserialization fills it,
 * because nothing here sets a field.
 */
package com.quamera.enets.model;

import java.io.Serializable;
import java.util.List;

/**
 * Payment service list answered by the gateway to the transaction request.
 */
public final class PaymentMethodResponseDataModel implements Serializable {

    private String ss;
    private message msg;

    public String getSs() {
        return ss;
    }

    public message getMsg() {
        return msg;
    }

    /**
     * Static nested class named message in lower case, so deserializers can build it without an
     * outer instance.
     */
    public static final class message implements Serializable {

        private String netsTxnStatus;
        private String txnRand;
        private String netsTxnRef;
        private String netsMid;
        private String merchantTxnRef;
        private String rsaModulus;
        private String rsaExponent;
        /**
         * CommonUtils.contains and CommonUtils.getPaymentMethod loop over this list directly, so a
         * reply without it (null) makes them throw NullPointerException. An empty list makes them
         * return false and null.
         */
        private List<PaymentInfoListDataModel> paymtSvcInfoList;

        public String getNetsTxnStatus() {
            return netsTxnStatus;
        }

        public String getTxnRand() {
            return txnRand;
        }

        public String getNetsTxnRef() {
            return netsTxnRef;
        }

        public String getNetsMid() {
            return netsMid;
        }

        public String getMerchantTxnRef() {
            return merchantTxnRef;
        }

        public String getRsaModulus() {
            return rsaModulus;
        }

        public String getRsaExponent() {
            return rsaExponent;
        }

        public List<PaymentInfoListDataModel> getPaymtSvcInfoList() {
            return paymtSvcInfoList;
        }
    }
}
