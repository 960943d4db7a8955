/*
 * Runs a shop certification form where a merchant enters a name, address, phone, business scope
 * and a location picked from a place search, and attaches a license photo and a grid of shop
 * photos. On creation it loads the merchant's stored record, fills the form, and uses the record's
 * status to set the submit button and lock the form; the header edit button unlocks it again. The
 * license photo is kept as a local file in mImgFile and sent with the whole form on submit. Each
 * shop photo is decoded, compressed to JPEG and uploaded to object storage in the background. Its
 * URL then comes back through picHandler on the main thread, is reported to the server and is
 * appended to mImageLists, the list the grid adapter shows.
 */
package com.torviza.seeyou.ui.merchant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.merchant.MerchantShopImgAdapter;
import com.torviza.seeyou.been.merchant.MerchantAuthenticationBean;
import com.torviza.seeyou.event.BaiduMapLocationInfo;
import com.torviza.seeyou.http.RequestDate;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.netcar.SearchPoiActivity;
import com.torviza.seeyou.utils.FileUtils;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.view.GridViewForScrollView;
import com.torviza.seeyou.view.NoTouchRLView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MerchantAuthenticationActivity extends BaseActivity implements View.OnClickListener, MerchantShopImgAdapter.OnItemClickListener {

    private EditText mEtShopName;

    private EditText mEtShopAddress;

    private EditText mEtShopPhone;

    private ImageView mIvShopPhoto;

    private ImageView mIvShopPhotoDelete;

    private TextView mTvAddPhoto;

    private TextView mTvSelectCity;

    private TextView mTvShopRange;

    private Button mBtnSubmit;

    private GridViewForScrollView mGvImgViews;

    private NoTouchRLView mLayoutMain;

    /**
     * Coordinates of the shop, taken from the loaded record or from the picked place, and sent on
     * submit; stays null until one of those supplies both values.
     */
    private LatLng mLocation;

    private String mProvice;

    private String mCity;

    private String mArea;

    /**
     * Request codes for startActivityForResult: the license photo uses 1 for album and 2 for
     * camera, and shop photos use 3 for album and 4 for camera, so onActivityResult can tell the
     * source and the target apart.
     */
    private static final int BUSINESS_LICENSE_ALBUM = 1;

    private static final int BUSINESS_LICENSE_CAMER = 2;

    private static final int ENTITY_PHOTOS_ALBUM = 3;

    private static final int ENTITY_PHOTOS_CAMER = 4;

    private File mImgFile; //当前所选的营业执照照片

    /**
     * Request code for the place search screen, whose result sets the location, region fields and
     * address.
     */
    private static final int CHOICE_HOMEDOWN = 7;

    private EditText mEt_shop_range;

    /**
     * Camera output file, created just before the camera is launched and read back in
     * onActivityResult to build the captured image's URI.
     */
    private File tempFile;
    private Bitmap mPhotoIDJustBitmap;

    private static final int PHOTO_REQUEST_PHOTO_ID_JUST = 10;
    private static final int PHOTO_REQUEST_PHOTO_AUTHENTICATION = 11;
    /**
     * Id of the stored certification record, passed with the submit request; it stays empty until
     * a record is loaded, and while it is empty the status handling in onSuccess is skipped.
     */
    private String mHistoryId = "";

    /**
     * Client for the object storage upload in uploadOss, built once in onCreate.
     */
    private OSSClient oss;
    private List<String> mMerchantRanges;
    /**
     * Shop photo entries shown by the grid adapter; the adapter is built over this same list, so
     * each change must be followed by notifyDataSetChanged.
     */
    private List<MerchantAuthenticationBean.ImgListBean> mImageLists;
    private MerchantShopImgAdapter mAdapter;
    /**
     * City from the latest location event, handed to the place search screen to scope its results.
     */
    private String mSearchCity;
    /**
     * Header text button that switches the form into editing; it is shown only after a loaded
     * record reaches an approved or rejected status.
     */
    private TextView mEditTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header's right button puts the form into editing, re-enables submit with the
        // submission label and hides itself until the next status update.
        addBackAndRightSendView(getString(R.string.Shopcertification_0651), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //编辑状态
                setLayoutEdit(true);
                mBtnSubmit.setEnabled(true);
                mBtnSubmit.setText(getString(R.string.ApplicationSubmission_0344));
                mEditTv.setVisibility(View.GONE);

            }
        });
        mEditTv = (TextView) findViewById(R.id.send_text);
        mEditTv.setCompoundDrawables(null, null, null, null);
        mEditTv.setText(getString(R.string.Edit_0315));
        mEditTv.setVisibility(View.GONE);

        addContentView(R.layout.activity_merchant_authentication);
        // The adapter must exist before findView, because findView attaches it to the grid.
        mImageLists = new ArrayList<>();
        mAdapter = new MerchantShopImgAdapter(this, mImageLists);
        mAdapter.setOnItemClickListener(this);
        findView();

        // The storage client is built with plain key credentials held by the provider; uploadOss
        // needs it before the first shop photo is chosen.
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
        oss = new OSSClient(getApplicationContext(), "http://oss-cn-zhangjiakou.aliyuncs.com/", credentialProvider);
        // Registration is paired with the unregister in onDestroy, so location events reach
        // onMessageEvent only while the activity is alive.
        EventBus.getDefault().register(this);
        // Loads the merchant's stored record; the GET_MYMERCHANT_INFO branch of onSuccess copies
        // such a record into the form.
        request(RequestObjectFactory.getMyMerchantInfo());
    }

    private void findView() {
        mLayoutMain = (NoTouchRLView) findViewById(R.id.ntrl_layout);
        mEtShopName = (EditText) findViewById(R.id.et_shop_name);
        mEtShopAddress = (EditText) findViewById(R.id.et_shop_address);
        mEtShopPhone = (EditText) findViewById(R.id.et_shop_phone);
        mIvShopPhoto = (ImageView) findViewById(R.id.iv_shop_photo);
        mIvShopPhotoDelete = (ImageView) findViewById(R.id.iv_shop_photo_delete);
        mTvAddPhoto = (TextView) findViewById(R.id.tv_add_shop_photo);
        mTvSelectCity = (TextView) findViewById(R.id.tv_shop_city);
        mTvShopRange = (TextView) findViewById(R.id.tv_shop_range);
        mBtnSubmit = (Button) findViewById(R.id.btn_shop_authentication);
        mGvImgViews = (GridViewForScrollView) findViewById(R.id.gv_images);
        mEt_shop_range = (EditText) findViewById(R.id.et_shop_range);
        mGvImgViews.setAdapter(mAdapter);
        mEtShopName.clearFocus();

        mIvShopPhoto.setOnClickListener(this);
        mIvShopPhotoDelete.setOnClickListener(this);
        mTvAddPhoto.setOnClickListener(this);
        mTvSelectCity.setOnClickListener(this);
        mTvShopRange.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);

        mEtShopName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty shop name turns submit back on; this also fires when onSuccess
                // sets the name, which is why onSuccess disables the button only after setting the
                // text.
                if (mEtShopName.length() > 0) {
                    mBtnSubmit.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shop_photo_delete:
                //删除图片
                mImgFile = null;
                mIvShopPhoto.setVisibility(View.GONE);
                mIvShopPhoto.setImageResource(0);
                mTvAddPhoto.setVisibility(View.VISIBLE);
                mIvShopPhotoDelete.setVisibility(View.GONE);
                break;
            case R.id.tv_add_shop_photo:
                //上传图片
                showDialog(BUSINESS_LICENSE_CAMER, BUSINESS_LICENSE_ALBUM);
                break;
            case R.id.tv_shop_city:
                //定位
                Intent intent = new Intent(this, SearchPoiActivity.class);
                Bundle bundle1 = new Bundle();
                // Passes a fixed point type and the last known city to the place search; the
                // chosen place comes back under CHOICE_HOMEDOWN.
                bundle1.putInt("pointType", 200);
                bundle1.putString("city", mSearchCity);
                intent.putExtras(bundle1);
                startActivityForResult(intent, CHOICE_HOMEDOWN);
                break;
            case R.id.btn_shop_authentication:
                // Only the business scope is checked before submit; an empty or all-blank value
                // stops here with a toast.
                String shopRange = mEt_shop_range.getText().toString().trim();
                if (TextUtils.isEmpty(shopRange)) {
                    showToast("经营范围不能为空");
                    return;
                }
                try {
                    // Sends the whole form, with the record id and any license file, in one
                    // request; building it can throw FileNotFoundException, which is turned into
                    // an upload failure toast.
                    request(RequestObjectFactory.uploadMerchantImg(mHistoryId, mImgFile, mEtShopName.getText().toString().trim(), mProvice, mCity, mArea,
                            mEtShopAddress.getText().toString().trim(), shopRange, mEtShopPhone.getText().toString().trim(), mLocation));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    showToast(getString(R.string.UploadFailure_0579));
                }
                break;
        }
    }

    /**
     * Runs on the main thread and keeps only the city of the location; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaiduMapLocationInfo locationInfo) {
        if (locationInfo != null) {
            mSearchCity = locationInfo.getLocation().getCity();
        }
    }

    /**
     * Offers camera or album and starts the matching activity with the request code given, so one
     * dialog serves both the license photo and shop photos.
     */
    private void showDialog(final int photo, final int album) {
        new AlertDialog.Builder(this).setMessage(getString(R.string.UploadPhotos_0233))
                .setPositiveButton(getString(R.string.Photograph_0235), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // tempFile is set here before the camera starts, because onActivityResult
                        // reads it to locate the picture the camera writes.
                        tempFile = new File(Environment.getExternalStorageDirectory() + "/ECDtx/head",
                                getPhotoFileName());

                        Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                        startActivityForResult(cameraintent, photo);
                    }
                }).setNegativeButton(getString(R.string.Album_0078), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent photointent = new Intent(Intent.ACTION_PICK, null);
                photointent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(photointent, album);
            }
        }).show();
    }

    private void showHintDialog(String hintInfo) {
        new AlertDialog.Builder(this).setMessage(hintInfo)
                .setPositiveButton(getString(R.string.OK_0179), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Builds a name of IMG_, an 8-digit date, an underscore, a 6-digit time and .jpg, so two
     * captures in the same second get the same name.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    protected void onSuccess(int requestCode, boolean data) {
        super.onSuccess(requestCode, data);
        switch (requestCode) {
            case SAVE_MYMERCHANT_INFO:
                //成功
                if (data) {
                    mBtnSubmit.setText(getString(R.string.AuditInProgress_0193));
                    mBtnSubmit.setEnabled(true);
                    setLayoutEdit(false);
                }
                break;
        }
    }

    @Override
    protected void onSuccess(int what, Object value) {
        super.onSuccess(what, value);
        switch (what) {
            case GET_MYMERCHANT_INFO:
                //认证信息
                MerchantAuthenticationBean bean = (MerchantAuthenticationBean) value;
                // A null record leaves the form empty and editable.
                if (bean == null) {
                    return;
                }
                mHistoryId = bean.getId();
                mEtShopName.setText(bean.getName());
                mEtShopAddress.setText(bean.getAddress());
                mProvice = bean.getProvince();
                mCity = bean.getCity();
                mArea = bean.getArea();
                mEtShopPhone.setText(bean.getPhone());
                String lat = bean.getLat();
                String lon = bean.getLon();
                // Coordinates are parsed only when both strings are non-empty, so a half-filled
                // location leaves mLocation as it was.
                if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
                    mLocation = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
                }
                // The city label is cleared when the province is empty, otherwise it shows
                // province and city joined with no separator.
                mTvSelectCity.setText(TextUtils.isEmpty(bean.getProvince()) ? null : bean.getProvince() + bean.getCity());
                mTvShopRange.setText(bean.getBusinessScope());
                mEt_shop_range.setText(bean.getBusinessScope());
                if (!TextUtils.isEmpty(bean.getCertificateOfBusiness())) {
                    mIvShopPhotoDelete.setVisibility(View.VISIBLE);
                    mTvAddPhoto.setVisibility(View.GONE);
                    ImageUtils.displayImage(this, bean.getCertificateOfBusiness(), mIvShopPhoto, R.drawable.img_default, R.drawable.img_default);
                } else {
                    mIvShopPhotoDelete.setVisibility(View.GONE);
                    mTvAddPhoto.setVisibility(View.VISIBLE);
                }

                // Server photos are appended to the list the adapter already holds, so the grid
                // shows them after the next notifyDataSetChanged in setLayoutEdit.
                mImageLists.addAll(bean.getImgList());
                if (!TextUtils.isEmpty(mHistoryId)) {
                    // Submit is disabled only after the name text is set, since setting the name
                    // re-enables it through the text watcher.
                    mBtnSubmit.setEnabled(false);
                    // Status 0 (in audit) locks the form with no edit button, status 1 (approved)
                    // and status 2 (rejected, with the reason shown in a dialog) lock it and show
                    // the edit button, and any other value returns with submit disabled and the
                    // form left editable.
                    switch (bean.getStatus()) {
                        case 0:
                            mBtnSubmit.setText(getString(R.string.AuditInProgress_0193));
                            setLayoutEdit(false);
                            return;
                        case 1:
                            mBtnSubmit.setText(getString(R.string.AuditAndApproval_0196));
                            break;
                        case 2:
                            mBtnSubmit.setText(getString(R.string.AuditRejection_0195));
                            showHintDialog(bean.getRejectReason());
                            break;
                        default:
                            return;
                    }
                    mEditTv.setVisibility(View.VISIBLE);
                    setLayoutEdit(false);
                }
                break;
            case GET_BUSINESSS_COPE_LIST:
                //经营范围
                mMerchantRanges.addAll((List<String>) value);
                break;
        }
    }

    /**
     * Switches between editing and read-only by toggling the grid's add tile and the layout's
     * touch interception, then refreshes the grid.
     */
    private void setLayoutEdit(boolean isEdit) {
        if (isEdit) {
            mAdapter.setShowAdd(true);
            //可以编辑
            mLayoutMain.setInterceptTouch(true);
            // The license delete icon is touched only while a license image is shown, meaning the
            // add label is hidden.
            if (mTvAddPhoto.getVisibility() == View.GONE) {
                mIvShopPhotoDelete.setVisibility(View.VISIBLE);
            }
        } else {
            //只可看
            mAdapter.setShowAdd(false);
            mLayoutMain.setInterceptTouch(false);
            if (mTvAddPhoto.getVisibility() == View.GONE) {
                mIvShopPhotoDelete.setVisibility(View.GONE);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onFailure(RequestDate rd) {
        super.onFailure(rd);
        showToast(rd.msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri;

        switch (requestCode) {
            case BUSINESS_LICENSE_CAMER:
                // 营业执照 拍照
                if (resultCode != RESULT_OK) {
                    return;
                }
                // The camera result carries no data intent, so the URI is rebuilt from the path of
                // tempFile.
                uri = Uri.parse("file://" + tempFile.getAbsolutePath());
                // The file kept here is what a later submit sends; the preview is then drawn
                // through picHandler.
                mImgFile = FileUtils.uriToFile(uri, this);
                Message.obtain(picHandler, PHOTO_REQUEST_PHOTO_AUTHENTICATION, uri).sendToTarget();

                break;
            case ENTITY_PHOTOS_CAMER:
                // 店铺照片 拍照
                if (resultCode != RESULT_OK) {
                    return;
                }
                // A shop photo from the camera is decoded into the license preview view and then
                // uploaded.
                mPhotoIDJustBitmap = setAlbumData(Uri.parse("file://" + tempFile.getAbsolutePath()),
                        mIvShopPhoto);
                uploadOss(mPhotoIDJustBitmap, PHOTO_REQUEST_PHOTO_ID_JUST);
                break;
            case BUSINESS_LICENSE_ALBUM:
                // 营业执照 相册
                if (resultCode != RESULT_OK) {
                    return;
                }
                if (data != null) {
                    uri = data.getData();
                    mImgFile = FileUtils.uriToFile(uri, this);
                    Message.obtain(picHandler, PHOTO_REQUEST_PHOTO_AUTHENTICATION, uri).sendToTarget();
                }

                break;
            case ENTITY_PHOTOS_ALBUM:
                // 店铺照片 相册
                if (resultCode != RESULT_OK) {
                    return;
                }
                if (data != null) {
                    mPhotoIDJustBitmap = setAlbumData(data.getData(), mIvShopPhoto);
                    uploadOss(mPhotoIDJustBitmap, PHOTO_REQUEST_PHOTO_ID_JUST);
                }
                break;
            // The result code is not checked here; a null data intent is simply skipped.
            case CHOICE_HOMEDOWN://poi
                if (data != null) {
                    PoiInfo poiInfo = (PoiInfo) data.getParcelableExtra("poi");
                    mLocation = poiInfo.location;
                    mProvice = poiInfo.getProvince();
                    mCity = poiInfo.getCity();
                    mArea = poiInfo.getArea();
                    // The region fields are assigned before this check, so a place missing any of
                    // the three still overwrites them, but the label and address update only when
                    // all three are present.
                    if (mProvice == null || mCity == null || mArea == null) {
                        return;
                    }
                    mTvSelectCity.setText(mProvice + "    " + mCity + "   " + mArea);
                    mEtShopAddress.setText(poiInfo.getAddress());
                }
                break;
        }
    }

    /**
     * Compresses the bitmap to full-quality JPEG and uploads it asynchronously; on success the
     * object URL is sent to picHandler under the given type, and on failure the loading dialog is
     * closed and a toast is shown on the UI thread.
     */
    public void uploadOss(Bitmap head, final int type) {
        if (head == null) {
            return;
        }
        if (mLoadAnimationDialog != null) {
            mLoadAnimationDialog.show();
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        head.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] headdata = baos.toByteArray();
        ObjectMetadata objectMetadata = new ObjectMetadata();
        objectMetadata.setContentType("image/jpeg");
        // Object keys are a 17-digit timestamp down to milliseconds plus .jpg, so two uploads in
        // the same millisecond share a key.
        long l = System.currentTimeMillis();
        SimpleDateFormat sd = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String strDate = sd.format(new Date(l));
        PutObjectRequest put = new PutObjectRequest("cnl", strDate + ".jpg", headdata);
        put.setMetadata(objectMetadata);


        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (mLoadAnimationDialog != null) {
                    mLoadAnimationDialog.dismiss();
                }
                //获取图片路径
                String mImgUrl = "http://cnl.oss-cn-zhangjiakou.aliyuncs.com/" + request.getObjectKey();
                Log.e("PutObject", "UploadSuccess1" + request.getObjectKey());
                // The completion callback may run off the main thread, so the URL is handed to
                // picHandler rather than touching views here.
                Message.obtain(picHandler, type, mImgUrl).sendToTarget();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (mLoadAnimationDialog != null) {
                    mLoadAnimationDialog.dismiss();
                }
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
                MerchantAuthenticationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        showToast(getString(R.string.UploadFailure_0579));
                    }
                });
            }
        });
    }

    /**
     * Shows the target view and decodes the image in two passes: the first reads only its size,
     * and the second decodes a subsampled bitmap, returning null if the stream cannot be opened.
     */
    public Bitmap setAlbumData(Uri data, ImageView iv) {
        iv.setVisibility(View.VISIBLE);
        Bitmap bitmap = null;
        int width = iv.getWidth();
        int height = iv.getHeight();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        InputStream in = null;
        try {
            in = MerchantAuthenticationActivity.this.getContentResolver().openInputStream(data);
            BitmapFactory.decodeStream(in, null, opts);
            closeStream(in);
            int srcWidth = opts.outWidth;
            int srcHeight = opts.outHeight;
            // For a 4000 by 3000 image and a 400 by 300 view, both ratios are 10 and the scale is
            // 10, which the decoder rounds down to a power of two, 8; an unmeasured view gives a
            // ratio of 1, and an image smaller than the view gives 0, which the decoder treats as
            // 1.
            int scaleX = width > 0 ? srcWidth / width : 1;
            int scaleY = height > 0 ? srcHeight / height : 1;
            int scale = Math.min(scaleX, scaleY);
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = scale;
            opts.inPurgeable = true;
            in = MerchantAuthenticationActivity.this.getContentResolver().openInputStream(data);
            bitmap = BitmapFactory.decodeStream(in, null, opts);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            closeStream(in);
        }
        return bitmap;
    }

    /**
     * Closes a stream while tolerating null and logging close errors, so cleanup never throws.
     */
    private void closeStream(InputStream in) {
        if (in == null) {
            return;
        }
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created during construction on the main thread, so messages from the upload callback run on
     * the main thread, where views may be updated.
     */
    private Handler picHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case PHOTO_REQUEST_PHOTO_ID_JUST://上传的图片路径
                    String url = String.valueOf(msg.obj);
                    // Reports the uploaded URL to the server, then adds a local entry holding only
                    // that URL so the grid shows it at once.
                    request(RequestObjectFactory.uploadMerchantImg(url));
                    MerchantAuthenticationBean.ImgListBean bean = new MerchantAuthenticationBean.ImgListBean();
                    bean.setImgUrl(url);
                    mImageLists.add(bean);
                    mAdapter.notifyDataSetChanged();
                    break;
                case PHOTO_REQUEST_PHOTO_AUTHENTICATION:
                    mIvShopPhoto.setVisibility(View.VISIBLE);
                    mTvAddPhoto.setVisibility(View.GONE);
                    mIvShopPhotoDelete.setVisibility(View.VISIBLE);
                    // Draws the license preview from the URI; the decode runs on the main thread.
                    mIvShopPhoto.setImageBitmap(setAlbumData((Uri) msg.obj, mIvShopPhoto));
                    break;
            }
            // Returning false allows the Handler's own handleMessage to run too.
            return false;
        }
    });

    @Override
    public void onAddClick() {
        //添加照片
        showDialog(ENTITY_PHOTOS_CAMER, ENTITY_PHOTOS_ALBUM);
    }

    @Override
    public void onDeleteClick(int position) {
        //删除照片
        request(RequestObjectFactory.deleteMerchantPic(mImageLists.get(position).getId()));
        mImageLists.remove(position);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate so the event bus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
