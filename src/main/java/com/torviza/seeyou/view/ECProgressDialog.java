/*
 * A spinner wait dialog that shows a message and stays open when touched outside. The int
 * constructor looks the message up as a string resource.
 */
package com.torviza.seeyou.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 转圈加提示文字的等待对话框。
 */
public class ECProgressDialog extends ProgressDialog {

    public ECProgressDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setCanceledOnTouchOutside(false);
    }

    public ECProgressDialog(Context context, int message) {
        this(context, context.getString(message));
    }
}
