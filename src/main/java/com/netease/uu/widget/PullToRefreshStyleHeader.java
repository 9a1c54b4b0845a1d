/*
 * Provides the pull-to-refresh header view: the height of an inner content layout is how far the
 * header is pulled, and the header's own measured height, taken once at construction, is both the
 * release threshold and the resting height while refreshing. States 0 to 3 (normal,
 * release-to-refresh, refreshing, complete) change only through setState, which also updates the
 * status text and the Lottie animation. The hosting list calls onMove during a drag, onRelease
 * when the finger lifts, smoothScrollToRefresh for an automatic refresh and refreshComplete at the
 * end. ValueAnimators then drive setVisibleHeight to settle or collapse the header.
 */
package com.netease.uu.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.airbnb.lottie.LottieAnimationView;
import com.netease.uu.R;

import ih.RefreshHeader;
import ih.RefreshListener;


public class PullToRefreshStyleHeader extends LinearLayout implements RefreshHeader {

    //头部布局高度
    private int mMeasuredHeight;
    //正常拖拽状态
    private final static int STATE_NORMAL = 0;
    //释放刷新状态
    private final static int STATE_RELEASE_TO_REFRESH = 1;
    //正在刷新状态
    private final static int STATE_REFRESHING = 2;
    //刷新完成状态
    private final static int STATE_REFRESH_COMPLETE = 3;
    //当前状态，默认为正常拖拽状态
    private int mState;

    private Context mContext;

    private LinearLayout mContentLayout;
    private TextView mStatusTextView;
    private LottieAnimationView mLottieAnimationView;


    public PullToRefreshStyleHeader(Context context) {
        this(context, null);
    }

    public PullToRefreshStyleHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshStyleHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        setLayoutParams(layoutParams);
        setPadding(0, 0, 0, 0);
        // Inflated without attaching, then added with height 0 so the header starts collapsed.
        mContentLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.header_refresh_style_nomal, this, false);
        LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        addView(mContentLayout, lp2);
        mStatusTextView = findViewById(R.id.tv_refresh_status);
        mLottieAnimationView = findViewById(R.id.refreshing);

        RotateAnimation mRotateUpAnim = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateUpAnim.setDuration(200);
        mRotateUpAnim.setFillAfter(true);

        RotateAnimation mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateDownAnim.setDuration(200);
        mRotateDownAnim.setFillAfter(true);
        // The height measured here becomes the threshold used by onMove, onRelease and the
        // animations.
        measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mMeasuredHeight = getMeasuredHeight();
    }

    /**
     * 获取该布局
     *
     * @return 返回该View对象
     */
    @Override
    public View getHeaderView() {
        // An Android view can have only one parent, so detaching it here lets the caller add it
        // again without an exception.
        ViewParent parent = this.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup parentGroup = (ViewGroup) parent;
            parentGroup.removeView(this);
        }
        return this;
    }

    /**
     * 获取当前状态
     *
     * @return 当前状态
     */
    @Override
    public int getState() {
        return mState;
    }

    /**
     * 获取头部高度
     *
     * @return 当前头部高度
     */
    @Override
    public int getVisibleHeight() {
        // Reads the requested layout height rather than the measured one, so it reflects
        // setVisibleHeight at once, before the next layout pass.
        LayoutParams lp = (LayoutParams) mContentLayout.getLayoutParams();
        return lp.height;
    }

    /**
     * 头部布局移动
     *
     * @param offSet    滑动距离偏移量
     * @param sumOffSet 总的滑动偏移量
     */
    @Override
    public void onMove(float offSet, float sumOffSet) {
        // Example with a threshold of 120: height 100 plus offset 30 gives 130, which moves to
        // release-to-refresh, while dropping back to 110 returns to normal. States 2 and 3 only
        // change the height.
        if (sumOffSet > 0) {
            int height = getVisibleHeight() + (int) offSet;
            this.setVisibleHeight(height);
            if (mState <= STATE_RELEASE_TO_REFRESH) {
                if (getVisibleHeight() > mMeasuredHeight) {
                    onPrepare();
                } else {
                    onReset();
                }
            }
        }
    }

    /**
     * 准备刷新
     */
    public void onPrepare() {
        setState(STATE_RELEASE_TO_REFRESH);
    }

    /**
     * 正在刷新
     */
    public void onRefreshing() {
        setState(STATE_REFRESHING);
    }

    /**
     * 手指松开时处理头部状态
     *
     * @return 是否触发了刷新
     */
    @Override
    public boolean onRelease() {
        boolean result = false;
        int height = getVisibleHeight();
        //本次下拉有效，触发刷新
        if (getVisibleHeight() >= mMeasuredHeight && mState < STATE_REFRESHING) {
            result = true;
            setState(STATE_REFRESHING);
        }
        if (mState == STATE_REFRESHING) {
            //高度大于等于刷新高度时回弹到刷新高度
            if (height >= mMeasuredHeight) {
                smoothScrollTo(mMeasuredHeight);
            }
        }

        //未进入刷新状态，回弹
        if (mState != STATE_REFRESHING) {
            smoothScrollTo(0);
        }

        if (mState == STATE_REFRESHING) {
            smoothScrollTo(mMeasuredHeight);
        }

        return result;
    }

    /**
     * 重置状态
     */
    public void onReset() {
        setState(STATE_NORMAL);
    }

    /**
     * 刷新完成，回弹
     */
    @Override
    public void refreshComplete() {
        // reset then collapses to 0 and returns to normal, so the next drag starts from state 0.
        setState(STATE_REFRESH_COMPLETE);
        reset();
    }

    /**
     * 修改状态并更新提示文字和动画
     *
     * @param state 状态
     */
    public void setState(int state) {
        // Repeated calls with the same state are ignored, so onMove does not restart the animation
        // on every move event.
        if (state == mState) {
            return;
        }

        switch (state) {
            case STATE_REFRESH_COMPLETE: {
                mStatusTextView.setText(R.string.refresh_complete);
                mLottieAnimationView.setRepeatCount(0);
                mLottieAnimationView.cancelAnimation();
                break;
            }
            case STATE_REFRESHING: {
                //滚动到开启刷新时的位置
                smoothScrollTo(mMeasuredHeight);
                mStatusTextView.setText(R.string.refresh_now);
                // A repeat count of -1 makes Lottie loop indefinitely until the complete or normal
                // state cancels it.
                mLottieAnimationView.setRepeatCount(-1);
                mLottieAnimationView.playAnimation();
                break;
            }
            case STATE_RELEASE_TO_REFRESH: {
                mLottieAnimationView.setRepeatCount(0);
                mLottieAnimationView.playAnimation();
                mStatusTextView.setText(R.string.release_to_refresh);
                break;
            }
            case STATE_NORMAL: {
                mLottieAnimationView.setRepeatCount(0);
                mLottieAnimationView.cancelAnimation();
                mStatusTextView.setText(R.string.pull_to_refresh);
                break;
            }
        }

        // Stored after the switch, so the smoothScrollTo in the refreshing case runs while the old
        // state is still current.
        mState = state;
    }

    /**
     * 设置头部可视高度
     *
     * @param height 高度
     */
    public void setVisibleHeight(int height) {
        // Clamped so that an upward drag past zero leaves the header collapsed rather than
        // negative.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) mContentLayout.getLayoutParams();
        lp.height = height;
        mContentLayout.setLayoutParams(lp);
    }

    /**
     * 平滑滑动到开启刷新
     */
    @Override
    public void smoothScrollToRefresh(final RefreshListener listener) {
        // Animates from the current height to the threshold over 300 ms; at the end the reached
        // height picks prepare or reset, and onRelease then enters refreshing and returns true so
        // the listener is called. A cancel collapses the header instead.
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), mMeasuredHeight);
        animator.setDuration(300L).start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (getVisibleHeight() >= mMeasuredHeight) {
                    onPrepare();
                } else {
                    onReset();
                }
                if (onRelease()) {
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                reset();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.addUpdateListener(animation -> onSmoothScrollRefreshUpdate(this, animation));
        animator.start();
    }

    /**
     * 重置状态并回弹至顶部
     */
    public void reset() {
        smoothScrollTo(0);
        setState(STATE_NORMAL);
    }

    /**
     * 滚动到指定高度
     *
     * @param toHeight 要滚动到的高度
     */
    private void smoothScrollTo(int toHeight) {
        // Animates from the current visible height to the target over 300 ms, updating the layout
        // height each frame.
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), toHeight);
        animator.setDuration(300L).start();
        animator.addUpdateListener(animation -> onSmoothScrollUpdate(this, animation));
        animator.start();
    }

    /**
     * Forwards each animation frame to the instance, which applies the animated Integer as the
     * visible height.
     */
    public static void onSmoothScrollUpdate(PullToRefreshStyleHeader pullToRefreshView, ValueAnimator valueAnimator) {
        pullToRefreshView.updateHeightOnSmoothScroll(valueAnimator);
    }

    private void updateHeightOnSmoothScroll(ValueAnimator valueAnimator) {
        setVisibleHeight((Integer) valueAnimator.getAnimatedValue());
    }

    /**
     * Used for the automatic-refresh animation and applies frames the same way as
     * onSmoothScrollUpdate.
     */
    public static void onSmoothScrollRefreshUpdate(PullToRefreshStyleHeader pullToRefreshView, ValueAnimator valueAnimator) {
        pullToRefreshView.updateHeightOnRefreshScroll(valueAnimator);
    }

    private void updateHeightOnRefreshScroll(ValueAnimator valueAnimator) {
        setVisibleHeight((Integer) valueAnimator.getAnimatedValue());
    }

}
