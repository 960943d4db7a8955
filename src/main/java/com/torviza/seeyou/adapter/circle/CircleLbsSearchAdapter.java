/*
 * Shows an array of strings as selectable grid cells and keeps track of which are chosen. A Vector
 * of Boolean flags, indexed by position, holds the selection. changeState flips flags in single-
 * or multi-choice mode, updates a position-to-string map and asks the RecyclerView to rebind. Each
 * bind paints the cell as pressed (white text) or plain (black text) and writes the matching
 * string into the map or removes it. Clicks reach an optional listener through the item view's
 * tag, which holds the row position, and callers read the chosen strings through
 * getCheckStringHashMap.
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

public class CircleLbsSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
		View.OnClickListener {

	private Context mContext;
	private String[] mList;
	private boolean multiChoose;
	private OnItemClickListener mOnItemClickListener = null;

	/**
	 * Maps each selected position to its string; changeState and each bind keep it in step with
	 * mLbsVector.
	 */
	private final HashMap<Integer, String> mCheckStringHashMap;

	public CircleLbsSearchAdapter(Context context, String [] list , boolean multi) {
		mContext = context;
		mList = list;
		multiChoose = multi;
		mCheckStringHashMap = new HashMap<Integer, String>();
		// mLbsVector is already non-null here, even though it is declared further down, because
		// field initializers run before the constructor body. All flags start false. A null array
		// adds no flags, and getItemCount then reports zero.
		if (list != null)
			for (int i = 0; i <= list.length; i++) {
				mLbsVector.add(false);
			}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = View.inflate(mContext, R.layout.item_lbs_search, null);
		// The adapter is the click listener for every cell, and onClick tells rows apart only by
		// the tag set at bind time.
		view.setOnClickListener(this);
		return new GridViewHolder(view);
	}

	/**
	 * Returns the live map, keyed by position. It is updated by changeState and while rows are
	 * bound.
	 */
	public HashMap<Integer, String> getCheckStringHashMap() {
		return this.mCheckStringHashMap;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// 为每个item里面的控件设置数据  

		holder.itemView.setTag(position);
		if (mList == null || mList.length == 0) {
			return;
		}
		String choice = mList[position];
		((GridViewHolder) holder).setData(choice, position);
	}

	@Override
	public int getItemCount() {
		return mList == null ? 0 : mList.length;
	}

	@Override
	public void onClick(View v) {
		if (mOnItemClickListener != null) {
			// The tag is the boxed Integer position stored in onBindViewHolder.
			mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
		}

	}

	/**
	 * 自定义item的点击事件
	 */
	public interface OnItemClickListener {

		public void onItemClick(View view, int position);
	}

	/**
	 * Selection flag for each position, indexed like mList; it is public, so other code can read
	 * or change it directly.
	 */
	public Vector<Boolean> mLbsVector = new Vector<Boolean>();
	/**
	 * Last position toggled in single-choice mode, or -1 before the first toggle.
	 */
	private int lastPosition = -1;

	public void changeState(int position) {
		if (multiChoose) {
			mLbsVector.setElementAt(!mLbsVector.elementAt(position), position);
		}else {
			// Single choice: after choosing 2, choosing 5 clears flag 2 and its map entry, then
			// sets flag 5, which leaves the map as {5=...}. Choosing 5 again clears and re-toggles
			// that same flag, so it stays selected.
			if (lastPosition != -1) {
				mLbsVector.setElementAt(false, lastPosition);
				mCheckStringHashMap.remove(lastPosition);
			}
			mLbsVector.setElementAt(!mLbsVector.elementAt(position), position);
			lastPosition = position;
		}
		// The map follows the new flag at once, so callers see the change before the rebind runs.
		if (mLbsVector.elementAt(position)) {
			mCheckStringHashMap.put(position, mList[position]);
		} else {
			mCheckStringHashMap.remove(position);
		}
		// A full rebind repaints every visible cell, and this is what removes the old highlight in
		// single-choice mode.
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

			// Binding also rewrites the map entry, so the map matches the flag for each position
			// that gets bound.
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
