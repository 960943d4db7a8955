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

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.nearby.ImageItem;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图：列出手机中的图片，点选（连同已选的最多 9 张），“完成”后把路径加入 Bimp.drr。
 */
public class PicActivity extends BaseActivity {

	private final List<ImageItem> images = new ArrayList<ImageItem>();
	private BaseAdapter adapter;
	private int selected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackAndAddPictureTitleView(getString(R.string.SelectPicture), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (ImageItem item : images) {
					if (item.isSelected) {
						Bimp.drr.add(item.imagePath);
					}
				}
				setResult(RESULT_OK);
				finish();
			}
		});
		((android.widget.TextView) findViewById(R.id.right_btn)).setText(R.string.Complete);
		addContentView(R.layout.activity_pic);
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.imagePath = cursor.getString(1);
				images.add(item);
			}
			cursor.close();
		}
		GridView grid = (GridView) findViewById(R.id.gv_pic);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public ImageItem getItem(int position) {
				return images.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(PicActivity.this, R.layout.item_grid_photo_wall, null);
				}
				ImageItem item = getItem(position);
				ImageUtils.displayImage(PicActivity.this, item.imagePath, (ImageView) convertView.findViewById(R.id.image), R.drawable.circlebk, R.drawable.circlebk);
				((ImageView) convertView.findViewById(R.id.isselected)).setImageResource(
						item.isSelected ? R.drawable.icon_check_true_01 : R.drawable.icon_check_false_01);
				return convertView;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = images.get(position);
				if (item.isSelected) {
					item.isSelected = false;
					selected--;
				} else if (Bimp.drr.size() + selected < 9) {
					item.isSelected = true;
					selected++;
				} else {
					showToast(getString(R.string.AtMostNinePictures));
				}
				adapter.notifyDataSetChanged();
			}
		});
	}
}
