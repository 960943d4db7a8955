package com.torviza.seeyou.ui.rongchatting.filemanager;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.filemanager.FileManager4Adapter;
import com.torviza.seeyou.adapter.filemanager.FileManager4ExpandableLVAdapter;
import com.torviza.seeyou.been.file.ChildInfo;
import com.torviza.seeyou.been.file.FileDocumentBean;
import com.torviza.seeyou.event.FileManager4Event;
import com.torviza.seeyou.ui.TBaseFragment;
import com.torviza.seeyou.utils.FileUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.FileMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileManager4Fragment extends TBaseFragment implements View.OnClickListener{

	/**
	 * What tells mHandler that documentList has been rebuilt and can be shown.
	 */
	private static final int MSG_SET_BASCI_CATEGORY_COUNT = 0x6001;


	private Button mBtn_send_file;
	private TextView mTv_fileSize;
	private ExpandableListView mLv_file_list;
	private FileManager4Adapter mFileManagerAdapter;
	private FileManager4ExpandableLVAdapter mExpandableLVAdapter;
	private View loadingView;
	private String mTargetId;
	private Conversation.ConversationType mConversationType;
	private int mType;

	/*文件列表*/
	public int pageNo = 1;
    public int pageNum = 60;
    /**
     * Holds the group headers in order of first appearance; the scan thread fills it and mHandler
     * reads it after the ready message.
     */
    public ArrayList<FileDocumentBean> documentList = new ArrayList<>();

	private long fileSizeAll;

	/**
	 * The conversation is stored under the "conversation" key, which onCreateView reads back to
	 * get the send target.
	 */
	public static FileManager4Fragment newInstance(Conversation conversation) {
		final FileManager4Fragment fragment = new FileManager4Fragment();
		final Bundle args = new Bundle();
		args.putParcelable("conversation", conversation);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_file4_manager, container, false);
		// EventBus rejects a second registration of the same subscriber, so the check keeps a
		// recreated view from registering this instance again.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		Bundle bundle = getArguments();
		if (bundle != null) {
			Conversation conversation = bundle.getParcelable("conversation");
			mTargetId = conversation.getTargetId();
			mConversationType = conversation.getConversationType();
		}

		initView(mView);
		initData();

		return mView;
	}

	/**
	 * 获取控件id
	 * @param mView
	 */
	private void initView(View mView){
		mLv_file_list = (ExpandableListView)mView.findViewById(R.id.lv_file_list);
		mBtn_send_file = (Button) mView.findViewById(R.id.btn_send_file);
		mTv_fileSize = (TextView) mView.findViewById(R.id.tv_fileSize);

		mBtn_send_file.setOnClickListener(this);
		// Relies on the row layout: the child row's second child is a LinearLayout with the
		// CheckBox first, so tapping a row flips its box.
		mLv_file_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {

				LinearLayout ll_content = (LinearLayout) view;
				LinearLayout linearLayout = (LinearLayout) ll_content.getChildAt(1);
				CheckBox video_cb = (CheckBox) linearLayout.getChildAt(0);
				video_cb.setChecked(!video_cb.isChecked());
				// Returning true marks the child click as handled.
				return true;

			}
		});
	}

	private void initData(){

		showLoading();

		// Starts the files-table scan on its own thread, so the query does not run on the main
		// thread.
		new QuerySqlDataThread().start();
	}

	/**
	 * A null event is ignored. The local fileSizeAll shadows the field, and the log prints the
	 * local value.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(FileManager4Event event) {
		if (event != null) {
			int fileNumAll = event.getFileNumAll();
			long fileSizeAll = event.getFileSizeAll();
			mBtn_send_file.setText(getString(R.string.Send_0274) + "(" + fileNumAll + ")");
			mTv_fileSize.setText("已选：" + FileUtil.formatFileSize(fileSizeAll));

			Log.e("文件的信息", "文件信息是：" + fileNumAll + "\n" + "fileSizeAll:" + fileSizeAll);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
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
	 * Each flag is true while its group has no header yet; the scan clears it when it adds the
	 * header.
	 */
	public boolean isExcel = true;
	public boolean isWord = true;
	public boolean isOther = true;

	/**
	 * 查询数据库，文件过滤，过滤成功后添加到适配器
	 */
	private void setFileSqlDataList() {
		String filePath;
		String [] columns={
				MediaStore.Files.FileColumns._ID,
				MediaStore.Files.FileColumns.DATA,
				MediaStore.Files.FileColumns.SIZE,
		};

		// One list per kind, shared with its header bean; each new child goes into the list the
		// header already holds.
		ArrayList<ChildInfo> excelList = new ArrayList<>();
		ArrayList<ChildInfo> wordList = new ArrayList<>();
		ArrayList<ChildInfo> otherList = new ArrayList<>();

		isExcel = true;
		isWord = true;
		isOther = true;
		// Clearing first keeps a repeated scan from adding duplicate headers.
		documentList.clear();

		android.app.Activity activity = getActivity();
		// A detached fragment returns before posting, so no adapter is set.
		if (activity == null) {
			return;
		}
		Cursor cursor = activity.getContentResolver().query(
				MediaStore.Files.getContentUri("external"),
				columns, null, null, null);

		if (cursor != null) {

			FileDocumentBean excelBean = null;
			FileDocumentBean wordBean = null;
			FileDocumentBean otorBean = null;

			int columnIndexOrThrow = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
			while (cursor.moveToNext()) {
				filePath = cursor.getString(columnIndexOrThrow);

				// Empty paths are skipped before isDocument, which lowercases the path and so
				// needs a non-null value.
				if (!TextUtils.isEmpty(filePath) && isDocument(filePath)) {

					String fn = filePath.toLowerCase();

					if (fn.endsWith(".xls") || fn.endsWith(".xlsx")) {

						// Each group header is created on the first matching file of its kind. The
						// flags are reset at the start of each scan, so documentList gets at most one
						// header per kind, in order of first appearance. If the first matches are
						// a .txt and then an .xls, the groups are "其他" and then "excel文档".
						if (isExcel){
							excelBean = new FileDocumentBean();
							excelBean.setGroupName("excel文档");
							documentList.add(excelBean);
							isExcel = false;
						}

						ChildInfo childInfo = new ChildInfo();
						childInfo.setFilePath(filePath);

						excelList.add(childInfo);
						// The same excelList is passed again on every match, so the header keeps
						// pointing at the growing list.
						excelBean.setChildList(excelList);

					}else if (fn.endsWith(".doc") || fn.endsWith(".docx") || fn.endsWith(".dot") || fn.endsWith(".dotx") ||
							fn.endsWith(".docm") || fn.endsWith(".dotm")) {
						if (isWord){
							wordBean = new FileDocumentBean();
							wordBean.setGroupName("word文档");
							documentList.add(wordBean);
							isWord = false;
						}

						ChildInfo childInfo = new ChildInfo();
						childInfo.setFilePath(filePath);
						wordList.add(childInfo);
						wordBean.setChildList(wordList);

					}else {
						// Anything isDocument accepts that is neither Excel nor Word lands here:
						// .txt, .ppt, .pptx, .xml, .html and .htm.
						if (isOther){
							otorBean = new FileDocumentBean();
							otorBean.setGroupName("其他");
							documentList.add(otorBean);
							isOther = false;
						}

						ChildInfo childInfo = new ChildInfo();
						childInfo.setFilePath(filePath);
						otherList.add(childInfo);
						otorBean.setChildList(otherList);

					}

				}
			}
		}

		// Posted even when the query returned no cursor, so the list then shows an empty adapter;
		// the child data is already in the beans, so closing the cursor afterwards does not affect
		// it.
		mHandler.sendEmptyMessage(MSG_SET_BASCI_CATEGORY_COUNT);
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Runs setFileSqlDataList off the main thread; initData starts a new one each time it runs.
	 */
	class QuerySqlDataThread extends Thread {

		@Override
		public void run() {
			setFileSqlDataList();
		}

	}

	/**
	 * 判断是否是文件
	 * @param filePath
	 * @return
	 */
	public static boolean isDocument(String filePath) {

		// Matching ignores case: "Notes.TXT" becomes "notes.txt" and is accepted, while "a.pdf" is
		// rejected.
		String fn = filePath.toLowerCase();

		return fn.endsWith(".txt") || fn.endsWith(".doc") || fn.endsWith(".docx") ||  fn.endsWith(".xls")
				|| fn.endsWith(".xlsx") || fn.endsWith(".ppt") || fn.endsWith(".pptx") || fn.endsWith(".xml")
				|| fn.endsWith(".html")|| fn.endsWith(".htm");
	}

	/*设置适配器*/
	private Handler mHandler = new Handler() {
		// The no-argument Handler is bound to the looper of the thread that constructs the
		// fragment, so the adapter is set there rather than on the scan thread.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_SET_BASCI_CATEGORY_COUNT:
				/*日志信息*/
				Log.e("子线程消息", "子线程处理消息结果");

				// A new adapter is created over documentList each time the message arrives.
				mExpandableLVAdapter = new FileManager4ExpandableLVAdapter(getActivity(),documentList);
				mLv_file_list.setAdapter(mExpandableLVAdapter);;

				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_send_file:
				if (mExpandableLVAdapter != null) {
					// A null selection map sends nothing and leaves the activity open.
					Map<String, ChildInfo> selectedMap = mExpandableLVAdapter.getSelectedMap();
					if (selectedMap != null) {
						Set<Map.Entry<String, ChildInfo>> entries = selectedMap.entrySet();
						Iterator<Map.Entry<String, ChildInfo>> iterator = entries.iterator();
						while (iterator.hasNext()) {
							Map.Entry<String, ChildInfo> next = iterator.next();
							ChildInfo pagedFile = next.getValue();
							String filePath = pagedFile.getFilePath();
							String filepath = "file://" + filePath;
							sendFile(mConversationType, mTargetId, Uri.parse(filepath));
						}

						// Closes the screen after every selected file has been handed to sendFile,
						// even when the selection was empty.
						getActivity().finish();
					}
				}

				break;
		}
	}

	private void sendFile(Conversation.ConversationType conversationType, String targetId, Uri uri) {
		// Skipped when there is no RongIM instance. Exceptions are printed and a failure toast is
		// shown; the loop in onClick continues.
		if (RongIM.getInstance() != null) {
			try {
				// Read before the send starts, because the success callback comes later and
				// getString needs the fragment to be attached.
				final String successText = getString(R.string.SuccessfulDelivery_0268);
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

							@Override
							public void onSuccess(io.rong.imlib.model.Message message) {
								// Success and error both report through showToast from the base
								// fragment.
								showToast(successText);
							}

							@Override
							public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
								Log.e("发送状态", "发送失败" + message);
								showToast("发送失败，请重新发送");
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
				showToast("发送失败，请重新发送");
			}
		}
	}
}
