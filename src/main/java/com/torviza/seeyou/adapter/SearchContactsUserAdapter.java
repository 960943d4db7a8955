/*
 * Shows SearchUser search results as rows with a title, an avatar and an icon picked from each
 * user's getFriend value, and opens ContactsPersonActivity with the user's id when a row is
 * tapped. The list is shared by reference with the caller: clearListData empties it in place,
 * notifyDataSetChanged(List) swaps it for another, and addAndNotify appends only users whose id is
 * not already there. Rows are recycled through a ViewHolder kept as the view's tag.
 */
package com.torviza.seeyou.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.contact.SearchUser;
import com.torviza.seeyou.ui.ContactsPersonActivity;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.StringUtils;
import com.torviza.seeyou.view.wheel.widget.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class SearchContactsUserAdapter extends BaseAdapter {
	
	private  Context mContext;    
	private  List<SearchUser> mList = null;
	private SearchUser mUser;
	public SearchContactsUserAdapter(Context mContext, List<SearchUser> list) {
		this.mContext = mContext;
		this.mList=list;
	}
	
	/**
	 * Empties the caller's own list in place, since mList is the object passed in; the view is not
	 * redrawn here.
	 */
	public void clearListData(){
		if(mList!=null){
		mList.clear();
		}
	}

	@Override
	public int getCount() {
		return mList==null?0:mList.size();
	}

	@Override
	public Object getItem(int i) {
		return mList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids shift whenever rows are inserted before it.
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with no parent, so the row layout's root layout params are not applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_user, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			holder.yaoqing = (ImageView)convertView.findViewById(R.id.yaoqing);
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.tvPhone = (TextView) convertView.findViewById(R.id.phone);
			holder.imageView1 = (CircularImage) convertView.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(mList!=null){
			// The title falls back to the phone number when the nickname is empty; for example a
			// nickname of "" with phone "123" shows "123".
			if(StringUtils.isEmpty(mList.get(position).getNickName())){
				holder.tvTitle.setText(mList.get(position).getPhone());
			}else if(!StringUtils.isEmpty(mList.get(position).getNickName())){
				holder.tvTitle.setText(mList.get(position).getNickName());
			}
			ImageUtils.displayImage(mContext, mList.get(position).getHeadImgUrl(), holder.imageView1, R.drawable.icon_person_normal, R.drawable.icon_person_normal);
			// The catalog header is hidden on every row of this list.
			holder.catalog.setVisibility(View.GONE);
		}else{
			holder.tvTitle.setText(mUser.getNickName());
			holder.tvPhone.setText(mUser.getPhone());
		}
	
		
		// guanxi picks the icon: 1 shows icon_mail_add_friend, 2 shows icon_mail_chat, 3 shows
		// icon_mail_chat on white, any other value shows jydh. The background is reset to
		// transparent first so a recycled row that showed a value-3 user loses its white.
		int guanxi = mList.get(position).getFriend();
		holder.yaoqing.setBackgroundColor(Color.TRANSPARENT);
		if(guanxi==1){
			holder.yaoqing.setImageResource(R.drawable.icon_mail_add_friend);
		}else if(guanxi==2){
			holder.yaoqing.setImageResource(R.drawable.icon_mail_chat);
		}else if(guanxi==3){
			holder.yaoqing.setImageResource(R.drawable.icon_mail_chat);
			holder.yaoqing.setBackgroundColor(Color.WHITE);
		}else{
			holder.yaoqing.setImageResource(R.drawable.jydh);
		}
		
		// A new listener is set on each bind and captures this call's position, so a recycled row
		// opens the user it now shows; the size check keeps taps on an emptied list from starting
		// the activity.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ContactsPersonActivity.class);
				if(mList != null && mList.size() != 0) {
					intent.putExtra("userId", mList.get(position).getId());
					mContext.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	static final class ViewHolder {
		private  TextView tvTitle;
		private  TextView catalog;
		private  TextView tvPhone;
		private ImageView yaoqing;
		private CircularImage imageView1;
	}
	
	/**
	 * Swaps in the given list by reference and redraws; later edits the caller makes to that list
	 * show on the next refresh.
	 */
	public void notifyDataSetChanged(List<SearchUser> list){
		mList=null;
		mList = list;
		notifyDataSetChanged();
	}
	
	/**
	 * For each incoming user, mList is scanned for an equal getId and only unseen ids are
	 * appended, so cost grows with incoming size times current size. Example: current ids {a, b}
	 * and incoming {b, c} appends only c. Repeats inside the incoming batch itself are all kept,
	 * as only mList is checked. If nothing is new, the Nomore_0639 toast shows and the list is
	 * left as it was.
	 */
	public void addAndNotify(ArrayList<SearchUser> list){
		if( list==null || list.size()<=0){
			return;
		}
		ArrayList<SearchUser> newList = new ArrayList<SearchUser>();
		for(int i = 0;i<list.size();i++){
			SearchUser user = list.get(i);
			boolean exists = false;
			for(int j =0;j<mList.size();j++){
				if(user.getId().equals(mList.get(j).getId())){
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
		mList.addAll(newList);
		notifyDataSetChanged();
	}
}
