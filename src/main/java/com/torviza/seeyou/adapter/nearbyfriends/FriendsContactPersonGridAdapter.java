/*
 * Builds one row per photo post, showing its creation date, its bold title and a nested grid of
 * its photo URLs, with the delete icon hidden. Each getView call inflates a fresh row and a new
 * GridViewImageAdapter, so rows are not recycled and no holder is kept in a tag. Tapping a photo
 * in the nested grid builds an Intent for FriendContactImageAllActivity that carries the whole
 * post, the tapped cell index and the row index. That Intent goes to the ITestImplDetail callback
 * given to the constructor and is not started here.
 */
package com.torviza.seeyou.adapter.nearbyfriends;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.nearby.UserPhotoList;
import com.torviza.seeyou.ui.FriendContactImageAllActivity;
import com.torviza.seeyou.view.GridViewForScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 好友动态陌生人适配器
public class FriendsContactPersonGridAdapter extends BaseAdapter {
	private List<UserPhotoList> list;
	private LayoutInflater mInflater;
	private int flag = 0;
	private Context context;
	private ITestImplDetail mTestImplDetail;

	/**
	 * Receives the ready Intent from a photo tap; launching it is left to the implementer.
	 */
	public interface ITestImplDetail {
		public void back(Intent intent);
	}

	public FriendsContactPersonGridAdapter(Context con,
			List<UserPhotoList> list, ITestImplDetail iTestImplDetail) {
		this.mInflater = LayoutInflater.from(con);
		this.list = list;
		this.context = con;

		mTestImplDetail = iTestImplDetail;
	}

	@Override
	public int getCount() {
		return (list == null ? 0 : list.size());
	}

	@Override
	public Object getItem(int position) {
		return (list == null ? null : list.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolders holder;
		// convertView is ignored and a new row is inflated on every call, so any recycled view is
		// discarded and every view is looked up again.
		convertView = mInflater.inflate(R.layout.item_person_dynamic_state,
				null);
		holder = new ViewHolders();
		holder.tv_item_time = (TextView) convertView
				.findViewById(R.id.tv_item_time);
		holder.item_sex_tv_man = (TextView) convertView
				.findViewById(R.id.item_sex_tv_man);
		holder.item_sex_tv_woman = (TextView) convertView
				.findViewById(R.id.item_sex_tv_woman);
		holder.tv_item_like = (TextView) convertView
				.findViewById(R.id.tv_item_like);
		holder.title_name = (TextView) convertView.findViewById(R.id.title_name);
		holder.title_name.getPaint().setFakeBoldText(true);
		holder.ll_item_like = (LinearLayout) convertView
				.findViewById(R.id.ll_item_like);
		holder.iv_item_like = (ImageView) convertView
				.findViewById(R.id.iv_item_like);
		holder.gv_item_photo = (GridViewForScrollView) convertView
				.findViewById(R.id.gv_item_photo);
		holder.delete = (ImageView) convertView.findViewById(R.id.delete);
		holder.listitem = new ArrayList<String>();
		// A null or empty photo list leaves listitem empty, which gives an empty nested grid
		// rather than an error.
		if (list.get(position).getPhotoDetailRespList() != null
				&& list.get(position).getPhotoDetailRespList().size() > 0) {
			for (int i = 0; i < list.get(position).getPhotoDetailRespList()
					.size(); i++) {
				holder.listitem.add(list.get(position)
						.getPhotoDetailRespList().get(i).getPhotoUrl());
			}
		}
		// The nested adapter copies listitem when it is built, so listitem must be filled before
		// this line.
		holder.gridViewImageAdapter = new GridViewImageAdapter(context,
				holder.listitem);
		holder.gv_item_photo.setAdapter(holder.gridViewImageAdapter);

		holder.tv_item_time.setText(list.get(position).getCreateDate());
		holder.title_name.setText(list.get(position).getPhotoTitle());

		holder.gridViewImageAdapter.notifyDataSetChanged();
		if (list.get(position).getPhotoDetailRespList() != null) {
			list.get(position).getPhotoDetailRespList().size();
		}
		holder.gv_item_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int id,
					long id2) {
				// position is the final row index captured for this row, so each row's listener
				// always refers to its own post.
				Intent intent = new Intent(new Intent(context,
						FriendContactImageAllActivity.class));
				// The post is cast to Serializable for the extra, so UserPhotoList must implement
				// it or the tap throws ClassCastException.
				intent.putExtra("LIST", (Serializable) list.get(position));
				// id receives the position argument of onItemClick, which is the index of the
				// tapped cell in the nested grid; BACK carries the row index.
				intent.putExtra("ITEM", id);
				intent.putExtra("BACK", position);
				mTestImplDetail.back(intent);
			}
		});
		holder.delete.setVisibility(View.GONE);
		return convertView;
	}

	class ViewHolders {
		GridViewForScrollView gv_item_photo;
		TextView tv_item_time;
		TextView tv_item_like;
		TextView item_sex_tv_man;
		TextView item_sex_tv_woman;
		TextView title_name;
		ImageView iv_item_like, headImg, delete;
		GridViewImageAdapter gridViewImageAdapter;
		LinearLayout ll_item_like;
		List<String> listitem;
	}

}
