/*
 * Shows the user's bound bank cards followed by one trailing add entry that uses the same card
 * layout. Positions below the list size are bound as cards with logo, name, type label, number and
 * colour; the position after the last card is bound as the add entry with a white background.
 * Because a recycled view can move between a card position and the add position, both branches set
 * every visibility explicitly.
 */
package com.torviza.seeyou.adapter.merchant;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.merchant.BindAccountAndBankCardBean;
import com.torviza.seeyou.utils.ImageUtils;

import java.util.List;

/**
 * @Description: 绑定银行卡列表的适配器，末尾一项为添加按钮
 */
public class BindCardAdapter extends BaseAdapter {

    private Context mContext;
    private List<BindAccountAndBankCardBean.BankCardListBean> mBeans;

    public BindCardAdapter(Context context, List<BindAccountAndBankCardBean.BankCardListBean> bankCardList) {
        this.mContext = context;
        this.mBeans = bankCardList;
    }

    @Override
    public int getCount() {

        // There is one extra row for the add entry. For example, 3 cards give 4 rows and position
        // 3 is the add entry, while a null list gives only the add entry at position 0.
        return mBeans == null ? 1 : mBeans.size() + 1;
    }

    @Override
    public Object getItem(int position) {

        // The add position has no bean, so an empty placeholder bean is returned for it.
        if (mBeans == null || mBeans.size() <= position) {
            return new BindAccountAndBankCardBean.BankCardListBean();
        }
        return mBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_card_bind, parent, false);
            holder = new MyHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }

        // This is the add entry. Card fields are hidden and the add layout is shown, so a view
        // recycled from a card row does not leak that card's data.
        if (mBeans == null || position >= mBeans.size()) {
            holder.iv_card_icon.setVisibility(View.GONE);
            holder.tv_card_name.setVisibility(View.GONE);
            holder.tv_card_id.setVisibility(View.GONE);
            holder.rl_card_item_add.setVisibility(View.VISIBLE);
            holder.mCardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            //填充数据
            BindAccountAndBankCardBean.BankCardListBean bean = mBeans.get(position);
            // These four lines restore card-row visibility, because this view may previously have
            // been the add entry.
            holder.rl_card_item_add.setVisibility(View.GONE);
            holder.iv_card_icon.setVisibility(View.VISIBLE);
            holder.tv_card_name.setVisibility(View.VISIBLE);
            holder.tv_card_id.setVisibility(View.VISIBLE);
            holder.tv_card_id.setText(bean.getCardNo());
            String type = bean.getType();
            String cardType = "";
            // The mapping matches BankCardListAdapter: unknown or "DC" codes show the debit-card
            // label, and a null type throws NullPointerException.
            switch (type) {
                case "PC":
                    cardType = "预付费卡";
                    break;
                case "SCC":
                    cardType = "准贷记卡";
                    break;
                case "CC":
                    cardType = "信用卡";
                    break;
                case "DC":
                default:
                    cardType = "储蓄卡";
                    break;
            }
            holder.tv_card_name.setText(bean.getBankCardName() + "    " + cardType);
            ImageUtils.displayImage(mContext, bean.getLogo(), holder.iv_card_icon, 0, 0);
            // The colour must be six hex digits, because "FF" is prefixed as opaque alpha. For
            // example, "E60012" becomes "#FFE60012".
            holder.mCardView.setCardBackgroundColor(Color.parseColor("#FF" + bean.getColor()));
        }

        return convertView;
    }


    private class MyHolder {

        RelativeLayout rl_card_item_add;
        TextView tv_card_name;
        ImageView iv_card_icon;
        TextView tv_card_id;
        CardView mCardView;

        public MyHolder(View v) {
            rl_card_item_add = (RelativeLayout) v.findViewById(R.id.rl_card_item_add);
            tv_card_name = (TextView) v.findViewById(R.id.tv_card_name);
            iv_card_icon = (ImageView) v.findViewById(R.id.iv_card_icon);
            tv_card_id = (TextView) v.findViewById(R.id.tv_card_id);
            mCardView = (CardView) v.findViewById(R.id.cv_card);
        }
    }


}
