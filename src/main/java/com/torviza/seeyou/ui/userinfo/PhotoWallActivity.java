/*
 * Shows a user's photo wall in a grid and, in edit mode, deletes the selected photos. The wall is
 * fetched through the inherited request() call, and the result comes back in onSuccess with the
 * GETPHOTOWALL tag. That handler builds a fresh adapter and refills morePicture, the shared list
 * of photo URLs that the grid viewer also uses. Deletions skip request() and instead send signed
 * POST requests from getServiceData, which relies on tokenDao and the header values that
 * initSqlData sets. Each successful deletion leaves edit mode and fetches the wall again.
 */
package com.torviza.seeyou.ui.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.userinfo.PhotoWallAdapter;
import com.torviza.seeyou.been.Token;
import com.torviza.seeyou.been.userdata.UserPhotoWall;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObject;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.PostImageAllActivity;
import com.torviza.seeyou.utils.SystemUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoWallActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set only in initSqlData; getServiceData queries it directly, so deleting depends on
	 * initSqlData having run first.
	 */
	private Dao<Token, Integer> tokenDao;

	private String mMToken;
	private GridView mGd_gridView;
	private ArrayList<UserPhotoWall> mPhotoList;
	private ArrayList<String> mImageList;
	private PhotoWallAdapter mPictureAdapter;

	private ImageView mShow_empty;
	private RelativeLayout mRl_clear;

	/**
	 * One list object, passed to every new adapter and to the viewer intent; setPicture refills it
	 * in place, so these references stay current.
	 */
	private ArrayList<String> morePicture = new ArrayList<String>();

	private String mFindUserId;
	/**
	 * A non-empty value gives the header an edit button; otherwise mRight_btn stays null.
	 */
	private String mIsMySelf;
	private TextView mRight_btn;
	/**
	 * True while in edit mode; it flips on every edit-button click and is reset after a successful
	 * deletion.
	 */
	private boolean isSign = false;
	/**
	 * The three static header values are filled by initSqlData and sent as request headers on
	 * every deletion.
	 */
	private static String sSystemModel;
	private static String sAppVersionName;
	private static String sPropertyAgent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mFindUserId = intent.getStringExtra("findUserId");
		mIsMySelf = intent.getStringExtra("isMySelf");
		// 标题布局
		if (mIsMySelf != null && !"".equals(mIsMySelf)) {
			addBackAndRightphotoWall(
					getString(R.string.PhotoWall_0303), this);
			mRight_btn = (TextView) this.findViewById(R.id.right_btn);
		} else {
			addBackTitleView(getString(R.string.PhotoWall_0303));
		}
		addContentView(R.layout.activity_photo_wall);
		// 获取需要显示的照片墙
		if (mLoadAnimationDialog!=null) {
			mLoadAnimationDialog.show();
		}
		// The wall is requested before initview binds the views; the response is handled in
		// onSuccess, which uses those views.
		request(RequestObjectFactory.getPhotoWall(mFindUserId));

		initview();
		initSqlData();
	}

	private void initSqlData() {
		try {
			sSystemModel = SystemUtil.getSystemModel();
			sAppVersionName = SystemUtil.getAppVersionName(this);
			sPropertyAgent = SystemUtil.getPropertyAgent();
			tokenDao = DBDaoUtils.getHelper(this).getTokenDao();
			// Only the first stored token is used; an empty table returns null and leaves mMToken
			// unset.
			Token firstToken = tokenDao.queryBuilder().queryForFirst();
			if (firstToken != null) {
				mMToken = firstToken.getToken();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void initview() {
		mGd_gridView = (GridView) findViewById(R.id.gd_gridView);
		mShow_empty = (ImageView) findViewById(R.id.show_empty);
		mRl_clear = (RelativeLayout) findViewById(R.id.rl_clear);
		mRl_clear.setOnClickListener(this);

		// The clicked position is passed as ITEM, an index into morePicture, which setPicture
		// keeps in the same order as the photos.
		mGd_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (morePicture != null) {
					Intent intent = new Intent(PhotoWallActivity.this,
							PostImageAllActivity.class);
					intent.putStringArrayListExtra("imgList", morePicture);
					intent.putExtra("ITEM", position);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * A null list leaves the earlier URLs in place; an empty list clears them.
	 */
	private void setPicture(List<UserPhotoWall> photo) {
		if (photo == null) {
			return;
		}
		// 重新加载时先清空旧的图片地址
		morePicture.clear();
		for (UserPhotoWall userPhotoWall : photo) {
			String url = userPhotoWall.getPhotoUrl();
			morePicture.add(url);
		}
	}

	@Override
	public void onClick(View v) {
		// right_btn_layout is the header edit button, for which this activity was passed as the
		// listener in onCreate.
		switch (v.getId()) {
		case R.id.right_btn_layout:
			// Before the first response there is no adapter, so the click is ignored and isSign
			// does not change.
			if (mPictureAdapter == null) {
				break;
			}
			isSign = !isSign;
			if (isSign) {
				if (mRight_btn != null) {
					mRight_btn.setText(getResources().getString(R.string.Cancel_0167));
					mPictureAdapter.setSign(true);
					mPictureAdapter.notifyDataSetChanged();
					mRl_clear.setVisibility(View.VISIBLE);
				}
			} else {
				if (mRight_btn != null) {
					mRight_btn.setText(getString(R.string.Edit_0315));
					mPictureAdapter.setSign(false);
					mPictureAdapter.notifyDataSetChanged();
					mRl_clear.setVisibility(View.GONE);
				}
			}
			break;
		// Each checked entry's value is sent as a photo id, so N checked photos give N delete
		// requests, and each success starts its own reload.
		case R.id.rl_clear:
			HashMap<String, String> checkStringHashMap = mPictureAdapter
					.getCheckStringHashMap();
			if (checkStringHashMap != null) {
				Set<Map.Entry<String, String>> entrySet = checkStringHashMap
						.entrySet();
				for (Map.Entry<String, String> entry : entrySet) {
					getServiceData(entry.getValue());
					
				}
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSuccess(int tag, Object responseContent) {
		super.onSuccess(tag, responseContent);
		switch (tag) {
		case GETPHOTOWALL:
			if (mLoadAnimationDialog!=null) {
				mLoadAnimationDialog.dismiss();
			}
			// A null or empty result shows the empty-state image; either way a new adapter
			// replaces the old one, along with its selection state.
			mPhotoList = (ArrayList<UserPhotoWall>) responseContent;
			if (mPhotoList == null || mPhotoList.size() == 0) {
				mShow_empty.setVisibility(View.VISIBLE);
			} else {
				mShow_empty.setVisibility(View.GONE);
			}
			setPicture(mPhotoList);
			mPictureAdapter = new PhotoWallAdapter(this, mPhotoList, morePicture);
			mGd_gridView.setAdapter(mPictureAdapter);
			break;
		default:
			break;
		}

	}
	
	
	/**
	 * Builds the delete request, reads the token again, signs the parameters and posts them on a
	 * new client; with no stored token nothing is sent and no loading indicator appears.
	 */
	public void getServiceData(String photoId) {
		RequestObject requestObject = RequestObjectFactory
				.deletePhotoWall(photoId);
		QueryBuilder<Token, Integer> builder = tokenDao.queryBuilder();
		try {
			Token token = builder.queryForFirst();
			if (token != null) {
				requestObject.requestParams.put("access_token",
						token.getToken());
				showLoading();

				AsyncHttpClient ahc = new AsyncHttpClient();
				// params is the same object as requestObject.requestParams, so the access_token
				// added above is both signed and posted.
				final RequestParams params = requestObject.requestParams;
				long timest = System.currentTimeMillis();
				String reqParams = params.toString();
				String[] reqParamArrs;
				String st;
				// With no other params, the signed list is just "timestamp=<ms>"; otherwise the
				// timestamp pair is appended, e.g. "a=1&b=2&timestamp=1700" gives three pairs.
				if ("".equals(reqParams)) {
					st = "timestamp" + "=" + timest;
					reqParamArrs = st.split("&");
				} else {
					st = reqParams + "&timestamp=" + timest;
					reqParamArrs = st.split("&");
				}
				// The same timest goes into the signature and the timestamp header, so both
				// describe one moment.
				String signature = SystemUtil.buideSignature(timest,
						reqParamArrs);
				// Timeout in milliseconds, so 30 seconds.
				ahc.setTimeout(30000);
				ahc.addHeader("timestamp", String.valueOf(timest));
				ahc.addHeader("signature", signature);
				ahc.addHeader("User-Agent", sPropertyAgent);
				ahc.addHeader("Device-Type", sSystemModel);
				ahc.addHeader("App-Version", sAppVersionName);
				ahc.post(requestObject.url, params, new JsonResponseHandler(
						requestObject));
			}
		} catch (SQLException e) {
		}
	}

	/**
	 * One handler per delete request; it keeps the request only to log its URL.
	 */
	private class JsonResponseHandler extends JsonHttpResponseHandler {
		private RequestObject requestObject;

		public JsonResponseHandler(RequestObject requestObject) {
			this.requestObject = requestObject;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			Log.i("haha", "url:     " + requestObject.url);
			Log.i("haha", "onSuccess   response:" + response.toString());
			Log.i("haha", "-------------------------");
			hideLoading();
			// optInt returns 0 when "code" is missing, so such a response is handled like a
			// success.
			int rtnCode = response.optInt("code");
			if (rtnCode == 0) {
				isSign = false;
				mRl_clear.setVisibility(View.GONE);
				mRight_btn.setText(getString(R.string.Edit_0315));
				// The reload goes through onSuccess, which builds a new adapter and so clears the
				// previous selection.
				request(RequestObjectFactory.getPhotoWall(mFindUserId));
				
			}
		}

		/**
		 * Array responses are accepted and ignored.
		 */
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONArray response) {
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			Log.i("haha", "onFailure   statusCode:   " + statusCode);
			Log.i("haha", "onFailure   responseString:" + responseString);
			Log.i("haha", "onFailure   throwable:" + throwable);
			Log.i("haha", "-------------------------_______________________________________");
			hideLoading();
			// Any transport or HTTP failure ends in this generic network-error toast.
			showToast("网络故障，请稍后再试55！");
		}

		@Override
		public void onFinish() {
			// The loading indicator is also hidden here, after whichever success or failure
			// callback ran.
			hideLoading();
		}

		@Override
		public void onCancel() {
			hideLoading();
		}
	}
}
