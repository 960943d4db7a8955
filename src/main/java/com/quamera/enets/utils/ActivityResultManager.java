package com.quamera.enets.utils;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.quamera.enets.logger.CommonLogger;
import com.quamera.enets.utils.result.NETSError;

/**
 * Helper Class to send success or error results to the calling activity
 */
public final class ActivityResultManager {

    private static final String TAG = "ActivityResultManager";

    private ActivityResultManager() {

    }

    /**
     * Sends the given intent as a success result and finishes the activity
     */
    public static void successMessageHandler(AppCompatActivity activity, Intent data) {
        activity.setResult(AppCompatActivity.RESULT_OK, data);
        activity.finish();
    }

    /**
     * Sends the response and action codes of the error as a cancelled result and finishes the activity
     */
    public static void errorMessageHandler(NETSError responseObj, AppCompatActivity activity) {
        Intent data = new Intent();
        // The response code goes under the same CANCELLED_STATUS key that the string overload
        // fills, so the caller reads one key for both kinds of cancellation. The action code
        // travels separately under ACTION_STATUS.
        data.putExtra("com.quamera.enets.view.extra.CANCELLED_STATUS", responseObj.responeCode);
        data.putExtra("com.quamera.enets.view.extra.ACTION_STATUS", responseObj.actionCode);
        CommonLogger.e(TAG, "error " + responseObj.responeCode + " " + responseObj.actionCode);
        // The result has to be set before finish() for the calling activity to receive it.
        activity.setResult(AppCompatActivity.RESULT_CANCELED, data);
        activity.finish();
    }

    /**
     * The caller's intent is passed on as is. No status extras are added here.
     */
    public static void errorMessageHandler(Intent data, AppCompatActivity activity) {
        activity.setResult(AppCompatActivity.RESULT_CANCELED, data);
        activity.finish();
    }

    /**
     * Adds the success status to the given intent, sends it as a success result and finishes the activity
     */
    public static void successMessageHandler(String optionalParams, AppCompatActivity activity, Intent data) {
        // This changes the caller's intent in place. Its other extras are kept, and any earlier
        // SUCCESS_STATUS value is replaced.
        data.putExtra("com.quamera.enets.view.extra.SUCCESS_STATUS", optionalParams);
        activity.setResult(AppCompatActivity.RESULT_OK, data);
        activity.finish();
    }

    /**
     * Adds the cancelled status to the given intent, sends it as a cancelled result and finishes the activity
     */
    public static void errorMessageHandler(String optionalParams, AppCompatActivity activity, Intent data) {
        data.putExtra("com.quamera.enets.view.extra.CANCELLED_STATUS", optionalParams);
        activity.setResult(AppCompatActivity.RESULT_CANCELED, data);
        activity.finish();
    }

    /**
     * Sends the success status in a new intent as a success result and finishes the activity
     */
    public static void successMessageHandler(String optionalParams, AppCompatActivity activity) {
        // A fresh intent means SUCCESS_STATUS is the only extra the caller gets.
        Intent data = new Intent();
        data.putExtra("com.quamera.enets.view.extra.SUCCESS_STATUS", optionalParams);
        activity.setResult(AppCompatActivity.RESULT_OK, data);
        activity.finish();
    }
}
