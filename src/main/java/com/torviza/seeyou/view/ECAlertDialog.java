/*
 * Confirmation dialogs with a message and Cancel and OK buttons labelled with the platform's own
 * strings. The two public buildAlert overloads take the message as text or as a string resource
 * id. Both end in the private overload that creates the dialog. setContentView is routed to
 * setView, so a supplied view is added to the alert layout rather than replacing it.
 */
package com.torviza.seeyou.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 确认对话框：内容、取消和确定按钮；setContentView 的控件放在内容下面，按钮仍在。
 */
public class ECAlertDialog extends AlertDialog {

    private ECAlertDialog(Context context) {
        super(context);
    }

    public static ECAlertDialog buildAlert(Context context, CharSequence message,
                                           DialogInterface.OnClickListener okListener) {
        // This overload gives Cancel a null listener, so it only dismisses.
        return buildAlert(context, message, null, okListener);
    }

    /** 取消按钮的 cancelListener 可为 null（只关闭） */
    public static ECAlertDialog buildAlert(Context context, int message,
                                           DialogInterface.OnClickListener cancelListener,
                                           DialogInterface.OnClickListener okListener) {
        // Resolves the id to text, so it must name a string resource.
        return buildAlert(context, context.getString(message), cancelListener, okListener);
    }

    private static ECAlertDialog buildAlert(Context context, CharSequence message,
                                            DialogInterface.OnClickListener cancelListener,
                                            DialogInterface.OnClickListener okListener) {
        ECAlertDialog dialog = new ECAlertDialog(context);
        dialog.setMessage(message);
        dialog.setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), cancelListener);
        dialog.setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), okListener);
        return dialog;
    }

    @Override
    public void setContentView(View view) {
        // Must be called before the dialog is first shown, because AlertDialog builds its layout
        // at that point.
        setView(view);
    }
}
