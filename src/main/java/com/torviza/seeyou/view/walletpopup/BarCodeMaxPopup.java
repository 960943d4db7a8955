/*
 * Shows a full-screen popup with a barcode image drawn from a string and the same string as text.
 * The constructor stores the code, sizes the bitmap from the screen and renders it at once. A hint
 * layer covers the content until its button is pressed; after that, a tap anywhere on the content
 * closes the popup. On dismiss the hint is restored, the tap-to-close handler is removed and the
 * bitmap is recycled, so each showing starts again at the hint.
 */
package com.torviza.seeyou.view.walletpopup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.torviza.seeyou.R;
import com.torviza.seeyou.common.EncodingHandler;
import com.torviza.seeyou.ui.BasePopupWindow;
import com.torviza.seeyou.utils.DeviceUtils;

/**
 * 类描述：钱包-升级为最大化显示条形码弹窗
 */
public class BarCodeMaxPopup extends BasePopupWindow implements PopupWindow.OnDismissListener {

    private Activity mContext;


    /**
     * 初始化变量
     */
    private int mWidth, mHeight;
    private String mCodeStr;

    /**
     * 初始化控件
     */
    private TextView mCode;
    private ImageView mIvCode;
    private Button mBtnHint;
    private RelativeLayout mHintLayout;

    /**
     * 构造函数
     *
     * @param context
     * @param code
     */
    public BarCodeMaxPopup(Activity context, String code) {
        // Fills the whole window; the inflated layout supplies the views that initViews looks up
        // and showBarCode draws into.
        super(LayoutInflater.from(context).inflate(R.layout.popupwindwow_barcode, null),
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        this.mContext = context;
        this.mCodeStr = code;
        // 条形码横向铺满屏幕高度显示
        mHeight = DeviceUtils.getScreenWidth(context) / 2;
        mWidth = DeviceUtils.getScreenHeight(context);
        // Needs mCode and mIvCode already bound, so the view lookups must have happened before the
        // constructor body reaches this call.
        showBarCode(mCodeStr);
    }

    @Override
    public void init() {
    }

    @Override
    public void initViews() {
        mCode = (TextView) mContentView.findViewById(R.id.tv_bar_code);
        mIvCode = (ImageView) mContentView.findViewById(R.id.iv_bar_code_img);
        mBtnHint = (Button) mContentView.findViewById(R.id.btn_bar_hint);
        mHintLayout = (RelativeLayout) mContentView.findViewById(R.id.rl_bar_hint);
    }

    @Override
    public void initEvents() {
        mBtnHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHintLayout.setVisibility(View.GONE);
                // The tap-to-close handler is added only after the hint is hidden, so a tap on the
                // content while the hint shows does not close the popup.
                mContentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        });
    }

    /**
     * 展示条形码
     *
     * @param code 编码
     */
    public void showBarCode(String code) {
        try {
            mCode.setText(code);

            // Clears the ImageView before recycling, so the view never keeps drawing a recycled
            // bitmap.
            if (mCodeBitmap != null) {
                mIvCode.setImageBitmap(null);
                mCodeBitmap.recycle();
                mCodeBitmap = null;
            }

            // Uses the mWidth and mHeight set in the constructor; if encoding throws, the text is
            // already set but the image stays empty.
            mCodeBitmap = EncodingHandler.createBarCode(code, mWidth, mHeight);
            mIvCode.setImageBitmap(mCodeBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }


    private Bitmap mCodeBitmap;

    @Override
    public void onDismiss() {
        // Brings the hint back for the next showing and frees the barcode bitmap.
        mHintLayout.setVisibility(View.VISIBLE);
        // Removes the tap-to-close handler, so on the next showing the hint button must be pressed
        // again first.
        mContentView.setOnClickListener(null);
        if (mCodeBitmap != null) {
            mCodeBitmap.recycle();
        }
    }


}
