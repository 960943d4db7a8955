package com.torviza.seeyou.adapter.chatting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.TongXun;
import com.torviza.seeyou.utils.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Conversation rows show nickname, last message, unread count, time and avatar for each entry.
 */
public class CommunicationAdapter extends BaseAdapter {
	private Context context;
	private List<TongXun> list;
	private LayoutInflater mInflater;
	/**
	 * 构造方法
	 */
	public CommunicationAdapter(Context context,List<TongXun> list) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.list = list;

	}
	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		String s=null;
		char[] cs = s.toCharArray();
		System.out.print(cs);
		return list == null ? 0 : list.get(position);
	}

	@Override
	public long getItemId(int position) {
	
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.item_tongxun, null);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.nickname_tv);
			
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.update_time_tv);
			viewHolder.chatting_content = (TextView) convertView.findViewById(R.id.last_msg_tv);
			viewHolder.headurl                  = (ImageView) convertView.findViewById(R.id.avatar_iv);
			viewHolder.tipcnt_tv	 			 = (TextView) convertView.findViewById(R.id.tipcnt_tv);
			viewHolder.update_juli_tv	 		 = (TextView) convertView.findViewById(R.id.update_juli_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on each bind because a recycled row still holds the previous entry's
		// values.
		viewHolder.name.setText(list.get(position).getNickName());
		viewHolder.chatting_content.setText(list.get(position).getText());
		viewHolder.tipcnt_tv.setText(list.get(position).getUnreadCount());
		String timestamp = list.get(position).getDateTime();
		if (timestamp != null) {
				// The timestamp is epoch milliseconds in a string. A non-numeric value throws
				// NumberFormatException.
				Date date = new Date(Long.parseLong(timestamp));
			
				// Uses the default locale and time zone. "HH" is 24-hour, so an afternoon message
				// shows as 15:05, not 03:05, and the day is never shown.
				SimpleDateFormat format = new SimpleDateFormat("HH:mm");
			
			viewHolder.time.setText(format.format(date));
		}
		// The same default image is passed for both fallback slots.
		ImageUtils.displayImage(context, list.get(position).getHeadUrl(),viewHolder.headurl,R.drawable.user_default_image, R.drawable.user_default_image);
		return convertView;
	}

	static class ViewHolder {
		private TextView name;
		private TextView time;
		private TextView chatting_content;
		private ImageView headurl;
		private TextView tipcnt_tv;//未读信息的小圆圈
	
		private TextView update_juli_tv;//租车距离
	}
	
	/*
	 * 设置监听接口
	 */
	public interface OnCursorChangeListener {
		void onCursorChangeBefore(); 
		void onCursorChangeAfter();
	}
	
	public interface OnListAdapterCallBackListener{
		void OnListAdapterCallBack();
	}

}
