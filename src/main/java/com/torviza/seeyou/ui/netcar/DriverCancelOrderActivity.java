/*
 * Shows a notice screen with the base details of one driver, picked by the "driverId" intent
 * extra, and lets the user dial that driver or the fixed line shown on screen. onCreate builds the
 * layout, binds the views and click handlers, then requests the driver's info. The reply comes
 * back through onSuccess, which fills the views and keeps the driver's phone number for the call
 * icon.
 */
package com.torviza.seeyou.ui.netcar;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.netcar.NetWorkCarDriverBaseInfo;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.StringUtils;
import com.torviza.seeyou.view.StarBar;

public class DriverCancelOrderActivity extends BaseActivity implements View.OnClickListener{

    private TextView mTv_phone;
    private ImageView mIv_call_phone;
    private TextView mTv_driverName;
    private TextView mTv_carName;
    private TextView mTv_car_plate;
    private ImageView mIv_driver_head;
    private TextView mTv_driver_sorce;
    private StarBar mStarBar;
    private String mDriverId;
    /**
     * Driver phone number taken from the info reply. It is null until that reply arrives, and the
     * call icon ignores taps while it is null.
     */
    private String mPhone;
    private TextView mTv_fixed_line;        // 公司固定电话

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView("通知信息");
        addContentView(R.layout.activity_driver_cancel_order);
        mDriverId = getIntent().getStringExtra("driverId");
        // Views must be bound before the request goes out, because onSuccess writes straight into
        // them.
        initview();
        initData();
    }

    private void initview() {
        Button mBtn_query = (Button) findViewById(R.id.btn_query);
        mTv_phone = (TextView) findViewById(R.id.tv_phone);
        mIv_call_phone = (ImageView) findViewById(R.id.iv_call_phone);
        mIv_driver_head = (ImageView) findViewById(R.id.iv_driver_head);
        mTv_driverName = (TextView) findViewById(R.id.tv_driverName);
        mTv_carName = (TextView) findViewById(R.id.tv_carName);
        mTv_car_plate = (TextView) findViewById(R.id.tv_car_plate);
        mTv_driver_sorce = (TextView) findViewById(R.id.tv_driver_sorce);
        mStarBar = (StarBar) findViewById(R.id.starBar);
        mTv_fixed_line = (TextView) findViewById(R.id.tv_fixed_line);

        mTv_fixed_line.setOnClickListener(this);
        mBtn_query.setOnClickListener(this);
        mIv_call_phone.setOnClickListener(this);
    }

    private void initData() {
        // The reply is delivered to onSuccess under the GETNETWORKCARDRIVERBASEINFO request code.
        request(RequestObjectFactory.getNetworkCarDriverBaseInfo(mDriverId));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_query:
                // The confirm button only closes this screen.
                finish();
                break;
            case R.id.iv_call_phone:
                if (mPhone == null) break;
                Intent intent_up = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // place the call.
                intent_up.setData(Uri.parse("tel:" + mPhone));
                startActivity(intent_up);
                break;
            case R.id.tv_fixed_line:        //公司固定号码
                // Dials whatever text the fixed-line view currently shows, so the number comes
                // from the layout, not from this code.
                String phone_num = mTv_fixed_line.getText().toString();
                Intent intent_dial = new Intent(Intent.ACTION_DIAL);
                intent_dial.setData(Uri.parse("tel:" + phone_num));
                startActivity(intent_dial);
                break;
        }
    }

    @Override
    protected void onSuccess(int request, Object result) {
        super.onSuccess(request, result);
        if (request == GETNETWORKCARDRIVERBASEINFO) {
            // A null result leaves the views with their layout defaults and mPhone null.
            if (result == null) return;
            NetWorkCarDriverBaseInfo baseInfo = (NetWorkCarDriverBaseInfo) result;
            String carModel = baseInfo.getCarModel();
            String driverPhoto = baseInfo.getDriverPhoto();
            mPhone = baseInfo.getPhone();
            String plateNumber = baseInfo.getPlateNumber();
            float score = baseInfo.getScore();
            String name = baseInfo.getName();

            mStarBar.setStarMark(score);
            // The float score is shown as Java prints it, e.g. 4.5 becomes "4.5" and 5 becomes
            // "5.0".
            mTv_driver_sorce.setText(score + "");
            // The displayed number is formatted by StringUtils.settingphone, while mPhone keeps
            // the raw value for dialing.
            mTv_phone.setText(StringUtils.settingphone(mPhone));
            mTv_driverName.setText(name + getString(R.string.AcceptedOrders_0452));
            mTv_carName.setText(carModel);
            mTv_car_plate.setText(plateNumber);
            // The same placeholder drawable is used while the photo loads and when loading fails.
            ImageUtils.displayImage(this, driverPhoto, mIv_driver_head, R.drawable.circlebk, R.drawable.circlebk);
        }
    }
}
