package com.quamera.enets.logger;

import android.util.Log;

/**
 * Class for logging purpose.
 */
public final class CommonLogger {

    /**
     * Written at the start of each payment request to mark where its log lines begin.
     */
    public static final String LOG_SEPARATOR = "***************************************************************************";
    /**
     * Prepended to every tag. For example, TAG "PaymentRequestManager" is logged as "ENETS SDK LOG
     * - PaymentRequestManager".
     */
    private static final String TAG_PREFIX = "ENETS SDK LOG - ";
    /**
     * CommonLogger flag. True if logs are written.
     */
    public static boolean isDebug = true;
    /**
     * Created by getInstance on first call and shared from then on.
     */
    public static CommonLogger log = null;
    /*Test User Name*/
    private String name = "";

    /**
     * Safe logging method for error messages.
     *
     * @param TAG      Tag of the logger.
     * @param message1 Message to be logged.
     */
    public static void e(String TAG, String message1) {
        // Process-wide switch. PaymentRequestManager.setLogEnabled sets it, and when it is false
        // none of e, d or i writes anything.
        if (isDebug)
            Log.e(TAG_PREFIX + TAG, message1);
    }

    /**
     * Safe logging method for debug messages.
     *
     * @param TAG      Tag of the logger.
     * @param message1 Message to be logged.
     */
    public static void d(String TAG, String message1) {
        if (isDebug)
            Log.d(TAG_PREFIX + TAG, message1);
    }

    /**
     * Safe logging method for info messages.
     *
     * @param TAG      Tag of the logger.
     * @param message1 Message to be logged.
     */
    public static void i(String TAG, String message1) {
        if (isDebug)
            Log.i(TAG_PREFIX + TAG, message1);
    }

    /**
     * @return CommonLogger instance
     */
    public static CommonLogger getInstance() {
        // Created on first call only. Every later call returns the same object.
        if (log == null) {
            log = new CommonLogger();
        }
        return log;
    }

    /**
     * Sets the name of the tester.
     *
     * @param name1 Name of the tester.
     */
    public void setName(String name1) {
        this.name = name1;
    }

    /**
     * Get the name of the tester (if set)
     *
     * @return String. Tester name.
     */
    public String getName() {
        return this.name;
    }

}
