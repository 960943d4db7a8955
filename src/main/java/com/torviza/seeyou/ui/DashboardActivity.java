/*
 * Runs a dashboard screen with two rotating needles and a weather panel. GPS fixes update the
 * altitude text and produce a speed, which is posted through mHandler to turn jiasu_zhizhenjian.
 * Orientation sensor events turn zhinanzhen_zhizhenjian. A location client reports the city about
 * every ten minutes, and the city name is used to build a weather query URL. loginByGet then
 * parses the JSON reply into the city, temperature, weather, date and background views. Listeners
 * are registered in onResume and removed in onPause, and the location client is stopped in onStop
 * and started again in onRestart.
 */
package com.torviza.seeyou.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.torviza.seeyou.R;
import com.torviza.seeyou.utils.HanZiToPinYin;
import com.torviza.seeyou.utils.StringUtils;
import com.torviza.seeyou.utils.WeatherUtils;

import org.json.JSONException;
import org.json.JSONObject;

/* 
	仪表盘界面
 */
public class DashboardActivity extends Activity {
	private ImageView zhinanzhen_zhizhenjian;
	private ImageView jiasu_zhizhenjian;
	private TextView data;
	private TextView week;
	private LinearLayout bg_yibiaopan;
	private SensorManager manager;
	private TextView altitude;
	private String CATEGORIES_URL;
	private TextView weahterTextView;
	private TextView tempTextView;
	private ImageView iv_bitmap_bg;
	private TextView citynametTextView;
	private ImageView btn_finish;
	private String pingYin;
	public LocationClient mLocationClient = null;
	private LocationClient baduduManager;
	/**
	 * A single orientation listener instance, so onPause unregisters the same object that onResume
	 * registered.
	 */
	private SensorListener listener = new SensorListener();
	/**
	 * The angle the speed needle ended on after the last animation; the next rotation starts from
	 * it, so the needle moves on from there instead of snapping back to zero.
	 */
	private long begin=0;
	float debug_speed=0;
	boolean debug_reduce=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dashboard);
		// Views and the sensor manager must be bound before startBaidu and startGps, because their
		// callbacks write to these views and onResume uses manager.
		initView();
		startBaidu();
		startGps();
	}

	private void initView() {
		citynametTextView = (TextView) findViewById(R.id.city);
		weahterTextView = (TextView) findViewById(R.id.weather);
		tempTextView = (TextView) findViewById(R.id.temp);
		iv_bitmap_bg = (ImageView) findViewById(R.id.iv_bitmap_bg);
		zhinanzhen_zhizhenjian = (ImageView) findViewById(R.id.zhinanzhen_zhizhenjian);
		jiasu_zhizhenjian = (ImageView) findViewById(R.id.jiasu_zhizhenjian);
		data = (TextView) findViewById(R.id.data);
		week = (TextView) findViewById(R.id.week);
		altitude = (TextView) findViewById(R.id.altitude);
		bg_yibiaopan = (LinearLayout) findViewById(R.id.bg_yibiaopan);
		manager = (SensorManager) getSystemService(SENSOR_SERVICE);
		btn_finish = (ImageView) findViewById(R.id.btn_finish);

		btn_finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	  private LocationManager gpsManager; 
	private void startGps() {
		//获取系统内容管理器实例,指定gps定位,否则会安卓定位
		gpsManager=(LocationManager) getSystemService(LOCATION_SERVICE);
		//获取gps定位器
		String bestProvider = gpsManager.getProvider(LocationManager.GPS_PROVIDER).getName();
		// A minimum time of 1000 ms and a minimum distance of 0 ask for roughly one fix per
		// second, even when the device is not moving.
		gpsManager.requestLocationUpdates(bestProvider, 1000,0,gpsListener);
	}
	//Gps监听事件
	private LocationListener gpsListener=new LocationListener() {
		
		//GPS位置改变
		@Override
		public void onLocationChanged(Location location) {
			// Altitude is in metres; the int cast drops the fraction, so 12.9 shows as 12m.
			altitude.setText("海拔高度: "+(int)location.getAltitude()+"m");
			//从gps获取速度,以米/秒为单位
			float speed =location.getSpeed(); 
			//米/秒转换为公里/小时
			speed = speed *3600/1000;
			// The speed travels as the message's what code; the int cast truncates it, so 10 m/s
			// becomes 10*3600/1000 = 36 km/h, and 36.7 km/h would be sent as 36.
			mHandler.sendEmptyMessage((int) speed);
		}
		
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
		
		@Override
		public void onProviderEnabled(String provider) {
		}
		
		@Override
		public void onProviderDisabled(String provider) {
		}
	};
	  @SuppressLint("HandlerLeak")
	private Handler mHandler=new Handler(){
		  @Override
		public void handleMessage(Message msg) {
			 // Scales km/h to needle degrees with integer arithmetic: 36 becomes 36*2/3 = 24
			 // degrees, while 1 km/h gives 0. Because getDuShu caps the result at 360, the needle
			 // stays at 360 from 540 km/h upward.
			 startAnimation(msg.what*2/3);
			Log.i("speed", "speed"+msg.what);
		 }
	  };
    
	@Override
	protected void onResume() {
		// TYPE_ORIENTATION reports the azimuth in degrees in values[0], which SensorListener
		// reads.
		Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME);
		// Resumes the GPS updates that onPause removed, using the same one-second interval as
		// startGps.
		gpsManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, gpsListener);

		super.onResume();
	}

	@Override
	protected void onPause() {
		manager.unregisterListener(listener);
		gpsManager.removeUpdates(gpsListener);
		super.onPause();
	}

	private final class SensorListener implements SensorEventListener {

		private float predegree = 0;

		@Override
		public void onSensorChanged(SensorEvent event) {
			if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
				// Offsets the azimuth by 90 degrees before rotating the needle image; an azimuth
				// of 45 gives 135.
				float degree = 90+event.values[0];
				// Rotates about the view's centre starting from the previous angle, so each event
				// animates only the change since the last event.
				RotateAnimation animation = new RotateAnimation(predegree, degree,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				animation.setDuration(100);
				// Keeps the final angle after the 100 ms animation ends; without this the image
				// would return to its layout rotation.
				animation.setFillAfter(true);
				zhinanzhen_zhizhenjian.startAnimation(animation);
				predegree = degree;
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

	}

	@Override
	protected void onStop() {
		// Stops location requests while the screen is hidden; onRestart starts them again on the
		// same client.
		stopBaidu();
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// startBaidu reuses the client created in onCreate, so only start() runs here.
		startBaidu();
	}

	protected void startAnimation(double i) {
		
		int num=getDuShu(i);
		 RotateAnimation rotateAnimation = new RotateAnimation(begin, num,Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
		// A 1 ms duration makes the needle move almost at once to the new angle.
		rotateAnimation.setDuration(1);
		rotateAnimation.setFillAfter(true);
		jiasu_zhizhenjian.startAnimation(rotateAnimation);
	    begin = num;
	}
	/**
	 * Clamps a degree value to 0..360 and truncates it: 24.5 gives 24, 500 gives 360, and -5 gives
	 * 0.
	 */
	public int getDuShu(double mNum) {
		double a= 0;;
		if(mNum>=0&&mNum<=360){
			a=mNum;
		}else if(mNum>360){
			a=360;
		}else{
			
			a=0;
		}
		return (int) a;
	}

	/**
	 *
	 * @Title: start
	 * @Description: 开启百度地图
	 */
	private void startBaidu() {

		// Builds and configures the client only on the first call; later calls just start it
		// again, so the listener is registered once.
		if (baduduManager == null) {
			baduduManager = new LocationClient(DashboardActivity.this);
			// 设置定位参数
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备

			option.setCoorType("gcj02");// gcj02 返回的定位结果，为国测局加密的经纬度坐标，可以直接给地图使用。
			// bd09 返回的定位结果，百度加密的经纬度坐标。
			option.setScanSpan(10 * 60 * 1000);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔，需要大于等于1000ms才是有效的
			option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
			// With a scan span of 10*60*1000 = 600000 ms the client reports about every ten
			// minutes, and address info is turned on so that getCity has a value.
			baduduManager.setLocOption(option);

			baduduManager.registerLocationListener(new BDLocationListener() {

				/**
				 * 接受异步返回的定位结果
				 *
				 * @param location
				 *            定位结果封装类 {@link BDLocation}
				 */
				@Override
				public void onReceiveLocation(BDLocation location) {
					StringBuffer sb = new StringBuffer(256);
					// Only GPS and network fixes contribute a city; any other result type leaves
					// the buffer empty, and the method returns early.
					if (location.getLocType() == BDLocation.TypeGpsLocation) {
						sb.append(location.getCity());

					} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {

						sb.append(location.getCity());
					}
					String citynmStr = sb.toString();
					// 定位失败时没有城市名
					if (citynmStr.length() == 0) {
						return;
					}

					// 去掉城市名末尾的"市"
					pingYin = HanZiToPinYin.getPingYin(citynmStr.substring(0, citynmStr.length() - 1));
					// The city without its last character is passed through
					// HanZiToPinYin.getPingYin, and the result becomes the weaid parameter of the
					// weather query.
					CATEGORIES_URL = "http://api.k780.com:88/?app=weather.today&weaid=" + pingYin
							+ "&&appkey=YOUR_APPKEY&sign=YOUR_SIGN&format=json";

					// The request reads the CATEGORIES_URL field, so that field must be set just
					// before this call.
					loginByGet();
				}

			});
		}
		baduduManager.start();
	}

	/**
	 *
	 * @Title: stop
	 * @Description: 停止百度定位
	 */
	private void stopBaidu() {
		// Relies on startBaidu having already created the client, as onCreate does.
		baduduManager.stop();
	}

	/***
	 * 获取天气
	 */
	public void loginByGet() {
		HttpUtils httpUtils = new HttpUtils();
		// The callbacks run after the request completes and update the views directly.
		httpUtils.send(HttpRequest.HttpMethod.GET, CATEGORIES_URL, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(DashboardActivity.this, "获取失败，稍后再试", Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				try {
					JSONObject jsonObj = new JSONObject(result);
					// Expects a JSON object under result that holds citynm, temperature_curr and
					// weather; a missing key throws JSONException and stops the view updates at
					// that key.
					JSONObject innerObject = jsonObj.getJSONObject("result");
					// Appends 市 to the returned city name.
					citynametTextView.setText(innerObject.getString("citynm") + "市");
					tempTextView.setText(innerObject.getString("temperature_curr"));
					weahterTextView.setText(innerObject.getString("weather"));
					data.setText(StringUtils.getStringDateShort());
					week.setText(StringUtils.week());
					String str=innerObject.getString("weather");
					//气象背景设置
					iv_bitmap_bg.setBackgroundResource(WeatherUtils.getWeatherImageBitMapResource(str));
					bg_yibiaopan.setBackgroundResource(WeatherUtils.getWeatherBitMapResource(str));
				} catch (JSONException e) {
					System.out.println("Json parse error");
					e.printStackTrace();
				}
			}
		});
	}
}
