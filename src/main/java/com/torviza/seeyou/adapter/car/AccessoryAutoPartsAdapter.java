/*
 * Lists CarJyBrandsList brands with their name and a logo loaded from a remote photo address built
 * from getScwz. It also acts as a SectionIndexer keyed by the first letter of getPycx. A position
 * maps to that letter's character code, or to '#' when the value is empty or does not start with a
 * letter. A section maps back to the first position whose letter matches, found by a linear scan.
 * getSections returns an empty array.
 */
package com.torviza.seeyou.adapter.car;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.request.car.CarJyBrandsList;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.StringUtils;
import com.torviza.seeyou.view.wheel.widget.CircularImage;

import java.util.List;

public class AccessoryAutoPartsAdapter extends BaseAdapter implements SectionIndexer {

	private List<CarJyBrandsList> mbrandList;

	private Context mContext;

	public AccessoryAutoPartsAdapter(Context context, List<CarJyBrandsList> mbrandList) {
		this.mContext = context;
		this.mbrandList = mbrandList;
	}

	@Override
	public int getCount() {
		return mbrandList == null ? 0 : mbrandList.size();
	}

	@Override
	public CarJyBrandsList getItem(int position) {
		return mbrandList == null ? null : mbrandList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolders holder;
		if (view == null) {
			view = View.inflate(mContext, R.layout.item_accessory_auto_parts, null);
			holder = new ViewHolders();
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.headler = (CircularImage) view.findViewById(R.id.headler);
			view.setTag(holder);
		} else {
			holder = (ViewHolders) view.getTag();
		}

		CarJyBrandsList auto = getItem(position);

		holder.title.setText(auto.getPpmc());
        Log.e("汽配的图片","汽配的图片2："+"http://pj.am123.com/jydataweb/showPhoto.do?photoUrl="+ auto.getScwz());
		// The default image is used both while the logo loads and if it fails to load.
		ImageUtils.displayImage(mContext, "http://pj.am123.com/jydataweb/showPhoto.do?photoUrl="+ auto.getScwz(), holder.headler, R.drawable.user_default_image, R.drawable.user_default_image);
		getSectionForPosition(position);
		return view;
	}

	@Override
	public Object[] getSections() {
		return new Object[0];
	}

	@Override
	public int getPositionForSection(int section) {
		// The scan returns the first index whose letter code equals section, or -1 if none
		// matches. For example, section 75 ('K') returns the first brand whose pycx starts with k
		// or K after trimming.
		for (int i = 0; i < getCount(); i++) {
			char firstChar = getAlpha((mbrandList.get(i).getPycx())).charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is the letter as a char value; for example, pycx " kia" trims to "K" and
		// returns 75, while an empty value gives '#', which is 35.
		char firstChar = getAlpha((mbrandList.get(position).getPycx())).charAt(0);
		return firstChar;
	}

	private String getAlpha(String str) {
		if (StringUtils.isEmpty(str)) {
			return "#";
		}
		// Only the first character after trimming counts, upper-cased so that lower-case and
		// upper-case letters fall into the same section.
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	class ViewHolders {
		TextView title;
		CircularImage headler;
	}
}
