/*
 * Binds a list of PostDetail posts to rows of R.layout.item_topic_info, and reuses each row's
 * views through a ViewHolder stored as the row's tag. Each row shows the topic name wrapped in
 * '#', the URL-decoded title, the creation date, the view count and a background picture. Each
 * row's height is set from the screen width. Tapping the topic text opens
 * CircleSocietyTopicListActivity for that post's topic. addAndNotify appends only posts whose id
 * is not already held, notifyDataSetChanged(list) swaps in a whole new list, and both redraw the
 * list.
 */
package com.torviza.seeyou.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.PostDetail;
import com.torviza.seeyou.ui.circle.CircleSocietyTopicListActivity;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.PictureUtil;

import java.net.URLDecoder;
import java.util.ArrayList;

public class TopicListAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * Holds the caller's list object itself, so posts appended by addAndNotify also appear in the
	 * caller's list.
	 */
	private ArrayList<PostDetail> mList;

	public TopicListAdapter(Context mContext, ArrayList<PostDetail> mList){
		super();
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so an adapter built with null shows an empty list
		// instead of failing.
		return mList==null ? 0:mList.size();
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
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_topic_info, null);
			viewHolder = new ViewHolder();
			viewHolder.ll_topic_item = (LinearLayout) convertView.findViewById(R.id.ll_topic_item);
			viewHolder.tv_topic = (TextView) convertView.findViewById(R.id.tv_topic);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_hot = (TextView) convertView.findViewById(R.id.tv_hot);
			viewHolder.tv_video_time = (TextView) convertView.findViewById(R.id.tv_video_time);
			viewHolder.tv_htbk = (ImageView) convertView.findViewById(R.id.htbk);
			// The holder rides on the row as its tag, so a recycled row skips the findViewById
			// lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final PostDetail detail = (PostDetail) getItem(position);

		viewHolder.tv_topic.setText("#" + detail.getName() + "#");
		// The title is expected in URL-encoded form; decode turns percent escapes back into
		// characters and '+' into spaces.
		viewHolder.tv_title.setText(URLDecoder.decode(detail.getTitle()));
		final String createDate = detail.getCreateDate();

		viewHolder.tv_time.setText(createDate);
		viewHolder.tv_hot.setText(detail.getPageview()+"");

		// A new listener replaces the previous one on every bind, so a recycled row always opens
		// the topic of the post it now shows; detail is final so the listener can capture it.
		viewHolder.tv_topic.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,CircleSocietyTopicListActivity.class);
				intent.putExtra("Id", detail.getGambitId());
				intent.putExtra("title", detail.getName());
				mContext.startActivity(intent);
			}
		});


		// Setting the placeholder first replaces a recycled row's old picture at once, before the
		// image load for this post finishes.
		viewHolder.tv_htbk.setImageResource(R.drawable.circlebk);
		ImageUtils.displayImage(mContext, detail.getPhotoUrl(), viewHolder.tv_htbk, R.drawable.circlebk, R.drawable.circlebk);
		setViewHeighAndWidth(viewHolder.ll_topic_item);

		return convertView;
	}

	public void setViewHeighAndWidth(LinearLayout view){
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		// Only the height is changed, to 5/8 of the screen width; the division runs first, so a
		// 1080-pixel width gives 135*5 = 675, and a 1081-pixel width also gives 675.
		layoutParams.height = (PictureUtil.getScreenWidth(mContext)/8)*5;
		view.setLayoutParams(layoutParams);
	}

	/**
	 * Each incoming post's id is compared with every held post's id, so the cost grows with both
	 * list sizes. Posts whose id is already held are dropped. A post repeated inside the incoming
	 * list is kept each time if no held post has its id. When nothing is new, the method returns
	 * without a redraw.
	 */
	public void addAndNotify(ArrayList<PostDetail> list){
		ArrayList<PostDetail> aList = new ArrayList<PostDetail>();
		for (int j = 0; j < list.size(); j++) {
			PostDetail info = list.get(j);

			boolean isExit = false;
			for(int i = 0; i < mList.size(); i++){
				if(info.getId().equals(mList.get(i).getId())){
					isExit = true;
					break;
				}
			}

			if(!isExit){
				aList.add(info);
			}
		}

		if(aList.size() == 0){
			return;
		}

		mList.addAll(aList);
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged(ArrayList<PostDetail> list){
		mList = null;
		// The adapter keeps the passed list itself, with no copy made, and then redraws.
		this.mList = list;
		notifyDataSetChanged();
	}

	class ViewHolder{
		LinearLayout ll_topic_item;
		TextView tv_topic;	// 话题
		TextView tv_title; // 正标题
		TextView tv_time; 	// 发帖时间
		TextView tv_hot;	// 热度
		TextView tv_video_time; // 视频时间
		ImageView tv_htbk;	// 背景图
	}
}
