package com.quamera.enets.logger;

/**
 * Receives the request data logged by ENETSFirebaseCallbackLogManager.
 */
public interface FirebaseLogInterface {

    void setCallbackResponseData(int type, String data);
}
