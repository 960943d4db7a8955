/*
 * Collects car filter choices and passes them to CarVehicle2SeriesListActivity: a price range from
 * a two-thumb seek bar, plus multi-choice grids for level, displacement, fuel form and seats. The
 * grid options come from one query-option request, and its reply builds a CarLeveListAdapter for
 * each grid. A tap on a grid hands the position to that grid's adapter, which holds the selection
 * state. The seek-bar callback keeps min_Low and man_high as whole-number strings and updates the
 * price label. The query button turns each adapter's checked values into a comma-joined string,
 * and the reset button restores the 0 to 100 range and resets every grid.
 */
package com.torviza.seeyou.ui.car;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.car.newcar.CarLeveListAdapter;
import com.torviza.seeyou.been.newCar.CarScreenInfo;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.car.newcar.CarVehicle2SeriesListActivity;
import com.torviza.seeyou.view.GridViewForScrollView;
import com.torviza.seeyou.view.SeekBarPressure;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 汽车条件筛选界面
 */
public class CarConditionScreenActivity extends BaseActivity implements SeekBarPressure.OnSeekBarChangeListener, View.OnClickListener
{

    /** 价格文本 */
    private TextView mTv_price;
    /** 滑动条 */
    private SeekBarPressure mSeek_bar;


    /** gridView集合 */
    private GridViewForScrollView mGv_levelList, mGv_displacementList, mGv_seat, mGv_energy;

    private List<String> mLevelList;
    private List<String> mDisplacementList;
    private List<String> mSeatList;
    private List<String> mFuelFormList1;
    private CarLeveListAdapter mCarLeveListAdapter;
    private CarLeveListAdapter mDisplacementAdapter;
    private CarLeveListAdapter mDisplacement;
    private CarLeveListAdapter mFuelFormListAdapter;
    private CarLeveListAdapter mSeatListAdapter;
    private CarLeveListAdapter mFuelFormList;
    /**
     * Comma-joined selections, rebuilt on each query; null means nothing was checked in that grid,
     * and null is passed on as the extra in that case.
     */
    private String mLeveList = null;
    private String mDisplacements = null;
    private String mFuelForm = null;
    private String mSeat = null;
    /**
     * Price bounds kept as strings, starting at the full range 0 to 100; the query intent sends
     * them as they are, and reset puts these defaults back.
     */
    public String min_Low = "0";
    public String man_high = "100";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.ConditionalCarSelection_0053));
        addContentView(R.layout.activity_car_condition_screen);
        initView();

        // The four grid adapters exist only after this reply arrives, which is why the query and
        // reset paths check each adapter for null.
        request(RequestObjectFactory.getQueryOption());
    }

    public void initView()
    {
        // 价格文本
        mTv_price = (TextView) findViewById(R.id.tv_price);
        mSeek_bar = (SeekBarPressure) findViewById(R.id.seek_bar);
        /** 车型数据 */
        mGv_levelList = (GridViewForScrollView) findViewById(R.id.gv_levelList);
        /** 排量 */
        mGv_displacementList = (GridViewForScrollView) findViewById(R.id.gv_displacementList);
        /** 座位数 */
        mGv_seat = (GridViewForScrollView) findViewById(R.id.gv_seat);

        mGv_energy = (GridViewForScrollView) findViewById(R.id.gv_energy);
        /** 查询*/
        Button btn_query = (Button) findViewById(R.id.btn_query);
        /** 重置*/
        Button btn_Reset = (Button) findViewById(R.id.btn_Reset);
        btn_Reset.setOnClickListener(this);
        btn_query.setOnClickListener(this);
        mSeek_bar.setOnSeekBarChangeListener(this);


        // 车辆类型
        mGv_levelList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Selection state lives in the adapter rather than in this activity; the query
                // button reads it back through getCheckStringHashMap.
                mCarLeveListAdapter.changeState(position);

            }
        });
        // 排量
        mGv_displacementList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                mDisplacementAdapter.changeState(position);
            }
        });
        // 座位
        mGv_seat.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                mSeatListAdapter.changeState(position);
            }
        });
        // 燃料
        mGv_energy.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                mFuelFormListAdapter.changeState(position);
            }
        });
    }

    @Override
    protected void onSuccess(int requestId, Object content)
    {
        super.onSuccess(requestId, content);
        if (requestId == GETQUERYOPTION)
        {
            CarScreenInfo mCarInfo = (CarScreenInfo) content;

            if (mCarInfo != null)
            {
                mLevelList = mCarInfo.getLevelList();
                // The four adapters are built the same way, each from its own option list in the
                // reply, and each is attached to its own grid.
                mCarLeveListAdapter = new CarLeveListAdapter(this, mLevelList, true);
                mGv_levelList.setAdapter(mCarLeveListAdapter);

                mDisplacementList = mCarInfo.getDisplacementList();
                mDisplacementAdapter = new CarLeveListAdapter(this, mDisplacementList, true);
                mGv_displacementList.setAdapter(mDisplacementAdapter);

                mFuelFormList1 = mCarInfo.getFuelFormList();
                mFuelFormListAdapter = new CarLeveListAdapter(this, mFuelFormList1, true);
                mGv_energy.setAdapter(mFuelFormListAdapter);

                mSeatList = mCarInfo.getSeatList();
                mSeatListAdapter = new CarLeveListAdapter(this, mSeatList, true);
                mGv_seat.setAdapter(mSeatListAdapter);

            }
        }
    }

    @Override
    public void onProgressChanged(SeekBarPressure seekBarPressure, double minPrice, double maxPrice)
    {
        // The casts truncate, so a thumb at 23.8 gives 23; the strings stored here are exactly
        // what the query sends.
        int minPice = (int) minPrice;
        min_Low = "" + minPice;
        int maxPice = (int) maxPrice;
        man_high = "" + maxPice;

        // Label cases: a maximum of 100 or of 0 shows only the minimum with one suffix string;
        // equal bounds show a single value followed by 万; otherwise both bounds are shown, so min
        // 10 and max 30 gives 10, the first suffix, a dash, 30 and the second suffix.
        if (maxPice == 100)
        {
            mTv_price.setText(minPice + getString(R.string.Morethantenthousand_0069));
        }
        else if (maxPrice == 0)
        {
            mTv_price.setText(minPice + getString(R.string.Morethantenthousand_0069));
        }
        else if (minPrice == maxPrice)
        {
            mTv_price.setText(minPice + "万");
        }
        else
        {
            mTv_price.setText(minPice + getString(R.string.Morethantenthousand_0069) + "—" + maxPice
                                      + getString(R.string.Tenthousandbelow_0624));
        }
    }

    /**
     * The start and end of a drag need no handling here; state changes only through
     * onProgressChanged.
     */
    @Override
    public void onProgressAfter()
    {
    }

    @Override
    public void onProgressBefore()
    {
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        // 查询
            case R.id.btn_query:
                // 每次查询都按当前选择重新拼接条件
                mLeveList = null;
                mDisplacements = null;
                mFuelForm = null;
                mSeat = null;
                // Each of the four blocks reads one adapter's map of checked positions to values
                // and joins the values with commas. For example, checked values SUV and MPV build
                // "SUV,MPV,", and the trailing comma is removed to give "SUV,MPV". The values
                // follow the map's iteration order.
                HashMap<Integer, String> CheckStringHashMap = mCarLeveListAdapter != null ? mCarLeveListAdapter.getCheckStringHashMap() : null;
                if (CheckStringHashMap != null)
                {
                    StringBuilder mList = new StringBuilder();
                    for (Map.Entry<Integer, String> entry : CheckStringHashMap.entrySet())
                    {
                        mList.append(entry.getValue() + ",");
                    }
                    // An empty builder means nothing was checked, so the field stays null rather
                    // than becoming an empty string.
                    if (mList.length() != 0)
                    {
                        if (mList.length() > 0)
                        {
                            mLeveList = mList.deleteCharAt(mList.length() - 1).toString();
                            Log.e("车型：", "车型：" + mLeveList);
                        }
                    }
                }

                HashMap<Integer, String> CheckStringHashMap2 = mDisplacementAdapter != null ? mDisplacementAdapter.getCheckStringHashMap() : null;
                if (CheckStringHashMap2 != null)
                {
                    StringBuilder mList = new StringBuilder();
                    for (Map.Entry<Integer, String> entry : CheckStringHashMap2.entrySet())
                    {
                        mList.append(entry.getValue() + ",");
                    }
                    if (mList.length() != 0)
                    {
                        if (mList.length() > 0)
                        {
                            mDisplacements = mList.deleteCharAt(mList.length() - 1).toString();
                            Log.e("排量：", "排量：" + mDisplacements);
                        }
                    }
                }
                HashMap<Integer, String> CheckStringHashMap3 = mFuelFormListAdapter != null ? mFuelFormListAdapter.getCheckStringHashMap() : null;
                if (CheckStringHashMap3 != null)
                {
                    StringBuilder mList = new StringBuilder();
                    for (Map.Entry<Integer, String> entry : CheckStringHashMap3.entrySet())
                    {
                        mList.append(entry.getValue() + ",");
                    }
                    if (mList.length() != 0)
                    {
                        if (mList.length() > 0)
                        {
                            mFuelForm = mList.deleteCharAt(mList.length() - 1).toString();
                            Log.e("使用燃料：", "使用燃料：" + mFuelForm);
                        }
                    }
                }
                HashMap<Integer, String> CheckStringHashMap4 = mSeatListAdapter != null ? mSeatListAdapter.getCheckStringHashMap() : null;
                if (CheckStringHashMap4 != null)
                {
                    StringBuilder mList = new StringBuilder();
                    for (Map.Entry<Integer, String> entry : CheckStringHashMap4.entrySet())
                    {
                        mList.append(entry.getValue() + ",");
                    }
                    if (mList.length() != 0)
                    {
                        if (mList.length() > 0)
                        {
                            mSeat = mList.deleteCharAt(mList.length() - 1).toString();
                            Log.e("车座：", "车座：" + mSeat);
                        }
                    }
                    Log.e("车座：", "车座：" + mList);
                }
                // Unset filters travel as null extras, while the price bounds always carry a
                // value: either the defaults or the last seek-bar position.
                Intent mIntent = new Intent(CarConditionScreenActivity.this, CarVehicle2SeriesListActivity.class);
                mIntent.putExtra("LeveListBuffer", mLeveList);
                mIntent.putExtra("displacement", mDisplacements);
                mIntent.putExtra("fuelFormList", mFuelForm);
                mIntent.putExtra("seatList", mSeat);
                mIntent.putExtra("min_Low", min_Low);
                mIntent.putExtra("man_high", man_high);
                startActivity(mIntent);
                break;
            case R.id.btn_Reset:

                // Reset restores the same defaults the fields start with and moves both thumbs to
                // the ends of the range.
                min_Low = "0";
                man_high = "100";

                // The label takes the same shape onProgressChanged gives it when the maximum is at
                // 100.
                mTv_price.setText(0 + getString(R.string.Morethantenthousand_0069));

                mSeek_bar.setProgressLow(0);
                mSeek_bar.setProgressHigh(100);

                // Adapters are still null before the option reply, so only the ones that exist
                // have their selections reset.
                if (mCarLeveListAdapter != null)
                {
                    mCarLeveListAdapter.changeNullState();
                }
                if (mDisplacementAdapter != null)
                {
                    mDisplacementAdapter.changeNullState();
                }

                if (mFuelFormListAdapter != null)
                {
                    mFuelFormListAdapter.changeNullState();
                }
                if (mSeatListAdapter != null)
                {
                    mSeatListAdapter.changeNullState();
                }
                break;
        }
    }

}
