/*
 * Shows a grid of manuals already saved on external storage, with the first cell opening the
 * download screen. Each onResume requests the full manual list; on success a background thread
 * lists the files in a fixed folder, then posts to the main handler to match each PDF's name
 * without extension against the manuals' names. A match appends the manual's image URL and the
 * file's path to two lists kept index-aligned, and the handler's message rebuilds the grid adapter
 * over the URL list. Grid position p, for p of 1 or more, maps to index p - 1 in both lists: a tap
 * opens that PDF and a long press offers to delete it.
 */
package com.torviza.seeyou.ui.usemanual;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.manual.ManualInfoDetail;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.FileUtils;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.view.NoScrollGridView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UserManuallActivity extends BaseActivity implements View.OnClickListener{
	private NoScrollGridView myCarGV;
	private ManualAdapter manualAdapter;
	private File downloadFile;
	/**
	 * Paths of matched PDFs, same order as mImageUrlList, so one index picks both a manual's image
	 * and its file.
	 */
	private List<String> mFilePathList = new ArrayList<String>();
	private List<String> mImageUrlList = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackTitleView("车辆手册");
		addContentView(R.layout.activity_weizhang_car);
		initview();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requested on every resume, so manuals downloaded on the download screen appear on
		// return.
		initNetData();
	}

	
	
	private void initNetData() {
		request(RequestObjectFactory.findManualListAll());
	}
	
	@Override
	protected void onSuccess(int requestName, Object data) {
		if (requestName == FINDMANUALLISTALL) {
			@SuppressWarnings("unchecked")
			ArrayList<ManualInfoDetail> ManualInfoList = (ArrayList<ManualInfoDetail>) data;
			// A null result leaves the grid as it was.
			if (ManualInfoList == null) {
				return;
			}
			initData(ManualInfoList);
		}
	}

	private void initData(final ArrayList<ManualInfoDetail> ManualInfoList) {
		// Without mounted external storage nothing is scanned and the grid keeps its current
		// contents.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {    // 文件夹是否挂载成功
			new Thread(new Runnable() {
				@Override
				public void run() {
					downloadFile = new File(Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/ECDtx/" + "使用手册");
					System.out.println("=="+downloadFile.getAbsolutePath());
					// A missing folder or a non-directory ends the scan without rebuilding the
					// adapter.
					if (downloadFile == null || !downloadFile.exists() || !downloadFile.isDirectory()) {
						return;
					}
					final File[] files = downloadFile.listFiles();
					// listFiles gives null when the directory cannot be read.
					if (files == null) {
						return;
					}
					// The lists are changed inside this posted Runnable, so the adapter's data is
					// only touched on the thread that owns the handler.
					handler.post(new Runnable() {
						@Override
						public void run() {
					for (File file : files) {
						if (file.isFile()) {
							String fileName = file.getName();
							if (fileName.endsWith("pdf")) {
								// Strips the extension before comparing with manual names; e.g. a
								// file named manualA.pdf is matched as manualA.
								fileName = fileName.substring(0, fileName.lastIndexOf("."));	
								for (ManualInfoDetail manualInfoDetail : ManualInfoList) {
									if(fileName.equals(manualInfoDetail.name)){
										// mImageUrlList holds the manuals' image URLs and stays
										// index-aligned with mFilePathList. The lists are not
										// cleared between resumes, so this check is what stops a
										// rescan from adding the same manual twice.
										if (!mImageUrlList.contains(manualInfoDetail.imageUrl)) {
											mImageUrlList.add(manualInfoDetail.imageUrl);
											String filePath = file.getAbsolutePath();
											mFilePathList.add(filePath);
										}else{
											// An image URL already listed ends the search over
											// manuals for this file.
											break;
										}
									}
								}
							}
						}
					}
					handler.sendEmptyMessage(0);
						}
					});
				}
			}).start();

		}
	}
	
	/**
	 * Created in a field initializer, so it posts to the thread that builds the activity; every
	 * message replaces the adapter over the current URL list.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			manualAdapter = new ManualAdapter(mImageUrlList);
			myCarGV.setAdapter(manualAdapter);
		};
	};
	/**
	 * Reads the size from available() on a newly opened stream and formats it for display; on
	 * IOException the size stays 0.
	 */
	protected String byte2M(File file) {
		long size = 0;
		try {
			FileInputStream fis = new FileInputStream(file);
			try {
				size = fis.available();
			} finally {
				fis.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return Formatter.formatFileSize(UserManuallActivity.this, size);
	}

	private void initview() {
		RelativeLayout footer = (RelativeLayout) findViewById(R.id.footer);
		footer.setVisibility(View.GONE);
		myCarGV = (NoScrollGridView) findViewById(R.id.ngv_my_car);
		// Bound to the same list object the scan fills, so an empty grid shows until the handler
		// rebuilds the adapter.
		manualAdapter = new ManualAdapter(mImageUrlList);
		myCarGV.setAdapter(manualAdapter);
		// 普通点击
		myCarGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Cell 0 is the add cell and opens the download screen.
				if (position == 0) {
					Intent intent = new Intent(UserManuallActivity.this, UserManualDownloadActivity.class);
					startActivity(intent);
				} else if (position <= mImageUrlList.size()) {
					String filePath = mFilePathList.get(position - 1);
					Intent intent = FileUtils.getPdfFileIntent(new File(filePath));
					startActivity(intent);
				}
			}
		});

		// 长按点击--删除
		myCarGV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning false for the add cell and padding cells leaves the long press
				// unconsumed.
				if (position > 0 && position <= mImageUrlList.size()) {
					final String imageUrl = mImageUrlList.get(position - 1);
					final String filePath = mFilePathList.get(position - 1);
					showDeleteDialog(imageUrl,filePath);
					return true;
				} else {
					return false;
				}
			}
		});
	}

	protected void showDeleteDialog(final String imageUrl, final String filePath) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定删除吗?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Both lists are pruned by value, each losing its first equal entry, and the file
				// is deleted in between.
				mImageUrlList.remove(imageUrl);
				File file = new File(filePath);
				file.delete();
				mFilePathList.remove(filePath);
				manualAdapter.notifyDataSetChanged();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		builder.show();
	}

	@Override
	public void onClick(View v) {
		
	}
	
	class ManualAdapter extends BaseAdapter {
		/**
		 * Minimum number of cells, so the grid shows 9 even with few manuals.
		 */
		private int showAdd = 9;
		private List<String> mList ;

        public ManualAdapter(List<String> list){
            mList = list;
        }
		@Override
		public int getCount() {
		    // 第一格为添加按钮
		    return mList.size() + 1 > showAdd ? mList.size() + 1 : showAdd;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Each call inflates a fresh cell rather than reusing convertView.
			View view = LayoutInflater.from(UserManuallActivity.this).inflate(R.layout.item_gv_add_car, null);
			ImageView iv_add = (ImageView) view.findViewById(R.id.iv_add);
			ImageView car_icon = (ImageView) view.findViewById(R.id.iv_car_icon);
			TextView car_info = (TextView) view.findViewById(R.id.tv_car_info);
            RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.my_layout);
			View line = view.findViewById(R.id.line);
			// The divider drawable follows position modulo 3: positions 0, 3 and 6 use one, 1, 4
			// and 7 another, the rest the third.
			if (position % 3 == 0) {
				line.setBackgroundResource(R.drawable.illage_car_line3);
			}else if (position % 3 == 1) {
				line.setBackgroundResource(R.drawable.illage_car_line2);
			}
			else {
				line.setBackgroundResource(R.drawable.illage_car_line_one);
			}
			if(position == 0){
				iv_add.setVisibility(View.VISIBLE);
				car_icon.setVisibility(View.GONE);
				car_info.setVisibility(View.GONE);
			}else if(mList.size() >= position){
				iv_add.setVisibility(View.VISIBLE);
				car_icon.setVisibility(View.GONE);
				car_info.setVisibility(View.GONE);
				car_info.setSingleLine(false);
				ImageUtils.displayImage(UserManuallActivity.this, mList.get(position - 1), iv_add,
		                R.drawable.fileimg, R.drawable.fileimg);
			}else{
				// Padding cells beyond the manuals hide every image and text.
				iv_add.setVisibility(View.GONE);
				car_icon.setVisibility(View.GONE);
				car_info.setVisibility(View.GONE);
			}
			return view;
		}

	}
	
}
