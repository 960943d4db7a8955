/*
 * Shows the contacts screen: a title bar with a back button over the activity_allcontacts layout.
 */
package com.torviza.seeyou.ui;

import android.os.Bundle;

import com.torviza.seeyou.R;

public class FriendAllDeleteActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackTitleView("通讯录");
		addContentView(R.layout.activity_allcontacts);

	}

}
