/*
 * Pull-to-refresh list that requests more data when its last row becomes visible, passing itself
 * to the OnLoadMoreListener. It is its own last-item listener. The mLoading and mLoadMore flags
 * allow one request at a time, and only while loading more is enabled. Callers show the footer
 * with setCanLoadMore and call onLoadMoreComplete after each page.
 */
package com.torviza.seeyou.pulltorefresh.library;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import com.torviza.seeyou.R;

public class RefreshLoadmoreListView extends PullToRefreshListView implements PullToRefreshBase.OnLastItemVisibleListener {

    public static interface OnLoadMoreListener<V extends View> {
        public void onLoadMore(PullToRefreshBase<V> refreshView);
    }

    /**
     * Set when a load is requested and cleared only by onLoadMoreComplete, so overlapping requests
     * cannot start.
     */
    private boolean mLoading = false;
    private boolean mLoadMore = false;
    private OnLoadMoreListener<ListView> mListener = null;
    private View mFootView;

    public RefreshLoadmoreListView(Context context) {
        super(context);
        init(context);
    }

    public RefreshLoadmoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener<ListView> listener) {
        mListener = listener;
    }

    public Adapter getAdapter() {
        return getRefreshableView().getAdapter();
    }

    private void init(Context context) {
        mFootView = LayoutInflater.from(context).inflate(R.layout.refresh_loadmore_footer, null);
        setOnLastItemVisibleListener(this);
    }

    @Override
    public void onLastItemVisible() {
        // Repeated last-item callbacks are dropped while a load is pending or loading more is off.
        // The flag is set even when no listener is registered, which keeps later callbacks blocked
        // until onLoadMoreComplete.
        if (!mLoading && mLoadMore) {
            mLoading = true;
            if (mListener != null) {
                mListener.onLoadMore(this);
            }
        }
    }

    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        // Stamps the header's last-updated label with the current date and time, abbreviated, each
        // time a refresh finishes.
        String lastUpdatedLabel = getContext().getString(R.string.refresh_loadmore_latest_time_label,
                DateUtils.formatDateTime(getContext(), System.currentTimeMillis(), DateUtils.FORMAT_ABBREV_ALL
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        getLoadingLayoutProxy().setLastUpdatedLabel(lastUpdatedLabel);
    }

    public void setCanLoadMore(boolean canMore) {
        mLoadMore = canMore;
        // Removing before adding keeps a single footer instance however often this is called with
        // true.
        getRefreshableView().removeFooterView(mFootView);
        if (mLoadMore) {
            getRefreshableView().addFooterView(mFootView);
        }
    }

    public void onLoadMoreComplete() {
        // Clears the footer along with the pending flag; setCanLoadMore(true) is needed to display
        // the footer again.
        getRefreshableView().removeFooterView(mFootView);
        mLoading = false;
    }
}
