/*
 * Feeds a list of saved search-history strings into a list view. It caps the list at three entries
 * plus a row that opens the full history, or shows a single placeholder row when there is no
 * history. getCount and getView share the showAll flag: before setShowAll is called, a list longer
 * than three yields four rows, and the fourth is the expand row; afterwards every entry gets a
 * row. Each history row has a delete icon whose click removes matching rows from the ORMLite table
 * and from the in-memory list, then redraws. Rows are tagged with a position or a negative
 * constant so a row click can tell them apart.
 */
package com.torviza.seeyou.adapter.car;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.SearchHistory;

import java.sql.SQLException;
import java.util.ArrayList;

public class SearchHistoryAdapter extends BaseAdapter implements View.OnClickListener {
	private boolean showAll = false; // 默认只显示三个
	/**
	 * Three history rows plus the one expand row.
	 */
	private int showCount = 4;
	private int showNoHistory = 1;// 大小为1的list 显示没有历史记录
	/**
	 * Negative so these tags never clash with a row position used as a tag.
	 */
	public static final int SHOWALL = -1;// 全部搜索历史
	public static final int SHOWNOHISTORY = -2;// 没历史

	private Context mContext;
	private ArrayList<String> mList;
	private Dao<SearchHistory, Integer> searchHistoryDao;
	private DeleteBuilder<SearchHistory, Integer> deleteBuilder;

	public SearchHistoryAdapter(Context context, ArrayList<String> mList, Dao<SearchHistory, Integer> searchHistoryDao) {
		mContext = context;
		this.mList = mList;
		this.searchHistoryDao = searchHistoryDao;
		// Built once here and reused by every delete in onClick.
		deleteBuilder = this.searchHistoryDao.deleteBuilder();
	}

	/**
	 * 设置显示所有历史记录
	 */
	public void setShowAll() {
		showAll = true;
		notifyDataSetChanged();
	}

	/**
	 * 数据为空 显示大小为1的 list 表示“搜索历史为空” 3条以内就是历史消息 大于3的时候, 默认只显示3条
	 * 
	 * @see android.widget.BaseAdapter#getCount()
	 */
	@Override
	public int getCount() {
		// Example: five entries give 5 rows once showAll is set; before that they give 4 rows; two
		// entries give 2; none give the 1 placeholder row.
		if (showAll) {
			return mList.size();
		}
		if (mList.size() == 0) {
			return showNoHistory;
		}
		if (mList.size() > 3) {
			return showCount;
		}
		return mList.size();

	}

	/**
	 * 默认只显示三个, 第四项为“全部搜索历史”
	 *	显示位置(position)从0开始，最后一个position是 mList.size() - 1
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The placeholder wins regardless of position, matching the single row getCount reports
		// for an empty list.
		if (mList.size() == 0) {// 显示没有历史记录
			// convertView is not reused; every call inflates a fresh view.
			convertView = View.inflate(mContext, R.layout.gv_item_hot_entry, null);
			TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			tv_content.setText("搜索历史为空");
			tv_content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			convertView.setTag(SHOWNOHISTORY);
		} else if (position < 3) {// 显示历史记录
			convertView = View.inflate(mContext, R.layout.lv_item_search_history, null);
			TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			ImageView ib_delete = (ImageView) convertView.findViewById(R.id.ib_delete);
			tv_content.setText(mList.get(position));
			// The icon's tag is the list index onClick uses to find the entry to delete.
			ib_delete.setTag(position);
			convertView.setTag(position);
			ib_delete.setOnClickListener(this);
		} else if (!showAll) {// 是否展示全部
			convertView = View.inflate(mContext, R.layout.gv_item_hot_entry, null);
			TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			tv_content.setText("全部搜索历史");
			tv_content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			convertView.setTag(SHOWALL);
		} else {
			convertView = View.inflate(mContext, R.layout.lv_item_search_history, null);
			TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			ImageView ib_delete = (ImageView) convertView.findViewById(R.id.ib_delete);
			tv_content.setText(mList.get(position));
			convertView.setTag(position);
			ib_delete.setTag(position);
			ib_delete.setOnClickListener(this);
		}
		return convertView;
	}

	/**
	 * 删除历史记录
	 */
	@Override
	public void onClick(View v) {
		final int position = (Integer) v.getTag();
		try {
			// Deletes every table row whose history column equals this text, so duplicate saved
			// entries all go at once.
			deleteBuilder.where().eq("history", mList.get(position));
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Runs even if the database delete threw, so the entry leaves the screen either way.
		mList.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		// Callers get nothing here and must read entries from the list they passed in.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
