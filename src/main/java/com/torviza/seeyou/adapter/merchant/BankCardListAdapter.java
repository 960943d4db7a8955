/*
 * Shows the user's bank cards as list rows, each with its bank logo, the bank name followed by a
 * card-type label, the card number, and a card background colour taken from the bean. Rows are
 * recycled through convertView and a tag holder, and this list never shows an add entry.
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
 * @ UsedPage: 绑定银行卡的适配器
 */
public class BankCardListAdapter extends BaseAdapter {

    private Context mContext;
    private List<BindAccountAndBankCardBean.BankCardListBean> mBeans;

    public BankCardListAdapter(Context context, List<BindAccountAndBankCardBean.BankCardListBean> bankCardList) {
        this.mContext = context;
        this.mBeans = bankCardList;
    }


    @Override
    public int getCount() {
        return mBeans == null ? 0 : mBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // For positions past the end it returns a fresh empty bean instead of throwing. getView
        // does not call this method; it reads mBeans directly.
        if (mBeans.size() <= position) {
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
        BindAccountAndBankCardBean.BankCardListBean bean = mBeans.get(position);
        ImageUtils.displayImage(mContext, bean.getLogo(), holder.iv_card_icon, 0, 0);
        String type = bean.getType();
        String cardType = "";
        // A string switch on a null type throws NullPointerException. "DC" and any unknown code
        // fall through to the debit-card label; for example, "CC" gives 信用卡.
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
        holder.tv_card_id.setText(bean.getCardNo());
        // An "FF" alpha is prefixed, so the bean colour must be six hex digits RRGGBB. For
        // example, "3A7BD5" becomes the opaque "#FF3A7BD5", and any other form makes
        // Color.parseColor throw IllegalArgumentException.
        holder.mCardView.setCardBackgroundColor(Color.parseColor("#FF" + bean.getColor()));
        return convertView;
    }


    private class MyHolder {

        RelativeLayout rl_card_item_add;
        TextView tv_card_name;
        TextView tv_card_id;
        ImageView iv_card_icon;
        CardView mCardView;

        public MyHolder(View view) {
            rl_card_item_add = (RelativeLayout) view.findViewById(R.id.rl_card_item_add);
            // The add layout is hidden once, when the holder is created. Because every row in this
            // adapter is a card row, recycled views stay hidden.
            rl_card_item_add.setVisibility(View.GONE);
            tv_card_name = (TextView) view.findViewById(R.id.tv_card_name);
            iv_card_icon = (ImageView) view.findViewById(R.id.iv_card_icon);
            tv_card_id = (TextView) view.findViewById(R.id.tv_card_id);
            mCardView = (CardView) view.findViewById(R.id.cv_card);
        }
    }
}
