/*
 * Extends ListView directly. A LoadingLayout header row whose height grows with the pull gives
 * pull-to-refresh, and an optional footer loads more when tapped or when scrolling stops on the
 * last row. setAdapter wraps the caller's adapter so each row becomes a MenuRow holding the item
 * view plus a SwipeMenuView built by the SwipeMenuCreator. onDown picks the row under the finger,
 * decide classifies the gesture once as a swipe or a pull, and onTouchEvent then scrolls the row
 * or resizes the header. Refresh and load stay in progress until stopRefresh or stopLoadMore is
 * called.
 */
package com.torviza.seeyou.pulltorefresh.library.swipemenu;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase.LoadingLayout;
import com.torviza.seeyou.pulltorefresh.library.swipemenu.bean.SwipeMenu;
import com.torviza.seeyou.pulltorefresh.library.swipemenu.interfaces.IXListViewListener;
import com.torviza.seeyou.pulltorefresh.library.swipemenu.interfaces.OnMenuItemClickListener;
import com.torviza.seeyou.pulltorefresh.library.swipemenu.interfaces.OnSwipeItemClickListener;
import com.torviza.seeyou.pulltorefresh.library.swipemenu.interfaces.OnSwipeListener;
import com.torviza.seeyou.pulltorefresh.library.swipemenu.interfaces.SwipeMenuCreator;
import com.torviza.seeyou.pulltorefresh.library.swipemenu.view.SwipeMenuView;

/**
 * 行可左滑出菜单的列表：下拉刷新（头部），滑到底或点底部加载更多。
 */
public class PullToRefreshSwipeMenuListView extends ListView {
    /**
     * Gesture kinds held in mTouchState: TOUCH_NONE until decide picks one, and reset on UP or
     * CANCEL.
     */
    private static final int TOUCH_NONE = 0, TOUCH_SWIPE = 1, TOUCH_PULL = 2;

    private LoadingLayout mHeader;
    private LoadingLayout mFooter;
    private int mBarHeight;
    private int mTouchSlop;
    /**
     * Both flags are false by default, so pulling and loading stay off until their setters are
     * called.
     */
    private boolean mPullRefresh;
    private boolean mPullLoad;
    /**
     * mRefreshing stops decide from starting a new pull; mLoading stops loadMore from sending a
     * second onLoadMore.
     */
    private boolean mRefreshing;
    private boolean mLoading;
    private IXListViewListener mListener;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnSwipeListener mOnSwipeListener;

    private float mDownX;
    private float mDownY;
    private int mTouchState;
    /**
     * Row under the finger at DOWN, or null if the touch is not on a MenuRow.
     */
    private MenuRow mTouchRow;
    /**
     * At most one row is kept open; touching another row or a menu item closes it.
     */
    private MenuRow mOpenRow;
    /**
     * The row's scrollX at DOWN, so dragging an open row continues from where its menu already is.
     */
    private int mStartScrollX;

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mBarHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = new LoadingLayout(context, R.string.Dropdownrefresh_0644);
        // Starts at height 0, so nothing shows until a pull sets it.
        mHeader.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Added as a non-selectable header row, so list positions are one ahead of adapter
        // positions.
        addHeaderView(mHeader, null, false);
        mFooter = new LoadingLayout(context, R.string.Pulluploading_0646);
        // The footer keeps a fixed bar height and is attached only by setPullLoadEnable(true).
        mFooter.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight));
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                // getCount includes header and footer rows, so this fires when scrolling stops
                // with the very last row on screen (the footer, if attached); loadMore ignores it
                // unless loading is enabled.
                if (state == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoad = enable;
        // The count check keeps the footer from being added twice when loading is enabled again.
        if (enable && getFooterViewsCount() == 0) {
            addFooterView(mFooter, null, false);
        } else if (!enable) {
            removeFooterView(mFooter);
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        mOnSwipeListener = listener;
    }

    public void setRefreshTime(String time) {
        mHeader.setLastUpdatedLabel(time);
    }

    public void stopRefresh() {
        mRefreshing = false;
        mHeader.setState(LoadingLayout.PULL);
        // Collapses the header at once, without animation.
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        // Clearing the flag lets the next idle stop at the bottom, or a footer tap, load again.
        mLoading = false;
        mFooter.setState(LoadingLayout.PULL);
    }

    private void loadMore() {
        // One request at a time, and only with loading enabled and a listener set.
        if (mPullLoad && !mLoading && mListener != null) {
            mLoading = true;
            mFooter.setState(LoadingLayout.REFRESHING);
            mListener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        // The header is a list row, not a scroll offset, so changing its height and requesting
        // layout is what shows it.
        mHeader.getLayoutParams().height = height;
        mHeader.requestLayout();
    }

    /** position 为列表中的位置（含头部） */
    public void smoothOpenMenu(int position) {
        // Only a row now on screen can open; otherwise getChildAt returns null and nothing
        // happens.
        View view = getChildAt(position - getFirstVisiblePosition());
        if (view instanceof MenuRow) {
            if (mOpenRow != null && mOpenRow != view) {
                // Another open row closes at once, so only one stays open.
                mOpenRow.scrollTo(0, 0);
            }
            mOpenRow = (MenuRow) view;
            // Animates scrollX to the menu width, which slides the menu in from the right.
            ObjectAnimator.ofInt(mOpenRow, "scrollX", mOpenRow.menuWidth()).start();
        }
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        // A null adapter is passed through unwrapped.
        super.setAdapter(adapter == null ? null : new BaseAdapter() {
            private final OnSwipeItemClickListener mItemListener = new OnSwipeItemClickListener() {
                @Override
                public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
                    // Reports the position that getView stored on the SwipeMenuView, then closes
                    // the open row.
                    if (mOnMenuItemClickListener != null) {
                        mOnMenuItemClickListener.onMenuItemClick(view.getPosition(), menu, index);
                    }
                    if (mOpenRow != null) {
                        mOpenRow.scrollTo(0, 0);
                        mOpenRow = null;
                    }
                }
            };

            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public int getViewTypeCount() {
                // Forwarding view types makes the list recycle rows only among items of the same
                // type, so a reused row's menu, built for that type, still fits.
                return adapter.getViewTypeCount();
            }

            @Override
            public int getItemViewType(int position) {
                return adapter.getItemViewType(position);
            }

            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                // Observers go straight to the caller's adapter, so its notifyDataSetChanged
                // refreshes this list.
                adapter.registerDataSetObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                adapter.unregisterDataSetObserver(observer);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView only ever comes from this adapter, so it is a MenuRow; its first
                // child goes back to the caller's adapter for reuse.
                MenuRow row = (MenuRow) convertView;
                View content = adapter.getView(position, row == null ? null : row.getChildAt(0), parent);
                if (row == null) {
                    // The menu is created once per new row, for the item's view type; recycled
                    // rows keep theirs.
                    SwipeMenu menu = new SwipeMenu();
                    menu.setViewType(adapter.getItemViewType(position));
                    if (mMenuCreator != null) {
                        mMenuCreator.create(menu);
                    }
                    row = new MenuRow(getContext(), content, new SwipeMenuView(getContext(), menu, mItemListener));
                } else if (row.getChildAt(0) != content) {
                    row.removeViewAt(0);
                    row.addView(content, 0);
                }
                // Recycled rows come back closed, and the menu is given the adapter position it
                // now stands for, which a menu click later reports.
                row.scrollTo(0, 0);
                ((SwipeMenuView) row.getChildAt(1)).setPosition(position);
                return row;
            }
        });
    }

    private void onDown(MotionEvent event) {
        mDownX = event.getX();
        mDownY = event.getY();
        mTouchState = TOUCH_NONE;
        // pointToPosition gives -1 when no row is under the finger; getChildAt then returns null,
        // and mTouchRow becomes null.
        int position = pointToPosition((int) mDownX, (int) mDownY);
        View view = getChildAt(position - getFirstVisiblePosition());
        mTouchRow = view instanceof MenuRow ? (MenuRow) view : null;
        // Touching anywhere except the open row closes it at once.
        if (mOpenRow != null && mOpenRow != mTouchRow) {
            mOpenRow.scrollTo(0, 0);
            mOpenRow = null;
        }
        mStartScrollX = mTouchRow == null ? 0 : mTouchRow.getScrollX();
    }

    /** 横向滑动超过 touchSlop 为侧滑，在顶部向下拉为下拉刷新 */
    private boolean decide(MotionEvent event) {
        // The gesture is classified once; later moves keep that answer until UP or CANCEL resets
        // it.
        if (mTouchState == TOUCH_NONE) {
            float dx = event.getX() - mDownX;
            float dy = event.getY() - mDownY;
            // Horizontal wins when it passes the slop and exceeds the vertical travel, and only on
            // a row whose measured menu is wider than 0.
            if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)
                    && mTouchRow != null && mTouchRow.menuWidth() > 0) {
                mTouchState = TOUCH_SWIPE;
                if (mOnSwipeListener != null) {
                    // Header rows are subtracted, so the listener gets the adapter position.
                    mOnSwipeListener.onSwipeStart(getPositionForView(mTouchRow) - getHeaderViewsCount());
                }
            } else if (dy > mTouchSlop && mPullRefresh && !mRefreshing && getFirstVisiblePosition() == 0) {
                // A pull needs a downward move past the slop, pull refresh enabled, no refresh
                // running, and the header row as the first visible position.
                mTouchState = TOUCH_PULL;
            }
        }
        return mTouchState != TOUCH_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            onDown(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && decide(event)) {
            // Once the gesture is classified, the list intercepts it: the child row gets a cancel
            // and the moves come to onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (decide(event)) {
                    if (mTouchState == TOUCH_SWIPE) {
                        // Moving the finger left raises scrollX. With a 200px menu, a closed row
                        // dragged 150px left gives 150, dragged 300px left is clamped to 200, and
                        // dragged right stays at 0.
                        int x = mStartScrollX - (int) (event.getX() - mDownX);
                        mTouchRow.scrollTo(Math.max(0, Math.min(x, mTouchRow.menuWidth())), 0);
                    } else {
                        // The header grows by half the finger travel since DOWN, slop included:
                        // with 120px bars, 300px down gives 150 and RELEASE.
                        int height = Math.max(0, (int) (event.getY() - mDownY) / 2);
                        setHeaderHeight(height);
                        mHeader.setState(height >= mBarHeight ? LoadingLayout.RELEASE : LoadingLayout.PULL);
                    }
                    // Consumed so the list does not scroll along.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_SWIPE) {
                    // Snaps at the halfway point: with a 200px menu, 120 opens it fully and 80
                    // closes it.
                    boolean open = mTouchRow.getScrollX() > mTouchRow.menuWidth() / 2;
                    ObjectAnimator.ofInt(mTouchRow, "scrollX", open ? mTouchRow.menuWidth() : 0).start();
                    mOpenRow = open ? mTouchRow : null;
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwipeEnd(getPositionForView(mTouchRow) - getHeaderViewsCount());
                    }
                } else if (mTouchState == TOUCH_PULL) {
                    // The laid-out header height decides; without a listener, the header always
                    // collapses.
                    if (mHeader.getHeight() >= mBarHeight && mListener != null) {
                        mRefreshing = true;
                        mHeader.setState(LoadingLayout.REFRESHING);
                        // Held at bar height in the refreshing state until stopRefresh.
                        setHeaderHeight(mBarHeight);
                        mListener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                // A handled gesture is consumed, so the list does not also treat it as an item
                // click.
                if (mTouchState != TOUCH_NONE) {
                    mTouchState = TOUCH_NONE;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /** 一行：内容占满宽度，菜单排在右边屏幕外，横向滚动露出菜单 */
    private static class MenuRow extends ViewGroup {

        /**
         * Content is child 0 and the SwipeMenuView is child 1; getView and menuWidth rely on that
         * order.
         */
        MenuRow(Context context, View content, SwipeMenuView menu) {
            super(context);
            setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            addView(content);
            addView(menu);
        }

        int menuWidth() {
            // 0 until the row has been measured.
            return getChildAt(1).getMeasuredWidth();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            View content = getChildAt(0);
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            int height = content.getMeasuredHeight();
            // The menu takes its natural width and exactly the content's height, so the menu
            // buttons match the row.
            getChildAt(1).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // The row is as wide as the list offers and as tall as its content.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            View content = getChildAt(0);
            content.layout(0, 0, r - l, content.getMeasuredHeight());
            // The menu is placed just past the right edge, from width to width plus menu width, so
            // a scrollX equal to the menu width shows it fully.
            getChildAt(1).layout(r - l, 0, r - l + getChildAt(1).getMeasuredWidth(), b - t);
        }
    }
}
