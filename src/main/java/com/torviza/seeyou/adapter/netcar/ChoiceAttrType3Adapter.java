/*
 * Binds a list of ChoiceAttrInfo items into ChoiceListItemView rows, showing each item's photo,
 * name, price and check mark. Binding also reports the selection: when getView draws a checked
 * item, it copies that item into a CarChoiceMatchType.ListBean and posts it on the default
 * EventBus.
 */
package com.torviza.seeyou.adapter.netcar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torviza.seeyou.been.newCar.buycar.CarChoiceMatchType;
import com.torviza.seeyou.been.newCar.buycar.ChoiceAttrInfo;
import com.torviza.seeyou.view.recycleview.ChoiceListItemView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 属性选择列表：每行的选中标记跟随 ChoiceAttrInfo 的 checked，选中的行绑定时通过 EventBus 发出
 */
public class ChoiceAttrType3Adapter extends BaseAdapter {
    private Context mContext;
    private List<ChoiceAttrInfo> mList;

    public ChoiceAttrType3Adapter(Context mContext, List<ChoiceAttrInfo> mList, boolean multiChoose) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ChoiceAttrInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast straight to ChoiceListItemView, so every row this adapter hands
        // out must be of that type.
        ChoiceListItemView view = convertView != null ? (ChoiceListItemView) convertView : new ChoiceListItemView(mContext, null);
        ChoiceAttrInfo item = getItem(position);
        view.setPhoto(item.getPhotoUrl());
        view.setAttrName(item.getAttrName());
        view.setPrice(item.getPrice());
        view.setChecked(item.isChecked());
        // The post happens on every bind of a checked row, not once per selection. Scrolling a
        // checked row back into view, or refreshing the list, posts a fresh ListBean, so
        // subscribers can receive the same id more than once.
        if (item.isChecked()) {
            CarChoiceMatchType.ListBean listBean = new CarChoiceMatchType.ListBean();
            listBean.setName(item.getAttrName());
            listBean.setImgUrl(item.getPhotoUrl());
            listBean.setPrice(item.getPrice());
            listBean.setId(item.getId());
            EventBus.getDefault().post(listBean);
        }
        return view;
    }
}
