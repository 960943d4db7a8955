/*
 * Lists new-car brands fetched from the server in a pull-to-refresh list with a letter side bar,
 * and keeps a short comma-separated search history in shared preferences under
 * save_search_newcar_histtry. Tapping a brand or a history chip, or searching typed text, opens
 * CarVehicleSeriesListActivity with the name as carName. When the car_love extra is non-empty the
 * screen works as a picker: the search bar is hidden, the chosen brand name and logo are stored
 * under new_car_brands and new_car_logo, car_love is passed on and this activity finishes.
 * mHistoryKeywords mirrors the stored string and drives the chips in mFlowlayout, so saveHistory
 * and the delete handler update both and then rebuild every chip.
 */
package com.torviza.seeyou.ui.car.newcar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.car.newcar.CarBrandListAdapter;
import com.torviza.seeyou.been.newCar.CarInfoQuery;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.car.CarConditionScreenActivity;
import com.torviza.seeyou.utils.SharedPreferencesUtils;
import com.torviza.seeyou.view.FlowLayout;
import com.torviza.seeyou.view.SideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:品牌选择页
 */
public class CarBrandsListActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshListView mLv_carBrands;
    /**
     * Brands from the last list reply; stays null until then, and item clicks are ignored while it
     * is null.
     */
    private ArrayList<CarInfoQuery> mMBrandList;
    private CarBrandListAdapter mBrandListAdapter;
    private EditText mEt_write_content;
    /**
     * A non-empty car_love extra switches the screen into picker mode; null or empty means the
     * normal browse flow.
     */
    private String mSign_carLove;
    private SideBar mSidrbar;
    private LinearLayout mLl_history;
    private FlowLayout mFlowlayout;
    private LayoutInflater mInflater;
    /**
     * In-memory copy of the history entries, newest first, in the same order as the stored string.
     */
    private List<String> mHistoryKeywords;
    private LinearLayout mLl_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_car_brand_list);
        //实例化数据对象，初始化视图
        Intent i = getIntent();
        if (i != null) {
            mSign_carLove = i.getStringExtra("car_love");
        }
        // Picker mode gets a plain back title; browse mode gets a title with a right-hand button,
        // and this activity is passed as its listener, so that click arrives in onClick.
        if (!TextUtils.isEmpty(mSign_carLove)) {
            addBackTitleView(getString(R.string.ChoosingBrand_0405));
        } else {
            addBackAndAddcreen(getString(R.string.NewCarInquiry_0028), this);
        }
        // Order matters: initview reads mSign_carLove, and initSearchHistory must fill mInflater
        // and mHistoryKeywords before initData builds the chips from them.
        initview();
        initSearchHistory();
        initData();
    }

    /**
     * 初始化视图增加事件监听
     */
    private void initview() {
        mLv_carBrands = (PullToRefreshListView) findViewById(R.id.lv_carBrands);//新车品牌列表
        mEt_write_content = (EditText) findViewById(R.id.car_write_content);
        Button btn_search = (Button) findViewById(R.id.btn_search);
        mLl_search = (LinearLayout) findViewById(R.id.ll_search);
        btn_search.setOnClickListener(this);

        //右侧侧边栏
        mSidrbar = (SideBar) findViewById(R.id.sidrbar);
        //历史关键词
        mFlowlayout = (FlowLayout) findViewById(R.id.flowlayout);
        mLl_history = (LinearLayout) findViewById(R.id.ll_history);
        TextView tv_text_dialog = (TextView) findViewById(R.id.dialog);
        mSidrbar.setTextView(tv_text_dialog);

        //在车品查询条件中状态隐藏
        if (!TextUtils.isEmpty(mSign_carLove)) {
            mLl_search.setVisibility(View.GONE);
        } else {
            mLl_search.setVisibility(View.VISIBLE);
        }

        //右侧侧边栏滑动事件
        mSidrbar.setOnTouchingLetterChangedListener(
                new SideBar.OnTouchingLetterChangedListener() {
                    @Override
                    public void onTouchingLetterChanged(String s) {
                        //该字母首次出现的位置
                        if (mBrandListAdapter != null && !TextUtils.isEmpty(s)) {
                            // Maps the touched letter to the first list row for that letter; -1
                            // means no brand starts with it, and the list stays where it is.
                            int position = mBrandListAdapter.getPositionForSection(s.charAt(0));
                            if (position != -1) {
                                //将选择的字母在listview显示出来
                                mLv_carBrands.getRefreshableView().setSelection(position);
                            }
                        }
                    }
                });

        //新车品牌列表点击事件
        mLv_carBrands.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mMBrandList != null) {
                    // The click position is one ahead of the brand index, so the row at position 1
                    // is mMBrandList.get(0).
                    CarInfoQuery mCarInfoQuery = mMBrandList.get(position - 1);
                    String mName = mCarInfoQuery.getName();//品牌名称
                    String mLogo = mCarInfoQuery.getLogo();//品牌logo图片连接
                    Intent toCarVehicleSeries = new Intent(CarBrandsListActivity.this, CarVehicleSeriesListActivity.class);
                    toCarVehicleSeries.putExtra("carName", mName);
                    // Browse mode only opens the series list and stays on the back stack; picker
                    // mode saves the brand name and logo for the later picker screens, forwards
                    // car_love, and finishes so going back skips this screen.
                    if (mSign_carLove == null || "".equals(mSign_carLove)) {//非车品查询跳转
                        startActivity(toCarVehicleSeries);
                    } else {                                               //车品跳转
                        SharedPreferencesUtils.setParam(getApplicationContext(), "new_car_brands", mName);
                        SharedPreferencesUtils.setParam(getApplicationContext(), "new_car_logo", mLogo);
                        toCarVehicleSeries.putExtra("car_love", mSign_carLove);
                        startActivity(toCarVehicleSeries);
                        finish();
                    }

                    //记录查询历史
                    saveHistory(mName);
                }
            }
        });

        //下拉刷新
        mLv_carBrands.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //获取新车品牌列表
                request(RequestObjectFactory.getNewCarBrandsList());
            }
        });
    }


    /**
     * 初始化历史条目
     */
    public void initSearchHistory() {
        mInflater = LayoutInflater.from(this);
        mHistoryKeywords = new ArrayList<>();
        // The stored format is newest-first entries, each followed by a comma, e.g. "BMW,Audi,";
        // split drops the trailing empty piece, giving [BMW, Audi].
        String histroy = (String) SharedPreferencesUtils.getParam(this, "save_search_newcar_histtry", "");
        Log.e("搜索记录：", histroy);
        if (!TextUtils.isEmpty(histroy)) {
            List<String> histroys = new ArrayList<>();
            String[] histories = histroy.split(",");
            for (String history : histories) {
                histroys.add(history);
            }
            mHistoryKeywords = histroys;
        }
        // The history block is shown only when at least one entry was loaded.
        if (mHistoryKeywords.size() > 0) {
            mLl_history.setVisibility(View.VISIBLE);
        } else {
            mLl_history.setVisibility(View.GONE);
        }
    }


    /**
     * 获取数据
     */
    private void initData() {
        //开启加载动画
        if (mLoadAnimationDialog != null) {
            // The dialog is dismissed in onSuccess when the brand list arrives.
            mLoadAnimationDialog.show();
        }
        //获取新车品牌列表
        request(RequestObjectFactory.getNewCarBrandsList());
        // Chips are built from the history already loaded, without waiting for the network reply.
        setFlowlayoutData();
    }

    /**
     * Flowlayout中添加历史关键词
     */
    private void setFlowlayoutData() {
        // Inflates one chip per entry in list order; callers clear mFlowlayout first, since this
        // only appends.
        if (mHistoryKeywords != null && mHistoryKeywords.size() != 0) {
            for (int i = 0; i < mHistoryKeywords.size(); i++) {
                LinearLayout layout = (LinearLayout) mInflater.inflate(
                        R.layout.layout_car_search_history, mFlowlayout, false);
                TextView tv_name = (TextView) layout.findViewById(R.id.tv_history_name);
                TextView tv_delete = (TextView) layout.findViewById(R.id.tv_delete);
                final String searchName = mHistoryKeywords.get(i);
                tv_name.setText(searchName);
                tv_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(searchName)) {
                            Intent intent = new Intent(getApplicationContext(), CarVehicleSeriesListActivity.class);
                            intent.putExtra("carName", searchName);
                            startActivity(intent);
                        }
                    }
                });
                // The index is captured per chip; after a delete every chip is rebuilt, so the
                // captured indexes match the shortened list again.
                final int position = i;
                tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 更新xml的变量
                        String keyword = mHistoryKeywords.get(position);
                        // Reads the stored string fresh so the deletion works on what is
                        // persisted, then removes the same entry from memory.
                        String histroy = (String) SharedPreferencesUtils.getParam(
                                CarBrandsListActivity.this, "save_search_newcar_histtry", "");
                        deleteHistory(keyword, histroy);
                        mHistoryKeywords.remove(position);
                        mFlowlayout.removeAllViews();
                        setFlowlayoutData();
                    }
                });

                mFlowlayout.addView(layout);
            }
        }
    }

    /**
     * 删除已经存入的历史记录
     */
    private void deleteHistory(String keyword, String histroy) {
        String newHistroy;
        if (histroy.contains(",")) {
            // A leading comma lets one replace match a whole entry, including the first: deleting
            // "Audi" from "BMW,Audi," turns ",BMW,Audi," into ",BMW,", and substring(1) gives
            // "BMW,"; a partial name such as "Aud" does not match.
            newHistroy = ("," + histroy).replace("," + keyword + ",", ",").substring(1);
        } else {
            // With no comma there is at most one entry, and replacing the keyword text removes it.
            newHistroy = histroy.replace(keyword, "");
        }
        SharedPreferencesUtils.setParam(this, "save_search_newcar_histtry", newHistroy);
    }


    /**
     * 请求网络成功
     */
    @Override
    protected void onSuccess(int requestCode, Object object) {
        super.onSuccess(requestCode, object);
        switch (requestCode) {
            case GETNEWCARBRANDSLIST:
                //关闭加载动画
                if (mLoadAnimationDialog != null) {
                    mLoadAnimationDialog.dismiss();
                }
                //下拉刷新结束
                mLv_carBrands.onRefreshComplete();
                // Each reply replaces the list and builds a new adapter; a null reply leaves the
                // previous adapter on screen while clicks are ignored.
                mMBrandList = (ArrayList<CarInfoQuery>) object;
                if (mMBrandList != null) {
                    //设置数据适配器
                    mBrandListAdapter = new CarBrandListAdapter(getApplicationContext(), mMBrandList);
                    mLv_carBrands.setAdapter(mBrandListAdapter);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                // Whitespace-only input counts as empty and shows the toast instead of searching.
                String content = mEt_write_content.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    Intent intent =
                            new Intent(getApplicationContext(), CarVehicleSeriesListActivity.class);
                    intent.putExtra("carName", content);
                    startActivity(intent);
                    // Saved after opening the next screen; saveHistory skips text already in the
                    // history.
                    saveHistory(mEt_write_content.getText().toString().trim());
                } else {
                    Toast.makeText(this, getString(R.string.Searchcontentcannotbeempty_0102), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.right_btn_layout:
                // A click on right_btn_layout opens the condition filter screen.
                Intent toScreen = new Intent(CarBrandsListActivity.this, CarConditionScreenActivity.class);
                startActivity(toScreen);
                break;
        }
    }


    /**
     * 存储历史搜索记录（去重）
     */
    public void saveHistory(String content) {
        //内存中的存量，是否含有该关键词
        String histroy = (String) SharedPreferencesUtils.getParam(this, "save_search_newcar_histtry", "");
        // Empty text and any content already stored as an entry are skipped, so a repeat
        // search adds nothing.
        if (!TextUtils.isEmpty(content) && !("," + histroy).contains("," + content + ",")) {
            // Once five entries are held, the last stored entry is dropped before the new one is
            // prepended, so the count stays at five: "e,d,c,b,a," plus "f" becomes "f,e,d,c,b,".
            if (mHistoryKeywords.size() > 4) {
                String[] his = histroy.split(",");
                String delete = his[his.length - 1];
                deleteHistory(delete, histroy);
                mHistoryKeywords.remove(delete);
                // Preferences are re-read because deleteHistory has just rewritten the stored
                // string; prepending to histroy would bring the dropped entry back.
                SharedPreferencesUtils.setParam(this, "save_search_newcar_histtry", content + ","
                        + (String) SharedPreferencesUtils.getParam(this, "save_search_newcar_histtry", ""));
                mHistoryKeywords.add(0, content);
            } else {
                SharedPreferencesUtils.setParam(this, "save_search_newcar_histtry", content + ","
                        + histroy);
                mHistoryKeywords.add(0, content);
            }
            // The chips are rebuilt from scratch so the new entry shows first.
            mFlowlayout.removeAllViews();
            setFlowlayoutData();
        }
    }
}
