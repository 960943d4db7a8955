/*
 * Lists languages and marks the one in use with a check drawable on the right. The mark depends on
 * the shared preference "save_system_language". While it is "Y", which is also its default, the
 * first row is marked. Otherwise the row whose language code equals LaguageUtil's current type,
 * ignoring case, is marked. Every bind re-reads both sources, so a redraw is enough to move the
 * mark.
 */
package com.torviza.seeyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.LanguageBean;
import com.torviza.seeyou.utils.LaguageUtil;
import com.torviza.seeyou.utils.SharedPreferencesUtils;

import java.util.List;

public class LanguageAdapter extends BaseAdapter {

	private List<LanguageBean> mLanguageBeans;

	private Context mContext;

	public LanguageAdapter(Context mContext, List<LanguageBean> list) {
		super();
		this.mContext = mContext;
		this.mLanguageBeans = list;
	}

	@Override
	public int getCount() {
		return mLanguageBeans == null ? 0 : mLanguageBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Has no null guard. It relies on getCount returning 0 for a null list, so no position is
		// requested.
		return mLanguageBeans.get(position);
	}

	/**
	 * Selection is re-read from the preference and LaguageUtil in getView, so this only needs to
	 * trigger a redraw.
	 */
	public void setSelectId(int id) {
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder holder;
		if (convertView == null) {

			// Passing parent with false applies the parent's layout params without attaching the
			// row to it.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_language, parent, false);

			holder = new MyHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}

		String isNotChoose = (String) SharedPreferencesUtils.getParam(
				mContext, "save_system_language", "Y");
		if ("Y".equals(isNotChoose)) {
			if (position == 0) {
				// In "Y" mode, only position 0 gets the check, placed in the right-hand drawable
				// slot.
				holder.mTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
						mContext.getResources().getDrawable(R.drawable.payment_selected), null);
			}else {
				// Unmarked rows get the transparent drawable in the top slot. Setting all four
				// slots removes any right-hand check left from a recycled row.
				holder.mTv.setCompoundDrawablesWithIntrinsicBounds(
						null, 
						mContext.getResources().getDrawable(R.drawable.transparent), 
						null, 
						null);
			}
		} else {

			// The match ignores case, so "EN" matches "en". When the matching row is position 0,
			// it gets the transparent drawable rather than the check.
			if (LaguageUtil.getInstance().getLanguageType().equalsIgnoreCase(
					mLanguageBeans.get(position).getLanguageCode())) {
				if (position == 0) {
					holder.mTv.setCompoundDrawablesWithIntrinsicBounds(
							null, 
							mContext.getResources().getDrawable(R.drawable.transparent), 
							null, 
							null);
				}else {// 其它语言图标添加在右边
					holder.mTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
							mContext.getResources().getDrawable(R.drawable.payment_selected), null);
				}
			} else {
				holder.mTv.setCompoundDrawablesWithIntrinsicBounds(
						null, 
						mContext.getResources().getDrawable(R.drawable.transparent), 
						null, 
						null);
			}
		}
		

		// The name is set on every bind, so reused rows always show the language at their current
		// position.
		holder.mTv.setText(mLanguageBeans.get(position).getName());

		return convertView;
	}

	private class MyHolder {
		TextView mTv;

		public MyHolder(View view) {
			mTv = (TextView) view.findViewById(R.id.tv_language);
		}
	}
}
