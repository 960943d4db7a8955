/*
 * Edit form for the user's car. onCreate reads the car id, brand, vehicle, model, plate, engine
 * number and frame number from intent extras and prefills the form, using hints where a value is
 * empty. Tapping the model row opens CarBrandsListActivity. The chosen brand, vehicle, model and
 * logo arrive as a CarInfoEvent through EventBus, which the activity joins in onCreate and leaves
 * in onDestroy. Submitting checks the three text fields and posts a save request. The SAVEMYCAR
 * success reply shows a toast and closes the screen.
 */
package com.torviza.seeyou.ui.car.lovecar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.event.CarInfoEvent;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.car.newcar.CarBrandsListActivity;
import com.torviza.seeyou.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarLoveChoiceInfoActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLl_carModel;
    /**
     * Id of the car being edited, sent unchanged with the save request.
     */
    private String mCarId;
    private EditText mEt_carNumber, mEt_engineNumber ,mEt_frameNumber;
    private TextView mTv_carInfo;
    private Button mBtn_submit;
    private String mCarBrand;
    private String mCarVehicle;
    private String mCarModel;
    private String mCarNo;
    private String mEngineNo;
    private String mVin;
    /**
     * These four are set only by onMessageEvent and are what the save request sends for brand,
     * vehicle, model and logo, so they stay null until a model is picked on this screen.
     */
    private String mBrandName;
    private String mVehiclesName;
    private String mLogoUrl;
    private String mModelName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView("编辑车辆");
        addContentView(R.layout.activity_car_love_choice_info);

        EventBus.getDefault().register(this);
        Intent intent=getIntent();
        if (intent!=null){
            mCarId=intent.getStringExtra("carId");
            mCarBrand=intent.getStringExtra("carBrand");
             mCarVehicle=intent.getStringExtra("carVehicle");
            mCarModel=intent.getStringExtra("carModel");
            mCarNo=intent.getStringExtra("carNo");
            mEngineNo=intent.getStringExtra("engineNo");
            mVin=intent.getStringExtra("vin");
        }
        Log.e("汽车id是：","汽车id:"+mCarId);
        initview();
    }

    private void initview() {
        mLl_carModel= (LinearLayout) findViewById(R.id.ll_carModel);
        mEt_carNumber= (EditText) findViewById(R.id.et_carNumber);
        mEt_engineNumber= (EditText) findViewById(R.id.et_engineNumber);
        mEt_frameNumber= (EditText) findViewById(R.id.et_frameNumber);
        mTv_carInfo= (TextView) findViewById(R.id.tv_carInfo);
        mBtn_submit= (Button) findViewById(R.id.btn_submit);
        // The hint appears only when brand, vehicle and model are all empty; otherwise brand and
        // vehicle are joined by a middle dot, so brand A and vehicle B give "A·B", and the model
        // is not shown.
        if (TextUtils.isEmpty(mCarBrand)&&TextUtils.isEmpty(mCarVehicle)&& TextUtils.isEmpty(mCarModel)){
            mTv_carInfo.setHint("请选择车辆信息");
        }else{
            mTv_carInfo.setText(mCarBrand+"·"+mCarVehicle);
        }
        if (TextUtils.isEmpty(mCarNo)){
            mEt_carNumber.setHint(getString(R.string.LicenseNumber_0450));
        }else{
            mEt_carNumber.setText(""+mCarNo);
        }

        if (TextUtils.isEmpty(mEngineNo)){
            mEt_engineNumber.setHint("发动机号");
        }else{
            mEt_engineNumber.setText(""+mEngineNo);
        }

        if (TextUtils.isEmpty(mVin)){
            mEt_frameNumber.setHint("车架号");
        }else{
            mEt_frameNumber.setText(""+mVin);
        }
        mBtn_submit.setOnClickListener(this);
        mLl_carModel.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_carModel:
                // The extra tells the brand list it was opened from this screen; request code 100
                // is passed, but this class updates the chosen model only in onMessageEvent.
                Intent intent1 = new Intent(this, CarBrandsListActivity.class);
                intent1.putExtra("car_love","car_love");
                startActivityForResult(intent1,100);
                break;
            case R.id.btn_submit:
                // Values are trimmed first, so a field holding only spaces reaches the checks as
                // an empty string.
                String carNumber=mEt_carNumber.getText().toString().trim();
                String engineNumber=mEt_engineNumber.getText().toString().trim();
                String frameNumber=mEt_frameNumber.getText().toString().trim();
                // Checks run in the order plate, engine number, frame number; the first failure
                // shows its toast and returns before any request is made.
                if (!StringUtils.isCarCodeName(carNumber)){
                    showToast("请输入正确的车牌号码");
                    return;
                }
                if (StringUtils.isEmpty(engineNumber)){
                    showToast("请输入正确的发动机号");
                    return;
                }
                if (StringUtils.isEmpty(frameNumber)){
                    showToast("请输入正确的车架号");
                    return;
                }
                Log.e("汽车logo","汽车logo:" +mLogoUrl);
                requestPostNet(RequestObjectFactory.saveMyCar(mCarId,carNumber,engineNumber,frameNumber,mBrandName,mVehiclesName,mModelName,mLogoUrl));
                break;

        }
    }
    @Override
    protected void onSuccess(int id, boolean success) {
        super.onSuccess(id, success);
        if (id==SAVEMYCAR){
            Toast.makeText(this, "提交数据成功", Toast.LENGTH_SHORT).show();
                finish();

        }
    }

    /**
     * Delivered on the main thread, so the summary TextView is updated directly; a null event
     * leaves every field unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CarInfoEvent event){
        if (event != null) {
            mBrandName=event.getBrandName();
            mVehiclesName = event.getVehiclesName();
            mModelName = event.getModelName();
            mLogoUrl=event.getLogoUrl();
            mTv_carInfo.setText(mBrandName+"·"+mVehiclesName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the destroyed activity no longer receives
        // CarInfoEvent posts.
        EventBus.getDefault().unregister(this);
    }
}
