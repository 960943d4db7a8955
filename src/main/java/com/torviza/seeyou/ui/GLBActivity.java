/*
 * Shows a screen titled 给利宝, with a back title bar and the activity_geilibao layout as its
 * content.
 */
package com.torviza.seeyou.ui;

import android.os.Bundle;

import com.torviza.seeyou.R;

public class GLBActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackTitleView("给利宝");
		addContentView(R.layout.activity_geilibao);
	}
}
