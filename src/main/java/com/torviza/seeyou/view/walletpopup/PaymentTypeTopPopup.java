/*
 * Centered popup listing payment methods, with a mark on the row whose id matches an int selected
 * id. Unlike the bottom version, a row tap only records its position and closes the popup.
 * onDismiss then reports that position to OnPaymentPopuDismiss and resets it, so closing by the
 * icon or in any other way reports nothing. The adapter reads mPaymentBeans and mSelectId every
 * time it builds a row, and updataValues changes the selection and redraws the list; showViewTop
 * dims the activity and onDismiss restores it.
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
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.TransparencyStatusBarUtils;

import java.util.List;

/**
 * 类描述：钱包-支付方式弹窗（顶部）
 */
public class PaymentTypeTopPopup extends BasePopupWindow implements PopupWindow.OnDismissListener {

    private Activity mContext;

    /**
     * 已设置支付方式ID
     */
    private int mSelectId;

    /**
     * 初始化变量
     */
    private List<PaymentTypeBean> mPaymentBeans;


    /**
     * 初始化控件
     */
    private ImageView mIvClose;
    private ListView mListView;

    public PaymentTypeTopPopup(Activity context, List<PaymentTypeBean> mPaymentBeans, int selectId) {
        super(LayoutInflater.from(context).inflate(R.layout.popupwindwow_payment_type_top, null),
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.Popup_Animation_PushDownUp);
        mContext = context;
        mSelectId = selectId;
        // The list is kept by reference; a null list gives an empty popup.
        this.mPaymentBeans = mPaymentBeans;
    }

    /**
     * Casts the list's adapter, so initEvents must have installed it before this is called.
     */
    public void updataValues(int id) {
        mSelectId = id;
        ((BaseAdapter) mListView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void init() {
        // Outside touches do not close the popup.
        setOutsideTouchable(false);
    }

    @Override
    public void initViews() {
        mIvClose = (ImageView) mContentView.findViewById(R.id.iv_close);
        mListView = (ListView) mContentView.findViewById(R.id.lv_payment_type);

    }

    private OnPaymentPopuDismiss mListener;

    /**
     * 点击的列表位置，未点击时为-1
     */
    private int mTappedPosition = -1;

    public void setListener(OnPaymentPopuDismiss mListener) {
        this.mListener = mListener;
    }

    @Override
    public void initEvents() {
        //装配数据
        mListView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mPaymentBeans == null ? 0 : mPaymentBeans.size();
            }

            @Override
            public Object getItem(int position) {
                return mPaymentBeans.get(position);
            }

            @Override
            public long getItemId(int position) {
                // A non-numeric id makes parseLong throw NumberFormatException.
                return Long.parseLong(mPaymentBeans.get(position).getPaymentId());
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Rows are inflated fresh every time; convertView is not reused.
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_payment_type, parent, false);
                ImageView iconView = (ImageView) view.findViewById(R.id.iv_payment_icon);
                ImageView selectedView = (ImageView) view.findViewById(R.id.iv_is_selected);
                TextView nameView = (TextView) view.findViewById(R.id.tv_payment_name);
                // The int id is turned into a string for the comparison, so mSelectId 2 marks the
                // row whose id is "2"; the mark is set both ways, so a redraw after updataValues
                // moves it.
                if (mPaymentBeans.get(position).getPaymentId().equals(mSelectId + "")) {
                    selectedView.setVisibility(View.VISIBLE);
                } else {
                    selectedView.setVisibility(View.GONE);
                }
                String id = mPaymentBeans.get(position).getPaymentId();
                // Ids "1" to "3" use bundled drawables; any other id gets a shadow background and
                // loads its icon from getPaymentIcon.
                if ("1".equals(id)) {
                    iconView.setBackgroundResource(R.drawable.icon_my_wallet);
                    iconView.setImageResource(0);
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
                        // Records the position; onDismiss reports it once the popup closes.
                        mTappedPosition = position;
                        dismiss();
                    }
                });
                return view;
            }

        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Registered after the views are wired, so every dismissal, with or without a tap, runs
        // onDismiss.
        setOnDismissListener(this);


    }


    @Override
    public void onDismiss() {
        TransparencyStatusBarUtils.setBackgroundAlpha(mContext, 1f);
        // Reports a tapped row's position once; closing without a tap reports nothing.
        if (mListener != null && mTappedPosition >= 0) {
            mListener.onDismiss(mTappedPosition);
        }
        // Resetting to -1 means a later close by the icon reports nothing, and the same tap is
        // never reported twice.
        mTappedPosition = -1;
    }

    /**
     * 显示PopupWindow窗口
     */
    public void showViewTop() {
        // Despite the name, it places the popup at the center of the activity's first content
        // child, not at the top.
        showAtLocation(((ViewGroup) mContext.findViewById(android.R.id.content)).getChildAt(0), Gravity.CENTER, 0, 0);
        TransparencyStatusBarUtils.setBackgroundAlpha(mContext, 0.30f);//设置背景透明度
    }

    public interface OnPaymentPopuDismiss {
        void onDismiss(int index);
    }
}
