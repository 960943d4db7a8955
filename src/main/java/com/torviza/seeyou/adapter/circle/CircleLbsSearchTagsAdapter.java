/*
 * Shows an array of tag strings as selectable cells. It uses the same single- or multi-choice
 * model as CircleLbsSearchAdapter: a Vector of Boolean flags by position, toggled by changeState,
 * followed by a full rebind that paints each cell as pressed or plain. Here changeState changes
 * only the flags. The position-to-string map from getCheckStringHashMap is written only in
 * setData, so an entry is added or removed only when its position is bound again. Clicks report
 * the row position, read from the view tag, through onItemTagsClick.
 */
package com.torviza.seeyou.adapter.circle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;

import java.util.HashMap;
import java.util.Vector;

public class CircleLbsSearchTagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
		View.OnClickListener {

	private Context mContext;
	private String[] mList;
	private boolean multiChoose;
	private OnItemClickListener mOnItemClickListener = null;

	/**
	 * Written only in GridViewHolder.setData; the getter hands out this same instance.
	 */
	private final HashMap<Integer, String> mCheckStringHashMap;

	public CircleLbsSearchTagsAdapter(Context context, String[] list, boolean multi) {
		mContext = context;
		mList = list;
		multiChoose = multi;
		mCheckStringHashMap = new HashMap<Integer, String>();
		// Field initializers run first, so mLbsVector exists here; every flag starts false, and a
		// null array adds none.
		if (list != null)
			for (int i = 0; i <= list.length; i++) {
				mLbsVector.add(false);
			}
	}

	public void setOnItemTagsClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public HashMap<Integer, String> getCheckStringHashMap() {
		return this.mCheckStringHashMap;
	}


	@Override
	public void onClick(View v) {
		if (mOnItemClickListener != null) {
			// The tag holds the position set in onBindViewHolder.
			mOnItemClickListener.onItemTagsClick(v, (Integer) v.getTag());
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = View.inflate(mContext, R.layout.item_lbs_search, null);
		view.setOnClickListener(this);
		return new GridViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// 为每个item里面的控件设置数据  

		holder.itemView.setTag(position);
		if (mList == null || mList.length == 0) {
			return;
		}
		String tagName = mList[position];
		((GridViewHolder) holder).setData(tagName, position);
	}

	@Override
	public int getItemCount() {
		return mList == null ? 0 : mList.length;
	}

	/**
	 * 自定义item的点击事件
	 */
	public interface OnItemClickListener {

		public void onItemTagsClick(View view, int position);
	}

	public Vector<Boolean> mLbsVector = new Vector<Boolean>();
	/**
	 * Stays -1 until the first single-choice toggle.
	 */
	private int lastPosition = -1;

	public void changeState(int position) {
		if (multiChoose) {
			mLbsVector.setElementAt(!mLbsVector.elementAt(position), position);
		}else {
			// Single choice clears the previous flag before toggling the new one. For example,
			// picking 1 and then 4 leaves only flag 4 true.
			if (lastPosition != -1) {
				mLbsVector.setElementAt(false, lastPosition);
			}
			mLbsVector.setElementAt(!mLbsVector.elementAt(position), position);
			lastPosition = position;
		}
		// The rebind updates the map, because setData adds or removes the entry for each bound
		// position.
		notifyDataSetChanged();
	}

	// 自定义的ViewHolder  
	private class GridViewHolder extends RecyclerView.ViewHolder{

		private final TextView mTv_name;
		private final LinearLayout mLl_screen;



		public GridViewHolder(View convertView) {
			super(convertView);
			mTv_name = ((TextView) convertView.findViewById(R.id.tv_name));
			mLl_screen = (LinearLayout) convertView.findViewById(R.id.ll_screen);
		}

		public void setData(String str, int position) {
			mTv_name.setText(str);

			// A true flag stores the string and draws the pressed look; a false flag drops the
			// entry and draws the plain look.
			if (mLbsVector.elementAt(position)) {
				mCheckStringHashMap.put(position, str);
				mTv_name.setTextColor(mContext.getResources().getColor(R.color.white));
				mLl_screen.setBackground(mContext.getResources().getDrawable(R.drawable.lbs_search_rectangle_press));
			}else {
				mCheckStringHashMap.remove(position);
				mTv_name.setTextColor(mContext.getResources().getColor(R.color.black));
				mLl_screen.setBackground(mContext.getResources().getDrawable(R.drawable.lbs_search_rectangle));
			}
		}
	}

}
