/*
 * Shows shop photos as tiles with an optional trailing add tile. The isShowAdd flag switches
 * between an edit mode and a view-only mode. In edit mode, getCount adds one extra add tile, and
 * each photo also shows a delete icon. Taps on the add tile or on a delete icon are only forwarded
 * to the registered OnItemClickListener, together with the tapped position, and the owner is
 * expected to change the list and refresh the adapter.
 */
package com.torviza.seeyou.adapter.merchant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.merchant.MerchantAuthenticationBean;
import com.torviza.seeyou.utils.ImageUtils;

import java.util.List;

/**
 * 商铺实景图片的适配器
 */
public class MerchantShopImgAdapter extends BaseAdapter {

    private Context mContext;
    private List<MerchantAuthenticationBean.ImgListBean> mList;
    /**
     * The adapter starts in edit mode, with the add tile and delete icons shown.
     */
    private boolean isShowAdd = true;


    public MerchantShopImgAdapter(Context context, List<MerchantAuthenticationBean.ImgListBean> imgList) {
        this.mContext = context;
        this.mList = imgList;
    }

    @Override
    public int getCount() {
        // For example, 2 photos give 3 tiles in edit mode and 2 otherwise, while a null list gives
        // 1 or 0.
        int count = 1;
        if (mList == null) {
            count = isShowAdd ? 1 : 0;
        } else {
            count = isShowAdd ? mList.size() + 1 : mList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {

        // The add tile's position, and any position past the end, gets an empty placeholder bean.
        if (mList != null && position < mList.size()) {
            return mList.get(position);
        } else {
            return new MerchantAuthenticationBean.ImgListBean();
        }

    }

    /**
     * This does not refresh the list, so rows keep their old look until the owner calls
     * notifyDataSetChanged.
     */
    public void setShowAdd(boolean showAdd) {
        isShowAdd = showAdd;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int id, View view, ViewGroup parent) {
        MyHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_shop_image, parent, false);
            holder = new MyHolder(view);
            view.setTag(holder);
        } else {
            holder = (MyHolder) view.getTag();
        }
        //展示图片
        if (mList == null || id >= mList.size()) {
            //末尾的添加按钮
            holder.mTvAddPhoto.setVisibility(View.VISIBLE);
            // The add tile shows neither a photo nor a delete icon.
            holder.mIvShopPhotoDelete.setVisibility(View.GONE);
            holder.mIvShopPhoto.setVisibility(View.GONE);
        } else {
            //显示已有的图片
            holder.mTvAddPhoto.setVisibility(View.GONE);
            // Delete icons appear only in edit mode, so in view-only mode photos cannot be removed
            // from this list.
            if (isShowAdd) {
                holder.mIvShopPhotoDelete.setVisibility(View.VISIBLE);
            } else {
                holder.mIvShopPhotoDelete.setVisibility(View.GONE);
            }
            holder.mIvShopPhoto.setVisibility(View.VISIBLE);
            ImageUtils.displayImage(mContext, mList.get(id).getImgUrl(), holder.mIvShopPhoto, 0, 0);
        }

        // Both listeners are set again on every bind, so a recycled view reports its current
        // position. Each listener is attached even while its view is hidden, but hidden views
        // receive no taps.
        holder.mTvAddPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //通知外界添加图片
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onAddClick();
                }
            }
        });
        holder.mIvShopPhotoDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //通知外界从列表中进行图片的删除
                if (mOnItemClickListener != null) {
                    // The id passed is the photo's index in mList. The owner must remove that
                    // photo and refresh the adapter, or later positions will stay stale.
                    mOnItemClickListener.onDeleteClick(id);
                }
            }
        });
        return view;
    }


    public class MyHolder {
        private TextView mTvAddPhoto;
        private ImageView mIvShopPhotoDelete;
        private ImageView mIvShopPhoto;

        MyHolder(View view) {
            mTvAddPhoto = (TextView) view.findViewById(R.id.tv_add_shop_photo);
            mIvShopPhoto = (ImageView) view.findViewById(R.id.iv_shop_photo);
            mIvShopPhotoDelete = (ImageView) view.findViewById(R.id.iv_shop_photo_delete);
        }
    }


    /**
     * item点击的回调接口
     */
    public interface OnItemClickListener {

        public void onAddClick();//点击了添加按钮

        public void onDeleteClick(int id);//点击了删除按钮,参数为想要删除的item下标
    }

    /**
     * This stays null until setOnItemClickListener is called, and until then add and delete taps
     * are silently ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
