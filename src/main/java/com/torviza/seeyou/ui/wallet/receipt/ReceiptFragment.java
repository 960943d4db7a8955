/*
 * Shows a receive-money QR code fetched from the server, with the user's avatar drawn into its
 * centre once it loads. An optional amount can be set through `ReceiptInputActivity` or cleared
 * again, and either change rebuilds the code from the stored `ReceiptCodeBean`. Bitmap ownership
 * is shared between `initCode`, the async avatar callback and `onDestroyView`. Each of them
 * recycles or replaces `mBitmapCode`, and the callback checks it before use.
 */
package com.torviza.seeyou.ui.wallet.receipt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.wallet.ReceiptCodeBean;
import com.torviza.seeyou.common.EncodingHandler;
import com.torviza.seeyou.http.RequestDate;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.TBaseFragment;
import com.torviza.seeyou.ui.wallet.ReceiptInputActivity;
import com.torviza.seeyou.utils.DeviceUtils;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.view.walletpopup.QrCodeMaxPopup;

import java.security.SecureRandom;
import java.util.Random;

public class ReceiptFragment extends TBaseFragment implements View.OnClickListener {

    private ImageView mImageQrCode;
    private TextView mTvAmount;
    private TextView mTvReceiptSetting;
    private TextView mTvVipTag;
    private int mQrWidth;
    private Bitmap mBitmapCode;
    private QrCodeMaxPopup mQrCodeMapPopup;
    private String mQrCodeStr;
    private String mQrCodeHeader;
    /**
     * Null until the code response arrives; the amount button ignores taps until then.
     */
    private ReceiptCodeBean mReceiptBean;


    /**
     * Request code matched in `onActivityResult` to pick out the amount-input result.
     */
    private static final int REQUEST_QORD = 0x01;

    @Override public View onCreateView( LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState ) {
        View view = addContentView( inflater, container, R.layout.fragment_receipt, getActivity() );
        findView( view );
        initAction();
        // Paired with `hideLoading` in both `onSuccess` and `onFailure`.
        showLoading();
        request( RequestObjectFactory.getMyReceiveMoneyCode( getRandom(), "" ) );
        return view;
    }

    private void initCode( final ReceiptCodeBean bean ) {
        try {
            if (mBitmapCode != null) {
                mImageQrCode.setImageBitmap( null );
                mBitmapCode.recycle();
                mBitmapCode = null;
            }
            // Rebuilds the plain QR from the bean's format code on every call, so an avatar drawn
            // earlier must be added again by the load below.
            mBitmapCode = EncodingHandler
                    .createQRCode( bean.getFormatCode(), mQrWidth );
            mImageQrCode.setImageBitmap( mBitmapCode );
            mQrCodeStr = bean.getFormatCode();
            mQrCodeHeader = bean.getHeadImgUrl();
            if (!TextUtils.isEmpty( bean.getHeadImgUrl() )) {
                // overlay the user's avatar onto the QR code once it has loaded
                ImageUtils
                        .loadImage( getActivity(), bean.getHeadImgUrl(), new ImageUtils.OnLoadCompleteListener() {
                            @Override public void onLoadComplete( String url, Bitmap bitmap ) {
                              // The avatar loads asynchronously; if the view was destroyed or the
                              // bitmap recycled in the meantime, the result is dropped.
                              if (mBitmapCode == null || mBitmapCode.isRecycled()) {
                                  return;
                              }
                              // Combines QR and avatar into a new bitmap. The loaded avatar and
                              // the plain QR are then recycled, and the combined image becomes the
                              // bitmap this fragment owns.
                              Bitmap bmp = EncodingHandler.addLogin( mBitmapCode,bitmap );
                                if (bitmap != null ) {
                                    bitmap.recycle();
                                }
                                mImageQrCode.setImageBitmap( bmp );
                                mBitmapCode.recycle();
                                mBitmapCode = bmp;
                            }

                            @Override public void onLoadstart( String url, View view ) {

                            }
                        } );
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }


    private void initAction() {
        // QR side is screen width / 1.2, for example 1080 / 1.2 = 900 px.
        mQrWidth = (int) (DeviceUtils.getScreenWidth( getActivity() ) / 1.2);
        mTvReceiptSetting.setOnClickListener( this );
        mImageQrCode.setOnClickListener( new View.OnClickListener() {
            @Override public void onClick( View v ) {
                mQrCodeMapPopup = new QrCodeMaxPopup( getActivity(), mQrCodeStr,mQrCodeHeader );
                mQrCodeMapPopup.showViewCenter( getView() );
            }
        } );
    }

    private void findView( View view ) {
        mTvReceiptSetting = (TextView) view.findViewById( R.id.tv_receipt_setting );
        mTvVipTag = (TextView) view.findViewById( R.id.tv_vip_tag );
        mImageQrCode = (ImageView) view.findViewById( R.id.iv_receipt_code );
        mTvAmount = (TextView) view.findViewById( R.id.tv_receipt_amount );
    }

    @Override public void onDestroy() {
        super.onDestroy();

    }

    @Override public void onClick( View v ) {
        if (v.getId() == R.id.tv_receipt_setting) {
            if (mReceiptBean == null) {
                return;
            }
            // An amount under 0.01 counts as none set, so the tap opens amount input. Otherwise
            // the tap clears the amount and restores the button label.
            if (mReceiptBean.getAmount() < 0.01) {
                startActivityForResult( new Intent( getActivity(), ReceiptInputActivity.class ),
                        REQUEST_QORD );
            } else {
                mReceiptBean.setAmount( 0 );
                mTvAmount.setText( "" );
                mTvAmount.setVisibility( View.GONE );
                mTvReceiptSetting.setText( getString( R.string.SettingAmount_0035 ) );
                initCode( mReceiptBean );
            }
        }
    }

    @Override public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        if (REQUEST_QORD == requestCode && resultCode == Activity.RESULT_OK) {
            // Defaults to 0 when the extra is absent, which the check below then rejects.
            float amount = data.getFloatExtra( "amount", 0 );
            if (amount > 0.01) {
                // Shows the amount with a ￥ prefix and switches the button to its clear-amount
                // label.
                mTvAmount.setText( "￥" + amount );
                mTvAmount.setVisibility( View.VISIBLE );
                mReceiptBean.setAmount( amount );
                mTvReceiptSetting.setText( "清除金额" );
                initCode( mReceiptBean );
            }
        }
    }

    @Override protected void onSuccess( int actionCode, Object response ) {
        super.onSuccess( actionCode, response );
        hideLoading();
        // Stores the bean for later amount changes, then draws the code. The tag colour follows
        // the same six-hex-digit, opaque "#FF" rule, with a 333333 fallback.
        if (actionCode == GETRECEIVEMONEYCODE) {
            mReceiptBean = (ReceiptCodeBean) (response);
            initCode( mReceiptBean );
            mTvVipTag.setText( mReceiptBean.getLevelName() );
            mTvVipTag.setBackgroundColor( Color
                    .parseColor( "#FF" + (TextUtils.isEmpty( mReceiptBean.getVipColor() ) ? "333333" : mReceiptBean.getVipColor()) ) );
        }
    }

    @Override protected void onFailure( RequestDate requestDate ) {
        super.onFailure( requestDate );
        hideLoading();
        showToast( requestDate.msg );
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Nulling after recycling makes a late avatar callback hit its guard rather than draw on a
        // recycled bitmap.
        if (mBitmapCode != null) {
            mBitmapCode.recycle();
            mBitmapCode = null;
        }
    }

    /**
     * Six random decimal digits as a string, for example "507139", sent with each receive-code
     * request.
     */
    private String getRandom() {
        StringBuilder stringBuilder = new StringBuilder();
        Random random = new SecureRandom();
        for (int i = 0; i < 6; i++) {
            stringBuilder.append( random.nextInt( 10 ) );
        }
        return stringBuilder.toString();
    }

}
