/*
 * Abstract floating view added straight to a WindowManager as its own overlay window. The user can
 * drag it, it slides to the nearer horizontal screen edge on release, and after a delay it can
 * shift its content partly out of the window by translating its X. Subclasses fill mLocation in
 * initLocation and react in onAttach. attach must run before any movement, because it sets
 * mLayoutParams, mWindowManager and the screen size. All touches go to a GestureDetector instead
 * of the children, so this class finds the touched child itself and calls performClick,
 * performLongClick or setPressed on it.
 */
package com.netease.uu.widget.floating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import com.netease.ps.share.helper.DensityUtils;
import com.netease.ps.framework.utils.VersionUtils;

public abstract class FloatingMagnetView extends FrameLayout {

    public static final int MARGIN_EDGE = 0;
    /**
     * Delay in milliseconds between a touch ending and the magnet shift.
     */
    private long mDelayTime = 3000;
    public WindowManager.LayoutParams mLayoutParams;
    public WindowManager mWindowManager;
    /**
     * Raw screen coordinates of the touch-down that drags are measured from.
     */
    public float mOriginalRawX;
    public float mOriginalRawY;
    /**
     * Window position at touch-down; each drag frame adds the finger's delta to these values.
     */
    private int mParamX;
    private int mParamY;
    public int mScreenWidth;
    public int mScreenHeight;
    private GestureDetector mDetector;
    /**
     * Horizontal translation, in pixels, applied by the magnet step; 0 turns the magnet off.
     */
    public int mMagnetWidth;
    /**
     * Filled by initLocation before attach reads it for the window's initial x and y.
     */
    public int[] mLocation = new int[2];
    /**
     * Sticky: dismiss sets it only while it is still false, and once true, attach returns without
     * adding the view.
     */
    public boolean mDismissByUser;
    public boolean mAttached;

    /**
     * The same instance is passed to postDelayed and removeCallbacks, which is what lets a new
     * touch cancel a pending magnet step.
     */
    private final Runnable mRunnable = () -> magnetIfNeeded(this);

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void onMoveToEdgeStart() {}

    public void onMoveToEdgeEnd() {}

    public void onDrag() {
        // Removes any magnet translation so the content being dragged sits fully inside the
        // window.
        resetXIfNeeded();
    }

    public abstract void onAttach();

    public boolean onMagnet() {
        return true;
    }

    public abstract void initLocation();

    public void onTouchDown() {
        // Cancels a pending magnet step so it cannot fire in the middle of a touch.
        resetXIfNeeded();
        removeCallbacks(mRunnable);
    }

    public void onTouchUp() {
        // Schedules the magnet step, then clears any pressed state set during the gesture.
        postDelayed(mRunnable, mDelayTime);
        onChildActionUp(this);
    }

    /**
     * Recursive. Visible child ViewGroups are descended into first, then any visible child with
     * click listeners loses its pressed state.
     */
    public void onChildActionUp(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        if(childCount == 0) return;
        for(int i = 0; i < childCount; ++ i) {
            View child = viewGroup.getChildAt(i);
            if(child.getVisibility() != View.VISIBLE) continue;
            if(child instanceof ViewGroup) {
                onChildActionUp((ViewGroup)child);
            }
            if(!child.hasOnClickListeners()) continue;
            child.setPressed(false);
        }
    }

    private void init() {
        // Asks ancestors not to intercept, so the whole gesture reaches this view's detector.
        requestDisallowInterceptTouchEvent(true);
        setClickable(true);
        mDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {
                onTouchDown();
                // Records the starting window position and finger position used by every later
                // scroll or fling.
                updateTouchParams(event);
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                   float velocityY) {
                onDrag();
                updateViewPosition(e2);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // A long press is routed to the long-clickable child under the finger.
                onChildClick((ViewGroup) FloatingMagnetView.this, e, true);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                    float distanceY) {
                onDrag();
                updateViewPosition(e2);
                return true;
            }

            @Override
            public void onShowPress(MotionEvent event) {
                // Marks the clickable child under the finger as pressed, since children get no
                // touch events of their own.
                onChildPressed((ViewGroup) FloatingMagnetView.this, event);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                return onChildClick((ViewGroup) FloatingMagnetView.this, event, false);
            }
        });
    }

    private void updateTouchParams(MotionEvent event) {
        mParamX = mLayoutParams.x;
        mParamY = mLayoutParams.y;
        mOriginalRawX = event.getRawX();
        mOriginalRawY = event.getRawY();
    }

    /**
     * Order matters: initLocation fills mLocation before getWindowLayoutParams reads it, and the
     * screen size is captured before any drag clamps against it. mAttached becomes true only after
     * addView succeeds.
     */
    public void attach(WindowManager windowManager) {
        if(mDismissByUser) return;
        initLocation();
        mWindowManager = windowManager;
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        mLayoutParams = getWindowLayoutParams(mLocation);
        mWindowManager.addView(this, mLayoutParams);
        onAttach();
        mAttached = true;
    }

    public void dismiss(boolean dismissByUser) {
        // Does nothing when not attached. Afterwards mAttached is false, so pending position
        // updates and animation frames do nothing.
        if(!mAttached) return;
        if(!mDismissByUser) {
            mDismissByUser = dismissByUser;
        }
        if (mWindowManager != null) {
            mWindowManager.removeView(this);
        }
        mAttached = false;
    }

    public void doMagnet() {
        // Runs the magnet check at once on the caller's thread, ignoring mDelayTime.
        mRunnable.run();
    }

    public void setMagnetDelay(long delay) {
        mDelayTime = delay;
    }

    public WindowManager.LayoutParams getWindowLayoutParams(int[] location) {
        final WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        // The initial type is always replaced below. At SDK 25 and above it is the overlay type on
        // O or later and TYPE_PHONE otherwise. Below 25, a manufacturer matching "xiaomi" in any
        // case gets TYPE_PHONE and any other device gets TYPE_TOAST.
        windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        if(Build.VERSION.SDK_INT >= 25) {
            if(VersionUtils.isAtLeastO()) {
                windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        } else {
            if("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                windowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }

        windowParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input stays with the window underneath; not touch modal, so
        // touches outside this window pass through to it.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        // Top-start gravity makes x and y plain offsets from the screen's top-left corner.
        windowParams.gravity = Gravity.TOP | Gravity.START;
        windowParams.x = location[0];
        windowParams.y = location[1];
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return windowParams;
    }

    public int getHorizontalLimit() {
        // A positive value enables the 50dp top and bottom margin in updateViewPosition. The
        // default of 0 clamps y only to the screen.
        return 0;
    }

    public void updateViewPosition(MotionEvent event) {
        if(!mAttached) return;
        // 更新浮动窗口位置参数
        int deltaX = (int) (event.getRawX() - mOriginalRawX);
        int deltaY = (int) (event.getRawY() - mOriginalRawY);

        // 限制不可超出屏幕宽度和高度
        int newParamX = Math.min(mParamX + deltaX, mScreenWidth - getWidth());
        int newParamY = Math.min(mParamY + deltaY, mScreenHeight - getHeight());

        // The floor of 0 is applied after the cap, so a view wider than the screen is pinned to
        // x=0.
        mLayoutParams.x = Math.max(newParamX, 0);
        if(getHorizontalLimit() > 0) {
            // 限制上下各留出50dp的边距
            if (newParamY < DensityUtils.dpToPx(getContext(), 50)) {
                mLayoutParams.y = DensityUtils.dpToPx(getContext(), 50);
            } else if (mScreenHeight - DensityUtils.dpToPx(getContext(), 50) - getHeight() < newParamY) {
                mLayoutParams.y = mScreenHeight - DensityUtils.dpToPx(getContext(), 50) - getHeight();
            } else {
                mLayoutParams.y = Math.max(newParamY, 0);
            }
        } else {
            mLayoutParams.y = Math.max(newParamY, 0);
        }
        mWindowManager.updateViewLayout(this, mLayoutParams);
    }

    public boolean motionInChildView(View childView, MotionEvent event) {
        // Event coordinates are in the parent's space, and both bounds are inclusive, so a touch
        // on a shared edge hits both neighbours.
        int x = (int)event.getX();
        int y = (int)event.getY();
        boolean ret = (x >= childView.getLeft() && x <= childView.getRight()) &&
                (y >= childView.getTop() && y <= childView.getBottom());

        return ret;
    }

    @SuppressLint("Recycle")
    public boolean onChildClick(ViewGroup parent, MotionEvent event, boolean isLongPress) {
        int childCount = parent.getChildCount();
        if(childCount == 0) return false;
        List<View> clickViewList = new ArrayList<>();
        for(int i = 0; i < childCount; ++ i) {
            View child = parent.getChildAt(i);
            if(child.getVisibility() != View.VISIBLE) continue;
            // Children the finger does not touch are skipped; getting this far means child and
            // event are in the same coordinate space.
            if(!motionInChildView(child, event)) continue;
            if(child instanceof ViewGroup) {
                MotionEvent newEvent = MotionEvent.obtain(event);
                // Shifts the copy into the child's own coordinates before hit-testing its
                // children.
                newEvent.offsetLocation(-child.getLeft(), -child.getTop());
                // A clickable hit deeper in the tree wins. Otherwise the child itself becomes a
                // candidate when it handles the gesture, and the last candidate, the topmost in
                // child order, gets the click.
                if(onChildClick((ViewGroup) child, newEvent, isLongPress)) return true;
            }
            // A long press needs a long-clickable child and a tap needs a child with click
            // listeners; other children can never be chosen.
            if(isLongPress ? !child.isLongClickable() : !child.hasOnClickListeners()) continue;
            clickViewList.add(child);
        }
        if(!clickViewList.isEmpty()) {
            if(isLongPress) {
                clickViewList.get(clickViewList.size()-1).performLongClick();
            } else {
                clickViewList.get(clickViewList.size()-1).performClick();
            }
            // Returning true tells parent levels that the gesture was handled, so they stop
            // looking.
            return true;
        }
        return false;
    }

    /**
     * Unlike onChildClick, the first visible hit child with click listeners in child order is
     * pressed, and the search ends there.
     */
    public boolean onChildPressed(ViewGroup parent, MotionEvent event) {
        int childCount = parent.getChildCount();
        if(childCount == 0) return false;
        for(int i = 0; i < childCount; ++ i) {
            View child = parent.getChildAt(i);
            if(child.getVisibility() != View.VISIBLE) continue;
            if(!motionInChildView(child, event)) {
                // 不在child View所占区域的按下
                if(!child.hasOnClickListeners()) continue;
                // Clears a press left on a clickable sibling the finger is no longer over.
                child.setPressed(false);
                continue;
            }
            if(child instanceof ViewGroup) {
                MotionEvent newEvent = MotionEvent.obtain(event);
                newEvent.offsetLocation(-child.getLeft(), -child.getTop());
                if(onChildPressed((ViewGroup) child, newEvent)) return true;
            }
            if(!child.hasOnClickListeners()) continue;
            // 在child View所占区域的按下
            child.setPressed(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // super.dispatchTouchEvent is never called, so children get no touch events and every tap,
        // press and drag comes from the detector's callbacks.
        boolean res = mDetector.onTouchEvent(event);
        if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // On release or cancel the view first starts sliding to an edge, then schedules the
            // magnet step.
            moveToEdge();
            onTouchUp();
        }
        return res;
    }

    public int getMagnetWidth() {
        return mMagnetWidth;
    }

    public void setMagnetWidth(int mMagnetWidth) {
        this.mMagnetWidth = mMagnetWidth;
    }

    public boolean isNearLeft() {
        // Returns false before attach, when there are no layout params yet.
        if(mLayoutParams == null) return false;
        // Compares the view's center with the screen's center: x=400 and width 200 on a 1080
        // screen give 500 < 540, so it is near the left.
        return mLayoutParams.x + getWidth()/2 < mScreenWidth/2;
    }

    public void moveToEdge() {
        moveToEdge(isNearLeft());
    }

    public void moveToEdge(boolean isLeft) {
        // The target is x=0 on the left or screenWidth - width on the right, since MARGIN_EDGE is
        // 0.
        float moveDistance = isLeft ? MARGIN_EDGE : mScreenWidth - MARGIN_EDGE - getWidth();
        float start = mLayoutParams.x;
        float end = moveDistance;
        // When the window is already at the target, no animator starts and neither edge callback
        // runs.
        if(end == start) return;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(animation -> applyMoveToEdgeUpdate(this, animation));
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                onMoveToEdgeStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                onMoveToEdgeEnd();
            }
        });
        valueAnimator.start();
    }

    public static void applyMoveToEdgeUpdate(FloatingMagnetView view, ValueAnimator valueAnimator) {
        // Frames that arrive after dismiss are dropped, because the window is no longer attached.
        if(!view.mAttached) return;
        float value = (float) valueAnimator.getAnimatedValue();
        WindowManager.LayoutParams windowParams = view.mLayoutParams;
        windowParams.x = (int) value;
        view.mWindowManager.updateViewLayout(view, windowParams);
    }

    public static void magnetIfNeeded(FloatingMagnetView view) {
        // The magnet step needs the subclass's onMagnet approval and a non-zero mMagnetWidth.
        if(!view.onMagnet()) return;
        if(view.mMagnetWidth == 0) return;
        view.magnetInternal();
    }

    public void magnetInternal() {
        if(isNearLeft()) {
            // Moves the view's content, not its window, so about mMagnetWidth of it falls outside
            // the window on the side of the nearer edge.
            setX(-mMagnetWidth);
        } else {
            setX(mMagnetWidth);
        }
    }

    public int getStatusBarHeight() {
        return DensityUtils.getStatusBarHeight(getContext());
    }

    public void resetXIfNeeded() {
        // Undoes the magnet translation; runs on touch-down and during every drag frame.
        if(getX() != 0) {
            setX(0);
        }
    }
}
