/*
 * Runs HTTP requests on a fixed pool of three worker threads and delivers each outcome to a
 * ResponseCallback on the main thread. executeWithParams and executeWithBody both hand the pool a
 * Runnable built by createTask. That Runnable calls HttpRequester, then packs the result or a
 * Throwable, together with the callback, into a Bundle and sends it as a Message to mainHandler.
 * handleMessage reads the message code to choose onSuccess or onFailure. getInstance creates the
 * single instance lazily, and the constructor builds mainHandler before the executor exists, so no
 * task can run without it.
 */
package com.ixdetec.bqmmplugin.rc.sop.api.async;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * http请求执行器，封装发送http请求的线程池，将结果转发到ui线程
 */
public class HttpTaskExecutor {
    private final int processorCount = Runtime.getRuntime().availableProcessors();
    /**
     * Core and maximum sizes are both 3, so the pool never grows past three threads, and extra
     * tasks wait in taskQueue instead.
     */
    private final int corePoolSize = 3;
    private final int maxPoolSize = 3;
    private final int keepAliveSeconds = 1;
    @SuppressLint("NewApi")
    private final BlockingDeque<Runnable> taskQueue = new LinkedBlockingDeque<>(128);

    /**
     * These what codes tell handleMessage which callback method to invoke, and the keys below name
     * the Bundle entries that createTask writes and the handler reads, so both sides must use the
     * same constants.
     */
    private final int successWhat = 100;
    private final int errorWhat = 101;
    private final String responseStringKey = "response_string";
    private final String responseCallbackKey = "response_callback";
    private final String responseThrowableKey = "response_throwable";

    private Handler mainHandler;
    private ThreadPoolExecutor executor;

    private static HttpTaskExecutor instance;

    public static HttpTaskExecutor getInstance() {
        if (instance == null) {
            instance = new HttpTaskExecutor();
        }
        return instance;
    }

    private HttpTaskExecutor() {
        // Binding to the main looper makes every callback run on the UI thread, whichever pool
        // thread sent the message.
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            @SuppressLint("NewApi")
            public void handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                if (bundle == null) {
                    return;
                }
                ResponseCallback callback = (ResponseCallback) bundle.getSerializable(responseCallbackKey);
                switch (msg.what) {
                    case successWhat:
                        // A missing response string arrives as "" rather than null.
                        String str = bundle.getString(responseStringKey, "");
                        callback.onSuccess(str);
                        break;
                    case errorWhat:
                        Throwable err = (Throwable) bundle.getSerializable(responseThrowableKey);
                        // onFailure is only called when a Throwable was stored.
                        if (err != null) {
                            callback.onFailure(err);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveSeconds, TimeUnit.SECONDS, taskQueue);
    }

    public void executeWithParams(String url, Map<String, String> params, ResponseCallback callback) {
        executor.execute(createTask(url, params, true, callback));
    }

    public void executeWithBody(String url, String body, ResponseCallback callback) {
        executor.execute(createTask(url, body, false, callback));
    }

    /**
     * isParams selects both the HttpRequester method and the cast of body: true means a Map of
     * params, false means a String body.
     */
    private Runnable createTask(final String url, final Object body, final boolean isParams, final ResponseCallback callback) {
        return new Runnable() {
            @Override
            public void run() {
                // Obtaining the message with mainHandler sets its target, which sendToTarget
                // relies on.
                Message msg = Message.obtain(mainHandler);
                Bundle bundle = new Bundle();
                try {
                    String result;
                    if (isParams) {
                        result = HttpRequester.requestWithParams(url, (Map<String, String>) body);
                    } else {
                        result = HttpRequester.requestWithBody(url, (String) body);
                    }
                    // A null result is reported as a failure carrying a generic Exception, not as
                    // a success with empty text.
                    if (result != null) {
                        msg.what = successWhat;
                        bundle.putString(responseStringKey, result);
                    } else {
                        msg.what = errorWhat;
                        bundle.putSerializable(responseThrowableKey, new Exception("HttpRequest error"));
                    }
                } catch (Exception e) {
                    msg.what = errorWhat;
                    bundle.putSerializable(responseThrowableKey, e);
                }
                // The callback is stored after the try/catch, so it is present on both the success
                // and error paths.
                bundle.putSerializable(responseCallbackKey, callback);
                msg.setData(bundle);
                msg.sendToTarget();
            }
        };
    }

    /**
     * Extending Serializable is what lets a callback be stored in a Bundle through
     * putSerializable.
     */
    public interface ResponseCallback extends Serializable {
        void onSuccess(String response);

        void onFailure(Throwable t);
    }
}
