/*
 * Collects eight evidence photos for a survey, one per tappable row, each taken with the system
 * camera into a timestamped file under ECDtx/survey on external storage. Each click first renames
 * tempFile and rewrites the capture intent's output, and onActivityResult reads back that same
 * tempFile, so the two stay paired. A successful shot is scaled and stamped with the time, a city
 * label and a per-minute serial code. An icon is then overlaid, and the result is shown in the
 * ImageView picked by request code and saved as a second file. urlMap records the raw path per
 * request code; the submit row opens SurveyOfResultActivity.
 */
package com.torviza.seeyou.ui.survey;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.ToastUtil;
import com.torviza.seeyou.utils.WaterMaskImageUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SurveyOfForensicsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult; onActivityResult and setwaterImage use them to
     * route each photo to its ImageView and urlMap key.
     */
    private static final int PHOTO_CAR_FRAME = 8;
    private static final int PHOTO_DRIVER_AFTER = 7;
    private static final int PHOTO_DRIVER_BEFORE = 6;
    private static final int PHOTO_LICENCE_AFTER = 5;
    private static final int PHOTO_LICENCE_BEFORE = 4;
    private static final int PHOTO_LOSS_DETAIL = 3;
    private static final int PHOTO_WHOLR_CAR = 2;
    private static final int PHOTO_ACCDENT = 1;
    private ImageView iv_pic_accident;
    private ImageView iv_pic_whole_car;
    private ImageView iv_pic_loss_detail;
    private ImageView iv_pic_license_before;
    private ImageView iv_pic_license_after;
    private ImageView iv_pic_driver_before;
    private ImageView iv_pic_driver_after;
    private ImageView iv_pic_car_frame;
    /**
     * One camera intent is reused for all eight rows; only its EXTRA_OUTPUT changes between
     * captures.
     */
    private Intent intent;
    private File tempFile;
    private Uri uri;
    /**
     * Maps a request code, as a string, to the raw photo path; retaking a photo for the same row
     * replaces its entry, e.g. PHOTO_LOSS_DETAIL stores under "3".
     */
    private Map<String, String> urlMap;
    private Bitmap photo;
    private String rootPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addBackTitleView("拍摄取证");
        addContentView(R.layout.activity_survey_forensics);
        // Captures and watermarked copies all go into this folder; rootPath ends in a slash so
        // saveWaterImage can append a file name directly.
        rootPath = Environment.getExternalStorageDirectory().getPath() + "/ECDtx/survey/";
        File photoDir = new File(rootPath);
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        // Named again before each capture, so every capture is written to its own file.
        tempFile = new File(rootPath, getPhotoFileName());
        urlMap = new HashMap<String, String>();
        initview();
    }

    private void initview() {
        // Built once here; onClick replaces EXTRA_OUTPUT before each launch, so the value from
        // onCreate's tempFile is only a starting value.
        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        findViewById(R.id.tv_summit).setOnClickListener(this);
        findViewById(R.id.ll_accident).setOnClickListener(this);
        findViewById(R.id.ll_whole_car).setOnClickListener(this);
        findViewById(R.id.ll_loss_detail).setOnClickListener(this);
        findViewById(R.id.ll_license_before).setOnClickListener(this);
        findViewById(R.id.ll_license_after).setOnClickListener(this);
        findViewById(R.id.ll_driver_before).setOnClickListener(this);
        findViewById(R.id.ll_driver_after).setOnClickListener(this);
        findViewById(R.id.ll_car_frame).setOnClickListener(this);
        /******** 获取imageView *******/
        iv_pic_accident = (ImageView) findViewById(R.id.iv_pic_accident);
        iv_pic_whole_car = (ImageView) findViewById(R.id.iv_pic_whole_car);
        iv_pic_loss_detail = (ImageView) findViewById(R.id.iv_pic_loss_detail);
        iv_pic_license_before = (ImageView) findViewById(R.id.iv_pic_license_before);
        iv_pic_license_after = (ImageView) findViewById(R.id.iv_pic_license_after);
        iv_pic_driver_before = (ImageView) findViewById(R.id.iv_pic_driver_before);
        iv_pic_driver_after = (ImageView) findViewById(R.id.iv_pic_driver_after);
        iv_pic_car_frame = (ImageView) findViewById(R.id.iv_pic_car_frame);

    }


    /**
     * @Description :以当前时间创建图片的名称
     */
    private String getPhotoFileName() {
        // Names have one-second precision, shaped as IMG_yyyyMMdd_HHmmss.jpg, so two names made
        // within the same second are equal.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * @Description : 获取当前时间
     */
    private String getCurrentTime() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(date);
    }

    /**
     * Minute stamp and counter kept between getMarkCode calls; together they give distinct codes
     * within one minute.
     */
    private String date;
    private long codeNum = 1L;

    /**
     * @Description :获取拍照编码
     */
    private String getMarkCode() {
        SimpleDateFormat dataCodeFormat = new SimpleDateFormat("yyMMddHHmm");
        String markDate = dataCodeFormat.format(new Date());
        // The first call, or any call in a new minute, restarts the counter.
        if (date == null || !date.equals(markDate)) {
            date = markDate;
            codeNum = 1;
        }
        // The counter is raised before use, so the first code in a minute ends in 0002 and the
        // next in 0003.
        codeNum += 1L;

        // The ten-digit minute stamp is shifted four decimal places and the counter added: for
        // stamp M and counter 2 the code is M * 10000 + 2, which fits in a long.
        long codeNo = Long.parseLong(date) * 10000;
        codeNo += codeNum;
        return String.valueOf(codeNo);
    }

    @Override
    public void onClick(View v) {
        // Runs for every click, submit included, so tempFile always names the file the next camera
        // launch will write.
        tempFile = new File(rootPath, getPhotoFileName());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        switch (v.getId()) {
            case R.id.tv_summit:
                Intent intent1 = new Intent(this, SurveyOfResultActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_accident:
                startActivityForResult(intent, PHOTO_ACCDENT);
                break;
            case R.id.ll_whole_car:
                startActivityForResult(intent, PHOTO_WHOLR_CAR);
                break;
            case R.id.ll_loss_detail:
                startActivityForResult(intent, PHOTO_LOSS_DETAIL);
                break;
            case R.id.ll_license_before:
                startActivityForResult(intent, PHOTO_LICENCE_BEFORE);
                break;
            case R.id.ll_license_after:
                startActivityForResult(intent, PHOTO_LICENCE_AFTER);
                break;
            case R.id.ll_driver_before:
                startActivityForResult(intent, PHOTO_DRIVER_BEFORE);
                break;
            case R.id.ll_driver_after:
                startActivityForResult(intent, PHOTO_DRIVER_AFTER);
                break;
            case R.id.ll_car_frame:
                startActivityForResult(intent, PHOTO_CAR_FRAME);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The path is the tempFile named for this capture.
        uri = Uri.fromFile(tempFile);
        // A cancelled or failed capture returns without touching the views, urlMap or storage.
        if (resultCode == RESULT_OK) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decoded from the path the camera was told to write; null means no readable image is
            // there.
            Bitmap src = BitmapFactory.decodeFile(uri.getPath(), options);
            Bitmap scaleSrc = WaterMaskImageUtils.scaleWithWH(src, 800d, 500d);
            if (src != null) {
                // Watermark text is the current time, the city label, then the code from
                // getMarkCode, joined by commas.
                String waterStr = getCurrentTime() + ",西安," + getMarkCode();
                // Offsets, colour and text size for drawTextToRightBottom; height goes before
                // width in that call's argument list.
                int width = 10, height = 5;
                int color = Color.RED;
                int textSize = 8;
                Bitmap waterBitmap = WaterMaskImageUtils.drawTextToRightBottom(getApplicationContext(), scaleSrc, waterStr, textSize, color, height, width);
                Bitmap demo = BitmapFactory.decodeResource(getResources(), R.drawable.ycdcallphone);
                // The app icon is then laid over the lower-left corner of the text-stamped bitmap
                // at offset 2, 2.
                waterBitmap = WaterMaskImageUtils.createWaterMaskLeftBottom(getApplicationContext(), waterBitmap, demo, 2, 2);
                setwaterImage(requestCode, waterBitmap);
                // The map keeps the raw capture's path, not the path of the watermarked copy.
                urlMap.put(String.valueOf(requestCode), uri.getPath());
                System.out.println(urlMap.toString());
                // The watermarked copy gets a fresh timestamped name, and tempFile keeps the raw
                // shot. An IOException is reported to the user.
                saveWaterImage(waterBitmap);


            } else {

                ToastUtil.showMessage("获取图片出错");
            }
        }
    }

    private void saveWaterImage(Bitmap waterBitmap) {
        try {
            // The name comes from getPhotoFileName at save time and is appended directly to
            // rootPath.
            WaterMaskImageUtils.saveBitmapToFile(waterBitmap, rootPath + getPhotoFileName());
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showMessage("保存图片出错");
        }
    }

    private void setwaterImage(int requestCode, Bitmap waterBitmap) {
        // A request code outside the eight constants leaves every ImageView unchanged.
        switch (requestCode) {
            case PHOTO_ACCDENT:
                iv_pic_accident.setImageBitmap(waterBitmap);
                break;
            case PHOTO_WHOLR_CAR:
                iv_pic_whole_car.setImageBitmap(waterBitmap);
                break;
            case PHOTO_LOSS_DETAIL:
                iv_pic_loss_detail.setImageBitmap(waterBitmap);
                break;
            case PHOTO_LICENCE_BEFORE:
                iv_pic_license_before.setImageBitmap(waterBitmap);
                break;
            case PHOTO_LICENCE_AFTER:
                iv_pic_license_after.setImageBitmap(waterBitmap);
                break;
            case PHOTO_DRIVER_BEFORE:
                iv_pic_driver_before.setImageBitmap(waterBitmap);
                break;
            case PHOTO_DRIVER_AFTER:
                iv_pic_driver_after.setImageBitmap(waterBitmap);
                break;
            case PHOTO_CAR_FRAME:
                iv_pic_car_frame.setImageBitmap(waterBitmap);
                break;
        }
    }

}
