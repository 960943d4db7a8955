/*
 * Shows car series or skills as grid cells with a name and a marker. The marker is shown when
 * getCtrl is true, so selected items stand out. The list must not be null.
 */
package com.torviza.seeyou.adapter.carskill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.carsikll.SkillModels;

import java.util.List;

/**
 * 全部车系（也是全部技能的网格），选中的项显示红点
 */
public class ModelsListAdapter extends BaseAdapter {
	private List<SkillModels> list;
	private Context context;

	public ModelsListAdapter(List<SkillModels> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_car, null);
		}
		SkillModels item = list.get(position);
		((TextView) convertView.findViewById(R.id.text_item)).setText(item.name);
		((ImageView) convertView.findViewById(R.id.icon_new)).setVisibility(item.getCtrl() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
