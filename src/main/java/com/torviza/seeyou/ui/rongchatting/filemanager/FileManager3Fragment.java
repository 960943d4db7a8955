package com.torviza.seeyou.ui.rongchatting.filemanager;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.adapter.filemanager.FileManager3Adapter;
import com.torviza.seeyou.been.file.FileVideoBean;
import com.torviza.seeyou.event.FileManager3Event;
import com.torviza.seeyou.ui.TBaseFragment;
import com.torviza.seeyou.utils.FileUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.FileMessage;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileManager3Fragment extends TBaseFragment implements View.OnClickListener {

	/**
	 * What tells mHandler that the background scan has finished and fileList is ready to show.
	 */
	private static final int MSG_SET_BASCI_CATEGORY_COUNT = 0x6004;

	private Button mBtn_send_file;
	private TextView mTv_fileSize;
	private ListView mLv_file_list;
	private FileManager3Adapter mFileManagerAdapter;
	private View loadingView;
	private String mTargetId;
	private Conversation.ConversationType mConversationType;
	private int mType;

	/*文件列表*/
	public int pageNo = 1;
	public int pageNum = 60;
	/**
	 * Written only by the scan thread and read by mHandler after the scan posts its message, so
	 * the adapter sees a complete list.
	 */
	public ArrayList<FileVideoBean> fileList = new ArrayList<>();

	private long fileSizeAll;

	/**
	 * The conversation is stored under the "conversation" key, which onCreateView reads back to
	 * get the send target.
	 */
	public static FileManager3Fragment newInstance(Conversation conversation) {
		final FileManager3Fragment fragment = new FileManager3Fragment();
		final Bundle args = new Bundle();
		args.putParcelable("conversation", conversation);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Paired with the unregister in onDestroy; until then, selection events from the adapter
		// reach onMessageEvent.
		EventBus.getDefault().register(this);

		View mView = inflater.inflate(R.layout.fragment_file_manager, container, false);
		Bundle bundle = getArguments();
		// Without arguments, mTargetId and mConversationType stay null and every later send goes
		// to a null target.
		if (bundle != null) {
			Conversation conversation = bundle.getParcelable("conversation");
			mTargetId = conversation.getTargetId();
			mConversationType = conversation.getConversationType();
		}

		// initView must run first, because the handler that initData eventually triggers uses
		// mLv_file_list.
		initView(mView);
		initData();

		return mView;
	}

	/**
	 * 获取控件id
	 * @param mView
	 */
	private void initView(View mView){
		mLv_file_list = (ListView)mView.findViewById(R.id.lv_file_list);
		mBtn_send_file = (Button) mView.findViewById(R.id.btn_send_file);
		mTv_fileSize = (TextView) mView.findViewById(R.id.tv_fileSize);

		mBtn_send_file.setOnClickListener(this);
		mLv_file_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Relies on the row layout: the row is a LinearLayout whose second child is a
				// LinearLayout with the CheckBox first, so tapping anywhere on a row flips its
				// box.
				LinearLayout ll_content = (LinearLayout) view;
				LinearLayout linearLayout = (LinearLayout) ll_content.getChildAt(1);
				CheckBox video_cb = (CheckBox) linearLayout.getChildAt(0);
				video_cb.setChecked(!video_cb.isChecked());

			}
		});
	}

	/**
	 * 获取数据，开启线程查询音频文件
	 */
	private void initData(){
		showLoading();

		// The MediaStore query runs off the main thread, and its results reach the UI only through
		// mHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				setVideoList();
			}
		}).start();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(FileManager3Event event) {
		// The button label ends in the selected count, for example "(2)" for two files, and the
		// label shows the size total formatted by FileUtil.
		int fileNumAll = event.getFileNumAll();
		long fileSizeAll = event.getFileSizeAll();
		mBtn_send_file.setText(getString(R.string.Send_0274) + "(" + fileNumAll + ")");
		mTv_fileSize.setText("已选：" + FileUtil.formatFileSize(fileSizeAll));

		Log.e("文件的信息",  "文件信息是：" + fileNumAll + "\n" + "fileSizeAll:" + this.fileSizeAll);
	}

	@Override
	public void showLoading() {
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
		if (frameView != null) {
			frameView.setDispatch(false);
		}
	}

	@Override
	public void hideLoading() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		if (frameView != null) {
			frameView.setDispatch(true);
		}
	}

	/**
	 * Fills fileList from the external audio table, keeping only names accepted by
	 * isCanUsedAudioFileType.
	 */
	private void setVideoList() {
		android.app.Activity activity = getActivity();
		// A detached fragment returns before posting, so no adapter is ever set and the list stays
		// empty.
		if (activity == null) {
			return;
		}
		ContentResolver contentResolver = activity.getContentResolver();
		// The order of this projection fixes the indices read below: 0 id, 1 display name, 2 path,
		// 3 size.
		String[] fileColumns = new String[] {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME,
				MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION};
		Cursor cursor = contentResolver
				.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, fileColumns, null, null, null);

		if (cursor != null){
			//遍历cursor
			while (cursor.moveToNext()) {
				//获取指定列的数据
				System.out.println(cursor.getString(0));
				System.out.println(cursor.getString(1));
				System.out.println(cursor.getString(2));
				System.out.println(cursor.getString(3));

				String fileName = cursor.getString(1);

				boolean isCanUsedAudioFileType = isCanUsedAudioFileType(fileName);

				if (isCanUsedAudioFileType){
					// 创建FileVideoBean，保存查询到的数据
					FileVideoBean pagedFile = new FileVideoBean();
					pagedFile.setFileId(cursor.getString(0));
					pagedFile.setFileName(cursor.getString(1));
					pagedFile.setFilePath(cursor.getString(2));
					// A null size is stored as "0", so the Long.parseLong call in onClick gets a
					// number for it.
					pagedFile.setFileSize(cursor.getString(3) == null ? "0" : cursor.getString(3));
					fileList.add(pagedFile);
				}

			}
			// The ready message is sent only when the query returned a cursor.
			cursor.close();
			//通知主线程刷新界面
			mHandler.sendEmptyMessage(MSG_SET_BASCI_CATEGORY_COUNT);
		}
	}

	/*设置适配器*/
	private Handler mHandler = new Handler() {
		// The no-argument Handler is bound to the looper of the thread that constructs the
		// fragment, so this runs there rather than on the scan thread.
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case MSG_SET_BASCI_CATEGORY_COUNT:
				mFileManagerAdapter = new FileManager3Adapter(getActivity(),fileList);
				// Tells the shared adapter to show these rows as music entries.
				mFileManagerAdapter.setFileType("type_music");
				mLv_file_list.setAdapter(mFileManagerAdapter);
				break;
			}
		}
	};

	/**
	 * 判断文件的名称
	 * @param fileName
	 * @return
	 */
	private boolean isCanUsedAudioFileType(String fileName) {
		// Null or blank names are rejected; "Song.MP3" is lowercased to "song.mp3" and accepted,
		// while "track.flac" is rejected.
		if (fileName == null || "".equals(fileName.trim())) {
			return false;
		}
		String fn = fileName.toLowerCase();
		return fn.endsWith(".mp3") || fn.endsWith(".wav") || fn.endsWith(".wma");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_send_file:
				// A null adapter means the scan has not finished yet, so the click does nothing
				// and the activity stays open.
				if (mFileManagerAdapter == null) {
					break;
				}
				for (Map.Entry<String, FileVideoBean> entry : mFileManagerAdapter.getSelectedMap().entrySet()){
					FileVideoBean value = entry.getValue();
					String fileSize = value.getFileSize();
					String filePath = value.getFilePath();
					// Size comes from the MediaStore SIZE column as text, "0" when it is null.
					// Long.parseLong throws on non-numeric text. The field total keeps growing across clicks and is
					// separate from the total shown by onMessageEvent.
					long l = Long.parseLong(fileSize);
					fileSizeAll += l;
					String filepath = "file://" + filePath;
					sendFile(mConversationType, mTargetId, Uri.parse(filepath));
				}

				// Runs after the loop even when nothing is selected, so an empty send just closes
				// the screen.
				getActivity().finish();

				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Builds a message addressed to the given conversation type and target with a FileMessage for
	 * the URI, and sends it asynchronously; it does nothing when RongIM has no instance.
	 */
	private void sendFile(Conversation.ConversationType conversationType, String targetId, Uri uri) {
		if (RongIM.getInstance() != null) {
			try {
				io.rong.imlib.model.Message message = new io.rong.imlib.model.Message();
				message.setConversationType(conversationType);
				message.setTargetId(targetId);
				FileMessage fileMessage = FileMessage.obtain(uri);
				message.setContent(fileMessage);

				RongIM.getInstance().sendMediaMessage(message,
						"您收到一条媒体文件消息",
						"您收到一条媒体文件消息", new IRongCallback.ISendMediaMessageCallback() {
							@Override
							public void onProgress(io.rong.imlib.model.Message message, int i) {
								Log.e("发送状态", "onProgress：" + message);
							}

							@Override
							public void onCanceled(io.rong.imlib.model.Message message) {
								Log.e("发送状态", "onCanceled：" + message);
							}

							@Override
							public void onAttached(io.rong.imlib.model.Message message) {
								Log.e("发送状态", "onAttached：" + message);
							}

							// A successful send gives no feedback here.
							@Override
							public void onSuccess(io.rong.imlib.model.Message message) {
							}

							@Override
							public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
								Log.e("发送状态", "发送失败" + message);
								// The toast uses the application instance, so it does not depend
								// on this fragment still having an activity.
								Toast.makeText(SensorApplication.getInstance(), "发送失败，请重新发送", Toast.LENGTH_SHORT).show();
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(SensorApplication.getInstance(), "发送失败，请重新发送", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
