/*
 * Lets the user replace their avatar: a dialog chooses camera or gallery, the chosen image goes
 * through the system crop activity, and the cropped result is rotated, re-encoded as JPEG and
 * uploaded to an OSS bucket. The three request codes chain onActivityResult steps in order and
 * share tempFile, tempFile_cut and outUri between them, so the dialog renames those files before
 * each attempt. When the upload succeeds, the public URL goes to picHandler, which signs it and
 * posts it to the server. JsonResponseHandler then stores the URL on the last-logged-in User row
 * and deletes both temporary files.
 */
package com.torviza.seeyou.ui.userinfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;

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
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.Token;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObject;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.PictureUtil;
import com.torviza.seeyou.utils.SystemUtil;
import com.torviza.seeyou.view.wheel.widget.CircularImage;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人中心-更改头像
 */

public class UserHeadPhotoActivity extends BaseActivity {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; the crop
     * step (3) is started only from the camera and gallery branches.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * Camera output and crop output share this file. Both it and tempFile_cut are reassigned with
     * fresh timestamped names each time a dialog button is pressed, so these initial values only
     * matter if a result arrives before that.
     */
    private File tempFile = new File(Environment.getExternalStorageDirectory() +"/ECDtx/head",getPhotoFileName());
    private File tempFile_cut = new File(Environment.getExternalStorageDirectory() + "/ECDtx/head","/" +"cut" + getPhotoFileName());
    /**
     * Set by startPhotoZoom to the crop destination (tempFile) and read back when the crop result
     * arrives.
     */
    private Uri outUri;
    private CircularImage mIv_circle_head; //头像
    /**
     * Ends up holding the plain filesystem path of the rotated JPEG, which is what the OSS put
     * request reads as its upload file.
     */
    public String head_url;
    private String mUserId;
    private String mNickName;
    private String mHeadUrl;
    private Dao<User, Integer> userDao;
    private Dao<Token, Integer> tokenDao;
    private String headurl;
    /**
     * Device details cached in initSqlData and sent as request headers from picHandler.
     */
    private static String sSystemModel;
    private static String sAppVersionName;
    private static String sPropertyAgent;
    /**
     * Built in onCreate and used by the crop-result branch for the asynchronous upload.
     */
    private OSS oss;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user id and nickname are needed later to refresh the chat user cache, and headUrl is
        // shown until a new avatar is accepted.
        Intent intent = getIntent();
        mUserId = intent.getStringExtra("userId");
        mNickName = intent.getStringExtra("nickName");
        mHeadUrl = intent.getStringExtra("headUrl");
        addBackTitleView(getString(R.string.ChangeTheAvatar_0336));
        addContentView(R.layout.activity_head_photo);
        initview();
        initSqlData();
        // The client must exist before any crop result arrives, because the crop-result branch
        // uploads through it.
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
        oss = new OSSClient(getApplicationContext(), "http://oss-cn-zhangjiakou.aliyuncs.com/", credentialProvider);

    }

    /**
     * Opens the User and Token DAOs and caches device strings. A SQLException is only printed, and
     * every assignment after the failing call is then skipped.
     */
    private void initSqlData(){
        try {
            userDao = DBDaoUtils.getHelper(this).getUserDao();
            tokenDao =  DBDaoUtils.getHelper(this).getTokenDao();
            sSystemModel = SystemUtil.getSystemModel();
            sAppVersionName = SystemUtil.getAppVersionName(this);
            sPropertyAgent = SystemUtil.getPropertyAgent();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }



    private void initview() {
        mIv_circle_head = (CircularImage) findViewById(R.id.iv_circle_head);
        // Shows the avatar passed in, using the default drawable both as placeholder and on error.
        ImageUtils.displayImage(this,mHeadUrl,mIv_circle_head,R.drawable.user_default_image,R.drawable.user_default_image);
        Button btn_change_avatar = (Button) findViewById(R.id.btn_change_avatar);
        btn_change_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }


    /**
     * Advances the pick-crop-upload chain: camera and gallery results both open the cropper at
     * 450x450, and the crop result is turned into a JPEG and uploaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:// 当选择拍照时调用
                // The camera wrote into tempFile through EXTRA_OUTPUT, so that file, not anything
                // in data, is the crop source.
                if (resultCode == RESULT_OK)
                    startPhotoZoom(Uri.fromFile(tempFile), 450);
                break;
            case PHOTO_REQUEST_GALLERY:// 当选择从本地获取图片时
                /**读取相册缩放图片*/
                if (data != null)
                    startPhotoZoom(data.getData(), 450);
                break;
            case PHOTO_REQUEST_CUT:// 返回的结果
                // A cancelled crop ends the chain here and leaves tempFile on disk.
                if (resultCode != RESULT_OK) {
                    return;
                }
                head_url = "file://" + outUri.getPath();
                // The rotation is read from the cropped file so the bitmap can be turned upright
                // before it is re-encoded at quality 100 into tempFile_cut.
                int degree = PictureUtil.readPictureDegree(head_url);
                Bitmap bit = PictureUtil.getBitmapFromUri(outUri, this);
                // If the bitmap cannot be decoded, nothing is uploaded and no message is shown.
                if (bit != null) {
                    try {
                        tempFile_cut.createNewFile();
                        bit = PictureUtil.rotateBitmap(bit, degree);
                        FileOutputStream fos = new FileOutputStream(tempFile_cut);
                        try {
                            bit.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                        } finally {
                            // Closing in finally releases the stream even when compress or flush
                            // throws; that IOException then shows the failure toast and breaks out
                            // before any upload.
                            fos.close();
                        }
                        head_url = "file://" + tempFile_cut.getPath();
                        // The scheme is added and then stripped, so head_url ends as a bare path,
                        // the form PutObjectRequest takes for a local file.
                        head_url = head_url.replace("file://","");
                    } catch (IOException e) {
                        e.printStackTrace();
                        showToast(getString(R.string.UploadFailure_0579));
                        break;
                    }

                    ObjectMetadata metadata = new ObjectMetadata();
                    metadata.setContentType("image/jpeg");
                    // The object key is the upload time formatted down to milliseconds, plus a
                    // .jpg suffix.
                    long time=System.currentTimeMillis();
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                    String keyName= format.format(new Date(time));
                    PutObjectRequest put = new PutObjectRequest("cnl", keyName + ".jpg", head_url);
                    put.setMetadata(metadata);
                    // 你可以选择设置上传进度回调(可选)
                    put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                        @Override
                        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                            Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                        }
                    });
                    // 异步上传时可以设置回调接口(可选)
                    oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            Log.e("PutObject", "UploadSuccess1" + request.getObjectKey());
                            // The public URL is the bucket host plus the object key. The message
                            // carries it to picHandler, whose callback runs on the main thread
                            // because the Handler was created with the activity.
                            Message msg = Message.obtain(picHandler, 0, "http://cnl.oss-cn-zhangjiakou.aliyuncs.com/" + request.getObjectKey());
                            msg.sendToTarget();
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
                            // The failure callback can arrive off the UI thread, so hiding the
                            // loading view and showing the toast are posted to the UI thread.
                            UserHeadPhotoActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    showToast(getString(R.string.UploadFailure_0579));
                                }
                            });
                        }

                    });
                }
                break;
        }
    }

    /**
     * Receives the uploaded image URL, refreshes the chat SDK's cached UserInfo so the new avatar
     * shows there, then posts a signed update request using the first stored Token. Nothing is
     * sent when no Token row exists, and a SQLException is swallowed.
     */
    Handler picHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String url=(String)msg.obj;
            Log.e("更换头像：","头像url:"+url);
            if(url!=null && mUserId!=null && mNickName!=null){
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(mUserId,mNickName, Uri.parse(url)));
            }

            RequestObject requestObject = RequestObjectFactory.updateUserHeadImgUrl(url);
            QueryBuilder<Token, Integer> tokenBuilder = tokenDao.queryBuilder();
            try {
                Token token = tokenBuilder.queryForFirst();
                if (token != null) {
                    // The access token is added before the params are serialized below, so it is
                    // part of the signed pieces.
                    requestObject.requestParams.put("access_token", token.getToken());
                    showLoading();
                    AsyncHttpClient mHttpClient = new AsyncHttpClient();
                    RequestParams params = requestObject.requestParams;
                    long timestamp = System.currentTimeMillis();

                    // The signature covers every parameter plus the timestamp as key=value pieces.
                    // For example, "a=1" becomes "a=1&timestamp=T" and then ["a=1",
                    // "timestamp=T"]. The same timestamp goes into the header, so both values must
                    // come from this one variable.
                    String paramsTemp = params.toString();
                    // With no parameters, the signed list is only the timestamp piece, so the
                    // split yields no empty leading element.
                    if ("".equals(paramsTemp)) {
                        paramsTemp = "timestamp=" + timestamp;
                    } else {
                        paramsTemp += "&" + "timestamp=" + timestamp;
                    }
                    String signature = SystemUtil.buideSignature(timestamp, paramsTemp.split("&"));

                    // 30 * 1000 ms gives a 30-second timeout.
                    int timeout = 30 * 1000;
                    mHttpClient.setTimeout(timeout);//设置超时
                    mHttpClient.addHeader("timestamp", String.valueOf(timestamp));
                    mHttpClient.addHeader("signature", signature);
                    mHttpClient.addHeader("User-Agent", sPropertyAgent);
                    mHttpClient.addHeader("Device-Type", sSystemModel);
                    mHttpClient.addHeader("App-Version", sAppVersionName);
                    // The handler keeps the URL so that on success it shows and stores exactly
                    // what was sent.
                    JsonResponseHandler jsonHttpResponseHandler = new JsonResponseHandler(url, requestObject);
                    mHttpClient.post(requestObject.url, params, jsonHttpResponseHandler);
                }
            } catch (SQLException e) {
            }

            return false;
        }
    });
    /**
     * Handles the server reply to the avatar update; only a JSONObject reply with code 0 writes
     * the URL into the local User record.
     */
    private class JsonResponseHandler extends JsonHttpResponseHandler{
        private String headPath;
        private RequestObject requestObject;
        public JsonResponseHandler(String headPath, RequestObject requestObject) {
            this.headPath =headPath;

            this.requestObject = requestObject;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            Log.i("haha", "url:     " +requestObject.url);
            Log.i("haha", "onSuccess   response:" +response.toString());
            Log.i("haha", "-------------------------");

            hideLoading();
            // optInt returns 0 when code is absent, so a reply without a code field is treated as
            // success.
            if (response.optInt("code") == 0){
                QueryBuilder<User, Integer> userBuilder = userDao.queryBuilder();
                try {
                    Where<User, Integer> userWhere = userBuilder.where();
                    // The row flagged isLastlogin = 1 is taken as the current user; if none
                    // matches, the on-screen image is not changed either.
                    userWhere.eq("isLastlogin", 1);
                    User user = userBuilder.queryForFirst();
                    if (user != null){
                        ImageUtils.displayImage(UserHeadPhotoActivity.this, headPath, mIv_circle_head, R.drawable.user_default_image, R.drawable.user_default_image);
                        user.setHeadImgUrl(headPath);
                        headurl = headPath;
                        userDao.update(user);
                    }
                } catch (SQLException e) {

                }
            }

            // Both temp files are deleted after any JSONObject reply, whatever its code.
            tempFile.delete();
            tempFile_cut.delete();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            Log.i("haha", "onFailure   statusCode:   "+statusCode );
            Log.i("haha", "onFailure   responseString:" + responseString);
            Log.i("haha", "onFailure   throwable:" + throwable);
            Log.i("haha", "-------------------------_______________________________________");
            hideLoading();

            // Network or HTTP failures only show a toast and keep the temp files.
            showToast("网络故障，请稍后再试55！");
        }

        @Override
        public void onFinish() {
            hideLoading();
        }

        @Override
        public void onCancel() {
            hideLoading();
        }
    }

    /**设置选择头像样式*/
    private void showDialog() {
        // Both buttons first renew tempFile and tempFile_cut with the current-second name, so each
        // attempt writes to new files. The positive button sends the camera output into tempFile,
        // and the negative one opens the gallery picker limited to images.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.words_009))
                .setPositiveButton(getString(R.string.Photograph_0235), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intentFromCapture = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        tempFile = new File(Environment.getExternalStorageDirectory() +"/ECDtx/head",getPhotoFileName());
                        tempFile_cut = new File(Environment.getExternalStorageDirectory() + "/ECDtx/head","cut" + getPhotoFileName());
                        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(tempFile));
                        startActivityForResult(intentFromCapture,
                                PHOTO_REQUEST_TAKEPHOTO);
                    }
                })
                .setNegativeButton(getString(R.string.Album_0078), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface paramDialogInterface,
                                        int paramInt) {
                        tempFile = new File(Environment.getExternalStorageDirectory() +"/ECDtx/head",getPhotoFileName());
                        tempFile_cut = new File(Environment.getExternalStorageDirectory() + "/ECDtx/head","cut" + getPhotoFileName());
                        paramDialogInterface.dismiss();
                        Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
                                null);
                        intentFromGallery.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "image/*");
                        startActivityForResult(intentFromGallery,
                                PHOTO_REQUEST_GALLERY);
                    }
                }).show();
    }

    /**
     * Builds names shaped like IMG_yyyyMMdd_HHmmss.jpg. Resolution is one second, so tempFile and
     * tempFile_cut, created together, differ only by the cut prefix.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat;
        dateFormat = new SimpleDateFormat("'IMG'" + "_" + "yyyyMMdd"
                + "_" + "HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Requests a square crop (aspect 1:1, size x size pixels) written into tempFile through outUri
     * rather than returned as intent data. For a camera shot, the source and destination are the
     * same file.
     */
    private void startPhotoZoom(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", false);
        outUri = Uri.fromFile(tempFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }
}
