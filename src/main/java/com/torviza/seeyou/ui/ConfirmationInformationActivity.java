/*
 * Shows an invitation from another user, with the name and image taken from the starting intent
 * and a fixed message. When the submit button is tapped, it sends a recommend-position request for
 * the given phone and news id. A successful reply marks the result for refresh and closes the
 * screen; every exit returns result code 1511 with that flag.
 */
package com.torviza.seeyou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.ContactUser;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.StringUtils;

import java.sql.SQLException;

public class ConfirmationInformationActivity extends BaseActivity implements
		View.OnClickListener {

	private String isrefresh = "false";
	private String url;
	private String name;
	private String phone;
	private String newsid;
	private Dao<ContactUser, Integer> contactUserDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackTitleView("信息确认");
		addContentView(R.layout.activity_confirmation_information);
		try {
			contactUserDao = DBDaoUtils.getHelper(this).getContactUserDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		Intent intent2 = getIntent();
		name = intent2.getStringExtra("name");
		phone = intent2.getStringExtra("phone");
		url = intent2.getStringExtra("url");
		newsid = intent2.getStringExtra("newID");
		initView();
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.title_name);
		title.setText("[用户] " + name);
		TextView contontstr = (TextView) findViewById(R.id.content_str);
		contontstr.setText("[邀请] 请你帮忙获得及时勋章");
		// The image loads only for a non-empty URL that contains "http"; otherwise the view keeps
		// the image from its layout.
		if (!StringUtils.isEmpty(url) && url.contains("http")) {
		ImageUtils.displayImage(this, url,(ImageView) (findViewById(R.id.imageView1))
					, R.drawable.user_default_image, R.drawable.user_default_image);
		}
		Button ok = (Button) findViewById(R.id.sumbit);
		ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.sumbit:
			request(RequestObjectFactory.setRecommendPosition(phone,  newsid));
			break;
		default:
			break;
		}
	}

	protected void onSuccess(int requestName, boolean success) {
		super.onSuccess(requestName, success);
		if (requestName == RECOMMENDPOSITION) {
			showToast("已同意");
			// Set before finish so the result built there carries "true".
			isrefresh = "true";
			finish();

		}
	}

	/**
	 * Every close, including the back key, goes through here, so the caller gets 1511 with
	 * isrefresh "false" unless the request succeeded.
	 */
	public void finish() {
		Intent mIntent = new Intent();
		Bundle b = new Bundle();
		b.putString("isrefresh", isrefresh);
		mIntent.putExtras(b);
		setResult(1511, mIntent);
		super.finish();
	}
}
