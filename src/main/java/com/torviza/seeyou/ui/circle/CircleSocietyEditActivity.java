/*
 * Activity for composing a circle post: a required title, a rich-text body with images, and a
 * choice of whether to attach the stored address. On creation it loads the last-logged-in user and
 * the first stored location from the local database, builds the editor, and creates an OSS client.
 * Images arrive either from the picker, through Bimp's shared lists and loading() on restart, or
 * from the camera through photo() and onActivityResult(). Each local image path becomes a key in
 * postMap. Sending either posts plain text at once, or uploads every image, swaps local paths for
 * remote URLs once the last upload completes, and then calls sendPost(), whose server replies come
 * back through the onSuccess and onFailure overrides.
 */
package com.torviza.seeyou.ui.circle;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.been.Token;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.been.circle.NewPost;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestDate;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.nearbyfriends.Bimp;
import com.torviza.seeyou.ui.nearbyfriends.PicActivity;
import com.torviza.seeyou.utils.FileUtils;
import com.torviza.seeyou.utils.SystemUtil;
import com.torviza.seeyou.view.WaterMarkImageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.richeditor.RichEditor;
import com.torviza.seeyou.utils.StringUtils;

/**
 * 圈子发布帖子.
 */
public class CircleSocietyEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Counts finished uploads in the current send. It is reset to 0 in sendthemail(), incremented
     * under the postMap lock in each upload success callback, and compared with postMap.size() to
     * detect the last upload.
     */
    int ctrl_send = 0;
    /**
     * Request code for the picker activity; onActivityResult() ignores it, because picked images
     * are inserted by loading() when the activity restarts.
     */
    private static final int TAKE_PICTURE_SELECT = 1;
    /**
     * Request code for the camera intent started in photo(); it is the only case
     * onActivityResult() handles.
     */
    private static final int TAKE_PICTURE = 0;

    /**
     * Replaced for each image in the send loop; the upload callbacks read their own request
     * argument rather than this field.
     */
    private PutObjectRequest mPut;
    /**
     * Only its addr field is used: the address to send, or null when the user unchecks the
     * location option.
     */
    private NewPost newPost;
    private OSS oss;
    private Dao<Location, Integer> locationDao;
    private Dao<Token, Integer> tokenDao;
    private Dao<User, Integer> userDao;
    private static String sSystemModel;
    private static String sAppVersionName;
    private static String sPropertyAgent;
    private PopupWindow popupWindow;
    private double mMyLat;
    private double mMyLon;
    private String mAvatarUrl;
    private String mNickName;
    private String mGender;
    private String mPhone;
    /**
     * Set to the remote URL of the first uploaded image; it stays null for text-only posts and is
     * passed to addPost as is.
     */
    String photoUrl = null;
    /**
     * Address of the stored location, read in initSqlData(); it must be set before initView()
     * copies it into newPost.addr.
     */
    String addr = null;
    /**
     * Post type sent with addPost; the send button sets it to "1" again before each send.
     */
    private String sendid = "1";


    private ImageView iv_check_true;
    private ImageView iv_check_false;
    private String mGambitId;
    private RichEditor mEditor;
    /**
     * URL-encoded post body that sendPost() submits.
     */
    private String sendstring;
    private EditText circlesubject;
    private Spinner spinner;

    /**
     * key:本地图片路径，value：服务器端图地址
     */
    LinkedHashMap<String, String> postMap = new LinkedHashMap<String, String>();
    /**
     * Camera output file chosen in photo() and read back in onActivityResult(), because the camera
     * writes to EXTRA_OUTPUT and does not return the path.
     */
    private String path = "";

    /**
     * initSqlData() must run before initView(), because initView() copies addr into newPost.addr;
     * the editor must exist before any image is inserted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initSqlData();
        addBackAndSendTitleView(getString(R.string.Posting_0006),this);
        addContentView(R.layout.circle_my_edit2);
        mGambitId = getIntent().getStringExtra("gambitId");

        initView();
        //OSS
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID",
                "YOUR_ACCESS_KEY_SECRET");
        // Uploads go to bucket "cnl" on this regional endpoint, and the success callback builds
        // the public URL from the matching bucket host.
        oss = new OSSClient(getApplicationContext(), "http://oss-cn-zhangjiakou.aliyuncs.com/", credentialProvider);

        // Starts each screen with no tracked images, so sendthemail() takes the text-only path
        // unless images are added.
        postMap.clear();
    }

    /**
     * Fills the user fields from the row flagged as last login and the coordinates from the first
     * Location row. On SQLException the fields keep their defaults (null strings, 0.0
     * coordinates).
     */
    private void initSqlData() {
        try {
            sSystemModel = SystemUtil.getSystemModel();
            sAppVersionName = SystemUtil.getAppVersionName(this);
            sPropertyAgent = SystemUtil.getPropertyAgent();
            locationDao = DBDaoUtils.getHelper(this).getLocationDao();
            tokenDao = DBDaoUtils.getHelper(this).getTokenDao();
            userDao = DBDaoUtils.getHelper(this).getUserDao();
            QueryBuilder<Location, Integer> builder = locationDao.queryBuilder();
            QueryBuilder<User, Integer> builder1 = userDao.queryBuilder();
            // Selects the user whose isLastlogin column equals 1; if no row matches, the avatar,
            // name, gender and phone fields stay null.
            builder1.where().eq("isLastlogin", 1);
            User user = builder1.queryForFirst();
            if (user != null) {
                mAvatarUrl = user.getHeadImgUrl();
                mNickName = user.getName();
                mGender = String.valueOf(user.getSex());
                mPhone = user.getPhone();
            }
            Location location = builder.queryForFirst();
            // Seeds a default location when the table is empty, so the query repeated below
            // returns a row and location.getAddress() has an object to read.
            if (location == null) {
                Location loc = new Location();
                loc.setLon(116.404);
                loc.setLat(39.915);
                loc.setAddress("北京天安门");
                locationDao.createOrUpdate(loc);
            }
            // Re-runs the same query so that location refers to the stored row, whether it was
            // found or just seeded.
            location = builder.queryForFirst();
            addr = location.getAddress();

            mMyLat = location.getLat();
            mMyLon = location.getLon();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // 调用post请求
    private void sendPost() {
        // sendPost() is also reached from the upload success callback, so the title is read and
        // the request is built on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String subject = circlesubject.getText().toString();
                // Coordinates become strings by concatenation (for example 39.915 becomes
                // "39.915"); newPost.addr is null when the location option is unchecked.
                requestPostNet(RequestObjectFactory.addPost(mGambitId, subject, sendid, photoUrl, sendstring,
                        mMyLat + "", mMyLon + "", newPost.addr,
                        mGender, mAvatarUrl, mNickName, mPhone));
            }
        });

    }

    private void initView() {
        mEditor = (RichEditor) findViewById(R.id.editor);
        spinner = (Spinner) findViewById(R.id.spinner);
        circlesubject = (EditText) findViewById(R.id.circlesubject);
        iv_check_false = (ImageView) findViewById(R.id.iv_check_false);
        iv_check_true = (ImageView) findViewById(R.id.iv_check_true);
        newPost = new NewPost();
        newPost.addr = addr;
        // The two check images act as one toggle: the "true" image restores the stored address,
        // and the "false" image clears it so no address is sent.
        iv_check_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_check_true.setImageResource(R.drawable.check_true);
                iv_check_false.setImageResource(R.drawable.check_false);
                newPost.addr = addr;
            }
        });
        iv_check_false.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_check_true.setImageResource(R.drawable.check_false);
                iv_check_false.setImageResource(R.drawable.check_true);
                newPost.addr = null;
            }
        });

        // 设置canFocus="true"
        mEditor.setFocusable(true);
        mEditor.setFocusableInTouchMode(true);
        //设置高度
        mEditor.setEditorHeight(200);
        mEditor.setEditorFontSize(16);
        mEditor.setEditorFontColor(Color.BLACK);
        mEditor.setPadding(10, 10, 10, 10);
        mEditor.setPlaceholder("在此涂鸦...");
        mEditor.getSettings().setDomStorageEnabled(true);
        mEditor.getSettings().setSupportMultipleWindows(true);
        mEditor.getSettings().setSupportZoom(true);
        mEditor.setVerticalScrollBarEnabled(false);
        mEditor.setHorizontalScrollBarEnabled(false);
        // Ensures the folder exists where photo() asks the camera to write its file.
        String fileName = Environment.getExternalStorageDirectory().getPath() + "/ECDtx/phone_temp/";
        File file = new File(fileName);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    protected void onRestart() {
        // The picker returns by restarting this activity, so newly chosen images in Bimp.drr are
        // inserted before the rest of the restart runs.
        loading();
        super.onRestart();
    }

    @Override
    public void onClick(View view) {
        // Click ids map to: the image button opens the picker, the send button starts sending, and
        // the text area focuses the editor.
        switch (view.getId()) {
            case R.id.image:
                mEditor.requestFocusFromTouch();
                showDialog();
                break;
            case R.id.send_text:
                sendid = "1";
                sendthemail();
                break;
            case R.id.text:
                mEditor.requestFocusFromTouch();
                break;
        }
    }


    private void showDialog() {
        // Resets Bimp's shared state so that loading() starts at index 0 and sees only images
        // chosen in this picker session.
        Bimp.max = 0;
        Bimp.act_bool = false;
        Bimp.bmp.clear();
        Bimp.drr.clear();
        Intent intent1 = new Intent(this, PicActivity.class);
        startActivityForResult(intent1, TAKE_PICTURE_SELECT);
    }

    /**
     * 拍照
     */
    public void photo() {
        // Builds a timestamped .jpg file name in the camera folder and asks the camera to save its
        // full-size photo there.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = new File(Environment.getExternalStorageDirectory() + "/ECDtx/phone_temp/");
        File file = new File(dir, String.valueOf(System
                .currentTimeMillis()) + ".jpg");
        path = file.getPath();

        // 为拍摄的图片指定一个存储的路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        this.startActivityForResult(intent, TAKE_PICTURE);

    }


    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:

                // At most 9 images are accepted, and path was set in photo() before the camera
                // was launched.
                if (Bimp.drr.size() < 9 && resultCode == RESULT_OK) {
                    // The photo is recorded in Bimp.drr and in postMap with no remote URL yet; the
                    // local path is inserted into the HTML, to be replaced after upload.
                    Bimp.drr.add(path);
                    postMap.put(path, null);
                    mEditor.insertImage(path, "图片未加载成功");
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onSuccess(int requestId, boolean result) {
        // ADDPOST confirms the post and closes the screen; 509 also hides the loading indicator
        // before closing.
        switch (requestId) {
            case ADDPOST://评论
                Toast.makeText(this, "发帖成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case 509://发布
                hideLoading();
                showToast("发布成功");
                finish();
                break;
        }
    }

    @Override
    protected void onFailure(RequestDate requestDate) {
        // The base handling runs first; the server message is then shown to the user.
        super.onFailure(requestDate);
        showToast(requestDate.msg);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onSuccess(int requestId, Object result) {


        switch (requestId) {
            case 553:
                // Result 553 arrives URL-encoded; it is decoded with URLDecoder's single-argument
                // form, which uses the platform default charset, before insertion as HTML.
                String html = URLDecoder.decode((String) result);
                // 将获取的网页加入编辑器
                mEditor.requestFocusFromTouch();
                mEditor.insertHtml(html);
                break;
        }
    }

    /**
     * Processes Bimp.drr from index Bimp.max to its end. Each path is scaled by
     * Bimp.revitionImageSize, then saved by FileUtils.saveBitmap under the file's base name, then
     * added to postMap and inserted into the editor. Bimp.max advances on success, on a null save
     * result and on IOException, so the loop always moves forward.
     */
    public void loading() {
        while (Bimp.max != Bimp.drr.size()) {
            try {
                String path = Bimp.drr.get(Bimp.max);
                System.out.println(path);
                Bitmap bm = Bimp.revitionImageSize(path);
                Bimp.bmp.add(bm);
                // Takes the name between the last "/" and the last "."; for example,
                // ".../IMG_01.jpg" gives "IMG_01".
                String str = path
                        .substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
                if (str != null) {
                    String s = FileUtils.saveBitmap(bm, "" + str);
                    // A null save result means no file to upload, so the image is skipped without
                    // entering postMap or the editor.
                    if (s == null) {
                        Bimp.max++;
                        continue;
                    }
                    postMap.put(s, null);
                    Log.e("图片集合是", "图片集合是：" + postMap + "\nsize:" + postMap.size() + "\n图片路径是：" + s);
                    Bimp.max++;
                    File file = new File(s);
                    mEditor.insertImage(file.getAbsolutePath().toString(), "dachshund");
                }
            } catch (IOException e) {
                e.printStackTrace();
                Bimp.max++;
            }
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the editor's WebView history, and only leaves the screen when
        // there is none.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mEditor.canGoBack()) {
            mEditor.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        super.onPause();
        // RichEditor is a WebView, so it must be paused and resumed along with the activity.
        mEditor.onPause();
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();
        mEditor.onResume();
    }

    @Override
    public void finish() {
        // Clears the editor page before the activity closes.
        mEditor.loadData("", "text/html; charset=UTF-8", null);
        super.finish();
    }

    /**
     * Click handler that opens the image picker, the same way as the image button.
     */
    public void onpic(View view) {
        mEditor.requestFocusFromTouch();
        showDialog();
    }

    /**
     * 去除html标签
     * 采用正则表达式
     */
    public static String delHTMLTag(String htmlStr) {
        // Null or empty input returns null; callers treat that as an empty body.
        if (htmlStr == null || "".equals(htmlStr)) {
            return null;
        }
        String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; // 定义script的正则表达式
        String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; // 定义style的正则表达式
        // Removes every tag except those whose name starts with "br". For example,
        // "<p>Hi<br>there</p>" becomes "Hi<br>there".
        String regEx_html = "</?(?!/?br)[^>]*>"; // 定义HTML标签的正则表达式
        // Script and style blocks are removed with their contents first, so their text does not
        // survive the generic tag pass.
        Pattern p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
        Matcher m_script = p_script.matcher(htmlStr);
        htmlStr = m_script.replaceAll(""); // 过滤script标签
        Pattern p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
        Matcher m_style = p_style.matcher(htmlStr);
        htmlStr = m_style.replaceAll(""); // 过滤style标签
        Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
        Matcher m_html = p_html.matcher(htmlStr);
        htmlStr = m_html.replaceAll(""); // 过滤html标签
        return htmlStr.trim(); // 返回文本字符串
    }

    /*获取图片*/
    public byte[] getWaterMark(String pathImg) {
        // Returns the decoded image with a watermark at the bottom right, offset by 5 and 5, as
        // full-quality JPEG bytes. It returns null for an empty path or when watermarking yields
        // no bitmap, and exceptions are only logged.
        byte[] data = null;
        Log.e("二进制流形式：", "二进制流形式路径：" + pathImg);
        if (pathImg == null || "".equals(pathImg)) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 1 decodes the image at full resolution.
            options.inSampleSize = 1;
            Bitmap bmp = BitmapFactory.decodeFile(pathImg, options);
            bmp = WaterMarkImageUtil.createWaterMaskRightBottom(this, bmp, BitmapFactory.decodeResource(getResources(), R.drawable.icon_water_mark), 5, 5);
            if (bmp != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                data = baos.toByteArray();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }


    private void sendthemail() {
        // The title must contain something other than whitespace; otherwise the user is prompted
        // and nothing is sent.
        if (StringUtils.isEmpty(circlesubject.getText().toString()) || TextUtils.isEmpty(circlesubject.getText().toString().trim())) {
            showToast("请输入标题");
        } else {
            showLoading();
            // Resets the upload counter so that the completion check counts only this send.
            ctrl_send = 0;
            Log.e("99899", "send:" + postMap.size());
            Iterator<Map.Entry<String, String>> iter = postMap.entrySet().iterator();

            // 帖子中无图片，纯文本格式
            if (postMap.size() == 0) {
                // The body is checked with tags stripped, so markup with no visible text counts as
                // empty.
                String html = delHTMLTag(mEditor.getHtml());
                if (html != null) {
                    // "&nbsp;" is removed so a body made only of non-breaking spaces counts as
                    // empty.
                    if ((html.replace("&nbsp;", "").trim()).length() == 0) {
                        hideLoading();
                        Toast.makeText(this, "请输入帖子内容", Toast.LENGTH_SHORT).show();
                    } else {
                        // The text-only body is sent as the stripped, URL-encoded text.
                        sendstring = URLEncoder.encode(html);
                        sendPost();
                    }
                } else {
                    hideLoading();
                    Toast.makeText(this, "请输入帖子内容", Toast.LENGTH_SHORT).show();

                }
            } else {
                // Appended to the timestamp, so images queued in the same millisecond still get
                // different object keys.
                int keyIndex = 0;
                while (iter.hasNext()) {
                    Map.Entry entry = iter.next();
                    final String mapKey = (String) entry.getKey();
                    Log.e("发帖图片", "图片地址：" + mapKey);
                    // 创建上传请求。
                    ObjectMetadata metadata = new ObjectMetadata();
                    metadata.setContentType("image/jpeg");
                    long currentTimeMillis = System.currentTimeMillis();
                    // Gives a 17-digit timestamp; with the per-send index appended, each image gets
                    // its own object key under upload/app/.
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                    Date date = new Date(currentTimeMillis);
                    String timeStamp = format.format(date);
                    // The object key has the form upload/app/, then the 17-digit timestamp, then
                    // "_" and the index, then ".jpg"; the local file named by the map key is the
                    // upload source.
                    mPut = new PutObjectRequest("cnl", "upload/app/" + timeStamp + "_" + keyIndex++ + ".jpg", (String) entry.getKey());
                    mPut.setMetadata(metadata);
                    mPut.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                        @Override
                        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                            Log.e("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                        }
                    });
                    // Uploads run concurrently, and each one reports to its own callback instance
                    // that holds its map key.
                    oss.asyncPutObject(mPut, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            Log.e("PutObject", "UploadSuccess" + result);
                            Log.e("PutObject", "UploadSuccess1" + request.getUploadFilePath());
                            Log.e("PutObject", "UploadSuccess2" + "http://cnl.oss-cn-zhangjiakou.aliyuncs.com/" + request.getObjectKey());
                            // 图片加水印
                            boolean allDone;
                            synchronized (postMap) {
                                // Stores the public URL plus an image-processing query string for
                                // this local path; the lock keeps the put and the counter update
                                // together.
                                postMap.put(mapKey, "http://cnl.oss-cn-zhangjiakou.aliyuncs.com/" + request.getObjectKey() + "?x-oss-process=image/resize,p_100/auto-orient,1/quality,q_90/format,jpg/watermark,image_d2F0ZXJtYXJrMS4wLnBuZz94LW9zcy1wcm9jZXNzPWltYWdlL3Jlc2l6ZSxQXzEw,t_90,g_se,x_20,y_20");
                                ctrl_send++;
                                // Only the callback whose increment reaches the number of map
                                // entries sees true and builds the post.
                                allDone = ctrl_send != 0 && ctrl_send == postMap.size();
                            }
                            boolean b = false;
                            // 所有图片上传完成后发帖
                            if (allDone) {
                                // Span tags are stripped, then the whole HTML is URL-encoded.
                                // Because each local path is also encoded before matching,
                                // "/a/b.jpg" is found as "%2Fa%2Fb.jpg" and replaced by the
                                // encoded remote URL.
                                sendstring = mEditor.getHtml();
                                Log.e("PutObject", "UploadSuccess3" + sendstring);
                                sendstring = sendstring.replaceAll("<span [^>]*>", "");
                                sendstring = sendstring.replaceAll("</span>", "");
                                sendstring = URLEncoder.encode(sendstring);
                                for (Map.Entry<String, String> ent : postMap.entrySet()) {
                                    sendstring = sendstring.replace(URLEncoder.encode(ent.getKey()),
                                            URLEncoder.encode(ent.getValue()));
                                    // LinkedHashMap iterates in insertion order, so photoUrl takes
                                    // the remote URL of the first image added.
                                    if (b == false) {
                                        photoUrl = ent.getValue();
                                        b = true;
                                    }
                                    System.out.println("key= " + ent.getKey() + " and value= "
                                            + ent.getValue());
                                    Log.e("888888", "value图片路径：" + ent.getValue());
                                }
                                // Submits the post once every local image path in the body has
                                // been replaced.
                                sendPost();

                            }
                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                            // 请求异常
                            Log.e("PutObject", "clientExcepion" + clientExcepion + ",," + "serviceException" + serviceException);
                            // On failure the counter does not advance, so the completion check
                            // never passes for this send and no post is submitted.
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
                            // The indicator and the toast are UI updates, so they are posted to
                            // the UI thread from the upload callback.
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
            }
        }
    }
}
