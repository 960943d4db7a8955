/*
 * Backs a horizontal list of post images built from a list of URL strings. getCount reports the
 * list size, or zero when the list is null. getView inflates item_horizontal_post only when no
 * recycled view is passed in, keeps its ImageView in a ViewHolder stored as the view's tag, and
 * reuses that holder on later calls. It then hands the URL at that position to
 * ImageUtils.displayImage, using the same drawable for both placeholder slots.
 */
package com.torviza.seeyou.adapter.userinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.utils.ImageUtils;

import java.util.List;

/**
 * 个人信息中的图片列表adpter
 *
 */
public class UserPostHorizontalListViewAdapter extends BaseAdapter {
	private List<String> postList;
	private Context mContext;
	private int selectIndex = -1;

	public UserPostHorizontalListViewAdapter(Context context, List<String> postList) {
		this.postList = postList;
		mContext = context;
	}

	@Override
	public int getCount() {
		return postList == null ? 0 : postList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers must read URLs from the list they passed in
		// rather than through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids only stay tied to the same image while the list
		// order is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_horizontal_post, null);
			holder.iv_post_image = (ImageView) convertView.findViewById(R.id.iv_post_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (postList != null){
			String imageUrl = postList.get(position);
			ImageUtils.displayImage(mContext, imageUrl, holder.iv_post_image, R.drawable.icon_wall_backgrand_normal, R.drawable.icon_wall_backgrand_normal);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv_post_image;
	}
}
