/*
 * Builds the About screen: a back-title bar and the about layout are added, the app's version name
 * is shown, and taps on the privacy text and four rows open their own screens. All five views
 * share this activity as click listener, and onClick tells them apart by view id.
 */
package com.torviza.seeyou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.CurrentVersion;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_version, tv_term_privacy;
    private LinearLayout tv_about_version, tv_about_company, tv_about_help, tv_about_advice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.About_0425));
        // The layout must be added before initview runs, since every findViewById there looks up
        // views inside it.
        addContentView(R.layout.activity_about);
        initview();
    }

    private void initview() {
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_term_privacy = (TextView) findViewById(R.id.tv_term_privacy);
        tv_about_version = (LinearLayout) findViewById(R.id.tv_about_version);
        tv_about_company = (LinearLayout) findViewById(R.id.tv_about_company);
        tv_about_help = (LinearLayout) findViewById(R.id.tv_about_help);
        tv_about_advice = (LinearLayout) findViewById(R.id.tv_about_advice);
        // One listener serves all five views; any view id not handled in onClick's switch does
        // nothing.
        tv_term_privacy.setOnClickListener(this);
        tv_about_version.setOnClickListener(this);
        tv_about_company.setOnClickListener(this);
        tv_about_help.setOnClickListener(this);
        tv_about_advice.setOnClickListener(this);
        String versionName = CurrentVersion.getVerName(getApplicationContext());
        // The version name from CurrentVersion is prefixed with a fixed label, so the text reads
        // as that label, a space, then the name.
        tv_version.setText("速车道 " + versionName);
    }

    @Override
    public void onClick(View v) {
        // Each case starts a new activity without extras and leaves this screen on the back stack.
        switch (v.getId()) {
            case R.id.tv_term_privacy:
                /**服务条款和隐私*/
                Intent intent1 = new Intent(this, ClauseAndSecretActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_about_version:
                /**版本信息*/
                Intent intent2 = new Intent(this, VersionActivity.class);
                startActivity(intent2);
                break;
            case R.id.tv_about_company:
                /**公司介绍*/
                Intent intent3 = new Intent(this, AboutCompanyActivity.class);
                startActivity(intent3);
                break;
            case R.id.tv_about_help:
                /**使用帮助*/
                Intent intent4 = new Intent(this, UsemanualActivity.class);
                startActivity(intent4);
                break;
            case R.id.tv_about_advice:
                /**反馈*/
                Intent intent5 = new Intent(this, AboutAdviceActivity.class);
                startActivity(intent5);
                break;
        }
    }
}
