/*
 * Lists group members with a checkbox each so several can be picked for removal. Ticks are tracked
 * in two maps keyed by user id: isCheckMap restores each row's checked state when it is rebound,
 * and selectedMap holds the member objects that getSelectedMap hands out. setSelectedMap empties
 * both maps and refreshes, so every row shows unticked. Rows come from the conversations list
 * given to the constructor.
 */
package com.torviza.seeyou.adapter.chatting;

import android.content.Context;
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
import com.torviza.seeyou.been.group.GroupMemberDetail;
import com.torviza.seeyou.utils.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 群成员删除选择列表
 */
public class GroupDeteleAdapter extends BaseAdapter {
	/**
	 * 上下文
	 */
	private Context mContext;
	/**
	 * 是否能点击
	 */
	private boolean isMydata;
	/**
	 * MAP对象
	 */
	private Map<String, Boolean> isCheckMap = new HashMap<String, Boolean>();
	/**
	 * MAP选中对象
	 */
	private Map<String, GroupMemberDetail> selectedMap = new HashMap<String, GroupMemberDetail>();
	/**
	 * LIST对象
	 */
	private List<GroupMemberDetail> conversations;
	/**
	 * 辅助类
	 */
	private ArrayList<GroupMemberDetail> mList;

	/***
	 * @return 选中MAP
	 */
	public Map<String, GroupMemberDetail> getSelectedMap() {
		// Returns the live map itself, so later ticks and unticks show up in a map already handed
		// out.
		return selectedMap;
	}

	/**
	 * Clears the selection and the ticked state, so rows show unticked on the next bind.
	 */
	public void setSelectedMap() {
		selectedMap.clear();
		isCheckMap.clear();
		notifyDataSetChanged();
	}

	/***
	 * @param list
	 *            辅助目录
	 * @param isMydata
	 *            是否能点击
	 */
	public void setData(ArrayList<GroupMemberDetail> list, boolean isMydata) {
		this.isMydata = isMydata;
		mList = list;
		notifyDataSetChanged();
	}

	/***
	 * @param context
	 *            上下文
	 * @param conversations
	 *            LIST 对象
	 */
	public GroupDeteleAdapter(Context context, List<GroupMemberDetail> conversations) {
		this.mContext = context;
		this.conversations = conversations;
	}

	@Override
	public int getCount() {
		// A null list gives an empty view instead of failing.
		return conversations == null ? 0 : conversations.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_friend_or_group, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			holder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.iv_group_mark = (ImageView) convertView.findViewById(R.id.iv_group_mark);
			holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
			holder.checkBox1 = (CheckBox) convertView.findViewById(R.id.chechbox);
			holder.ll_layout = (LinearLayout) convertView.findViewById(R.id.ll_layout);
			convertView.setTag(holder);
		}

		else {
			/***
			 * 取出Holder对象
			 */

			// 把cpntentView的Tag，取出来付给holder对象
			holder = (ViewHolder) convertView.getTag();
		}

		// 给各个控件赋值
		GroupMemberDetail item = conversations.get(position);
		String headurl = item.headImgUrl;
		String name = item.remarkName;
		ImageUtils.displayImage(mContext, headurl, holder.imageView1, R.drawable.gender_male, R.drawable.gender_male);
		holder.tvTitle.setText(name);
		// The member rides on the checkbox tag so the listener reads whichever member the row
		// shows now, even after the row is recycled.
		holder.checkBox1.setTag(item);
		holder.checkBox1.setVisibility(View.VISIBLE);
		// Restoring from isCheckMap is what stops a recycled row from keeping the previous
		// member's tick; ids not in the map show unticked.
		if (isCheckMap != null && isCheckMap.containsKey(item.userId)) {
			holder.checkBox1.setChecked(isCheckMap.get(item.userId));
		} else {
			holder.checkBox1.setChecked(false);
		}
		// The tag is set before setChecked above, which matters: on a recycled row the previous
		// listener is still attached when setChecked runs, and since it reads the member from the
		// tag, any callback it fires only re-adds or re-removes the current member.
		holder.checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				GroupMemberDetail member = (GroupMemberDetail) buttonView.getTag();
				if (isChecked) {
					// Unticking removes the entry rather than storing false, so isCheckMap holds
					// only true values and its keys always match selectedMap's.
					isCheckMap.put(member.userId, isChecked);
					selectedMap.put(member.userId, member);
				} else {
					isCheckMap.remove(member.userId);
					selectedMap.remove(member.userId);
				}
			}
		});
		return convertView;
	}

	/**
	 * Holds a row's child views, looked up once when the row is inflated and reused through the
	 * view tag.
	 */
	static final class ViewHolder {
		/**
		 * 布局
		 */
		private LinearLayout ll_layout;
		/**
		 * 头像
		 */
		private ImageView imageView1;
		/**
		 * 选中
		 */
		private CheckBox checkBox1;
		/**
		 * 内容
		 */
		private TextView tvTitle;
		/**
		 * 分类字母
		 */
		private TextView tvLetter;
		/**
		 * 群图标
		 */
		private ImageView iv_group_mark;
	}
}
