/*
 * Home screen for the user's car. It requests the saved car with its service-centre list, the
 * driver-certification record and the first page of the car list, and handles each reply in
 * onSuccess by its id. The car reply fills the plate, the brand summary and the logo, and it backs
 * the service list. The driver reply sets the review-status text, and the car-list reply keeps the
 * first entry's id and detail link. Click handlers pass these cached values on to
 * CarLoveChoiceInfoActivity, CarSaveDriverInfoActivity, CarNewReserveActivity and, for any
 * service-list row, CarLoveH5Activity.
 */
package com.torviza.seeyou.ui.car.lovecar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.car.CarServiceCenterAdapter;
import com.torviza.seeyou.been.netcar.NetWorkCarDriverInfo;
import com.torviza.seeyou.been.newCar.CarLoveInfo;
import com.torviza.seeyou.been.newCar.MyCarInfo;
import com.torviza.seeyou.been.newCar.MycarServiceCenterInfo;
import com.torviza.seeyou.been.newCar.buycar.CarListInfo;
import com.torviza.seeyou.been.newCar.buycar.CarListList;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.netcar.CarSaveDriverInfoActivity;
import com.torviza.seeyou.ui.netcar.driverinfo.HistoryTripDriverListActivity;
import com.torviza.seeyou.ui.netcar.newcar.CarNewReserveActivity;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.view.wheel.widget.CircularImage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 爱车服务
 */
public class MyLoveCarActivity extends BaseActivity implements View.OnClickListener {
    private CircularImage mHead_image;
    private LinearLayout mRl_carInfo;
    private TextView mTv_carNumber,mTv_carModel,mTv_auditor;
    private ListView mLv_serviceCenter;
    /**
     * Filled from the GETMYCAR reply and shown through CarServiceCenterAdapter.
     */
    private List<MycarServiceCenterInfo> mServicecentreList;
    /**
     * Null until the GETMYCAR reply arrives; the service-list click handler checks it to choose
     * between opening the lookup page and showing a prompt.
     */
    private MyCarInfo mMyCarInfo;
    private String mCarModel;
    private String mCarBrand;
    private String mCarVehicle;
    private String mCarNo;
    private String mEngineNo;
    private String mVin;
    private String mCarId;
    private NetWorkCarDriverInfo mNetWorkCarDriverInfo;
    /**
     * Driver review status from the GETNETWORKCARDRIVERINFO reply; "1" and "2" get their own
     * handling, and any other value, null included, falls to the remaining branch.
     */
    private String mStatus;
    /**
     * Id and detail link of the first car-list entry, passed to CarNewReserveActivity; both stay
     * null while no non-empty list reply has arrived.
     */
    private String mGoodsDetailPageHref;
    private String mCarModelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView("我的爱车");
        addContentView(R.layout.activity_love_car);
        // Driver info and the car list are requested here; the car data for rl_carInfo and the
        // service list arrive as reply 638 to initData's request.
        initview();
        initNetWorkCar();
        initData();
    }

    private void initNetWorkCar() {
        TextView tv_driver_application= (TextView) findViewById(R.id.tv_driver_application);
        TextView tv_person_netcar= (TextView) findViewById(R.id.tv_person_netcar);
        RelativeLayout rl_driver_application= (RelativeLayout) findViewById(R.id.rl_driver_application);
        mTv_auditor= (TextView) findViewById(R.id.tv_auditor);
        TextView tv_driver_info= (TextView) findViewById(R.id.tv_driver_info);

        rl_driver_application.setOnClickListener(this);
        tv_person_netcar.setOnClickListener(this);
        rl_driver_application.setOnClickListener(this);
        tv_driver_info.setOnClickListener(this);

        // The requests go out only after mTv_auditor and the car views have been looked up, so
        // onSuccess can write to them.
        request(RequestObjectFactory.getNetworkCarDriverInfo());
        // Asks for page 1 with 10 entries, though only the first entry is kept.
        request(RequestObjectFactory.getCarList(1, 10));
    }
    /**
     * 获取爱车数据
     */
    private void initData() {
        request(RequestObjectFactory.getMyCar());
    }
    private void initview() {
        mHead_image= (CircularImage) findViewById(R.id.head_image);
        mRl_carInfo= (LinearLayout) findViewById(R.id.rl_carInfo);
        mTv_carNumber= (TextView) findViewById(R.id.tv_carNumber);
        mTv_carModel= (TextView) findViewById(R.id.tv_carModel);

        mLv_serviceCenter= (ListView) findViewById(R.id.lv_serviceCenter);
        mLv_serviceCenter.setOnItemClickListener(new MyListViewItemClickLinstener());

        mRl_carInfo.setOnClickListener(this);

    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so on first start the driver info is requested twice;
        // on return from the driver screens it refreshes the review status.
        request(RequestObjectFactory.getNetworkCarDriverInfo());
    }

    /**
     * 解析数据
     */
    @Override
    protected void onSuccess(int id, Object data) {
        super.onSuccess(id, data);
        switch (id){
            case GETMYCAR:  //我的爱车数据结果-
                CarLoveInfo carLoveInfo = (CarLoveInfo) data;
                if (carLoveInfo!=null) {
                    mMyCarInfo=carLoveInfo.getMyCarInfo();
                    mServicecentreList=carLoveInfo.getMyCarServiceCentre();

                    // The adapter is rebuilt on each GETMYCAR reply, even when the car info inside
                    // it is null.
                    CarServiceCenterAdapter adpater = new CarServiceCenterAdapter(this,mServicecentreList);
                    mLv_serviceCenter.setAdapter(adpater);
                    if (mMyCarInfo!=null){
                        String carLogo = mMyCarInfo.getCarLogo();
                        mCarModel = mMyCarInfo.getCarModel();
                        mCarBrand = mMyCarInfo.getCarBrand();
                        mCarVehicle = mMyCarInfo.getCarVehicle();
                        mCarNo = mMyCarInfo.getCarNo();
                        mEngineNo = mMyCarInfo.getEngineNo();
                        mVin = mMyCarInfo.getVin();
                        mCarId = mMyCarInfo.getId();
                        // The prompt shows only when brand, vehicle and model are all empty;
                        // otherwise nulls become empty strings, so brand X with no vehicle shows
                        // "X·". The model is tested here but not displayed.
                        if (TextUtils.isEmpty(mCarBrand)&&TextUtils.isEmpty(mCarVehicle)&&TextUtils.isEmpty(mCarModel)){
                            mTv_carModel.setText("请编辑车辆信息");
                        }else{
                            mTv_carModel.setText((mCarBrand==null?"":mCarBrand)+"·"+(mCarVehicle==null?"":mCarVehicle));
                        }

                        mTv_carNumber.setText(mCarNo);
                        ImageUtils.displayImage(this, carLogo, mHead_image, R.drawable.footer_car, R.drawable.footer_car);
                    }
                }
                break;

            case GETCARLIST:
                CarListInfo carListInfo= (CarListInfo) data;
                if (carListInfo!=null){
                    List<CarListList> carlist = carListInfo.getList();
                    // A null or empty list leaves the previously stored id and link unchanged.
                    if (carlist!=null&&carlist.size()!=0){
                        CarListList carListList=carlist.get(0);
                        mCarModelId = carListList.getId();
                        mGoodsDetailPageHref = carListList.getGoodsDetailPageHref();
                    }
                }
            break;
            case GETNETWORKCARDRIVERINFO: //获取司机认证信息
                mNetWorkCarDriverInfo = (NetWorkCarDriverInfo) data;
                if (mNetWorkCarDriverInfo!=null){
                    mStatus = mNetWorkCarDriverInfo.getStatus();

                    // Status "1" shows the in-review text, "2" the approved string, and every
                    // other value the rejection string.
                    if ("1".equals(mStatus)){
                        mTv_auditor.setText("正在审核");
                    }else  if ("2".equals(mStatus)){
                        mTv_auditor.setText(getString(R.string.AuditAndApproval_0196));
                    }else{
                        mTv_auditor.setText(getString(R.string.AuditRejection_0195));
                    }
                }

             break;
        }

        }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_carInfo:
                // The extra keys match the ones CarLoveChoiceInfoActivity reads; before the
                // GETMYCAR reply all values are null, and that screen shows its hints.
                Intent intent1 = new Intent(this,CarLoveChoiceInfoActivity.class);
                intent1.putExtra("carId",mCarId);
                intent1.putExtra("carBrand",mCarBrand);
                intent1.putExtra("carVehicle",mCarVehicle);
                intent1.putExtra("carModel",mCarModel);
                intent1.putExtra("carNo",mCarNo);
                intent1.putExtra("engineNo",mEngineNo);
                intent1.putExtra("vin",mVin);
                startActivity(intent1);
                break;
            case R.id.rl_driver_application:  //驾驶证
                // Only status "1" blocks with a toast; every other status opens
                // CarSaveDriverInfoActivity with the cached driver record, which is null if no
                // driver reply has arrived.
                if ("1".equals(mStatus)){
                    Toast.makeText(this, "正在审核中，请耐心等待", Toast.LENGTH_SHORT).show();
                } else if ("2".equals(mStatus)){
                    Intent intent=new Intent(this,CarSaveDriverInfoActivity.class);
                    intent.putExtra("driverInfo",mNetWorkCarDriverInfo);
                    startActivity(intent);
                } else if ("3".equals(mStatus)){
                    Intent intent=new Intent(this,CarSaveDriverInfoActivity.class);
                    intent.putExtra("driverInfo",mNetWorkCarDriverInfo);
                    startActivity(intent);
                }else{
                    Intent intent=new Intent(this,CarSaveDriverInfoActivity.class);
                    intent.putExtra("driverInfo",mNetWorkCarDriverInfo);
                    startActivity(intent);
                }
                break;
            case R.id.tv_person_netcar:
                Intent intent2 = new Intent(this,CarNewReserveActivity.class);
                // Carries the first car-list entry's id and link, or nulls if that reply held no
                // entries.
                intent2.putExtra("id",mCarModelId);
                intent2.putExtra("goodsDetailPageHref",mGoodsDetailPageHref);
                startActivity(intent2);
                break;
            case R.id.tv_driver_info:
                Intent intent3 = new Intent(this,HistoryTripDriverListActivity.class);
                startActivity(intent3);
                break;
        }
    }
    private class MyListViewItemClickLinstener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Every row position leads here; without car data the user is told to edit the car
            // instead.
            if (mMyCarInfo!=null){
                try {
                    String carPlate = mMyCarInfo.getCarNo();
                    if (carPlate!=null){
                        // GBK URL-encoding leaves ASCII letters and digits as they are and turns
                        // other characters into %XX byte escapes, which the lookup page appends
                        // unchanged; a null plate stays null, so the page opens without a plate.
                        carPlate = URLEncoder.encode(carPlate, "GBK");
                    }
                    Intent intent = new Intent(MyLoveCarActivity.this, CarLoveH5Activity.class);
                            intent.putExtra("carPlate",carPlate);
                    startActivity(intent);
                } catch (UnsupportedEncodingException e) {
                    // Reached only if the runtime lacks the GBK charset; no page is opened then.
                    e.printStackTrace();
                }
            }else{
                Toast.makeText(MyLoveCarActivity.this,"编辑车辆信息",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
