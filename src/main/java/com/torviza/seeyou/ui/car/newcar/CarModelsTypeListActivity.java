/*
 * Shows the models of one car series: header fields come from intent extras, and the model list is
 * fetched page by page with pageNum entries per page. Pull-down reloads page 1 and pull-up fetches
 * the next page, and onSuccess decides from isFristLoad and hasLoadMore whether to create, replace
 * or append adapter data. Tapping a model either asks the server for a matching circle id and
 * opens CircleSocietyDetailActivity, or, when the carType extra is non-empty, posts a CarInfoEvent
 * built from the brand, logo and series saved earlier in shared preferences plus the model name,
 * and finishes.
 */
package com.torviza.seeyou.ui.car.newcar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.car.newcar.CarModelsTypeAdapter;
import com.torviza.seeyou.been.newCar.CarModelsList;
import com.torviza.seeyou.been.newCar.CarModelsTypeInfo;
import com.torviza.seeyou.event.CarInfoEvent;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.circle.CircleSocietyDetailActivity;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.RefreshToListUtils;
import com.torviza.seeyou.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 主要功能：车系下相关车型信息列表显示
 */
public class CarModelsTypeListActivity extends BaseActivity {

    private PullToRefreshListView mLv_car_modle_type;
    private TextView mTv_carVehiclesName;
    private TextView mTv_car_engine;
    private TextView mTv_car_type;
    private TextView mTv_car_guidePrice;
    /**
     * Current page data used to resolve item clicks; null until the first list reply.
     */
    private List<CarModelsList> mCarModelsList;
    private String mVehicles;
    private String mType;
    private String mGuidePrice;
    private String mSeriesId;
    private CarModelsTypeAdapter mTypeAdapter;
    /**
     * A non-empty carType extra puts the screen in picker mode; see the item click handler.
     */
    private String mSign_carLove;
    private ImageView mCar_image;
    private String mCarImage;
    private String mEngine;
    /**
     * Id of the last tapped model, kept so the circle detail screen can receive it when the detail
     * reply arrives.
     */
    private String mCarModelsId;
    private ImageView mIv_empty_view;
    /**
     * True after a pull-up, telling onSuccess to append the reply instead of replacing the list.
     */
    private boolean hasLoadMore = false;
    /**
     * True until the first list reply has created the adapter.
     */
    private boolean isFristLoad = true;
    /**
     * 1-based page number sent with each list request; pageNum is the page size.
     */
    private int pageNo = 1;
    private int pageNum = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_car_models_type);//新车车型列表视图
        //实例化数据对象
        Intent intent = getIntent();
        if (intent != null) {
            mVehicles = intent.getStringExtra("vehicles");
            mType = intent.getStringExtra("type");
            mGuidePrice = intent.getStringExtra("guidePrice");
            mSeriesId = intent.getStringExtra("seriesId");
            mCarImage = intent.getStringExtra("carImage");
            mEngine = intent.getStringExtra("engine");
            mSign_carLove = intent.getStringExtra("carType");
        }
        if (!TextUtils.isEmpty(mSign_carLove)) {
            addBackTitleView(getString(R.string.VehicleType_0407));
        } else {
            addBackTitleView("新车车型查询");
        }
        initView();
        initData();
    }


    /**
     * 初始化视图
     */
    public void initView() {
        mCar_image = (ImageView) findViewById(R.id.car_image);//车系头部车辆图片
        mTv_carVehiclesName = (TextView) findViewById(R.id.tv_carVehiclesName);//车型名称
        mTv_car_engine = (TextView) findViewById(R.id.tv_car_engine);//发动机型号
        mTv_car_type = (TextView) findViewById(R.id.tv_car_type);     //车变型
        mTv_car_guidePrice = (TextView) findViewById(R.id.tv_car_guidePrice);//厂方指导价
        //车型综合介绍列表
        mLv_car_modle_type = (PullToRefreshListView) findViewById(R.id.lv_car_modle_type);
        //空数据显示图片
        mIv_empty_view = (ImageView) findViewById(R.id.iv_empty_view);
    }

    /**
     * 获取数据
     */
    public void initData() {
        //获取车系下车型
        request(RequestObjectFactory.getCarModelsList(mSeriesId, pageNo, pageNum));
        //车系下相关头部信息
        ImageUtils.displayImage(this, mCarImage, mCar_image, R.drawable.circlebk, R.drawable.circlebk);
        // The first page was requested just above; its reply is handled by the isFristLoad branch
        // of onSuccess.
        mTv_carVehiclesName.setText(mVehicles);
        mTv_car_engine.setText(mEngine);
        mTv_car_type.setText(mType);
        mTv_car_guidePrice.setText(mGuidePrice);

        mLv_car_modle_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mCarModelsList != null) {
                    // Position 1 is the first model, so one is subtracted to index mCarModelsList.
                    CarModelsList mModelsList = mCarModelsList.get(position - 1);
                    // The model name is what gets stored as new_car_type and sent in the event.
                    String modelName = mModelsList.getName();
                    // Browse mode does not navigate yet; the server reply in onSuccess decides
                    // whether a circle screen can be opened.
                    if (mSign_carLove == null || "".equals(mSign_carLove)) {
                        //getCarDetailForSeeYou
                        mCarModelsId = mModelsList.getId();

                        //是否有圈子
                        request(RequestObjectFactory.getCarDetailForSeeYou(mCarModelsId));
                    } else {
                        // Picker mode: earlier picker screens left brand, logo and series in
                        // preferences; the model name completes the set, is saved as well, and
                        // reaches subscribers through the event.
                        String car_brands = (String) SharedPreferencesUtils.getParam(CarModelsTypeListActivity.this, "new_car_brands", "");
                        String car_logo = (String) SharedPreferencesUtils.getParam(CarModelsTypeListActivity.this, "new_car_logo", "");
                        String car_vehicles = (String) SharedPreferencesUtils.getParam(CarModelsTypeListActivity.this, "new_car_vehicles", "");
                        SharedPreferencesUtils.setParam(CarModelsTypeListActivity.this, "new_car_type", modelName);
                        EventBus.getDefault().post(new CarInfoEvent(car_brands, car_vehicles, modelName, car_logo));
                        // Finishing returns to the previous screen with the event already posted.
                        finish();
                    }
                }
            }
        });

        initRefresh();
    }

    /**
     * 初始化上下拉刷新
     */
    private void initRefresh() {
        RefreshToListUtils.setRefreshLoadingLayoutProxy(mLv_car_modle_type);
        mLv_car_modle_type.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Label from RefreshData(), recomputed on every pull and shown as the last-updated
            // text.
            String label = RefreshData();

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                label = RefreshData();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pull-down always restarts at page 1, so its reply replaces the list.
                pageNo = 1;
                request(RequestObjectFactory.getCarModelsList(mSeriesId, pageNo, pageNum));
                hasLoadMore = false;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                label = RefreshData();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pull-up asks for the following page; after two pull-ups from the start pageNo is
                // 3.
                pageNo = pageNo + 1;
                request(RequestObjectFactory.getCarModelsList(mSeriesId, pageNo, pageNum));
                hasLoadMore = true;
            }
        });
    }

    /**
     * 请求网络成功
     */
    @Override
    protected void onSuccess(int requestCode, Object object) {
        super.onSuccess(requestCode, object);
        if (requestCode == GETCARMODESLLIST) {
            // The first response creates the adapter. A pull may already be pending if the
            // first request failed, so onRefreshComplete is called here too.
            if (isFristLoad) {
                mLv_car_modle_type.onRefreshComplete();
                CarModelsTypeInfo carModelsTypeInfo = (CarModelsTypeInfo) object;
                mCarModelsList = carModelsTypeInfo.getList();
                mTypeAdapter = new CarModelsTypeAdapter(getApplicationContext(), mCarModelsList);
                mLv_car_modle_type.getRefreshableView().setAdapter(mTypeAdapter);
                isFristLoad = false;
            } else if (!hasLoadMore) {
                // A pull-down reply swaps the new page-1 list into the existing adapter.
                mLv_car_modle_type.onRefreshComplete();
                CarModelsTypeInfo carInfoList = (CarModelsTypeInfo) object;
                mCarModelsList = carInfoList.getList();
                mTypeAdapter.notifyDataSetChanged(mCarModelsList);
            } else {
                // A pull-up reply is appended to what the adapter already shows.
                mLv_car_modle_type.onRefreshComplete();
                CarModelsTypeInfo modelsTypeInfo = (CarModelsTypeInfo) object;
                List<CarModelsList> list = modelsTypeInfo.getList();
                mTypeAdapter.addAndNotify((ArrayList<CarModelsList>) list);
            }
        } else if (requestCode == GETCARDETAILFORSEEYOU) {
            /**
             * 根据车型id跳转圈子详情
             */
            String data = (String) object;
            // The reply is treated as a circle id; null or empty means no circle for this model,
            // and only a toast is shown.
            if ("".equals(data) || data == null) {
                Toast.makeText(this, "没有新车相关信息", Toast.LENGTH_SHORT).show();
            } else {
                Intent toCircle = new Intent(this, CircleSocietyDetailActivity.class);
                toCircle.putExtra("id", data);
                // The circle screen gets the id plus a fixed isAutoPasts flag and the model id
                // stored at click time.
                toCircle.putExtra("isAutoPasts", "isAutoPasts");
                toCircle.putExtra("mCarModelsId", mCarModelsId);
                startActivity(toCircle);
            }
        }
    }
}
