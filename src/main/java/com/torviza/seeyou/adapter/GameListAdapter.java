/*
 * Lists games as rows with a title and a background picture, in a layout whose height follows the
 * screen width. The adapter holds the caller's ArrayList directly. addAndNotify appends only
 * entries whose id is not yet present. notifyDataSetChanged(list) swaps in a whole new list.
 * getView reuses inflated rows through a holder kept in the view's tag.
 */
package com.torviza.seeyou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.circle.GameInfoList;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.PictureUtil;

import java.util.ArrayList;

public class GameListAdapter extends BaseAdapter {
	private Context mContext;

	private ArrayList<GameInfoList> mList;

	public GameListAdapter(Context context, ArrayList<GameInfoList> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					 R.layout.item_list_game, null);

			holder = new ViewHolder();
			holder.mylayout = (RelativeLayout) convertView
					.findViewById(R.id.mylayout);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.myback1 = (ImageView) convertView.findViewById(R.id.myback1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GameInfoList gameInfoList = (GameInfoList) getItem(position);
		holder.tv_title.setText(gameInfoList.title);
		// The row is reset to visible with circlebk before loading, so a recycled row shows
		// circlebk rather than the previous game's picture. circlebk is also passed for both
		// fallback slots.
		holder.myback1.setVisibility(View.VISIBLE);
		holder.myback1.setImageResource(R.drawable.circlebk);
		ImageUtils.displayImage(mContext, gameInfoList.photoUrl, holder.myback1,
				 R.drawable.circlebk,R.drawable.circlebk);
		// Runs on every bind, so recycled rows are resized as well as new ones.
		setViewHeighAndWidth(holder.mylayout);
		return convertView;
	}

	/**
	 * 刷新数据，并且有数据添加
	 * 
	 * @param list
	 **/
	public void addAndNotify(ArrayList<GameInfoList> list) {
		// For each incoming entry, scans the whole current list comparing ids with equals. Only
		// ids already in mList are filtered out. Two incoming entries that share an id are both
		// added, because newList is not searched. mList must not be null here.
		ArrayList<GameInfoList> newList = new ArrayList<GameInfoList>();

		for (int i = 0; i < list.size(); i++) {
			GameInfoList newInfo = list.get(i);
			boolean isMatch = false;

			for (int j = 0; j < mList.size(); j++) {
				GameInfoList oldInfo = mList.get(j);
				if (newInfo.id.equals(oldInfo.id)) {
					isMatch = true;
					break;
				}
			}
			// 列表中还没有的才添加到newList
			if (!isMatch) {
				newList.add(newInfo);
			}
		}

		// Returns early without notifying when every incoming id is already listed, so no refresh
		// happens.
		if (newList.size() == 0)
			return;
		mList.addAll(newList);
		notifyDataSetChanged();
	}

	class ViewHolder {
		RelativeLayout mylayout;
		TextView tv_title;
		ImageView myback1;

	}

	public void setViewHeighAndWidth(RelativeLayout mylayout) {

		ViewGroup.LayoutParams layoutParams = mylayout.getLayoutParams();
		// The division happens before the multiplication, giving about a 10:27 height-to-width
		// ratio with truncation. For example, 1080 / 27 = 40, times 10 gives 400px. A width of
		// 1000 gives 37 × 10 = 370px.
		layoutParams.height = PictureUtil.getScreenWidth(mContext) / 27 * 10;
		mylayout.setLayoutParams(layoutParams);
	}

	public void notifyDataSetChanged(ArrayList<GameInfoList> list) {
		// The list reference is replaced, not copied. Later changes the caller makes to that list
		// show on the next refresh. Passing null makes getCount 0, and addAndNotify then needs a
		// non-null list to be set again.
		mList = null;
		mList = list;
		notifyDataSetChanged();
	}

}
