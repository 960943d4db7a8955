/*
 * Loads the reservation detail for the "reserveId" extra. It shows the car price, the deposit, the
 * first item's image and a list of the reservation's items. initview binds the views before
 * initData sends the request, so they exist when onSuccess fills them.
 */
package com.torviza.seeyou.ui.netcar.newcar;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.netcar.CarPayConfigurnAdapter;
import com.torviza.seeyou.been.newCar.CarPayConfigureInfo;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.view.NoScrollListView;

import java.util.List;

/**
 * 新车---支付---清单页面
 */
public class CarPayConfigureListActivity extends BaseActivity {

    private TextView mTv_price;
    private ImageView mIv_car_photo;
    private String mReserveId;
    private NoScrollListView mListview;
    private TextView mTv_purposeGold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView("清单页面");
        addContentView(R.layout.activity_pay_configurn_list);
        Intent intent = getIntent();
        mReserveId = intent.getStringExtra("reserveId");
        initview();
        initData();
    }

    private void initData() {
        request(RequestObjectFactory.getMyReserveCarDetail(mReserveId));
    }

    private void initview() {

        mListview = (NoScrollListView) findViewById(R.id.listview);
         mIv_car_photo = (ImageView) findViewById(R.id.iv_car_photo);
         mTv_purposeGold = (TextView) findViewById(R.id.tv_purposeGold);
         mTv_price = (TextView) findViewById(R.id.tv_price);
    }

    @Override
    protected void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);

        // Only the reservation detail response is handled here; other codes get only the base
        // class handling.
        if (requestCode == GETMYRESERVECARDETAIL) {
            if(result!=null){
              CarPayConfigureInfo mCarPayConfigureInfo= (CarPayConfigureInfo) result;
              if (mCarPayConfigureInfo!= null) {
                  //车价格
                  float carPrice = mCarPayConfigureInfo.getCarPrice();
                  //定金
                  float purposeGold = mCarPayConfigureInfo.getPurposeGold();

                  List<CarPayConfigureInfo.ListBean>mlist = mCarPayConfigureInfo.getList();
                  // The car photo comes from the first list entry; with a null or empty list the
                  // image stays as laid out.
                  if (mlist != null && mlist.size() != 0) {

                      String imgUrl = mlist.get(0).getImgUrl();
                      Glide.with(this).load(imgUrl).into(mIv_car_photo);
                  }
                  //填充
                  mTv_price.setText("￥："+carPrice);
                  mTv_purposeGold.setText("￥："+purposeGold);

                  // The adapter receives the list exactly as returned, including when it is null
                  // or empty.
                  CarPayConfigurnAdapter mCarPayConfigurnAdapter = new CarPayConfigurnAdapter(this,mlist);
                  mListview.setAdapter(mCarPayConfigurnAdapter);
              }

            }
        }

    }
}
