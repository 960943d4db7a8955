/*
 * Edits the user's car, meaning the model name (cxmc) and the plate number. A CAR_SAVE request
 * saves them, and on success both are returned to the caller with result code 1200. Tapping the
 * name opens CarJyBrandsListActivity, and the chosen model comes back in the "cxmc" extra through
 * onCreate or onNewIntent. The checkbox starts or pauses a file download on a background
 * DownloadTask thread, which sends progress through UIHandler to the progress bar on the main
 * thread. The open_sc button writes dest2 from dest with FileUtils.xorEn and opens it as a PDF,
 * and finish deletes dest2.
 */
package com.torviza.seeyou.ui.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.request.car.Car;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.AllCapTransformationMethod;
import com.torviza.seeyou.utils.FileUtils;
import com.torviza.seeyou.utils.StringUtils;
import com.torviza.seeyou.utils.netdownload.DownloadProgressListener;
import com.torviza.seeyou.utils.netdownload.FileDownloader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 修改车辆界面
 * 
 */
public class ChangeCarActivity extends BaseActivity implements
		android.widget.CompoundButton.OnCheckedChangeListener {

	private CheckBox open_close;
	private EditText car_code;
	private Intent intent;
	private TextView car_name;
	String cxmc;
	private String str_car_code;
	private ProgressBar progressBar;
	private TextView resultView;
	private DownloadTask task;
	/**
	 * Message codes that DownloadTask sends and UIHandler handles.
	 */
	private static final int PROCESSING = 1;
	private static final int FAILURE = -1;
	/**
	 * The handler is built while the activity is being constructed on the main thread, so
	 * handleMessage runs there and may touch views.
	 */
	private Handler handler = new UIHandler();
	private final class UIHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROCESSING: // 更新进度
				// "size" is the amount downloaded so far, and run sets the bar's max to the file
				// size; for example max 2,000,000 and size 500,000 gives 0.25, shown as "25%".
				progressBar.setProgress(msg.getData().getInt("size"));
				float num = (float) progressBar.getProgress()
						/ (float) progressBar.getMax();
				int result = (int) (num * 100); // 计算进度
				resultView.setText(result + "%");
				if (progressBar.getProgress() == progressBar.getMax()) { // 下载完成
					Toast.makeText(getApplicationContext(),
							getString(R.string.Success_0229), Toast.LENGTH_LONG).show();
				}
				break;
			case FAILURE: // 下载失败
				Toast.makeText(getApplicationContext(), "失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = getIntent();
		cxmc = intent.getStringExtra("cxmc");
		addContentView(R.layout.activity_change_car);
		initView();
		if(cxmc!=null){
			car_name.setText(cxmc);
		}
		addBackAndAddPictureTitleView(getString(R.string.VehicleType_0441),
		/*			  保存				 */
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The text is upper-cased here because the field's transformation method
						// changes only what is displayed, not the stored text.
						str_car_code = car_code.getText().toString()
								.trim().toUpperCase();
						if (!StringUtils.isCarCodeName(str_car_code)) {
							showToast("请检查车牌是否正确");
							return;
						}
						Car car = new Car();
						car.setCarName(cxmc);
						car.setCarNo(str_car_code);
						request(RequestObjectFactory.getCarSaveRequest(car));
					}
				});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see the new extras when an existing instance gets
		// a new intent.
		setIntent(intent);
		cxmc = getIntent().getStringExtra("cxmc");
		if(cxmc!=null){
			car_name.setText(cxmc);
		}
	}
	public void initView() {
		car_name = (TextView) findViewById(R.id.name);
		car_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ChangeCarActivity.this,CarJyBrandsListActivity.class));
			}
		});
		car_code = (EditText) findViewById(R.id.car_code);
		car_code.setTransformationMethod(new AllCapTransformationMethod()); 
		open_close = (CheckBox) findViewById(R.id.open_close);
		open_close.setOnCheckedChangeListener(this);
		resultView = (TextView) this.findViewById(R.id.resultView);
        progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        findViewById(R.id.open_sc).setOnClickListener(
       new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				getDir("lib", Context.MODE_PRIVATE); 
				dest2 = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/ECDtx/使用手册2");
				try {
					// On failure dest2 is set back to null, so no PDF is opened and finish has
					// nothing to delete.
					FileUtils.xorEn(dest, dest2);
				} catch (Exception e) {
					e.printStackTrace();
					dest2 = null;
					showToast("失败");
					return;
				}
				Intent pdfIntent = FileUtils.getPdfFileIntent(dest2);
				startActivityForResult(pdfIntent,PDF_BACK);
			}
        	});
        
	}
	private static int PDF_BACK = 1;
	File dest = new File(Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/ECDtx/使用手册");
	/**
	 * Non-null only after xorEn has succeeded; finish deletes this file when the activity closes.
	 */
	File dest2 = null;
	@Override
	public void finish() {
		if (dest2 != null) {
			if (dest2.exists()) {
				dest2.delete();
			}
		}
		super.finish();
	}

	@Override
	protected void onSuccess(int requestCode, boolean response) {
		super.onSuccess(requestCode, response);
		if (requestCode == CAR_SAVE) {
			showToast(getString(R.string.SuccessfulRevision_0231));
			Intent intent = new Intent();
			// Empty values are left out, so the caller must allow for missing extras.
			if(!StringUtils.isEmpty(cxmc))
			intent.putExtra("str_car_name", cxmc);
			if(!StringUtils.isEmpty(str_car_code))
			intent.putExtra("str_car_code",str_car_code);
			setResult(1200,	intent);	
			finish();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			String path = "http://downloads.example/app/ycd.apk";
			// Only the last path segment is URL-encoded and then joined back on; if encoding
			// throws, the raw name is used.
			String filename = path.substring(path.lastIndexOf('/') + 1);
			try {
				filename = URLEncoder.encode(filename, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			path = path.substring(0, path.lastIndexOf("/") + 1) + filename;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				download(path, Environment.getExternalStorageDirectory());
			} else {
				Toast.makeText(getApplicationContext(), "没有SD卡", Toast.LENGTH_LONG).show();
			}
		} else {
			// Unchecking only pauses the current task through exit; task keeps its reference.
			exit();
			Toast.makeText(getApplicationContext(), "暂停下载", Toast.LENGTH_LONG).show();
		}
	}

	private void exit() {
		if (task != null)
			task.exit();
	}

	private void download(String path, File saveDir) {
		// Each check makes a new thread and replaces task, so exit reaches only the most recent
		// download.
		task = new DownloadTask(path, saveDir);
		new Thread(task).start();
	}

	private final class DownloadTask implements Runnable {
		private String path;
		private File saveDir;
		private FileDownloader loader;

		public DownloadTask(String path, File saveDir) {
			this.path = path;
			this.saveDir = saveDir;
		}

		/**
		 * 退出下载
		 */
		public void exit() {
			if (loader != null)
				loader.exit();
		}

		DownloadProgressListener downloadProgressListener = new DownloadProgressListener() {
			@Override
			public void onDownloadSize(int size) {
				Message msg = new Message();
				msg.what = PROCESSING;
				msg.getData().putInt("size", size);
				handler.sendMessage(msg);
			}
		};

		public void run() {
			try {
				loader = new FileDownloader(ChangeCarActivity.this
						.getApplicationContext(), path, saveDir, 3,"1CD_車型手冊");
				// The max is the total file size, so the handler's percentage reaches 100 exactly
				// when progress equals the file length.
				progressBar.setMax(loader.getFileSize());// 设置进度条的最大刻度为文件的长度
				loader.download(downloadProgressListener);
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception while setting up or downloading becomes a FAILURE message, which
				// shows a failure toast.
				handler.sendMessage(handler.obtainMessage(FAILURE));// 发送一条空消息对象
			}
		}
	}

}
