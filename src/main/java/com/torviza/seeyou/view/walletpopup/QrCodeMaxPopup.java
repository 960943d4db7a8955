/*
 * Full-screen popup showing a QR code for a string, optionally combined through
 * EncodingHandler.addLogin with an image loaded from headUrl. The constructor sizes the code at
 * screen width divided by 1.2 and renders it at once. When a head image is given, the code appears
 * in the view only once ImageUtils reports the load complete. A tap anywhere on the content closes
 * the popup, and dismissing recycles the current bitmap.
 */
package com.torviza.seeyou.view.walletpopup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.zxing.WriterException;
import com.torviza.seeyou.R;
import com.torviza.seeyou.common.EncodingHandler;
import com.torviza.seeyou.ui.BasePopupWindow;
import com.torviza.seeyou.utils.DeviceUtils;
import com.torviza.seeyou.utils.ImageUtils;

/**
 * 类描述：钱包-升级为最大化显示二维吗弹窗弹窗
 */
public class QrCodeMaxPopup extends BasePopupWindow implements PopupWindow.OnDismissListener {

    private Activity mContext;


    /**
     * 初始化变量
     */
    private int mWidth;
    private String code, headUrl;

    /**
     * 初始化控件
     */
    private ImageView mIvCode;

    /**
     * 构造函数
     *
     * @param context
     * @param code
     */
    public QrCodeMaxPopup(Activity context, String code, String headUrl) {
        super(LayoutInflater.from(context).inflate(R.layout.popupwindwow_qrcode, null),
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        this.mContext = context;
        this.code = code;
        this.headUrl = headUrl;
        // For a 1080-pixel-wide screen this gives 900, the size passed to createQRCode.
        mWidth = (int) (DeviceUtils.getScreenWidth(context) / 1.2);
        // Needs mIvCode already bound, because both the plain path and the load callback draw into
        // it.
        showBarCode(code, headUrl);
    }

    @Override
    public void init() {
    }

    @Override
    public void initViews() {
        mIvCode = (ImageView) mContentView.findViewById(R.id.iv_bar_code_img);
    }

    @Override
    public void initEvents() {
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 展示二维吗
     *
     * @param code 编码
     */
    public void showBarCode(String code, String headIcon) {
        try {
            // The old bitmap is recycled before a new one is made, and mCodeBitmap is replaced on
            // the next step.
            if (mCodeBitmap != null) {
                mCodeBitmap.recycle();
            }

            mCodeBitmap = EncodingHandler.createQRCode(code, mWidth);

            //添加头像
            if (!TextUtils.isEmpty(headIcon)) {
                // mIvCode is set only inside onLoadComplete on this path, so no new code is shown
                // until the load completes.
                ImageUtils.loadImage(mContext, headIcon, new ImageUtils.OnLoadCompleteListener() {
                    @Override
                    public void onLoadstart(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadComplete(String loadedImage, Bitmap bitmap) {
                        // The combined bitmap is built from the plain code and the loaded image
                        // before either is released; the loaded image is recycled right after.
                        Bitmap bmp = EncodingHandler.addLogin(mCodeBitmap, bitmap);
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                        mIvCode.setImageBitmap(bmp);
                        // The view switches to the combined bitmap before the plain code is
                        // recycled, and mCodeBitmap then holds the combined one, which onDismiss
                        // frees.
                        mCodeBitmap.recycle();
                        mCodeBitmap = bmp;
                    }
                });
            } else {
                mIvCode.setImageBitmap(mCodeBitmap);
            }

        } catch (WriterException e) {
            e.printStackTrace();
        }
    }


    private Bitmap mCodeBitmap;

    @Override
    public void onDismiss() {
        // Frees whichever bitmap is current: the plain code or the combined one.
        if (mCodeBitmap != null) {
            mCodeBitmap.recycle();
        }
    }


}
