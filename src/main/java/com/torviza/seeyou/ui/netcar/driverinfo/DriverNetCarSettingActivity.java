/*
 * Lets a ride-hailing driver view and change their settings. On create it requests the driver's
 * config. The reply sets the receipt switch and two radio groups from codes 1 or 2, and copies the
 * same values into SharedPreferences. User changes post updateNetworkConfig with one position set
 * to a code and the other two set to -1. Two techniques keep the initial, programmatic state from
 * being posted: the receipt switch gets its listener only after its state is applied, and the
 * radio groups ignore changes whose button is not pressed. The range checkboxes only write
 * preferences.
 */
package com.torviza.seeyou.ui.netcar.driverinfo;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.netcar.NetWorkCarDriverInfo;
import com.torviza.seeyou.been.netcar.driver.DriverSettingStateInfo;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.SharedPreferencesUtils;

public class DriverNetCarSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private Switch mSw_isOrder;
    private RadioButton mRadio0;
    private RadioButton mRadio1;
    private RadioGroup mRadioGroup;
    private RadioGroup mRg_mode;
    private RadioButton mRb_system;
    private RadioButton mRb_own;
    private Switch mSh_accept_order;
    /**
     * Flipped by the accept-order switch, and read and written nowhere else in this class.
     */
    private boolean isReceipt = true;
    private CheckBox mCb_range01;
    private CheckBox mCb_range02;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.CarAppointment_0203));
        addContentView(R.layout.activity_driver_netcar_setting);
        /**获取网络约车司机配置信息*/
        request(RequestObjectFactory.getNetworkCarDriverInfo());
        initview();
    }

    private void initview() {
        /**是否接单*/
        mSw_isOrder = (Switch) findViewById(R.id.sw_isOrder);
        /**哪种模式*/
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mRadio0 = (RadioButton) findViewById(R.id.radio0);
        mRadio1 = (RadioButton) findViewById(R.id.radio1);
        /**系统和自主抢单*/
        mRg_mode = (RadioGroup) findViewById(R.id.rg_mode);
        mRb_system = (RadioButton) findViewById(R.id.rb_system);
        mRb_own = (RadioButton) findViewById(R.id.rb_own);
        mSh_accept_order = (Switch) findViewById(R.id.sh_accept_order);

        // Changes to the two range checkboxes go to this activity's onCheckedChanged, which saves
        // them locally.
        mCb_range01 = (CheckBox) findViewById(R.id.cb_range01);
        mCb_range02 = (CheckBox) findViewById(R.id.cb_range02);

        mCb_range01.setOnCheckedChangeListener(this);
        mCb_range02.setOnCheckedChangeListener(this);

        // The receipt switch has no listener yet, so setting it from the server reply posts
        // nothing; MyisOrderSwitch is attached in onSuccess afterwards.
        mSw_isOrder.setOnCheckedChangeListener(null);
        mSh_accept_order.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only checked0 and rb_own are used; the other two isChecked calls have no effect.
                boolean checked0 = mRadio0.isChecked();
                mRadio1.isChecked();
                mRb_system.isChecked();
                boolean rb_own = mRb_own.isChecked();
                // The switch is kept on only when radio0 and rb_own are both checked, and then
                // each change flips isReceipt. Otherwise it is forced off: that re-enters this
                // listener with false, and the second setChecked(false) changes nothing, so the
                // recursion stops.
                if (checked0 && rb_own) {
                    //接单模式
                    if (isReceipt) {
                        isReceipt = false;
                    } else {
                        isReceipt = true;
                    }
                } else {
                    //取消开关
                    mSh_accept_order.setChecked(false);
                }
            }
        });


        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // setChecked calls made in onSuccess leave the button unpressed, so only a user's
                // tap gets past this check and posts an update.
                if (!group.findViewById(checkedId).isPressed()) {//isPressed用来判断是否点击过
                    return;
                }
                switch (checkedId) {
                    case R.id.radio0://快车模式
                        // The car model goes in the second position: 1 for radio0 and 2 for
                        // radio1, the same codes onSuccess maps back.
                        requestPostNet(RequestObjectFactory.updateNetworkConfig(-1, 1, -1));
                        break;
                    case R.id.radio1://即使模式
                        requestPostNet(RequestObjectFactory.updateNetworkConfig(-1, 2, -1));
                        break;


                }
            }
        });
        mRg_mode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (!group.findViewById(checkedId).isPressed()) {//isPressed用来判断是否点击过
                    return;
                }
                switch (checkedId) {
                    case R.id.rb_system://系统抢单
                        // The accept mode goes in the third position: 2 for system and 1 for own,
                        // matching the onSuccess mapping.
                        requestPostNet(RequestObjectFactory.updateNetworkConfig(-1, -1, 2));
                        break;
                    case R.id.rb_own://自主抢单
                        requestPostNet(RequestObjectFactory.updateNetworkConfig(-1, -1, 1));
                        break;

                }
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each checkbox saves its own checked state under its own preference key; no request is
        // sent.
        switch (buttonView.getId()) {
            case R.id.cb_range01:
                if (isChecked) {
                    SharedPreferencesUtils.setParam(this, "net_car_range01", true);

                } else {
                    SharedPreferencesUtils.setParam(this, "net_car_range01", false);
                }
                break;
            case R.id.cb_range02:
                if (isChecked) {
                    SharedPreferencesUtils.setParam(this, "net_car_range02", true);

                } else {
                    SharedPreferencesUtils.setParam(this, "net_car_range02", false);
                }
                break;

        }
    }

    @Override
    protected void onSuccess(int reqestId, Object result) {
        super.onSuccess(reqestId, result);
        switch (reqestId) {
            case GETNETWORKCARDRIVERINFO://网约车的配置信息
                if (result != null) {
                    NetWorkCarDriverInfo info = (NetWorkCarDriverInfo) result;
                    // Each setting uses code 1 or 2. Any other value leaves the matching view and
                    // preference untouched.
                    int receiptOrderStatus = info.getReceiptOrderStatus();
                    int networkCarModel = info.getNetworkCarModel();
                    int acceptOrderMode = info.getAcceptOrderMode();
                    info.getAcceptanceOfAppointment();


                    if (receiptOrderStatus == 1) {
                        mSw_isOrder.setChecked(true);
                    } else if (receiptOrderStatus == 2) {
                        mSw_isOrder.setChecked(false);
                    }
                    // Attached only after the initial setChecked above, so that loading the state
                    // does not post it back to the server.
                    mSw_isOrder.setOnCheckedChangeListener(new MyisOrderSwitch());

                    if (networkCarModel == 1) {
                        // This setChecked triggers the radio group listener, but the isPressed
                        // check stops it from posting.
                        mRadio0.setChecked(true);
                    } else if (networkCarModel == 2) {
                        mRadio1.setChecked(true);
                    }
                    if (acceptOrderMode == 1) {//自主抢单
                        mRb_own.setChecked(true);
                    } else if (acceptOrderMode == 2) {//系统抢单
                        mRb_system.setChecked(true);
                    }
                    // Copies the reply into preferences: order_is_receipt is true for 1;
                    // net_car_mode is "fast_train" for 1 and "fire_train" for 2;
                    // order_system_and_own is true for system mode 2.
                    if (receiptOrderStatus == 1) {
                        SharedPreferencesUtils.setParam(this, "order_is_receipt", true);
                    } else if (receiptOrderStatus == 2) {//不接单
                        SharedPreferencesUtils.setParam(this, "order_is_receipt", false);
                    }
                    if (networkCarModel == 1) {
                        SharedPreferencesUtils.setParam(this, "net_car_mode", "fast_train");
                    } else if (networkCarModel == 2) {
                        SharedPreferencesUtils.setParam(this, "net_car_mode", "fire_train");
                    }
                    if (acceptOrderMode == 1) {//自主抢单
                        SharedPreferencesUtils.setParam(this, "order_system_and_own", false);
                    } else if (acceptOrderMode == 2) {//系统抢单
                        SharedPreferencesUtils.setParam(this, "order_system_and_own", true);
                    }

                }
                break;
            case 673:
                if (result != null) {
                    DriverSettingStateInfo info = (DriverSettingStateInfo) result;
                    info.getReceiptOrderStatus();
                    info.getNetworkCarModel();
                    info.getAcceptOrderMode();
                    info.getAcceptanceOfAppointment();

                }

                break;
        }

    }

    /**
     * On every toggle, it writes location_free_save as false and posts receipt status 1 for on or
     * 2 for off in the first position.
     */
    private class MyisOrderSwitch implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SharedPreferencesUtils.setParam(DriverNetCarSettingActivity.this, "location_free_save", false);
            if (isChecked) {
                //修改接单状态 true接单 false不接单
                requestPostNet(RequestObjectFactory.updateNetworkConfig(1, -1, -1));
            } else {
                requestPostNet(RequestObjectFactory.updateNetworkConfig(2, -1, -1));
            }
        }
    }

}
