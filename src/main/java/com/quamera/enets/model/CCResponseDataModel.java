/*
 * Read-only reply to the card request, filled only by deserialization because it has no setters.
 * Callers read whichever group of fields the gateway sent, and any field the reply omits stays
 * null.
 */
package com.quamera.enets.model;

import java.io.Serializable;

/**
 * Gateway answer to the card data request: 3DS redirect data, or the result in msg.
 */
public final class CCResponseDataModel implements Serializable {

    private String errorCode;
    private String acsUrl;
    /**
     * The capitalised name PAreq is matched as it stands, so renaming the field loses the value.
     */
    private String PAreq;
    private String termUrl;
    private String md;
    private Msg msg;

    public String getErrorCode() {
        return errorCode;
    }

    public String getAcsUrl() {
        return acsUrl;
    }

    public String getPAreq() {
        return PAreq;
    }

    public String getTermUrl() {
        return termUrl;
    }

    public String getMd() {
        return md;
    }

    public Msg getMsg() {
        return msg;
    }

    /**
     * Static, so a deserializer can build it without an outer CCResponseDataModel.
     */
    public static final class Msg implements Serializable {

        private String netsTxnStatus;
        private String stageRespCode;
        private String actionCode;

        public String getNetsTxnStatus() {
            return netsTxnStatus;
        }

        public String getStageRespCode() {
            return stageRespCode;
        }

        public String getActionCode() {
            return actionCode;
        }
    }
}
