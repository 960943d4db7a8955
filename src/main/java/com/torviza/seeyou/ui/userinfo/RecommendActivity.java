/*
 * Shows a full-screen dialog-style page that recommends friends and one group, today's horoscope
 * and the local weather. onCreate sizes the window to the measured content plus 380 pixels, capped
 * at the screen height, then calls initview and startBaidu in that order. initview binds the views
 * and the application-wide friend and group lists, and starts the horoscope request. startBaidu
 * waits for a single location fix, builds the weather URL from the city's pinyin and only then
 * calls loginByGet. The submit button sends an add-friend message to each listed friend and a join
 * request for each listed group, then closes the page.
 */
package com.torviza.seeyou.ui.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.adapter.MatchFriendGridViewImageAdapter;
import com.torviza.seeyou.been.Matchfriend;
import com.torviza.seeyou.been.group.GroupInfo;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.ContactsPersonActivity;
import com.torviza.seeyou.ui.YTX.group.GroupDetailActivity;
import com.torviza.seeyou.utils.HanZiToPinYin;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.StringUtils;
import com.torviza.seeyou.utils.ToastUtil;
import com.torviza.seeyou.view.NoScrollGridView;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.ui.chatting.model.IMChattingHelper;
import com.yuntongxun.kitsdk.ui.group.model.GroupService;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The friend and group lists are shared with SensorApplication rather than loaded here, so they
 * must be filled before this activity starts.
 */
public class RecommendActivity extends BaseActivity{
	private LinearLayout ll_view;
	private ViewTreeObserver vto;
	private int height;
	private TextView time, week, city, weather;

	/**
	 * 地图定位
	 */
	private LocationClient baduduManager;
	// 星座获取的url
	private String XZ_URL;
	/**
	 * Pinyin of the located city name without its final character; it becomes the weaid parameter
	 * of the weather URL.
	 */
	private String pingYin;
	/**
	 * Written only by the location callback and read by loginByGet, so the weather request depends
	 * on a location fix arriving first.
	 */
	private String CATEGORIES_URL;
	private NoScrollGridView gv_contact_person;
	/**
	 * Set on the first submit tap and never cleared, so further taps do nothing before the
	 * activity finishes.
	 */
	private boolean send = false;
	private MatchFriendGridViewImageAdapter gv_adapter;
	private Matchfriend matchfriend;
	private List<Matchfriend> friendlist;
	private List<GroupInfo> grouplist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//去掉信息栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The window feature and the full-screen flag are applied before the content is added,
		// because requestWindowFeature must run before any content view is set.
		super.onCreate(savedInstanceState);
		addContentView(R.layout.recommend_dialog);
		ll_view = (LinearLayout) findViewById(R.id.ll);
		// UNSPECIFIED specs let the layout report its natural height with no limit from the
		// parent.
		int width = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int mheight = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		ll_view.measure(width, mheight);

		// 高度
		int ll_height = ll_view.getMeasuredHeight();

		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高

		WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值

		// Example: with content 900 px high on a 1920 px screen the window gets 1280 px; with
		// content 1600 px high, 1980 is not below 1920, so the window uses the full 1920 px.
		if(ll_height+380<d.getHeight()){
			p.height = ll_height+380;   //高度为内容高度加380，不超过屏幕高度
		}else{
			p.height = d.getHeight();
		}
		getWindow().setAttributes(p);  //设置生效

		hideTitleView();

		// initview runs first because the location and weather callbacks later write to the time,
		// week, city and weather views that it binds.
		initview();
		startBaidu();
	}

	private void initview() {
		time = (TextView)findViewById(R.id.time);
		week = (TextView)findViewById(R.id.week);
		city = (TextView)findViewById(R.id.city);
		weather = (TextView)findViewById(R.id.weather);
		gv_contact_person = (NoScrollGridView)findViewById(R.id.gv_contact_person);
		gv_contact_person.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (send == true){
					return;
				}
				send = true;
				showLoading();
				// Each friend gets the same text, tagged with "[addfriend]", naming the sender; an
				// empty display name is replaced by "新用户".
				for (int i = 0; i < friendlist.size(); i++){
					String str = null;
					if (TextUtils.isEmpty(ECDeviceKit.getName())){
						str = "新用户";
					}else{
						str = ECDeviceKit.getName();
					}
					String temp = "[addfriend]" +  str + "请求加您为好友";
					IMChattingHelper.SendAddFriendMessage(temp, ECDeviceKit.getUserId(), friendlist.get(i).loginName);
				}

				for (int i = 0; i < grouplist.size(); i++){
					String text = ECDeviceKit.getName() + "用户通过推荐加群";
					// The callback result is ignored, so the success toast, hideLoading and finish
					// below run as soon as the requests are issued, without waiting for any reply.
					GroupService.applyGroup(grouplist.get(i).ytxId, text, new GroupService.OnApplyGroupCallbackListener() {
						@Override
						public void onApplyGroup(boolean isSuccess) {

						}
					});
				}
				ToastUtil.showMessage("申请成功");
				hideLoading();
				finish();
			}
		});

		// These are references to the application's lists, so the adapter and the submit loop read
		// the same objects.
		friendlist = SensorApplication.getInstance().friendlist;
		grouplist = SensorApplication.getInstance().grouplist;
		gv_adapter = new MatchFriendGridViewImageAdapter(RecommendActivity.this, friendlist, grouplist);
		gv_contact_person.setAdapter(gv_adapter);
		gv_adapter.notifyDataSetChanged();

		// This listener replaces the empty one set earlier. The last position, when a group was
		// given, is the group cell and opens the adapter's groupInfo. Every other position is read
		// as a Matchfriend and opens that person's contacts page.
		gv_contact_person.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Matchfriend matchfriend = (Matchfriend) gv_adapter.getItem(position);
				if (gv_adapter.groupInfo == null || position != gv_adapter.getCount() - 1){
					Intent intent = new Intent(RecommendActivity.this, ContactsPersonActivity.class);
					intent.putExtra("userId", matchfriend.id);
					startActivity(intent);
				}else {
					Intent intent = new Intent(RecommendActivity.this, GroupDetailActivity.class);
					intent.putExtra("groupname", gv_adapter.groupInfo.name);
					intent.putExtra("groupheadurl", gv_adapter.groupInfo.headImgUrl);
					intent.putExtra("groupdeclared", gv_adapter.groupInfo.declared);
					intent.putExtra("groupid", gv_adapter.groupInfo.id);
					intent.putExtra("ytxid", gv_adapter.groupInfo.ytxId);
					intent.putExtra("owner", gv_adapter.groupInfo.owner);
					startActivity(intent);
				}
			}
		});

		// A null value, or any value without "座", is replaced, and the default is written back
		// into the application so later readers see it too.
		if (SensorApplication.getInstance().Constellation != null && SensorApplication.getInstance().Constellation.contains("座") ){}else{
			//如果星座没有获取到，默认为摩羯座
			SensorApplication.getInstance().Constellation = "摩羯座";
		}

		getxz(SensorApplication.getInstance().Constellation);
		// The horoscope background URL comes from the application; tuiguangbk is shown while
		// loading and if loading fails.
		ImageUtils.displayImage(RecommendActivity.this, SensorApplication.getInstance().xzimgurl, (ImageView) findViewById(R.id.image), R.drawable.tuiguangbk, R.drawable.tuiguangbk);
	}

	/**
	 * 获取当时的城市定位
	 */
	private void startBaidu() {
		// The manager is null on first entry and again after a fix has been handled, so each call
		// after that builds a fresh client.
		if (baduduManager == null) {
			// 初始化百度地图定位
			baduduManager = new LocationClient(this);// 声明LocationClient类
			LocationClientOption option = new LocationClientOption();

			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
			option.setCoorType("gcj02");// 返回的定位结果坐标系为gcj02
			// Ten minutes between requests, but the listener stops the client after its first
			// result, so in practice only one fix is used.
			option.setScanSpan(600000);// 设置发起定位请求的间隔时间为600000ms
			option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
			baduduManager.setLocOption(option);
			baduduManager.registerLocationListener(new BDLocationListener() {

				@Override
				public void onReceiveLocation(BDLocation location) {
					StringBuffer sb = new StringBuffer(256);
					// Only GPS and network fixes contribute a city; any other result type leaves
					// the string empty.
					if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
						sb.append(location.getCity());

					} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
						sb.append(location.getCity());

					}
					String string_city = sb.toString();
					// 去掉城市名末尾的"市"
					if (string_city.length() > 0) {
						// Drops the last character, for example "北京市" becomes "北京". The length
						// check skips this for an empty string, where substring(0, -1) would
						// throw.
						string_city = string_city.substring(0,
								string_city.length() - 1);
					}
					pingYin = HanZiToPinYin.getPingYin(string_city);
					CATEGORIES_URL = "http://api.k780.com:88/?app=weather.today&weaid="
							+ pingYin
							+ "&&appkey=YOUR_APPKEY&sign=YOUR_SIGN&format=json";
					// The client is stopped and cleared after starting the weather request, so
					// onDestroy finds nothing left to stop.
					loginByGet();
					baduduManager.stop();
					baduduManager = null;
				}

			});
		}
		baduduManager.start();
	}

	@Override
	protected void onDestroy() {
		// The check is needed because the location callback may already have stopped and cleared
		// the client.
		if (baduduManager != null) {
			baduduManager.stop();
			baduduManager = null;
		}
		super.onDestroy();
	}

	//星座信息的获取
	public void getxz(String xz) {
		// The response is read as a flat JSON object holding the keys all, color, health, number,
		// QFriend and summary.
		XZ_URL = "http://web.juhe.cn:8080/constellation/getAll?consName="+xz+"&type=today&key=YOUR_API_KEY";
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET,
				XZ_URL,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the horoscope views keep their layout text.
						Toast.makeText(RecommendActivity.this,
								"获取失败，稍后再试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						try {
							// A missing key throws at that line, so views filled earlier keep
							// their new text and the rest are left as they were.
							JSONObject jsonObj = new JSONObject(result);

							((TextView)findViewById(R.id.zhzs)).setText("综合指数: "+jsonObj.getString("all"));
							((TextView)findViewById(R.id.color)).setText("幸运色:     "+jsonObj.getString("color"));
							((TextView)findViewById(R.id.health)).setText("健康指数: "+jsonObj.getString("health"));
							((TextView)findViewById(R.id.number)).setText("幸运数字:  "+jsonObj.getString("number"));
							((TextView)findViewById(R.id.QFriend)).setText("速配星座:  "+jsonObj.getString("QFriend"));
							((TextView)findViewById(R.id.summary)).setText("总结: "+jsonObj.getString("summary"));

						} catch (JSONException e) {
							System.out.println("Json parse error");
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Reads CATEGORIES_URL, so it is meant to be called only after the location callback has built
	 * that URL.
	 */
	public void loginByGet() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET,
				CATEGORIES_URL,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(RecommendActivity.this,
								"获取失败，稍后再试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						try {
							JSONObject jsonObj = new JSONObject(result);
							// The weather fields sit in the nested "result" object, not at the top
							// level.
							JSONObject js = jsonObj.getJSONObject("result");

							// citynm is shown with "市" appended.
							city.setText(js.getString("citynm")+"市");
							weather.setText(js.getString("weather")+" "
									+ js.getString("temperature_curr"));
							// The date and weekday come from StringUtils, not from the weather
							// response.
							time.setText(StringUtils.getStringDateShort());
							week.setText(StringUtils.week());
							js.getString("weather");
						} catch (JSONException e) {
							System.out.println("Json parse error");
							e.printStackTrace();
						}
					}
				});
	}
}
