// Stand-in for xUtils 2's RequestParams (com.lidroid.xutils): headers and form fields of a request.
package com.lidroid.xutils.http;

import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<String[]> mHeaders = new ArrayList<>();
    private final Uri.Builder mBody = new Uri.Builder();
    private boolean mHasBody;

    public void addHeader(String name, String value) {
        mHeaders.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        mBody.appendQueryParameter(name, value);
        mHasBody = true;
    }

    /** Sets the headers on the connection and sends the form fields, url-encoded, as its body. */
    public void writeTo(HttpURLConnection conn) throws IOException {
        for (String[] header : mHeaders) {
            conn.setRequestProperty(header[0], header[1]);
        }
        if (mHasBody) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(mBody.build().getEncodedQuery().getBytes("UTF-8"));
            out.close();
        }
    }
}
