/*
 * Wraps a RecyclerView to add pull-down refresh and near-the-end load-more, using a refresh header
 * and load-more footer taken from the HeaderAdapterWrapper given to setAdapter. In
 * onInterceptTouchEvent, mostly horizontal gestures are left to child views. In onTouchEvent, half
 * of each vertical finger movement is fed to the header while the list sits at its top. On release
 * the header decides whether a refresh starts, and then the refresh listener runs. A scroll
 * listener starts a load once the last fully visible item is within five positions of the end. The
 * mRefreshing and mLoading flags block each other's triggers, so callers must clear them with
 * refreshComplete and loadMoreComplete.
 */
package com.netease.uu.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;



import ih.LoadMoreListener;
import ih.RefreshHeader;
import ih.RefreshListener;


import zf.HeaderAdapterWrapper;
import zf.HeaderItem;

/**
 * 对RecyclerView的简单封装，支持下拉刷新和上拉加载更多
 */
public class PullToRefreshRecyclerView extends RecyclerView {
    /**
     * -1 means no previous raw Y is known; it is reset after each gesture ends so the next event
     * starts fresh.
     */
    private float mLastY = -1;
    /**
     * Running total of halved drag since ACTION_DOWN, passed to the header so it only grows while
     * the net pull is downward.
     */
    private float sumOffSet;

    private boolean mRefreshing = false;
    private boolean mLoading = false;

    /**
     * Absolute X and Y movement summed over the current gesture, used to tell horizontal swipes
     * from vertical ones.
     */
    private float mInterceptDistanceX;
    private float mInterceptDistanceY;
    private float mInterceptLastX;
    private float mInterceptLastY;

    private RefreshListener mRefreshListener;
    /**
     * Number of load-more triggers so far; it is pre-incremented when passed on, so the first load
     * reports 1, and nothing here resets it.
     */
    private int loadCount;

    private HeaderAdapterWrapper<HeaderItem> mHeaderAdapter;

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 是否已经滚动到顶部
     */
    private boolean isOnTop() {
        // Any layout manager other than LinearLayoutManager is treated as always at the top.
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        //如果不是LinearLayoutManager，则不管是不是滚动到顶
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return true;
        }

        LinearLayoutManager layout = (LinearLayoutManager) getLayoutManager();
        int completeFirstPosition = layout.findFirstCompletelyVisibleItemPosition();
        boolean top = true;
        // Item 0 must be completely visible and its view flush with the top padding; item 0 fully
        // visible but sitting 10px below the padding still counts as not on top.
        if (completeFirstPosition == 0) {
            if (getChildAt(0).getTop() != getPaddingTop()) {
                top = false;
            }
        } else {
            top = false;
        }
        return top;
    }

    /**
     * 自动刷新
     */
    public void autoRefresh() {
        // A refresh is never started while a load or another refresh is in progress.
        if (isLoadMore() || isRefreshing()) {
            return;
        }
        // Jumps to the start first so the header appears above the first item.
        if (canScrollVertically(-1)) {
            scrollToPosition(0);
        }
        RefreshHeader refreshHeader = null;
        if (mHeaderAdapter != null) {
            refreshHeader = mHeaderAdapter.getRefreshHeader();
        }
        if (refreshHeader != null) {
            // Set before the animation so a touch release meanwhile cannot start a second refresh;
            // the header calls the listener when its animation ends.
            mRefreshing = true;
            refreshHeader.smoothScrollToRefresh(mRefreshListener);
        }
    }

    public boolean isLoadMore() {
        return mLoading;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * 加载更多完成，回弹
     */
    public void loadMoreComplete() {
        // mLoading is cleared in every case; the footer is only told to finish when the wrapper
        // and footer exist.
        boolean success = false;
        if (mLoading) {
            if (mHeaderAdapter != null) {
                if (mHeaderAdapter.getLoadMoreFooter() != null) {
                    mLoading = false;
                    mHeaderAdapter.getLoadMoreFooter().onLoadMoreComplete();
                    success = true;
                }
            }
        }
        if (!success) {
            if (mLoading) {
                mLoading = false;
            }
        }
    }

    /**
     * 横向滑动距离大于纵向滑动距离时不拦截Touch事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The sums reset only on ACTION_DOWN, so the comparison covers the whole gesture: after
        // moves totalling 12px across and 5px down this returns false and the gesture is not taken
        // from children.
        float curX;
        float curY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mInterceptDistanceY = 0;
                mInterceptDistanceX = 0;
                mInterceptLastX = ev.getX();
                mInterceptLastY = ev.getY();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                curX = ev.getX();
                curY = ev.getY();
                mInterceptDistanceX += Math.abs(curX - mInterceptLastX);
                mInterceptDistanceY += Math.abs(curY - mInterceptLastY);
                mInterceptLastX = curX;
                mInterceptLastY = curY;
                if (mInterceptDistanceX > mInterceptDistanceY) {
                    return false;
                }
            }
            break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent e) {
        // Covers a first event that arrives without an ACTION_DOWN having been seen.
        if (mLastY == -1) {
            mLastY = e.getRawY();
        }

        RefreshHeader refreshHeader = null;
        if (mHeaderAdapter != null) {
            refreshHeader = mHeaderAdapter.getRefreshHeader();
        }
        if (refreshHeader != null) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    mLastY = e.getRawY();
                    sumOffSet = 0;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Movement is halved for resistance: a 40px finger move grows the header by
                    // 20px.
                    final float deltaY = (e.getRawY() - mLastY) / 2;
                    mLastY = e.getRawY();
                    sumOffSet += deltaY;

                    //如果滚动到顶部
                    if (isOnTop()) {
                        //头部已可见或向下拖拽，且尚未进入刷新状态时移动头部
                        if ((refreshHeader.getVisibleHeight() > 0 || deltaY > 0)
                                && refreshHeader.getState() < 2) {
                            // Only while the header is visible or being pulled down, and below
                            // state 2 (refreshing in PullToRefreshStyleHeader); returning without
                            // super keeps the list itself from scrolling during this move.
                            refreshHeader.onMove(deltaY, sumOffSet);
                            return false;
                        }
                    }
                    break;
                }
                default: {
                    // Up, cancel and every other action end the drag.
                    mLastY = -1;
                    //如果滚动到顶部
                    if (isOnTop()) {
                        //未在刷新时处理头部释放
                        if (!mRefreshing) {
                            // onRelease reports true when the pull passed the header's threshold
                            // and a refresh state was entered.
                            if (refreshHeader.onRelease()) {
                                //正在加载更多时只模拟刷新，稍后重置头部状态
                                if (isLoadMore()) {
                                    // A load is running, so the refresh is only simulated: after
                                    // 300 ms refreshComplete collapses the header and the listener
                                    // is never called.
                                    mRefreshing = true;
                                    postDelayed(pseudoRefreshRunnable, 300L);
                                } else {
                                    if (null != mRefreshListener) {
                                        mRefreshing = true;
                                        mRefreshListener.onRefresh();
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
            }
        }
        return super.onTouchEvent(e);
    }

    /**
     * Runs refreshComplete for the simulated refresh; removing itself drops any other pending
     * copy.
     */
    private Runnable pseudoRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            removeCallbacks(this);
            refreshComplete();
        }
    };

    /**
     * Does nothing unless a refresh is marked and a header exists, in which case the flag stays as
     * it was.
     */
    public void refreshComplete() {
        if (mRefreshing) {
            if (mHeaderAdapter != null) {
                RefreshHeader refreshHeader = mHeaderAdapter.getRefreshHeader();
                if (refreshHeader != null) {
                    mRefreshing = false;
                    refreshHeader.refreshComplete();
                }
            }
        }
    }

    /**
     * Only this overload records the wrapper; setting an adapter through RecyclerView's own
     * setAdapter leaves mHeaderAdapter null, so no header or footer is used.
     */
    public void setAdapter(HeaderAdapterWrapper<HeaderItem> adapter) {
        mHeaderAdapter = adapter;
        super.setAdapter(mHeaderAdapter);
    }

    /**
     * Each call adds another scroll listener, so calling it twice registers two load triggers.
     */
    public void setOnLoadMoreListener(final LoadMoreListener listener) {
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LayoutManager layoutManager = recyclerView.getLayoutManager();
                int totalCount = 0;
                int lastFullVisiblePosition = 0;
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    totalCount = linearLayoutManager.getItemCount();
                    lastFullVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                }

                //当前最后完全可见ITEM的位置+5
                lastFullVisiblePosition += 5;

                if (totalCount < lastFullVisiblePosition) {
                    if (!isRefreshing() && !isLoadMore()) {
                        // Marked before the callbacks so further scroll events during them do not
                        // trigger again.
                        mLoading = true;
                        if (mHeaderAdapter != null) {
                            if (mHeaderAdapter.getLoadMoreFooter() != null) {
                                mHeaderAdapter.getLoadMoreFooter().onLoadMore();
                            }
                        }

                        listener.onLoadMore(++loadCount, totalCount);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
    }

    /**
     * 设置顶部刷新接口
     *
     * @param listener 刷新接口
     */
    public void setOnRefreshListener(RefreshListener listener) {
        // The same listener serves both drag release and autoRefresh.
        this.mRefreshListener = listener;
    }
}
