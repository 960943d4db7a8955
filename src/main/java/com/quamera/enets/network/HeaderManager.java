package com.quamera.enets.network;

import java.util.Hashtable;

/**
 * Class to assign/add request headers for data request processes.
 */
final class HeaderManager {

    public HeaderManager headerManager = null;
    /**
     * Both start as "". If the setters are never called, the pay-list headers carry empty values.
     */
    private String hmac = "";
    private String key_ID = "";

    /**
     * Returns a new instance on every call. Values set on one instance never appear in headers
     * built by another.
     */
    public static HeaderManager getInstance() {
        return new HeaderManager();
    }

    /**
     * Sets the HMAC value for the request header.
     *
     * @param hmac1
     */
    public void setHmac(String hmac1) {
        this.hmac = hmac1;
    }

    /**
     * Sets the KEY_ID value for the request header.
     *
     * @param key1
     */
    public void setKey_ID(String key1) {
        this.key_ID = key1;
    }

    private String getKey_ID() {
        return this.key_ID;
    }

    private String getHmac() {
        return hmac;
    }

    /**
     * Returns the request header map value for pay list request.
     *
     * @return Hashtable<String, String>
     */
    public Hashtable<String, String> createPayListHeaders() {
        Hashtable<String, String> headers = new Hashtable<>();
        // Hashtable rejects null values. If setKey_ID or setHmac was given null, this put throws
        // NullPointerException.
        headers.put("KeyId", getKey_ID());
        headers.put("hmac", getHmac());
        // The pay-list body is JSON. The bank-list request further down is form-encoded instead.
        headers.put("Content-Type", "application/json");
        return headers;
    }

    /**
     * Returns the request header for ordinary request.
     *
     * @return Hashtable<String, String>
     */
    public Hashtable<String, String> createOrdinaryHeaders() {
        Hashtable<String, String> headers = new Hashtable<>();
        headers.put("Content-Type", "application/json");
        return headers;
    }

    /**
     * Returns the request header for bank list request.
     *
     * @return Hashtable<String, String>
     */
    public Hashtable<String, String> createBankListHeaders() {
        Hashtable<String, String> headers = new Hashtable<>();
        // Form encoding here differs from the JSON Content-Type used by the other two header sets.
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        return headers;
    }
}
