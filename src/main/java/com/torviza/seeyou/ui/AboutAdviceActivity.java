/*
 * Lets the user pick a suggestion or complaint type from a spinner, write content plus optional
 * extra info, and submit them through the base class's request method. The spinner listener keeps
 * type current, onClick checks the input and sends it, and onSuccess reports the ADDSUGGEST result
 * and closes the screen on success.
 */
package com.torviza.seeyou.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.adapter.TestArrayAdapter;
import com.torviza.seeyou.http.RequestObjectFactory;

/**
 * 建议与投诉
 */
public class AboutAdviceActivity extends BaseActivity implements View.OnClickListener {
    private String[] mCountries;
    private Spinner spinner;
    private EditText et_advice;
    private Button commit;
    private EditText mEt_info;
    /**
     * Starts at 1 to match the first spinner entry before any selection event arrives.
     */
    private int type = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.SuggestionsAndComplaints_0380));
        addContentView(R.layout.activity_about_advice);

        // Loaded before initview because initSpinner builds its adapter from this array.
        mCountries = getResources().getStringArray(R.array.proposal_complaint_array);
        initview();
    }

    private void initview() {
        spinner = (Spinner) findViewById(R.id.spinner);
        et_advice = (EditText) findViewById(R.id.et_advice);
        commit = (Button) findViewById(R.id.cummit);
        mEt_info = (EditText)findViewById(R.id.et_info);
        initSpinner();
        commit.setOnClickListener(this);
    }

    private void initSpinner() {
        TestArrayAdapter adapter = new TestArrayAdapter(
                this.getApplicationContext(), mCountries);
        spinner.setAdapter(adapter);
        // Positions are 0-based but types start at 1, so the third entry, position 2, sends type
        // 3.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                /**选中的类型，从1开始*/
                type = position+1;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        String content = et_advice.getText().toString().trim();
        String info = mEt_info.getText().toString().trim();
        // Only the content is required; an empty info field still lets the request go out.
        if(TextUtils.isEmpty(content)){
            showToast(getString(R.string.Contentcannotbeempty_0360));
            return;
        }
        // Content and info are joined with no separator, so content abc and info xyz are sent as
        // abcxyz.
        request(RequestObjectFactory.AddSuggest(content+info,type));
    }

    @Override
    protected void onSuccess(int requestId, boolean result) {
        // Other request ids are ignored; a failed result keeps the screen open so the text can be
        // sent again.
        if(requestId == ADDSUGGEST){
            if(result){
                showToast("提交成功");
                finish();
            }else{
                showToast("提交失败");
            }
        }
    }
}
