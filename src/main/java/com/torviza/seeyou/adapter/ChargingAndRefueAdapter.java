/*
 * Lists charging and fuel card options with name and price, and marks one chosen position as
 * selected so the row's selector background can highlight it.
 */
package com.torviza.seeyou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.OilListInfo;

import java.util.List;

/**
 * 充电加油卡列表，选中的一项高亮
 */
public class ChargingAndRefueAdapter extends BaseQuickAdapter<OilListInfo, BaseViewHolder> {

    /**
     * -1 means no row is selected, since adapter positions start at 0.
     */
    private int mSeleom = -1;

    public ChargingAndRefueAdapter(List<OilListInfo> data, int layoutResId) {
        super(layoutResId, data);
    }

    public void setSeleom(int position) {
        // This only stores the position; the caller must refresh the adapter for rows to redraw.
        mSeleom = position;
    }

    @Override
    protected void convert(BaseViewHolder helper, OilListInfo item) {
        helper.setText(R.id.tv_name, item.getName());
        // A price of 100 shows as "¥100".
        helper.setText(R.id.tv_price, "¥" + item.getPrice());
        // setSelected drives the selected state of the row background, so exactly the matching row
        // lights up.
        helper.itemView.setSelected(helper.getAdapterPosition() == mSeleom);
    }
}
