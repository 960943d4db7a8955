/*
 * Fetches native libraries into the app's private storage and then loads them. The constructor
 * queues each name in lib that has no file in the private so directory. showDownloadDialogUp
 * downloads the queued names one at a time on background threads, and each progress report goes to
 * handler, which moves the queue on and updates the dialog title. Once the last file is complete,
 * or when nothing was queued, every name in lib is loaded and the caller's handler receives an
 * empty message with what 0.
 */
package com.torviza.seeyou.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.ui.SplashActivity;
import com.torviza.seeyou.utils.FileUtils;
import com.torviza.seeyou.utils.netdownload.DownloadProgressListener;
import com.torviza.seeyou.utils.netdownload.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UpdateSoManager {
	/**
	 * Names of all libraries to load; loading walks this list, not libup.
	 */
	List<String> lib = new ArrayList<String>();
	/**
	 * Queue of names still to download; index 0 is the active download and is removed only when
	 * the next one starts.
	 */
	List<String> libup = new ArrayList<String>();
	int maxsize;
    private ProgressBar progressBar;
    private AlertDialog.Builder builder;
    private String Filetempname;
    private FileDownloader loader;
	private static final int FAILURE = -1;
    private static final int PROCESSING = 1;
    /**
     * Static, so load and loadp use the context of the most recently built manager.
     */
    private static Context mContext;
    private Handler mHandler;

	private String Filepath;
	private Dialog dialog;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
                case FAILURE:
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_LONG).show();
                    break;

                case PROCESSING:
                    // The listener reports the total size downloaded so far, so the bar is set
                    // rather than incremented.
                    progressBar.setProgress(msg.getData().getInt("size"));

                    long progress = progressBar.getProgress();
                    long max = progressBar.getMax();
                    // A full bar with one name left means the final file is done, so everything is
                    // loaded and the caller is told.
                    if (max == progress && libup.size() == 1) {

                        dialog.setTitle("插件更新完毕" + maxsize + "/" + maxsize+"...");

                        dialog.show();

                        dialog.dismiss();
                        initLoadLibrary();
                        mHandler.sendEmptyMessage(0);
                    } else if (max == progress) {
                        libup.remove(0);
                        downloadso(libup.get(0));
                        dialog.setTitle("插件更新中" + (maxsize - libup.size()) + "/" + maxsize+"...");
                        dialog.show();

                    }
                    break;
            }
        }
    };
    private DownloadTask downloadTask;

	public UpdateSoManager(Context context, Handler handler) {
		// Libraries are kept in the app's own storage, where no other app can place a file.
		Filepath = context.getDir("so", Context.MODE_PRIVATE) + "/";
		new File(Filepath);
		// A name whose file already exists in the so directory is not queued and is only loaded
		// later.
		for (int i = 0; i < lib.size(); i++) {
			File soFile = new File(Filepath + lib.get(i));
			if (!soFile.exists()) {				
				libup.add(lib.get(i));
			}
		}
		mContext = context;
        mHandler = handler;
	}

	@SuppressLint("InflateParams")
	public void showDownloadDialogUp() {
		// Nothing to fetch, so the libraries load right away and the caller is signalled without
		// any dialog.
		if (libup.size() == 0) {
			initLoadLibrary();
            mHandler.sendEmptyMessage(0);
			return;
		}
		maxsize = libup.size();
		builder = new AlertDialog.Builder(mContext);
		builder.setTitle("插件更新中" + 0 + "/" + maxsize+"...");
		final LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.update_progress, null);
        progressBar = (ProgressBar) v.findViewById(R.id.pb_update_progress);
        builder.setView(v);
		builder.setCancelable(false);
		builder.setNegativeButton(mContext.getResources().getString(R.string.Cancel_0167), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Stops the active download if there is one, closes the dialog and finishes the
				// caller, so the manager's context must be a SplashActivity or the cast throws.
				if (downloadTask != null) downloadTask.exit();
				dialog.dismiss();
                //退出调用activity
                ((SplashActivity) mContext).finish();
			}
		});
        dialog = builder.show();
        dialog.show();
		downloadso(libup.get(0));
	}

	private void downloadso(String string) {
		File path = new File(Filepath);
		// The address is a fixed base with the library name appended, and the file is saved under
		// that same name in the so directory.
		download("https://www.app-host.example/app/" + string, path, string);
	}

	private void download(String path, File saveDir, String temp) {
        downloadTask = new DownloadTask(path, saveDir, temp);
        new Thread(downloadTask).start();
	}

	/**
	 * 初始化加载so库
	 * 
	 */
	private void initLoadLibrary() {
		for (int i = 0; i < lib.size(); i++)
			load(lib.get(i));
	}

	// 加载指定的so文件，不存在时先从应用自己的下载目录复制
	private static void load(String libName) {
		if (mContext != null) {
			File dir = mContext.getDir("lib", Context.MODE_PRIVATE);

			File soFile = new File(dir, libName);
			// Loading happens from the private lib directory, not the so directory the downloads
			// are saved to.
			if (!soFile.exists()) {
				
				FileUtils.assetToFile(mContext,mContext.getDir("so", Context.MODE_PRIVATE) + "/" + libName, soFile);
			}
			// Exceptions thrown while loading are discarded, so the caller gets no signal about a
			// library that did not load.
			try {
				System.load(soFile.getAbsolutePath());
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Loads one fixed library by name and does nothing until a manager has been built to set
	 * mContext.
	 */
	public static void loadp() {
		load("libserphone.so");
	}
	private final class DownloadTask implements Runnable {
        private String path;
        private File saveDir;
		private String name;

        public DownloadTask(String path, File saveDir, String name) {
            this.path = path;
            this.saveDir = saveDir;
			this.name = name;
		}

        /**
         * 退出下载
         */
        public void exit() {
            if (loader != null) loader.exit();
        }

        /* 下载进度回调，把已下载的大小发给handler */
        DownloadProgressListener downloadProgressListener = new DownloadProgressListener() {
            @Override
            public void onDownloadSize(int size) {
                Message msg = new Message();
                msg.what = PROCESSING;
                msg.getData().putInt("size", size);
                handler.sendMessage(msg);
            }
        };


        @Override
        public void run() {
            try {
                // 实例化一个文件下载器
                loader = new FileDownloader(mContext, path, saveDir, 6, -1, name);
                //设置进度条最大值为文件大小
                progressBar.setMax(loader.getFileSize());
                // 开始下载
                loader.download(downloadProgressListener);
            } catch (Exception e) {
                // Any failure, including setup, only shows a toast; the dialog stays open and the
                // queue does not move.
                e.printStackTrace();
                handler.sendMessage(handler.obtainMessage(FAILURE));// 通知下载失败
            }
        }
    }

}
