/*
 * Gathers up to four photo URLs from a list of the user's own photo groups and shows them as
 * square image cells in a grid. The constructor walks the groups in order and skips any group
 * whose photo list is null. getView inflates and sizes a cell only when no recycled view is given,
 * keeps its image view in a holder in the view's tag, and loads each URL through ImageUtils.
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
import com.torviza.seeyou.been.nearby.AllMyPicList;
import com.torviza.seeyou.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class MyContactGridViewImageAdapter extends BaseAdapter {
    private List<String> list = new ArrayList<String>();
    private LayoutInflater mInflater;
    private int flag = 0;
    private Context context;

    /**
     * Keeps at most four URLs in entry order. The size check comes before each add, so sizes 0 to
     * 3 admit one more, and the method returns on reaching a fifth. A null photo list adds
     * nothing.
     */
    public MyContactGridViewImageAdapter(Context con,List<AllMyPicList> list) {
        this.mInflater = LayoutInflater.from(con);
        this.context = con;
        // The outer list itself must not be null, because its size is read before any group is
        // checked.
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; list.get(i).getPhotoDetailRespList() != null && j < list.get(i).getPhotoDetailRespList().size(); j++) {
                if (this.list.size() <= 3) {
                    this.list.add(list.get(i).getPhotoDetailRespList().get(j)
                            .getPhotoUrl());
                } else {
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
            // Square cells take a quarter of the screen width less 60dp. At 720px and density 2,
            // dip2px(60) is 120, which gives (720 - 120) / 4 = 150px per side.
            params.width = (getScreenWidth(context) - dip2px(context, 60)) / 4;
            params.height = (getScreenWidth(context) - dip2px(context, 60)) / 4;
            holder.gv_item_photo.setLayoutParams(params);
            // Storing the holder in the tag lets recycled views skip the lookup and sizing work
            // above.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolders) convertView.getTag();
        }
        ImageUtils.displayImage(context, list.get(position),
                holder.gv_item_photo, R.drawable.user_default_image,
                R.drawable.user_default_image);
        return convertView;
    }

    class ViewHolders {
        ImageView gv_item_photo;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // getDefaultDisplay().getWidth() reports the display width in pixels, the same unit that
        // dip2px returns.
        int width = wm.getDefaultDisplay().getWidth();
        return width;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // This rounds to the nearest pixel for positive values: 60dp at density 2.625 is 157.5 +
        // 0.5, which becomes 158.
        return (int) (dpValue * scale + 0.5f);
    }

}
