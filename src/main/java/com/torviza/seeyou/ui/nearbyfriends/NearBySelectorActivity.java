/*
 * Activity that only shows the nearby search dialog layout and contains no logic of its own.
 */
package com.torviza.seeyou.ui.nearbyfriends;

import android.os.Bundle;

import com.torviza.seeyou.R;
import com.torviza.seeyou.ui.BaseActivity;

public class NearBySelectorActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_search_dialog);
    }
}
