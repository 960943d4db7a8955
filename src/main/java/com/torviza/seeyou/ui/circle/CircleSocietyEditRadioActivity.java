/*
 * Lets the user pick a video, previews it and publishes it as a circle post. The picked file comes
 * back through onActivityResult, which plays it inline and starts an OSS upload of one JPEG frame
 * as the cover. The title-bar send button then runs sendRadio, which uploads the video itself.
 * Both upload callbacks report to radioHandler on the main thread: HANDLER_TWO stores the cover
 * URL and clears mImageUploading, and HANDLER_ONE builds the post request from the title, video
 * URL, cover URL, coordinates and optional address. A successful post response reaches onSuccess,
 * which closes the screen.
 */
package com.torviza.seeyou.ui.circle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.been.Token;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObject;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.SystemUtil;
import com.torviza.seeyou.view.video.FullScreenVideo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 发帖子
 */
public class CircleSocietyEditRadioActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIv_radio, iv_check_false, iv_check_true, mIv_add_radio, mIv_radio_image_big;//视频
    private Button mBtn_query;//添加你的视频

    private EditText mEt_radio_title;//获取帖子信息
    private static String radioPost = "/circle/addVideoPost.json";//视频发帖子
    /**
     * addr_sql keeps the stored address read at startup. address is the value actually posted:
     * either that same string or null, switched by the two check icons in initView.
     */
    private String addr_sql = null;
    private String address = null;
    private String mGambitId;
    private String mTokenToken;
    private Dao<Location, Integer> locationDao;
    private PopupWindow popupWindow;
    private Dao<Token, Integer> tokenDao;
    /**
     * Request code for the video chooser. onActivityResult also requires result code 101 before it
     * reads the returned path.
     */
    public final int REQUESTCODE_ONE = 100;
    private String mFileUrl;
    /**
     * A single retriever is reused for every picked file and released in onDestroy.
     */
    private MediaMetadataRetriever mMedia;
    /**
     * Message codes for radioHandler: HANDLER_ONE carries the uploaded video URL and HANDLER_TWO
     * carries the uploaded cover URL.
     */
    public final int HANDLER_ONE = 1000;
    public final int HANDLER_TWO = 1001;
    /**
     * Cover URL. sendAliImage resets it to null at the start of each cover upload, so it stays
     * null if that upload fails, and the post is then built with a null cover.
     */
    private String mImage_url;
    /**
     * Set true when a cover upload starts and false on success or failure. sendRadio refuses to
     * post while it is true.
     */
    private boolean mImageUploading;//封面是否正在上传

    private static String sSystemModel;
    private static String sPropertyAgent;
    private static String sAppVersionName;
    private String mLocationLat;
    private String mLocationLon;

    private FullScreenVideo mVv_videoview;//视频容器
    private OSS oss;//阿里云上传


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackAndSendTitleView(getResources().getString(R.string.Posting_0006), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRadio();

            }
        });
        addContentView(R.layout.circle_my_edit2_radio);
        mGambitId = getIntent().getStringExtra("gambitId");
        // Runs before initView so addr_sql and address already hold the stored address by the time
        // the check icons can change them.
        initSqlData();
        initView();
        mMedia = new MediaMetadataRetriever();
        String accessKeyId = "YOUR_ACCESS_KEY_ID";
        String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";

        String endpoint = "http://oss-cn-zhangjiakou.aliyuncs.com/";

        // 使用明文设置ak/sk方式初始化
        OSSPlainTextAKSKCredentialProvider credentialProvider =
                new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        // Both upload paths, sendAliImage and sendRadio, use this client, so it has to exist
        // before any video is picked.
        oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMedia != null) {
            try {
                mMedia.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads device info and the saved token, then makes sure the location table has at least one
     * row. If it is empty, a default row is written with lon 116.404 and lat 39.915, so the query
     * that follows always finds a location unless the database throws.
     */
    private void initSqlData() {
        try {
            sSystemModel = SystemUtil.getSystemModel();
            sAppVersionName = SystemUtil.getAppVersionName(this);
            sPropertyAgent = SystemUtil.getPropertyAgent();
            locationDao = DBDaoUtils.getHelper(this).getLocationDao();
            tokenDao = DBDaoUtils.getHelper(this).getTokenDao();
            Token token = tokenDao.queryBuilder().queryForFirst();
            if (token != null) {
                mTokenToken = token.getToken();
            }
            QueryBuilder<Location, Integer> queryBuilder = locationDao.queryBuilder();
            try {
                Location first = queryBuilder.queryForFirst();
                if (first == null) {
                    Location location = new Location();
                    location.setLon(116.404);
                    location.setLat(39.915);
                    location.setAddress("北京天安门");
                    locationDao.createOrUpdate(location);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // Queries again after the possible insert so that location is the stored row. The
            // coordinates are kept as strings for the post request.
            Location location = queryBuilder.queryForFirst();
            addr_sql = location.getAddress();
            address = addr_sql;
            mLocationLat = String.valueOf(location.getLat());
            mLocationLon = String.valueOf(location.getLon());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        iv_check_false = (ImageView) findViewById(R.id.iv_check_false);
        iv_check_true = (ImageView) findViewById(R.id.iv_check_true);
        mIv_radio = (ImageView) findViewById(R.id.iv_radio);//视频
        LinearLayout ll_choice = (LinearLayout) findViewById(R.id.ll_choice);//选择视频的线性布局
        mVv_videoview = (FullScreenVideo) findViewById(R.id.vv_videoview);//播放视频的
        mIv_add_radio = (ImageView) findViewById(R.id.iv_add_radio);//添加视频的加号
        mEt_radio_title = (EditText) findViewById(R.id.et_radio_title);
        mBtn_query = (Button) findViewById(R.id.btn_query);//添加视频的按钮
        mIv_radio_image_big = (ImageView) findViewById(R.id.iv_radio_image_big);//视频缩略图
        mIv_radio_image_big.setOnClickListener(this);
        mBtn_query.setOnClickListener(this);
        ll_choice.setOnClickListener(this);//选择视频
        mIv_radio.setOnClickListener(this);//播放视频
        mIv_add_radio.setOnClickListener(this);//选择视频的加号
        iv_check_true.setOnClickListener(new View.OnClickListener() {//显示地址
            @Override
            public void onClick(View v) {
                // Checking "show address" restores the stored address, and the opposite icon gets
                // the unchecked image.
                iv_check_true.setImageResource(R.drawable.check_true);
                iv_check_false.setImageResource(R.drawable.check_false);
                address = addr_sql;
            }
        });
        iv_check_false.setOnClickListener(new View.OnClickListener() {//不显示地址
            @Override
            public void onClick(View v) {
                iv_check_true.setImageResource(R.drawable.check_false);
                iv_check_false.setImageResource(R.drawable.check_true);
                // With "hide address" chosen, null is what reaches addvideopost as the address.
                address = null;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // All three picker triggers open the same chooser with REQUESTCODE_ONE. Only btn_query and
        // ll_choice also hide the plus icon right away.
        switch (v.getId()) {
            case R.id.btn_query:
                Intent intent1 = new Intent(this, CricleChoiceRadioActivity.class);
                startActivityForResult(intent1, REQUESTCODE_ONE);
                mIv_add_radio.setVisibility(View.GONE);
                break;
            case R.id.iv_add_radio:
                Intent intent2 = new Intent(this, CricleChoiceRadioActivity.class);
                startActivityForResult(intent2, REQUESTCODE_ONE);
                break;
            case R.id.iv_radio://播放，视频

                try {
                    String url = "file://" + mFileUrl;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setDataAndType(Uri.parse(url), "video/mp4");
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(this, "没有默认播放器", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
            case R.id.ll_choice://选择视频
                Intent intent = new Intent(this, CricleChoiceRadioActivity.class);
                startActivityForResult(intent, REQUESTCODE_ONE);
                mIv_add_radio.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as a cancelled chooser, leaves the current selection and views
        // unchanged.
        if (requestCode == REQUESTCODE_ONE && resultCode == 101) {
            mVv_videoview.setVisibility(View.GONE);
            mIv_add_radio.setVisibility(View.GONE);
            mIv_radio.setVisibility(View.VISIBLE);
            mFileUrl = data.getStringExtra("fileUrl");
            Log.e("返回的视频地址是：", "视频地址是；" + mFileUrl);
            // Glide draws the thumbnail directly from the file path, separate from the frame that
            // becomes the uploaded cover.
            Glide.with(this).load(mFileUrl).into(mIv_radio_image_big);
            try {
                // getFrameAtTime() with no argument returns a representative frame. It is
                // compressed to JPEG at quality 100 and its bytes start the cover upload, which
                // sets mImageUploading. Any error here only skips the cover step, and inline
                // playback still starts below.
                mMedia.setDataSource(mFileUrl);
                Bitmap bitmap = mMedia.getFrameAtTime();
                if (bitmap != null) {
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    sendAliImage(outputStream.toByteArray());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            startVideo(mFileUrl);
        }
    }

    public void startVideo(final String path) {
        Log.e("录完之后", "播放路径：" + path);
        // Plays only a non-empty, non-null path.
        if (!"".equals(path) && path != null) {
            mVv_videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Toast.makeText(CircleSocietyEditRadioActivity.this, "播放异常，请重新录制！", Toast.LENGTH_SHORT).show();
                    // Returning true marks the error as handled, per MediaPlayer.OnErrorListener,
                    // so the completion listener is not called as well.
                    return true;
                }
            });
            mVv_videoview.setOnCompletionListener(new MyPlayerOnCompletionListener());
            mVv_videoview.setVideoURI(Uri.parse(path));
            mVv_videoview.start();
        }
    }

    @Override
    protected void onSuccess(int requestCode, boolean result) {
        switch (requestCode) {
            case ADDVIDEOPOST:
                hideLoading();
                showToast("发布成功");
                finish();
                break;
        }

    }

    /**
     * 发送帖子
     */
    private void sendRadio() {
        // Checks run in this order: an empty title, then a cover upload still running, then a
        // missing video path. Each one stops the post with a toast.
        String title = mEt_radio_title.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(CircleSocietyEditRadioActivity.this, "请输入标题", Toast.LENGTH_SHORT).show();
        } else if (mImageUploading) {
            Toast.makeText(CircleSocietyEditRadioActivity.this, "视频封面上传中，请稍后再试", Toast.LENGTH_SHORT).show();
        } else {
            showLoading();
            // 构造上传请求
            long millis = System.currentTimeMillis();
            // The video object key is the current time as 17 digits (year down to milliseconds)
            // plus ".mp4". Two posts within the same millisecond would get the same key.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            String str = sdf.format(new Date(millis));
            PutObjectRequest put = new PutObjectRequest("cnl", str + ".mp4", mFileUrl);
            if (mFileUrl == null) {
                hideLoading();
                Toast.makeText(CircleSocietyEditRadioActivity.this, "选择视频路径为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // 异步上传时可以设置进度回调
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    Log.e("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                    Log.e("PutObject", "上传回调");
                }
            });

            // The upload runs in the background. On success the public URL is the fixed host plus
            // the object key, and it is handed to radioHandler as HANDLER_ONE; the loading view
            // stays up until the post request finishes.
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(final PutObjectRequest request, final PutObjectResult result) {
                    Log.d("PutObject", "UploadSuccess");
                    Log.e("PutObject", "上传成功");
                    // runOnUiThread plus sendToTarget keeps the handler work on the main thread,
                    // where the EditText and the request call are touched.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String key = request.getObjectKey();
                            String resultCode = result.getServerCallbackReturnBody();
                            Message.obtain(radioHandler, HANDLER_ONE, "http://cnl.oss-cn-zhangjiakou.aliyuncs.com/" + request.getObjectKey()).sendToTarget();
                            Log.e("返回的视频路径是", "返回的视频网络路径是：" + key + "\n" + "result:" + resultCode);
                        }
                    });
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // The loading view and toast are switched to the main thread, while the error
                    // details below are logged on the callback thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            Toast.makeText(CircleSocietyEditRadioActivity.this, "上传视频失败",Toast.LENGTH_SHORT).show();
                        }
                    });
                    // 请求异常
                    if (clientException != null) {
                        // 本地异常如网络异常等
                        clientException.printStackTrace();
                    }
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                    }
                }
            });
        }
    }

    /**
     * Built as a field initializer on the main thread, so every message is handled there no matter
     * which thread sends it.
     */
    Handler radioHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Log.e("网络地址：", "视频网络地址DD：" + (String) msg.obj);
            switch (msg.what) {
                case HANDLER_ONE:
                    String radiohttp = (String) msg.obj;
                    // The title is read again because the user may have cleared it while the video
                    // was uploading. In that case the uploaded file is not posted.
                    String title = mEt_radio_title.getText().toString().trim();
                    if (TextUtils.isEmpty(title)) {
                        hideLoading();
                        Toast.makeText(CircleSocietyEditRadioActivity.this, "请输入标题", Toast.LENGTH_SHORT).show();
                    } else {
                        // mImage_url may still be null if the cover upload failed or never ran,
                        // and address is null when hidden.
                        RequestObject requestVideoPost = RequestObjectFactory.addvideopost(title, radiohttp, mImage_url, mLocationLat, mLocationLon, address);
                        requestPostNet(requestVideoPost);
                    }

                    break;
                case HANDLER_TWO:
                    mImage_url = (String) msg.obj;
                    mImageUploading = false;
                    break;

            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     * Toggles the popup. If it is showing, it is dismissed and dropped. Otherwise it is shown
     * below the send_text view, offset 80 px left and 40 px down.
     */
    private void showWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            popupWindow.showAsDropDown(findViewById(R.id.send_text), -80, 40);
        }
    }

    /**
     * Dismisses and drops the popup only if it is currently showing; otherwise it does nothing.
     */
    private void dismissWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * 发送图片
     */
    public void sendAliImage(byte[] content) {
        // Clears the previous cover URL and blocks sendRadio until this upload reports back either
        // way.
        mImage_url = null;
        mImageUploading = true;
        ObjectMetadata objectMetadata = new ObjectMetadata();
        objectMetadata.setContentType("image/jpeg");
        String currentTimeMillis = System.currentTimeMillis() + "";
        String id = UUID.randomUUID() + "";
        // The key is the millisecond timestamp followed directly by a random UUID and ".jpg", so
        // covers picked in the same millisecond still get different keys.
        PutObjectRequest put = new PutObjectRequest("cnl", currentTimeMillis + id + ".jpg", content);
        put.setMetadata(objectMetadata);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(
                new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                    }
                });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.e("上传图片", "图片：" + request.getObjectKey());
                // This callback does not switch threads itself. The message is delivered on
                // radioHandler's main-thread looper, where HANDLER_TWO stores the URL and clears
                // the uploading flag.
                Message.obtain(radioHandler, HANDLER_TWO, "http://cnl.oss-cn-zhangjiakou.aliyuncs.com/" + request.getObjectKey()).sendToTarget();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                // Clearing the flag lets the user post again. The post then goes out with the null
                // cover set when this upload started.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("阿里上传图片失败", "阿里上传图片失败");
                        mImageUploading = false;
                        Toast.makeText(CircleSocietyEditRadioActivity.this, "视频封面上传失败，请重新选择视频", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 视频结束的监听器
     */
    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Shows the play icon again once inline playback ends.
            mIv_radio.setVisibility(View.VISIBLE);
        }
    }

}
