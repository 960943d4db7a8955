/*
 * Collects a car brand, a question and its details, checks that none is blank, and posts them with
 * saveQuestion. The SAVEQUESTION reply opens ReleaseSuccessActivity in ask mode and closes this
 * form.
 */
package com.torviza.seeyou.ui.askandanswer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torviza.seeyou.R;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.StringUtils;

public class WantConsultingActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private EditText ed_car_name;// 汽车品牌
	private EditText ed_car_qusetion;// 汽车问题
	private EditText ed_car_details_qusetion;// 详情
	private Button help_ask;// 帮我疑问

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackTitleView("我要提问");
		addContentView(R.layout.activity_want_consulting);
		initView();
	}

	

	public void initView() {
		ed_car_name = (EditText) findViewById(R.id.ed_car_name);
		ed_car_qusetion = (EditText) findViewById(R.id.ed_car_qusetion);
		ed_car_details_qusetion = (EditText) findViewById(R.id.ed_car_details_qusetion);
		help_ask = (Button) findViewById(R.id.help_ask);
		help_ask.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.help_ask){
			// Each text is trimmed first, so a field of only spaces counts as empty. The checks
			// run in field order and stop at the first empty field, with its own toast.
			String car_name = ed_car_name.getText().toString().trim();
			String car_qusetion = ed_car_qusetion.getText().toString().trim();
			String car_details_qusetion = ed_car_details_qusetion.getText().toString().trim();
			if(StringUtils.isEmpty(car_name)){
				showToast("品牌型号不能为空");
				return;
			}
			if(StringUtils.isEmpty(car_qusetion)){
				showToast("问题不能为空");
				return;
			}
			if(StringUtils.isEmpty(car_details_qusetion)){
				showToast("疑问补充不能为空");
				return;
			}
			request(RequestObjectFactory.saveQuestion(car_name, car_qusetion, car_details_qusetion));
		}
	}

	@Override
	protected void onSuccess(int requestCode, boolean result) {
		// The next screen opens whether or not result is true; only the success toast depends on
		// it. The type ask extra tells that screen to hide its time and question views.
		if (requestCode == SAVEQUESTION) {
			if (result) {
				showToast("发布成功");
			}
			Intent intent = new Intent(WantConsultingActivity.this,ReleaseSuccessActivity.class);
			intent.putExtra("type", "ask");
			startActivity(intent);
			finish();
		}
	}
}
