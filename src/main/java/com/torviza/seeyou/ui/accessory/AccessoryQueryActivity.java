/*
 * Walks the user through four levels of vehicle choice and then starts AccessoryClassifyActivity
 * for the chosen vehicle. Each level is fetched by a request whose result comes back to onSuccess
 * under its own code. The brand response fills a letter-indexed ListView. Tapping a brand requests
 * models for car_model. Selecting a model requests entries for car_series, and selecting one of
 * those requests entries for car_series_detail. Selecting a detail entry sets speciesId, which the
 * search button requires. Each pick also writes its display name to shared preferences under its
 * own key.
 */
package com.torviza.seeyou.ui.accessory;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.car.AccessoryAutoPartsAdapter;
import com.torviza.seeyou.adapter.car.CarBrandsForSpinnerAdapter;
import com.torviza.seeyou.adapter.car.CarSeriesDetailForSpinnerAdapter;
import com.torviza.seeyou.adapter.car.CarSeriesForSpinnerAdapter;
import com.torviza.seeyou.adapter.car.CarTypeForSpinnerAdapter;
import com.torviza.seeyou.been.request.car.CarJyBrandsList;
import com.torviza.seeyou.been.request.car.CarSeriesDetailInfo;
import com.torviza.seeyou.been.request.car.CarSeriesInfo;
import com.torviza.seeyou.been.request.car.CarTypeList;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.SharedPreferencesUtils;
import com.torviza.seeyou.view.SideBar;
import com.torviza.seeyou.view.wheel.widget.CircularImage;

import java.util.List;

public class AccessoryQueryActivity extends BaseActivity implements View.OnClickListener{
    private CarSeriesForSpinnerAdapter mCarSeriesAdapter;
    private CarSeriesDetailForSpinnerAdapter mCarSeriesDetailAdapter;
    private CarTypeForSpinnerAdapter mCarTypeAdapter;
    private CarBrandsForSpinnerAdapter mBrandAdapter;
    /**
     * Each list backs one picker and is replaced whole when its response arrives. The listeners
     * use the selected position directly as an index into these lists.
     */
    private List<CarSeriesInfo> mCarSeriesList;
    private List<CarSeriesDetailInfo> mCarSeriesDetailList;
    private List<CarTypeList> mCarTypeList;
    private List<CarJyBrandsList> mbrandList;
    private Spinner car_brand,car_model,car_series,car_series_detail;
    private Button btn_search;
    private AccessoryAutoPartsAdapter mAutoPartsAdapter;
    private ImageView mIv_open;
    private ListView mLv_car_brand;
    private TextView mTv_carBrand;
    private RelativeLayout mRl_list_sidebar;
    private LinearLayout mLl_carBrand;
    private RelativeLayout mRl_hadow;
    private String mCarBrandName;
    /**
     * Assigned only when a brand row is tapped, from that brand's scwz value, and forwarded to the
     * next screen as brandUrl.
     */
    private String mBrandUrl;
    /**
     * Id of the last selected car_series_detail entry; empty means no entry has been picked yet,
     * which blocks the search.
     */
    private String speciesId;
    private CircularImage mHeadler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.AutoPartsQuery_0409));
        addContentView(R.layout.activity_car_accessory);
        initView();
        initNetData();
    }

    /**
     * Only this first request shows the loading dialog, while onSuccess dismisses it for every
     * response code.
     */
    private void initNetData() {
        if(mLoadAnimationDialog!=null){
            mLoadAnimationDialog.show();
        }
        request(RequestObjectFactory.getBrandsList());
    }

    public void initView() {
        car_brand= (Spinner) findViewById(R.id.car_brand);
        car_model= (Spinner) findViewById(R.id.car_model);
        car_series= (Spinner) findViewById(R.id.car_series);
        car_series_detail= (Spinner) findViewById(R.id.car_series_detail);
        btn_search= (Button) findViewById(R.id.btn_search);
        mIv_open = (ImageView) findViewById(R.id.iv_open);
        //车品牌列表
        mLv_car_brand = (ListView) findViewById(R.id.lv_car_brand);
        mTv_carBrand = (TextView) findViewById(R.id.tv_carBrand);
        mRl_list_sidebar = (RelativeLayout) findViewById(R.id.rl_list_sidebar);
        mLl_carBrand = (LinearLayout) findViewById(R.id.ll_carBrand);
        mRl_hadow = (RelativeLayout) findViewById(R.id.rl_hadow);
        mHeadler = (CircularImage) findViewById(R.id.headler);
        TextView dialog = (TextView) findViewById(R.id.dialog_center);
        SideBar sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setTextView(dialog);

        mLl_carBrand.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        mRl_hadow.setOnClickListener(this);

        //字母列表
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                    // The first char of the touched letter is mapped to the first row of that
                    // section; -1 means no brand falls under it, so the list stays put.
                    // mAutoPartsAdapter exists only once the brand response has been handled.
                    int sectionForPosition = mAutoPartsAdapter.getPositionForSection(s.charAt(0));
                    if (sectionForPosition != -1) {
                        mLv_car_brand.setSelection(sectionForPosition);
                    }
            }
        });

        //选择车品牌
        mLv_car_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes mbrandList directly, so the adapter must show rows in
                // the same order as that list.
                if(mbrandList!=null && mbrandList.size()>0){
                    CarJyBrandsList brandsList = mbrandList.get(position);
                    if(brandsList!=null){
                        mCarBrandName = brandsList.getPpmc();
                        mBrandUrl = brandsList.getScwz();
                        mTv_carBrand.setText(mCarBrandName);
                        ImageUtils.displayImage(AccessoryQueryActivity.this,"http://photos.example/jydataweb/showPhoto.do?photoUrl="+brandsList.getScwz(),mHeadler,
                                R.drawable.user_default_image,R.drawable.user_default_image);
                        mRl_list_sidebar.setVisibility(View.GONE);
                        mRl_hadow.setVisibility(View.GONE);
                        // Every level saves its own key (car_Ppmc, car_Cxmc, car_zbmc,
                        // car_clzlmc), so preferences hold the latest name chosen at each level.
                        SharedPreferencesUtils.setParam(getApplicationContext(),"car_Ppmc",mCarBrandName);
                        // Keyed by the brand's ppid; the answer arrives as GETMODELSLIST and
                        // refills car_model.
                        request(RequestObjectFactory.getModelsList(brandsList.getPpid()));
                    }
                }
            }
        });

        /**
         * 当车型列表被选中的时候
         * */
        car_model.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen model's id drives getTypeList, whose GETTYPELIST answer refills
                // car_series, so each selection here cascades one level down.
                if (mCarTypeList !=null) {
                    CarTypeList carTypeList = mCarTypeList.get(position);
                    if(carTypeList!=null){
                        String cxmc = carTypeList.getCxmc();
                        Log.e("车系","车系是："+cxmc);
                        SharedPreferencesUtils.setParam(getApplicationContext(),"car_Cxmc",cxmc);
                        request(RequestObjectFactory.getTypeList(carTypeList.getId()));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /**
         * 车系选择，发送型号id请求获取车型数据
         */
        car_series.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected entry's id drives getTypeDetailList, answered as GETTYPEDETAILLIST,
                // which refills car_series_detail.
                if (mCarSeriesList != null) {
                    CarSeriesInfo info = mCarSeriesList.get(position);
                    if(info!=null){
                        String zbmc = info.zbmc;
                        SharedPreferencesUtils.setParam(getApplicationContext(),"car_zbmc",zbmc);
                        request(RequestObjectFactory.getTypeDetailList(mCarSeriesList.get(position).id));
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /**
         * 车型选择
         */
        car_series_detail.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (mCarSeriesDetailList != null) {
                    CarSeriesDetailInfo info = mCarSeriesDetailList.get(position);
                    if(info!=null){
                        String clzlmc = info.clzlmc;
                        SharedPreferencesUtils.setParam(getApplicationContext(),"car_clzlmc",clzlmc);
                        // This is the end of the chain; nothing is requested here, the id is only
                        // kept for the search button.
                        speciesId = mCarSeriesDetailList.get(position).id;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    protected void onSuccess(int what, Object object) {
        // Runs for every response code, matching the single show in initNetData.
        if(mLoadAnimationDialog!=null){
            mLoadAnimationDialog.dismiss();
        }
        if(what == GETBRANDSLIST){//品牌
            // The first brand is shown in the header as a default, but models are requested only
            // after a row tap, so the spinners stay empty until then.
            mRl_list_sidebar.setVisibility(View.VISIBLE);
            mbrandList = (List<CarJyBrandsList>) object;
            if(mbrandList!=null && !mbrandList.isEmpty()){
                String ppmc = mbrandList.get(0).getPpmc();
                String scwz = mbrandList.get(0).getScwz();
                mTv_carBrand.setText(ppmc);
                ImageUtils.displayImage(AccessoryQueryActivity.this,"http://photos.example/jydataweb/showPhoto.do?photoUrl="+scwz,mHeadler,
                        R.drawable.user_default_image,R.drawable.user_default_image);
            }
            // Built even when the list is null or empty.
            mAutoPartsAdapter = new AccessoryAutoPartsAdapter(AccessoryQueryActivity.this,mbrandList);
            mLv_car_brand.setAdapter(mAutoPartsAdapter);

        }
        if (what == GETMODELSLIST) {//车型
            mCarTypeList = (List<CarTypeList>) object;
            mCarTypeAdapter = new CarTypeForSpinnerAdapter(getApplicationContext(),mCarTypeList);
            car_model.setAdapter(mCarTypeAdapter);
            // Pins the first model without animation; the next level is requested from car_model's
            // selection listener, not from here.
            car_model.setSelection(0,false);
        }

        if (what == GETTYPELIST) {//车系
            mCarSeriesList = (List<CarSeriesInfo>) object;
            // Replacing this list does not clear mCarSeriesDetailList or speciesId; those change
            // only on their own response or selection.
            mCarSeriesAdapter = new CarSeriesForSpinnerAdapter(getApplicationContext(),mCarSeriesList);
            car_series.setAdapter(mCarSeriesAdapter);
        }

        if (what == GETTYPEDETAILLIST) {//车型
            mCarSeriesDetailList = (List<CarSeriesDetailInfo>) object;
            mCarSeriesDetailAdapter = new CarSeriesDetailForSpinnerAdapter(getApplicationContext(),mCarSeriesDetailList);
            car_series_detail.setAdapter(mCarSeriesDetailAdapter);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            // Opens the brand list together with mRl_hadow; tapping mRl_hadow or picking a brand
            // hides both again.
            case R.id.ll_carBrand:
                mRl_list_sidebar.setVisibility(View.VISIBLE);
                mRl_hadow.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_search:
                // The only check before leaving is on speciesId; brand and other levels are not
                // validated here.
                if(TextUtils.isEmpty(speciesId)){
                    Toast.makeText(this,"请选择要查询的车辆种类",Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(AccessoryQueryActivity.this, AccessoryClassifyActivity.class);
                intent.putExtra("speciesId",speciesId);
                // May still be null if the user relied on the default first brand without tapping
                // a row.
                intent.putExtra("brandUrl",mBrandUrl);
                startActivity(intent);
                break;
            case R.id.rl_hadow:
                mRl_hadow.setVisibility(View.GONE);
                mRl_list_sidebar.setVisibility(View.GONE);
                break;
        }

    }
}
