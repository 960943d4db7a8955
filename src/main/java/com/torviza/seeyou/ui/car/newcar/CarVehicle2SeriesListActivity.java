/*
 * Shows a paged list of car series that match the filters passed in by the launching screen, and
 * opens the model-type list for a tapped series. onCreate reads the filter extras and calls
 * initView and initData, and initData sends the first page request. Pull-down and pull-up gestures
 * send further requests through the same query. They set pageNO and hasLoadMore, which onSuccess
 * reads to decide whether to build the adapter, replace its rows or append to them. Item clicks
 * index into mVehicleLists, so that list must match the rows on screen.
 */
package com.torviza.seeyou.ui.car.newcar;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.car.newcar.CarVehicle2SeriesListAdapter;
import com.torviza.seeyou.been.newCar.CarVehicleList;
import com.torviza.seeyou.been.newCar.CarVehiclesInfo;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.RefreshToListUtils;

import java.util.ArrayList;
import java.util.List;

public class CarVehicle2SeriesListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private CarVehicle2SeriesListAdapter mSeriesListAdapter;
    private PullToRefreshListView mLv_car_series;
    private List<CarVehicleList> mVehicleLists;
    /**
     * Filter values come unchanged from the launching screen and go into every query. mMin_low
     * must parse as a float, and so must mMan_high unless it equals "100".
     */
    private String mLeveListBuffer;
    private String mDisplacement;
    private String mFuelFormList;
    private String mSeatList;
    private String mMin_low;
    private String mMan_high;
    private ImageView mShow_empty;

    /**
     * Page cursor: it is reset to 1 on pull-down and incremented before each pull-up request.
     * pageNum is the fixed page size sent with it.
     */
    private int pageNO = 1;
    private int pageNum = 10;
    /**
     * hasLoadMore records which gesture sent the latest request, so onSuccess knows whether to
     * replace or append. isFristLoad means no adapter has been built yet.
     */
    private boolean hasLoadMore = false;
    private boolean isFristLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView("筛选车系列表");
        addContentView(R.layout.activity_car_vehicle2_series_list);
        Intent intent = getIntent();
        if (intent != null) {
            mLeveListBuffer = intent.getExtras().getString("LeveListBuffer");
            mDisplacement = intent.getExtras().getString("displacement");
            mFuelFormList = intent.getExtras().getString("fuelFormList");
            mSeatList = intent.getExtras().getString("seatList");
            mMin_low = intent.getExtras().getString("min_Low");
            mMan_high = intent.getExtras().getString("man_high");

            Log.e("传递的结果", "levelistbuffer:" + mLeveListBuffer + '\n'
                    + "displacement:" + mDisplacement + '\n' +
                    "fuelFormList:" + mFuelFormList + '\n' +
                    "seatlist:" + mSeatList + '\n' +
                    "min_low:" + mMin_low + '\n' +
                    "man_high:" + mMan_high);
        }
        initView();
        initData();
    }

    private void initData() {
        // A maximum of "100" is sent as 0 rather than 100. For example, min "20" with max "100"
        // queries (20.0, 0), while max "50" is sent as 50.0.
        if ("100".equals(mMan_high)) {
            request(RequestObjectFactory.getQueryVehicleList(Float.valueOf(mMin_low), 0, mLeveListBuffer, mDisplacement, mSeatList, mFuelFormList, pageNO, pageNum));
        } else {
            request(RequestObjectFactory.getQueryVehicleList(Float.valueOf(mMin_low), Float.valueOf(mMan_high), mLeveListBuffer, mDisplacement, mSeatList, mFuelFormList, pageNO, pageNum));

        }

    }

    public void initView() {
        mLv_car_series = (PullToRefreshListView) findViewById(R.id.lv_car_vehicle2);
        mShow_empty = (ImageView) findViewById(R.id.show_empty);
        mLv_car_series.setOnItemClickListener(this);
        initRefresh();
    }

    private void initRefresh() {
        RefreshToListUtils.setRefreshLoadingLayoutProxy(mLv_car_series);

        mLv_car_series.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            // Set once when the listener is created, then recomputed on every pull so the header
            // shows a fresh last-updated label.
            String label = RefreshData();

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                label = RefreshData();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pull-down restarts at the first page, and the hasLoadMore=false that follows
                // makes onSuccess replace the rows.
                pageNO = 1;
                if ("100".equals(mMan_high)) {
                    request(RequestObjectFactory.getQueryVehicleList(Float.valueOf(mMin_low), 0, mLeveListBuffer, mDisplacement, mSeatList, mFuelFormList, pageNO, pageNum));
                } else {
                    request(RequestObjectFactory.getQueryVehicleList(Float.valueOf(mMin_low), Float.valueOf(mMan_high), mLeveListBuffer, mDisplacement, mSeatList, mFuelFormList, pageNO, pageNum));
                }
                hasLoadMore = false;

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                label = RefreshData();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pull-up asks for the next page: if pages 1 and 2 are loaded, pageNO becomes 3.
                // hasLoadMore=true then makes onSuccess append the result.
                pageNO++;
                if ("100".equals(mMan_high)) {
                    request(RequestObjectFactory.getQueryVehicleList(Float.valueOf(mMin_low), 0, mLeveListBuffer, mDisplacement, mSeatList, mFuelFormList, pageNO, pageNum));
                } else {
                    request(RequestObjectFactory.getQueryVehicleList(Float.valueOf(mMin_low), Float.valueOf(mMan_high), mLeveListBuffer, mDisplacement, mSeatList, mFuelFormList, pageNO, pageNum));
                }

                hasLoadMore = true;

            }
        });
    }

    @Override
    protected void onSuccess(int result, Object obj) {
        super.onSuccess(result, obj);
        // 620: vehicle query list response
        if (result == GETQUERYVEHICLELIST) {
            // The first response builds the adapter. isFristLoad is cleared only when a non-null
            // body arrives, so after a null first response the next response builds it instead.
            if (isFristLoad) {
                // Every branch stops the refresh indicator before it looks at the body, even when
                // the body is null.
                mLv_car_series.onRefreshComplete();
                CarVehiclesInfo vehiclesInfo = (CarVehiclesInfo) obj;
                if (vehiclesInfo != null) {

                    mVehicleLists = vehiclesInfo.getList();
                    // The empty-state image shows for a null or empty list. The adapter is still
                    // set so that later refreshes have one to update.
                    if (mVehicleLists == null || mVehicleLists.size() == 0) {
                        mShow_empty.setVisibility(View.VISIBLE);
                    } else {
                        mShow_empty.setVisibility(View.GONE);

                    }

                    mSeriesListAdapter = new CarVehicle2SeriesListAdapter(this, mVehicleLists);
                    mLv_car_series.getRefreshableView().setAdapter(mSeriesListAdapter);

                    isFristLoad = false;
                }
            } else {
                if (!hasLoadMore) {
                    mLv_car_series.onRefreshComplete();
                    CarVehiclesInfo vehiclesInfo = (CarVehiclesInfo) obj;

                    if (vehiclesInfo != null) {
                        mVehicleLists = vehiclesInfo.getList();
                        // A pull-down result replaces both the shown rows and mVehicleLists, which
                        // item clicks index into.
                        mSeriesListAdapter.notifyDataSetChanged((ArrayList<CarVehicleList>) mVehicleLists);
                    }
                } else {
                    mLv_car_series.onRefreshComplete();
                    CarVehiclesInfo vehiclesInfo = (CarVehiclesInfo) obj;
                    if (vehiclesInfo != null) {
                        List<CarVehicleList> moreData = vehiclesInfo.getList();
                        // A pull-up result is appended to the adapter's existing rows.
                        mSeriesListAdapter.addAndNotify((ArrayList<CarVehicleList>) moreData);
                    }

                }
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mVehicleLists == null || mVehicleLists.size() == 0) {
            return;
        } else {
            // Positions are shifted by one: the code treats position 1 as the first element, so
            // tapping position 3 opens mVehicleLists index 2.
            CarVehicleList carVehicleList = mVehicleLists.get(position - 1);
            if (carVehicleList != null) {
                // Series fields go to the model-type list under the same extra keys that the brand
                // series screen uses.
                Intent intent = new Intent(getApplicationContext(), CarModelsTypeListActivity.class);
                intent.putExtra("vehicles", carVehicleList.getVehicles());
                intent.putExtra("type", carVehicleList.getType());
                //单击车系图片到车型列表传递参数
                intent.putExtra("guidePrice", carVehicleList.getGuidePrice());
                intent.putExtra("seriesId", carVehicleList.getId());
                intent.putExtra("carImage", carVehicleList.getCarMiddleImage());
                intent.putExtra("engine", carVehicleList.getEngine());
                startActivity(intent);
            }
        }

    }
}
