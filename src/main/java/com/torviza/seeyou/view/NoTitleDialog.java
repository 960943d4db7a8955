/*
 * Builds an AlertDialog with a message, up to two buttons and no title; the private constructor
 * means instances come only from Builder.create. Builder setters store values and return the
 * builder for chaining, and create applies them to a fresh dialog each time it is called.
 */
package com.torviza.seeyou.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 无标题、内容加两个按钮的对话框，用 Builder 建。
 */
public class NoTitleDialog extends AlertDialog {

    private NoTitleDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public NoTitleDialog create() {
            NoTitleDialog dialog = new NoTitleDialog(context);
            dialog.setMessage(message);
            // A button is added only when its text was set; text with a null listener still adds
            // the button.
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            // Same rule for the negative button; with neither text set the dialog has no buttons.
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            return dialog;
        }
    }
}
