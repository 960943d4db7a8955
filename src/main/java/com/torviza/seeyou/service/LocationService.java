/*
 * Runs the Baidu location SDK as a started service. Each start command configures a LocationClient
 * and starts it. The listener turns each fix into an event posted on the default EventBus, saves
 * the city, longitude and latitude as text in shared preferences, and passes the fix to
 * BaiduLocationUtils. onDestroy stops the client, unregisters the listener and clears both the
 * client and option fields. Because those fields are cleared, initLocation and initLocationOption
 * rebuild them when null.
 */
package com.torviza.seeyou.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.torviza.seeyou.event.BaiduMapLocationInfo;
import com.torviza.seeyou.utils.BaiduLocationUtils;
import com.torviza.seeyou.utils.SharedPreferencesUtils;

import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

/**
 * 百度地图定位
 * @ClassName: LocationService
 * @Description: LocationService
 * 
 */
public class LocationService extends Service {

	private LocationClient locationClient = null;
	/**
	 * Created with the service; destroyLocation sets it to null, which is why initLocationOption
	 * checks for null.
	 */
	private LocationClientOption locationOption = new LocationClientOption();
	private Timer mTimer;

	@Override
	public void onCreate() {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// initLocation must run before start, because it creates the client when the field is null
		// and applies the options.
		initLocation();
		locationClient.start();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// Stopping comes first because destroyLocation sets the client to null.
		if (locationClient != null) {
			locationClient.stop();
			destroyLocation();
		}
		if (null != mTimer) {
			mTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * 定位选项
	 * */
	private void initLocation() {
		if (locationClient == null) {
			locationClient = new LocationClient(this.getApplicationContext());
		}
		// Options are filled before setLocOption; initLocationOption also calls setLocOption
		// itself, on the client created just above.
		initLocationOption();
		locationClient.setLocOption(locationOption);
		locationClient.registerLocationListener(locationListener);
	}

	/**
	 * 配置定位sdk参数
	 * */
	private void initLocationOption() {
		if (locationOption == null) {
			locationOption = new LocationClientOption();
		}
		/*//可选，设置定位模式，默认高精度
		//LocationMode.Hight_Accuracy：高精度；
		//LocationMode. Battery_Saving：低功耗；
		//LocationMode. Device_Sensors：仅使用设备；*/
		locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		//可选，设置返回经纬度坐标类型，默认gcj02
		//gcj02：国测局坐标；
		//bd09ll：百度经纬度坐标；
		//bd09：百度墨卡托坐标；
		//海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
		locationOption.setCoorType("bd09ll");
		//可选，设置发起定位请求的间隔，int类型，单位ms
		locationOption.setScanSpan(5000);
		//可选，设置是否使用gps，默认false
		//使用高精度和仅用设备两种定位模式的，参数必须设置为true
		locationOption.setOpenGps(true);
		//可选，设置是否当GPS有效时按照1S1次频率输出GPS结果，默认false
		locationOption.setLocationNotify(true);
		//可选，定位SDK内部是一个service，并放到了独立进程。 设置是否在stop的时候杀死这个进程，默认杀死
		locationOption.setIgnoreKillProcess(true);
		//可选，设置是否收集Crash信息，默认收集，即参数为false
		locationOption.SetIgnoreCacheException(false);
		//可选，是否需要位置描述信息，默认为不需要，即参数为false，如果开发者需要获得当前位置地址和当前位置熟点，请将参数置为true
		locationOption.setIsNeedLocationDescribe(true);
		//可选，设置是否需要周边poi信息，默认为不需要，即参数为false
		locationOption.setIsNeedLocationPoiList(true);
		//可选，设置是否需要地址信息，默认为不需要，即参数为false
		locationOption.setIsNeedAddress(true);
		//可选，是否需要设备方向结果，默认false
		locationOption.setNeedDeviceDirect(false);
		//可选，是否需要海拔信息，默认false
		locationOption.setIsNeedAltitude(false);
		// This relies on locationClient being non-null, which initLocation ensures by creating it
		// first.
		locationClient.setLocOption(locationOption);
	}

	/**
	 * 停止定位
	 * */
	private void destroyLocation() {
		if (null != locationClient) {
			locationClient.unRegisterLocationListener(locationListener);
			locationClient = null;
			locationOption = null;

		}
	}

	/**
	 * 实现定位回调
	 */
	BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation loc) {
			// A null fix is only logged; nothing is posted or saved.
			if (loc != null) {
				// The whole BDLocation is wrapped, so subscribers get every field of the fix, not
				// only the three values saved below.
				BaiduMapLocationInfo locationInfo=new BaiduMapLocationInfo();
				locationInfo.setLocation(loc);
				EventBus.getDefault().post(locationInfo);
				double ilon = loc.getLongitude();// 经度
				double ilat = loc.getLatitude();// 纬度
				String city = loc.getCity();// 获取定位城市
				SharedPreferencesUtils.setParam(LocationService.this, "location_city", city);
				// Coordinates are saved as decimal text, for example 116.404 becomes "116.404", so
				// readers must parse them back into numbers.
				SharedPreferencesUtils.setParam(LocationService.this, "location_lon", ilon + "");
				SharedPreferencesUtils.setParam(LocationService.this, "location_lat", ilat + "");
				BaiduLocationUtils.getInstance(LocationService.this).start(loc);
			} else {
				Log.e("百度", "定位失败，loc is null");
			}
		}
	};


}
