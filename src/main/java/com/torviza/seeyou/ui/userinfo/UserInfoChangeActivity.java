/*
 * Lets the signed-in user view and edit their profile: nickname, motto, school, sex, birthday,
 * relationship status, work, hometown and head image. onCreate requests the profile from the
 * server, and onSuccess fills the views and copies name and head URL into the local ORMLite row
 * whose isLastlogin is 1. Simple fields are edited in child activities whose results come back
 * through onActivityResult by request code, while sex, birthday and relationship status are sent
 * to the server straight away through request(). A new head image goes from camera or gallery to a
 * square crop, then a rotated JPEG copy, then an OSS upload, then picHandler, a signed HTTP GET
 * and JsonResponseHandler, which saves the URL locally. finish returns any changed nickname and
 * head URL to the caller with result code 1100.
 */
package com.torviza.seeyou.ui.userinfo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.Token;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.been.response.user.UserInfoResp;
import com.torviza.seeyou.been.response.user.User_id;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObject;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.nearbyfriends.PersonDynamicStateActivity;
import com.torviza.seeyou.utils.DeviceUtils;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.PictureUtil;
import com.torviza.seeyou.utils.StringUtils;
import com.torviza.seeyou.utils.SystemUtil;
import com.torviza.seeyou.view.wheel.widget.CircularImage;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own date-set listener for the birthday picker and the click listener for
 * every row registered in initView, so one switch in onClick routes all row taps.
 */
public class UserInfoChangeActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, View.OnClickListener {

    private LinearLayout changename;
    private LinearLayout changeremark;
    private LinearLayout changeschool;
    /**
     * Public so the listener and onSuccess can read them; group's listener is the single place
     * where a sex change is sent to the server and saved locally.
     */
    public RadioGroup group;
    public RadioButton radioMale;
    public RadioButton radioFemale;
    private CircularImage head_image;
    /**
     * Holds the current head image location: a server URL after loading the profile, or the local
     * cropped JPEG path during an upload. While it is null, the sex listener swaps in the matching
     * default avatar.
     */
    public String head_url;
    /**
     * Profile returned by the user-info request; stays null until onSuccess runs, so click
     * handlers and picHandler check it before reading id, nickname or head URL.
     */
    private User_id mUser;
    private TextView mNickNameTV, lovetype, work, school, remark, hometown;
    private static final int SET_WORKS = 5;
    private static final int SET_HOMWTOWNS = 6;
    private static final int SET_BACKGROUD = 7;
    private static final int CHANGE_VIEW = 101;

    /**
     * Device model, app version and user agent read once in onCreate and sent as headers on the
     * head-URL update request built in picHandler.
     */
    private static String sSystemModel;
    private static String sAppVersionName;
    private static String sPropertyAgent;
    /**
     * ORMLite DAOs taken from the shared helper in onCreate; each lookup of the current user
     * filters on isLastlogin = 1 and takes the first row.
     */
    private Dao<User, Integer> userDao;
    private Dao<Token, Integer> tokenDao;
    private PopupWindow popupWindow;
    /**
     * Built at construction with a timestamped name of the form IMG_ plus date and time to the
     * second; showDialog rebuilds it before each capture or pick. The crop step also writes its
     * output here.
     */
    private File tempFile = new File(Environment.getExternalStorageDirectory() + "/ECDtx/head", getPhotoFileName());
    /**
     * Destination of the rotated, recompressed crop that is actually uploaded. It is named in the
     * same second as tempFile, so the two names differ only by the "cut" prefix.
     */
    private File tempFile_cut = new File(Environment.getExternalStorageDirectory() + "/ECDtx/head", "/cut" + getPhotoFileName());
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * Declared but distinct from CHANGE_VIEW only by name; both equal 101.
     */
    final int RESULT_CODE = 101;
    /**
     * Set only when a nickname change is saved, and read in finish to tell the caller about the
     * new name.
     */
    private String g_nickName;
    /**
     * Set only after the server accepts a new head URL; finish returns it to the caller.
     */
    private String headurl;
    /**
     * Sex code used throughout: 0 means male and 1 means female, matching the radio buttons and
     * the ModifMale request.
     */
    private int igetsex = 0;
    /**
     * File URI handed to the crop activity as its output; the PHOTO_REQUEST_CUT branch reads the
     * cropped image back from it.
     */
    private Uri outUri;
    /**
     * OSS client created at the end of onCreate and used only for the head image upload.
     */
    private OSS oss;
    /**
     * Birthday parts kept static, so they outlive this instance in the process. The month is
     * 1-based here but 0-based in DatePickerDialog and Calendar, hence the +1 and -1 where they
     * meet.
     */
    public static int year = 1990;
    public static int monthOfYear = 1;
    public static int dayOfMonth = 1;
	private boolean autoUpdateApp = false;
	/**
	 * Becomes true only in networkStatusType when the active network is Wi-Fi; nothing resets it
	 * to false.
	 */
	private boolean isWifi = false;
    /**
     * Sends the profile request before the layout is set. The results arrive in onSuccess, which
     * needs every view that initView binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request(RequestObjectFactory.getUserInfoRequest());
        // Makes sure the head image folder exists before the camera or crop activity is asked to
        // write files into it.
        String imagestroe = Environment.getExternalStorageDirectory().getPath() + "/ECDtx/head/";
        File path = new File(imagestroe);
        if (!path.exists()) {
            path.mkdirs();
        }
        addBackTitleView(getString(R.string.ModifyInformation_0317));
        addContentView(R.layout.userinfochange);

        // A SQLException from either DAO leaves the system strings unset too, because all five
        // assignments share one try block.
        try {
            this.userDao = DBDaoUtils.getHelper(this).getUserDao();
            this.tokenDao = DBDaoUtils.getHelper(this).getTokenDao();
            sSystemModel = SystemUtil.getSystemModel();
            sAppVersionName = SystemUtil.getAppVersionName(this);
            sPropertyAgent = SystemUtil.getPropertyAgent();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        group = (RadioGroup) findViewById(R.id.radioGroup_2);
        radioMale = (RadioButton) findViewById(R.id.radio_M);
        radioFemale = (RadioButton) findViewById(R.id.radio_F);
        // Female is checked before the listener is attached, so this default selection sends no
        // request and writes nothing locally.
        radioFemale.performClick();
        // Fires only on a real change of checked button. Calling performClick on the button that
        // is already checked does nothing, so reloading an unchanged sex sends no request.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // head_image is bound by initView, which runs after this listener is attached but
                // before any user or server-driven change can reach it.
                int index = group.getCheckedRadioButtonId();
                RadioButton radioButton = (RadioButton) findViewById(index);
                if (radioButton.getId() == R.id.radio_M) {
                    igetsex = 0;
                    if (head_url == null) {
                        head_image.setImageResource(R.drawable.user_default_image_man);
                    }
                } else {
                    igetsex = 1;
                    if (head_url == null) {
                        head_image.setImageResource(R.drawable.user_default_image_woman);
                    }
                }
                // Sends the new sex to the server and also saves it locally right away; the
                // MODIFYMALE success callback saves it again.
                request(RequestObjectFactory.ModifMale(igetsex));
                saveSexToLocalDB();
            }
        });
        initView();
        // Builds the OSS client with a plain access-key credential provider and the region
        // endpoint; the host in picHandler's public URL must match this endpoint.
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
        oss = new OSSClient(getApplicationContext(), "http://oss-cn-zhangjiakou.aliyuncs.com/", credentialProvider);
    }

    /**
     * Binds the text views and makes the activity the click listener for each editable row.
     * onSuccess and onActivityResult assume this has run.
     */
    private void initView() {
        LinearLayout photo_wall = (LinearLayout) findViewById(R.id.ll_photo_wall);
        RelativeLayout my_head = (RelativeLayout) findViewById(R.id.rl_my_head);
        LinearLayout date_layout = (LinearLayout) findViewById(R.id.ll_date);
        LinearLayout lovetype_layout = (LinearLayout) findViewById(R.id.ll_lovetype);
        LinearLayout work_layout = (LinearLayout) findViewById(R.id.ll_work);
        LinearLayout hometown_layout = (LinearLayout) findViewById(R.id.ll_hometown);
        hometown_layout.setOnClickListener(this);
        work_layout.setOnClickListener(this);
        lovetype_layout.setOnClickListener(this);
        date_layout.setOnClickListener(this);
        my_head.setOnClickListener(this);
        photo_wall.setOnClickListener(this);

        mNickNameTV = (TextView) findViewById(R.id.nickName_tv);
        changename = (LinearLayout) this.findViewById(R.id.changename);
        changename.setOnClickListener(this);

        remark = (TextView) this.findViewById(R.id.remark);
        changeremark = (LinearLayout) this.findViewById(R.id.changeremark);
        changeremark.setOnClickListener(this);

        school = (TextView) this.findViewById(R.id.school);
        changeschool = (LinearLayout) this.findViewById(R.id.changeschool);
        changeschool.setOnClickListener(this);
        findViewById(R.id.iv_title).setOnClickListener(this);
        head_image = (CircularImage) this.findViewById(R.id.head_image);
        head_image.setOnClickListener(this);
        work = (TextView) findViewById(R.id.work);
        lovetype = (TextView) findViewById(R.id.lovetype);
        hometown = (TextView) findViewById(R.id.hometown);
    }

    /**
     * Offers camera or album as the head image source. Both paths first create fresh timestamped
     * temp files so a new capture does not reuse earlier names.
     */
    private void showDialog() {
        new AlertDialog.Builder(UserInfoChangeActivity.this).setMessage("头像设置").setPositiveButton(getString(R.string.Photograph_0235), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                // The camera writes the full image into tempFile through EXTRA_OUTPUT, so the
                // result Intent carries no image data, and PHOTO_REQUEST_TAKEPHOTO only checks
                // RESULT_OK.
                Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                tempFile = new File(Environment.getExternalStorageDirectory() + "/ECDtx/head", getPhotoFileName());
                tempFile_cut = new File(Environment.getExternalStorageDirectory() + "/ECDtx/head", "cut" + getPhotoFileName());
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                startActivityForResult(getImageByCamera, PHOTO_REQUEST_TAKEPHOTO);
            }
        }).setNegativeButton(getString(R.string.Album_0078), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The album path also renews tempFile, because the crop step later writes its
                // output there.
                tempFile = new File(Environment.getExternalStorageDirectory() + "/ECDtx/head", getPhotoFileName());
                tempFile_cut = new File(Environment.getExternalStorageDirectory() + "/ECDtx/head", "cut" + getPhotoFileName());
                dialog.dismiss();
                Intent getImage = new Intent(Intent.ACTION_PICK, null);
                getImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(getImage, PHOTO_REQUEST_GALLERY);
            }
        }).show();
    }

    /**
     * Adds nothing to the base class; the profile is loaded in onCreate, not on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Refreshes head image, nickname and sex from the local current-user row. It runs when a child
     * activity returns CHANGE_VIEW, and a SQLException leaves the views unchanged.
     */
    private void initUser() {
        QueryBuilder<User, Integer> queryBuilder = this.userDao.queryBuilder();
        try {
            queryBuilder.where().eq("isLastlogin", 1);
            User user = queryBuilder.queryForFirst();
            if (user != null) {
                ImageUtils.displayImage(UserInfoChangeActivity.this, user.getHeadImgUrl(), head_image, R.drawable.user_default_image, R.drawable.user_default_image);
                mNickNameTV.setText(user.getName());
                igetsex = user.getSex();
                // Routes the stored sex through the radio buttons, so a real change also fires the
                // listener's server request and local save.
                if (igetsex == 0) {
                    radioMale.performClick();
                } else {
                    radioFemale.performClick();
                }
            }
        } catch (SQLException e) {
        }
    }

    /**
     * Dispatches each child activity's result by the request code it was started with. Every
     * branch falls through to the base class call at the end except a cancelled crop, which
     * returns early.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:
                if (resultCode == RESULT_OK) {
                    // Only a successful capture is cropped; the image is read from tempFile, where
                    // the camera wrote it.
                    startPhotoZoom(Uri.fromFile(tempFile), 450);
                }
                break;
            // The album branch tests only for a returned Intent and passes its content URI to the
            // crop with a 450 px square output.
            case PHOTO_REQUEST_GALLERY:
                // 从相册返回的数据
                if (data != null) {
                    // 得到图片的全路径
                    startPhotoZoom(data.getData(), 450);
                }
                break;
            // Turns the crop output into an upload: it reads the EXIF rotation, decodes the bitmap
            // from outUri, rotates it, writes a quality-100 JPEG into tempFile_cut, then uploads
            // that file to OSS.
            case PHOTO_REQUEST_CUT:
                if (resultCode != RESULT_OK) {
                    return;
                }
                head_url = "file://" + outUri.getPath();
                int digree = PictureUtil.readPictureDegree(head_url);
                Bitmap pic = PictureUtil.getBitmapFromUri(outUri, UserInfoChangeActivity.this);
                if (pic != null) {
                    try {
                        // An IOException while writing the copy shows a failure toast and leaves
                        // the switch without uploading.
                        tempFile_cut.createNewFile();
                        FileOutputStream out = new FileOutputStream(tempFile_cut);
                        pic = PictureUtil.rotateBitmap(pic, digree);
                        try {
                            pic.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.flush();
                        } finally {
                            out.close();
                        }
                        head_url = "file://" + tempFile_cut.getPath();
                        head_url = head_url.replace("file://", "");
                    } catch (IOException e) {
                        e.printStackTrace();
                        showToast("发送失败");
                        break;
                    }
                    ObjectMetadata meta = new ObjectMetadata();
                    // 指定上传的内容类型。
                    meta.setContentType("image/jpeg");
                    // The object key is the current time formatted to milliseconds plus ".jpg", 17
                    // digits in all, so uploads made in different milliseconds get different keys.
                    long now = System.currentTimeMillis();
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                    String picName = format.format(new Date(now)); // 取当前时间为图片名
                    // Uploads to bucket "cnl" under the timestamp key, reading the local file at
                    // head_url and sent as image/jpeg through the metadata set next.
                    PutObjectRequest put = new PutObjectRequest("cnl", picName + ".jpg", head_url);// 上传到oss的存储位置/图片名称
                    put.setMetadata(meta);
                    // 设置当前上传的进度回调
                    put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                        @Override
                        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                            Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                        }
                    });
                    // The completion callbacks run off the main thread. Success forwards the
                    // public URL through picHandler, and failure switches to the UI thread with
                    // runOnUiThread before touching the loading view or toast.
                    oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            Log.e("PutObject", "UploadSuccess1" + request.getObjectKey());
                            // The public URL is the bucket name as subdomain of the endpoint host
                            // followed by the object key; picHandler receives it as msg.obj.
                            Message.obtain(picHandler, 0, "http://cnl." + "oss-cn-zhangjiakou.aliyuncs.com/" + request.getObjectKey()).sendToTarget();
                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                            // 请求异常
                            if (clientExcepion != null) {
                                // 本地异常如网络异常等
                                clientExcepion.printStackTrace();
                            }
                            if (serviceException != null) {
                                // 服务异常
                                Log.e("ErrorCode", serviceException.getErrorCode());
                                Log.e("RequestId", serviceException.getRequestId());
                                Log.e("HostId", serviceException.getHostId());
                                Log.e("RawMessage", serviceException.getRawMessage());
                            }
                            // Logs both the client-side and service-side error before hiding the
                            // loading view and showing a failure toast on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    showToast("发送失败");
                                }
                            });
                        }
                    });
                }
                break;
            // Work and hometown results are read from the "STR" extra and only displayed; this
            // activity does not save them.
            case SET_WORKS:
                // 从工作返回的数据
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("STR");
                    work.setText(result);
                }
                break;
            case SET_HOMWTOWNS:
                // 从家乡返回的数据
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("STR");
                    Log.e("家乡", "家乡地址" + result);
                    hometown.setText(result);
                }
                break;
            // A return with request code CHANGE_VIEW (101) reloads the views from the local
            // database through initUser.
            case CHANGE_VIEW:
                initUser();
                break;
            // Codes 2000, 2001 and 2002 match the startActivityForResult calls in onClick for
            // name, motto and school.
            case 2000:// 更改昵称
                String nickName = "";
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    nickName = bundle.getString("nickName");
                    mNickNameTV.setText(nickName);
                    // A new nickname is also written into the local current-user row, and
                    // g_nickName is set only when that row exists, so finish reports it only in
                    // that case.
                    QueryBuilder<User, Integer> queryBuilder = userDao.queryBuilder();
                    try {
                        queryBuilder.where().eq("isLastlogin", 1);
                        User user = queryBuilder.queryForFirst();
                        if (user != null) {
                            user.setName(nickName);
                            g_nickName = nickName;
                            user.getHeadImgUrl();
                            userDao.createOrUpdate(user);
                        }
                    } catch (SQLException e) {
                    }
                }
                break;
            // Motto and school results are displayed only; nothing here stores them.
            case 2001:// 更改名言
                String remarkText = "";
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    remarkText = bundle.getString("remark");
                    remark.setText(remarkText);
                }
                break;
            case 2002:// 更改学校
                String schoolname;
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    schoolname = bundle.getString("school");
                    school.setText(schoolname);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Always sets result code 1100 before closing. The Intent carries nickName and headurl extras
     * only when they were changed in this session.
     */
    @Override
    public void finish() {
        Intent result = new Intent();
        if (!StringUtils.isEmpty(g_nickName)) {
            result.putExtra("nickName", g_nickName);
        }
        if (!StringUtils.isEmpty(headurl)) {
            result.putExtra("headurl", headurl);
        }
        setResult(1100, result);
        super.finish();
    }

    /**
     * Handles the response of the head-URL update sent from picHandler. headPath is the uploaded
     * image URL that is stored locally once the server accepts it.
     */
    private class JsonResponseHandler extends JsonHttpResponseHandler {
        private String headPath;

        public JsonResponseHandler(String headPath) {
            super();
            this.headPath = headPath;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            hideLoading();
            // A response code of 0 means success. Only then are the image view, the local user row
            // and headurl updated.
            int code = response.optInt("code");
            if (code == 0) {
                QueryBuilder<User, Integer> queryBuilder = userDao.queryBuilder();
                try {
                    queryBuilder.where().eq("isLastlogin", 1);
                    User user = queryBuilder.queryForFirst();
                    if (user != null) {
                        ImageUtils.displayImage(UserInfoChangeActivity.this, headPath, head_image, R.drawable.user_default_image, R.drawable.user_default_image);
                        user.setHeadImgUrl(headPath);
                        headurl = headPath;
                        userDao.update(user);
                    }
                } catch (SQLException e) {
                }
            }
            // Both temp images are deleted on any JSON object response, accepted or not, because
            // the upload has already finished.
            tempFile.delete();
            tempFile_cut.delete();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        }

        /**
         * A network or parse failure only hides the loading view and shows a toast, and the temp
         * files stay on disk.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        	Log.i("haha", "onFailure   statusCode:   "+statusCode);
				Log.i("haha", "onFailure   responseString:"+responseString);
				Log.i("haha", "onFailure   throwable:"+throwable);
				Log.i("haha", "-------------------------_______________________________________");
            hideLoading();
            showToast("网络故障，请稍后再试55！");
        }

        /**
         * onFinish and onCancel also hide the loading view, so it is cleared whichever way the
         * request ends.
         */
        @Override
        public void onFinish() {
            hideLoading();
        }

        @Override
        public void onCancel() {
            hideLoading();
        }
    }

    /**
     * Starts the system crop activity with a 1:1 aspect ratio and a size×size output; for example,
     * size 450 gives a 450×450 crop.
     */
    private void startPhotoZoom(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        // With return-data false the crop is written to outUri instead of being returned in the
        // Intent, which is why PHOTO_REQUEST_CUT reads outUri.
        intent.putExtra("return-data", false);
        // The crop output overwrites tempFile, the same file the camera wrote into on the camera
        // path.
        outUri = Uri.fromFile(tempFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Makes a name of the form IMG_ plus date, underscore and time to the second, plus ".jpg"; two
     * calls in the same second return the same name.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Sets isWifi when the active network is connected and is Wi-Fi. Any exception from the
     * connectivity lookup is printed and ignored.
     */
    public void networkStatusType() {
        try {
            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // test for connection
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    isWifi = true;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_DUMMY) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when the profile request from onCreate returns: it fills every view from the server
     * profile, then copies name and head URL into the local current-user row.
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onSuccess(int optionCode, Object resultData) {
        super.onSuccess(optionCode, resultData);
        if (optionCode == USER_INFO) {
            mUser = ((UserInfoResp) resultData).getUser();
            mNickNameTV.setText(mUser.getNickName());
            remark.setText(mUser.signature);
            igetsex = mUser.getSex();
            // The server sex code goes through the radio buttons so the listener keeps igetsex,
            // the default avatar and the local row in step.
            if (igetsex == 0) {
                radioMale.performClick();
            } else {
                radioFemale.performClick();
            }
            // Hometown is shown only when both province and city are present, joined with no
            // separator.
            if (mUser.htprovince != null && mUser.htcity != null) {
                hometown.setText(mUser.htprovince + mUser.htcity);
            }

            TextView date = (TextView) findViewById(R.id.date);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date dt;
            try {
                Calendar c = Calendar.getInstance();
                // A missing birthday falls back to "1990-01-01", which also fits the static
                // defaults of 1990, 1, 1.
                if (mUser.dateTime == null) {
                    mUser.dateTime = "1990-01-01";
                }
                dt = sdf.parse(mUser.dateTime);
                c.setTime(dt);
                year = c.get(Calendar.YEAR);
                // Calendar months are 0-based, so for example "1995-07-04" gives MONTH 6 and
                // monthOfYear 7, matching the 1-based static field.
                monthOfYear = c.get(Calendar.MONTH) + 1;
                dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
                date.setText(mUser.dateTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            school.setText(mUser.schoolName);
            work.setText(mUser.occSecond);
            // Emotion codes "1" to "5" map to the same labels and codes that the popup sends with
            // UserLove; any other value leaves the label unchanged.
            if (mUser.emotion != null) {
                if (mUser.emotion.equals("1")) {
                    lovetype.setText(getString(R.string.Secrecy_0295));
                } else if (mUser.emotion.equals("2")) {
                    lovetype.setText(getString(R.string.Single_0296));
                } else if (mUser.emotion.equals("3")) {
                    lovetype.setText(getString(R.string.InLove_0297));
                } else if (mUser.emotion.equals("4")) {
                    lovetype.setText(getString(R.string.Married_0298));
                } else if (mUser.emotion.equals("5")) {
                    lovetype.setText(getString(R.string.Homosexuality_0299));
                }
            }
            date.setText(mUser.dateTime);
            // Only a head URL containing "http" is kept in head_url and shown; otherwise the view
            // keeps its current image.
            if (mUser.getHeadImgUrl() != null && mUser.getHeadImgUrl().contains("http")) {
                head_url = mUser.getHeadImgUrl();
                ImageUtils.displayImage(UserInfoChangeActivity.this, mUser.getHeadImgUrl(), head_image, R.drawable.user_default_image, R.drawable.user_default_image);
            }

            // Mirrors the server nickname and head URL into the local current-user row so other
            // screens reading the database see them.
            QueryBuilder<User, Integer> queryBuilder = this.userDao.queryBuilder();
            try {
                queryBuilder.where().eq("isLastlogin", 1);
                User user = queryBuilder.queryForFirst();
                if (user != null) {
                    user.setName(mUser.getNickName());
                    user.setHeadImgUrl(mUser.getHeadImgUrl());
                    this.userDao.update(user);
                }
            } catch (SQLException e) {
            }
            // Leftover temp images are removed after the profile is applied.
            tempFile.delete();
            tempFile_cut.delete();
        }
    }

    /**
     * Handles requests whose result is a boolean: a head-URL update shows a confirmation toast,
     * and a sex change saves igetsex locally once more.
     */
    @Override
    protected void onSuccess(int optionCode, boolean resultData) {
        super.onSuccess(optionCode, resultData);
        if (optionCode == UPDATEUSERHEADIMGURL) {
            showToast("头像修改完成");
        } else if (optionCode == MODIFYMALE) {
            saveSexToLocalDB();
        }
    }

    /**
     * Writes igetsex into the local current-user row with createOrUpdate. A missing row or a
     * SQLException leaves the database as it was.
     */
    private void saveSexToLocalDB() {
        QueryBuilder<User, Integer> queryBuilder = this.userDao.queryBuilder();
        try {
            queryBuilder.where().eq("isLastlogin", 1);
            User user = queryBuilder.queryForFirst();
            if (user != null) {
                user.setSex(igetsex);
                this.userDao.createOrUpdate(user);
            }
        } catch (SQLException e) {
        }
    }

    /**
     * One switch routes every registered row tap. Rows that need data back use
     * startActivityForResult with the codes handled in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.changename:
                intent = new Intent(this, ChangeNameActivity.class);
                startActivityForResult(intent, 2000);
                break;
            case R.id.changeremark:
                intent = new Intent(this, ChangeRemarkActivity.class);
                startActivityForResult(intent, 2001);
                break;
            case R.id.changeschool:
                intent = new Intent(this, ChangeSchoolActivity.class);
                startActivityForResult(intent, 2002);
                break;
            case R.id.ll_date:
                Calendar c = Calendar.getInstance(Locale.CHINA);
                Date mydate = new Date();
                c.setTime(mydate);
                // DatePickerDialog takes a 0-based month, so the 1-based monthOfYear is reduced by
                // one. The Calendar set from today just above does not affect the picker.
                DatePickerDialog dp = new DatePickerDialog(UserInfoChangeActivity.this, this, year, monthOfYear - 1, dayOfMonth);
                dp.show();
                break;
            case R.id.person_photo_ziliao:
                intent = new Intent(this, PersonDynamicStateActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_work:
                intent = new Intent(this, UserInfoWorkActivity.class);
                startActivityForResult(intent, SET_WORKS);
                break;
            case R.id.ll_hometown:
                intent = new Intent(this, UserInfoHomeTownActivity.class);
                intent.putExtra("isSearch", "isSearch");
                intent.putExtra("upDateInfo", "upDataInfo");
                startActivityForResult(intent, SET_HOMWTOWNS);
                break;
            case R.id.ll_lovetype:
                initWindow();
                showWindow();
                break;
            case R.id.rl_my_head:
                intent = new Intent(this, UserHeadPhotoActivity.class);
                // Profile fields are passed as null while the server profile has not arrived yet.
                intent.putExtra("userId", mUser == null ? null : mUser.getId());
                intent.putExtra("nickName", mUser == null ? null : mUser.getNickName());
                intent.putExtra("headUrl", mUser == null ? null : mUser.getHeadImgUrl());
                startActivity(intent);
                break;
            case R.id.ll_photo_wall:
                intent = new Intent(this, PhotoWallActivity.class);
                // The photo wall gets an empty id instead of null when the profile is still
                // missing, and "isMySelf" marks it as the user's own wall.
                intent.putExtra("findUserId", mUser == null ? "" : mUser.getId());
                intent.putExtra("isMySelf", "isMySelf");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Signs are listed by the month in which each one ends, and the edge table gives each month's
     * first day of the next sign. A date before the month's edge day belongs to the previous
     * index.
     */
    public static final String[] constellationArr = new String[]{"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "魔羯座"};
    // 分割日期，即每月始末日期数据
    public static final int[] constellationEdgeDay = new int[]{20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};

    // 根据日期获得星座
    public String getConstellation(Date birthday) {
        // A null birthday gives an empty string, so the birthday request then carries no sign.
        if (null == birthday) {
            return "";
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(birthday);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // For example, March 25 gives month 2 with edge 21, so index 2 is kept, while March 10 is
        // below 21 and moves to index 1.
        if (day < constellationEdgeDay[month]) {
            month = month - 1;
        }
        // Only January dates before day 20 reach -1 here; they fall through to the last entry,
        // index 11.
        if (month >= 0) {
            return constellationArr[month];
        }
        // default to return 魔羯
        return constellationArr[11];
    }

    /**
     * Stores the chosen date with a 1-based month, shows it as yyyy-MM-dd and sends it to the
     * server with the derived sign. Calendar.set receives the picker's 0-based month unchanged.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        UserInfoChangeActivity.year = year;
        UserInfoChangeActivity.monthOfYear = monthOfYear + 1;
        UserInfoChangeActivity.dayOfMonth = dayOfMonth;
        TextView time = (TextView) findViewById(R.id.date);
        Calendar dt1 = Calendar.getInstance();
        dt1.set(year, monthOfYear, dayOfMonth);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        String dt = f.format(dt1.getTime());
        time.setText(dt);
        request(RequestObjectFactory.UserBirthday(dt, getConstellation(dt1.getTime())));
    }

    /**
     * * 设置添加屏幕的背景透明度 * * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Dims or restores the whole activity window by setting its alpha: 0.5 while the popup is
        // open, 1 when it closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Builds the relationship-status popup only once while popupWindow is null. Each of its five
     * rows shows a label and sends the matching code "1" to "5" with UserLove before closing.
     */
    @SuppressLint("InflateParams")
    private void initWindow() {
        // dismissWindow sets popupWindow back to null, so the popup is inflated again the next
        // time it opens.
        if (popupWindow == null) {
            LayoutInflater layoutInflater = getLayoutInflater();
            View menuView = layoutInflater.inflate(R.layout.main_popup_foruserinfo, null);
            LinearLayout pop_oneitem = (LinearLayout) menuView.findViewById(R.id.layout);
            View layout = getLayoutInflater().inflate(R.layout.main_popup_item_foruserinfo, null);
            ((TextView) layout.findViewById(R.id.text)).setText(getString(R.string.Secrecy_0295));
            pop_oneitem.addView(layout);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lovetype.setText(getString(R.string.Secrecy_0295));
                    request(RequestObjectFactory.UserLove("1"));
                    dismissWindow();
                }
            });

            View layout_2 = getLayoutInflater().inflate(R.layout.main_popup_item_foruserinfo, null);
            ((TextView) layout_2.findViewById(R.id.text)).setText(getString(R.string.Single_0296));
            pop_oneitem.addView(layout_2);
            layout_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    request(RequestObjectFactory.UserLove("2"));
                    lovetype.setText(getString(R.string.Single_0296));
                    dismissWindow();
                }
            });

            View layout_3 = getLayoutInflater().inflate(R.layout.main_popup_item_foruserinfo, null);
            ((TextView) layout_3.findViewById(R.id.text)).setText(getString(R.string.InLove_0297));
            pop_oneitem.addView(layout_3);
            layout_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lovetype.setText(getString(R.string.InLove_0297));
                    request(RequestObjectFactory.UserLove("3"));
                    dismissWindow();
                }
            });

            View layout_4 = getLayoutInflater().inflate(R.layout.main_popup_item_foruserinfo, null);
            ((TextView) layout_4.findViewById(R.id.text)).setText(getString(R.string.Married_0298));
            pop_oneitem.addView(layout_4);
            layout_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lovetype.setText(getString(R.string.Married_0298));
                    request(RequestObjectFactory.UserLove("4"));
                    dismissWindow();
                }
            });

            View layout_5 = getLayoutInflater().inflate(R.layout.main_popup_item_foruserinfo, null);
            ((TextView) layout_5.findViewById(R.id.text)).setText(getString(R.string.Homosexuality_0299));
            // The divider of the last row is hidden so the list has no trailing line.
            View lastline = layout_5.findViewById(R.id.line);
            lastline.setVisibility(View.GONE);
            pop_oneitem.addView(layout_5);
            layout_5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lovetype.setText(getString(R.string.Homosexuality_0299));
                    request(RequestObjectFactory.UserLove("5"));
                    dismissWindow();
                }
            });

            // The popup is five eighths of the screen width, for example 675 px on a 1080 px
            // screen, and as tall as its rows.
            popupWindow = new PopupWindow(menuView, 5 * DeviceUtils.getScreenWidth(UserInfoChangeActivity.this) / 8, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable is set together with outside-touchable and focusable so that a
            // tap outside or the back key closes the popup, which triggers the dismiss listener.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
        }

    }

    /**
     * Shows the popup centred over the home view and dims the window; the dismiss listener
     * attached here restores full opacity on any close.
     */
    private void showWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            popupWindow.showAtLocation((View) findViewById(R.id.home), Gravity.CENTER, 0, 0);
        }
        // Dimming is applied after the popup is shown; both closing paths set it back to 1.
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * Closes and forgets the popup after a row is picked, and restores window opacity even if the
     * popup was already closed.
     */
    private void dismissWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        backgroundAlpha(1f);
    }

    /**
     * Restores full window opacity whenever the popup closes, including by an outside tap that
     * skips dismissWindow.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Created during activity construction on the main thread, so uploads that finish on an OSS
     * worker thread reach the UI thread through this handler before views and the loading view are
     * used.
     */
    Handler picHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // msg.obj is the public OSS URL built in the upload success callback.
            String headUrl = (String) msg.obj;// 存放服务器返回的头像图片地址
            Log.e("更换头像：", "头像url:" + headUrl);
            String _id = mUser == null ? null : mUser.getId();
            String name = mUser == null ? null : mUser.getNickName();
            // The chat library's cached user info is refreshed only when the URL and the profile
            // id and nickname are all known.
            if (headUrl != null && _id != null && name != null) {
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(_id, name, Uri.parse(headUrl)));
            }
            // The update request is sent only when a stored token exists; without one, or on a
            // SQLException, nothing is sent and no loading view is shown.
            RequestObject ro = RequestObjectFactory.updateUserHeadImgUrl(headUrl);
            QueryBuilder<Token, Integer> qb = tokenDao.queryBuilder();
            try {
                Token token = qb.queryForFirst();
                if (token != null) {
                    ro.requestParams.put("access_token", token.getToken());
                    showLoading();
                    AsyncHttpClient client = new AsyncHttpClient();
                    RequestParams requestParams = ro.requestParams;
                    long timestamp = System.currentTimeMillis();
                    String params = requestParams.toString();
                    // Appends the timestamp to the encoded query, for example "a=1&access_token=t"
                    // becomes "a=1&access_token=t&timestamp=123", or just "timestamp=123" when
                    // there are no parameters. The pieces split on "&" are signed.
                    params = "".equals(params) ? "timestamp=" + timestamp : params + "&timestamp=" + timestamp;
                    String signature = SystemUtil.buideSignature(timestamp, params.split("&"));
                    // Each upload gets a new client with a 30-second timeout and headers carrying
                    // the same timestamp and signature as the signed parameters.
                    client.setTimeout(30000);
                    client.addHeader("timestamp", String.valueOf(timestamp));
                    client.addHeader("signature", signature);
                    client.addHeader("User-Agent", sPropertyAgent);
                    client.addHeader("Device-Type", sSystemModel);
                    client.addHeader("App-Version", sAppVersionName);
                    // The response goes to a JsonResponseHandler that remembers headUrl so it can
                    // save that URL once the server accepts it.
                    client.get(ro.url, requestParams, new JsonResponseHandler(headUrl));
                }
            } catch (SQLException e) {
            }
            // Returning false lets Handler's own handleMessage run too; it does nothing here
            // because it is not overridden.
            return false;
        }
    });
}
