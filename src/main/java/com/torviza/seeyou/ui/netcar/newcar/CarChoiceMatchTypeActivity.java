/*
 * Shows the configurable parts of one car and keeps a running total price as the user swaps them
 * before placing an order. initData requests the car detail, and onSuccess builds the row list and
 * sums every non-"match" row into mPartPriceAll. Tapping a row takes its price out, records the
 * row index in postionId and opens CarChoiceAttrTypeActivity or CarSelectionActivity.
 * onActivityResult adds the returned price, replaces the row at postionId and updates matchBuffer
 * for extra options. The reserve button sends the chosen ids and the total in a saveCarOrder
 * request, and its success opens the payment screen.
 */
package com.torviza.seeyou.ui.netcar.newcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.netcar.CarChoiceMatchTypeAdapter;
import com.torviza.seeyou.been.newCar.buycar.CarChoiceMatchType;
import com.torviza.seeyou.been.newCar.buycar.SaveBuyResultInfo;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;

import java.io.Serializable;
import java.util.List;

public class CarChoiceMatchTypeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for the pickers; onActivityResult treats 1000 to 1003 as one contiguous range
     * when restoring the price of a cancelled pick.
     */
    private static final int REQUEST_COLOR = 1000;
    private static final int REQUEST_TRIM = 1001;
    private static final int REQUEST_WHEEL = 1002;
    private static final int REQUEST_MATCH = 1003;

    private ListView mLv_listview;
    private CarChoiceMatchTypeAdapter mMatchTypeAdapter;
    private TextView mTv_priceAll;
    /**
     * Running total shown in tv_priceAll: the base rows from the detail response plus chosen
     * extras, with a row's price taken out while its picker is open.
     */
    private float mPartPriceAll;
    private String mCarGoodsId;
    private CarChoiceMatchType mTypeInfo;
    private List<CarChoiceMatchType.ListBean> mList;
    /**
     * Index into mList of the row whose picker is open; onActivityResult reads and replaces that
     * index.
     */
    private int postionId = -1;
    private String mAppearanceColorId;
    private String mTrimId;
    private String mWheelId;
    private String mMatchListId;
    private List<CarChoiceMatchType.ListBean> List;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView("选择配型");
        addContentView(R.layout.activity_car_choice_match_type);
        Intent intent = getIntent();
        mCarGoodsId = intent.getStringExtra("id");
        initview();
        initData();
    }

    private void initview() {
        mLv_listview = (ListView) findViewById(R.id.lv_listview);
        TextView tv_reserve_car = (TextView) findViewById(R.id.tv_reserve_car);
        mTv_priceAll = (TextView) findViewById(R.id.tv_priceAll);
        tv_reserve_car.setOnClickListener(this);
        mLv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                if (mTypeInfo != null) {
                    //外观颜色
                    List<CarChoiceMatchType.AppearanceColorListBean> appearanceColorList = mTypeInfo.getAppearanceColorList();
                    //内饰颜色
                    List<CarChoiceMatchType.TrimColorListBean> trimColorList = mTypeInfo.getTrimColorList();
                    //轮毂
                    List<CarChoiceMatchType.WheelListBean> wheelList = mTypeInfo.getWheelList();
                    //附加配置
                    List<CarChoiceMatchType.MatchBean> match = mTypeInfo.getMatch();
                    // postionId is stored before the row type is checked, so it is updated even
                    // when the tapped row opens nothing.
                    mList = mTypeInfo.getList();
                    postionId = position;
                    if (mList != null && mList.size() != 0) {
                        CarChoiceMatchType.ListBean info = mList.get(position);
                        if (info == null) {
                            return;
                        }
                        String type = info.getType();
                        // For the three single-choice parts the row's price leaves the total
                        // before the picker opens, and the picker's result adds the new price.
                        // Example: a total of 1000 with a 200 colour row drops to 800, and picking
                        // a 300 colour brings it to 1100.
                        if ("appearanceColor".equals(type)) {
                            float price = info.getPrice();
                            mPartPriceAll -= price;
                            Intent intent = new Intent(CarChoiceMatchTypeActivity.this, CarChoiceAttrTypeActivity.class);
                            intent.putExtra("colorList", (Serializable) appearanceColorList);
                            startActivityForResult(intent, REQUEST_COLOR);
                        } else if ("trimColor".equals(type)) {
                            float price = info.getPrice();
                            mPartPriceAll -= price;
                            Intent intent = new Intent(CarChoiceMatchTypeActivity.this, CarChoiceAttrTypeActivity.class);
                            intent.putExtra("trimList", (Serializable) trimColorList);
                            startActivityForResult(intent, REQUEST_TRIM);
                        } else if ("wheel".equals(type)) {
                            float price = info.getPrice();
                            mPartPriceAll -= price;
                            Intent intent = new Intent(CarChoiceMatchTypeActivity.this, CarChoiceAttrTypeActivity.class);
                            intent.putExtra("wheelList", (Serializable) wheelList);
                            startActivityForResult(intent, REQUEST_WHEEL);
                        } else if ("match".equals(type)) {
                            String id = info.getId();
                            boolean isChoice = info.isChoice();
                            // The tapped row is paired with its MatchBean by id; if no id matches,
                            // no screen opens and the total is unchanged.
                            for (CarChoiceMatchType.MatchBean matchBean : match) {
                                String id2 = matchBean.getId();
                                if (id.equals(id2)) {
                                    Intent intent = new Intent(CarChoiceMatchTypeActivity.this, CarSelectionActivity.class);
                                    //已选中的配置先从总价中扣除
                                    if (isChoice) {
                                        float price = info.getPrice();
                                        mPartPriceAll -= price;
                                        intent.putExtra("isChoice", true);
                                        intent.putExtra("matchList", matchBean);
                                        startActivityForResult(intent, REQUEST_MATCH);
                                    } else {
                                        intent.putExtra("isChoice", false);
                                        intent.putExtra("matchList", matchBean);
                                        startActivityForResult(intent, REQUEST_MATCH);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private void initData() {
        // The response arrives in onSuccess under GETCARGOODSDETAIL; until then mTypeInfo is null
        // and the list has no adapter.
        request(RequestObjectFactory.getCarGoodsDetail(mCarGoodsId));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing picked: put back the price taken off when the row was opened.
        CarChoiceMatchType.ListBean returned = data == null ? null : (CarChoiceMatchType.ListBean) data.getSerializableExtra("attrInfo");
        // The add-back mirrors the subtraction made on tap: single-choice rows always, extras only
        // if they were marked chosen. Example: cancelling from a 200 colour row lifts 800 back to
        // 1000.
        if (returned == null && requestCode >= REQUEST_COLOR && requestCode <= REQUEST_MATCH && mList != null) {
            CarChoiceMatchType.ListBean row = mList.get(postionId);
            if (!"match".equals(row.getType()) || row.isChoice()) {
                mPartPriceAll += row.getPrice();
            }
        }
        switch (requestCode) {
            case REQUEST_COLOR:
                //外观颜色
                if (data != null) {
                    CarChoiceMatchType.ListBean attrInfo = (CarChoiceMatchType.ListBean) data.getSerializableExtra("attrInfo");
                    if (attrInfo != null) {
                        float choicePrice = attrInfo.getPrice();
                        mPartPriceAll += choicePrice;
                        mTv_priceAll.setText("￥" + mPartPriceAll + "元");
                        // Rows built by the picker carry no type, so it is set again here so that
                        // later taps and onClick still recognise the row.
                        attrInfo.setType("appearanceColor");
                        // Removing and re-adding at the same index keeps the row order, so
                        // postionId and the adapter positions stay aligned.
                        mList.remove(postionId);
                        mList.add(postionId,attrInfo);
                        mMatchTypeAdapter.setListData(mList);
                        mMatchTypeAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case REQUEST_TRIM:
                //内饰颜色
                if (data != null) {
                    CarChoiceMatchType.ListBean attrInfo = (CarChoiceMatchType.ListBean) data.getSerializableExtra("attrInfo");
                    if (attrInfo != null) {
                        float choicePrice = attrInfo.getPrice();
                        mPartPriceAll += choicePrice;
                        mTv_priceAll.setText("￥" + mPartPriceAll + "元");
                        mList.remove(postionId);
                        attrInfo.setType("trimColor");
                        mList.add(postionId,attrInfo);
                        mMatchTypeAdapter.setListData(mList);
                        mMatchTypeAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case REQUEST_WHEEL:
                //轮毂
                if (data != null) {
                    CarChoiceMatchType.ListBean attrInfo = (CarChoiceMatchType.ListBean) data.getSerializableExtra("attrInfo");
                    if (attrInfo != null) {
                        float choicePrice = attrInfo.getPrice();
                        mPartPriceAll += choicePrice;
                        mTv_priceAll.setText("￥" + mPartPriceAll + "元");
                        attrInfo.setType("wheel");
                        mList.remove(postionId);
                        mList.add(postionId,attrInfo);
                        mMatchTypeAdapter.setListData(mList);
                        mMatchTypeAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case REQUEST_MATCH:
                //附加配置
                if (data != null) {
                    CarChoiceMatchType.ListBean attrInfo = (CarChoiceMatchType.ListBean) data.getSerializableExtra("attrInfo");
                    if (attrInfo != null) {
                        float choicePrice = attrInfo.getPrice();
                        boolean isChoice = attrInfo.isChoice();
                        String matchId = attrInfo.getId();
                        // A chosen extra adds its price and records its id in matchBuffer, a
                        // comma-terminated list such as "12,3,". Prefixing a comma makes indexOf
                        // match whole ids: ",12,3," contains ",3," but not ",2,", so id 2 is not
                        // mistaken for the tail of 12.
                        if (isChoice) {
                            mPartPriceAll += choicePrice;
                            mTv_priceAll.setText("￥" + mPartPriceAll + "元");
                            attrInfo.setType("match");
                            if (("," + matchBuffer).indexOf("," + matchId + ",") < 0) {
                                matchBuffer.append(matchId+",");
                            }
                            mList.remove(postionId);
                            mList.add(postionId,attrInfo);
                            mMatchTypeAdapter.setListData(mList);
                            mMatchTypeAdapter.notifyDataSetChanged();
                        }else {
                            // An unchosen extra adds nothing, because its price was either taken
                            // out on tap or never in the total.
                            mTv_priceAll.setText("￥" + mPartPriceAll + "元");
                            attrInfo.setType("match");
                            if (matchBuffer.length() != 0 && matchBuffer.length() > 0){
                                // The index of ",id," in the comma-prefixed string equals the
                                // index of "id," in matchBuffer, so the delete removes exactly the
                                // id and its comma. Example: in "12,3," id 3 gives index 3 and
                                // deletes "3,", leaving "12,".
                                int matchIndex = ("," + matchBuffer).indexOf("," + matchId + ",");
                                if (matchIndex >= 0) {
                                    matchBuffer.delete(matchIndex, matchIndex + String.valueOf(matchId).length() + 1);
                                }
                            }
                            mList.remove(postionId);
                            mList.add(postionId,attrInfo);
                            mMatchTypeAdapter.setListData(mList);
                            mMatchTypeAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
        }
    }
    /**
     * Ids of chosen extras, each followed by a comma; onClick trims the final comma before sending
     * them.
     */
    StringBuilder matchBuffer = new StringBuilder();

    @Override
    protected void onSuccess(int code, Object data) {
        super.onSuccess(code, data);
        switch (code) {
            case GETCARGOODSDETAIL:
                if (data != null) {
                    mTypeInfo = (CarChoiceMatchType) data;
                    if (mTypeInfo != null) {
                        // The adapter is built on this list, and onActivityResult later replaces
                        // entries in place and refreshes it.
                        mList = mTypeInfo.getList();
                        mMatchTypeAdapter = new CarChoiceMatchTypeAdapter(this, mList);
                        mLv_listview.setAdapter(mMatchTypeAdapter);
                        // Only non-"match" rows form the starting total; extras enter it only
                        // through onActivityResult.
                        for (CarChoiceMatchType.ListBean info : mList) {
                            String type = info.getType();
                            if (!"match".equals(type)) {
                                float price = info.getPrice();
                                mPartPriceAll += price;
                            }
                        }
                        mTv_priceAll.setText("￥" + mPartPriceAll + "元");
                    }
                }
                break;
            case SAVECARORDER:
                if (data != null) {
                    SaveBuyResultInfo info = (SaveBuyResultInfo) data;
                    String id = info.getId();
                    // purposeGold from the save response is passed to the payment screen as its
                    // price.
                    int purposeGold = info.getPurposeGold();
                    Intent intent = new Intent(this, CarNewPaymentActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("price", purposeGold);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reserve_car:
                if (mList!=null && mList.size() != 0){
                    // Rows are scanned by type, and if several rows share a type the last one's id
                    // is sent. The ids are fields, so when mList is empty they keep their earlier
                    // values, which are null before any press.
                    for (int i = 0; i < mList.size(); i++) {
                        CarChoiceMatchType.ListBean listBean = mList.get(i);
                        String type = listBean.getType();
                        if ("appearanceColor".equals(type)) {
                            mAppearanceColorId = listBean.getId();
                        }else if("trimColor".equals(type)){
                            mTrimId = listBean.getId();
                        }else if("wheel".equals(type)){
                            mWheelId = listBean.getId();
                        }
                    }
                    if (matchBuffer.length() != 0 && matchBuffer.length() > 0){
                        // Strips the trailing comma: "12,3," becomes "12,3". An empty buffer
                        // clears mMatchListId.
                        mMatchListId = matchBuffer.substring(0, matchBuffer.length() - 1);
                    } else {
                        mMatchListId = null;
                    }
                }
                // The float total is cast to int, which drops any fraction: 1099.5 becomes 1099.
                // The response is handled under SAVECARORDER in onSuccess.
                requestPostNet(RequestObjectFactory.saveCarOrder(mCarGoodsId,(int)mPartPriceAll,mAppearanceColorId,mTrimId,mWheelId,mMatchListId));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
