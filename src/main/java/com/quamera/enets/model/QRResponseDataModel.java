/*
 * Read-only reply to the QR request, with the transaction status and the QR payload under msg.
 * Only deserialization fills it, and the static Msg needs no outer instance.
 */
package com.quamera.enets.model;

import java.io.Serializable;

/**
 * Gateway answer to the QR data request.
 */
public final class QRResponseDataModel implements Serializable {

    private Msg msg;

    public Msg getMsg() {
        return msg;
    }

    public static final class Msg implements Serializable {

        private String netsTxnStatus;
        private String qrData;

        public String getNetsTxnStatus() {
            return netsTxnStatus;
        }

        public String getQrData() {
            return qrData;
        }
    }
}
