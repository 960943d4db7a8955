/*
 * Shows the match passed in as the serializable "matchList" extra, with its name, price,
 * description and images, and lets the user choose between two radio options. The choice is kept
 * in isChoice, which starts from the "isChoice" extra and is updated on each radio change. Leaving
 * through the title back control or the hardware back key goes through goBack. goBack returns the
 * match as a ListBean under "attrInfo" to the caller and finishes.
 */
package com.torviza.seeyou.ui.netcar.newcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.netcar.CarSelectionAdapter;
import com.torviza.seeyou.been.newCar.buycar.CarChoiceMatchType;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.view.NoScrollListView;

import java.util.List;

/**
 * 车型选择次级页面-选择弹出页面
 */
public class CarSelectionActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private CarChoiceMatchType.MatchBean mMatchBean;
    /**
     * Set from the intent, then overwritten by each radio change; goBack copies its final value
     * into the result.
     */
    private boolean isChoice = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView("选择配型",this);
        addContentView(R.layout.activity_car_selection);

        Intent intent = getIntent();
        mMatchBean = (CarChoiceMatchType.MatchBean) intent.getSerializableExtra("matchList");
        isChoice = intent.getBooleanExtra("isChoice",false);
        initview();
    }

    private void initview() {
        ImageView  mIv_selection = (ImageView) findViewById(R.id.iv_selection);
         TextView   mTv_name= (TextView) findViewById(R.id.tv_name);
         TextView   mTv_price= (TextView) findViewById(R.id.tv_price);

         NoScrollListView  mLv_listview= (NoScrollListView) findViewById(R.id.lv_listview);
         RadioGroup  mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
         RadioButton rb0 = (RadioButton) findViewById(R.id.radio0);
         RadioButton rb1 = (RadioButton) findViewById(R.id.radio1);
         TextView mTv_description= (TextView) findViewById(R.id.tv_description);
        // The radios are set before the listener is attached below, so this initial state does not
        // pass through onCheckedChanged.
        if (isChoice) {
            rb0.setChecked(true);
            rb1.setChecked(false);
        } else {
            rb0.setChecked(false);
            rb1.setChecked(true);
        }

        final ScrollView scll_view = (ScrollView) findViewById( R.id.scll_view );
        // Posted so fullScroll runs after the views are laid out, when the scroll range is known.
        scll_view.post(new Runnable() {
            @Override
            public void run() {
                scll_view.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        //事件
        mRadioGroup.setOnCheckedChangeListener(this);

        // mMatchBean must be non-null; without the "matchList" extra these calls throw.
        List<CarChoiceMatchType.MatchBean.ImgListBean> imgList = mMatchBean.getImgList();

            mTv_name.setText(mMatchBean.getMatchName());
            mTv_price.setText("￥"+mMatchBean.getMatchPrice());
            mTv_description.setText(mMatchBean.getDescription());

            // The header shows the first image, while the adapter below gets the whole list, even
            // when it is null.
            if (imgList != null && imgList.size() != 0) {
                String imgUrl = imgList.get(0).getImgUrl();
                Glide.with(this).load(imgUrl).into(mIv_selection);
            }

            CarSelectionAdapter mCarSelectionAdapter = new CarSelectionAdapter(this, imgList);
            mLv_listview.setAdapter(mCarSelectionAdapter);

    }

    @Override
    public void onClick(View view) {

        // The title bar was built with this as its listener, so its back control reaches here and
        // returns a result the same way the back key does.
        if (view.getId() == R.id.back_btn_layout) {
            goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key press so the default finish, which would return no "attrInfo", is
        // not used.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回页面
     */
    private void goBack() {
        // Both branches build the same ListBean and differ only in the choice flag.
        // The image url is the first image, or null when there is none. Result code 0x0001 equals
        // RESULT_FIRST_USER.
        if (isChoice) {
            CarChoiceMatchType.ListBean mListBean = new CarChoiceMatchType.ListBean();
            mListBean.setImgUrl(firstImgUrl());
            mListBean.setId(mMatchBean.getId());
            mListBean.setName(mMatchBean.getMatchName());
            mListBean.setPrice(mMatchBean.getMatchPrice());
            mListBean.setChoice(true);
            Intent mIntent = new Intent();
            mIntent.putExtra("attrInfo", mListBean);
            setResult(0x0001, mIntent);
            finish();
        } else {
            CarChoiceMatchType.ListBean mListBean = new CarChoiceMatchType.ListBean();
            mListBean.setImgUrl(firstImgUrl());
            mListBean.setId(mMatchBean.getId());
            mListBean.setName(mMatchBean.getMatchName());
            mListBean.setPrice(mMatchBean.getMatchPrice());
            mListBean.setChoice(false);
            Intent mIntent = new Intent();
            mIntent.putExtra("attrInfo", mListBean);
            setResult(0x0001, mIntent);
            finish();
        }
    }

    /**
     * Reads the list again from mMatchBean instead of reusing the one read in initview.
     */
    private String firstImgUrl() {
        List<CarChoiceMatchType.MatchBean.ImgListBean> imgList = mMatchBean.getImgList();
        return (imgList != null && !imgList.isEmpty()) ? imgList.get(0).getImgUrl() : null;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {

        //从单选组里获取选中的按钮对象
        RadioButton rb=(RadioButton)findViewById(radioGroup.getCheckedRadioButtonId());
        // The checked button's label decides the flag: only an exact match with the literal gives
        // true, and any other label gives false.
        String isBuy = rb.getText().toString();//购买标识
        if ("选购".equals(isBuy)) {
            isChoice = true;
        } else {
            isChoice = false;
        }

    }
}
