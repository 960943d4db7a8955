/*
 * Binds SearchUser search results to rows with a title, an avatar and an icon chosen from each
 * user's getFriend value; rows here have no click handling. The list is held by reference,
 * replaced whole through notifyDataSetChanged(ArrayList) or extended through addAndNotify, which
 * skips ids already present. Each inflated row saves the icon's original background once and
 * restores it on every bind.
 */
package com.torviza.seeyou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.contact.SearchUser;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.StringUtils;
import com.torviza.seeyou.view.wheel.widget.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class SearchUserAdapter extends BaseAdapter {
	
	private  Context mContext;    
	private  List<SearchUser> list = null;
	public SearchUserAdapter(Context mContext, List<SearchUser> list) {
		this.mContext = mContext;
		this.list=list;
	}
	
	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids move when rows are inserted earlier.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_user, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			holder.yaoqing = (ImageView)convertView.findViewById(R.id.yaoqing);
			// The layout's own background for yaoqing is saved once, at inflation, so later binds
			// can put it back after a value-3 user replaced it with white.
			holder.yaoqingBg = holder.yaoqing.getBackground();
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.tvPhone = (TextView) convertView.findViewById(R.id.phone);
			holder.imageView1 = (CircularImage) convertView.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(list!=null){
			// An empty nickname makes the title show the phone number instead.
			if(StringUtils.isEmpty(list.get(position).getNickName())){
				holder.tvTitle.setText(list.get(position).getPhone());
			}else if(!StringUtils.isEmpty(list.get(position).getNickName())){
				holder.tvTitle.setText(list.get(position).getNickName());
			}
			ImageUtils.displayImage(mContext, list.get(position).getHeadImgUrl(), holder.imageView1, R.drawable.icon_person_normal, R.drawable.icon_person_normal);
			holder.catalog.setVisibility(View.GONE);
		}else{
			holder.tvTitle.setText(mUser.getNickName());
			holder.tvPhone.setText(mUser.getPhone());
		}
		
		int guanxi = list.get(position).getFriend();
		// Restoring the saved background before choosing the icon keeps white from an earlier
		// value-3 user off a recycled row.
		holder.yaoqing.setBackgroundDrawable(holder.yaoqingBg);
		// A getFriend value of 1 shows icon_mail_add_friend, 2 shows icon_mail_chat, 3 shows
		// icon_mail_chat on a white ColorDrawable, and anything else shows jydh.
		if(guanxi==1){
			holder.yaoqing.setImageResource(R.drawable.icon_mail_add_friend);
		}else if(guanxi==2){
			holder.yaoqing.setImageResource(R.drawable.icon_mail_chat);
		}else if(guanxi==3){
			holder.yaoqing.setImageResource(R.drawable.icon_mail_chat);
			holder.yaoqing.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		}else{
			holder.yaoqing.setImageResource(R.drawable.jydh);
		}
		
		return convertView;
	}

	static final class ViewHolder {
		private  TextView tvTitle;
		private  TextView catalog;
		private  TextView tvPhone;
		private ImageView yaoqing;
		private Drawable yaoqingBg;
		private CircularImage imageView1;
	}
	private SearchUser mUser;
	/**
	 * Replaces the list reference with the given one and redraws; the new list is not copied.
	 */
	public void notifyDataSetChanged(ArrayList<SearchUser> list){
		this.list=null;
		this.list = list;
		notifyDataSetChanged();
	}
	
	/**
	 * Keeps only incoming users whose getId matches no current entry, scanning the current list
	 * once per user. Example: current ids {a, b} and incoming {a, d} appends just d. Repeats
	 * within the incoming batch are not filtered against each other. When nothing new remains, the
	 * Nomore_0639 toast shows and the list stays unchanged.
	 */
	public void addAndNotify(ArrayList<SearchUser> lists){
		
		if(lists==null || lists.size()<=0){
			return;
		}
			ArrayList<SearchUser> newList = new ArrayList<SearchUser>();
		for(int i = 0;i<lists.size();i++){
			SearchUser user = lists.get(i);
			boolean exists = false;
			for(int j =0;j<this.list.size();j++){
				if(user.getId().equals(this.list.get(j).getId())){
					exists = true;
					break;
				}
			}
			if(!exists){
				newList.add(user);
			}
		}
		if(newList.size()==0){
			Toast.makeText(mContext, mContext.getString(R.string.Nomore_0639), Toast.LENGTH_SHORT).show();
			return;
		}
		list.addAll(newList);
		notifyDataSetChanged();
	}
}
