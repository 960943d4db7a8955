/*
 * Shows the settings management layout, titled from the ABriefIntroductionToCircles_0121 string.
 * Its init methods are empty, so it adds nothing beyond the base activity.
 */
package com.torviza.seeyou.ui.rongchatting;

import android.os.Bundle;
import android.os.PersistableBundle;

import com.torviza.seeyou.R;

public class RongSettingManagerActivity extends BaseRongActivity {

    /**
     * The platform calls this overload only for activities with a persistable mode, and here it
     * just delegates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rong_setting_manager);
        setTitle(getString(R.string.ABriefIntroductionToCircles_0121));
        initView();
        initData();
    }

    private void initData() {

    }

    private void initView() {

    }

}
