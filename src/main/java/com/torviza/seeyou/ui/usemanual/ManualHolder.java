/*
 * Binds one downloadable manual row in a list to the shared DownloadManager singleton. The
 * constructor inflates the row, stores this holder as the view's tag and registers it as a
 * download observer; the adapter then calls setData and refreshView for each position it shows.
 * refreshView copies the manual's DownloadInfo (or empty defaults) into fields and posts refreshUi
 * to the UI thread. The observer callbacks post refreshUi only for events whose id matches the
 * bound manual. The cached state decides both what the row shows and what a tap on the download
 * button does, and the context must be a UserManualDownloadActivity because runOnUiThread and
 * finish are reached through a cast.
 */
package com.torviza.seeyou.ui.usemanual;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.manual.DownloadInfo;
import com.torviza.seeyou.adapter.manual.ManualInfoDetail;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.netdownload.DownloadManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ManualHolder implements View.OnClickListener, com.torviza.seeyou.utils.netdownload.DownloadManager.DownloadObserver{
	public View mRootView;
	private ImageView app_icon;
	private TextView tv_manualname;// 名称	
	private TextView tv_manualsize;// 大小
	private TextView tv_show;// 状态
	private ImageButton ib_download;// 下载按钮
	private ProgressBar progressbar;
	/**
	 * Bound manual; its id is what filters incoming observer events and what onClick hands to the
	 * manager.
	 */
	public  ManualInfoDetail data;
	private Context mContext;
	private DownloadInfo downloadInfo;
	@SuppressWarnings("unused")
	private int progress;
	/**
	 * Mirrors DownloadInfo.currentState for the bound manual; onClick reads it to choose between
	 * start and pause, so it must be refreshed whenever the row is rebound.
	 */
	private int state;
	private int fileTotalSize;
	
	public ManualHolder(Context activity){
		this.mContext = activity;
		
		// The tag lets the adapter get this holder back from a recycled convertView.
		mRootView = initView();
		mRootView.setTag(this);
	}

	public void setData(ManualInfoDetail data) {
		this.data = data;
	}

	
	public void refreshView() {
		if (data != null) {
			tv_manualname.setText(data.name);
			tv_manualsize.setText(data.manualSize);
			
			ImageUtils.displayImage(mContext, data.imageUrl, app_icon,
	                R.drawable.fileimg, R.drawable.fileimg);
			
		}
		// Looked up by manual id; no entry means the manual was never queued, so the fields fall
		// back to STATE_NONE. The reset matters because a recycled holder would otherwise keep the
		// previous row's size, position and state.
		downloadInfo = DownloadManager.getInstance().getDownloadInfo(data.id);
		if(downloadInfo != null){
			fileTotalSize = downloadInfo.fileTotalSize;
			progress = downloadInfo.currentPos;
			state = downloadInfo.currentState;
		}else{
			 fileTotalSize = 0;
		     progress = 0;
	         state = DownloadManager.STATE_NONE;
		}
		((UserManualDownloadActivity)mContext).runOnUiThread(new Runnable() {
				
		@Override
		public void run() {
			refreshUi(downloadInfo);
		}
	});
			
	}

	/**
	 * With info for the bound manual, copies it into the fields and redraws from them; with null,
	 * redraws from what refreshView stored. Info for another id, possible when the row was rebound
	 * between post and run, only makes the button visible and changes nothing else.
	 */
	private void refreshUi(DownloadInfo downInfo) {
		if(downInfo != null){
			if(!downInfo.id.equals(data.id)){
				ib_download.setVisibility(View.VISIBLE);
				return;
			}
			progress = downInfo.currentPos;
			fileTotalSize = downInfo.fileTotalSize;
			state = downInfo.currentState;
			
		}
		switch (state) {
		case DownloadManager.STATE_NONE: // 未下载
			progressbar.setVisibility(View.INVISIBLE);
			ib_download.setBackgroundResource(R.drawable.ic_download);
			tv_show.setText("");
			break;
		case DownloadManager.STATE_WATING: // 等待
			ib_download.setBackgroundResource(R.drawable.ic_download);
			// The waiting state sets the bar's maximum but leaves its visibility as it was.
			progressbar.setMax(fileTotalSize);
			tv_show.setText("等待中");
			break;

		case DownloadManager.STATE_DOWNLOADING: // 下载中
			progressbar.setVisibility(View.VISIBLE);
			progressbar.setMax(fileTotalSize);
			ib_download.setBackgroundResource(R.drawable.ic_pause);
			// Percentage from the bar's current value over its maximum, truncated by the int cast;
			// e.g. 50 over 200 gives 0.25, shown as 25.
			float num = (float) progressbar.getProgress()
					/ (float) progressbar.getMax();
			int result = (int) (num * 100);
			progressbar.setProgress(progress);
			tv_show.setText("下载中..." + result + "%");
			break;

		case DownloadManager.STATE_DOWNLOAD_PAUSE: // 暂停
			ib_download.setBackgroundResource(R.drawable.ic_download);
			tv_show.setText("下载暂停，请恢复");
			// Paused keeps the bar as it was and holds it at the last known position.
			progressbar.setProgress(progress);
			break;

		case DownloadManager.STATE_SUCCESS: // 完成
			progressbar.setVisibility(View.INVISIBLE);
			ib_download.setBackgroundResource(R.drawable.ic_download);
			tv_show.setText("下载完成");

			break;

		case DownloadManager.STATE_FAIL: // 失败
			ib_download.setBackgroundResource(R.drawable.ic_download);
			tv_show.setText("失败");

			break;
		default:
			break;
		}
		
	
	}
	/**
	 * Inflates the row and wires the button to this holder; registration lasts until the activity
	 * unregisters every holder it created in onDestroy.
	 */
	public View initView() {
		
		View view = View.inflate(mContext, R.layout.item_manual_download, null);

		tv_manualname = (TextView) view.findViewById(R.id.tv_manualname);
		tv_show = (TextView) view.findViewById(R.id.tv_show);
		tv_manualsize = (TextView) view.findViewById(R.id.tv_manualsize);
		app_icon = (ImageView) view.findViewById(R.id.iv_icon);
		ib_download = (ImageButton) view.findViewById(R.id.ib_download);
		progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
		ib_download.setVisibility(View.VISIBLE);
		ib_download.setOnClickListener(this);
		DownloadManager.getInstance().registerObserver(this);


		return view;
	}
	
	@Override
	public void downloadStateChanged(final DownloadInfo downloadInfo) {
		// Widget changes go through runOnUiThread so they run on the UI thread whichever thread
		// delivers the event.
		if(downloadInfo.id.equals(data.id)){
			((UserManualDownloadActivity)mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					refreshUi(downloadInfo);
				}
			});
		}
		
		
	}

	@Override
	public void progressChanged(final DownloadInfo downloadInfo) {
		if(downloadInfo.id.equals(data.id)){
			((UserManualDownloadActivity)mContext).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					refreshUi(downloadInfo);
					
				}
			});
			}
		
	}
	
	/**
	 * Acts on the cached state: none, paused or failed start the download again, downloading
	 * pauses it, and waiting or success ignore the tap.
	 */
	@Override
	public void onClick(View v) {
		switch (state) {
		case DownloadManager.STATE_NONE:
		case DownloadManager.STATE_DOWNLOAD_PAUSE:
		case DownloadManager.STATE_FAIL:
			DownloadManager.getInstance().startDownload(data,mContext);
			break;
		case DownloadManager.STATE_DOWNLOADING:
			DownloadManager.getInstance().pauseDownload(data);
			break;
		default:
			break;
		}
	}


	/**
	 * Closes the activity when every entry in the map is STATE_SUCCESS; an empty map leaves
	 * isFinish true and closes it as well. Each registered holder receives this call, so finish
	 * can be reached once per holder.
	 */
	@Override
	public void downloadfinish(HashMap<String, DownloadInfo> mDownloadInfoMap) {
		boolean isFinish = true;
		Set<Map.Entry<String,DownloadInfo>> entrySet = mDownloadInfoMap.entrySet();
		Iterator<Map.Entry<String, DownloadInfo>> iterator = entrySet.iterator();
		while (iterator.hasNext()) {
			Map.Entry<java.lang.String, com.torviza.seeyou.adapter.manual.DownloadInfo> entry = iterator
					.next();
			DownloadInfo downloadInfo = entry.getValue();
			if(downloadInfo.currentState != DownloadManager.STATE_SUCCESS){
				isFinish = false;
			}
		}
		if(isFinish){
			UserManualDownloadActivity activity = (UserManualDownloadActivity) mContext;
			activity.finish();
		}
	}





	
}
