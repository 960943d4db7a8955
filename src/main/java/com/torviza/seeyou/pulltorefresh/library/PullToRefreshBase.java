/*
 * Wraps one scrollable child between a header bar and a footer bar that sit outside the visible
 * area, and shows them by scrolling this layout itself. onInterceptTouchEvent calls startDrag,
 * which starts a drag once the finger passes the touch slop at an edge the mode allows.
 * onTouchEvent then scrolls by half the finger travel and switches the bar between pull and
 * release. Lifting past the bar height calls refresh, which keeps the bar in view and calls a
 * listener; touches are ignored until the caller calls onRefreshComplete.
 */
package com.torviza.seeyou.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新、上拉加载的基类：头部和底部的提示栏藏在可刷新的视图上下，拉到提示栏的高度后松开即刷新。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Checked in startDrag: PULL_FROM_START allows only downward pulls at the top, PULL_FROM_END
     * only upward pulls at the bottom, and BOTH allows either; DISABLED makes both touch methods
     * return false at once.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    /**
     * Called once per refresh with no hint of direction; if set, refresh calls it instead of
     * OnRefreshListener2.
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 分别回调下拉刷新和上拉加载 */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private T mRefreshableView;
    private LoadingLayout mHeader;
    private LoadingLayout mFooter;
    /**
     * Height of each bar in px, 60dp: density 2 gives 120. It is also the scroll distance that
     * must be reached for a release to refresh.
     */
    private int mBarHeight;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private int mTouchSlop;
    /**
     * Y at ACTION_DOWN, replaced by the Y where the drag starts, so the touch slop is not counted
     * in the offset.
     */
    private float mInitialY;
    private boolean mBeingDragged;
    /**
     * True when the header is in play, false for the footer; it picks the bar, the sign of the
     * scroll and which OnRefreshListener2 method runs.
     */
    private boolean mPullingStart;
    /**
     * Set by refresh and cleared only by onRefreshComplete; while it is true no drag starts and
     * onTouchEvent returns false.
     */
    private boolean mRefreshing;
    /**
     * Kept so that a new smooth scroll can cancel one that is still running.
     */
    private ValueAnimator mAnimator;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mBarHeight = (int) (60 * getResources().getDisplayMetrics().density);
        // Runs inside this constructor, before the subclass's own field initialisers, so
        // implementations can rely only on their arguments.
        mRefreshableView = createRefreshableView(context, attrs);
        mHeader = new LoadingLayout(context, R.string.Dropdownrefresh_0644);
        mFooter = new LoadingLayout(context, R.string.Pulluploading_0646);
        // 提示栏在可见区域之外，滚动后才露出来
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight));
        // Height 0 with weight 1 gives the child whatever is left. For an 800px view with 120px
        // bars, the padding gives 800 + 240 = 1040, minus 240 for the bars, so the child fills
        // exactly the 800 visible pixels.
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight));
        // Negative padding puts the header above the top edge and the footer below the bottom
        // edge; a scrollY below 0 brings the header in, and above 0 the footer.
        setPadding(0, -mBarHeight, 0, -mBarHeight);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    /** 列表停在最后一项可见时回调 */
    public void setOnLastItemVisibleListener(final OnLastItemVisibleListener listener) {
        ((AbsListView) mRefreshableView).setOnScrollListener(new AbsListView.OnScrollListener() {
            // Updated on every scroll so that onScrollStateChanged sees the latest value. The
            // listener fires each time scrolling stops with the last item on screen. Setting it
            // replaces any OnScrollListener already on the list.
            private boolean mLastVisible;

            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                if (state == SCROLL_STATE_IDLE && mLastVisible) {
                    listener.onLastItemVisible();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // total > 0 keeps an empty list from counting, since first 0, visible 0 and total
                // 0 would otherwise pass 0 >= 0.
                mLastVisible = total > 0 && first + visible >= total;
            }
        });
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    /** 同时设置头部（includeStart）和/或底部（includeEnd）提示栏 */
    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        // The chosen bars are fixed when the proxy is made; with both flags false, every call on
        // the proxy does nothing.
        final List<LoadingLayout> layouts = new ArrayList<LoadingLayout>();
        if (includeStart) layouts.add(mHeader);
        if (includeEnd) layouts.add(mFooter);
        return (ILoadingLayout) Proxy.newProxyInstance(ILoadingLayout.class.getClassLoader(),
                new Class<?>[]{ILoadingLayout.class}, (proxy, method, args) -> {
                    // Each call goes with the same arguments to every chosen bar, header first;
                    // the proxy returns null, which fits the void setters LoadingLayout
                    // implements.
                    for (LoadingLayout layout : layouts) method.invoke(layout, args);
                    return null;
                });
    }

    /** 刷新结束：提示栏复位并收起 */
    public void onRefreshComplete() {
        // Both bars are reset because the caller does not say which one refreshed; the scroll back
        // to 0 hides them again.
        mRefreshing = false;
        mHeader.setState(LoadingLayout.PULL);
        mFooter.setState(LoadingLayout.PULL);
        smoothScrollTo(0);
    }

    protected boolean isReadyForPullStart() {
        // -1 asks whether the child can still scroll up, which it cannot once its first row is at
        // the top.
        return !canScroll(-1);
    }

    protected boolean isReadyForPullEnd() {
        return !canScroll(1);
    }

    private boolean canScroll(int direction) {
        // AbsListView children use canScrollList; other views, such as RecyclerView, use
        // canScrollVertically.
        if (mRefreshableView instanceof AbsListView) {
            return ((AbsListView) mRefreshableView).canScrollList(direction);
        }
        return mRefreshableView.canScrollVertically(direction);
    }

    /** 手指移动超过 touchSlop、且列表已到顶（下拉）或到底（上拉）时开始拖动 */
    private boolean startDrag(float y) {
        float dy = y - mInitialY;
        // No drag starts while refreshing or within the slop: with a slop of 16px, a move of 16px
        // returns false and a move of 17px continues.
        if (mRefreshing || Math.abs(dy) <= mTouchSlop) {
            return false;
        }
        // The move's direction must match both the mode and the edge the child is at; a downward
        // move in the middle of a list returns false and leaves the touch to the child.
        if (dy > 0 && (mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH) && isReadyForPullStart()) {
            mPullingStart = true;
        } else if (dy < 0 && (mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH) && isReadyForPullEnd()) {
            mPullingStart = false;
        } else {
            return false;
        }
        // Restarting from here makes the first offset 0 instead of a jump by the slop.
        mInitialY = y;
        mBeingDragged = true;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED) {
            return false;
        }
        // DOWN clears any drag left from an earlier gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mInitialY = event.getY();
            mBeingDragged = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !mBeingDragged) {
            startDrag(event.getY());
        }
        // Returning true takes the rest of the gesture from the child, which gets a cancel, so
        // later moves go to onTouchEvent.
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                // Claims the gesture only at an edge, so that moves arrive here when no child took
                // the DOWN.
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (mBeingDragged || startDrag(event.getY())) {
                    // 阻尼：拉动距离的一半
                    int offset = Math.round((mInitialY - event.getY()) / 2);
                    // Clamped to the pulled side: pulling down 300px gives -150, and moving back
                    // above the start gives 0 instead of showing the footer.
                    offset = mPullingStart ? Math.min(offset, 0) : Math.max(offset, 0);
                    // The bar switches to release once the offset reaches the bar height: -150
                    // against 120px bars gives RELEASE, and -100 gives PULL.
                    scrollTo(0, offset);
                    (mPullingStart ? mHeader : mFooter).setState(Math.abs(offset) >= mBarHeight
                            ? LoadingLayout.RELEASE : LoadingLayout.PULL);
                }
                // Every MOVE that reaches here is consumed, whether or not a drag has started.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    // The decision uses the actual scroll: letting go at -130 with 120px bars
                    // refreshes, and at -100 the bar slides back.
                    if (Math.abs(getScrollY()) >= mBarHeight) {
                        refresh();
                    } else {
                        smoothScrollTo(0);
                    }
                    return true;
                }
                // An UP without a drag is not consumed.
                break;
        }
        return false;
    }

    private void refresh() {
        // Set first, so touches are ignored from now until onRefreshComplete.
        mRefreshing = true;
        (mPullingStart ? mHeader : mFooter).setState(LoadingLayout.REFRESHING);
        // Keeps the active bar fully in view at -bar or +bar while the listener works.
        smoothScrollTo(mPullingStart ? -mBarHeight : mBarHeight);
        // Only one listener runs. With neither set, the bar still stays in the refreshing state.
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mPullingStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void smoothScrollTo(int y) {
        // Cancelling first stops an older animation from writing its values over this one.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Runs for 200ms from the current scroll; each frame's scrollTo moves the bars and the
        // child together.
        mAnimator = ValueAnimator.ofInt(getScrollY(), y).setDuration(200);
        mAnimator.addUpdateListener(a -> scrollTo(0, (Integer) a.getAnimatedValue()));
        mAnimator.start();
    }

    /** 头部/底部提示栏：箭头或进度圈，提示文字和最后更新时间 */
    public static class LoadingLayout extends FrameLayout implements ILoadingLayout {
        /**
         * States a bar passes through: PULL while dragged short of the bar height, RELEASE past
         * it, and REFRESHING once refresh runs.
         */
        public static final int PULL = 0, RELEASE = 1, REFRESHING = 2;
        private final ImageView mImage;
        private final View mProgress;
        private final TextView mText;
        private final TextView mSubText;
        private CharSequence mPullLabel;
        private CharSequence mReleaseLabel;
        private CharSequence mRefreshingLabel;
        /**
         * Remembered so that a label setter can redraw the current state.
         */
        private int mState;

        /**
         * Header and footer share one layout and differ only in the pull label passed in; the
         * release and refreshing labels are the same for both.
         */
        public LoadingLayout(Context context, int pullLabel) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this);
            mImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
            mProgress = findViewById(R.id.pull_to_refresh_progress);
            mText = (TextView) findViewById(R.id.pull_to_refresh_text);
            mSubText = (TextView) findViewById(R.id.pull_to_refresh_sub_text);
            mPullLabel = context.getString(pullLabel);
            mReleaseLabel = context.getString(R.string.Releaserefresh_0645);
            mRefreshingLabel = context.getString(R.string.words_0024);
            setState(PULL);
        }

        public void setState(int state) {
            mState = state;
            mText.setText(state == PULL ? mPullLabel : state == RELEASE ? mReleaseLabel : mRefreshingLabel);
            // PULL shows the arrow upright, RELEASE turns it 180 degrees, and REFRESHING hides it
            // and shows the progress view instead.
            mImage.setVisibility(state == REFRESHING ? GONE : VISIBLE);
            mImage.setRotation(state == RELEASE ? 180 : 0);
            mProgress.setVisibility(state == REFRESHING ? VISIBLE : GONE);
        }

        @Override
        public void setTextTypeface(Typeface tf) {
            mText.setTypeface(tf);
        }

        @Override
        public void setLoadingDrawable(Drawable imageDrawable) {
            mImage.setImageDrawable(imageDrawable);
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            mPullLabel = pullLabel;
            // Re-applies the state, so a new label shows at once if its state is the current one.
            setState(mState);
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            mReleaseLabel = releaseLabel;
            setState(mState);
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            mRefreshingLabel = refreshingLabel;
            setState(mState);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence lastUpdatedLabel) {
            // Null or empty hides the second line instead of leaving a blank row.
            mSubText.setVisibility(TextUtils.isEmpty(lastUpdatedLabel) ? GONE : VISIBLE);
            mSubText.setText(lastUpdatedLabel);
        }
    }
}
