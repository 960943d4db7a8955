package com.quamera.enets.utils.result;

/**
 * Error given to the merchant: the response code ("category-code", e.g. "2100-69003") and the
 * action code telling what to do next.
 */
public final class NETSError {

    public final String responeCode;
    public final String actionCode;

    public NETSError(String responeCode, String actionCode) {
        this.responeCode = responeCode;
        this.actionCode = actionCode;
    }
}
