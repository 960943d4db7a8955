/*
 * Shows a brand's car series as one list of domestic series followed by imported ones, loaded in a
 * single request by brand name. onSuccess stores both lists and builds the adapter. The click
 * listener maps each list position back onto one of the two lists using the size of the domestic
 * list. Without a "car_love" extra, a click opens the model-type list for that series. With the
 * extra, the chosen series name is saved to shared preferences and broadcast as a CarInfoEvent,
 * and the screen closes.
 */
package com.torviza.seeyou.ui.car.newcar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.car.newcar.CarVehicleSeriesListAdapter;
import com.torviza.seeyou.been.newCar.VehicleSeriesListInfo;
import com.torviza.seeyou.been.newCar.VehicleslistInfo;
import com.torviza.seeyou.event.CarInfoEvent;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.SharedPreferencesUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CarVehicleSeriesListActivity extends BaseActivity {
    private ListView mLv_car_series;
    /**
     * Imported and domestic series from the last response. Both stay null until onSuccess runs,
     * and click positions are mapped onto them.
     */
    private List<VehicleslistInfo> mImportedcarvehicles;
    private List<VehicleslistInfo> mNormalVehiclesList;
    private CarVehicleSeriesListAdapter mSeriesListAdapter;
    private String mCarName;
    /**
     * Non-empty when the screen was opened with a "car_love" extra. It switches the title, is
     * handed to the adapter, and makes a click report the choice back instead of opening the model
     * list.
     */
    private String mSign_carLove;
    private ImageView mIv_empty_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_car_vehicle_series_list);
        Intent intent = getIntent();
        if (intent != null) {
            mCarName = intent.getStringExtra("carName");
            mSign_carLove = intent.getStringExtra("car_love");
        }
        if (!TextUtils.isEmpty(mSign_carLove)) {
            addBackTitleView(this.getString(R.string.VehicleSystem_0406));
        } else {
            addBackTitleView(this.getString(R.string.NewCarInquiry_0028));
        }


        initView();
        initData();
    }

    private void initData() {

        // One request fetches every series for the brand name passed in, and the result arrives in
        // onSuccess as GETVEHICLELIST.
        request(RequestObjectFactory.getVehicleList(mCarName));
    }

    public void initView() {
        mLv_car_series = (ListView) findViewById(R.id.lv_car_vehicle_series);
        mIv_empty_view = (ImageView) findViewById(R.id.iv_empty_view);
        mLv_car_series.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("所点的position:", "position" + position);

                // Row layout as the code reads it: position 0, then domestic items, then one row
                // at domestic size + 1, then imported items. With 3 domestic series, positions 1–3
                // map to domestic indices 0–2, position 4 does nothing, and position 5 maps to
                // imported index 0.
                if (position == 0 || position == (mNormalVehiclesList.size() + 1)) {
                    return;
                } else if (position > 0 && position <= (mNormalVehiclesList.size() + 1)) {
                    VehicleslistInfo vehicleslistInfo_normal = mNormalVehiclesList.get(position - 1);
                    String nor_vehicles = vehicleslistInfo_normal.getVehicles();
                    String nor_type = vehicleslistInfo_normal.getType();
                    //单击车系图片到车型列表传递参数
                    String nor_guidePrice = vehicleslistInfo_normal.getGuidePrice();
                    String nor_id = vehicleslistInfo_normal.getId();
                    vehicleslistInfo_normal.getCarImage();
                    String nor_engine = vehicleslistInfo_normal.getEngine();
                    String nor_car_middleImage = vehicleslistInfo_normal.getCarMiddleImage();
                    Intent intent = new Intent(getApplicationContext(), CarModelsTypeListActivity.class);
                    intent.putExtra("vehicles", nor_vehicles);
                    intent.putExtra("type", nor_type);
                    intent.putExtra("guidePrice", nor_guidePrice);
                    intent.putExtra("seriesId", nor_id);
                    // The middle-size image is the one sent under "carImage".
                    intent.putExtra("carImage", nor_car_middleImage);
                    intent.putExtra("engine", nor_engine);
                    //点击车系名称后返回车系详情页，需要再次点击车型时回到车系详情页
                    if (mSign_carLove != null && !"".equals(mSign_carLove)) {
                        // The series name is stored first and then read back with the saved brand
                        // and logo, so the posted event carries the name that was just chosen.
                        SharedPreferencesUtils.setParam(getApplicationContext(), "new_car_vehicles", nor_vehicles);
                        String car_brandName = (String) SharedPreferencesUtils.getParam(CarVehicleSeriesListActivity.this, "new_car_brands", "");
                        String car_logo = (String) SharedPreferencesUtils.getParam(CarVehicleSeriesListActivity.this, "new_car_logo", "");
                        String newCarName = (String) SharedPreferencesUtils.getParam(CarVehicleSeriesListActivity.this, "new_car_vehicles", "");
                        EventBus.getDefault().post(new CarInfoEvent(car_brandName, newCarName, car_logo));

                        // Closes this screen rather than opening the model list, so the user
                        // returns to the screen that asked for a series.
                        finish();
                    } else {
                        startActivity(intent);
                    }

                } else {
                    // Imported index = position − domestic size − 2, which skips position 0 and
                    // the row after the domestic items. For example, position 6 with 3 domestic
                    // series gives index 1.
                    VehicleslistInfo vehicleslistInfo = mImportedcarvehicles.get(position - mNormalVehiclesList.size() - 2);
                    String vehicles = vehicleslistInfo.getVehicles();
                    String type = vehicleslistInfo.getType();
                    //单击车系图片到车型列表传递参数
                    String guidePrice = vehicleslistInfo.getGuidePrice();
                    String seriesId = vehicleslistInfo.getId();
                    vehicleslistInfo.getCarImage();
                    String engine = vehicleslistInfo.getEngine();
                    String car_middleImage = vehicleslistInfo.getCarMiddleImage();
                    Intent intent = new Intent(getApplicationContext(), CarModelsTypeListActivity.class);
                    intent.putExtra("vehicles", vehicles);
                    intent.putExtra("type", type);
                    intent.putExtra("guidePrice", guidePrice);
                    intent.putExtra("seriesId", seriesId);
                    intent.putExtra("carImage", car_middleImage);
                    intent.putExtra("engine", engine);
                    //点击车系名称后返回车系详情页，需要再次点击车型时回到车系详情页
                    if (mSign_carLove != null && !"".equals(mSign_carLove)) {
                        SharedPreferencesUtils.setParam(getApplicationContext(), "new_car_vehicles", vehicles);
                        String car_brandName = (String) SharedPreferencesUtils.getParam(CarVehicleSeriesListActivity.this, "new_car_brands", "");
                        String car_logo_sign = (String) SharedPreferencesUtils.getParam(CarVehicleSeriesListActivity.this, "new_car_logo", "");
                        String newCarName = (String) SharedPreferencesUtils.getParam(CarVehicleSeriesListActivity.this, "new_car_vehicles", "");
                        EventBus.getDefault().post(new CarInfoEvent(car_brandName, newCarName, car_logo_sign));
                        finish();
                    } else {
                        startActivity(intent);
                    }
                }
            }
        });


    }

    @Override
    protected void onSuccess(int result, Object obj) {
        super.onSuccess(result, obj);
        // 615: vehicle series list response
        if (result == GETVEHICLELIST) {
            VehicleSeriesListInfo obj_info = (VehicleSeriesListInfo) obj;
            if (obj_info != null) {
                mImportedcarvehicles = obj_info.getImportedcarvehicles();
                mNormalVehiclesList = obj_info.getNormalVehiclesList();
                // The empty image is toggled only when both lists are non-null. If either is null,
                // its visibility stays as it was.
                if (mImportedcarvehicles != null && mNormalVehiclesList != null) {
                    if (mImportedcarvehicles.size() == 0 && mNormalVehiclesList.size() == 0) {
                        mIv_empty_view.setVisibility(View.VISIBLE);
                    } else {
                        mIv_empty_view.setVisibility(View.GONE);
                    }
                }
                // The adapter is rebuilt on every response and takes the imported list first, then
                // the domestic list.
                mSeriesListAdapter = new CarVehicleSeriesListAdapter(this, mImportedcarvehicles, mNormalVehiclesList);
                mLv_car_series.setAdapter(mSeriesListAdapter);
                if (mSign_carLove != null && !"".equals(mSign_carLove)) {
                    // The "car_love" value is passed on, and the adapter is told to redraw with
                    // it.
                    mSeriesListAdapter.setCarVehicleSign(mSign_carLove);
                    mSeriesListAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
