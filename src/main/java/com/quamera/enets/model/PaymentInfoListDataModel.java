package com.quamera.enets.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Class to format the Bill Info data.
 */
public final class PaymentInfoListDataModel implements Serializable {

    @SerializedName("paymtSvcId")
    @Expose
    private String paymtSvcId;
    /**
     * Same rule as above: the key here must match the server's field name.
     */
    @SerializedName("netsMid")
    @Expose
    private String netsMid;

    /**
     * Gets the payment service ID.
     *
     * @return
     */
    public String getPaymtSvcId() {
        return paymtSvcId;
    }

    /**
     * Sets the payment service ID.
     *
     * @param paymtSvcId
     */
    public void setPaymtSvcId(String paymtSvcId) {
        this.paymtSvcId = paymtSvcId;
    }

    /**
     * Gets the Merchant ID
     *
     * @return
     */
    public String getNetsMid() {
        return netsMid;
    }

    /**
     * Sets the Merchant ID.
     *
     * @param netsMid
     */
    public void setNetsMid(String netsMid) {
        this.netsMid = netsMid;
    }
}
