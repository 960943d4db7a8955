/*
 * Saves the latest location fix from a BDLocation into a local table, then uploads it to the
 * server as a signed POST when a login token is stored. getInstance must run before start(): it
 * fills the static DAOs and device strings that start() and its request headers read. The inner
 * handler only logs the outcome of the upload.
 */
package com.torviza.seeyou.utils;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.been.Token;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObject;
import com.torviza.seeyou.http.RequestObjectFactory;

import java.sql.SQLException;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class BaiduLocationUtils {

    private static BaiduLocationUtils mInstance;
    public static Context mContext;
    private static Dao<Token, Integer> tokenDao;
    private static Dao<Location,Integer> locationDao;
    private static String sSystemModel;
    private static String sAppVersionName;
    private static String sPropertyAgent;
    Context context;


    /**
     * Each call builds a new instance and overwrites the shared statics. If a DAO lookup throws
     * SQLException, the exception is only printed, the device strings after it are skipped, and
     * the instance is still returned.
     */
    public static BaiduLocationUtils getInstance(Context context) {
        mContext = context;
        mInstance = new BaiduLocationUtils();
        try {
            tokenDao = DBDaoUtils.getHelper(mContext).getTokenDao();
            locationDao = DBDaoUtils.getHelper(mContext).getLocationDao();
            sSystemModel = SystemUtil.getSystemModel();
            sAppVersionName = SystemUtil.getAppVersionName(mContext);
            sPropertyAgent = SystemUtil.getPropertyAgent();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return mInstance;
    }

    //保存位置信息，并组装上传请求参数
    public void start(BDLocation location){
        // The first stored row is reused and overwritten, and a new row is made only when the
        // table is empty, so repeated calls keep updating one record rather than adding rows.
        QueryBuilder<Location,Integer> locationIntegerQueryBuilder = locationDao.queryBuilder();
        try {
            com.torviza.seeyou.been.Location mLoction=locationIntegerQueryBuilder.queryForFirst();
            if(mLoction==null){
                mLoction = new Location();
            }
            mLoction.setTime(location.getTime() + "");
            mLoction.setLoc_type(location.getLocType());
            mLoction.setLon(location.getLongitude());
            mLoction.setLat(location.getLatitude());
            mLoction.setAddress(location.getAddrStr());
            mLoction.setSpeed(location.getSpeed());
            mLoction.setCity(location.getCity());
            mLoction.setProvince(location.getProvince());
            mLoction.setDistrict(location.getDistrict());
            locationDao.createOrUpdate(mLoction);
        } catch (SQLException e) {
            e.printStackTrace();
        }


        // A missing address, province, city or district is sent as an empty string, never as null.
        RequestObject locationObject=RequestObjectFactory.setUploadLocationRequest(location.getLatitude()+"",location.getLongitude()+"",location.getAddrStr()==null?"":location.getAddrStr(),
                location.getProvince()==null?"":location.getProvince(),location.getCity()==null?"":location.getCity(),
                location.getDistrict()==null?"":location.getDistrict());

        try {
            Token token=tokenDao.queryBuilder().queryForFirst();
            // Without a stored token nothing is sent, so only a logged-in user's location is
            // uploaded.
            if(token != null){
                // The token goes into the request params before the signing string is built, so it
                // is part of what gets signed.
                locationObject.requestParams.put("access_token", token.getToken());


                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params=locationObject.requestParams;
                // A timestamp pair is added only to the signing string, not to params. For example
                // "a=1&b=2" becomes "a=1&b=2&timestamp=123", and with no params it is just
                // "timestamp=123". The same value is also sent in the timestamp header.
                long currentTime = System.currentTimeMillis();
                String result=params.toString();
                if ("".equals(result)) {
                    result = "timestamp=" + currentTime;
                } else {
                    result = result + "&timestamp=" + currentTime;
                }

                // The pieces come out as key=value strings, e.g. ["a=1","b=2","timestamp=123"],
                // and the signature is computed from them.
                String [] ss = result.split("&");
                client.addHeader("timestamp", String.valueOf(currentTime));
                client.addHeader("signature", SystemUtil.buideSignature(currentTime, ss));
                client.addHeader("User-Agent", sPropertyAgent);
                client.addHeader("Device-Type", sSystemModel);
                client.addHeader("App-Version", sAppVersionName);
                // The post is asynchronous; start() returns at once and the handler receives the
                // result later.
                client.post(locationObject.url, params, new JsonResponseHandler(locationObject));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the request it belongs to so its URL and params can be logged next to the response.
     */
    private class  JsonResponseHandler extends JsonHttpResponseHandler {

        private RequestObject requestObject;

        public JsonResponseHandler(RequestObject requestObject) {
            this.requestObject = requestObject;
        }


        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            Log.i("haha","url:     "+requestObject.url);
            // The regex replaces the access_token value, up to the next '&', with "***" so the
            // token does not reach the log.
            Log.i("haha","params:  "+requestObject.requestParams.toString().replaceAll("access_token=[^&]*", "access_token=***"));
            Log.i("haha","onSuccess   response:"+response.toString());
            Log.i("haha","-------------------------");
        }

        /**
         * A JSON array response is accepted but ignored.
         */
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
            Log.i("haha","url:     "+requestObject.url);
            Log.i("haha","params:  "+requestObject.requestParams.toString().replaceAll("access_token=[^&]*", "access_token=***"));
            Log.i("haha","onFailure   statusCode:   "+statusCode);
            Log.i("haha","onFailure   responseString:"+res);
            Log.i("haha","-------------------------");
        }
    }

}
