/*
 * Shows a user's photo wall as a grid with two modes chosen by setSign. In selection mode each
 * cell shows a check mark and a caption background. Tapping the image toggles the photo's
 * isSelected flag and keeps selectTotal and map (photo URL to photo id) in step, with at most nine
 * photos selected. In browse mode the markers are hidden and a tap opens PostImageAllActivity with
 * the morePicture URL list and the tapped position. The caller reads the chosen photos through
 * getCheckStringHashMap.
 */
package com.torviza.seeyou.adapter.userinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.userdata.UserPhotoWall;
import com.torviza.seeyou.ui.PostImageAllActivity;
import com.torviza.seeyou.utils.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoWallAdapter extends BaseAdapter {

    private Context mContext;
    private List<UserPhotoWall> mMUserPhotoWall;

    private boolean isSign;

    /**
     * Does not refresh the grid; rows switch mode only when getView next runs for them.
     */
    public void setSign(boolean sign) {
        isSign = sign;
    }

    /**
     * Running count of photos selected by taps in this adapter; the nine-photo cap is checked
     * against it.
     */
    private int selectTotal = 0;
    /**
     * Keyed by photo URL, so two photos with the same URL share one entry and the later id wins.
     */
    public HashMap<String, String> map = new HashMap<>();

    /**
     * Returns the live map, not a copy, so later taps change what the caller holds.
     */
    public HashMap<String, String> getCheckStringHashMap() {

        return map;
    }

    public ArrayList<String> morePicture;

    /**
     * morePicture may be null; browse-mode taps then do nothing.
     */
    public PhotoWallAdapter(Context mContext, List<UserPhotoWall> mMUserPhotoWall, ArrayList<String> morePicture) {
        this.mContext = mContext;
        this.mMUserPhotoWall = mMUserPhotoWall;
        this.morePicture = morePicture;
    }


    @Override
    public int getCount() {
        return mMUserPhotoWall == null ? 0 : mMUserPhotoWall.size();
    }

    @Override
    public UserPhotoWall getItem(int position) {
        return mMUserPhotoWall.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only when a new cell is inflated; recycled cells reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_grid_photo_wall, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.isselected = (ImageView) convertView.findViewById(R.id.isselected);
            holder.text = (TextView) convertView.findViewById(R.id.item_image_grid_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final UserPhotoWall photo = getItem(position);
        // Selection mode draws the check state from the photo's own isSelected flag, so it
        // survives cell recycling.
        if (isSign) {
            holder.isselected.setVisibility(View.VISIBLE);
            holder.text.setVisibility(View.VISIBLE);
            if (photo != null) {
                if (photo.isSelected) {
                    holder.isselected.setImageResource(R.drawable.icon_check_true_01);
                    holder.text.setBackgroundResource(R.drawable.bgd_relatly_line);
                } else {
                    holder.isselected.setImageResource(R.drawable.icon_check_false_01);
                    holder.text.setBackgroundColor(Color.alpha(0));
                }
                // The listener works on the holder captured here; if the cell is recycled for
                // another photo, the next getView sets a new listener.
                final ViewHolder finalHolder = holder;
                finalHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String photoUrl = photo.getPhotoUrl();
                        String id = photo.getId();
                        //选中9张，由选中变未选中  可以执行
                        if (selectTotal < 9) {
                            photo.isSelected = !photo.isSelected;
                            if (photo.isSelected) {
                                finalHolder.isselected.setImageResource(R.drawable.icon_check_true_01);
                                finalHolder.text.setBackgroundResource(R.drawable.bgd_relatly_line);
                                selectTotal = selectTotal + 1;
                                map.put(photoUrl, id);
                            } else {
                                if (!photo.isSelected) {
                                    finalHolder.isselected.setImageResource(R.drawable.icon_check_false_01);
                                    finalHolder.text.setBackgroundColor(Color.alpha(0));
                                    selectTotal = selectTotal - 1;
                                    map.remove(photoUrl);
                                }
                            }
                        }
                        //由未选中变成选中 不能执行   由选中变未选中   可以执行
                        else if ((selectTotal >= 9) && (photo.isSelected)) {
                            photo.isSelected = !photo.isSelected;
                            finalHolder.isselected.setImageResource(R.drawable.icon_check_false_01);
                            finalHolder.text.setBackgroundColor(Color.alpha(0));
                            selectTotal = selectTotal - 1;
                            map.remove(photoUrl);

                        }
                    }
                });
            }
        } else {
            // Browse mode hides the markers and swaps in a listener that opens the full-screen
            // viewer.
            holder.isselected.setVisibility(View.GONE);
            holder.text.setVisibility(View.GONE);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (morePicture != null) {
                        Intent intent = new Intent(mContext, PostImageAllActivity.class);

                        intent.putStringArrayListExtra("imgList", morePicture);

                        // ITEM is the grid position, used as the index into imgList, so
                        // morePicture should be in the same order as the wall.
                        intent.putExtra("ITEM", position);
                        // NEW_TASK lets startActivity work even when mContext is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }
            });

        }
        // photo is used without a null check here, so list entries must not be null.
        ImageUtils.displayImage(mContext, photo.getPhotoUrl(), holder.image, R.drawable.circlebk, R.drawable.circlebk);
        return convertView;
    }

    /**
     * Holds the image, check mark and caption views of one grid cell.
     */
    public class ViewHolder {
        ImageView image;
        ImageView isselected;
        TextView text;
    }

}
