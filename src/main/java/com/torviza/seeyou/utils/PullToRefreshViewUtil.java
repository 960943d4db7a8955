/*
 * A pull-to-refresh container whose refreshable view is a FrameLayout. addView routes the children
 * declared in the layout into that frame. isReadyForPullStart allows a pull only when the first
 * child cannot scroll up. The listener and finish methods adapt PullToRefreshBase's API.
 */
package com.torviza.seeyou.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新任意内容：布局里写在它里面的子控件即内容，内容已在顶部时下拉即刷新。
 */
public class PullToRefreshViewUtil extends PullToRefreshBase<FrameLayout> {

    public interface PullToRefreshListener {
        void onRefresh();
    }

    public PullToRefreshViewUtil(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected FrameLayout createRefreshableView(Context context, AttributeSet attrs) {
        return new FrameLayout(context);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children go into the frame instead of this container, so they become the refreshable
        // content.
        getRefreshableView().addView(child, index, params);
    }

    @Override
    protected boolean isReadyForPullStart() {
        View content = getRefreshableView().getChildAt(0);
        // An empty frame always allows a pull. canScrollVertically(-1) is true while the content
        // can still scroll up.
        return content == null || !content.canScrollVertically(-1);
    }

    public void setOnRefreshListener(final PullToRefreshListener listener, int id) {
        // Wraps the simple listener in PullToRefreshBase's listener, which passes the view it
        // drops here.
        setOnRefreshListener(new OnRefreshListener<FrameLayout>() {
            @Override
            public void onRefresh(PullToRefreshBase<FrameLayout> refreshView) {
                listener.onRefresh();
            }
        });
    }

    public void finishRefreshing() {
        // Ends the refreshing state that a pull started.
        onRefreshComplete();
    }
}
