/*
 * Inflates choice_list_item_view into this LinearLayout and keeps its photo, name, price and check
 * views, which the setters fill for one choice row.
 */
package com.torviza.seeyou.view.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.utils.ImageUtils;

/**
 * 可选项的一行：图片、名称、价格和选中标记。
 */
public class ChoiceListItemView extends LinearLayout {
    private ImageView mIvPhoto;
    private TextView mTvAttrName;
    private TextView mTvPrice;
    private ImageView mIvCheck;

    public ChoiceListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.choice_list_item_view, this);
        mIvPhoto = (ImageView) findViewById(R.id.iv_photo);
        mTvAttrName = (TextView) findViewById(R.id.tv_attr_name);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mIvCheck = (ImageView) findViewById(R.id.iv_check);
    }

    public void setPhoto(String url) {
        ImageUtils.displayImage(getContext(), url, mIvPhoto, 0, 0);
    }

    public void setAttrName(String attrName) {
        mTvAttrName.setText(attrName);
    }

    public void setPrice(float price) {
        // Plain float concatenation: 12.5f shows as ￥12.5元 and 12f as ￥12.0元.
        mTvPrice.setText("￥" + price + "元");
    }

    public void setChecked(boolean checked) {
        // INVISIBLE instead of GONE keeps the check's space, so the row does not shift when
        // toggled.
        mIvCheck.setVisibility(checked ? VISIBLE : INVISIBLE);
    }
}
