/*
 * Lists conversations for picking, each with a checkbox, and records picks in maps keyed by target
 * id: conversations titled "group" go to mGroupMap, all others to isCheckMap and selectedMap.
 * Callers read picks through getSelectedMap and getGroupMap, which return the live maps rather
 * than copies. The list starts null, so rows appear only after setData. Each bind rebuilds a
 * recycled row's checked state from the maps before reattaching the listener.
 */
package com.torviza.seeyou.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.utils.ImageUtils;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectFriendOrGroupAdapter extends BaseAdapter{

		Context mContext;
		private ArrayList<Conversation> mList ;
		int padding;
		private boolean isMydata;
		/**
		 * Holds true only for checked non-group conversations; unchecking removes the id rather
		 * than storing false.
		 */
		private Map<String, Boolean> isCheckMap;
		private Map<String, Conversation> selectedMap;
		private HashMap<String, Conversation> mGroupMap; 
		
		public SelectFriendOrGroupAdapter(Context mContext) {
			this.mContext = mContext;
			mGroupMap=new HashMap<String, Conversation>();
			isCheckMap = new HashMap<String, Boolean>();
			selectedMap = new HashMap<String, Conversation>();
		}
		
		
		/**
		 * Stores the list by reference along with the isMyData flag, then redraws.
		 */
		public void setData(ArrayList<Conversation> list,boolean isMyData) {
			this.isMydata = isMyData;
			this.mList = list;
			notifyDataSetChanged();
		}
		
		public Map<String, Conversation> getSelectedMap() {
			return selectedMap;
		}
		
		/**
		 * Empties only selectedMap; isCheckMap and mGroupMap keep their entries, so those rows
		 * still draw checked.
		 */
		public void setSelectedMap() {
			selectedMap.clear();
  		}
		
		public HashMap<String, Conversation> getGroupMap() {
			return mGroupMap;
		}
		
		
		
		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Conversation getItem(int position) {
			if(mList!=null){
				return mList.get(position);
			}else{
				return null;
			}
			 
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_select_friend_or_group, null);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
				holder.imageView1=(ImageView) convertView.findViewById(R.id.imageView1);
				holder.iv_group_mark=(ImageView) convertView.findViewById(R.id.iv_group_mark);
				holder.tvLetter = (TextView) convertView
						.findViewById(R.id.catalog);
				holder.checkBox1=(CheckBox) convertView.findViewById(R.id.chechbox);
				holder.ll_layout=(LinearLayout) convertView.findViewById(R.id.ll_layout);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Conversation mConversation = getItem(position);
			if (mConversation != null) {
				// The title shows the sender user name, or the target id when that name is empty.
				if (TextUtils.isEmpty(mConversation.getSenderUserName())) {
					holder.tvTitle.setText(mConversation.getTargetId());
				} else {
					holder.tvTitle.setText(mConversation.getSenderUserName());
				}
				// Group rows load the portrait with the group placeholder and show the group mark.
				if ("group".equals(mConversation.getConversationTitle())) {
					String url = mConversation.getPortraitUrl();
					ImageUtils.displayImage(mContext, url,  holder.imageView1, R.drawable.business_male_female_users, R.drawable.business_male_female_users);
					holder.iv_group_mark.setVisibility(View.VISIBLE);
				} else {
					String name=mConversation.getSenderUserName();
					String url = mConversation.getPortraitUrl();
					if (!TextUtils.isEmpty(name)) {
						holder.tvTitle.setText(name);
					}
					// Only URLs containing "http" are loaded; otherwise imageView1 shows the
					// placeholder.
					if(url!=null&&url.contains("http")){
						ImageUtils.displayImage(mContext, url, holder.imageView1, R.drawable.gender_male, R.drawable.gender_male);
					}else{
						holder.imageView1.setImageResource(R.drawable.gender_male);
					}
					
					holder.iv_group_mark.setVisibility(View.GONE);
				}
				// The checkbox carries its conversation as a tag so the listener reads the row's
				// current conversation from the button instead of a captured one.
				holder.checkBox1.setTag(mConversation);
				holder.checkBox1.setVisibility(View.VISIBLE);
				// Removing the listener before setChecked stops the restored state of a recycled
				// row from firing the old listener and editing the maps.
				holder.checkBox1.setOnCheckedChangeListener(null);
				// Checked state comes from isCheckMap or mGroupMap, and any id missing from both
				// shows unchecked.
				if(isCheckMap!=null&&isCheckMap.containsKey(mConversation.getTargetId())){
					holder.checkBox1.setChecked(isCheckMap.get(mConversation.getTargetId()));
				}else{
					holder.checkBox1.setChecked(mGroupMap.containsKey(mConversation.getTargetId()));
				}
				
				
				// Checking a group conversation adds it to mGroupMap only, while other
				// conversations go into both isCheckMap and selectedMap. Unchecking removes the id
				// from all three maps whichever kind it is.
				holder.checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
							Conversation tempConver = (Conversation) buttonView.getTag();
							if(isChecked){
								if("group".equals(tempConver.getConversationTitle())){
									mGroupMap.put(tempConver.getTargetId(), tempConver);
								}else{
									isCheckMap.put(tempConver.getTargetId(), isChecked);
									selectedMap.put(tempConver.getTargetId(), tempConver);
								}	
							}else{
								isCheckMap.remove(tempConver.getTargetId());
								selectedMap.remove(tempConver.getTargetId());
								mGroupMap.remove(tempConver.getTargetId());
							}
					}
				});
				
			}else{
				// A null item hides the row instead of binding it.
				convertView.setVisibility(View.GONE);
			}
			return convertView;
		}

		/**
		 * Caches one row's child views so rebinding skips findViewById.
		 */
		static final class ViewHolder {
			private TextView tvTitle;
			private TextView tvLetter;
			private CheckBox checkBox1;
			private ImageView iv_group_mark;
			private ImageView imageView1;
			private LinearLayout ll_layout;
			
		}

		
	}
