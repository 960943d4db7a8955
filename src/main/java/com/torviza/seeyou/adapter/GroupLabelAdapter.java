/*
 * Shows group label topics as grey text cells in the contact grid layout, with the photo and
 * selection mark hidden. Each bound cell's container carries its topic object as a tag, so code
 * handling clicks on that container can read which topic it is. getView inflates a cell only when
 * no recycled view is given and otherwise reuses the holder stored in the tag.
 */
package com.torviza.seeyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.GambitInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GroupLabelAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	private Context context;

	private List<GambitInfo> list = new ArrayList<GambitInfo>();

	private int flag = 0;
	/**
	 * A field rather than a local. It is overwritten on every getView call and afterwards points
	 * to the holder of the last bound cell.
	 */
	private ViewHolders holder;
	private int[] colors;

	public GroupLabelAdapter(Context context, List<GambitInfo> list) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.list = list;
		colors = new int[] { 0xfff4c600, 0xffea8010, 0xff00bb9c, 0xffe3482e,
				0xff212079,0xff084424};
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reads the pixel width of the default display through the window service.
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		return width;
	}

	/**
	 * Converts dp to pixels by density, rounding to the nearest pixel. For example, 10dp at
	 * density 1.5 gives 15.5, which becomes 15.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_contact_person_grid, null);

			holder = new ViewHolders();
			// The selection mark and photo are hidden only on inflation. Recycled cells from this
			// adapter already have them hidden.
			holder.iv_select = (ImageView) convertView
					.findViewById(R.id.iv_select);// 已经选中

			holder.gv_item_gambit = (TextView) convertView
					.findViewById(R.id.gv_item_gambit);
			holder.gv_item_photo = (ImageView) convertView
					.findViewById(R.id.gv_item_photo);
			holder.gv_item_photo.setVisibility(View.GONE);
			holder.ll_mylayout = (LinearLayout) convertView
					.findViewById(R.id.ll_mylayout);
			holder.iv_select.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolders) convertView.getTag();
		}
		// Set on every bind, so the text is visible whether the cell is new or reused.
		holder.gv_item_gambit.setVisibility(View.VISIBLE);
		GambitInfo gambitInfo = list.get(position);
		int nextInt = new Random(System.currentTimeMillis()).nextInt(6);
		System.out.println("nextInt"+nextInt);
		
		// The tag goes on the container ll_mylayout, not on the text view. Code reading it must
		// cast it to GambitInfo.
		holder.ll_mylayout.setTag(gambitInfo);
		holder.gv_item_gambit.setText(gambitInfo.name);
		// Every label uses the same fixed grey text colour, 0xff888888, whatever its position.
		holder.gv_item_gambit.setTextColor(0xff888888);
		return convertView;
	}

	class ViewHolders {
		TextView gv_item_gambit;
		ImageView gv_item_photo;
		ImageView iv_select;
		LinearLayout ll_mylayout;
	}

}
