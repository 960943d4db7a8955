/*
 * Hosts the traffic-violation lookup screen: a grid of the user's saved cars, loaded from the
 * server, with an extra first tile that opens IllegalCarInfoActivity to add one. A tap on a car
 * maps the first two characters of its plate to a city id using the city list read from the assets
 * file "city.txt". It then posts a signed query to the violation web API on a background thread.
 * The one-line reply travels through mHandler back to the main thread, which opens
 * IllegalListActivity with the reply, the plate, the frame number and the city code. A long press
 * offers to delete the car both on the server and in the local list.
 */
package com.torviza.seeyou.ui.illegal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.car.MyAddedCarInfoAdapter;
import com.torviza.seeyou.been.PersonSave;
import com.torviza.seeyou.been.Province;
import com.torviza.seeyou.been.request.car.IllegalCarInfo;
import com.torviza.seeyou.dao.IllegalDBHelper;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.view.NoScrollGridView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class IllegalActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText chepai;
	private EditText chejia;
	public static String URL = "http://www.cheshouye.com";
	/**
	 * City configuration parsed from the "configs" array of city.txt; each province's citys
	 * entries pair a plate prefix (car_head) with a city_id.
	 */
	private List<Province> province;
	private List<PersonSave> List = new ArrayList<PersonSave>();
	private IllegalDBHelper dbHelper;
	private Button add;
	private Button chaxun_btn;
	private ListView listView;
	private MyAddedCarInfoAdapter mAdapter;
	private NoScrollGridView myCarGV;
	/**
	 * Cars shown in the grid. Grid position p maps to mList.get(p - 1), because position 0 is the
	 * add tile.
	 */
	private List<IllegalCarInfo> mList = new ArrayList<IllegalCarInfo>();
 
	/**
	 * Reads an asset file into one string, with no line separators between lines: lines "ab" and
	 * "cd" give "abcd". Returns null if the file cannot be opened or read.
	 */
	public String getFromAssets(String fileName) {
		BufferedReader bufReader = null;
		try {
			InputStreamReader inputReader = new InputStreamReader(
					getResources().getAssets().open(fileName));
			bufReader = new BufferedReader(inputReader);
			String line = "";
			String Result = "";
			while ((line = bufReader.readLine()) != null)
				Result += line;
			return Result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Fills province from the asset file. If the parsed list is empty, it shows a toast and
	 * finishes the activity.
	 */
	private void getcity() {
		String citys = getFromAssets("city.txt");
		JSONObject json = (JSONObject) JSON.parse(citys);
		JSONArray jsonObject = null;
		try {
			jsonObject = (JSONArray) json.get("configs");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		province = JSON.parseArray(jsonObject.toString(), Province.class);
		if (province.size() == 0) {
			this.showToast("省市初始化失败");
			this.finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackTitleView("违章查询");
		addContentView(R.layout.activity_weizhang_car);
		// The city table must be loaded before any tap, because queryillegalCarInfo reads
		// province.
		getcity();

		myCarGV = (NoScrollGridView) this.findViewById(R.id.ngv_my_car);
		// Asks for the saved car list. The reply arrives in onSuccess with requestCode FINDLIST
		// and replaces this first, empty adapter.
		request(RequestObjectFactory.findList());

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.footer);
		// The footer layout from the base screen is hidden on this page.
		layout.setVisibility(View.GONE);

		mAdapter = new MyAddedCarInfoAdapter(getApplicationContext(), mList);
		myCarGV.setAdapter(mAdapter);
		myCarGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 opens the add-car form. Request code 0 is the one onActivityResult
				// checks for.
				if (position == 0) {
					Intent intent = new Intent(IllegalActivity.this,
							IllegalCarInfoActivity.class);
					startActivityForResult(intent, 0);
				} else if (position > mList.size()) {
					return;
				} else {
					IllegalCarInfo carInfo = mList.get(position - 1);
					final String carNo = carInfo.carNo;
					final String frameNo = carInfo.frameNo;
					queryillegalCarInfo(carNo, frameNo);
				}
			}
		});
		myCarGV
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Only real car tiles (1 to mList.size()) can be deleted. Returning false
						// for the add tile lets the long press go unhandled.
						if (position > 0 && position <= mList.size()) {
							final IllegalCarInfo illegalCarInfo = mList
									.get(position - 1);
							showDeleteDialog(illegalCarInfo);
							return true;
						}
						return false;
					}
				});
	}

	
	/**
	 * code, stringchepai and stringchejia hold the latest query. mHandler reads them when the
	 * reply arrives, so a later query overwrites what an earlier reply will forward.
	 */
	private String code = null;
	private String stringchejia;
	private String stringchepai;

	/**
	 * Upper-cases the plate and looks up its first two characters among every city's car_head. For
	 * a plate whose first two characters equal some city's car_head, code becomes that city's
	 * city_id. With no match, a toast is shown and no request is made.
	 */
	protected void queryillegalCarInfo(String carNo, String frameNo) {
		this.stringchepai = carNo.toUpperCase();
		String str = this.stringchepai.substring(0, 2);
		code = null;
		for (int i = 0; i < province.size(); i++) {
			for (int j = 0; j < province.get(i).citys.size(); j++) {
				if (str.equals((province.get(i).citys.get(j).car_head))) {
					code = province.get(i).citys.get(j).city_id;
					// The break leaves only the city loop; the scan still goes on through the
					// remaining provinces.
					break;
				}
			}
		}

		if (code == null) {
			showToast("车牌号有误,或者未参加联网");
		} else {
			// The frame number is passed as given; only the plate was upper-cased above.
			this.findill(stringchepai,frameNo, code);
		}

	}

	@Override
	protected void onSuccess(int requestCode, Object o) {
		// The server list replaces mList outright, so a new adapter is built around the new list
		// object instead of notifying the old one.
		if (requestCode == FINDLIST) {
			mList = (ArrayList<IllegalCarInfo>) o;
			mAdapter = new MyAddedCarInfoAdapter(getApplicationContext(), mList);
			myCarGV.setAdapter(mAdapter);
		}
	}

	@Override
	protected void onSuccess(int requestCode, boolean b) {
		// A toast appears only when the delete request succeeded. The row was already removed
		// locally when the user confirmed.
		if (requestCode == DELETE && b) {
			Toast.makeText(IllegalActivity.this, getString(R.string.SuccessfulDeletion_0239), Toast.LENGTH_SHORT).show();
		}
		
	}
	
	protected void showDeleteDialog( final IllegalCarInfo illegalCarInfo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定删除" + illegalCarInfo.carNo + "?");
		builder.setPositiveButton(
				this.getResources().getString(R.string.OK_0179),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The delete request is sent and the row is removed from mList at once,
						// without waiting for the server's answer.
						requestpost(RequestObjectFactory.delete(illegalCarInfo.id));
						mList.remove(illegalCarInfo);
						mAdapter.notifyDataSetChanged();
					}
				});
		builder.setNegativeButton(
				this.getResources().getString(R.string.Cancel_0167),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				});
		builder.show();
	}

	/**
	 * Requires a plate of exactly 7 characters, then builds the car_info text
	 * "{hphm=<plate>&engineno=<frame>&city_id=<code>&car_type=02}". It posts that text from a new
	 * thread, and the result is delivered to mHandler.
	 */
	public void findill(String stringchepai, String stringchejia2, String code) {
		this.stringchepai = stringchepai;
		this.stringchejia = stringchejia2;
		if (this.stringchepai.length() != 7) {
			showToast("车牌号有误");
			return;
		}
		this.code = code;
		showToast("正在查询中...");

		final String carInfo = "{hphm=" + this.stringchepai + "&engineno="
				+ this.stringchejia.toString() + "&city_id=" + this.code
				+ "&car_type=" + "02" + "}";

		new Thread() {
			String result = null;

			public void run() {
				try {
					System.out.println("请稍后...");
					result = getWeizhangInfoPost(carInfo, "YOUR_APP_ID",
							"YOUR_APP_SECRET");
					Log.e("请稍后...", result);
				} catch (Exception e) {
					// On an exception, the fallback text is sent in place of a reply, so the
					// handler still opens the list screen.
					result = "服务器挂了呢...";
				}
				Message message = Message.obtain();
				message.obj = result;
				mHandler.sendMessage(message);
			};

		}.start();

	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may start an activity. msg.obj is the raw response text, or the fallback text.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			String weizhang_json = (String) msg.obj;
			Intent intent = new Intent(IllegalActivity.this,
					IllegalListActivity.class);
			intent.putExtra("weizhang", weizhang_json);
			intent.putExtra("stringchepai", IllegalActivity.this.stringchepai);
			intent.putExtra("stringchejia", IllegalActivity.this.stringchejia);
			intent.putExtra("code", IllegalActivity.this.code);
			startActivity(intent);
		}
	};

	/**
	 * Signs the request with the MD5 hex of appId + car_info + timestamp + secret, where timestamp
	 * is the current time in milliseconds. The same timestamp is sent in the form so both sides
	 * use one value. Only car_info is URL-encoded, and the method returns null if building the
	 * request fails.
	 */
	public static String getWeizhangInfoPost(String car_info, String appId,
			String secret) {
		long timestamp = System.currentTimeMillis();
		String sign = md5(appId + car_info + timestamp + secret);
		try {
			URL url = new URL(URL + "/api/weizhang/query_task?");
			String param = "car_info=" + URLEncoder.encode(car_info, "utf-8")
					+ "&sign=" + sign + "&timestamp=" + timestamp + "&app_id="
					+ appId;
			System.out.println("请求URL=" + url + param);
			// 返回JSON字符串
			return post(url, param);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取所有配置的 JSON字符串
	 * 
	 * @throws IOException
	 */
	public static String getConfig() throws IOException {
		try {
			URL url = new URL(URL + "/api/weizhang/get_all_config?");
			return post(url, "");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Sends urlParameters as a form-encoded POST body and returns only the first line of the UTF-8
	 * response. It returns null if the response is empty or any step throws. The connection is
	 * disconnected in finally on every path.
	 */
	private static String post(URL url, String urlParameters) {
		String line = null;
		HttpURLConnection connection = null;

		try {
			// Create connection
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestMethod("POST");
			connection.setUseCaches(false);
			connection.setInstanceFollowRedirects(true);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");

			connection.connect();

			// Send request
			DataOutputStream wr = new DataOutputStream(
					connection.getOutputStream());
			wr.writeBytes(urlParameters);
			wr.flush();
			wr.close();

			// Get Response (first line only)
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "utf-8"));

			line = rd.readLine();
			rd.close();
			if (line != null) {
				return line;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return line;
	}

	/**
	 * MD5
	 */
	private static String md5(String s) {
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");
			digest.update(s.getBytes("UTF-8"));
			byte messageDigest[] = digest.digest();
			return byteArrayToHex(messageDigest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** Byte[] To Hex */
	private static String byteArrayToHex(byte[] a) {
		StringBuilder sb = new StringBuilder();
		for (byte b : a) {
			// Masking with 0xff turns a negative byte into 0 to 255 before formatting; byte -1
			// becomes "ff" rather than a sign-extended value.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/**
	 * Builds one PersonSave for each row returned by IllegalDBHelper.query(). It maps the plate,
	 * frame number, city code, fine total, point total and count columns onto the bean. dbHelper
	 * is replaced by a new helper on each call.
	 */
	private List<PersonSave> queryData() {// 查询出的数据存进List集合
		List<PersonSave> dbList = new ArrayList<PersonSave>();
		PersonSave df = null;

		dbHelper = new IllegalDBHelper(this);

		Cursor cursor = null;
		cursor = dbHelper.query();

		while (cursor.moveToNext()) {
			int id = cursor.getInt(cursor.getColumnIndex("_id"));
			String stringchepai = cursor.getString(cursor
					.getColumnIndex("stringchepai"));
			String code = cursor.getString(cursor.getColumnIndex("code"));
			String stringchejia = cursor.getString(cursor
					.getColumnIndex("stringchejia"));
			String g_maney = cursor.getString(cursor.getColumnIndex("g_maney"));
			String g_fen = cursor.getString(cursor.getColumnIndex("g_fen"));
			String count = cursor.getString(cursor.getColumnIndex("count"));

			df = new PersonSave();
			df.set_id(id);
			df.setFadongjicode(stringchejia);
			df.setCarName(stringchepai);
			df.setCarcode(code);
			df.setFakuan(g_maney);
			df.setKoufen(g_fen);
			df.setWeizhang(count);
			dbList.add(df);
		}
		return dbList;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Handles the add-car form's result only for request code 0 and RESULT_OK; a cancel from that
	 * form changes nothing. The new car is put at index 0 of mList, so it shows at grid position
	 * 1, right after the add tile.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0 && resultCode == RESULT_OK) {
			Bundle mbundle = data.getExtras();
			String carNum = mbundle.getString("Num");
			String carVIN = mbundle.getString("VIN");
			String mBrandName = mbundle.getString("BrandName");
			String mBrandIcon = mbundle.getString("BrandIcon");
			IllegalCarInfo carInfo = new IllegalCarInfo();
			carInfo.carNo = carNum;
			carInfo.frameNo = carVIN;
			carInfo.brandsName = mBrandName;
			carInfo.pictureUrl = mBrandIcon;
			mList.add(0, carInfo);
			if(mAdapter != null){
				mAdapter.notifyDataSetChanged();
			}
			System.out.println(carNum + "--" + carVIN + "--" + mBrandName);
		}
	}

	
}
