/*
 * Binds each AllMyPicList entry to a row showing its creation date, title and a grid of its photo
 * URLs, and passes two user actions out of the adapter. Tapping a photo builds an Intent for
 * ImageAllActivity and hands it to the ITestImplDetail callback, without starting it. Tapping the
 * delete icon calls the abstract deletePersonDynamic with the row position, so a subclass must
 * handle the deletion. The constructor stores the caller's list directly, so rows read that same
 * list whenever they are bound.
 */
package com.torviza.seeyou.adapter.nearbyfriends;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.nearby.AllMyPicList;
import com.torviza.seeyou.ui.ImageAllActivity;
import com.torviza.seeyou.view.GridViewForScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 附近朋友--个人动态PersonDynamicStateAdapter
 */
public abstract class PersonDynamicStateAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private int flag = 0;
    private LayoutInflater mInflater;
    private List<AllMyPicList> list;
    private ITestImplDetail mTestImplDetail;

    /**
     * Receives the ready-built viewer Intent; the adapter never launches the activity itself and
     * leaves that to the host.
     */
    public interface ITestImplDetail {
        public void back(Intent intent);
    }

    /**
     * Groups one row's views with its grid adapter and URL list; a new holder is built on each
     * getView call and is never attached to the row view.
     */
    class ViewHolders {
        GridViewForScrollView gv_item_photo;
        GridViewImageAdapter gridViewImageAdapter;
        TextView tv_item_time;
        TextView item_sex_tv_man;
        TextView item_sex_tv_woman;
        TextView tv_item_like;
        TextView title_name;
        ImageView headImg;
        LinearLayout ll_item_like;
        ImageView iv_item_like;
        List<String> listitem;
        ImageView delete;
    }


    public PersonDynamicStateAdapter(Context context, List<AllMyPicList> list, ITestImplDetail mTestImplDetail) {
        mInflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
        this.mTestImplDetail = mTestImplDetail;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list shows nothing instead of failing.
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each bind repeats
        // the lookups below; with a null parent the root's XML layout params are not applied.
        convertView = mInflater.inflate(R.layout.item_person_dynamic_state, null);

        ViewHolders holder = new ViewHolders();
        holder.tv_item_time = (TextView) convertView.findViewById(R.id.tv_item_time);
        holder.item_sex_tv_man = (TextView) convertView.findViewById(R.id.item_sex_tv_man);
        holder.item_sex_tv_woman = (TextView) convertView.findViewById(R.id.item_sex_tv_woman);
        holder.tv_item_like = (TextView) convertView.findViewById(R.id.tv_item_like);
        holder.title_name = (TextView) convertView.findViewById(R.id.title_name);
        holder.ll_item_like = (LinearLayout) convertView.findViewById(R.id.ll_item_like);
        holder.iv_item_like = (ImageView) convertView.findViewById(R.id.iv_item_like);
        holder.gv_item_photo = (GridViewForScrollView) convertView.findViewById(R.id.gv_item_photo);
        holder.delete = (ImageView) convertView.findViewById(R.id.delete);

        // Only the photo URL of each detail entry is kept, in order; three detail entries give the
        // grid three strings.
        holder.listitem = new ArrayList<>();
        // A null or empty photo list leaves the grid empty.
        if (list.get(position).getPhotoDetailRespList() != null && list.get(position).getPhotoDetailRespList().size() > 0) {
            for (int i = 0; i < list.get(position).getPhotoDetailRespList().size(); i++) {
                holder.listitem.add(list.get(position).getPhotoDetailRespList().get(i).getPhotoUrl());
            }
        }

        holder.gridViewImageAdapter = new GridViewImageAdapter(context, holder.listitem);

        holder.gv_item_photo.setAdapter(holder.gridViewImageAdapter);

        holder.tv_item_time.setText(list.get(position).getCreateDate());
        holder.title_name.setText(list.get(position).getPhotoTitle());

        holder.gridViewImageAdapter.notifyDataSetChanged();

        if (list.get(position).getPhotoDetailRespList() != null) list.get(position).getPhotoDetailRespList().size();

        // The row comes from the final position parameter, while i is the photo's index inside the
        // grid; tapping the second photo of row 5 sends ITEM 1 and BACK 5.
        holder.gv_item_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                Intent intent = new Intent(new Intent(context, ImageAllActivity.class));
                // The cast throws ClassCastException on tap if the entry does not implement
                // Serializable.
                intent.putExtra("LIST", (Serializable) list.get(position));
                intent.putExtra("ITEM", i);
                intent.putExtra("BACK", position);
                mTestImplDetail.back(intent);
            }
        });

        // The position rides on the tag because this single adapter listens to the delete icon of
        // every row.
        holder.delete.setTag(position);
        holder.delete.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer stored by getView; a view without that tag would throw here.
        int position = (int) v.getTag();
        deletePersonDynamic(position);
    }

    /**
     * Receives the tapped row's position; the adapter does not change its list, so the subclass
     * must remove the entry and refresh.
     */
    public abstract void deletePersonDynamic(int position);
}
