/*
 * Feeds a list with one extra row at the top: position 0 shows "+" and each later position n shows
 * the name of the MyModels entry at list index n − 1. getCount, getItem and getView all apply this
 * same one-row offset, and each inflated row keeps its child views in a holder stored as the view
 * tag.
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
import com.torviza.seeyou.been.carsikll.MyModels;

import java.util.ArrayList;
import java.util.List;

public class MyModelsAdapter extends BaseAdapter {

	private Context context;
	private List<MyModels> list=new ArrayList<MyModels>();
	private int count=0;
	public MyModelsAdapter(List<MyModels> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		
		// The +1 is the "+" row, so a null list still gives 1 row and three models give 4.
		return (list == null ? 0 : list.size())+1;
	}

	@Override
	public Object getItem(int position) {
		// Position 0, or any position when the list is null, returns the boxed Integer 0 rather
		// than a model; position 2 returns list element 1.
		return list == null || position == 0 ? 0 : list.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A new row is inflated only when there is no recycled view; a recycled row's holder comes
		// back from its tag.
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
			// Reached only for positions of 1 or more, which getCount allows only when the list is
			// non-null, so index position − 1 stays in range.
			viewHolder.text_item.setText(list.get(position - 1).getModelsName());
		}
		return convertView;
	}
	class ViewHolder {
		private TextView text_item;
		private ImageView image;
		
	}

}
