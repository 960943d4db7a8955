/*
 * Lists video files from the media store and sends the ticked ones into a chat conversation as
 * file messages. newInstance stores the conversation, and onCreateView reads it, binds the views
 * and starts a worker thread that queries the video table. The worker appends matching rows
 * straight into the shared fileList field and posts an empty message. The handler then reverses
 * that list in place and builds the adapter. A row is kept only if its name has a listed video
 * extension and its size text is not "0". Selection totals arrive as FileManager2Event, and the
 * send button sends each selected entry and then finishes the activity.
 */
package com.torviza.seeyou.ui.rongchatting.filemanager;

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
import com.torviza.seeyou.adapter.filemanager.FileManager2Adapter;
import com.torviza.seeyou.been.file.FileVideoBean;
import com.torviza.seeyou.event.FileManager2Event;
import com.torviza.seeyou.ui.TBaseFragment;
import com.torviza.seeyou.utils.FileUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.FileMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频管理
 */

public class FileManager2Fragment extends TBaseFragment implements View.OnClickListener {
    /**
     * Code of the empty message the worker sends once fileList is filled; the handler ignores any
     * other code.
     */
    private static final int MSG_SET_BASCI_CATEGORY_COUNT = 0x6003;
    public int pageNo = 1;
    public int pageNum = 60;
    /**
     * Shared between threads: the worker appends to it during the query, and the main-thread
     * handler reads and reverses it only after the completion message.
     */
    public ArrayList<FileVideoBean> fileList = new ArrayList<FileVideoBean>();
    private ListView mLv_file_list;
    private Button mBtn_send_file;
    private TextView mTv_fileSize;
    private FileManager2Adapter mFileManagerAdapter;
    /**
     * Byte total of the entries sent from this instance; onClick adds to it per entry and logs it
     * after the loop, and nothing resets it.
     */
    private long fileSizeAll;
    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private View loadingView;
    //查询
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SET_BASCI_CATEGORY_COUNT) {
                // An empty result leaves the adapter null, so the send button does nothing.
                if (fileList != null && fileList.size() != 0) {
                    // Reverses the provider's order in place, e.g. rows A, B, C are listed as C,
                    // B, A.
                    Collections.reverse(fileList);

                    mFileManagerAdapter = new FileManager2Adapter(getActivity(), fileList);
                    mLv_file_list.setAdapter(mFileManagerAdapter);
                }
            }
        }
    };

    private ArrayList<Long> fileSizeList = new ArrayList<Long>();

    /**
     * Stores the conversation under "conversation"; onCreateView calls its getters unchecked, so
     * the fragment needs to be created here.
     */
    public static FileManager2Fragment newInstance(Conversation conversation) {
        FileManager2Fragment fragment = new FileManager2Fragment();
        Bundle data = new Bundle();
        data.putParcelable("conversation", conversation);
        fragment.setArguments(data);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //注册EventBus。
        EventBus.getDefault().register(this);

        View layout = inflater.inflate(R.layout.fragment_file_manager, container, false);
        Bundle data = getArguments();
        if (data != null) {
            Conversation conversation = data.getParcelable("conversation");
            mTargetId = conversation.getTargetId();
            mConversationType = conversation.getConversationType();
        }

        // initView runs first so mLv_file_list exists before the worker's completion message can
        // arrive.
        initView(layout);
        initData();
        return layout;
    }

    private void initView(View layout) {
        mLv_file_list = (ListView) layout.findViewById(R.id.lv_file_list);
        mTv_fileSize = (TextView) layout.findViewById(R.id.tv_fileSize);
        mBtn_send_file = (Button) layout.findViewById(R.id.btn_send_file);
        mTv_fileSize = ((TextView) layout.findViewById(R.id.tv_fileSize));
        mBtn_send_file.setOnClickListener(this);

        mLv_file_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Assumes each row is a LinearLayout whose second child is a LinearLayout holding
                // the CheckBox first; a tap anywhere on the row flips that box.
                LinearLayout ll = (LinearLayout) view;
                LinearLayout childnew = (LinearLayout) ll.getChildAt(1);
                CheckBox childAt = (CheckBox) childnew.getChildAt(0);
                childAt.setChecked(!childAt.isChecked());
            }
        });
    }


    private void initData() {
        showLoading();

        // The query runs off the main thread and signals completion only through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //查询媒体数据库
                setVideoList();
            }
        }).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在UI线程执行
    public void onMessageEvent(FileManager2Event event) {

        // Totals come from the event; for example, two selected videos give the send label
        // followed by "(2)", and the text view shows their formatted byte total.
        int fileNumAll = event.getFileNumAll();
        long fileSizeAll = event.getFileSizeAll();
        mBtn_send_file.setText(getString(R.string.Send_0274) + "(" + fileNumAll + ")");

        mTv_fileSize.setText("已选：" + FileUtil.formatFileSize(fileSizeAll));
        Log.e("文件的信息", "文件信息是：" + fileNumAll + "\nfileSizeAll:" + this.fileSizeAll);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销EventBus。
        EventBus.getDefault().unregister(this);
    }

    //显示进度条
    @Override
    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (null != frameView) {
            frameView.setDispatch(false);
        }
    }

    //隐藏进度条
    @Override
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (null != frameView) {
            frameView.setDispatch(true);
        }
    }

    private void setVideoList() {
        // Column order matters for the loop below: index 3 repeats DATA as the header path and
        // index 4 is SIZE.
        String[] columns = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.SIZE
        };

        // The worker may run after the fragment has detached; with no activity it returns and
        // posts nothing.
        android.app.Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Reads the external video table with no filter and no sort order.
        Cursor cursor = activity.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null,
                null, null);
        if (cursor != null) {
            // 把视频的信息逐一保存到bean 对象中，并把这些对象放到一个list列表里
            while (cursor.moveToNext()) {
                System.out.println(cursor.getString(0));
                System.out.println(cursor.getString(1));
                System.out.println(cursor.getString(2));
                System.out.println(cursor.getString(3));
                System.out.println(cursor.getString(4));

                String name = cursor.getString(1);
                // A null size passes this test, since "0".equals(null) is false, and is then
                // stored as "0" below.
                if (isCanUsedVideoFileType(name) && !"0".equals(cursor.getString(4))) {
                    FileVideoBean bean = new FileVideoBean();
                    bean.setFileId(cursor.getString(0));
                    bean.setFileName(cursor.getString(1));
                    bean.setFilePath(cursor.getString(2));
                    bean.setFileHeadlerPath(cursor.getString(3));
                    bean.setFileSize(cursor.getString(4) == null ? "0" : cursor.getString(4));
                    // Written from the worker thread; the handler reads the list only after the
                    // message below.
                    fileList.add(bean);
                }
            }
            cursor.close();
            //查询已经完成，发送成功
            mHandler.sendEmptyMessage(MSG_SET_BASCI_CATEGORY_COUNT);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_file:

                // Before any result with at least one video arrives there is no adapter, so the
                // click does nothing.
                if (mFileManagerAdapter == null) {
                    break;
                }
                Set<Map.Entry<String, FileVideoBean>> entries = mFileManagerAdapter.getSelectedMap().entrySet();
                Iterator<Map.Entry<String, FileVideoBean>> iterator = entries.iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, FileVideoBean> entry = iterator.next();
                    FileVideoBean value = entry.getValue();
                    String fileSize = value.getFileSize();
                    String filePath = value.getFilePath();
                    // Size text that is not numeric makes parseLong throw, and the entries
                    // after it are not sent. A null size is read as "0".
                    long aLong = Long.parseLong(fileSize);
                    fileSizeAll += aLong;

                    String fileUrl = "file://" + filePath;
                    Uri uri = Uri.parse(fileUrl);
                    sendFile(mConversationType, mTargetId, uri);
                }
                // Finishes the activity right after queuing the sends; the log that follows shows
                // the cumulative total.
                getActivity().finish();
                Log.e("所选的大小一共是", "所选的大小一共是" + fileSizeAll);
                break;
        }
    }

    /**
     * 判断是否是合法的视频文件
     */
    private boolean isCanUsedVideoFileType(String fileName) {
        // Null or empty names are rejected before lower-casing.
        if (fileName == null || "".equals(fileName)) {
            return false;
        }
        // Lower-casing makes the suffix test case-insensitive, e.g. CLIP.MP4 passes as clip.mp4.
        fileName = fileName.toLowerCase();
        if (fileName.endsWith(".mp4") || fileName.endsWith(".mov") || fileName.endsWith(".avi") || fileName.endsWith(".wmv") || fileName.endsWith(".movie") || fileName.endsWith(".3gp")) {
            return true;
        }
        return false;
    }

    private void sendFile(Conversation.ConversationType conversationType, String targetId, Uri imageUri) {
        // When RongIM has no instance, the message is dropped without notice.
        if (RongIM.getInstance() != null) {
            try {
                // The message is built by hand with the conversation type, target id and file
                // content, then sent as a media message with the same text for both string
                // arguments.
                FileMessage fileMessage = FileMessage.obtain(imageUri);//创建文件消息
                io.rong.imlib.model.Message message = new io.rong.imlib.model.Message();
                message.setConversationType(conversationType);
                message.setTargetId(targetId);
                message.setContent(fileMessage);
                //发送消息
                RongIM.getInstance().sendMediaMessage(message, "您收到一条媒体文件消息", "您收到一条媒体文件消息", new IRongCallback.ISendMediaMessageCallback() {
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
                        Log.e("发送状态", "onSuccess：" + message);
                    }

                    @Override
                    public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode e) {
                        // Only failure shows a toast; the other callbacks just log.
                        Log.e("发送状态", "发送失败" + message);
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
