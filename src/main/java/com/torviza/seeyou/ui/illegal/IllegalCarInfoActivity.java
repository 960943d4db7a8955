/*
 * Collects a new car's plate number and engine/frame number, plus a brand chosen from a spinner
 * filled by a server request. Confirming sends an insert request and returns the same values to
 * the caller as RESULT_OK extras. The caller then adds the car to its grid without reloading.
 * Leaving through the title back button or the system back key always returns RESULT_CANCELED.
 */
package com.torviza.seeyou.ui.illegal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.car.CarByBrandsAdapter;
import com.torviza.seeyou.adapter.car.CarTypeForSpinnerAdapter;
import com.torviza.seeyou.been.request.car.CarJyBrandsList;
import com.torviza.seeyou.been.request.car.CarTypeList;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.AllCapTransformationMethod;

import java.util.List;

public class IllegalCarInfoActivity extends BaseActivity implements View.OnClickListener{

	private EditText carNum;
	private EditText carVIN;
	private Spinner carBrand;
	private Spinner carModel;
	private Button addCar;
	private String mCarBrandName;
	private String mBrandIcon;
	private String mCarModel;
	private List<CarJyBrandsList> mCarbrandList;
	private CarTypeForSpinnerAdapter mCarTypeAdapter;
	private List<CarTypeList> mCarTypeList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackTitleView("添加车辆");
		addContentView(R.layout.activity_illegal_car_info);
		initChildView();
		initNetData();
	}
	
	@Override
	protected void addBackTitleView(String titleText) {
		View titleView = getLayoutInflater().inflate(R.layout.title_back, null);
		TextView tv_title = (TextView) titleView.findViewById(R.id.middle_text);
		tv_title.setText(titleText);	
		titleView.findViewById(R.id.back_btn_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				setResult(Activity.RESULT_CANCELED ,intent);
				IllegalCarInfoActivity.this.finish();
			}
		});
		this.titleView.addView(titleView);
	}
	
	@Override
	public void onBackPressed() {
	    Intent intent = new Intent();
	    setResult(Activity.RESULT_CANCELED, intent);	    
	    super.onBackPressed();
	}
	/**
	 * The brand list reply comes back in onSuccess with requestCode CARJYBRANDSLIST.
	 */
	private void initNetData() {
		request(RequestObjectFactory.getCarJyBrandsList());		
	}
	private void initChildView() {		
		carNum = (EditText) findViewById(R.id.et_car_num);
		carVIN = (EditText) findViewById(R.id.et_car_vin);
		carBrand = (Spinner) findViewById(R.id.car_brand);
		carModel = (Spinner) findViewById(R.id.car_model);
		addCar = (Button) findViewById(R.id.btn_add_car);
		addCar.setOnClickListener(this);
		carNum.setTransformationMethod(new AllCapTransformationMethod());
		carBrand.setSelection(0, true);
		carModel.setSelection(0, false);
		// Position indexes mCarbrandList, the same list handed to the spinner's adapter in
		// onSuccess. Until a selection event fires, mCarBrandName and mBrandIcon stay null and are
		// sent as null.
		carBrand.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int postion, long id) {
				CarJyBrandsList carBrandInfo = mCarbrandList.get(postion);
				mCarBrandName = carBrandInfo.getPpmc();
				mBrandIcon = carBrandInfo.getScwz();
				System.out.println(mCarBrandName + "----" + carBrandInfo.getPpid());
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
	}
	@Override
	public void onClick(View v) {
		// Both fields are trimmed; the plate is also upper-cased, so IllegalActivity's city lookup
		// compares upper-case prefixes.
		String carNumber = carNum.getText().toString().trim().toUpperCase();
		String vin = carVIN.getText().toString().trim();
		if (TextUtils.isEmpty(carNumber) || TextUtils.isEmpty(vin)) {
			Toast.makeText(this, "车牌号码或发动机号码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}else{
			// The insert request is started and the screen closes at once, without waiting for the
			// server's reply.
			request(RequestObjectFactory.insert(carNumber, vin, mCarBrandName, mBrandIcon));	
			Intent intent = new Intent(this,IllegalActivity.class);
			// These extra keys ("Num", "VIN", "BrandName", "BrandIcon") must match the ones
			// IllegalActivity.onActivityResult reads.
			intent.putExtra("Num", carNumber);
			intent.putExtra("VIN", vin);
			intent.putExtra("BrandName", mCarBrandName);
			intent.putExtra("BrandIcon", mBrandIcon);
			setResult(Activity.RESULT_OK, intent);	    
			finish();
		}
	}
	@Override
	protected void onSuccess(int requestCode, Object a) {
		if (requestCode == CARJYBRANDSLIST) {
			mCarbrandList = (List<CarJyBrandsList>) a;
			CarByBrandsAdapter adapter = new CarByBrandsAdapter(this, mCarbrandList);
			carBrand.setAdapter(adapter);
		} 
	}
	@Override
	protected void onSuccess(int requestCode, boolean b) {
	}

}
