/*
 * Shows toast messages either directly with a caller's context or through showMessage, which is
 * safe to call from any thread. showMessage posts to the main looper and reuses one shared Toast
 * built on the application instance, replacing its text each time.
 */
package com.torviza.seeyou.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.torviza.seeyou.SensorApplication;

public class ToastUtil {
    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread calls
     * showMessage.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily on first use and then reused, so a new message replaces the text of the
     * current toast rather than queuing another one.
     */
    private static Toast toast = null;
    private static Object synObj = new Object();

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG)
                .show();
    }

    public static void show(Context context, int message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG)
                .show();
    }

    public static void showMessage(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (synObj) {
                    if (toast == null) {
                        toast = Toast.makeText(SensorApplication.getInstance(), message, Toast.LENGTH_SHORT);
                    } else {
                        toast.setText(message);
                    }
                    toast.show();
                }
            }
        });
    }

}
