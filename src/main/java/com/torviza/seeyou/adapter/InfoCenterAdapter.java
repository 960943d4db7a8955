/*
 * Shows message center entries as a list of rows, each with an avatar, a title and content. The
 * list must not be null, because the count is read from it directly.
 */
package com.torviza.seeyou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.InfoCenter;
import com.torviza.seeyou.utils.ImageUtils;

import java.util.List;

/**
 * 消息中心：头像、标题和内容
 */
public class InfoCenterAdapter extends BaseAdapter {
	private List<InfoCenter> list;
	private Context context;

	public InfoCenterAdapter(List<InfoCenter> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public InfoCenter getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused, and views are looked up each time without a holder.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_info_center, null);
		}
		InfoCenter item = list.get(position);
		// Both the placeholder and the error image are the default avatar, so a missing or failed
		// URL still shows a face.
		ImageUtils.displayImage(context, item.getHeadImgUrl(), (ImageView) convertView.findViewById(R.id.iv_head),
				R.drawable.user_default_image, R.drawable.user_default_image);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.tv_content)).setText(item.getContent());
		return convertView;
	}
}
