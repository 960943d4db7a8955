/*
 * Binds a list of PostDetail records to rows of the item_post_info layout, reusing inflated rows
 * through a ViewHolder stored as each row's tag. Each bound row shows the post's topic, title,
 * author name, view count, a distance from the coordinates given to the constructor, the author's
 * avatar and a post photo. Taps on the topic open the topic list, and taps on the avatar open a
 * profile. The list can be replaced with setlist or notifyDataSetChanged(list), or extended with
 * addAndNotify, which skips posts whose id is already present. The ctrltitle flag decides whether
 * rows show their topic label.
 */
package com.torviza.seeyou.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.been.PostDetail;
import com.torviza.seeyou.ui.ContactsPersonActivity;
import com.torviza.seeyou.ui.MyContactsActivity;
import com.torviza.seeyou.ui.circle.CircleSocietyTopicListActivity;
import com.torviza.seeyou.utils.Distance;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.PictureUtil;
import com.torviza.seeyou.utils.StringUtils;
import com.torviza.seeyou.view.wheel.widget.CircularImage;
import com.yuntongxun.kitsdk.utils.TextUtil;

import java.net.URLDecoder;
import java.util.ArrayList;

public class PostListAdapter extends BaseAdapter {

	private ArrayList<PostDetail> mList;
	private Context mContext;
	/**
	 * Reference point for every row's distance label, fixed at construction.
	 */
	private double mlat;
	private double mlon;
	/**
	 * When true, rows measure to the post's own coordinates; when false, to its author's user
	 * coordinates.
	 */
	private boolean isNear;

	public PostListAdapter(Context Context, ArrayList<PostDetail> list, final double lat, final double lon,
			boolean isNear) {
		this.mContext = Context;
		this.mList = list;
		this.mlat = lat;
		this.mlon = lon;
		this.isNear = isNear;
	}

	/**
	 * Replaces the list without notifying, so the caller must call notifyDataSetChanged for rows
	 * to refresh.
	 */
	public void setlist(ArrayList<PostDetail> list) {
		this.mList = list;
	}

	/**
	 * Read on every getView call; while it is false, each row that gets bound hides its topic
	 * label.
	 */
	private boolean ctrltitle = true;

	public boolean isCtrltitle() {
		return ctrltitle;
	}

	public void setCtrltitle(boolean ctrltitle) {
		this.ctrltitle = ctrltitle;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row.
		return null == mList ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null == mList ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when items before it shift.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new row is inflated and searched for its child views; a recycled row reuses the
		// holder kept in its tag.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_post_info, null);
			holder = new ViewHolder();
			holder.ll_topic_item = (RelativeLayout) convertView.findViewById(R.id.ll_topic_item);
			holder.tv_topic = (TextView) convertView.findViewById(R.id.tv_topic);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_hot = (TextView) convertView.findViewById(R.id.tv_hot);
			holder.tv_dis = (TextView) convertView.findViewById(R.id.tv_dis);
			holder.tv_read = (TextView) convertView.findViewById(R.id.tv_read);
			holder.head_image = (CircularImage) convertView.findViewById(R.id.head_image);
			holder.tv_htbk = (ImageView) convertView.findViewById(R.id.htbk);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final PostDetail detail = (PostDetail) getItem(position);
		holder.tv_topic.setText("#" + detail.getName() + "#");
		// Listeners are set again on every bind so that a recycled row acts on the post it now
		// shows, not the one it held before.
		holder.tv_topic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CircleSocietyTopicListActivity.class);
				intent.putExtra("Id", detail.getGambitId());
				intent.putExtra("title", detail.getName());
				mContext.startActivity(intent);
			}
		});

		holder.head_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null login name makes the tap do nothing. The current user's own name opens
				// MyContactsActivity, and any other name opens ContactsPersonActivity; both pass
				// the name as "phone".
				if (null != detail.getLoginName()) {
					if (detail.getLoginName().equals(SensorApplication.getInstance().getLoginName())) {
						Intent newIntent1 = new Intent(new Intent(mContext, MyContactsActivity.class));
						newIntent1.putExtra("phone", detail.getLoginName());
						mContext.startActivity(newIntent1);
					} else {
						Intent newIntent1 = new Intent(new Intent(mContext, ContactsPersonActivity.class));
						newIntent1.putExtra("phone", detail.getLoginName());
						mContext.startActivity(newIntent1);
					}
				}
			}
		});

		// The title is URL-decoded before display, so for example "%20" and "+" both become
		// spaces.
		holder.tv_title.setText(URLDecoder.decode(detail.getTitle()) + "");
		if (StringUtils.isEmpty(detail.getRemarkName())) {
			holder.tv_name.setText(detail.getNickName() + "");
		} else {
			holder.tv_name.setText(detail.getRemarkName() + "");
		}
		// The read and hot labels both show the page view count.
		holder.tv_read.setText(detail.getPageview() + "");
		holder.tv_hot.setText(detail.getPageview() + "");
		String lat = null;
		String lon = null;
		if (isNear) {
			lat = detail.getLat();
			lon = detail.getLon();
		} else {
			lat = detail.getUserLat();
			lon = detail.getUserLon();
		}
		// If either coordinate is missing, the row shows the unknown-distance text. Present
		// coordinates are parsed with Double.valueOf, which throws NumberFormatException on text
		// that is not a number.
		if (null != lat && null != lon) {

			double dis = Distance.GetDistance(mlat, mlon, Double.valueOf(lat), Double.valueOf(lon));
			// dis is scaled by 100 and truncated. For example, 0.005 gives 0, shown as under 100
			// m; 0.05 gives 5, shown as 50 m; and 2.345 gives 234, shown as 2 km.
			int temp = (int) (dis * 100);
			if (0 == temp) {
				holder.tv_dis.setText("小于100米");
			} else {
				if (temp < 100) {
					holder.tv_dis.setText(temp * 10 + "米");
				} else {
					holder.tv_dis.setText(temp / 100 + "公里");
				}
			}

		} else {
			holder.tv_dis.setText("未知距离");
		}
		String headImgUrl = detail.getHeadImgUrl();
		// A default avatar is set first so that a recycled row does not keep the previous post's
		// picture when there is no URL or while a URL loads. Sex 0 picks the man image, and any
		// other value picks the woman image.
		if (detail.getSex() == 0) {
			holder.head_image.setImageResource(R.drawable.user_default_image_man);
		} else {
			holder.head_image.setImageResource(R.drawable.user_default_image_woman);
		}
		if (!TextUtil.isEmpty(headImgUrl)) {
			if (detail.getSex() == 0) {
				ImageUtils.displayImage(mContext, headImgUrl, holder.head_image, R.drawable.user_default_image_man,
						R.drawable.user_default_image_man);
			} else {
				ImageUtils.displayImage(mContext, headImgUrl, holder.head_image, R.drawable.user_default_image_woman,
						R.drawable.user_default_image_woman);
			}
		}

		if (!ctrltitle) {
			holder.tv_topic.setVisibility(View.GONE);
		}
		// The post photo gets the same reset to a default before its URL is loaded.
		holder.tv_htbk.setImageResource(R.drawable.circlebk);
		ImageUtils.displayImage(mContext, detail.getPhotoUrl(), holder.tv_htbk, R.drawable.circlebk, R.drawable.circlebk);
		setViewHeighAndWidth(holder.ll_topic_item);
		return convertView;
	}

	/**
	 * Each new post is kept only if no post already in mList has an equal id, using a linear scan
	 * per new post. Duplicates within newList itself are all kept. mList must be non-null, and the
	 * adapter notifies only when something was added.
	 */
	public void addAndNotify(ArrayList<PostDetail> newList) {
		ArrayList<PostDetail> addList = new ArrayList<PostDetail>();
		for (int i = 0; i < newList.size(); i++) {
			PostDetail newPost = newList.get(i);
			boolean isEx = false;

			for (int j = 0; j < mList.size(); j++) {

				if (newPost.getId().equals(mList.get(j).getId())) {
					isEx = true;
					break;
				}
			}
			if (!isEx) {
				addList.add(newPost);
			}
		}

		if (addList.size() != 0) {
			mList.addAll(addList);
			notifyDataSetChanged();
		}

	}

	public void setViewHeighAndWidth(RelativeLayout ll_topic_item) {
		ViewGroup.LayoutParams layoutParams = ll_topic_item.getLayoutParams();
		// Division happens first, in integers: a 1080-pixel-wide screen gives 1080/13 = 83, and 83
		// times 6 gives 498 pixels of height.
		layoutParams.height = (PictureUtil.getScreenWidth(mContext) / 13) * 6;
		ll_topic_item.setLayoutParams(layoutParams);
	}

	public void notifyDataSetChanged(ArrayList<PostDetail> newList) {
		// The adapter keeps the caller's list object itself, so later changes to that list appear
		// on the next notify.
		mList = null;
		mList = newList;
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView tv_topic;
		TextView tv_title;
		TextView tv_hot;
		CircularImage head_image;
		TextView tv_name;
		TextView tv_dis;
		TextView tv_read;
		ImageView tv_htbk;
		RelativeLayout ll_topic_item;
	}
}
