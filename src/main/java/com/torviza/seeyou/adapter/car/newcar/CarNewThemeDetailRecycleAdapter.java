/*
 * Binds a list of posts to RecyclerView rows built from one layout, each showing the photo, title,
 * date, comment count and like count. onCreateViewHolder makes the adapter itself the click
 * listener of every row; onBindViewHolder stores the row position in the view tag, and onClick
 * reads that tag to pass the position to the registered OnItemClickListener. The list can be
 * replaced by reference or extended with posts whose id is not yet present, with a toast when a
 * page brings nothing new.
 */
package com.torviza.seeyou.adapter.car.newcar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.newCar.CarPostList;
import com.torviza.seeyou.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class CarNewThemeDetailRecycleAdapter extends RecyclerView.Adapter<CarNewThemeDetailRecycleAdapter.MyViewHolder> implements View.OnClickListener {
    public List<CarPostList> carPostList;

    public Context mContext;
    /**
     * Stays null until setOnItemClickListener is called; clicks before that do nothing.
     */
    private OnItemClickListener mOnItemClickListener = null;


    public CarNewThemeDetailRecycleAdapter(Context context, List<CarPostList> list) {
        mContext = context;
        carPostList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View itemView = inflater.inflate(R.layout.item_car_theme_detail, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(itemView);

        // One listener serves every row, so the clicked row is told apart only by the position tag
        // written in onBindViewHolder.
        itemView.setOnClickListener(this);
        return viewHolder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mIv_carIcon;
        private final TextView mTv_cardetail;
        private final TextView mTv_car_time;
        private final TextView mTv_comment_num;
        private final TextView mTv_press_num;

        public MyViewHolder(View itemView) {
            super(itemView);
            mIv_carIcon = (ImageView) itemView.findViewById(R.id.iv_carIcon);
            mTv_cardetail =  (TextView) itemView.findViewById(R.id.tv_cardetail);
            mTv_car_time = (TextView) itemView.findViewById(R.id.tv_car_time);
            mTv_comment_num =  (TextView) itemView.findViewById(R.id.tv_comment_num);
            mTv_press_num = (TextView) itemView.findViewById(R.id.tv_press_num);
        }

        /**
         * The counts arrive as strings and are shown after fixed comment and like labels, e.g. a
         * reviews count of 3 shows as 评论3.
         */
        public void setData(CarPostList mCarPostList) {
            String photoUrl = mCarPostList.getPhotoUrl();
            String title = mCarPostList.getTitle();
            String zanNum = mCarPostList.getZanNum();
            String reviewsNum = mCarPostList.getReviewsNum();
            String createDate = mCarPostList.getCreateDate();
            ImageUtils.displayImage(mContext,photoUrl,mIv_carIcon,R.drawable.circlebk,R.drawable.circlebk);
            mTv_cardetail.setText(title);
            mTv_car_time.setText(createDate);
            mTv_comment_num.setText("评论" + reviewsNum);
            mTv_press_num.setText("赞" + zanNum);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The tag is set before the empty check, so every bound row carries an Integer position,
        // which the cast in onClick depends on.
        holder.itemView.setTag(position);
        // getItemCount returns 0 for a null or empty list, so no rows are bound in that case and
        // this empty branch does nothing.
        if (carPostList == null || carPostList.size() == 0) {

        } else {
            holder.setData(carPostList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return carPostList == null ? 0 : carPostList.size();
    }

    //define interface
    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

        /**
         * 刷新更新数据
         *
         * @param list
         */
        public void notifyDataSetChanged(List<CarPostList> list) {
            // The new list is kept by reference, not copied.
            carPostList = null;
            carPostList = list;
            notifyDataSetChanged();
        }

        /**
         * 增加新数据并刷新
         *
         * @param newList
         */
        public void addAndNotify(ArrayList<CarPostList> newList) {
            // A null or empty page returns without a toast; only a non-empty page of known ids
            // produces the toast below.
            if (newList != null && newList.size() > 0) {
                ArrayList<CarPostList> temp = new ArrayList<>();
                for (int i = 0; i < newList.size(); i++) {
                    CarPostList post = newList.get(i);
                    boolean exist = false;
                    // Duplicates are found by comparing ids with equals against every current
                    // post.
                    for (int j = 0; j < carPostList.size(); j++) {
                        if ((post.getId()).equals(carPostList.get(j).getId())) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        temp.add(post);
                    }
                }

                // The toast shows once, only when every incoming post was already present.
                if (temp.size() == 0) {
                    Toast.makeText(mContext, mContext.getString(R.string.Nomore_0639), Toast.LENGTH_SHORT).show();
                    return;
                }
                carPostList.addAll(temp);
                notifyDataSetChanged();
            }
        }


}
