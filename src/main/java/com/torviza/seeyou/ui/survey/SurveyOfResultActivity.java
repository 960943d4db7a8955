/*
 * Shows the survey result screen, with one button that leads to the survey record list.
 */
package com.torviza.seeyou.ui.survey;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torviza.seeyou.R;
import com.torviza.seeyou.ui.BaseActivity;

/**
 * to: 查勘结果，取证提交后显示，可转到勘测记录
 */
public class SurveyOfResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView("查勘结果");
        addContentView(R.layout.activity_survey_result);
        findViewById(R.id.btn_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SurveyOfResultActivity.this, SurveyResultOfRecordActivity.class));
                // Finishing here means pressing back from the record list skips this result
                // screen.
                finish();
            }
        });
    }
}
