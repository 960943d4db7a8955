/*
 * Same scheme as the models list, but for MySkills: row 0 is a "+" cell and row n shows the skill
 * name at list index n − 1, with a holder kept on each row's tag so child views are found once per
 * inflated row.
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
import com.torviza.seeyou.been.carsikll.MySkills;

import java.util.ArrayList;
import java.util.List;

public class MySkillsAdapter extends BaseAdapter {
	private List<MySkills> list=new ArrayList<MySkills>();
	private Context context;

	public MySkillsAdapter(Context context,List<MySkills> list ) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list still yields the single "+" row; two skills give 3 rows.
		return (list == null ? 0 : list.size())+1;
	}

	@Override
	public Object getItem(int position) {
		// The null check comes first, so a null list returns Integer 0 at every position; with a
		// list, position 0 gives null and position n gives element n − 1.
		return list == null ? 0 : position == 0 ? null : list.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_car, null);
			viewHolder.text_item = (TextView) convertView
					.findViewById(R.id.text_item);
			viewHolder.image=(ImageView) convertView.findViewById(R.id.icon_new);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if(position==0){
			viewHolder.text_item.setText("+");
		}else{
			// Only positions from 1 up reach here, and getCount lets those exist only for a
			// non-null list, so position − 1 is a valid index.
			viewHolder.text_item.setText(list.get(position-1).getSkillName());
		}
		
		return convertView;
	}
	class ViewHolder {
		private TextView text_item;
		private ImageView image;
		
	}

}
