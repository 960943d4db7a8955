/*
 * Shows modal error alert dialogs over an activity and tracks the one dialog currently on screen.
 * A lazily created shared instance holds that dialog in dialog_Alert, so each show method first
 * dismisses whatever is already up, builds a new dialog with a continue button, stores it and
 * shows it. dismissDialog is the common teardown path, used before a new dialog and from the
 * continue buttons, and it clears the stored reference. Exceptions raised while building or
 * showing are logged and swallowed, so a failed call reports nothing to the caller.
 */
package com.quamera.enets.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;

import com.quamera.enets.R;
import com.quamera.enets.logger.CommonLogger;

/**
 * Manager Class to show Error dialogs on top of Activities
 */
public final class ErrorDialogsManager {

    /**
     * Public static holder of the shared instance, created on the first getSharedInstance call.
     */
    public static ErrorDialogsManager errorManager = null;
    /**
     * The only dialog this manager tracks; replaced on each show call and set to null once
     * dismissed.
     */
    private AlertDialog dialog_Alert = null;
    private String TAG = ErrorDialogsManager.class.getSimpleName();

    private ErrorDialogsManager() {

    }

    public static ErrorDialogsManager getSharedInstance() {
        // Creation is lazy and unsynchronised, so the first call fixes the instance every later
        // caller shares.
        if (errorManager == null) {
            errorManager = new ErrorDialogsManager();
        }
        return errorManager;
    }

    /***
     * Used for showing a general error dialog with the given message.
     */
    public void showWebViewErrorMessage(final String err_msg, final AppCompatActivity activity) {

        try {

            dismissDialog(activity);

            if (activity == null) {
                return;
            }

            dialog_Alert = new AlertDialog.Builder(activity)
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setTitle(activity.getString(R.string.alert_dialog_error_title))
                    .setMessage(err_msg)
                    .setPositiveButton(activity.getString(R.string.continue_btn_txt), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Clears the stored reference too, so a later show call does not try
                            // to dismiss this closed dialog.
                            dismissDialog(activity);
                        }
                    })
                    .create();
            dialog_Alert.show();

        } catch (Exception e) {
            CommonLogger.e(TAG, e.getMessage());
        }
    }

    /***
     * Used for showing a card details error dialog; the activity is finished on continue.
     */
    public void showCardDetailErrorMessage(final String err_msg, final AppCompatActivity activity) {
        try {
            dismissDialog(activity);

            if (activity == null) {
                return;
            }

            dialog_Alert = new AlertDialog.Builder(activity)
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setTitle(activity.getString(R.string.alert_dialog_card_details_error_title))
                    .setMessage(err_msg)
                    .setPositiveButton(activity.getString(R.string.continue_btn_txt), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dismissDialog(activity);
                            // Unlike the other dialogs, continuing here also finishes the host
                            // activity after the dialog is torn down.
                            activity.finish();
                        }
                    })
                    .create();
            dialog_Alert.show();

        } catch (Exception e) {
            CommonLogger.e(TAG, e.getMessage());
        }
    }

    /***
     * Used for showing an error dialog with the given title and message.
     */
    public void showDataVerificationErrorMessage(String title, String err_msg, final AppCompatActivity activity) {
        // Here the null check comes before dismissDialog, so a null activity returns without
        // touching any dialog already on screen.
        if (activity == null) {
            return;
        }

        try {

            dismissDialog(activity);

            dialog_Alert = new AlertDialog.Builder(activity)
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setTitle(title)
                    .setMessage(err_msg)
                    .setPositiveButton(activity.getString(R.string.continue_btn_txt), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dismissDialog(activity);
                        }
                    })
                    .create();
            dialog_Alert.show();

        } catch (Exception e) {
            CommonLogger.e(TAG, e.getMessage());
        }
    }

    /***
     * Used for showing an error dialog for an incorrect card expiry date format.
     */
    public void showCardDetailDateFormatErrorMessage(final String err_msg, final AppCompatActivity activity) {

        try {

            // Dismisses the previous dialog directly rather than through dismissDialog, so it
            // skips the isShowing and isDestroyed checks and always clears the reference.
            if (dialog_Alert != null) {
                dialog_Alert.dismiss();
                dialog_Alert = null;
            }

            if (activity == null) {
                return;
            }

            dialog_Alert = new AlertDialog.Builder(activity)
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setTitle(activity.getString(R.string.alert_dialog_card_details_expdate_format_error_title))
                    .setMessage(err_msg)
                    .setPositiveButton(activity.getString(R.string.continue_btn_txt), new DialogInterface.OnClickListener() {


                        public void onClick(DialogInterface dialog, int whichButton) {
                            dismissDialog(activity);
                        }
                    })
                    .create();
            dialog_Alert.show();

        } catch (Exception e) {
            CommonLogger.e(TAG, e.getMessage());
        }
    }

    /***
     * Method to dismiss last visible dialog.
     */
    public void dismissDialog(AppCompatActivity activity) {
        // The reference is cleared only when the dialog is still showing; a dialog closed some
        // other way stays stored until the next show call replaces it.
        if (dialog_Alert != null) {
            if (dialog_Alert.isShowing()) {
                // Dismissing a dialog whose activity window is destroyed can throw, so the dismiss
                // is skipped then, yet the reference is still dropped. The activity must be
                // non-null whenever a dialog is showing.
                if (!activity.isDestroyed()) {
                    dialog_Alert.dismiss();
                }
                dialog_Alert = null;
            }
        }
    }
}
