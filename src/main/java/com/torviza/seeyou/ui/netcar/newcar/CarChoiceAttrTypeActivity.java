/*
 * Lets the user pick one exterior colour, wheel or interior trim option and hands that pick back
 * to the calling screen. onCreate reads up to three serialized option lists from the intent.
 * initData turns the first non-empty one into ChoiceAttrInfo rows sorted by price, and the list
 * click handler keeps at most one row checked while building attrInfo from the tapped row.
 * attrInfo can also be replaced by a ListBean posted on EventBus. The title back button and the
 * hardware back key both go through goBack, which returns attrInfo as the "attrInfo" extra with
 * result code 1.
 */
package com.torviza.seeyou.ui.netcar.newcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.netcar.ChoiceAttrType3Adapter;
import com.torviza.seeyou.been.newCar.buycar.CarChoiceMatchType;
import com.torviza.seeyou.been.newCar.buycar.ChoiceAttrInfo;
import com.torviza.seeyou.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarChoiceAttrTypeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIv_type_photo;
    private ListView mLv_listview;
    private TextView mTv_name;
    private ChoiceAttrType3Adapter mTypeAdapter;
    private List<CarChoiceMatchType.AppearanceColorListBean> mColorList;
    private List<CarChoiceMatchType.WheelListBean> mWheelList;
    private List<CarChoiceMatchType.TrimColorListBean> mTrimList;
    /**
     * Uniform rows built from whichever option list was passed; the adapter and the click handler
     * both index this list, so click positions refer to the sorted order.
     */
    private ArrayList<ChoiceAttrInfo> mAttrInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView("属性选择", this);
        addContentView(R.layout.activity_car_choice_attr_type);
        // Registered here and unregistered in onDestroy, so onMessageEvent only receives events
        // while this screen exists.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // Any of these extras may be absent; initData checks each list for null and emptiness
        // before using it.
        mColorList = (List<CarChoiceMatchType.AppearanceColorListBean>) intent.getSerializableExtra("colorList");
        mWheelList = (List<CarChoiceMatchType.WheelListBean>) intent.getSerializableExtra("wheelList");
        mTrimList = (List<CarChoiceMatchType.TrimColorListBean>) intent.getSerializableExtra("trimList");
        initview();
        initData();
    }

    private void initview() {
        mIv_type_photo = (ImageView) findViewById(R.id.iv_type_photo);
        mLv_listview = (ListView) findViewById(R.id.lv_listview);
        mTv_name =(TextView) findViewById(R.id.tv_name);
        mLv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Index of the row checked by the last tap, or -1 for none; it lives in the listener,
            // so the default check that initData places on row 0 is not recorded here.
            int currentNum = -1;
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                if (mAttrInfoList!=null && mAttrInfoList.size() != 0){
                    for (ChoiceAttrInfo info : mAttrInfoList) {
                        info.setChecked(false);
                    }
                    // Three-way toggle: a first tap checks the row, tapping the checked row again
                    // clears every row and resets currentNum, and tapping another row moves the
                    // check there. Example: taps on rows 2, 2, 4 leave the checked rows as {2},
                    // none, then {4}.
                    if(currentNum == -1){
                        mAttrInfoList.get(position).setChecked(true);
                        currentNum = position;
                    }else if(currentNum == position){
                        for (ChoiceAttrInfo info : mAttrInfoList) {
                            info.setChecked(false);
                        }
                        currentNum = -1;
                    }else if(currentNum != position){
                        for (ChoiceAttrInfo info : mAttrInfoList) {
                            info.setChecked(false);
                        }
                        mAttrInfoList.get(position).setChecked(true);
                        currentNum = position;
                    }
                }
                if (mTypeAdapter!=null){
                    mTypeAdapter.notifyDataSetChanged();
                }
                // The tapped row's values are copied into attrInfo even when the tap just cleared
                // the check, so goBack returns the last tapped row either way.
                ChoiceAttrInfo choiceAttrInfo = mAttrInfoList.get(position);
                String photoUrl = choiceAttrInfo.getPhotoUrl();
                String attrName = choiceAttrInfo.getAttrName();
                float price = choiceAttrInfo.getPrice();
                String id = choiceAttrInfo.getId();
                Glide.with(CarChoiceAttrTypeActivity.this).load(photoUrl).into(mIv_type_photo);
                attrInfo = new CarChoiceMatchType.ListBean();
                attrInfo.setName(attrName);
                attrInfo.setImgUrl(photoUrl);
                attrInfo.setPrice(price);
                attrInfo.setId(id);
            }
        });
    }

    private void initData() {
        mAttrInfoList = new ArrayList<>();
        // Only the first non-empty list is used, checked in the order colour, wheel, trim; its
        // title also replaces the one set in onCreate.
        if (mColorList!=null && mColorList.size() != 0){
            String colorImg = mColorList.get(0).getColorImg();
            mColorList.get(0).getColor();

            // Only the colour branch sets a photo here, using the first colour before sorting; for
            // wheels and trim the photo waits for a tap or an event.
            Glide.with(this).load(colorImg).into(mIv_type_photo);
            mTv_name.setText("颜色选择");
            addBackTitleView("颜色选择", this);
            for (CarChoiceMatchType.AppearanceColorListBean appearanceColorListBean : mColorList) {
                ChoiceAttrInfo choiceAttrInfo  = new ChoiceAttrInfo();
                choiceAttrInfo.setId(appearanceColorListBean.getId());
                choiceAttrInfo.setPhotoUrl(appearanceColorListBean.getColorImg());
                choiceAttrInfo.setAttrName(appearanceColorListBean.getColor());
                choiceAttrInfo.setPrice(appearanceColorListBean.getPrice());
                mAttrInfoList.add(choiceAttrInfo);
            }
        }else if (mWheelList!=null && mWheelList.size() != 0){
            mTv_name.setText("轮毂选择");
            addBackTitleView("轮毂选择", this);
            for (CarChoiceMatchType.WheelListBean wheelListBean : mWheelList) {
                ChoiceAttrInfo choiceAttrInfo  = new ChoiceAttrInfo();
                choiceAttrInfo.setId(wheelListBean.getId());
                choiceAttrInfo.setPhotoUrl(wheelListBean.getWheelImg());
                choiceAttrInfo.setAttrName(wheelListBean.getWheel());
                choiceAttrInfo.setPrice(wheelListBean.getWheelPrice());
                mAttrInfoList.add(choiceAttrInfo);
            }
        }else if(mTrimList!=null && mTrimList.size() != 0){
            mTv_name.setText("内饰颜色选择");
            addBackTitleView("内饰颜色选择", this);
            for (CarChoiceMatchType.TrimColorListBean trimColorListBean : mTrimList) {
                ChoiceAttrInfo choiceAttrInfo  = new ChoiceAttrInfo();
                choiceAttrInfo.setId(trimColorListBean.getId());
                choiceAttrInfo.setPhotoUrl(trimColorListBean.getColorImg());
                choiceAttrInfo.setAttrName(trimColorListBean.getColor());
                choiceAttrInfo.setPrice(trimColorListBean.getPrice());
                mAttrInfoList.add(choiceAttrInfo);
            }
        }
        //排序
        for (int i = 0; i < mAttrInfoList.size(); i++) {
            // Ascending bubble sort by price; the strict comparison leaves equal prices in their
            // original order. Example: prices 300, 0, 100 become 0, 100, 300.
            for (int j = 0; j < mAttrInfoList.size() - 1 - i; j++) {
                if (mAttrInfoList.get(j).getPrice() > mAttrInfoList.get(j + 1).getPrice()) {
                    ChoiceAttrInfo temp = mAttrInfoList.get(j);
                    mAttrInfoList.set(j, mAttrInfoList.get(j + 1));
                    mAttrInfoList.set(j + 1, temp);
                }
            }
        }
        // Row 0, now the cheapest option, is shown checked, but attrInfo stays null until a tap or
        // an event, so backing out at once returns no pick.
        if (mAttrInfoList!=null && mAttrInfoList.size() != 0){
            //默认选中列表第一个选项
            mAttrInfoList.get(0).setChecked(true);
        }
        mTypeAdapter = new ChoiceAttrType3Adapter(this, mAttrInfoList, false);
        mLv_listview.setAdapter(mTypeAdapter);
    }
    /**
     * The pick that goBack returns; null means nothing was chosen, which the calling screen treats
     * as a cancel and uses to restore its price.
     */
    CarChoiceMatchType.ListBean attrInfo = null;

    /**
     * A ListBean posted on the main thread replaces the pick and the photo; null events are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CarChoiceMatchType.ListBean typeInfo){
        if(typeInfo!=null){
            attrInfo = typeInfo;
            String imgUrl = typeInfo.getImgUrl();
            Glide.with(this).load(imgUrl).into(mIv_type_photo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn_layout:
                goBack();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so that leaving by the hardware key also sets a result through
        // goBack instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Result code 1 is set in every case; the caller looks only at the request code and whether
     * the extra is present.
     */
    public void goBack() {
        Intent data = new Intent();
        data.putExtra("attrInfo",attrInfo);
        data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        setResult(1, data);
        finish();
    }
}
