package com.torviza.seeyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.contact.Commucation;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.StringUtils;

import java.util.List;

/**
 * 通讯录列表，按拼音首字母分组；select_type 为 "0" 时每行可勾选（选中状态记在 Commucation.select）。
 */
public class AdressBooksAdapter extends BaseAdapter {

	private Context mContext;
	private List<Commucation> list;

	public AdressBooksAdapter(Context mContext, List<Commucation> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_select_friend_or_group, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.imageView1 = (ImageView) view.findViewById(R.id.imageView1);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.checkBox1 = (CheckBox) view.findViewById(R.id.chechbox);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		final Commucation item = list.get(position);
		String letter = getAlpha(item.getPinyinName());
		if (position == getPositionForSection(letter.charAt(0))) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(letter);
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(StringUtils.isEmpty(item.getRemarkName()) ? item.getNickName() : item.getRemarkName());
		ImageUtils.displayImage(mContext, item.getHeadImgUrl(), viewHolder.imageView1, R.drawable.gender_male, R.drawable.gender_male);
		viewHolder.checkBox1.setOnCheckedChangeListener(null);
		viewHolder.checkBox1.setVisibility("0".equals(item.getSelect_type()) ? View.VISIBLE : View.GONE);
		viewHolder.checkBox1.setChecked(item.isSelect());
		viewHolder.checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				item.setSelect(isChecked);
			}
		});
		return view;
	}

	/**
	 * 首字母为 section 的第一行，没有时返回 -1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (getAlpha(list.get(i).getPinyinName()).charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	private String getAlpha(String str) {
		if (StringUtils.isEmpty(str) || str.trim().isEmpty()) {
			return "#";
		}
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		return sortStr.matches("[A-Z]") ? sortStr : "#";
	}

	final static class ViewHolder {
		private TextView tvLetter;
		private TextView tvTitle;
		private ImageView imageView1;
		private CheckBox checkBox1;
	}
}
