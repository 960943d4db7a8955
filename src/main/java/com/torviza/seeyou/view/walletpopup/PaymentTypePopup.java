/*
 * Bottom sheet listing payment methods, one row per PaymentTypeBean, with a mark on the row whose
 * id equals the selected id string. It is full width, screen height divided by 2.5 tall, and
 * slides in from the bottom; showViewBottom shows it and dims the activity, and onDismiss restores
 * full opacity. Tapping a row passes its position to OnPaymentPopuDismiss and then closes the
 * popup; the close icon closes it with no callback. The adapter reads the list and the selected id
 * whenever it builds rows, so setSelectId only affects rows built afterwards.
 */
package com.torviza.seeyou.view.walletpopup;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.wallet.PaymentTypeBean;
import com.torviza.seeyou.ui.BasePopupWindow;
import com.torviza.seeyou.utils.DeviceUtils;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.TransparencyStatusBarUtils;

import java.util.List;

/**
 * 类描述：钱包-支付方式弹窗（底部）
 */
public class PaymentTypePopup extends BasePopupWindow implements PopupWindow.OnDismissListener {

    private Activity mContext;

    /**
     * 已设置支付方式ID
     */
    private String mSelectId;

    /**
     * 初始化变量
     */
    private List<PaymentTypeBean> mPaymentBeans;


    /**
     * 初始化控件
     */
    private ImageView mIvClose;
    private ListView mListView;

    public PaymentTypePopup(Activity context, List<PaymentTypeBean> mPaymentBeans, String selectId) {
        super(LayoutInflater.from(context).inflate(R.layout.popupwindwow_payment_type, null),
                FrameLayout.LayoutParams.MATCH_PARENT, (int) (DeviceUtils.getScreenHeight(context) / 2.5));
        setAnimationStyle(R.style.Popup_Animation_PushBottom);
        mContext = context;
        mSelectId = selectId;
        // The list is kept by reference and read by the adapter as rows are built; a null list
        // shows no rows.
        this.mPaymentBeans = mPaymentBeans;
    }

    @Override
    public void init() {
    }

    @Override
    public void initViews() {
        mIvClose = (ImageView) mContentView.findViewById(R.id.iv_close);
        mListView = (ListView) mContentView.findViewById(R.id.lv_payment_type);

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Registered here, so every dismissal, by row tap or close icon, runs onDismiss.
        setOnDismissListener(this);
    }

    private OnPaymentPopuDismiss mListener;

    public void setListener(OnPaymentPopuDismiss mListener) {
        this.mListener = mListener;
    }

    @Override
    public void initEvents() {
        //装配数据
        mListView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // A null list counts as empty, but getItem and getView assume the list is not
                // null.
                return mPaymentBeans == null ? 0 : mPaymentBeans.size();
            }

            @Override
            public Object getItem(int position) {
                return mPaymentBeans.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Ids must be numeric strings; a non-numeric id makes parseLong throw
                // NumberFormatException.
                return Long.parseLong(mPaymentBeans.get(position).getPaymentId());
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // convertView is ignored and every row is inflated fresh, so the selected mark
                // only needs to be switched on, never reset.
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_payment_type, parent, false);
                ImageView iconView = (ImageView) view.findViewById(R.id.iv_payment_icon);
                ImageView selectedView = (ImageView) view.findViewById(R.id.iv_is_selected);
                TextView nameView = (TextView) view.findViewById(R.id.tv_payment_name);
                // Compares string ids, so a null mSelectId matches no row.
                if (mPaymentBeans.get(position).getPaymentId().equals(mSelectId)) {
                    selectedView.setVisibility(View.VISIBLE);
                }

                String id = mPaymentBeans.get(position).getPaymentId();
                // Ids "1" to "3" use bundled drawables; any other id gets a shadow background and
                // loads its icon from getPaymentIcon.
                if ("1".equals(id)) {
                    // Clears any foreground image so the wallet background drawable shows through.
                    iconView.setImageResource(0);
                    iconView.setBackgroundResource(R.drawable.icon_my_wallet);
                } else if ("2".equals(id)) {
                    iconView.setImageResource(R.drawable.wx_pay_icon);
                } else if ("3".equals(id)) {
                    iconView.setImageResource(R.drawable.zfb_pay_icon);
                } else {
                    iconView.setBackgroundResource(R.drawable.bg_shadow_circular);
                    ImageUtils.displayImage(mContext, mPaymentBeans.get(position).getPaymentIcon(), iconView, 0, 0);
                }
                nameView.setText(mPaymentBeans.get(position).getPaymentName());

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener receives the row position, not the payment id, and is
                        // called before the popup closes; callers map the position back through
                        // their own list.
                        if (mListener != null) {
                            mListener.onDismiss(position);
                        }
                        dismiss();
                    }
                });
                return view;
            }

        });


    }

    /**
     * Only rows built after this call see the new id; nothing here asks the list to redraw.
     */
    public void setSelectId(String selectId) {
        mSelectId = selectId;
    }

    @Override
    public void onDismiss() {
        TransparencyStatusBarUtils.setBackgroundAlpha(mContext, 1f);
    }

    /**
     * 显示PopupWindow窗口
     */
    public void showViewBottom() {
        showAtLocation(((ViewGroup) mContext.findViewById(android.R.id.content)).getChildAt(0),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        TransparencyStatusBarUtils.setBackgroundAlpha(mContext, 0.30f);//设置背景透明度
    }

    public interface OnPaymentPopuDismiss {
        void onDismiss(int index);
    }
}
