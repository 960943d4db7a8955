/*
 * Feeds a contacts list: each row shows a letter header, a display name, an avatar and, in select
 * mode, a checkbox bound to the contact's select flag. getView takes the row's letter from
 * getAlpha. It shows the header only when getPositionForSection, scanning from the top, finds that
 * this row is the first with that letter, so headers group correctly only if the list arrives
 * sorted by pinyin. The list reference is held as given, and subclasses may replace it.
 */
package com.torviza.seeyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.contact.Commucation;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.StringUtils;
import com.torviza.seeyou.view.wheel.widget.CircularImage;

import java.util.List;

/**
 * 通讯录列表：按拼音首字母分组（每组第一行显示字母），显示备注名（没有则昵称）和头像。
 * select_type 为 "0" 时是选择模式，勾选框记录在联系人的 select 上。
 */
public class AdressBooksAdapter extends BaseAdapter {

	protected Context mContext;
	protected List<Commucation> mList;

	public AdressBooksAdapter(Context context, List<Commucation> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Commucation getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its child views are cached in a ViewHolder tag; a recycled row
		// reuses that tag, so lookups happen once per row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_address_book, parent, false);
			holder = new ViewHolder();
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.imageView1 = (CircularImage) convertView.findViewById(R.id.imageView1);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Commucation contact = getItem(position);
		// Example: with pinyin names "bai", "bo", "chen", rows 0 and 1 both give "B". Only row 0
		// matches the first position for 'B', so row 1 hides its header and row 2 shows "C".
		String alpha = getAlpha(contact.getPinyinName());
		// 每个字母组的第一行显示字母
		if (position == getPositionForSection(alpha.charAt(0))) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(alpha);
		} else {
			holder.catalog.setVisibility(View.GONE);
		}
		// The remark name wins; the nickname is shown only when the remark name is empty.
		holder.title.setText(StringUtils.isEmpty(contact.getRemarkName()) ? contact.getNickName() : contact.getRemarkName());
		ImageUtils.displayImage(mContext, contact.getHeadImgUrl(), holder.imageView1, R.drawable.user_default_image, R.drawable.user_default_image);
		// The old listener is removed before setChecked, because a recycled row still holds the
		// previous contact's listener and restoring the state would otherwise write into that
		// other contact.
		holder.checkBox.setOnCheckedChangeListener(null);
		// Only select_type "0" shows the checkbox; any other value hides it and leaves the
		// contact's select flag untouched.
		if ("0".equals(contact.getSelect_type())) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setChecked(contact.isSelect());
			holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					contact.setSelect(isChecked);
				}
			});
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 第一个拼音首字母为 section（字符）的位置，没有则 -1。
	 */
	public int getPositionForSection(int section) {
		// Each call is a linear scan from the start, and the first match wins; '#' works as a
		// section like any letter.
		for (int i = 0; i < getCount(); i++) {
			if (getAlpha(mList.get(i).getPinyinName()).charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	/** 大写首字母，不是 A-Z 时为 "#" */
	private String getAlpha(String str) {
		// A null or empty name is grouped under "#".
		if (StringUtils.isEmpty(str)) {
			return "#";
		}
		// Only the first character after trimming counts, uppercased: " zhang" gives "Z", while
		// "3com" or a Chinese character gives "#".
		String header = str.trim().substring(0, 1).toUpperCase();
		return header.matches("[A-Z]") ? header : "#";
	}

	static final class ViewHolder {
		TextView catalog;
		TextView title;
		CircularImage imageView1;
		CheckBox checkBox;
	}
}
