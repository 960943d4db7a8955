/*
 * Creates a group from the three text fields. A click checks that the trimmed name is not empty
 * and reads the first stored location row from the local database. It then sends the add-group
 * request with that row's city and coordinates, or with an empty city and 0,0 when there is no row
 * or the query fails. When the request succeeds, the screen broadcasts an action that other
 * screens can listen for and closes. A failure shows the server message and leaves the form open
 * for another try.
 */
package com.torviza.seeyou.ui.YTX.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.j256.ormlite.dao.Dao;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestDate;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.StringUtils;

import java.sql.SQLException;

/**
 * 创建群组：填写群名、简介和标签，以当前位置建群，成功后广播 creategroupsuccess 让群列表刷新。
 */
public class CreateGroupForYtxActivity extends BaseActivity implements View.OnClickListener {

	private EditText mEtName;
	private EditText mEtDeclared;
	private EditText mEtLabel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackTitleView(getString(R.string.CreateGroup));
		addContentView(R.layout.activity_create_group);
		mEtName = (EditText) findViewById(R.id.et_group_name);
		mEtDeclared = (EditText) findViewById(R.id.et_group_declared);
		mEtLabel = (EditText) findViewById(R.id.et_group_label);
		findViewById(R.id.btn_create_group).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String name = mEtName.getText().toString().trim();
		if (StringUtils.isEmpty(name)) {
			showToast(getString(R.string.PleaseEnterTheGroupName));
			return;
		}
		// 群的位置取最近一次定位
		Location location = null;
		try {
			Dao<Location, Integer> locationDao = DBDaoUtils.getHelper(this).getLocationDao();
			// ORMLite's queryForFirst returns null when the table is empty, which the null checks
			// below handle.
			location = locationDao.queryBuilder().queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Arguments in order: name, city, trimmed description, an empty string, trimmed label,
		// longitude, latitude.
		request(RequestObjectFactory.addGroup(name, location == null ? "" : location.getCity(),
				mEtDeclared.getText().toString().trim(), "", mEtLabel.getText().toString().trim(),
				location == null ? 0 : location.getLon(), location == null ? 0 : location.getLat()));
	}

	@Override
	protected void onSuccess(int requestName, boolean result) {
		if (requestName == ADDGROUP) {
			showToast(getString(R.string.CreateGroupSuccess));
			// Sent before finish so listeners learn of the new group even though this screen is
			// closing.
			sendBroadcast(new Intent("com.torviza.ecd.creategroupsuccess"));
			finish();
		}
	}

	@Override
	protected void onFailure(RequestDate requestDate) {
		super.onFailure(requestDate);
		// Unlike success, a failure keeps the screen open.
		showToast(requestDate.msg);
	}
}
