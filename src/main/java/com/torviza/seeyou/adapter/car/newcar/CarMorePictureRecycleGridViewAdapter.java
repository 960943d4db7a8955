/*
 * Displays car pictures in a RecyclerView grid and reports taps to an OnItemClickListener with the
 * tapped position. The adapter itself is the click listener for every item view: onBindViewHolder
 * stores the bound position in the view's tag, and onClick reads it back. The picture list can be
 * replaced, extended with only pictures whose small-image URL is not already present, or read
 * through getPictureList, which returns the adapter's own list.
 */
package com.torviza.seeyou.adapter.car.newcar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.newCar.CarPictureList;
import com.torviza.seeyou.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class CarMorePictureRecycleGridViewAdapter extends RecyclerView.Adapter<CarMorePictureRecycleGridViewAdapter.GridViewHolder> implements View.OnClickListener {


    public Context mContext;
    private List<CarPictureList> pictureLists;
    /**
     * Optional; taps are dropped while it is null.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public CarMorePictureRecycleGridViewAdapter(Context context, List<CarPictureList> pictureLists) {
        this.mContext = context;
        this.pictureLists = pictureLists;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(mContext, R.layout.item_grid_car_image, null);
        // One listener instance serves every item; the position comes from the tag, not from the
        // view.
        view.setOnClickListener(this);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GridViewHolder gridViewHolder, int i) {
        // Set before the empty check so the tag always matches the position being bound.
        gridViewHolder.itemView.setTag(i);
        if (pictureLists == null || pictureLists.size() == 0) {
            return;
        }
        gridViewHolder.setData(pictureLists.get(i));
    }

    @Override
    public int getItemCount() {
        return (pictureLists == null) ? 0 : pictureLists.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the Integer stored in onBindViewHolder; the cast unboxes it.
            mOnItemClickListener.onItemClick(v, (int) (v.getTag()));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void notifyDataSetChanged(List<CarPictureList> list) {
        this.pictureLists = null;
        this.pictureLists = list;
        notifyDataSetChanged();
    }


    public void addAndNotify(List<CarPictureList> list) {
        // Null or empty batches return without a toast, unlike a batch made up only of duplicates.
        if (list == null || list.size() <= 0) {
            return;
        }
        ArrayList<CarPictureList> tempList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CarPictureList picturelist = list.get(i);
            boolean contain = false;
            for (int j = 0; j < pictureLists.size(); j++) {
                // Pictures match by small-image URL: with shown [a,b] and incoming [b,c], only c
                // is added.
                if (picturelist.getSmallImage().equals(pictureLists.get(j).getSmallImage())) {
                    contain = true;
                    break;
                }
            }
            if (!contain) {
                tempList.add(picturelist);
            }
        }
        if (tempList.size() == 0) {
            Toast.makeText(mContext, mContext.getString(R.string.Nomore_0639), Toast.LENGTH_SHORT).show();
            return;
        }
        // Appends to the same list getPictureList returns, so callers holding it see the new items
        // too.
        pictureLists.addAll(tempList);
        notifyDataSetChanged();
    }


    public List<CarPictureList> getPictureList() {
        return this.pictureLists;
    }


    public class GridViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_plate;

        public GridViewHolder(View itemView) {
            super(itemView);
            iv_plate = (ImageView) itemView.findViewById(R.id.iv_plate);
        }

        public void setData(CarPictureList pictureList) {
            if (pictureList != null) {
                String smallImageUrl = pictureList.getSmallImage();
                // Logs each URL at error level whenever a cell is bound.
                Log.e("图片地址", "图片地址" + smallImageUrl);
                ImageUtils.displayImage(CarMorePictureRecycleGridViewAdapter.this.mContext, smallImageUrl, iv_plate, R.drawable.circlebk, R.drawable.circlebk);
            }
        }
    }
}
