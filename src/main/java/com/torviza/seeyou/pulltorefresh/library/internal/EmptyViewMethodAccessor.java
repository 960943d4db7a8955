package com.torviza.seeyou.pulltorefresh.library.internal;

import android.view.View;

/**
 * This is the contract between the updated PullToRefreshBase and customized
 * PullToRefreshListView for adequate API level.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * This can be used in versions before version 3.0. Calls through to
	 * AbsListView.setEmptyView(). Used internally.
	 */
	public void setEmptyViewInternal(View emptyView);

	/**
	 * This will make use of
	 * {@link android.widget.AbsListView#setEmptyView(android.view.View)} in versions above 3.0
	 * and will call {@link #setEmptyViewInternal(android.view.View)} for
	 * versions below 3.0.
	 */
	public void setEmptyView(View emptyView);

}
