/*
 * Write-only QR payment request: an ss value plus a Msg with the transaction identifiers, payment
 * mode and client info. All values go in through setters and are serialized by field name.
 */
package com.quamera.enets.model;

import java.io.Serializable;

/**
 * QR data request, sent as JSON.
 */
public final class QRRequestDataModel implements Serializable {

    private String ss;
    private Msg msg;

    public void setSs(String ss) {
        this.ss = ss;
    }

    public void setMsg(Msg msg) {
        this.msg = msg;
    }

    /**
     * Unlike the Msg classes of the response models, this is an inner class. It must be created
     * from a request, as request.new Msg(), and it keeps a reference to that request.
     */
    public final class Msg implements Serializable {

        private String txnRand;
        private String netsTxnRef;
        private String netsMid;
        private String netsMidIndicator;
        private String paymentMode;
        /**
         * Named cltInfo here, while CCRequestDataModel uses clientInfo; each field name is the key
         * its request sends.
         */
        private String cltInfo;

        public void setTxnRand(String txnRand) {
            this.txnRand = txnRand;
        }

        public void setNetsTxnRef(String netsTxnRef) {
            this.netsTxnRef = netsTxnRef;
        }

        public void setNetsMid(String netsMid) {
            this.netsMid = netsMid;
        }

        public void setNetsMidIndicator(String netsMidIndicator) {
            this.netsMidIndicator = netsMidIndicator;
        }

        public void setPaymentMode(String paymentMode) {
            this.paymentMode = paymentMode;
        }

        public void setCltInfo(String cltInfo) {
            this.cltInfo = cltInfo;
        }
    }
}
