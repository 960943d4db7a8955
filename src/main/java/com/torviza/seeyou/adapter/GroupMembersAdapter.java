/*
 * Shows group members in the nearby-person row layout. Each row has a nickname, signature,
 * coloured zodiac badge, gender icon with age text, avatar loaded from a URL, and an owner or
 * manager badge chosen by identity code. The member list is held by reference. It grows through
 * addDataAndNotify, which skips ids already present, or is refilled in place through
 * cleanaddDataAndNotify. getItemViewType maps identity codes to three view types so rows are
 * recycled within each role. Tapping an avatar opens ContactsPersonActivity for that member's
 * userId.
 */
package com.torviza.seeyou.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.group.GroupMemberDetail;
import com.torviza.seeyou.ui.ContactsPersonActivity;
import com.torviza.seeyou.utils.CommonUtils;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.StringUtils;
import com.torviza.seeyou.view.wheel.widget.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class GroupMembersAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<GroupMemberDetail> data = new ArrayList<GroupMemberDetail>();
	private Context context;
	/**
	 * These values are the view type numbers returned by getItemViewType. They must stay between 0
	 * and getViewTypeCount() - 1.
	 */
	private static int IDENTITY_MANAGER = 1;
	private static int IDENTITY_GROUP_MASTER = 2;
	private static int IDENTITY_COMMENT = 0;

	public GroupMembersAdapter(Context context,
			ArrayList<GroupMemberDetail> data) {
		// Keeps the caller's list object. Both add methods change that same object in place, so
		// the caller sees the changes too.
		this.data = data;
		this.context = context;
	}

	/**
	 * 添加列表中还没有的成员并刷新
	 * 
	 * @param list
	 */
	public void addDataAndNotify(List<GroupMemberDetail> list) {
		// Because each new member is appended inside the loop, later duplicates in the same
		// incoming list match it and are skipped. Incoming [a, a] on an empty list adds a once.
		// The adapter notifies even when nothing was added.
		for (int i = 0; i < list.size(); i++) {
			boolean isNew = true ;
			for (int j = 0; j < data.size(); j++) {
				if (list.get(i).id.equals(data.get(j).id)) {
					isNew = false ;
					break;
				}
			}
			// 返回=true应该添加这个成员到data
			if (isNew) {
				data.add(list.get(i));
			}
		}
		notifyDataSetChanged();
	}
	/**
	 * 清空列表并添加元素
	 * @param list
	 */
	public void cleanaddDataAndNotify(List<GroupMemberDetail> list){
		// Clears and refills the existing list object instead of swapping references, so the
		// caller's reference stays in step.
		data.clear();
		data.addAll(list);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public GroupMemberDetail getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Code "1" and any unknown code give type 0, code "2" gives 1, and code "3" gives 2. A
		// null identity falls through to type 0, because equals(null) is false.
		String identity = data.get(position).identity;
		if ("1".equals(identity)) {
			return IDENTITY_COMMENT;
			// 管理员
		} else if ("2".equals(identity)) {
			return IDENTITY_MANAGER;
			// 群主
		} else if ("3".equals(identity)) {
			return IDENTITY_GROUP_MASTER;
		} else{
			return IDENTITY_COMMENT;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Must be at least the highest type plus one, which is 2 + 1.
		return 3;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolders holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_nearby, null);
			holder = new ViewHolders();
			holder.avatar_iv = (CircularImage) convertView.findViewById(R.id.avatar_iv);
			holder.nickname_tv = (TextView) convertView
					.findViewById(R.id.nickname_tv);
			holder.update_juli_tv = (TextView) convertView
					.findViewById(R.id.update_juli_tv);
			holder.update_time_tv = (TextView) convertView
					.findViewById(R.id.update_time_tv);
			holder.item_sex_tv_man = (TextView) convertView
					.findViewById(R.id.item_sex_tv_man);
			holder.item_administrator = (TextView) convertView
					.findViewById(R.id.item_administrator);
			holder.item_constellation = (TextView) convertView
					.findViewById(R.id.item_constellation);
			holder.tv_signature = (TextView) convertView
					.findViewById(R.id.tv_signature);
			holder.item_sex_tv_woman = (TextView) convertView
					.findViewById(R.id.item_sex_tv_woman);
			holder.ll_item_nearby = (RelativeLayout) convertView
					.findViewById(R.id.ll_item_nearby);
			holder.tv_manager = (TextView) convertView
					.findViewById(R.id.tv_manager);
			holder.iv_gender = (ImageView) convertView
					.findViewById(R.id.iv_gender);
			holder.iv_open_sideslip = (ImageView) convertView
					.findViewById(R.id.iv_open_sideslip);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolders) convertView.getTag();
		}
		final GroupMemberDetail memberInfo = getItem(position);
		String identity = memberInfo.identity;
		// Each branch sets both badges, so a reused row drops the previous member's badge. Only
		// owners (code "3") hide iv_open_sideslip. Owner rows get their own view type, so a view
		// with the sideslip hidden is recycled only into other owner rows.
		if ("3".equals(identity)) {
			holder.tv_manager.setVisibility(View.GONE);
			holder.item_administrator.setVisibility(View.VISIBLE);
			holder.iv_open_sideslip.setVisibility(View.GONE);
		} else if ("1".equals(identity)) {
			holder.tv_manager.setVisibility(View.GONE);
			holder.item_administrator.setVisibility(View.GONE);
		} else if ("2".equals(identity)) {
			holder.tv_manager.setVisibility(View.VISIBLE);
			holder.item_administrator.setVisibility(View.GONE);
		} else{
			holder.tv_manager.setVisibility(View.GONE);
			holder.item_administrator.setVisibility(View.GONE);
		}
		holder.nickname_tv.setText(memberInfo.remarkName);
		// An empty or null signature sets an empty string, so a reused row does not keep the old
		// text.
		if(TextUtils.isEmpty(memberInfo.signature)){
			holder.tv_signature.setText("");
		}else{
			holder.tv_signature.setText(memberInfo.signature);
		}
		
		if (!StringUtils.isEmpty(memberInfo.constellation)) {
			holder.item_constellation.setVisibility(View.VISIBLE);
			String constellation = memberInfo.constellation;
			holder.item_constellation.setText(constellation);

			// Each of the twelve Chinese zodiac names picks its own colour resource. Any other
			// name is still shown, but the badge keeps whatever background the view already had.
			if ("白羊座".equals(constellation))
				holder.item_constellation
						.setBackgroundResource(R.color.baiyang);// 白羊座
			else if ("金牛座".equals(constellation))
				holder.item_constellation
						.setBackgroundResource(R.color.jinniu);// 金牛座
			else if ("双子座".equals(constellation))
				holder.item_constellation
						.setBackgroundResource(R.color.shuangzi);// 双子座
			else if ("巨蟹座".equals(constellation))
				holder.item_constellation
						.setBackgroundResource(R.color.juxie);// 巨蟹座
			else if ("狮子座".equals(constellation))
				holder.item_constellation
						.setBackgroundResource(R.color.shizi);// 狮子座
			else if ("处女座".equals(constellation))
				holder.item_constellation
						.setBackgroundResource(R.color.chunv);// 处女座
			else if ("天秤座".equals(constellation))
				holder.item_constellation
						.setBackgroundResource(R.color.tiancheng);// 天秤座
			else if ("天蝎座".equals(constellation))
				holder.item_constellation
						.setBackgroundResource(R.color.tianxie);// 天蝎座
			else if ("射手座".equals(constellation))
				holder.item_constellation
						.setBackgroundResource(R.color.sheshou);// 射手座
			else if ("摩羯座".equals(constellation))
				holder.item_constellation
						.setBackgroundResource(R.color.mojie);// 摩羯座
			else if ("水瓶座".equals(constellation))
				holder.item_constellation
						.setBackgroundResource(R.color.shuiping);// 水瓶座
			else if ("双鱼座".equals(constellation))
				holder.item_constellation
						.setBackgroundResource(R.color.shuangyu);// 双鱼座
		} else {
			holder.item_constellation.setVisibility(View.GONE);
		}

		// The distance and time fields of the shared layout are hidden on every bind.
		holder.update_juli_tv.setVisibility(View.GONE);
		holder.update_time_tv.setVisibility(View.GONE);
		String age = null;
		String dateTime = memberInfo.dateTime;
		// age stays null when dateTime is empty, and then the fixed fallback numbers below are
		// shown instead.
		if (!StringUtils.isEmpty(dateTime))
			age = CommonUtils.getAgeByDateTime(dateTime);
		int sex = memberInfo.sex;
		// Sex 0 shows the male views and sex 1 the female views. Any other value changes neither
		// the gender views nor the avatar, so a reused row keeps what it last showed.
		if (sex == 0) {
			holder.iv_gender.setImageResource(R.drawable.boy_icon);
			holder.item_sex_tv_woman.setVisibility(View.GONE);
			holder.item_sex_tv_man.setVisibility(View.VISIBLE);
			if (age != null) {
				
				// Joins the localized label and the age with two spaces, for example the male
				// label, two spaces, then 25.
				holder.item_sex_tv_man.setText(context.getString(R.string.Male_0300)
						+ "  " + age);
			} else {
			
				// With no birth date, a fixed 26 is shown. The female branch uses 22.
				holder.item_sex_tv_man.setText(context.getString(R.string.Male_0300)
						+ "  " + 26);
			}
			ImageUtils.displayImage(context, memberInfo.headImgUrl, holder.avatar_iv, R.drawable.gender_male, R.drawable.gender_male);

		} else if (sex == 1) {
			holder.iv_gender.setImageResource(R.drawable.girl_icon);
			holder.item_sex_tv_woman.setVisibility(View.VISIBLE);
			holder.item_sex_tv_man.setVisibility(View.GONE);
			if (age != null) {
				holder.item_sex_tv_woman.setText(context.getString(R.string.Female_0301)
						+ "  " + age);
			} else {
				holder.item_sex_tv_woman.setText(context.getString(R.string.Female_0301)
						+ "  " + 22);
			}

			ImageUtils.displayImage(context, memberInfo.headImgUrl, holder.avatar_iv, R.drawable.gender_female, R.drawable.gender_female);

		}
        // A new listener is made on every bind and captures this position's member, so the tap
        // opens the profile of the member currently shown.
        holder.avatar_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String userId = memberInfo.userId;
				Intent intent = new Intent(new Intent(context,ContactsPersonActivity.class));
				intent.putExtra("userId", userId);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolders {
		TextView nickname_tv;// 昵称
		CircularImage avatar_iv;// 头像
		TextView update_juli_tv;// 距离
		TextView update_time_tv;// 多长时间
		TextView item_sex_tv_man;// 男18
		TextView item_sex_tv_woman;// 女18
		TextView item_constellation;
		TextView item_administrator;
		TextView tv_signature;
		ImageView iv_gender;
		TextView tv_manager;
		ImageView iv_open_sideslip;
		RelativeLayout ll_item_nearby;
	}
}
