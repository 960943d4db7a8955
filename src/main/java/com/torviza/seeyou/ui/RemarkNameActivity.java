/*
 * Changes the note name shown for one contact: the current note appears as a hint, and the typed
 * text is sent with the contact's id. On success, it broadcasts the change, refreshes the Rong IM
 * user-info cache with the new name and the passed head image, and closes.
 */
package com.torviza.seeyou.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torviza.seeyou.R;
import com.torviza.seeyou.http.RequestObjectFactory;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

public class RemarkNameActivity extends BaseActivity implements View.OnClickListener {

	private EditText edittext;
	private String id;
	private String mHeadImgUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackTitleView(getString(R.string.ModifyNoteName_0264));
		addContentView(R.layout.remarkname);

		edittext = (EditText) findViewById(R.id.remark);

		Intent intent = getIntent();
		// The starting intent must carry "remark", "id" and "headImgUrl" extras; the old note is
		// only a hint, so the field starts empty.
		String note_name = intent.getExtras().getString("remark");
		id = intent.getExtras().getString("id");
		//获取用户头像
		mHeadImgUrl = getIntent().getExtras().getString("headImgUrl");
		edittext.setHint(note_name);
		Button button = (Button) findViewById(R.id.commit);
		button.setOnClickListener(this);
	}

	@Override
	protected void onSuccess(int type, boolean result) {
		if (type == UPDATEREMARKNAME) {
			showToast(getString(R.string.SuccessfulRevision_0231));
			Intent intent = new Intent();
			// Sent with type "1" so receivers of this action can react to the new note name.
			intent.setAction("com.torviza.ecd.remarknameset");
			intent.putExtra("type", "1");
			sendBroadcast(intent);

			String remark = edittext.getText().toString();
			// The cache refresh is skipped when the id or image URL extra was missing; the remark
			// text itself is never null here.
			if (id != null && remark != null && mHeadImgUrl != null) {
				UserInfo userInfo = new UserInfo(id, remark, Uri.parse(mHeadImgUrl));
				RongIM.getInstance().refreshUserInfoCache(userInfo);
			}
			finish();
		} else {
			return;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.commit:
				// Only an empty field is rejected; the text is not trimmed, so a spaces-only note
				// passes and is sent as typed.
				if (edittext.getText().toString().length() == 0) {
					showToast("不能为空");
					return;
				}
				hideSoftInput();
				request(RequestObjectFactory.UpdateRemarkName(id, edittext.getText().toString()));
				break;

			default:
				break;
		}
	}
}
