/*
 * Feeds a ListView with post replies (CircleNewReviews); each row shows an avatar, nickname,
 * gender icon, time, text and floor number. Floor numbers are rewritten from list order on every
 * getItem call, and getView goes through getItem, so each row shows its 1-based position.
 * addAndNotify merges a new page by id, and notifyDataSetChanged(list) swaps in a whole list.
 * Tapping an avatar opens ContactsPersonActivity for that user. Tapping reply saves the replied
 * user's id in shared preferences and fills the shared EditText with an @-mention.
 */
package com.torviza.seeyou.adapter.circle;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.zanlist.CircleNewReviews;
import com.torviza.seeyou.ui.ContactsPersonActivity;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.SharedPreferencesUtils;
import com.torviza.seeyou.view.wheel.widget.CircularImage;

import java.util.ArrayList;

public class CircleSocietyDetailAdapter extends BaseAdapter {

	private ArrayList<CircleNewReviews> mAdapterList;
	private Context mContext;
	/**
	 * Reply input field that belongs to the screen; the reply handler focuses it and replaces its
	 * text.
	 */
	private EditText edit;

	public CircleSocietyDetailAdapter(Context context, ArrayList<CircleNewReviews> list, EditText edittext) {
		mAdapterList = list;
		mContext = context;
		edit = edittext;
	}

	/**
	 * Swaps in the new list reference without copying it; passing null makes getCount return zero.
	 */
	public void notifyDataSetChanged(ArrayList<CircleNewReviews> list) {
		mAdapterList = null;
		mAdapterList = list;
		notifyDataSetChanged();
	}

	/**
	 * Keeps only incoming items whose id is not already in the list, comparing with equals, so
	 * incoming ids must be non-null. Items repeated inside the incoming list are all kept. For
	 * example, current ids {a,b} and incoming {b,c} append only c. Both lists must be non-null.
	 */
	public void addAndNotify(ArrayList<CircleNewReviews> list) {
		ArrayList<CircleNewReviews> mNeedAddList = new ArrayList<CircleNewReviews>();
		for (int i = 0; i < list.size(); i++) {
			CircleNewReviews info = list.get(i);
			boolean isHave = false;
			for (int j = 0; j < mAdapterList.size(); j++) {
				if (info.getId().equals(mAdapterList.get(j).getId())){
					isHave = true;
					break;
				}
			}
			if (!isHave) {
				mNeedAddList.add(info);
			}
		}
		// Nothing new: show the no-more toast and skip the refresh.
		if (mNeedAddList.size() == 0) {
			Toast.makeText(mContext, mContext.getString(R.string.Nomore_0639), Toast.LENGTH_SHORT).show();
		} else {
			mAdapterList.addAll(mNeedAddList);
			notifyDataSetChanged();
		}
	}


	@Override
	public Object getItem(int position) {
		// Numbers every item from 1 in list order before returning one. With 3 items the floors
		// become "1", "2" and "3", so the item at position 2 shows "3" followed by the floor
		// label.
		for (int i = 1; i <=  mAdapterList.size(); i++) {
			mAdapterList.get(i - 1).setFloor(Integer.toString(i));
		}
		return mAdapterList.get(position);
	}

	@Override
	public int getCount() {
		return mAdapterList == null ? 0 : mAdapterList.size();
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when items before it are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Child views are looked up once per inflated row and cached in its tag; recycled rows
		// reuse that holder.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.circle_distance_adapter,null);
			holder = new ViewHolder();
			holder.image = (CircularImage) convertView.findViewById(R.id.image);
			holder.floor = (TextView)convertView.findViewById(R.id.floor);
			holder.name = (TextView)convertView.findViewById(R.id.name);
			holder.tv_item_time = (TextView) convertView.findViewById(R.id.tv_item_time);
			holder.text = (TextView)convertView.findViewById(R.id.text);
			holder.iv_sex = (ImageView)convertView.findViewById(R.id.iv_sex);
			holder.tv_reply = (TextView)convertView.findViewById(R.id.tv_reply);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Going through getItem renumbers the floors before this row is filled.
		final CircleNewReviews detail = (CircleNewReviews) getItem(position);
		// 帖子内容
		holder.text.setText(detail.getReviewsDesc() == null ? "" : detail.getReviewsDesc());
		// 帖子创建时间
		holder.tv_item_time.setText(detail.getCreateDate() == null ? "" : detail.getCreateDate());
		// 用户昵称
		holder.name.setText(detail.getNickName() == null ? "" : detail.getNickName());
		ImageUtils.displayImage(mContext,detail.getHeadImageUrl(),holder.image,R.drawable.user_default_image,R.drawable.user_default_image);
		holder.floor.setText(detail.getFloor() + mContext.getString(R.string.floor_0173));
		// Gender "0" shows the boy icon, and any other value shows the girl icon; a null gender
		// throws here.
		if (detail.getGender().equals("0")) {
			holder.iv_sex.setImageResource(R.drawable.boy_icon);
		} else {
			holder.iv_sex.setImageResource(R.drawable.girl_icon);
		}
		holder.image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the poster's profile and passes their id in the "userId" extra.
				Intent mPerson  = new Intent(new Intent(mContext, ContactsPersonActivity.class));
				mPerson.putExtra("userId",detail.getUserId());
				mContext.startActivity(mPerson);
			}
		});
		holder.tv_reply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Toggles whether the soft keyboard is shown.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				if (mAdapterList == null || mAdapterList.size() == 0) {
					return;
				} else {
					//根据点击的条目设置数据
					String nickName = mAdapterList.get(position).getNickName();
					// position is the final parameter captured when this row was bound, so it
					// points at the clicked row only while the list stays unchanged.
					String userId = mAdapterList.get(position).getUserId();
					// 保存回复人id
					SharedPreferencesUtils.setParam(mContext, "comment_replay_id", userId);
					// The replied user's id is saved just above under "comment_replay_id"; these
					// calls make the field focusable and give it focus.
					edit.setFocusable(true);
					edit.setFocusableInTouchMode(true);
					edit.requestFocus();
					edit.findFocus();
					// The prefill is the reply label, two spaces, "@", the nickname and a space.
					// The cursor then moves to the end so typing continues after the mention.
					edit.setText(mContext.getString(R.string.Reply_0174) + "  @" +nickName + " ");
					edit.setSelection(edit.getText().length());
					Log.e("输入框中的内容是：", "输入的内容是："+edit.getText().toString());
				}

			}
		});
		return convertView;
	}

	/**
	 * Holds a row's child views so getView does not repeat findViewById on recycled rows.
	 */
	class ViewHolder {
		private CircularImage image;
		private TextView floor;
		private TextView name;
		private TextView tv_item_time;
		private TextView text;
		public ImageView iv_sex;
		public TextView tv_reply;
	}

}
