/*
 * Edits the school name with the same single-field layout, capped at 30 characters, and sends the
 * trimmed text through updateschool from the title-bar button. Result 1002 is preset without data
 * for a back press; on request code 103 success the school extra is returned and the screen
 * closes.
 */
package com.torviza.seeyou.ui.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.torviza.seeyou.R;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;

/**
 * 修改学校
 */
public class ChangeSchoolActivity extends BaseActivity {
    private EditText mEtNickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_change_name);
        initView();
        setResult(1002, null);
        addBackAndAddPictureTitleView(getResources().getString(R.string.words_008), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no empty check here, so an empty field is submitted as an empty school
                // name.
                String name = mEtNickName.getText().toString().trim();
                request(RequestObjectFactory.updateschool(name));
            }
        });
    }

    private void initView() {
        mEtNickName = (EditText) findViewById(R.id.et_nick_name);
        mEtNickName.setHint(getString(R.string.UniversityOneIsGraduatedFrom_0377));
        InputFilter[] filters = {new InputFilter.LengthFilter(30)};
        mEtNickName.setFilters(filters);
    }


    @Override
    protected void onSuccess(int requestCode, boolean isSuccess) {
        super.onSuccess(requestCode, isSuccess);
        switch (requestCode) {
            //修改学校返回
            case 103:
                // The field is read again when the reply arrives rather than saved at send time,
                // so the returned value is whatever the box holds at that moment.
                String school = mEtNickName.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra("school", school);
                setResult(1002, intent);
                finish();
                break;
        }
    }
}
