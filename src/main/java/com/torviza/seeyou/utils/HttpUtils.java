/*
 * Builds a new AsyncHttpClient for each request. prepare adds the stored token and location to the
 * request's params and appends a millisecond timestamp. It signs the pieces with one of two
 * SystemUtil signatures chosen from the URL, then puts the timestamp, signature and device headers
 * on the client. request and requestpost send it as GET or POST with the owner's context. prepare
 * and the owner fallback read the shared instance's application context, so getInstance must have
 * been called before any request.
 */
package com.torviza.seeyou.utils;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.j256.ormlite.dao.Dao;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.been.Token;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObject;

import java.sql.SQLException;

/**
 * Sends the app's requests: adds the access token (isHaveToken) and the stored location
 * (isHaveLoc) to the parameters, then signs them the way the base activities' requestPostNet
 * does, with the signature of the backend the URL names.
 */
public class HttpUtils {

    /** Hosts whose requests take SystemUtil.buideSignature; the ride backend takes the other one. */
    private static final String RIDE_HOST = "://api.ride.app-backend.example/";

    /**
     * Shared by the static methods, and replaced when a different application context is passed
     * in.
     */
    private static HttpUtils instance;
    private final Context context;

    private HttpUtils(Context context) {
        // Keeps only the application context, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static HttpUtils getInstance(Context context) {
        // Compares application contexts, so calls from different activities of the same app reuse
        // one instance.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new HttpUtils(context);
        }
        return instance;
    }

    /** GET; owner is the activity or fragment that asks. */
    public static void request(Object owner, RequestObject requestObject, ResponseHandlerInterface handler) {
        AsyncHttpClient client = prepare(requestObject);
        // The context given to the client ties the request to that context inside the library, for
        // example when requests are cancelled by context.
        client.get(context(owner), requestObject.url, requestObject.requestParams, handler);
    }

    /** POST; owner is the activity or fragment that asks. */
    public static void requestpost(Object owner, RequestObject requestObject, ResponseHandlerInterface handler) {
        AsyncHttpClient client = prepare(requestObject);
        client.post(context(owner), requestObject.url, requestObject.requestParams, handler);
    }

    /** True for the URLs signed with buideSignature, false for the ride backend's (buideBofoLinSignature). */
    public static boolean contancerUrl(String url) {
        // A null URL is treated as the default backend and gets buideSignature. Any URL containing
        // RIDE_HOST gives false.
        return url == null || !url.contains(RIDE_HOST);
    }

    private static Context context(Object owner) {
        if (owner instanceof Fragment) {
            // A fragment that is not attached returns a null activity here.
            return ((Fragment) owner).getActivity();
        }
        // An owner that is neither a Fragment nor a Context, such as null, falls back to the
        // application context.
        return owner instanceof Context ? (Context) owner : instance.context;
    }

    private static AsyncHttpClient prepare(RequestObject requestObject) {
        // The params are changed in place on the caller's RequestObject.
        RequestParams params = requestObject.requestParams;
        try {
            if (requestObject.isHaveToken) {
                Dao<Token, Integer> tokenDao = DBDaoUtils.getHelper(instance.context).getTokenDao();
                // Only the first Token row is used. LoginUtils keeps a single row.
                Token token = tokenDao.queryBuilder().queryForFirst();
                if (token != null) {
                    params.put("access_token", token.getToken());
                }
            }
            if (requestObject.isHaveLoc) {
                Dao<Location, Integer> locationDao = DBDaoUtils.getHelper(instance.context).getLocationDao();
                Location location = locationDao.queryBuilder().queryForFirst();
                if (location != null) {
                    params.put("lat", String.valueOf(location.getLat()));
                    params.put("lon", String.valueOf(location.getLon()));
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        long timestamp = System.currentTimeMillis();
        // The signature input is the params' query-string form plus the timestamp. For example,
        // params a=1&b=2 become the pieces [a=1, b=2, timestamp=T].
        String data = params.toString();
        // With no params the string is empty. Appending "&timestamp" would leave an empty first
        // piece, so the timestamp stands alone instead.
        data = "".equals(data) ? "timestamp=" + timestamp : data + "&timestamp=" + timestamp;
        String[] pieces = data.split("&");
        String signature = contancerUrl(requestObject.url)
                ? SystemUtil.buideSignature(timestamp, pieces)
                : SystemUtil.buideBofoLinSignature(timestamp, pieces);
        AsyncHttpClient client = new AsyncHttpClient();
        // 30 seconds, given in milliseconds.
        client.setTimeout(30 * 1000);
        // This is the same timestamp that went into the signature.
        client.addHeader("timestamp", String.valueOf(timestamp));
        client.addHeader("signature", signature);
        client.addHeader("User-Agent", SystemUtil.getPropertyAgent());
        client.addHeader("Device-Type", SystemUtil.getSystemModel());
        client.addHeader("App-Version", SystemUtil.getAppVersionName(instance.context));
        return client;
    }
}
