/*
 * Drives a four-step cascading vehicle picker, in the order brand, series, model name and model
 * type, and then opens the parts category screen for the chosen type. The screen requests the
 * brand list at start. onSuccess routes each response by request code: it fills that level's
 * dropdown list and sets its item-click handler. Each pick stores the chosen id in a field, saves
 * the display name to shared preferences, blanks the labels of later levels and requests the next
 * level with that id. The query button appears only after a model type is picked, and it forwards
 * that type id and the brand's scwz value.
 */
package com.torviza.seeyou.ui.accessory;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.car.AccessoryAutoParts2Adapter;
import com.torviza.seeyou.adapter.car.AccessoryAutoParts3Adapter;
import com.torviza.seeyou.adapter.car.AccessoryAutoParts4Adapter;
import com.torviza.seeyou.adapter.car.AccessoryAutoPartsAdapter;
import com.torviza.seeyou.been.request.car.CarJyBrandsList;
import com.torviza.seeyou.been.request.car.CarSeriesDetailInfo;
import com.torviza.seeyou.been.request.car.CarSeriesInfo;
import com.torviza.seeyou.been.request.car.CarTypeList;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.SharedPreferencesUtils;

import java.util.List;

/**
 * 汽车配件查询
 */
public class AccessoryAutoPartsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Brand dropdown; onSuccess shows it when brands arrive, and tapping the brand row toggles it.
     */
    private ListView mLv_brand;
    /**
     * Only the brand-row tap reads this, and it recomputes the value from the list's visibility
     * each time.
     */
    private boolean isBrand = false;
    /**
     * Brands from the latest GETBRANDSLIST response; the brand item-click handler reads entries by
     * the clicked position.
     */
    private List<CarJyBrandsList> mbrandList;
    /**
     * Set when a brand is picked; it is the parent id for the series request, both after the pick
     * and when the series row is tapped.
     */
    private String mBrandId;
    private LinearLayout mLl_carModel_type;
    private LinearLayout mLl_carModel;
    /**
     * Set when a series is picked; it is the parent id for the model-name request.
     */
    private String mCarSeriesId;
    private List<CarTypeList> mCarSeriesList;
    private TextView mTv_carSeries;
    private TextView mTv_carBrand;
    private ListView mLv_series;
    private TextView mTv_carModel;
    private ListView mLv_model;
    private List<CarSeriesInfo> mMCarcarModelList;
    private TextView mTv_carModel_type;
    private ListView mLv_model_type;
    /**
     * Set when a model name is picked; it is the parent id for the model-type request.
     */
    private String mCarModelId;
    private List<CarSeriesDetailInfo> mMCarSeriesDetailList;
    /**
     * Taken from the picked brand and forwarded as the "brandUrl" extra. AccessoryClassifyActivity
     * appends that extra to its image address prefix.
     */
    private String mScwz;
    /**
     * Set only by a model-type pick; the query button refuses to navigate while this is empty.
     */
    private String mCarModelTypeId;
    /**
     * Hidden whenever a brand, series or model name is picked, and shown again only after a model
     * type is picked.
     */
    private RelativeLayout mRl_query_parts;
    private Button mBtn_query_parts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.AutoPartsQuery_0409));
        // The layout must be added before initView, because findViewById can only find views that
        // are already in the content.
        addContentView(R.layout.activity_query_car_parts);
        initView();
        initData();
    }

    public void initView() {
        mTv_carBrand = (TextView) findViewById(R.id.tv_carBrand);
        LinearLayout mLl_carBrand = (LinearLayout) findViewById(R.id.ll_carBrand);
        mLv_brand = (ListView) findViewById(R.id.lv_brand);
        LinearLayout mLl_carSeries = (LinearLayout) findViewById(R.id.ll_carSeries);
        mTv_carSeries = (TextView) findViewById(R.id.tv_carSeries);
        mLv_series = (ListView) findViewById(R.id.lv_series);
        mLl_carModel = (LinearLayout) findViewById(R.id.ll_carModel);
        mTv_carModel = (TextView) findViewById(R.id.tv_carModel);
        mLv_model = (ListView) findViewById(R.id.lv_model);
        mLl_carModel_type = (LinearLayout) findViewById(R.id.ll_carModel_type);
        mTv_carModel_type = (TextView) findViewById(R.id.tv_carModel_type);
        mLv_model_type = (ListView) findViewById(R.id.lv_model_type);
        /**
         * 车辆搜索按钮
         */
        mRl_query_parts = (RelativeLayout) findViewById(R.id.rl_query_parts);
        mBtn_query_parts = (Button) findViewById(R.id.btn_query_parts);

        mLl_carBrand.setOnClickListener(this);
        mLl_carSeries.setOnClickListener(this);
        mLl_carModel.setOnClickListener(this);
        mLl_carModel_type.setOnClickListener(this);
        mBtn_query_parts.setOnClickListener(this);
    }

    private void initData() {
        // The response returns through onSuccess under GETBRANDSLIST, which fills and shows the
        // brand list.
        request(RequestObjectFactory.getBrandsList());
    }

    @Override
    protected void onSuccess(int mRequestCode, Object object) {
        super.onSuccess(mRequestCode, object);
        // Each branch casts the response to its level's list type, keeps it in a field and builds
        // a new adapter and click handler. A repeated request for the same level therefore
        // replaces the earlier list.
        if (mRequestCode == GETBRANDSLIST) { //品牌
            //设置品牌的listView可见
            mLv_brand.setVisibility(View.VISIBLE);
            mbrandList = (List<CarJyBrandsList>) object;
            AccessoryAutoPartsAdapter adapter = new AccessoryAutoPartsAdapter(this, mbrandList);
            mLv_brand.setAdapter(adapter);
            //选择品牌条目
            mLv_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Null or empty lists are ignored. The clicked position comes from the same
                    // list that backs the adapter, so it is within range.
                    if (mbrandList != null) {
                        if (mbrandList.size() > 0) {
                            String ppmc = mbrandList.get(position).getPpmc();
                            // Persists the brand name under "car_Ppmc". The later levels use the
                            // keys car_Cxmc, car_zbmc and car_clzlmc in the same way.
                            SharedPreferencesUtils.setParam(getApplicationContext(), "car_Ppmc", ppmc);
                            mScwz = mbrandList.get(position).getScwz();
                            mBrandId = mbrandList.get(position).getPpid();
                            mTv_carBrand.setText(ppmc);

                            // A new brand makes the earlier series, model and type choices stale,
                            // so their labels are cleared.
                            mTv_carSeries.setText("");
                            mTv_carModel.setText("");
                            mTv_carModel_type.setText("");

                            //隐藏车系查询按钮
                            mRl_query_parts.setVisibility(View.GONE);

                            //设置下拉的listView隐藏
                            mLv_brand.setVisibility(View.GONE);
                            // Only the series row stays reachable until a series is picked. The
                            // series pick shows the model row again, and the model pick shows the
                            // type row.
                            mLl_carModel.setVisibility(View.GONE);
                            mLl_carModel_type.setVisibility(View.GONE);
                            // 请求车系数据
                            request(RequestObjectFactory.getModelsList(mBrandId));
                        }
                    }
                }
            });
        } else if (mRequestCode == GETMODELSLIST) { //车系
            //设置车系的listView可见
            mLv_series.setVisibility(View.VISIBLE);
            mCarSeriesList = (List<CarTypeList>) object;
            AccessoryAutoParts2Adapter adapter = new AccessoryAutoParts2Adapter(this, mCarSeriesList);
            mLv_series.setAdapter(adapter);
            mLv_series.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mCarSeriesList != null) {
                        if (mCarSeriesList.size() > 0) {
                            // The series id feeds getTypeList. The response arrives as GETTYPELIST
                            // and fills the model-name list.
                            mCarSeriesId = mCarSeriesList.get(position).getId();
                            String cxmc = mCarSeriesList.get(position).getCxmc();
                            SharedPreferencesUtils.setParam(getApplicationContext(), "car_Cxmc", cxmc);
                            mTv_carSeries.setText(cxmc);
                            mTv_carModel.setText("");
                            mTv_carModel_type.setText("");
                            // The model row opens up now, but the type row stays hidden until a
                            // model name is chosen.
                            mLl_carModel.setVisibility(View.VISIBLE);
                            mLl_carModel_type.setVisibility(View.GONE);
                            //设置查询车型分类按钮不显示
                            mRl_query_parts.setVisibility(View.GONE);
                            //隐藏下拉listView
                            mLv_series.setVisibility(View.GONE);
                            request(RequestObjectFactory.getTypeList(mCarSeriesId));
                        }
                    }
                }
            });
        } else if (mRequestCode == GETTYPELIST) { //车名
            //设置车名的listView可见
            mLv_model.setVisibility(View.VISIBLE);
            mMCarcarModelList = (List<CarSeriesInfo>) object;
            AccessoryAutoParts3Adapter adapter = new AccessoryAutoParts3Adapter(this, mMCarcarModelList);
            mLv_model.setAdapter(adapter);
            mLv_model.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mMCarcarModelList != null) {
                        if (mMCarcarModelList.size() > 0) {

                            // Model entries expose zbmc and id as fields rather than through
                            // getters.
                            String zbmc = mMCarcarModelList.get(position).zbmc;

                            SharedPreferencesUtils.setParam(getApplicationContext(), "car_zbmc", zbmc);

                            mCarModelId = mMCarcarModelList.get(position).id;
                            mTv_carModel.setText(zbmc);
                            mTv_carModel_type.setText("");
                            //隐藏下拉listView
                            mLv_model.setVisibility(View.GONE);
                            mLl_carModel.setVisibility(View.VISIBLE);
                            // Both rows stay visible, so the user can reopen either dropdown by
                            // tapping its row.
                            mLl_carModel_type.setVisibility(View.VISIBLE);

                            //设置查询车型分类按钮不显示
                            mRl_query_parts.setVisibility(View.GONE);

                            // The result arrives as GETTYPEDETAILLIST and fills the model-type
                            // list.
                            request(RequestObjectFactory.getTypeDetailList(mCarModelId));
                        }
                    }
                }
            });
        } else if (mRequestCode == GETTYPEDETAILLIST) { //二级分类
            //设置车辆种类的listView可见
            mLv_model_type.setVisibility(View.VISIBLE);
            mMCarSeriesDetailList = (List<CarSeriesDetailInfo>) object;
            AccessoryAutoParts4Adapter adapter = new AccessoryAutoParts4Adapter(this, mMCarSeriesDetailList);
            mLv_model_type.setAdapter(adapter);
            mLv_model_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mMCarSeriesDetailList != null) {
                        if (mMCarSeriesDetailList.size() > 0) {
                            String clzlmc = mMCarSeriesDetailList.get(position).clzlmc;
                            SharedPreferencesUtils.setParam(getApplicationContext(), "car_clzlmc", clzlmc);

                            // This is the last level: the stored id is what the query button
                            // checks and sends, and no further request follows.
                            mCarModelTypeId = mMCarSeriesDetailList.get(position).id;
                            mTv_carModel_type.setText(clzlmc);
                            //隐藏下拉listView
                            mLv_model_type.setVisibility(View.GONE);

                            //设置查询车型分类按钮显示
                            mRl_query_parts.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the series, model or type row does not reuse any cached list. It requests that
        // level again with the currently stored parent id, and onSuccess then shows the refreshed
        // dropdown.
        switch (v.getId()) {
            case R.id.ll_carBrand: //点击显示或隐藏品牌列表
                // The flag follows the list's current visibility, so each tap shows a hidden list
                // and hides a shown one.
                isBrand = mLv_brand.getVisibility() != View.VISIBLE;
                if (isBrand) {
                    mLv_brand.setVisibility(View.VISIBLE);
                } else {
                    mLv_brand.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_carSeries: //点击加载车系
                request(RequestObjectFactory.getModelsList(mBrandId));
                break;
            case R.id.ll_carModel: //点击加载车名
                request(RequestObjectFactory.getTypeList(mCarSeriesId));
                break;
            case R.id.ll_carModel_type: //点击加载二级分类
                request(RequestObjectFactory.getTypeDetailList(mCarModelId));
                break;
            case R.id.btn_query_parts: //查询车辆的二级分类
                // A toast is shown and the user stays on this screen until a model type has been
                // picked.
                if (TextUtils.isEmpty(mCarModelTypeId)) {
                    Toast.makeText(this, "请选择要查询的车辆种类", Toast.LENGTH_SHORT).show();
                } else {
                    // For example, after a model type with id "T1" is picked, the target receives
                    // speciesId "T1" and the picked brand's scwz value as brandUrl.
                    Intent intent = new Intent(this, AccessoryClassifyActivity.class);
                    intent.putExtra("speciesId", mCarModelTypeId);
                    intent.putExtra("brandUrl", mScwz);
                    startActivity(intent);
                }
                break;
        }
    }
}
