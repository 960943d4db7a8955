/*
 * Collects a driver's personal and vehicle details plus seven document photos and posts them as a
 * driver application. Each photo slot opens the system picker with its slot index as the request
 * code. onActivityResult reads the picked image into memory, and uploadOss sends it to object
 * storage. Only the returned URL, stored through showPhoto into mPhotos, counts as a filled slot,
 * and submit refuses to send until every text field and every slot is non-empty. With a
 * "driverInfo" extra, fillForm prefills fields and photos, and its id goes with the request.
 */
package com.torviza.seeyou.ui.netcar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.netcar.NetWorkCarDriverInfo;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 申请成为网约车司机：填写司机和车辆资料，上传七张证件照片后提交审核。
 * 带 "driverInfo" 进入时用已提交的资料填好表单，提交时带上其 id。
 */
public class CarSaveDriverInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept above the photo indexes 0 to 6, so onActivityResult can tell the car-model result apart
     * from a photo result.
     */
    private static final int REQUEST_CAR_MODEL = 700;
    /** 身份证正反面、驾驶证、行驶证正反面、司机头像、车照，下标即选图的请求码 */
    private static final int[] PHOTO_IDS = {R.id.iv_id_card_front, R.id.iv_id_card_back, R.id.iv_driver_card,
            R.id.iv_driving_license_front, R.id.iv_driving_license_back, R.id.iv_driver_photo, R.id.iv_car_photo};
    /**
     * The order must match the texts array in fillForm, which is copied index by index.
     * tv_car_model is a TextView filled by ChoiceInfoActivity, not typed by the user.
     */
    private static final int[] TEXT_IDS = {R.id.et_name, R.id.et_id_card_no, R.id.et_province, R.id.et_city,
            R.id.et_plate_number, R.id.et_quasi_driving_model, R.id.et_car_brand, R.id.tv_car_model,
            R.id.et_first_issue_date, R.id.et_registration_date};
    /**
     * Holds the uploaded or prefilled URL for each slot in PHOTO_IDS order; a null or empty entry
     * means the slot is still missing.
     */
    private String[] mPhotos = new String[PHOTO_IDS.length];
    private NetWorkCarDriverInfo mDriverInfo;
    private OSSClient oss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.netcar_driver_application));
        addContentView(R.layout.activity_car_save_driver_info);
        mDriverInfo = (NetWorkCarDriverInfo) getIntent().getSerializableExtra("driverInfo");
        // The client is built once per activity and reused for every upload on this screen.
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
        oss = new OSSClient(getApplicationContext(), "http://oss-cn-zhangjiakou.aliyuncs.com/", credentialProvider);
        for (int id : PHOTO_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.tv_car_model).setOnClickListener(this);
        findViewById(R.id.btn_query).setOnClickListener(this);
        if (mDriverInfo != null) {
            fillForm(mDriverInfo);
        }
    }

    //重新申请时显示已提交的资料
    private void fillForm(NetWorkCarDriverInfo info) {
        String[] texts = {info.getName(), info.getIdCardNo(), info.getProvince(), info.getCity(), info.getPlateNumber(),
                info.getQuasiDrivingModel(), info.getCarBrand(), info.getCarModel(), info.getFirstIssueDate(),
                info.getVehicleRegistrationDate()};
        for (int i = 0; i < TEXT_IDS.length; i++) {
            ((TextView) findViewById(TEXT_IDS[i])).setText(texts[i]);
        }
        String[] photos = {info.getIdCarPositivePhoto(), info.getIdCarReversePhoto(), info.getDriverCardPositivePhoto(),
                info.getDrivingLicensePositivePhoto(), info.getDrivingLicenseReversePhoto(), info.getDriverPhoto(), info.getCarPhoto()};
        for (int i = 0; i < PHOTO_IDS.length; i++) {
            // Photos go through showPhoto so that prefilled URLs count as uploaded when submit
            // checks mPhotos.
            showPhoto(i, photos[i]);
        }
    }

    private void showPhoto(int index, String url) {
        mPhotos[index] = url;
        // The add-photo drawable is passed for both image fallbacks, so an empty slot keeps
        // showing the add icon.
        ImageUtils.displayImage(this, url, (ImageView) findViewById(PHOTO_IDS[index]), R.drawable.icon_add_photo, R.drawable.icon_add_photo);
    }

    private String text(int id) {
        // The text is trimmed, so a field holding only spaces counts as empty in submit.
        return ((TextView) findViewById(id)).getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_car_model) {
            Intent intent = new Intent(this, ChoiceInfoActivity.class);
            intent.putExtra("type", "carModel");
            startActivityForResult(intent, REQUEST_CAR_MODEL);
        } else if (v.getId() == R.id.btn_query) {
            submit();
        } else {
            for (int i = 0; i < PHOTO_IDS.length; i++) {
                if (PHOTO_IDS[i] == v.getId()) {
                    // The slot index i becomes the request code, which onActivityResult uses to
                    // put the uploaded image back into the same slot.
                    startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), i);
                }
            }
        }
    }

    private void submit() {
        for (int id : TEXT_IDS) {
            if (TextUtils.isEmpty(text(id))) {
                showToast(getString(R.string.netcar_fill_all));
                return;
            }
        }
        // Photos are checked only after all text fields pass, so a missing field is reported
        // before a missing photo.
        for (String photo : mPhotos) {
            if (TextUtils.isEmpty(photo)) {
                showToast(getString(R.string.netcar_upload_all));
                return;
            }
        }
        // A new application has no stored brand logo and sends an empty string.
        String carBrandLogo = mDriverInfo == null ? "" : mDriverInfo.getCarBrandLogo();
        // A null id marks a new application. The photos are reordered for saveDriverInfo: driver
        // card, driving licence front and back, driver photo, ID card front and back, then car
        // photo.
        requestPostNet(RequestObjectFactory.saveDriverInfo(mDriverInfo == null ? null : mDriverInfo.getId(),
                text(R.id.et_province), text(R.id.et_city), text(R.id.et_plate_number), text(R.id.et_name),
                text(R.id.et_quasi_driving_model), text(R.id.tv_car_model), text(R.id.et_car_brand), carBrandLogo,
                text(R.id.et_first_issue_date), text(R.id.et_registration_date), text(R.id.et_id_card_no),
                mPhotos[2], mPhotos[3], mPhotos[4], mPhotos[5], mPhotos[0], mPhotos[1], mPhotos[6]));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or choice usually arrives with no data and is ignored.
        if (data == null) {
            return;
        }
        // ChoiceInfoActivity returns the chosen model name in the "title" extra.
        if (requestCode == REQUEST_CAR_MODEL) {
            ((TextView) findViewById(R.id.tv_car_model)).setText(data.getStringExtra("title"));
        } else if (requestCode < PHOTO_IDS.length && data.getData() != null) {
            uploadOss(requestCode, data);
        }
    }

    //把选中的图片传到 OSS，成功后记下图片地址
    private void uploadOss(final int index, Intent data) {
        byte[] bytes;
        try {
            // The whole image is read into a byte array before the upload. The loop stops when
            // read returns -1 at the end of the stream. Any exception while opening or reading
            // shows the failure toast, and nothing is uploaded.
            InputStream in = getContentResolver().openInputStream(data.getData());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            bytes = out.toByteArray();
        } catch (Exception e) {
            showToast(getString(R.string.netcar_upload_failed));
            return;
        }
        showToast(getString(R.string.netcar_uploading));
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("image/jpeg");
        // The millisecond timestamp plus a random UUID gives each upload its own key: 17 digits,
        // an underscore and a 36-character UUID, then ".jpg".
        String keyName = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + "_" + UUID.randomUUID().toString();
        // The bucket name "cnl" matches the host of the URL built on success.
        PutObjectRequest put = new PutObjectRequest("cnl", keyName + ".jpg", bytes);
        put.setMetadata(metadata);
        // The upload is asynchronous. The slot keeps its old value until onSuccess, so a submit
        // made in the meantime is refused for a slot that had no URL before.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
                // Both callbacks are posted to the main thread because showPhoto and showToast
                // touch views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPhoto(index, "http://cnl.oss-cn-zhangjiakou.aliyuncs.com/" + request.getObjectKey());
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(getString(R.string.netcar_upload_failed));
                    }
                });
            }
        });
    }

    @Override
    protected void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        // Only the save request closes the screen; other request codes are left to the base class.
        if (requestCode == SAVEDRIVERINFO) {
            showToast(getString(R.string.netcar_application_sent));
            finish();
        }
    }
}
