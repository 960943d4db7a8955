/*
 * Shows car models in a Spinner, writing each getCxmc value as one text line. The closed box uses
 * the spinner item layout. The open list inflates the dropdown layout and then reuses getView to
 * fill in the text.
 */
package com.torviza.seeyou.adapter.car;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torviza.seeyou.been.request.car.CarTypeList;

import java.util.List;

/**
 * 车型下拉框
 */
public class CarTypeForSpinnerAdapter extends BaseAdapter {

    private Context mContext;
    private List<CarTypeList> list;

    public CarTypeForSpinnerAdapter(Context mContext, List<CarTypeList> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public CarTypeList getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The system spinner item layout is a bare TextView, so the whole row is cast to one.
            convertView = View.inflate(mContext, android.R.layout.simple_spinner_item, null);
        }
        ((TextView) convertView).setText(list.get(position).getCxmc());
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Because convertView is then non-null, getView only sets the text, leaving the
            // dropdown layout in place.
            convertView = View.inflate(mContext, android.R.layout.simple_spinner_dropdown_item, null);
        }
        return getView(position, convertView, parent);
    }
}
