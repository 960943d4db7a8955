/*
 * Shows the photo posts of the user whose phone number arrives in the "phone" extra. onCreate
 * builds the adapter over a list the activity owns and then requests that user's photo list, and
 * onSuccess appends the result to that list. When the adapter calls back(), a detail screen is
 * started for a result. onActivityResult copies the photo details returned from that screen into
 * the matching row.
 */
package com.torviza.seeyou.ui.nearbyfriends;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.nearbyfriends.FriendsContactPersonGridAdapter;
import com.torviza.seeyou.been.nearby.UserPhotoList;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FriendsContactPersonActivity extends BaseActivity implements FriendsContactPersonGridAdapter.ITestImplDetail{

	private ListView lv_dynamic_state;
	private FriendsContactPersonGridAdapter adapter;
	/**
	 * The adapter holds this same list object, so rows change only through in-place edits followed
	 * by notifyDataSetChanged.
	 */
	private List<UserPhotoList> list = new ArrayList<UserPhotoList>();
	private String phone;
	private final int BACK_TO_DYNAMIC = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		phone = getIntent().getStringExtra("phone");

		addContentView(R.layout.activity_dynamic_state);
		addBackTitleView("好友动态");

		// The adapter has to exist before the list response reaches onSuccess, which notifies it.
		initView();

		request(RequestObjectFactory.userPhotoListbyPhone(phone));
	}

	private void initView() {
		lv_dynamic_state = (ListView) findViewById(R.id.lv_dynamic_state);
		adapter = new FriendsContactPersonGridAdapter(this, list,this);
		lv_dynamic_state.setAdapter(adapter);
	}

	protected void onSuccess(int requestFlag, Object object) {
		if (requestFlag == USERPHOTOLIST) {
			List<UserPhotoList> userPhotoList = (List<UserPhotoList>) object;
			// Results are appended, so a second successful response adds its items after the first
			// ones.
			list.addAll(userPhotoList);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 comes only from back(). The "LIST" extra carries the edited post and
		// "BACK" carries its index, which must be inside list.
		if(requestCode == BACK_TO_DYNAMIC && data != null){
			Bundle bundle = data.getExtras();
			UserPhotoList allMyPicList = (UserPhotoList) bundle.getSerializable("LIST");
			int position = bundle.getInt("BACK");
			// Clearing and refilling keeps the same detail-list object that the row already
			// references.
			list.get(position).getPhotoDetailRespList().clear();
			list.get(position).getPhotoDetailRespList().addAll(allMyPicList.getPhotoDetailRespList());
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void back(Intent intent) {
		startActivityForResult(intent,BACK_TO_DYNAMIC);

	}
}
