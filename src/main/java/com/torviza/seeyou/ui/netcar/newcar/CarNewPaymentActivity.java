/*
 * Collects a buyer's name, phone and city for a new-car reservation, submits them, then opens the
 * payment list screen. The car id and price arrive as intent extras. The city is picked in
 * UserInfoHomeTownActivity and comes back through onActivityResult, which also fills the province
 * and city fields sent with the request. The submit button posts only when all three inputs are
 * non-empty and the agreement checkbox is ticked. The reservation id that onSuccess receives is
 * passed on as "reserveId".
 */
package com.torviza.seeyou.ui.netcar.newcar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.newCar.buycar.SaveReserverInfo;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.userinfo.UserInfoHomeTownActivity;
import com.torviza.seeyou.utils.SharedPreferencesUtils;

/**
 * 新车---支付方式页面
 */
public class CarNewPaymentActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Request code for the city picker; onActivityResult reads only results that come back tagged
     * with 7.
     */
    private static final int CHOICE_HOMEDOWN = 7;
    private TextView mTv_city;
    /**
     * Province and city are set only from the picker result and stay null until a city is picked,
     * while the submit check tests the visible city text instead.
     */
    private String mProvince;
    private String mCity;
    private String mId;
    private int mPrice;
    private EditText mEd_phone;
    private EditText mEd_name;
    /**
     * Mirrors the agreement checkbox and starts false, so submit is refused until a check change
     * to true has been seen.
     */
    private boolean isCheckChanded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView("支付页面");
        addContentView(R.layout.activity_car_new_payment);
        Intent intent = getIntent();
        mId = intent.getStringExtra("id");
        // A missing price defaults to 0, which is shown as "￥0".
        mPrice = intent.getIntExtra("price", 0);

        initview();

    }

    private void initview() {
        // Prefills the phone field from the stored "user_phone" preference, which is empty when
        // none is saved.
        String str= (String) SharedPreferencesUtils.getParam(this, "user_phone","");

        Button mBtn_query = (Button) findViewById(R.id.btn_query);
        mTv_city = (TextView) findViewById(R.id.tv_city);
        mEd_name = (EditText) findViewById(R.id.ed_name);
        mEd_phone = (EditText) findViewById(R.id.ed_phone);

        final TextView mTv_price = (TextView) findViewById(R.id.tv_price);

        final CheckBox mCheckBox= (CheckBox) findViewById(R.id.chechbox);

        TextView  mTv_pay_agreement= (TextView) findViewById(R.id.tv_pay_Agreement);


        LinearLayout  mll_city= (LinearLayout) findViewById(R.id.ll_city);

        mEd_phone.setText(str);
        mTv_price.setText("￥"+mPrice);
        //事件

        mll_city.setOnClickListener(this);
        mBtn_query.setOnClickListener(this);
        mTv_pay_agreement.setOnClickListener(this);
        mCheckBox.setOnCheckedChangeListener(this);


    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.ll_city:
                Intent intent = new Intent(this, UserInfoHomeTownActivity.class);
                intent.putExtra("isSearch", "isSearch");
                // The picker's answer returns to onActivityResult under CHOICE_HOMEDOWN.
                startActivityForResult(intent, CHOICE_HOMEDOWN);
                break;

            case R.id.btn_query:
                //提交数据到后台，跳转支付清单页面。
                String name = mEd_name.getText().toString();
                String city = mTv_city.getText().toString();
                // Only the phone is trimmed, so it is both checked and sent without surrounding
                // spaces.
                String phone = mEd_phone.getText().toString().trim();

                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(CarNewPaymentActivity.this, getString(R.string.EnterAName_0026), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(city)) {
                    Toast.makeText(CarNewPaymentActivity.this, getString(R.string.PleaseEnterTheCity_0523), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(CarNewPaymentActivity.this, getResources().getString(R.string.PleaseEnterTheTelephoneNumber_0045), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isCheckChanded) {
                    // The trimmed phone and the untrimmed name go out with mCity and mProvince
                    // from the picker; the server's answer arrives in onSuccess.
                    requestPostNet(RequestObjectFactory.saveReserverInfo(mId, phone, name, mCity, mProvince));
                }else{
                    Toast.makeText(CarNewPaymentActivity.this, "请勾选支付协议", Toast.LENGTH_SHORT).show();

                }


                break;
            case R.id.tv_pay_Agreement:
              Toast.makeText(this, "跳转支付协议", Toast.LENGTH_SHORT).show();
                break;
        }


    }

    @Override
    protected void onSuccess(int requestCode, Object result) {

        super.onSuccess(requestCode, result);
        // Responses with other request codes get only the base class handling.
        if (requestCode == SAVERESERVERINFO) {

            SaveReserverInfo saveReserverInfo = (SaveReserverInfo) result;
            String reserveId = saveReserverInfo.getId();

            Intent intent = new Intent(this,CarPayConfigureListActivity.class);
            //传递一个预定id
            intent.putExtra("reserveId",reserveId);
            startActivity(intent);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOICE_HOMEDOWN) {
            // A picker closed without a result can return no data intent, which leaves the earlier
            // city untouched.
            if (data != null) {
                Bundle b = data.getExtras();
                // "STR" is the display text; "provice" and "city" are stored separately for the
                // request.
                String str = b.getString("STR");
                mTv_city.setText(str);
                mProvince = b.getString("provice");
                mCity = b.getString("city");
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {

        if (isCheck == true) {
            isCheckChanded = true;
        } else {
            isCheckChanded = false;
        }
    }
}
