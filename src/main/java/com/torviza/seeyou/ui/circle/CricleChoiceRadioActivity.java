/*
 * Lists videos from the device's external media store in a grid so the user can pick one to send.
 * On creation it registers with the default EventBus and queries the store. It keeps files whose
 * display name ends in a known video extension and whose size is under 40 MiB, reverses that list
 * and hands it to RadioGridAdapter. When a CircleSendRadioEvent arrives on the main thread, its
 * URL goes back to the caller under "fileUrl" with result code 101 and the screen closes.
 */
package com.torviza.seeyou.ui.circle;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.alibaba.sdk.android.oss.OSS;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.topic.RadioGridAdapter;
import com.torviza.seeyou.been.file.FileVideoBean;
import com.torviza.seeyou.event.CircleSendRadioEvent;
import com.torviza.seeyou.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *@describe  选择视频的
 */
public class CricleChoiceRadioActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Filled only by initRadioData, which must run before initViewData reads the list.
     */
    public  ArrayList<FileVideoBean> fileList = new ArrayList<FileVideoBean>();
    private OSS oss;
    private int resultCode = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_bucket);
        EventBus.getDefault().register(this);

        initRadioData();
        initViewData();
    }

    //获得视频文件列表
    private void initRadioData() {
        // The indexes read below follow this array order: 0 is the id, 1 the display name, 2 the
        // data path, 3 the same data column again, and 4 the size.
        String[] radioFiles = new String[] {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.AudioColumns.DATA,
                MediaStore.Audio.Media.SIZE
        };

        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, radioFiles, null, null, null);

        if (cursor != null){
            try {
            while(cursor.moveToNext()) {
                System.out.println(cursor.getString(0));
                System.out.println(cursor.getString(1));
                System.out.println(cursor.getString(2));
                System.out.println(cursor.getString(3));
                System.out.println(cursor.getString(4));
                if (isCanUsedVideoFileType(cursor.getString(1))){
                    // Size is in bytes and the limit is 40*1024*1024 = 41,943,040, so a file of
                    // exactly 41,943,040 bytes is rejected and one byte smaller is kept; rows with
                    // no size are skipped.
                    if (cursor.getString(4) != null && 40*1024*1024 > Long.valueOf(cursor.getString(4))) {
                        FileVideoBean bean = new FileVideoBean();
                        bean.setFileId(cursor.getString(0));
                        bean.setFileName(cursor.getString(1));
                        bean.setFilePath(cursor.getString(2));
                        bean.setFileHeadlerPath(cursor.getString(3));
                        bean.setFileSize(cursor.getString(4));
                        fileList.add(bean);
                    }
                }
            }
            } finally {
                // The finally block closes the cursor even if reading a row throws.
                cursor.close();
            }
        }
    }
    private void initViewData() {

        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
        GridView gridViewPictureFiles = (GridView) findViewById(R.id.gridview);

        llBack.setOnClickListener(this);

        // With no matching videos no adapter is set, so the grid stays empty.
        if (fileList != null && fileList.size() != 0){
            // Reverses in place, so the grid shows the rows in the opposite of the store's query
            // order.
            Collections.reverse(fileList);
            gridViewPictureFiles.setAdapter(new RadioGridAdapter(CricleChoiceRadioActivity.this, fileList));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so setResult and finish run there
     * whatever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CircleSendRadioEvent event) {
        String videoUrl = event.getRadioUrl();
        Log.e("视频的url","视频的uil是："+videoUrl);
        Intent intent = new Intent();
        intent.putExtra("fileUrl",videoUrl);
        setResult(resultCode,intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus no longer holds this finished
        // activity.
        EventBus.getDefault().unregister(this);
    }

    private boolean isCanUsedVideoFileType(String imgeName) {

        // Null or empty names are rejected before the suffix checks.
        if (imgeName == null || "".equals(imgeName)){
            return false;
        }
        // The suffix match is case-sensitive: "clip.mp4" passes and "CLIP.MP4" does not.
        if (imgeName.endsWith(".mp4") || imgeName.endsWith(".mov") || imgeName.endsWith(".avi") || imgeName.endsWith(".wmv") || imgeName.endsWith(".movie") || imgeName.endsWith(".3gp")){
            return true;
        }

        return false;
    }


}
