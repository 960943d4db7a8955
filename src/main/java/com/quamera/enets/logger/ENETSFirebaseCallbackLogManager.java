package com.quamera.enets.logger;

import com.google.common.base.Strings;

/**
 * Class for Firebase Callback manager
 * data
 *.
 */
public final class ENETSFirebaseCallbackLogManager {

    /*Service List Request*/
    public final static int REQ_SERV_LIST = 1;
    /*Service List Response*/
    public final static int RES_SERV_LIST = 1;
    /*QR Request*/
    public final static int REQ_QR = 2;
    /*QR Response*/
    public final static int RES_QR = 2;
    /*Debit Request*/
    public final static int REQ_DEBIT_WEB = 3;
    /*Debit Response*/
    public final static int RES_DEBIT_WEB = 3;
    /*Credit Request - WebView*/
    public final static int REQ_CREDIT_WEB = 4;
    /*Credit Response - WebView*/
    public final static int RES_CREDIT_WEB = 4;
    /*Credit Request - Native*/
    public final static int REQ_CREDIT = 5;
    /*Credit Response - Native*/
    public final static int RES_CREDIT = 5;
    /**
     * Request and response constants share the values 1 to 5. logRequest relies on this to pair
     * each REQ_ type with the RES_ type of the same number.
     */
    private static final String TAG = "ENETSFirebaseCallbackLogManager";
    private static ENETSFirebaseCallbackLogManager instance = null;
    private String testerName = "DefaultName";
    private FirebaseLogInterface fLog = null;

    /**
     * Method to provide the shared instance of the class.
     *
     * @return ENETSFirebaseCallbackLogManager
     */
    public static synchronized ENETSFirebaseCallbackLogManager getInstance() {
        // Synchronized, so concurrent first calls still create only one instance.
        if (null == instance) {
            instance = new ENETSFirebaseCallbackLogManager();
        }
        return instance;
    }

    /**
     * Method to return the callback object.
     *
     * @return FirebaseLogInterface
     */
    public FirebaseLogInterface getLogCallback() {
        return fLog;
    }

    /**
     * Sets the FirebaseLogInterface callback.
     *
     * @param log1 This is a callback interface that gives access to some of the
     *             log from SDK.
     */
    public void setLogCallback(FirebaseLogInterface log1) {
        // A null argument is ignored, so a registered callback can never be cleared through this
        // method.
        if (null != log1) {
            this.fLog = log1;
        }
    }

    /**
     * Consolidation of every Request sent out from the SDK
     *
     * @param type
     * @param data
     */
    public void logRequest(int type, String data) {
        try {
            // Null or empty data is dropped before the callback is reached.
            if (Strings.isNullOrEmpty(data))
                return;

            switch (type) {
                case REQ_SERV_LIST:
                    // If no callback was ever registered, getLogCallback returns null. The
                    // resulting NullPointerException is caught and logged below.
                    getInstance().getLogCallback().setCallbackResponseData(RES_SERV_LIST, data);
                    break;
                case REQ_CREDIT:
                    getInstance().getLogCallback().setCallbackResponseData(RES_CREDIT, data);
                    break;
                case REQ_QR:
                    getInstance().getLogCallback().setCallbackResponseData(RES_QR, data);
                    break;
                case REQ_CREDIT_WEB:
                    getInstance().getLogCallback().setCallbackResponseData(RES_CREDIT_WEB, data);
                    break;
                case REQ_DEBIT_WEB:
                    getInstance().getLogCallback().setCallbackResponseData(RES_DEBIT_WEB, data);
                    break;
                // Types outside 1 to 5 are ignored without logging.
                default:
                    break;
            }
        } catch (Exception e) {
            // Every exception is swallowed here, so logging never interrupts the caller's request
            // flow.
            CommonLogger.e(TAG, e.getMessage());
        }
    }
}
