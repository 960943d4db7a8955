/*
 * Pull-to-refresh expandable list that asks for more data once its last row becomes visible. It
 * registers itself as its own last-item listener, and a request reaches the OnLoadMoreListener
 * only when loading more is enabled and no earlier request is pending. Callers switch the footer
 * with setCanLoadMore and must call onLoadMoreComplete after each page to allow the next request.
 */
package com.torviza.seeyou.pulltorefresh.library;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.ExpandableListView;

import com.torviza.seeyou.R;

public class RefreshLoadmoreExpandableListView extends PullToRefreshExpandableListView implements PullToRefreshBase.OnLastItemVisibleListener {

    public static interface OnLoadMoreListener<V extends View> {
        public void onLoadMore();
    }

    /**
     * True from the moment a load is requested until onLoadMoreComplete runs; while true, further
     * requests are blocked.
     */
    private boolean mLoading = false;
    private boolean mLoadMore = false;
    private OnLoadMoreListener<ExpandableListView> mListener = null;
    private View mFootView;

    public RefreshLoadmoreExpandableListView(Context context) {
        super(context);
        init(context);
    }

    public RefreshLoadmoreExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener<ExpandableListView> listener) {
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
    public void onLastItemVisible() { //上拉栏显示时的回调
        Log.i("haha","onLastItemVisible");
        // The last-item callback can repeat while the bottom stays in view, so the two flags let
        // only one request through per page. mLoading is set even when no listener is registered,
        // and then stays true until onLoadMoreComplete.
        if (!mLoading && mLoadMore) {
            mLoading = true;
            if (mListener != null) {
                mListener.onLoadMore();
            }
        }
    }

    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        // Formats the current time with an abbreviated date and time, then inserts it into the
        // string resource shown as the header's last-updated label.
        String lastUpdatedLabel = getContext().getString(R.string.refresh_loadmore_latest_time_label,
                DateUtils.formatDateTime(getContext(), System.currentTimeMillis(), DateUtils.FORMAT_ABBREV_ALL
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        getLoadingLayoutProxy().setLastUpdatedLabel(lastUpdatedLabel);
    }

    public void setCanLoadMore(boolean canMore) {
        mLoadMore = canMore;
        // Removing first means that repeated calls with true never attach the footer twice.
        getRefreshableView().removeFooterView(mFootView);
        if (mLoadMore) {
            getRefreshableView().addFooterView(mFootView);
        }
    }

    public void onLoadMoreComplete() {
        // Hides the footer even if more pages remain; a later setCanLoadMore(true) shows it again.
        getRefreshableView().removeFooterView(mFootView);
        mLoading = false;
    }
}
