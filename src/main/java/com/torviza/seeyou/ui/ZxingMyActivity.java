/*
 * Shows the current user's QR code, built from the "Str" intent extra, together with the nickname,
 * gender icon and avatar also passed in the extras. The title bar's right button opens a
 * confirmation dialog. On OK, the generated bitmap is written as a JPEG named after the nickname
 * into a folder on external storage, then announced to the media scanner and MediaStore. If Str is
 * empty or encoding throws, no bitmap exists and saving does nothing.
 */
package com.torviza.seeyou.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.torviza.seeyou.R;
import com.torviza.seeyou.common.EncodingHandler;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.PictureUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 我的二维码
 */
public class ZxingMyActivity extends BaseActivity {
    private Bitmap qrCodeBitmap;
    private File savDir;
    private String nickName;
    private String headImgUrl;
    /**
     * Values other than 0 and 1 leave the gender icon unset in initview.
     */
    private int sex;//0 男 1女

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackAndRightTitleView(getString(R.string.MyTwodimensionalCode_0263),new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showDialogview();
            }
        });

        // Target folder for saved codes; saveMyBitmap creates it when it is missing.
        savDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ECDtx/二维码/");
        addContentView(R.layout.zxingactivty);
        String Str = getIntent().getExtras().getString("Str");
        nickName =getIntent().getExtras().getString("NickName");
        headImgUrl = getIntent().getExtras().getString("HeadImgUrl");
        sex =getIntent().getExtras().getInt("Sex");
        ImageView zxingimageview = (ImageView)findViewById(R.id.zxing);
        // Str must be non-null. An empty string skips encoding, so qrCodeBitmap stays null.
        if(!Str.equals("")){
            try {
                qrCodeBitmap = EncodingHandler.createQRCode(Str, 500);
                zxingimageview.setImageBitmap(qrCodeBitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        initview();
    }

    protected void showDialogview() {
        AlertDialog.Builder building_normal = new AlertDialog.Builder(this);

        building_normal.setMessage("保存二维码到手机中?");

        building_normal.setNegativeButton(getResources().getString(R.string.Cancel_0167), null);

        building_normal.setPositiveButton(getResources().getString(R.string.OK_0179), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Skips saving when no code was generated.
                if (qrCodeBitmap != null) {
                    saveMyBitmap(qrCodeBitmap, nickName);
                }
            }
        });
        building_normal.show();
    }

    /**
     * Overwrites any earlier file of the same name, writes the bitmap at JPEG quality 100, then
     * registers the result with the gallery in three ways. A nickname of "user" yields user.jpg in
     * savDir.
     */
    public void saveMyBitmap(Bitmap addbitmap, String picname) {
        // 如果文件路径不存在
        if (!savDir.isDirectory() || !savDir.exists()) {
            savDir.mkdirs();
        }
        File file = new File(savDir, picname + ".jpg");// 图片路径及名字

        // 文件已存在则覆盖
        if (file.exists() && file.isFile()) {
            file.delete();
        }

        FileOutputStream out = null;
        try {
            // If the stream cannot be opened, the method stops here with a toast, and nothing is
            // scanned or inserted.
            out = new FileOutputStream(file);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            showToast("保存图片出错");
            return;
        }
        addbitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        try {
            out.flush();
            Toast.makeText(getApplicationContext(), "已保存到" + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
            // 通知系统相册刷新
            PictureUtil pictureUtil = new PictureUtil();
            pictureUtil.scan(file, this);

        } catch (IOException e) {
            e.printStackTrace();
            showToast("保存图片出错");
        }
        // Close runs even when flush failed, so the stream is released on that path too.
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Inserts a copy into MediaStore; a missing file is only logged.
            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + Environment.getExternalStorageDirectory())));
    }

    /**
     * Replaces the base title bar with one whose right button shows the save-picture label. The
     * caller's listener goes on the right button's layout, and the left layout finishes the
     * activity.
     */
    @Override
    protected void addBackAndRightTitleView(String title, View.OnClickListener onRightListener) {
        View layout = getLayoutInflater().inflate(R.layout.title_backand_add_picture, null);
        TextView textView = (TextView) layout.findViewById(R.id.middle_text);
        textView.setText(title);
        TextView rightTextView = (TextView) layout.findViewById(R.id.right_btn);
        rightTextView.setText(getString(R.string.SavePicture_0169));
        layout.findViewById(R.id.left_btn_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ZxingMyActivity.this.finish();
            }
        });
        layout.findViewById(R.id.right_btn_layout).setOnClickListener(onRightListener);
        titleView.addView(layout);
    }

    private void initview(){
        ImageView iv_user_icon = (ImageView)findViewById(R.id.iv_user_icon);
        ImageView iv_sex = (ImageView)findViewById(R.id.iv_sex);
        TextView tv_name = (TextView)findViewById(R.id.tv_name);
        tv_name.setText(nickName);
        if(sex==0){
            iv_sex.setImageResource(R.drawable.man);
        }else if (sex==1){
            iv_sex.setImageResource(R.drawable.wuman);
        }
        ImageUtils.displayImage(this,headImgUrl,iv_user_icon,R.drawable.user_default_image,R.drawable.user_default_image);
    }

}
