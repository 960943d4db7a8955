/*
 * Shows topic entries as coloured text cells in a grid. The cells reuse the contact grid layout,
 * with the photo hidden and the text shown. Each cell's background cycles through six fixed
 * colours by position. Tapping a cell opens CircleSocietyTopicListActivity with that topic's id
 * and name. The adapter keeps the caller's list object rather than a copy, so changes the caller
 * makes to it appear after a notify.
 */
package com.torviza.seeyou.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.GambitInfo;
import com.torviza.seeyou.ui.circle.CircleSocietyTopicListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GambitAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private Context context;
	private List<GambitInfo> list = new ArrayList<GambitInfo>();
	private int flag = 0;
	private int colors[];
	
	public GambitAdapter(Context context,
			List<GambitInfo> list) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		// Replaces the empty default list with the caller's list. A null argument makes getCount
		// return 0.
		this.list = list;
		// Six opaque ARGB colours. Indexes 0 to 5 are picked from the item position below.
		colors = new int[] { 0xfff4c600, 0xffea8010, 0xff00bb9c, 0xffe3482e,
				0xff212079,0xff084424};
	}
	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		return width;
	}
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolders holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_contact_person_grid, null);
			holder = new ViewHolders();
			holder.gv_item_photo = (ImageView) convertView.findViewById(R.id.gv_item_photo);
			holder.gv_item_gambit = (TextView) convertView.findViewById(R.id.gv_item_gambit);
			// Visibility is set only when a cell is inflated. Cells recycled by this adapter
			// already carry the text-shown, photo-hidden state.
			holder.gv_item_gambit.setVisibility(View.VISIBLE);
			holder.gv_item_photo.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolders) convertView.getTag();
		}
		final GambitInfo gambitInfo = list.get(position);
		// The colour comes from the position, so neighbouring cells differ and a rebound
		// cell keeps its colour.
		int nextInt = position % colors.length;
		System.out.println("nextInt"+nextInt);
		// For example, position 7 gives 7 % 6 = 1, which selects 0xffea8010. Position 6 wraps back
		// to the first colour.
		holder.gv_item_gambit.setBackgroundColor(colors[nextInt]);
		holder.gv_item_gambit.setText(gambitInfo.name);
		// The click listener reads the topic back from this tag, so the id and name it sends
		// belong to the item most recently bound to the cell.
		holder.gv_item_gambit.setTag(gambitInfo);
		holder.gv_item_gambit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GambitInfo info = (GambitInfo) v.getTag();
				Intent intent = new Intent(context,CircleSocietyTopicListActivity.class);
				intent.putExtra("Id", info.id);
				intent.putExtra("title", info.name);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	
	class ViewHolders{
		TextView gv_item_gambit;
		ImageView gv_item_photo;
	}

}
