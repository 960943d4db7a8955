/*
 * Lets the user tick images from the device media library in a grid and, on confirm, appends their
 * paths to Bimp.drr. initImages fills mList once from the MediaStore before the adapter is
 * attached. Each tap flips an item's isSelected flag and redraws the grid. The send_text handler
 * copies the flagged paths in list order, sets Bimp.act_bool and returns RESULT_OK. The selection
 * cap counts both paths already in Bimp.drr and ones ticked here, so together they cannot pass
 * nine.
 */
package com.torviza.seeyou.ui.nearbyfriends;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.nearby.ImageItem;
import com.torviza.seeyou.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图：勾选手机里的图片，点完成后把路径加入 Bimp.drr（最多 9 张）。
 */
public class PicActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled once in onCreate and shared by the adapter, the tap handler and the confirm handler;
     * grid positions index straight into it.
     */
    private List<ImageItem> mList = new ArrayList<ImageItem>();
    private PicAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackAndSendTitleView(getString(R.string.SelectPicture), this);
        ((TextView) findViewById(R.id.send_text)).setText(R.string.OK_0179);
        addContentView(R.layout.activity_pic);
        initImages();
        GridView gridView = (GridView) findViewById(R.id.gv_pic);
        // When the media library has no images, the grid shows tv_pic_null instead.
        gridView.setEmptyView(findViewById(R.id.tv_pic_null));
        mAdapter = new PicAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = mList.get(position);
                // Only a new tick is checked against the cap; unticking is always allowed.
                // Example: with 7 paths already in Bimp.drr and 2 ticked here, 7 + 2 = 9, so a
                // third tick is refused.
                if (!item.isSelected && Bimp.drr.size() + selectedCount() >= 9) {
                    Toast.makeText(PicActivity.this, getString(R.string.AtMostNinePictures), Toast.LENGTH_SHORT).show();
                    return;
                }
                item.isSelected = !item.isSelected;
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /** 读取媒体库里的图片，最新的在前 */
    private void initImages() {
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(0);
                item.imagePath = cursor.getString(1);
                // The full image path also serves as the thumbnail, so Glide loads the original
                // file for each cell.
                item.thumbnailPath = item.imagePath;
                mList.add(item);
            }
            cursor.close();
        }
    }

    /**
     * Walks the whole list on every tap, so its cost grows with the size of the library.
     */
    private int selectedCount() {
        int count = 0;
        for (ImageItem item : mList) {
            if (item.isSelected) count++;
        }
        return count;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send_text) {
            for (ImageItem item : mList) {
                // Paths are appended after any already in Bimp.drr, in the newest-first order of
                // mList.
                if (item.isSelected) Bimp.drr.add(item.imagePath);
            }
            Bimp.act_bool = true;
            setResult(RESULT_OK);
            finish();
        }
    }

    private class PicAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public ImageItem getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(PicActivity.this, R.layout.item_pic_grid, null);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.iv_image);
            ImageView selected = (ImageView) convertView.findViewById(R.id.isselected);
            ImageItem item = getItem(position);
            Glide.with(PicActivity.this).load(item.thumbnailPath).into(image);
            // Resource 0 clears the mark, which is needed because a recycled cell may still show
            // the previous item's check.
            selected.setImageResource(item.isSelected ? R.drawable.icon_data_select : 0);
            return convertView;
        }
    }
}
