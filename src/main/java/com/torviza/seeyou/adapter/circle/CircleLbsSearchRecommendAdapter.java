/*
 * Lists recommended spots in a RecyclerView, and each row shows a name, a short text and an image
 * loaded from a URL. Each row carries its position as the view tag. The adapter is set as every
 * row's click listener and passes that position to an optional OnItemRecommendClickListener. The
 * constructor keeps the caller's ArrayList itself, not a copy, so that list is what gets shown.
 */
package com.torviza.seeyou.adapter.circle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.circle.LbsRecommendSpotList;
import com.torviza.seeyou.utils.ImageUtils;

import java.util.ArrayList;

public class CircleLbsSearchRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
		View.OnClickListener {

	private Context mContext;
	/**
	 * Shared with the caller, so changes the caller makes to this list show after a notify call.
	 */
	private ArrayList<LbsRecommendSpotList> mList;
	private OnItemRecommendClickListener mOnItemClickListener = null;

	public CircleLbsSearchRecommendAdapter(Context context, ArrayList<LbsRecommendSpotList> list) {
		mContext = context;
		mList = list;
	}

	public void setOnItemRecommendClickListener(OnItemRecommendClickListener listener) {
		mOnItemClickListener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = View.inflate(mContext, R.layout.item_lbs_recommend, null);
		// One listener instance serves every row, and the row is identified only by its tag.
		view.setOnClickListener(this);
		return new GridViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// 为每个item里面的控件设置数据  

		holder.itemView.setTag(position);
		// Guard for a null or empty list; getItemCount returns zero for both.
		if (mList == null || mList.size() == 0) {
			return;
		}
		LbsRecommendSpotList spot = mList.get(position);
		((GridViewHolder) holder).setData(spot, position);
	}

	@Override
	public int getItemCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored until a listener is set.
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemRecommendClick(v, (Integer) v.getTag());
		}

	}

	/**
	 * 自定义item的点击事件
	 */
	public interface OnItemRecommendClickListener {

		/**
		 * position is the adapter position read from the clicked row's tag.
		 */
		public void onItemRecommendClick(View view, int position);
	}

	// 自定义的ViewHolder  
	private class GridViewHolder extends RecyclerView.ViewHolder{

		private final TextView mTv_name;
		private final TextView mTv_detail;
		private final ImageView mIv_header;



		public GridViewHolder(View convertView) {
			super(convertView);
			mTv_name = ((TextView) convertView.findViewById(R.id.tv_name));
			mIv_header = ((ImageView) convertView.findViewById(R.id.iv_header));
			mTv_detail = ((TextView) convertView.findViewById(R.id.tv_detail));
		}

		public void setData(LbsRecommendSpotList bean, int position) {
			String imgUrl =  bean.getImgUrl();
			String name =  bean.getName();
			String detail =  bean.getWords();

			mTv_name.setText(name);
			mTv_detail.setText(detail);

			// The same circlebk drawable is passed for both fallback image arguments.
			ImageUtils.displayImage(mContext,imgUrl,mIv_header, R.drawable.circlebk, R.drawable.circlebk);
		}
	}

}
