package com.quamera.enets.model;

import java.io.Serializable;

/**
 * Class to format the payment response data are mapped with this class.
 */
public final class PaymentResponseDataModel implements Serializable {

    /**
     * Flag which indicates if a transaction is a 3D transaction or not.
     */
    private String is3D = "";
    /**
     * Returned transaction data for further processing.
     */
    private String txnData = "";
    /**
     * hMac value returned from the payment service.
     */
    private String hMac = "";
    /**
     * KeyID value returned from the payment service.
     */
    private String keyID = "";
    /**
     * The package-private keyId is a separate field from the private keyID. getKeyId/setKeyId and
     * getKeyID/setKeyID touch different values, so setting one does not change the other.
     */
    String keyId = "";
    String stageRespCode = "";
    String actionCode = "";

    /**
     * Private, so instances come only from getInstance, which returns a new, unshared object on
     * every call.
     */
    private PaymentResponseDataModel() {

    }

    /**
     * All fields start as "", so getters return null only if a setter stored null.
     */
    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getStageRespCode() {
        return stageRespCode;
    }

    public void setStageRespCode(String stageRespCode) {
        this.stageRespCode = stageRespCode;
    }

    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public static PaymentResponseDataModel getInstance() {
        return new PaymentResponseDataModel();
    }

    /**
     * Gets the returned transaction data for further processing.
     *
     * @return String.
     */
    public String getTxnData() {
        return txnData;
    }

    /**
     * Sets the returned transaction data for further processing.
     *
     * @param txnData
     */
    public void setTxnData(String txnData) {
        this.txnData = txnData;
    }

    /**
     * Gets the  hMac value returned from the payment service.
     *
     * @return String.
     */
    public String getHmac() {
        return hMac;
    }

    /**
     * Sets the  hMac value returned from the payment service.
     *
     * @param hMac
     */
    public void setHmac(String hMac) {
        this.hMac = hMac;
    }

    /**
     * Gets the KeyID value returned from the payment service.
     *
     * @return String.
     */
    public String getKeyID() {
        return keyID;
    }

    /**
     * Sets the KeyID value returned from the payment service.
     *
     * @param keyID
     */
    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    /**
     * Flag which indicates if a transaction is a 3D transaction or not.
     *
     * @return
     */
    public String getIs3D() {
        return is3D;
    }

    /**
     * The 3D flag is a String, not a boolean, so callers must compare its text.
     */
    public void setIs3D(String is3D) {
        this.is3D = is3D;
    }
}
