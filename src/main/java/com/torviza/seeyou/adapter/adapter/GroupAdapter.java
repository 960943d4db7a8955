/*
 * Shows group search results as rows of R.layout.search_result_group_item, and treats every
 * element of the generic list as a GroupInfo, since getView and addAndNotify both cast to it. Data
 * comes in through setData, notifyDataSetChanged(list) or addAndNotify, and only the last two
 * redraw. Each bind fills the name, member count, optional label, a gender-balance text, a rounded
 * avatar and the introduction. setGroupIntroduce2Gone turns on a mode that hides the introduction
 * and the add button in rows bound afterwards.
 */
package com.torviza.seeyou.adapter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.group.GroupInfo;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.StringUtils;
import com.torviza.seeyou.view.XCRoundImageViewByXfermode;

import java.util.ArrayList;

public class GroupAdapter<T> extends BaseAdapter {

	private Context mContext;
	// 数据
	private ArrayList<T> mList;
	/**
	 * Kept as a field and overwritten on every getView call, so it only refers to the row
	 * currently being bound.
	 */
	private ViewHolder mViewHolder;
	private boolean isMy = false;

	public GroupAdapter(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Holds the passed list without a redraw; the caller must call notifyDataSetChanged for
	 * visible rows to change.
	 */
	public void setData(ArrayList<T> list){
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0 for every position, so callers needing an
		// element must read it from the list they supplied.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled view without a tag is rebuilt as well, so a view lacking a ViewHolder is
		// never cast.
		if(convertView == null || convertView.getTag() == null){
			convertView = View.inflate(mContext, R.layout.search_result_group_item, null);
			mViewHolder = new ViewHolder();

 			mViewHolder.tv_qunzu_name = (TextView) convertView
					.findViewById(R.id.tv_qunzu_name);
			mViewHolder.tv_qunzu_address = (TextView) convertView
					.findViewById(R.id.tv_qunzu_address);
			mViewHolder.tv_qunzu_num = (TextView) convertView
					.findViewById(R.id.tv_qunzu_num);
			mViewHolder.tv_qunzu_label = (TextView) convertView
					.findViewById(R.id.tv_qunzu_label);
			mViewHolder.tv_qunzu_proportion = (TextView) convertView.findViewById(R.id.tv_qunzu_proportion);
			mViewHolder.tv_qunzu_introduce = (TextView) convertView.findViewById(R.id.tv_qunzu_introduce);
			mViewHolder.iv_qunzu_icon = (XCRoundImageViewByXfermode) convertView
					.findViewById(R.id.iv_qunzu_icon);
			mViewHolder.btn_add = (ImageView) convertView.findViewById(R.id.btn_add);
			convertView.setTag(mViewHolder);

		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		mViewHolder.iv_qunzu_icon.setType(2);

		mViewHolder.iv_qunzu_icon.setRoundBorderRadius(20); //设置半径



		GroupInfo info = (GroupInfo) mList.get(position);
		if(info != null){
			// A null name shows as empty text rather than as "null".
			mViewHolder.tv_qunzu_name.setText(info.name == null ? "":info.name);
			mViewHolder.tv_qunzu_num.setText(info.count + "");
			if(StringUtils.isEmpty(info.label)){
				mViewHolder.tv_qunzu_label.setVisibility(View.GONE);
			}else{
				mViewHolder.tv_qunzu_label.setVisibility(View.VISIBLE);
				mViewHolder.tv_qunzu_label.setText(info.label);
			}
			// For example, 5 women and 3 men pick the more-women text; equal counts, including
			// both being 0, pick the equal text.
			if (info.womanNum > info.manNum) { // 女多
				mViewHolder.tv_qunzu_proportion.setText(mContext.getString(R.string.MoreWomenThanMen_0464));
			}
			else if (info.womanNum < info.manNum){// 男多
				mViewHolder.tv_qunzu_proportion.setText(mContext.getString(R.string.MoreMenThanWomen_0463));
			}
			else{    // 一样多
				mViewHolder.tv_qunzu_proportion.setText(mContext.getString(R.string.Menandwomenareequal_0632));
			}


			ImageUtils.displayImage(mContext,info.headImgUrl,mViewHolder.iv_qunzu_icon,R.drawable.business_male_female_users,R.drawable.business_male_female_users);
			mViewHolder.tv_qunzu_introduce.setText("群介绍：" + info.declared);
			// isMy is read at bind time, so rows already on screen only change after a redraw that
			// follows setGroupIntroduce2Gone.
			mViewHolder.tv_qunzu_introduce.setVisibility(isMy ? View.GONE : View.VISIBLE);
			if(isMy){
				mViewHolder.btn_add.setVisibility(View.GONE);
			}else{
				mViewHolder.btn_add.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	public void setGroupIntroduce2Gone(boolean result){
		isMy = result;
	}

	/**
	 * 更新数据
	 * @param list
	 */
	public void notifyDataSetChanged(ArrayList<T> list){
		mList = null;
		this.mList = list;
		notifyDataSetChanged();
	}

	/**
	 * 添加新的数据到列表中
	 * @param list
	 */
	public void addAndNotify(ArrayList<T> list) {
		// A null list is ignored, but mList must already be non-null from setData or
		// notifyDataSetChanged(list), because its size is read below.
		if(list == null){
			return;
		}
		ArrayList<T> aList = new ArrayList<T>();
		for (int j = 0; j < list.size(); j++) {
			GroupInfo info = (GroupInfo) list.get(j);
			boolean isExit = false;
			for(int i = 0; i < mList.size(); i++){
				// Duplicates are detected by equals on id, so each incoming GroupInfo needs a
				// non-null id; groups repeated within the incoming list are both kept if no held
				// group has that id.
				if(info.id.equals(((GroupInfo)mList.get(i)).id)){
					isExit = true;
					break;
				}
			}
			if(!isExit){
				aList.add((T) info);
			}
		}
		if(aList.size() == 0){
			return;
		}
		// Appends into the list object the caller supplied, then redraws only when at least one
		// group was new.
		mList.addAll(aList);
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView tv_qunzu_name;	// 群组名字
		TextView tv_qunzu_address;// 地址
		TextView tv_qunzu_num;    //人数
		TextView tv_qunzu_label; //标签
		XCRoundImageViewByXfermode iv_qunzu_icon; // 群组头像
		TextView tv_qunzu_proportion; // 群组人数占比
		TextView tv_qunzu_introduce; // 群组介绍;
		ImageView btn_add;
	}
}
