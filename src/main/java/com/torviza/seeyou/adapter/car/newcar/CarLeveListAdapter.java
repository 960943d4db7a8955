/*
 * Drives a set of filter buttons, each a text label whose background shows whether it is selected,
 * in single- or multi-choice mode. Selection lives in the boolean vector mImage_bs, indexed by
 * position. changeState flips a flag and redraws, and getView copies each drawn row's state into
 * mCheckStringHashMap, so that map reflects rows as of their last draw. changeNullState clears
 * both, using the map's keys to find which flags to reset.
 */
package com.torviza.seeyou.adapter.car.newcar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class CarLeveListAdapter extends BaseAdapter {

	/**
	 * 筛选集合
	 */
	public List<String> levelList;

	public Context mContext;
	/**
	 * One flag per position; true means the button is selected.
	 */
	public Vector<Boolean> mImage_bs = new Vector<>();

	/**
	 * 选中筛选项的集合
	 */
	private final HashMap<Integer, String> mCheckStringHashMap;

	/**
	 * Last position toggled in single-choice mode; -1 until the first toggle.
	 */
	private int lastPosition = -1;
	private boolean multiChoose;// 单选还是多选

	public CarLeveListAdapter(Context context, List<String> levelList, boolean multiChoose) {
		mContext = context;
		this.levelList = levelList;
		this.multiChoose = multiChoose;
		mCheckStringHashMap = new HashMap<>();
		if (levelList != null) {
			// The loop runs through size inclusive, so the vector holds size + 1 flags.
			for (int i = 0; i <= levelList.size(); i++) {
				mImage_bs.add(false);
			}
		}
	}

	public HashMap<Integer, String> getCheckStringHashMap() {
		return mCheckStringHashMap;
	}

	@Override
	public int getCount() {
		return (levelList == null) ? 0 : levelList.size();
	}

	@Override
	public String getItem(int i) {
		return levelList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if (view == null) {
			view = View.inflate(mContext, R.layout.item_car_screen_button, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.ll_screen = (LinearLayout) view.findViewById(R.id.ll_screen);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		String level = getItem(i);
		if (level != null) {
			viewHolder.tv_name.setText(level);
		}
		// The map changes only here and in the reset paths, so it only tracks rows that have
		// actually been drawn.
		if (mImage_bs.elementAt(i)) {
			mCheckStringHashMap.put(i, level);
			viewHolder.ll_screen.setBackgroundResource(R.color.bg_screen_btn);
			viewHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.text_color_black));
		} else {
			mCheckStringHashMap.remove(i);
			viewHolder.ll_screen.setBackgroundResource(R.drawable.cricle_car_rectangle);
			viewHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.text_color_black));
		}
		return view;
	}

	/**
	 * 切换选中状态
	 * 
	 * @param position
	 */
	public void changeState(int position) {
		if (multiChoose) {// 多选
			mImage_bs.setElementAt(!mImage_bs.elementAt(position), position);
		} else {// 单选
			// Clears the previously toggled row first. Tapping the same row twice: the first call
			// sets it true; the second sets it false, then toggles it back to true, so it stays
			// selected.
			if (lastPosition != -1) {
				mImage_bs.setElementAt(false, lastPosition);
				mCheckStringHashMap.remove(lastPosition);
			}
			mImage_bs.setElementAt(!mImage_bs.elementAt(position), position);
			lastPosition = position;
		}
		notifyDataSetChanged();
	}

	/** 数据重置 */
	public void changeNullState() {
		if (mCheckStringHashMap != null) {
			for (Map.Entry<Integer, String> entry : mCheckStringHashMap.entrySet()) {
				Integer integer = entry.getKey();
				// Only positions present in the map are reset, and the flags are cleared before
				// the map is emptied.
				mImage_bs.setElementAt(false, integer);
			}
			mCheckStringHashMap.clear();
			notifyDataSetChanged();
		}
	}

	static class ViewHolder {
		TextView tv_name;

		LinearLayout ll_screen;
	}

}
