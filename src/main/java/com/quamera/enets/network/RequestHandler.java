/*
 * Sends the HTTP POSTs built by RequestDataManager through OkHttp and turns every outcome into a
 * callback on the given RequestListener. Both send methods validate their inputs first and report
 * bad input through listener.onFailed instead of throwing. They then enqueue the call, so the
 * response arrives on an OkHttp thread. Failures carry an error built by ErrorCodeHandler from a
 * code string; the form path passes the fixed string "2200" where the JSON path passes the request
 * type. On success the live Response goes to onSuccess unclosed, so the listener must read and
 * close its body.
 */
package com.quamera.enets.network;

import com.google.common.base.Strings;
import com.quamera.enets.exceptions.InvalidHeaderException;
import com.quamera.enets.listener.RequestListener;
import com.quamera.enets.logger.CommonLogger;
import com.quamera.enets.utils.result.ErrorCodeHandler;
import com.quamera.enets.utils.result.NETSError;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class RequestHandler {
    private static final String TAG = RequestHandler.class.getSimpleName();

    private RequestHandler() {
    }

    /**
     * Returns a new instance on each call. The class has no instance fields, so all instances
     * behave the same.
     */
    public static RequestHandler getInstance() {
        return new RequestHandler();
    }


    /**
     * Form post used for request type 4. Checks run in this order: URL, map, key presence, then
     * value emptiness. The first failure reports 68001 for a missing URL or map, or 69005 for a
     * missing or empty txnRand or paymentMode, and returns without sending.
     */
    public void createWebPostRequest(String URL, Hashtable<String, String> parameters,
                                     final RequestListener listener) {
        try {
            if (Strings.isNullOrEmpty(URL)) {
                listener.onFailed(null, ErrorCodeHandler.getResponseCode("2200", "68001", "1"));
                return;
            }

            if (parameters == null) {
                listener.onFailed(null, ErrorCodeHandler.getResponseCode("2200", "68001", "1"));
                return;
            }

            if (!parameters.containsKey("txnRand")) {
                listener.onFailed(null, ErrorCodeHandler.getResponseCode("2200", "69005", "1"));
                return;
            }

            if (!parameters.containsKey("paymentMode")) {
                listener.onFailed(null, ErrorCodeHandler.getResponseCode("2200", "69005", "1"));
                return;
            }

            if (Strings.isNullOrEmpty(parameters.get("txnRand"))) {
                listener.onFailed(null, ErrorCodeHandler.getResponseCode("2200", "69005", "1"));
                return;
            }

            if (Strings.isNullOrEmpty(parameters.get("paymentMode"))) {
                listener.onFailed(null, ErrorCodeHandler.getResponseCode("2200", "69005", "1"));
                return;
            }

            OkHttpClient client = new OkHttpClient();

            // Only these two entries go into the form body; any other keys in the map are ignored.
            RequestBody body = new FormBody.Builder()
                    .add("txnRand", parameters.get("txnRand")).add(
                            "paymentMode", parameters.get("paymentMode"))
                    .build();

            Request request = new Request.Builder()
                    .url(URL)
                    .post(body).addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .build();

            // enqueue returns at once, and exactly one of onFailure or onResponse runs later on an
            // OkHttp thread.
            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    CommonLogger.e(TAG + " HttpService", "onFailure() Request was: " + call.request());
                    // A timeout maps to 69002. Socket errors, unknown hosts and any other
                    // IOException all map to 69003.
                    if (e instanceof SocketTimeoutException) {
                        listener.onFailed(null, ErrorCodeHandler.getResponseCode("2200", "69002", "1"));
                    } else if ((e instanceof SocketException) || (e instanceof UnknownHostException)) {
                        listener.onFailed(null, ErrorCodeHandler.getResponseCode("2200", "69003", "1"));
                    } else {
                        listener.onFailed(null, ErrorCodeHandler.getResponseCode("2200", "69003", "1"));
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    CommonLogger.i(TAG + " response ", "onResponse(): " + response);
                    // isSuccessful covers statuses 200 to 299. Any other status closes the
                    // response here, because the listener never receives it, and reports 69005
                    // whatever the status was.
                    if (response.isSuccessful()) {
                        listener.onSuccess(call, response);
                    } else {
                        int status = response.code();
                        response.close();
                        listener.onFailed(null, ErrorCodeHandler.getResponseCode("2200", "69005", "1"));
                    }
                }
            });
        } catch (Exception e) {
            CommonLogger.e(TAG, e.getMessage());
            if (listener != null) {
                listener.onFailed(null, ErrorCodeHandler.getResponseCode("2200", "69004", "1"));
            }
        }
    }

    /**
     * JSON post used for types 1 to 3. Headers are checked before the body and the URL: an empty
     * header map or URL reports 68001, and an empty body reports 69004. Connect, write and read
     * are each limited to 75000 ms, which is 75 seconds.
     */
    public void createPostRequest(String data, String URL, final RequestListener listener, Hashtable<String, String> header, final int requestType) {
        try {
            // The body is not logged since it can carry card and transaction data
            CommonLogger.i(TAG, " URL : " + URL);

            if (header == null || header.size() == 0) {
                listener.onFailed(null, ErrorCodeHandler.getResponseCode(requestType, "68001", "1"));
                return;
            }

            if (Strings.isNullOrEmpty(data)) {
                listener.onFailed(null, ErrorCodeHandler.getResponseCode(requestType, "69004", "1"));
                return;
            }

            if (Strings.isNullOrEmpty(URL)) {
                listener.onFailed(null, ErrorCodeHandler.getResponseCode(requestType, "68001", "1"));
                return;
            }

            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(75000, TimeUnit.MILLISECONDS)
                    .writeTimeout(75000, TimeUnit.MILLISECONDS)
                    .readTimeout(75000, TimeUnit.MILLISECONDS).build();

            if (client == null) {
                listener.onFailed(null, ErrorCodeHandler.getResponseCode(requestType, "69004", "1"));
                return;
            }

            // getRequest throws InvalidHeaderException for bad headers, and the outer catch turns
            // that into 69004.
            Request request = getRequest(header, URL, data, requestType);

            if (request == null) {
                listener.onFailed(null, ErrorCodeHandler.getResponseCode(requestType, "69004", "1"));
                return;
            }

            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    CommonLogger.e(TAG + " HttpService", "onFailure() Request was: " + call.request());
                    if (e instanceof SocketTimeoutException) {
                        listener.onFailed(null, ErrorCodeHandler.getResponseCode(requestType, "69002", "1"));
                    } else if ((e instanceof SocketException) || (e instanceof UnknownHostException)) {
                        listener.onFailed(null, ErrorCodeHandler.getResponseCode(requestType, "69003", "1"));
                    } else {
                        listener.onFailed(null, ErrorCodeHandler.getResponseCode(requestType, "69003", "1"));
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    CommonLogger.i(TAG + " response ", "onResponse(): " + response);
                    final int status = response.code();
                    // A missing X-Status header becomes an empty string, so the error mapping and
                    // the log never receive null.
                    final String xStatus = response.header("X-Status") == null ? "" : response.header("X-Status");
                    CommonLogger.e(TAG, "Status code : " + status);
                    CommonLogger.e(TAG, "X-status : " + xStatus);

                    // Type 1 treats only 200 and 202 as success. Other 2xx codes, such as 201 or
                    // 204, go to handleErrorCode along with the X-Status value, and that error is
                    // passed with the call.
                    if (requestType == 1) {
                        if (status == 200 || status == 202) {
                            listener.onSuccess(call, response);
                        } else {
                            NETSError netsError = ErrorCodeHandler.handleErrorCode(status, xStatus, requestType);
                            response.close();
                            listener.onFailed(call, netsError);
                        }

                    }
                    else {
                        // For the other types a non-2xx response is closed before the checks,
                        // since it is never handed on. The checks then run in order: 500 gives
                        // 69022, 403 or 503 gives 69003, any 2xx goes to onSuccess, and the rest,
                        // such as 404, give 69005.
                        if (!response.isSuccessful()) {
                            response.close();
                        }
                        if (status == 500) {
                            listener.onFailed(null, ErrorCodeHandler.getResponseCode(requestType, "69022", "1"));
                        } else if (status == 403) {
                            listener.onFailed(null, ErrorCodeHandler.getResponseCode(requestType, "69003", "1"));
                        } else if (status == 503) {
                            listener.onFailed(null, ErrorCodeHandler.getResponseCode(requestType, "69003", "1"));
                        } else if (response.isSuccessful()) {
                            listener.onSuccess(call, response);
                        } else {
                            listener.onFailed(null, ErrorCodeHandler.getResponseCode(requestType, "69005", "1"));
                        }
                    }
                }
            });
        } catch (Exception e) {
            CommonLogger.e(TAG, e.getMessage());
            if (listener != null) {
                listener.onFailed(null, ErrorCodeHandler.getResponseCode(requestType, "69004", "1"));
            }
        }
    }

    /**
     * Chooses the header set by map size. Exactly one entry means Content-Type only; more than one
     * means Content-Type, hmac and KeyId are all required. For example, a map holding Content-Type
     * and KeyId but no hmac has size 2 and throws on the hmac check. The body is always typed as
     * UTF-8 JSON.
     */
    private Request getRequest(Hashtable<String, String> header, String URL, String data, int requestType) throws InvalidHeaderException {
        Request request;

        if (Strings.isNullOrEmpty(header.get("Content-Type")))
            throw new InvalidHeaderException("Content type header value cannot be null or empty.");

        if (header.size() == 1) {
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
            request = new Request.Builder().url(URL)
                    .post(body).addHeader("Content-Type", header.get("Content-Type")).build();
        } else {

            if (Strings.isNullOrEmpty(header.get("hmac")))
                throw new InvalidHeaderException("HMAC header value cannot be null or empty.");

            if (Strings.isNullOrEmpty(header.get("KeyId")))
                throw new InvalidHeaderException("KEY ID header value cannot be null or empty.");

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
            request = new Request.Builder()
                    .url(URL).post(body).addHeader("Content-Type", header.get("Content-Type"))
                    .addHeader("hmac", header.get("hmac")).addHeader("KeyId", header.get("KeyId")).build();
        }
        return request;
    }


}
