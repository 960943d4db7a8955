/*
 * Feeds a photo grid with the photo URLs of at most the first three posts. Each URL is shown in an
 * image cell loaded through ImageUtils. The constructor copies the URLs once. getView inflates a
 * cell only when no recycled view is given, sizes its image height from the screen width, and
 * keeps the ImageView in a holder stored as the view's tag.
 */
package com.torviza.seeyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.PostDetail;
import com.torviza.seeyou.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class CircleFriendAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Holds only photo URL strings, not the posts themselves, and is filled once in the
	 * constructor.
	 */
	private List<String> list = new ArrayList<String>();
	private int flag = 0;
	
	public CircleFriendAdapter(Context context,
			List<PostDetail> list) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		// 最多取前三张图片
		for (int i = 0; i < list.size(); i++) {
			// The size check runs before each add, so copying stops at three. With five posts,
			// indexes 0 to 2 are copied and the loop breaks at i = 3. With fewer posts all of them
			// are copied, and an empty input leaves getCount at 0.
			if(this.list.size()>=3)break;
			this.list.add(list.get(i).getPhotoUrl());
		}
	}
	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Reads the pixel width of the default display through the window service, for sizing cells.
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		return width;
	}
	/**
	 * Multiplies by display density and adds 0.5 before truncating, which rounds to the nearest
	 * pixel. For example, 150dp at density 2.0 gives 300.5, which becomes 300.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolders holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_contact_person_grid, null);
			holder = new ViewHolders();
			holder.gv_item_photo = (ImageView) convertView.findViewById(R.id.gv_item_photo);
			ViewGroup.LayoutParams layoutParams = holder.gv_item_photo.getLayoutParams();
			layoutParams.width =  layoutParams.width;
			// The height is a third of the screen width left after reserving 150dp. For example, a
			// 1080px screen at density 3 gives (1080 - 450) / 3 = 210px. It is set only on
			// inflation, so recycled cells keep the height they already have.
			layoutParams.height = (getScreenWidth(context) - dip2px(context, 150))/3;
			holder.gv_item_photo.setLayoutParams(layoutParams);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolders) convertView.getTag();
		}
		// Runs for new and recycled cells alike, so a reused cell always shows the URL of its
		// current position. The same default drawable is passed for both drawable arguments.
		ImageUtils.displayImage(context, list.get(position), holder.gv_item_photo,R.drawable.user_default_image,R.drawable.user_default_image);
		return convertView;
	}
	
	
	class ViewHolders{
		ImageView gv_item_photo;
	}


	
	
	
	
}
