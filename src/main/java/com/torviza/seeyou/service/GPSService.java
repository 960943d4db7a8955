/*
 * Runs in the background as a started service that tracks the device position from the platform
 * GPS provider and also starts the LbsUtils client with this service. onCreate puts a fixed
 * default place in the stored Location table when it is empty, then getLocation reads the last
 * known GPS fix and registers a listener. Each fix updates the coordinate fields. While the
 * application reports GPS running, the fix is buffered in list_cv, copied into the stored Location
 * row, and flushed through SDKDBManager together with a start/end time-range row. onDestroy
 * removes the listener and stops the LBS client.
 */
package com.torviza.seeyou.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.db.SDKDBManager;
import com.torviza.seeyou.utils.LbsUtils;
import com.torviza.seeyou.utils.LogUtil;
import com.torviza.seeyou.utils.StringUtils;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class GPSService extends Service {

    /**
     * Kept in a field so onDestroy can remove the same listener that getLocation registered.
     */
    private LocationManager g_LocationManager;
    private static final String TAG = "GPSService";
    private LocationListener gpsListener = null;
    /**
     * Last coordinates seen; they stay 0 until a fix arrives, and a value of 0 or below keeps a
     * fix out of the buffer in onLocationChanged.
     */
    double local_latitude = 0;
    double local_longitude = 0;
    float speed = 0;

    /**
     * Buffer of pending GPS rows, held in a static field; a Vector, so each add, size and clear
     * call is synchronized.
     */
    public static final List<ContentValues> list_cv = new Vector<ContentValues>(1);

    private static HashMap<Integer, ContentValues> map_cv_time = new HashMap<Integer, ContentValues>();

    /**
     * With a value of 1, every buffered row is flushed in the same callback that added it.
     */
    private static final byte writeCount = 1; //缓存达到该条数时批量写入
    private Dao<Location, Integer> locationDao;

    @Override
    public void onCreate() {
        super.onCreate();

        QueryBuilder<Location, Integer> qb;
        try {
            locationDao = DBDaoUtils.getHelper(this).getLocationDao();
            qb = locationDao.queryBuilder();
        } catch (SQLException e) {
            e.printStackTrace();
            getLocation();
            return;
        }
        try {
            Location location = qb.queryForFirst();

            // Inserts the default row only when the table is empty, so readers of the first row
            // find a location before the first fix.
            if (location == null) {
                Location location1 = new Location();
                location1.setLon(116.404);
                location1.setLat(39.915);
                location1.setAddress("北京天安门");

                locationDao.createOrUpdate(location1);
            }

        } catch (SQLException e) {
            // 默认位置写入失败时直接继续定位
        }
        getLocation();
    }

    /**
     * 初始化并获得当前位置信息
     */
    private void getLocation() {

        g_LocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);   //获得LocationManager对象。
        Criteria criteria = new Criteria();   //选择查询条件。
        criteria.setAccuracy(Criteria.ACCURACY_FINE);   //较高粒度的信息。
        criteria.setAltitudeRequired(false);   //不要海拔信息。
        criteria.setBearingRequired(false);  //不要方向信息。
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        android.location.Location location;   //定义Location对象。
        String provider;   //定义Provider字符串，供getLastKnownLocation(provider)调用。
        provider = LocationManager.GPS_PROVIDER;
        // Returns null when the provider has no cached fix; the coordinate fields then keep their
        // current values.
        location = g_LocationManager.getLastKnownLocation(provider);   //获得位置信息。

        if (location != null) {
            local_latitude = location.getLatitude();
            local_longitude = location.getLongitude();
        }

        gpsListener = new MyLocationListner();
        // Uses 5000 ms as the minimum interval and 100 m as the minimum distance between updates.
        g_LocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 100, gpsListener);

        LbsUtils.getInstance(this).start(GPSService.this);

    }

    @Override
    public void onDestroy() {
        // Unregisters the listener so no fixes reach the service after it is destroyed.
        if (g_LocationManager != null && gpsListener != null) {
            g_LocationManager.removeUpdates(gpsListener);
        }
        if (LbsUtils.mLocationClient != null) {
            LbsUtils.mLocationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    private class MyLocationListner implements LocationListener {

        private int cv_time_id = 0;

        @SuppressLint({"SimpleDateFormat", "NewApi"})
        public void onLocationChanged(android.location.Location location) {
            // 提供一个位置变化的时候所作的工作
            Log.e("kdkkdkdk", "定位次数");
            // Coordinates and speed are updated on every fix, even when recording is off, so the
            // fields always hold the latest fix.
            local_latitude = location.getLatitude();
            local_longitude = location.getLongitude();
            speed = location.getSpeed();

            SensorApplication sensor = (SensorApplication) getApplication();
            // Recording happens only while the application flag says GPS is running; otherwise the
            // fix is only kept in the fields.
            if (sensor.isGpsRun()) {
                long sd = System.currentTimeMillis();
                Date dat = new Date(sd);
                GregorianCalendar gc = new GregorianCalendar();
                gc.setTime(dat);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                String tymd = format.format(gc.getTime());
                // A fix with longitude or latitude at or below zero adds nothing to list_cv and
                // leaves the stored Location row unchanged.
                if (sd > 0 && !tymd.isEmpty() && local_longitude > 0 && local_latitude > 0) {
                    ContentValues cv = new ContentValues();
                    cv.put("data_time", sd);
                    cv.put("date", tymd);
                    cv.put("longitude", local_longitude);
                    cv.put("latitu", local_latitude);
                    cv.put("speed", speed);
                    list_cv.add(cv);

                    if (locationDao != null) {
                        QueryBuilder<Location, Integer> qb = locationDao.queryBuilder();
                        try {
                            // Reuses the first stored row so the table keeps a single current
                            // location; createOrUpdate inserts a new row only when none was found.
                            Location temp = qb.queryForFirst();
                            if (temp == null) {
                                temp = new Location();
                            }
                            temp.setTime(String.valueOf(location.getTime()));
                            temp.setLon(location.getLongitude());
                            temp.setLat(location.getLatitude());
                            locationDao.createOrUpdate(temp);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
                int icount = list_cv.size();
                // Flushes when the buffer holds exactly writeCount rows; with writeCount 1, that
                // happens right after a fix is added.
                if (icount == writeCount) {
                    SDKDBManager.getInstance();
                    int result = SDKDBManager.insertGpsData(list_cv);
                    long gps_time_sd = SensorApplication.getInstance().getGps_time_sd();
                    String gps_time_tymd = SensorApplication.getInstance().getGps_time_tymd();
                    ContentValues contentValues = new ContentValues();
                    // Example: on the first flush gps_time_sd is 0, so the row gets start = end =
                    // sd, and sd and tymd are saved in the application. A later flush at time sd2
                    // writes start = the saved sd and end = sd2, so the range grows across
                    // flushes.
                    if (gps_time_sd == 0 || StringUtils.isEmpty(gps_time_tymd)) {
                        contentValues.put("data_time_start", sd);
                        contentValues.put("date_start", tymd);
                        SensorApplication.getInstance().setGps_time_sd(sd);
                        SensorApplication.getInstance().setGps_time_tymd(tymd);
                    } else {
                        contentValues.put("data_time_start", gps_time_sd);
                        contentValues.put("date_start", gps_time_tymd);
                    }
                    contentValues.put("data_time_end", sd);
                    contentValues.put("date_end", tymd);
                    contentValues.put("speed", speed);
                    SDKDBManager.insertGpsTime(contentValues);
                    // The buffer is cleared whether or not insertGpsData returned 0, so rows from
                    // a failed insert are not tried again.
                    list_cv.clear();
                    if (result == 0) {
                        LogUtil.e("GPSService insert GpsData success ");
                    } else {
                        LogUtil.e("GPSService insert GpsData fail");
                    }
                }
            }
        }

        public void onProviderDisabled(String provider) {

        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Only logs the provider status; the status does not affect recording.
            switch (status) {
                case LocationProvider.OUT_OF_SERVICE:
                    Log.i(TAG, "当前GPS状态为服务区外状态");
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    Log.i(TAG, "当前GPS状态为暂停服务状态");
                    break;
                case LocationProvider.AVAILABLE:
                    Log.i(TAG, "当前GPS状态为可见状态");
                    break;
            }

        }

    }

}
