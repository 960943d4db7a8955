/*
 * Turns a list of photo groups into at most four photo URLs and shows each one as a square image
 * cell in a grid. The constructor flattens the groups' photo lists, in order, into the adapter's
 * own list. getView inflates a cell only when no recycled view is given, sizes its image from the
 * screen width, keeps the image view in a holder stored as the view's tag, and loads the URL
 * through ImageUtils.
 */
package com.torviza.seeyou.adapter.nearbyfriends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.nearby.UserPhotoList;
import com.torviza.seeyou.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

//联系人GridView适配器
public class ContactPersonGridViewImageAdapter extends BaseAdapter {
	private List<String> list = new ArrayList<String>();
	private LayoutInflater mInflater;
	private int flag = 0;
	private Context context;

	public ContactPersonGridViewImageAdapter(Context con,List<UserPhotoList> list) {
		this.mInflater = LayoutInflater.from(con);
		this.context = con;
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < list.get(i).getPhotoDetailRespList().size(); j++) {
				// The size is checked before each add, so sizes 0 to 3 take one more URL and the
				// list stops at four; the return then leaves both loops at once.
				if(this.list.size() <= 3){
					this.list.add(list.get(i).getPhotoDetailRespList().get(j)
							.getPhotoUrl());
				}else{
					return;
				}
			}
		}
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolders holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_contact_person_grid, null);
			holder = new ViewHolders();
			holder.gv_item_photo = (ImageView) convertView
					.findViewById(R.id.gv_item_photo);
			android.view.ViewGroup.LayoutParams params = holder.gv_item_photo
					.getLayoutParams();
			// Each side is a quarter of the screen width less 60dp. On a 1080px screen with
			// density 3, dip2px gives 180, so each side is (1080 - 180) / 4 = 225px.
			params.width = (getScreenWidth(context) - dip2px(context, 60)) / 4;
			params.height = (getScreenWidth(context) - dip2px(context, 60)) / 4;
			holder.gv_item_photo.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolders) convertView.getTag();
		}
		ImageUtils.displayImage(context, list.get(position),holder.gv_item_photo,R.drawable.user_default_image,R.drawable.user_default_image);
		return convertView;
	}

	class ViewHolders {
		ImageView gv_item_photo;
	}

	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		return width;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 45dp at density 1.5 is 67.5
		// + 0.5, which becomes 68.
		return (int) (dpValue * scale + 0.5f);
	}

}
