/*
 * Gets a location from the location client, stores the latest result in a single local location
 * row, and uploads it with the stored access token. getInstance must run before start, because it
 * sets the shared static context and DAOs that start and the listener use. The listener handles
 * one callback and then stops the client and the hosting Service.
 */
package com.torviza.seeyou.utils;

import android.app.Service;
import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.been.Token;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObject;
import com.torviza.seeyou.http.RequestObjectFactory;

import java.sql.SQLException;

public class LbsUtils {
	public static LbsUtils mInstance = null;
	public static Context mContext = null;

	private static Dao<Token, Integer> tokenDao;
	private static Dao<Location, Integer> locationDao;

	public static LocationClient mLocationClient;
	public static SmartDriverLocationListener smartDriverLocationListener;

	public static LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	public static String tempcoor = "bd09ll";
	public static boolean isNeedAddress = true;

	/**
	 * Each call replaces mInstance, mContext and both static DAOs. If the helper throws
	 * SQLException, the DAOs keep their earlier values, which are null on the first call.
	 */
	public static LbsUtils getInstance(Context context) {
		mContext = context;
		mInstance = new LbsUtils();
		try {
			tokenDao = DBDaoUtils.getHelper(context).getTokenDao();
			locationDao = DBDaoUtils.getHelper(context).getLocationDao();
		} catch (SQLException e) {
		}

		return mInstance;
	}

	/**
	 * Stored for the listener, which casts it to Service when it shuts down, so start must be
	 * given a Service.
	 */
	Context context;

	public void start(Context context) {

		Log.e("55556655", "");
		this.context = context;
		// The client is built from the static mContext set by getInstance, not from the parameter.
		mLocationClient = new LocationClient(mContext);

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);// 设置定位模式
		option.setOpenGps(true);
		option.setCoorType(tempcoor);// 返回的定位结果是百度经纬度，默认值gcj02
		// 10 * 60 * 1000 = 600,000 ms. The listener stops the client after its first callback, so
		// a later scan only happens if start is called again.
		int span = 10 * 60 * 1000;
		option.setScanSpan(span);// 设置发起定位请求的间隔时间为10分钟
		option.setIsNeedAddress(isNeedAddress);
		mLocationClient.setLocOption(option);
		smartDriverLocationListener = new SmartDriverLocationListener();
		mLocationClient.registerLocationListener(smartDriverLocationListener); // 注册监听函数

		mLocationClient.start();
	}

	public class SmartDriverLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			Log.e("55555", "定位监听" + location.getLongitude() + "维度："
					+ location.getLatitude() + "");
			// 无效定位结果不保存也不上传
			if (!(location.getLongitude() + "").equalsIgnoreCase("5e-324")
					&& !(location.getLongitude() + "").equalsIgnoreCase("4.9e-324")) {

				QueryBuilder<Location, Integer> qb = locationDao.queryBuilder();
				Log.e("55555", "定位222监听" + location.getLongitude() + "维22度："
						+ location.getLatitude() + "");
				try {
					// Reusing the first stored row makes createOrUpdate overwrite that row instead
					// of adding one. A new Location is created only when the table is empty.
					Location dbLocation = qb.queryForFirst();
					if (dbLocation == null) {
						dbLocation = new Location();
					}
					dbLocation.setTime(location.getTime());
					dbLocation.setLoc_type(location.getLocType());
					dbLocation.setLon(location.getLongitude());
					dbLocation.setLat(location.getLatitude());
					dbLocation.setRadius(location.getRadius());
					dbLocation.setAddress(location.getAddrStr());
					// Speed, satellite count and direction are set only for GPS fixes, and
					// operators only for network fixes. Other fields keep whatever the reused row
					// already held.
					if (location.getLocType() == BDLocation.TypeGpsLocation) {

						dbLocation.setSpeed(location.getSpeed());// 速度 单位：km/h
						dbLocation.setSatellite_number(location
								.getSatelliteNumber());// 卫星数目
						dbLocation.setDirection(location.getDirection());// 方向

					} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {

						dbLocation.setOperators(location.getOperators());// 运营商信息
					}

					locationDao.createOrUpdate(dbLocation);
				} catch (SQLException e) {
					e.printStackTrace();
				}

				// A missing address, province, city or district is sent as an empty string.
				RequestObject requestObject = RequestObjectFactory
						.setUploadLocationRequest(
								location.getLatitude() + "",
								location.getLongitude() + "",
								location.getAddrStr() == null ? "" : location.getAddrStr(),
								location.getProvince() == null ? "" : location.getProvince(),
								location.getCity() == null ? "" : location.getCity(),
								location.getDistrict() == null ? "" : location.getDistrict());
				QueryBuilder<Token, Integer> tokenqb = tokenDao.queryBuilder();
				try {
					Token token = tokenqb.queryForFirst();
					// Without a stored token nothing is uploaded, but the location has still been
					// saved above.
					if (token != null) {
						// The token is added to the parameters built by the factory before the GET
						// request is sent.
						requestObject.requestParams.put("access_token",
								token.getToken());
						AsyncHttpClient httpClient = new AsyncHttpClient();
						// 上传定位信息,仅仅告诉服务器就可以，并不需要知道响应码和内容
						httpClient.get(requestObject.url, requestObject.requestParams, new JsonHttpResponseHandler());
					}
				} catch (SQLException e) {
				}
			}
			// This runs for valid and rejected results alike, so every callback ends with the
			// client stopped and the Service stopped after a single result.
			mLocationClient.stop();
			System.gc();
			// 关闭服务
			((Service) context).stopSelf();
			try {
				mInstance.finalize();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

	}
}
