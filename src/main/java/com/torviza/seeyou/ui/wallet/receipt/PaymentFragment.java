/*
 * Shows a payment QR code and bar code that the server issues, refreshes them on a timer and lets
 * the user pick which payment source the code is for. Creating the view wires the clicks, requests
 * a code and requests the bound bank cards. Each code response redraws both bitmaps and queues a
 * timed message, and the handler answers every message by requesting a new code. Choosing a
 * different source updates the shared `mPaymentId` and sends an immediate message, so the next
 * code response is tagged with the new id.
 */
package com.torviza.seeyou.ui.wallet.receipt;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.merchant.BindAccountAndBankCardBean;
import com.torviza.seeyou.been.wallet.PaymentCodeBean;
import com.torviza.seeyou.been.wallet.PaymentTypeBean;
import com.torviza.seeyou.common.EncodingHandler;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.TBaseFragment;
import com.torviza.seeyou.utils.DeviceUtils;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.view.walletpopup.BarCodeMaxPopup;
import com.torviza.seeyou.view.walletpopup.PaymentTypePopup;
import com.torviza.seeyou.view.walletpopup.QrCodeMaxPopup;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class PaymentFragment extends TBaseFragment {

    private ImageView mBarCode;
    private ImageView mQrCode;
    private RelativeLayout mPaymentSetting;
    private PaymentTypePopup mPaymentTypePopup;
    /**
     * Starts as the id of the built-in wallet entry that `initAction` adds first, so the first
     * code is tagged with it.
     */
    private String mPaymentId = "1";
    /** what of the timed refresh queued after each code response. */
    private static final int MSG_REFRESH_CODE = 1;
    private QrCodeMaxPopup mQrCodeMapPopup;
    private BarCodeMaxPopup mBarCodeMapPopup;
    private int mQrWidth;
    private Bitmap mBitmapCode;
    private MyHandler mHandler;
    private String mBarCodeStr;
    private String mQrCodeStr;
    private Bitmap mBitmapBar;
    private int mBarWidth;
    private TextView mTvVipTag;
    private ImageView mIvPaymentIcon;
    private TextView mTvPaymentName;
    /**
     * Payment sources shown in the picker: the wallet entry first, then one entry per bank card
     * appended when the card list arrives.
     */
    List <PaymentTypeBean> mBeans;


    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState ) {
        View view = addContentView( inflater, container, R.layout.fragment_parment, getActivity() );
        findView( view );
        initAction();
        // Needs `mHandler` from `initAction`, because the code response queues its refresh through
        // it.
        initCode();
        request( RequestObjectFactory.getAccountAndBankCard() );
        return view;
    }

    private void initCode(){
        request( RequestObjectFactory.getPaymentCode( getRandom() ));
    }
    private void initAction() {
        // QR side is screen width / 1.8, for example 1080 / 1.8 = 600 px.
        mQrWidth = (int) (DeviceUtils.getScreenWidth( getActivity() ) / 1.8);
        mBarWidth = DeviceUtils.getScreenWidth( getActivity() );
        mHandler = new MyHandler( this );
        mBeans = new ArrayList<>();
        PaymentTypeBean paymentTypeBean = new PaymentTypeBean();
        paymentTypeBean.setPaymentId( "1" );
        paymentTypeBean.setPaymentIcon( String.valueOf( R.drawable.icon_my_wallet ) );
        paymentTypeBean.setPaymentName( getString( R.string.MyWallet_0120 ) );
        mBeans.add( paymentTypeBean );
        // The built-in entry stores its drawable resource id as a string, which the picker branch
        // later parses back with `Integer.parseInt`.
        mIvPaymentIcon.setBackgroundResource( R.drawable.icon_my_wallet );
    }

    private void findView(View view ) {
        mPaymentSetting = (RelativeLayout) view.findViewById( R.id.rl_payment_setting );
        mBarCode = (ImageView) view.findViewById( R.id.iv_bar_code );
        mQrCode = (ImageView) view.findViewById( R.id.iv_qr_code );

        mTvVipTag = (TextView) view.findViewById( R.id.tv_vip_tag );
        mIvPaymentIcon = (ImageView) view.findViewById( R.id.iv_payment_icon );
        mTvPaymentName = (TextView) view.findViewById( R.id.tv_payment_name );

        mQrCode.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                mQrCodeMapPopup = new QrCodeMaxPopup( getActivity(), mQrCodeStr,null );
                mQrCodeMapPopup.showViewCenter( getView() );
            }
        } );
        mBarCode.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                mBarCodeMapPopup = new BarCodeMaxPopup( getActivity(), mBarCodeStr );
                mBarCodeMapPopup.showViewCenter( getView() );
            }
        } );
        mPaymentSetting.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // The popup is built once, on first tap, and reused afterwards; only the selected
                // id is pushed into it again before each show.
                if (mPaymentTypePopup == null) {
                    mPaymentTypePopup = new PaymentTypePopup( getActivity(),
                            mBeans, mPaymentId );
                    mPaymentTypePopup
                            .setListener( new PaymentTypePopup.OnPaymentPopuDismiss() {
                                @Override
                                public void onDismiss( int position ) {
                                    // Picking the source that is already active does nothing, so
                                    // no extra code request is made.
                                    if (!mPaymentId.equals( mBeans.get( position ).getPaymentId())) {
                                        mPaymentId = mBeans.get( position ).getPaymentId();
                                        Message message = Message.obtain();
                                        // Clears the pending timed refresh first, so only the
                                        // immediate message triggers a request; any message causes
                                        // `initCode`, whatever its `what`.
                                        mHandler.removeCallbacksAndMessages( null );
                                        mHandler.sendMessage( message );
                                        // short ids are built-in entries whose icon is a drawable resource id
                                        if (mBeans.get( position ).getPaymentId().length() < 2) {
                                            // Clears any network image loaded for an earlier bank
                                            // card so that only the background drawable shows.
                                            mIvPaymentIcon.setImageResource( 0 );
                                            mIvPaymentIcon.setBackgroundResource(  Integer.parseInt(mBeans.get( position ).getPaymentIcon()));
                                        } else {
                                            mIvPaymentIcon
                                                    .setBackgroundResource( R.drawable.bg_shadow_circular );
                                            ImageUtils.displayImage( getActivity(), mBeans.get( position ).getPaymentIcon(),
                                                    mIvPaymentIcon,0, 0 );
                                        }
                                        mTvPaymentName.setText( mBeans.get( position ).getPaymentName() );
                                    }
                                }
                            });
                }
                mPaymentTypePopup.setSelectId( mPaymentId );
                mPaymentTypePopup.showViewBottom();
            }
        } );
    }

    /**
     * Recycles the QR bitmap when the fragment is destroyed.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        if (mBitmapCode != null) {
            mBitmapCode.recycle();
        }

    }

    @Override protected void onSuccess( int actionCode, Object response ) {
        super.onSuccess( actionCode, response );
        // Handles the payment-code response and stamps it with the current source id and the local
        // time in milliseconds.
        if(actionCode == 701){
           PaymentCodeBean paymentCodeBean = (PaymentCodeBean) response;
            paymentCodeBean.setPaymentId( mPaymentId );
            paymentCodeBean.setEstablishTime( String.valueOf( new Date().getTime()) );
            Message message = Message.obtain();
            // refresh the code one minute before it expires
            long delaytime = Long.parseLong( paymentCodeBean.getExpirationTime())-60 ;
            message.what = MSG_REFRESH_CODE;
            // Replaces any refresh still queued, so only one timed request is pending at a time.
            mHandler.removeMessages( MSG_REFRESH_CODE );
            mHandler.sendMessageDelayed(  message,delaytime*1000);
            try {
                // Each ImageView is detached before its old bitmap is recycled, so the view never
                // draws a recycled bitmap.
                if (mBitmapCode != null) {
                    mQrCode.setImageBitmap( null );
                    mBitmapCode.recycle();
                    mBitmapCode = null;
                }
                if (mBitmapBar != null ) {
                    mBarCode.setImageBitmap( null );
                    mBitmapBar.recycle();
                    mBitmapBar = null;
                }
                mBitmapCode = EncodingHandler
                        .createQRCode(paymentCodeBean.getFormatCode(), mQrWidth );
                mQrCode.setImageBitmap( mBitmapCode );
                mBitmapBar = EncodingHandler
                        .createBarCode( paymentCodeBean.getPaymentCode(), mBarWidth,(int)(mQrWidth/1.5) );
                mBarCode.setImageBitmap( mBitmapBar );
                mBarCodeStr = paymentCodeBean.getPaymentCode();
                mQrCodeStr = paymentCodeBean.getFormatCode();
                mTvVipTag.setText( paymentCodeBean.getLevelName() );
                // The colour must be six hex digits without a '#'. "#FF" makes it opaque, and an
                // empty value gives "#FF333333". Text that `parseColor` rejects throws an
                // IllegalArgumentException, which this catch does not handle.
                mTvVipTag.setBackgroundColor( Color
                        .parseColor( "#FF" + (TextUtils.isEmpty( paymentCodeBean.getVipColor() ) ? "333333" : paymentCodeBean
                                .getVipColor() )) );
            } catch (WriterException e) {
                e.printStackTrace();
            }
        } else if ( GET_ACCOUNT_AND_BANKCARD == actionCode ) {
            BindAccountAndBankCardBean cardBeans = (BindAccountAndBankCardBean) response;
            // Each card gets a label of the form name(cardNo), with the card's logo URL as its
            // icon.
            for (BindAccountAndBankCardBean.BankCardListBean bean : cardBeans.getBankCardList()) {
                    PaymentTypeBean paymentTypeBean = new PaymentTypeBean();
                    paymentTypeBean.setPaymentId( bean.getId() );
                    paymentTypeBean.setPaymentIcon( bean.getLogo() );
                    paymentTypeBean.setPaymentName( bean.getBankCardName() + "(" + bean.getCardNo() + ")" );
                    mBeans.add( paymentTypeBean );
            }

        }
    }

    /** Requests a fresh payment code whenever a message arrives. */
    private static class MyHandler extends Handler {

        /**
         * A weak reference, so a queued message does not keep the fragment from being collected.
         * Once the fragment is gone, messages are ignored.
         */
        private WeakReference<PaymentFragment> weakReference;

        public MyHandler(PaymentFragment fragment){
            weakReference = new WeakReference<PaymentFragment>(fragment);
        }

        @Override public void handleMessage( Message msg ) {
            super.handleMessage( msg );
            if (weakReference.get() != null ) {
                weakReference.get().initCode();
            }
        }
    }
    /**
     * Builds six independent decimal digits as a string, for example "048213", so leading zeros
     * are kept. A new value is made for every code request.
     */
    private String getRandom() {
        StringBuilder stringBuilder = new StringBuilder(  );
        Random random = new SecureRandom();
        for (int i=0;i<6;i++){
            stringBuilder.append( random.nextInt( 10 ));
        }
        return stringBuilder.toString();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending refresh and any queued messages, so no code request runs after the
        // view is gone.
        mHandler.removeCallbacksAndMessages( null );
    }
}
