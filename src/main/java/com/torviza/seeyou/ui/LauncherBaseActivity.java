/*
 * Plain FragmentActivity base whose onCreate only delegates to the superclass.
 */
package com.torviza.seeyou.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class LauncherBaseActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
