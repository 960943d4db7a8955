/*
 * Lists the device's images from the media store and sends the ones the user ticks into a chat
 * conversation as image messages. newInstance stores the conversation in the arguments, and
 * onCreateView reads its target id and type back, binds the views, then calls initData. initData
 * starts a worker thread whose query builds a list of beans and posts it through mHandler, which
 * builds the adapter on the main thread. Selection totals arrive as FileManagerEvent on the main
 * thread and relabel the send button and the size text. The send button walks the adapter's
 * selected map, sends each entry, then finishes the host activity.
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

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.filemanager.FileManagerAdapter;
import com.torviza.seeyou.been.file.FileVideoBean;
import com.torviza.seeyou.event.FileManagerEvent;
import com.torviza.seeyou.ui.TBaseFragment;
import com.torviza.seeyou.utils.FileUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文件管理 —— 照片管理
 */

public class  FileManager1Fragment extends TBaseFragment implements View.OnClickListener {

    /**
     * Message code the worker thread posts once the media query has filled a new list, carried as
     * the message object; handleMessage ignores every other code.
     */
    private static final int MSG_SET_BASCI_CATEGORY_COUNT = 0x6002;
    public int pageNo = 1;
    public int pageNum = 60;
    /**
     * Replaced wholesale by the list the worker thread posts; it starts empty so it is not null
     * before the query ends.
     */
    public ArrayList<FileVideoBean> fileList = new ArrayList<FileVideoBean>();
    private ListView mLv_file_list;
    private Button mBtn_send_file;
    private TextView mTv_fileSize;
    /**
     * Running byte total of the entries sent; onClick adds to it and nothing resets it, so
     * repeated sends from one instance keep growing it.
     */
    private long fileSizeAll;
    /**
     * Stays null until the query result arrives; onClick treats null as a reason to ignore the
     * send button.
     */
    private FileManagerAdapter mFileManagerAdapter;

    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private View loadingView;
    private int mType;

    //查询
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SET_BASCI_CATEGORY_COUNT) {
                Log.e("查询", "查询结束");
                // The list arrives as the message object, so the worker never writes fileList
                // itself; a fresh adapter is built for each result.
                fileList = (ArrayList<FileVideoBean>) msg.obj;
                mFileManagerAdapter = new FileManagerAdapter(getActivity(), fileList);
                mLv_file_list.setAdapter(mFileManagerAdapter);
            }
        }
    };

    /**
     * Stores the conversation as a parcelable under "conversation"; onCreateView calls its getters
     * without a null check, so the fragment needs to be created through this method.
     */
    public static FileManager1Fragment newInstance(Conversation conversation) {
        FileManager1Fragment fragment = new FileManager1Fragment();
        Bundle data = new Bundle();
        data.putParcelable("conversation", conversation);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //注册EventBus。
        if (!EventBus.getDefault().isRegistered(this)) {
            // Guarded because EventBus throws if the same subscriber registers twice, which a
            // second onCreateView on a live instance would do; unregistering happens only in
            // onDestroy.
            EventBus.getDefault().register(this);
        }


        View layout = inflater.inflate(R.layout.fragment_file_manager, container, false);
        Bundle data = getArguments();
        if (data != null) {
            Conversation conversation = data.getParcelable("conversation");
            mTargetId = conversation.getTargetId();
            mConversationType = conversation.getConversationType();
        }
        // initView has to run first so mLv_file_list exists before the worker's result can reach
        // the handler.
        initView(layout);
        initData();
        return layout;
    }

    private void initView(View layout) {
        mLv_file_list = (ListView) layout.findViewById(R.id.lv_file_list);
        mBtn_send_file = ((Button) layout.findViewById(R.id.btn_send_file));
        mTv_fileSize = ((TextView) layout.findViewById(R.id.tv_fileSize));
        mBtn_send_file.setOnClickListener(this);
        mLv_file_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Assumes each row is a LinearLayout whose second child is a LinearLayout holding
                // the CheckBox first; tapping anywhere on the row flips that box, the same as
                // tapping the box itself.
                LinearLayout ll = (LinearLayout) view;
                LinearLayout childnew = (LinearLayout) ll.getChildAt(1);
                CheckBox childAt = (CheckBox) childnew.getChildAt(0);
                childAt.setChecked(!childAt.isChecked());
            }
        });
        Log.e("查询", "查询初始化");
    }

    private void initData() {
        showLoading();
        // The media query runs off the main thread; its result comes back only through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("查询", "查询开始");
                //查询媒体数据库
                setVideoList();
            }
        }).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在UI线程执行
    public void onMessageEvent(FileManagerEvent event) {

            // Totals come from the event, not from this fragment's fields; for example, three
            // selected files give the send label followed by "(3)", and the text view shows the
            // formatted byte total.
            int fileNumAll = event.getFileNumAll();
            long fileSizeAll = event.getFileSizeAll();
            mBtn_send_file.setText(getString(R.string.Send_0274) + "(" + fileNumAll + ")");

            mTv_fileSize.setText("已选：" + FileUtil.formatFileSize(fileSizeAll));

            Log.e("文件的信息", "文件信息是：" + fileNumAll + "\nfileSizeAll:" + this.fileSizeAll);

    }

    @Override
    public void onDestroy() {
        // EventBus is released only here, so events can still reach this subscriber after the view
        // is gone but before the fragment is destroyed.
        super.onDestroy();
        //注销EventBus。
        EventBus.getDefault().unregister(this);
    }

    //显示进度条
    @Override
    public void showLoading() {
        // Both views may be null; frameView gets setDispatch(false) while loading and
        // setDispatch(true) in hideLoading.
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
        // The fifth column repeats DATA, so each bean's header path equals its file path.
        String[] columns = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATA
        };

        // The worker may run after the fragment has detached; with no activity it returns, posts
        // nothing, and the adapter stays null.
        android.app.Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Reads the external image table with no selection and no sort order, so every image comes
        // back in the provider's default order.
        Cursor cursor = activity.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
                null, null);
        if (cursor != null) {
            ArrayList<FileVideoBean> list = new ArrayList<FileVideoBean>();
            // 把图片的信息逐一保存到bean 对象中，并把这些对象放到一个list列表里
            while (cursor.moveToNext()) {
                System.out.println(cursor.getString(0));
                System.out.println(cursor.getString(1));
                System.out.println(cursor.getString(2));
                System.out.println(cursor.getString(3));
                System.out.println(cursor.getString(4));
                FileVideoBean bean = new FileVideoBean();
                bean.setFileId(cursor.getString(0));
                bean.setFileName(cursor.getString(1));
                bean.setFilePath(cursor.getString(2));
                // A null size is stored as "0" so that onClick's parseLong gets a number.
                bean.setFileSize(cursor.getString(3) == null ? "0" : cursor.getString(3));
                bean.setFileHeadlerPath(cursor.getString(4));
                list.add(bean);
            }
            cursor.close();
           //查询已经完成，发送成功
            mHandler.obtainMessage(MSG_SET_BASCI_CATEGORY_COUNT, list).sendToTarget();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_file:
                // Before the query result arrives there is no adapter, so the click does nothing.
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
                    String fileHeadlerPath = value.getFileHeadlerPath();
                    // The size text comes from the cursor ("0" when null). If it is not numeric, parseLong
                    // throws and the remaining entries are not sent.
                    long aLong = Long.parseLong(fileSize);
                    fileSizeAll += aLong;

                        String fileUrl = "file://" + filePath;
                        String headerUrl = "file://" + fileHeadlerPath;
                        Uri uri = Uri.parse(fileUrl);
                        Uri headerUri = Uri.parse(headerUrl);
                        sendFile(mConversationType, mTargetId, uri, headerUri);

                }
                // Finishes the host activity right after queuing the sends, without waiting for
                // their callbacks.
                getActivity().finish();

                break;
        }
    }

    private void sendFile(Conversation.ConversationType conversationType, String targetId, Uri thumbUri, Uri imageUri) {
        // When RongIM has no instance, the message is dropped without notice.
        if (RongIM.getInstance() != null) {
            // Since the header path equals the file path, both URIs handed to obtain point at the
            // same local file; the callbacks below are empty, so send outcomes are not reported.
            ImageMessage mImageMessage = ImageMessage.obtain(imageUri, thumbUri);
            RongIM.getInstance().sendImageMessage(conversationType, targetId, mImageMessage, null, null, new RongIMClient.SendImageMessageCallback() {
                @Override
                public void onAttached(io.rong.imlib.model.Message message) {
                }

                @Override
                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode e) {
                }

                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {
                }

                @Override
                public void onProgress(io.rong.imlib.model.Message message, int i) {
                }
            });
        }
    }
}
