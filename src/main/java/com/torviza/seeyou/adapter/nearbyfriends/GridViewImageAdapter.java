/*
 * Shows a list of image URLs as grid cells whose height is one third of the screen width less
 * 90dp, while keeping the layout's own width. The adapter copies the given list at construction
 * and recycles cells through a holder stored in the view's tag. It loads each URL with ImageUtils
 * and passes the default user drawable for both fallback arguments.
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
import com.torviza.seeyou.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态发布GridView的适配器
 * */
public class GridViewImageAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<String> data = new ArrayList<String>();
    private Context context;

    public GridViewImageAdapter(Context con, List<String> data) {
        this.context = con;
        // addAll copies the caller's references into this adapter's own list, so later changes to
        // the caller's list are not seen here, and a null list throws NullPointerException.
        this.data.addAll(data);
    }

    @Override
    public int getCount() {
        return (data == null ? 0 : data.size());
    }

    @Override
    public String getItem(int position) {
        return (data == null ? null : data.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        return width;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolders holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_published_grid, null);
            holder = new ViewHolders();
            holder.item_grida_image = (ImageView) convertView
                    .findViewById(R.id.item_grida_image);
            android.view.ViewGroup.LayoutParams params = holder.item_grida_image
                    .getLayoutParams();
            params.width = params.width;
            // On a 1080px screen at density 3, dip2px(90) is 270, so the cell height is (1080 -
            // 270) / 3 = 270px.
            params.height = (getScreenWidth(context) - dip2px(context, 90)) / 3;
            holder.item_grida_image.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolders) convertView.getTag();
        }
        // This runs on every call, whether the cell is fresh or recycled, so a reused cell always
        // gets the URL of its new position.
        ImageUtils.displayImage(context, data.get(position),
                holder.item_grida_image, R.drawable.user_default_image,
                R.drawable.user_default_image);
        return convertView;
    }

    class ViewHolders {
        ImageView item_grida_image;
    }

}
