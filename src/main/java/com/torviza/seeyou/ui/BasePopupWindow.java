/*
 * Base for popups built around one content view. Subclasses fill in the three setup hooks, look
 * views up inside the content with findViewById, and may read the listener stored by
 * setOnSubmitClickListener.
 */
package com.torviza.seeyou.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹窗基类：构造时依次调用 init、initViews、initEvents。
 * isCanDismiss 为 false 时 dismiss()（如返回键）不关闭弹窗，须调用 forceDismiss()。
 */
public abstract class BasePopupWindow extends PopupWindow {

    protected View mContentView;
    protected boolean isCanDismiss = true;
    /**
     * Only stored here; subclasses decide when to call it, and it may be null if it was never set.
     */
    protected onSubmitClickListener mOnSubmitClickListener;

    public BasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        mContentView = contentView;
        // The hooks run inside the subclass's super() call, before that subclass's field
        // initializers and constructor body, so they must not depend on anything those set.
        init();
        initViews();
        initEvents();
    }

    public abstract void init();

    public abstract void initViews();

    public abstract void initEvents();

    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    /**
     * 居中显示
     */
    public void showViewCenter(View parent) {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    @Override
    public void dismiss() {
        if (isCanDismiss) {
            super.dismiss();
        }
    }

    /**
     * Calls PopupWindow's own dismiss directly, skipping the isCanDismiss check in the override
     * above.
     */
    public void forceDismiss() {
        super.dismiss();
    }

    public void setOnSubmitClickListener(onSubmitClickListener listener) {
        mOnSubmitClickListener = listener;
    }

    public interface onSubmitClickListener {
        void onClick();
    }
}
