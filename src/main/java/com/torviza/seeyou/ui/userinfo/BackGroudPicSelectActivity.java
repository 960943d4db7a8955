/*
 * Lets the user set a background image either by tapping one from a server-supplied list or by
 * taking or picking a new photo. onCreate requests the list and builds an object-storage client,
 * and the list reply builds the adapter. A new photo goes from the camera or gallery to the system
 * crop activity; onActivityResult then rotates it, re-encodes it as a JPEG file and uploads it.
 * The upload callback posts the image URL to picHandler, which sends the same update request a
 * list tap sends; when tag 103 succeeds, that URL goes back in extra "STR" with result code 1.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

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
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.BackgroudPicList;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.PictureUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/*
 * 背景图片选择
 */
public class BackGroudPicSelectActivity extends BaseActivity implements View.OnClickListener {
    /* 用来标识请求照相功能的activity */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    /* 用来标识请求gallery的activity */
    private static final int PHOTO_REQUEST_GALLERY = 2;
    /* 用来标识请求裁剪图片后的activity */
    private static final int PHOTO_REQUEST_CUT = 3;
    /* 拍照的照片存储位置 */
    private File tempFile = new File(Environment.getExternalStorageDirectory() + "/ECDtx/head", getPhotoFileName());
    /**
     * Local path of the file to upload: first a file URI of the crop output, then the plain path
     * of the re-encoded JPEG, which is what the upload request reads.
     */
    public String head_url;
    /**
     * Where the crop activity writes its result; set in startPhotoZoom and read when
     * PHOTO_REQUEST_CUT returns.
     */
    private Uri outUri;

    /**
     * Target of the rotated, re-encoded JPEG; the dialog rebuilds it with a fresh timestamp next
     * to tempFile on each choice.
     */
    private File tempFile_cut = new File(Environment.getExternalStorageDirectory() + "/ECDtx/head", "/cut" + getPhotoFileName());
    /**
     * Storage client built in onCreate and used only for the crop upload.
     */
    private OSS oss;

    protected ListView listview;
    protected ArrayList<BackgroudPicList> list;
    protected MyPostAdapter myPostAdapter;
    /**
     * URL of the chosen background, set by a list tap or by picHandler and returned to the caller
     * once tag 103 succeeds.
     */
    private String temp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackAndRightBackGround(getString(R.string.SelectBackgroundPictures_0626), this);
        addContentView(R.layout.listview);
        // Default result of code 1 with no data, so a caller still gets code 1 if the user leaves
        // without choosing.
        setResult(1, null);
        initview();
        //获取上传的图片列表
        request(RequestObjectFactory.backgroudPicList());

        // 明文设置secret的方式建议只在测试时使用
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
        // The client gets a fixed endpoint and the credential provider above; nothing uses it
        // until a crop result arrives.
        oss = new OSSClient(getApplicationContext(), "http://oss-cn-zhangjiakou.aliyuncs.com/", credentialProvider);
    }

    private void initview() {
        listview = (ListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows exist only after a non-null BACKGROUDLIST reply has set list and the
                // adapter, so list is non-null here.
                temp=list.get(position).photoUrl;
                //上传用户背景图片，得到背景图片地址().
                request(RequestObjectFactory.updateUserbackgroudImg(temp));
            }
        });
    }

    @Override
    protected void onSuccess(int tag, Object result) {
        switch (tag) {
            case BACKGROUDLIST:
                // Unchecked cast of the reply; a null list leaves the ListView without an adapter.
                list = (ArrayList<BackgroudPicList>) result;
                if (list != null) {
                    myPostAdapter = new MyPostAdapter(list);
                    listview.setAdapter(myPostAdapter);
                    myPostAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected void onSuccess(int tag, boolean result) {
        switch (tag) {
            case 103:
                Intent intent = new Intent();
                intent.putExtra("STR", temp);
                setResult(1, intent);
                finish();
                break;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_btn_layout:
                showDialog();
                break;
        }
    }

    private void showDialog() {
        new AlertDialog.Builder(this)
                .setMessage("头像设置")
                .setPositiveButton(getString(R.string.Photograph_0235), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Each camera choice gets fresh timestamped names; the camera writes the
                        // photo to tempFile through EXTRA_OUTPUT.
                        tempFile = new File(Environment.getExternalStorageDirectory() + "/ECDtx/head", getPhotoFileName());
                        tempFile_cut = new File(Environment.getExternalStorageDirectory() + "/ECDtx/head", "cut" + getPhotoFileName());
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                    }
                })
                .setNegativeButton(getString(R.string.Album_0078), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The gallery path refreshes tempFile too, because startPhotoZoom sends
                        // the crop output there.
                        tempFile = new File(Environment.getExternalStorageDirectory() + "/ECDtx/head", getPhotoFileName());
                        tempFile_cut = new File(Environment.getExternalStorageDirectory() + "/ECDtx/head", "cut" + getPhotoFileName());
                        dialog.dismiss();
                        // 激活系统图库，选择一张图片
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_GALLERY
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                    }
                }).show();
    }

    /**
     * The name is the literal IMG, an underscore, an 8-digit date, an underscore, a 6-digit time
     * and .jpg, so two calls within the same second give the same name.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * 查询、替换调用系统裁剪功能
     */
    private void startPhotoZoom(Uri uri, int size) {
        // Asks the system crop activity for a 5:3 crop scaled to 720 by 430 and written to a file
        // rather than returned as data.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX,aspectY 是宽高的比例
        intent.putExtra("aspectX", 5);
        intent.putExtra("aspectY", 3);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 720);
        intent.putExtra("outputY", 430);
        intent.putExtra("return-data", false);
        // On the camera path this is the same file the photo was taken into, so the crop result
        // overwrites it.
        outUri = Uri.fromFile(tempFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 接收上传成功后的图片地址，并提交更新背景图片
     */
    Handler picHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The Handler was created with the activity and no Looper argument, so this runs on
            // the thread that built the activity, not on the upload callback's thread.
            temp = (String) msg.obj;
            //上传图片
            request(RequestObjectFactory.updateUserbackgroudImg(temp));
            Log.e("更换头像：","头像url:"+temp);
            // Returning false passes the message on to Handler.handleMessage as well, which this
            // Handler does not override.
            return false;
        }
    });

    /**
     * 保存裁剪之后的图片数据并上传
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:
                // The camera returns no URI, so the photo is read from tempFile, and only on
                // RESULT_OK.
                if (resultCode == RESULT_OK)
                    startPhotoZoom(Uri.fromFile(tempFile), 450);
                break;

            case PHOTO_REQUEST_GALLERY:
                // The gallery path checks only for data and crops the content URI the picker
                // returned.
                if (data != null)
                    startPhotoZoom(data.getData(), 450);
                break;

            case PHOTO_REQUEST_CUT:
                // A cancelled crop returns early, which also skips super.onActivityResult.
                if (resultCode != RESULT_OK) {
                    return;
                }
                head_url = "file://" + outUri.getPath();
                // The rotation is read from the crop file's URI string before the bitmap is
                // decoded from outUri.
                int degree = PictureUtil.readPictureDegree(head_url);
                Bitmap bitmap = PictureUtil.getBitmapFromUri(outUri, this);
                if (bitmap != null) {
                    try {
                        // createNewFile does nothing if the file exists; the FileOutputStream then
                        // truncates it.
                        tempFile_cut.createNewFile();
                        FileOutputStream fos = new FileOutputStream(tempFile_cut);
                        // The bitmap is rotated by the degree read above before it is written at
                        // JPEG quality 100.
                        bitmap = PictureUtil.rotateBitmap(bitmap, degree);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                        } finally {
                            fos.close();
                        }
                        head_url = "file://" + tempFile_cut.getPath();
                        head_url = head_url.replace("file://", "");
                    } catch (IOException e) {
                        e.printStackTrace();
                        showToast("发送失败");
                        break;
                    }

                    ObjectMetadata mate = new ObjectMetadata();
                    mate.setContentType("image/jpeg");
                    long time = System.currentTimeMillis();
                    // The object key is the upload time to the millisecond plus .jpg, in bucket
                    // cnl, so uploads a millisecond apart get different keys.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                    String str = "";
                    Date date = new Date(time);
                    str = sdf.format(date);
                    PutObjectRequest put = new PutObjectRequest("cnl", str + ".jpg", head_url);
                    put.setMetadata(mate);
                    // 可以在上传时设置异步回调
                    put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                        @Override
                        public void onProgress(PutObjectRequest request, long currentSize,
                                               long totalSize) {
                            Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                        }
                    });
                    oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            Log.e("PutObject", "UploadSuccess1" + request.getObjectKey() + "");
                            // The public URL is a fixed host plus the object key; sendToTarget
                            // hands it to picHandler, which starts the background update.
                            Message msg = Message.obtain(picHandler, 0, "http://cnl.oss-cn-zhangjiakou.aliyuncs.com/" + request.getObjectKey());
                            msg.sendToTarget();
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
                            // runOnUiThread puts hideLoading and the toast on the UI thread,
                            // whichever thread delivers this failure callback.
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
        }
        // Reached for every request code except a cancelled crop.
        super.onActivityResult(requestCode, resultCode, data);
    }

    class MyPostAdapter extends BaseAdapter {
        ArrayList<BackgroudPicList> mAdapterList;

        public MyPostAdapter(ArrayList<BackgroudPicList> data) {
           this.mAdapterList = data;
        }

        public void notifyDataSetChanged(ArrayList<BackgroudPicList> trips) {
            this.mAdapterList = null;
            this.mAdapterList = trips;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Assumes a non-null list; the only constructor call passes a checked one.
            return mAdapterList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(BackGroudPicSelectActivity.this).inflate(R.layout.backgroudpicselect, null);
                viewHolder = new ViewHolder();
                viewHolder.imageview = (ImageView) convertView.findViewById(R.id.htbk);
                ViewGroup.LayoutParams params = viewHolder.imageview.getLayoutParams();
                params.width = params.width;
                // Row image height is five eighths of the screen width, divided first, e.g. 1080 /
                // 8 = 135, times 5 gives 675 pixels.
                params.height = (PictureUtil.getScreenWidth(BackGroudPicSelectActivity.this) / 8)*5;
                viewHolder.imageview.setLayoutParams(params);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Log.e("多点点","图片高度："+mAdapterList.get(position).photoUrl);
            // The same drawable is passed for both fallback images.
            ImageUtils.displayImage(BackGroudPicSelectActivity.this, mAdapterList.get(position).photoUrl, viewHolder.imageview,R.drawable.beijing,R.drawable.beijing);

            return convertView;
        }

        class ViewHolder {
            ImageView imageview;
        }
    }
}
