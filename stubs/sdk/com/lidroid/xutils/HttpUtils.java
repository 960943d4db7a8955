// Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils): real HTTP through HttpURLConnection on a worker thread, with the callbacks on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

public class HttpUtils {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns nothing here, whereas xUtils's send returns an HttpHandler for cancelling the
     * request.
     */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, new RequestParams(), callBack);
    }

    /** The result is the response body as text. */
    @SuppressWarnings("unchecked")
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        run(callBack, () -> {
            HttpURLConnection conn = open(url, method.name(), params);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            copy(conn.getInputStream(), body, 0, conn.getContentLengthLong(), callBack);
            return (T) body.toString("UTF-8");
        });
    }

    /** Saves the body to target. With autoResume a partly written target is continued from its length. */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<File> callBack) {
        // autoRename is ignored: the body always goes to target as given, while xUtils names the
        // file from the response headers when it is set.
        run(callBack, () -> {
            File file = new File(target);
            long have = autoResume && file.exists() ? file.length() : 0;
            RequestParams params = new RequestParams();
            if (have > 0) {
                params.addHeader("Range", "bytes=" + have + "-");
            }
            HttpURLConnection conn = open(url, "GET", params);
            if (conn.getResponseCode() == 416) {
                return file; // already complete
            }
            boolean append = conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
            long length = conn.getContentLengthLong();
            file.getParentFile().mkdirs();
            copy(conn.getInputStream(), new FileOutputStream(file, append), append ? have : 0,
                    length < 0 ? -1 : length + (append ? have : 0), callBack);
            return file;
        });
        return new HttpHandler<>();
    }

    private static HttpURLConnection open(String url, String method, RequestParams params) throws IOException, HttpException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        params.writeTo(conn);
        if (conn.getResponseCode() >= 300 && conn.getResponseCode() != 416) {
            throw new HttpException(conn.getResponseCode() + " " + conn.getResponseMessage());
        }
        return conn;
    }

    private void copy(InputStream in, OutputStream out, long current, long total, RequestCallBack<?> callBack) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
            current += n;
            long done = current;
            mMainHandler.post(() -> callBack.onLoading(total, done, false));
        }
        in.close();
        out.close();
    }

    private <T> void run(RequestCallBack<T> callBack, Callable<T> request) {
        mMainHandler.post(callBack::onStart);
        new Thread(() -> {
            try {
                ResponseInfo<T> info = new ResponseInfo<>(request.call());
                mMainHandler.post(() -> callBack.onSuccess(info));
            } catch (Exception e) {
                HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e.toString());
                mMainHandler.post(() -> callBack.onFailure(error, error.getMessage()));
            }
        }).start();
    }
}
