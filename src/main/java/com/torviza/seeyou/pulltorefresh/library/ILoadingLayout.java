package com.torviza.seeyou.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Setters for the loading header's image, typeface and labels: pull to refresh, release to
 * refresh, refreshing, and last update.
 */
public interface ILoadingLayout {

	/**
	 * 设置加载进度的提示文字的typeface
	 * @param tf
	 */
	void setTextTypeface(Typeface tf);

	/**
	 * 设置加载进度的图片
	 * @param imageDrawable
	 */
	void setLoadingDrawable(Drawable imageDrawable);

	/**
	 * 设置下拉待刷新的提示文字 
	 * @param pullLabel
	 */
	void setPullLabel(CharSequence pullLabel);

	/**
	 * 设置提示释放立即刷新的文字
	 * @param releaseLabel
	 */
	void setReleaseLabel(CharSequence releaseLabel);

    /**
     * 设置正在刷新的提示文字
     * @param refreshingLabel
     */
    void setRefreshingLabel(CharSequence refreshingLabel);

    /**
     * 设置最新更新的文字
     * @param lastUpdatedLabel
     */
    void setLastUpdatedLabel(CharSequence lastUpdatedLabel);

}
