/*
 * Fills a grid with the head images of the users in a DetailSupportList list. Each cell inflates
 * item_zan_grid and loads that user's headImgUrl into iv_head through ImageUtils. A null list
 * yields no cells.
 */
package com.torviza.seeyou.adapter.topic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.topic.detail.DetailSupportList;
import com.torviza.seeyou.utils.ImageUtils;

import java.util.List;

/**
 * 帖子详情里点赞人的头像横排
 */
public class ZanGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<DetailSupportList> mList;

	public ZanGridViewAdapter(Context mContext, List<DetailSupportList> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_zan_grid, null);
		}
		ImageView head = (ImageView) convertView.findViewById(R.id.iv_head);
		// The image is loaded again on every bind, recycled cells included, so a reused cell does
		// not keep the previous user's picture. Both drawable arguments are the same default
		// image.
		ImageUtils.displayImage(mContext, mList.get(position).getHeadImgUrl(), head, R.drawable.user_default_image_man, R.drawable.user_default_image_man);
		return convertView;
	}
}
