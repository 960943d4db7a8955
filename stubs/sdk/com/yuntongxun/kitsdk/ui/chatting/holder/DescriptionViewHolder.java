// Stand-in for Yuntongxun's com.yuntongxun.kitsdk.ui.chatting.holder.DescriptionViewHolder (IM UI kit, not served):
// the views of a text row (layouts ytx_chatting_item_from/_to): the text, and the panels for a place, a footprint,
// a card and, on received rows, a friend request.
package com.yuntongxun.kitsdk.ui.chatting.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.eckitsdk.R;
import com.yuntongxun.kitsdk.view.CCPTextView;

public class DescriptionViewHolder extends BaseHolder {
    public View ll_add_friend;
    public View layout_chart;
    public View layout_trace;
    public View layout_card;
    public View btn_argee;
    public View btn_refuse;
    public TextView result;
    public TextView tv_myfoot;
    public TextView cardname;
    public ImageView latlonImage;
    public ImageView cardImage;
    private CCPTextView mDescTextView;

    public DescriptionViewHolder(int type) {
        super(type);
    }

    public void initBaseHolder(View container, boolean isReceive) {
        mDescTextView = (CCPTextView) container.findViewById(R.id.chatting_content_itv);
        layout_chart = container.findViewById(R.id.layout_chart);
        layout_trace = container.findViewById(R.id.layout_trace);
        layout_card = container.findViewById(R.id.layout_card);
        latlonImage = (ImageView) container.findViewById(R.id.latlonImage);
        tv_myfoot = (TextView) container.findViewById(R.id.tv_myfoot);
        cardname = (TextView) container.findViewById(R.id.cardname);
        cardImage = (ImageView) container.findViewById(R.id.cardImage);
        if (isReceive) {
            ll_add_friend = container.findViewById(R.id.ll_add_friend);
            btn_argee = container.findViewById(R.id.btn_argee);
            btn_refuse = container.findViewById(R.id.btn_refuse);
            result = (TextView) container.findViewById(R.id.result);
        }
    }

    public CCPTextView getDescTextView() {
        return mDescTextView;
    }
}
