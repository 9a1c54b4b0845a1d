/*
 * Shows a draggable floating ball that sticks to a screen edge and, on long press, opens a
 * four-part menu in separate windows around it: a background, a return-to-main-screen button, a
 * stop-the-running-virtual-app button and a close-ball button. The open and close paths share the
 * mMenuOpened flag and two animator sets, so only one animation runs at a time and menu views are
 * added to the window manager only while the menu is open. Opening adds the views and scales them
 * up; closing scales them down and removes them only when the animation ends. Dragging, touching,
 * magnet snapping and dismissing all close the menu first. Snap positions are saved per running
 * virtual app and read back through the virtual manager.
 */
package com.netease.uu.widget.floating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.netease.uu.R;
import com.netease.uu.model.log.uzone.VirtualProcessFloatingBallCloseClickLog;
import com.netease.uu.model.log.uzone.VirtualProcessFloatingBallIconLongClickLog;
import com.netease.uu.virtual.VirtualApiUtilsKt;

import com.netease.ps.framework.utils.ActivityLauncher;
import app.base.core.context.env.AppContextHelper;
import com.netease.ps.framework.listener.ViewClickListener;
import shared.modules.app.analytics.AnalyticsHelper;
import app.modules.main.floating.listener.IconLongClickListener;
import app.modules.main.databinding.FloatingViewBinding;

import java.util.Objects;

/**
 * mMenuOpened turns true as soon as openMenu adds the views, but turns false only when the close
 * animation ends, so it stays true while the menu is shrinking.
 */
public class VirtualProcessFloatingView extends FloatingMagnetView {
    private AppCompatImageView mExitGameView;
    private AppCompatImageView mBackUUView;
    private AppCompatImageView mCloseMenuView;
    private AnimatorSet mOpenMenuAnimatorSet;
    private AnimatorSet mCloseMenuAnimatorSet;
    private AppCompatImageView mBallHoverView;
    private String mPackageName;

    private boolean mMenuOpened = false;

    /**
     * A single listener instance is shared by the ball icon and the hover background, so a long
     * press on either toggles the menu.
     */
    private final View.OnLongClickListener mIconClickListener = new IconLongClickListener(this);
    private final FloatingViewBinding binding;

    /**
     * The inflated layout root is itself the icon: it is cast to AppCompatImageView and passed as
     * both the root view and the icon of the binding. A layout whose root is not an image view
     * would fail here with a ClassCastException.
     */
    public VirtualProcessFloatingView(Context context) {
        super(context, null);
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_u_zone_virtual_process_floating,
                this, false);
        this.addView(rootView);

        Objects.requireNonNull(rootView, "rootView");
        AppCompatImageView uuIcon = (AppCompatImageView) rootView;
        binding = new FloatingViewBinding(uuIcon, uuIcon);
        uuIcon.setOnLongClickListener(mIconClickListener);
    }

    /**
     * Brings the main screen forward, reusing an existing instance if there is one instead of
     * stacking a new one. NEW_TASK is needed when the context is not an Activity.
     */
    private void backToFront() {
        ActivityLauncher.LaunchBuilder builder = ActivityLauncher.from(getContext()).target("main");
        builder.addFlag(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        builder.addFlag(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.launch();
    }

    /**
     * Creates all four menu views together on first use, so a non-null mBackUUView means the other
     * three exist too. The views are only built here; openMenu sizes them and adds them to the
     * window manager.
     */
    private void initMenu() {
        if (mBackUUView != null) {
            return;
        }

        mBackUUView = new AppCompatImageView(getContext());
        mBackUUView.setAdjustViewBounds(true);
        mBackUUView.setImageResource(R.drawable.ic_boosting_ball_menu_back_uu);
        mBackUUView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Clicks are ignored unless the menu is open. Because of how mMenuOpened is
                // cleared, a click during the close animation still acts.
                if (mMenuOpened) {
                    backToFront();
                }
            }
        });

        mExitGameView = new AppCompatImageView(getContext());
        mExitGameView.setAdjustViewBounds(true);
        mExitGameView.setImageResource(R.drawable.ic_boosting_ball_menu_exit);
        mExitGameView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (mMenuOpened) {
                    // Returns to the main screen first, then stops and kills whichever package the
                    // virtual manager reports as running. That package is looked up again for each
                    // call.
                    backToFront();
                    VirtualApiUtilsKt.getVirtualManager().stopApp(VirtualApiUtilsKt.getVirtualManager().getRunningPackage());
                    VirtualApiUtilsKt.getVirtualManager().killApp(VirtualApiUtilsKt.getVirtualManager().getRunningPackage());
                }
            }
        });

        mCloseMenuView = new AppCompatImageView(getContext());
        mCloseMenuView.setAdjustViewBounds(true);
        mCloseMenuView.setImageResource(R.drawable.translate_ball_menu_exit);
        mCloseMenuView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Closing from the menu removes the whole floating ball, not just the menu.
                // dismiss also closes the menu.
                AnalyticsHelper.Holder.INSTANCE.log(new VirtualProcessFloatingBallCloseClickLog());
                dismiss(true);
            }
        });

        mBallHoverView = new AppCompatImageView(getContext());
        mBallHoverView.setAdjustViewBounds(true);
        mBallHoverView.setImageResource(R.drawable.ic_boosting_ball_hover);
        mBallHoverView.setOnLongClickListener(mIconClickListener);
    }

    /**
     * Both openMenu and closeMenu use this guard, so a toggle that arrives mid-animation is
     * dropped rather than queued.
     */
    private boolean isAnimRunning() {
        return (mOpenMenuAnimatorSet != null && mOpenMenuAnimatorSet.isRunning())
                || (mCloseMenuAnimatorSet != null && mCloseMenuAnimatorSet.isRunning());
    }

    /**
     * Toggles the menu based on mMenuOpened and returns false in both branches.
     */
    public boolean onIconLongClick(View view) {
        AnalyticsHelper.Holder.INSTANCE.log(new VirtualProcessFloatingBallIconLongClickLog());

        if (mMenuOpened) {
            closeMenu(null);
        } else {
            openMenu();
        }
        return false;
    }

    /**
     * Does nothing, including not running finish, when an animation is running or the menu is
     * closed. Callers must not rely on finish always being run.
     */
    public void closeMenu(Runnable finish) {
        if (isAnimRunning() || !mMenuOpened) {
            return;
        }

        initMenu();

        // Shrinks all four views to scale 0 together over 200 ms; with the accelerating curve they
        // disappear quickly at the end.
        mCloseMenuAnimatorSet = new AnimatorSet();
        mCloseMenuAnimatorSet.setDuration(200);
        mCloseMenuAnimatorSet.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator exitScaleX = ObjectAnimator.ofFloat(mExitGameView, "scaleX", 1.0f, 0.0f);
        ObjectAnimator exitScaleY = ObjectAnimator.ofFloat(mExitGameView, "scaleY", 1.0f, 0.0f);

        ObjectAnimator backUUScaleX = ObjectAnimator.ofFloat(mBackUUView, "scaleX", 1.0f, 0.0f);
        ObjectAnimator backUUScaleY = ObjectAnimator.ofFloat(mBackUUView, "scaleY", 1.0f, 0.0f);

        ObjectAnimator closeScaleX = ObjectAnimator.ofFloat(mCloseMenuView, "scaleX", 1.0f,
                0.0f);
        ObjectAnimator closeScaleY = ObjectAnimator.ofFloat(mCloseMenuView, "scaleY", 1.0f,
                0.0f);

        ObjectAnimator hoverScaleX = ObjectAnimator.ofFloat(mBallHoverView, "scaleX", 1.0f, 0.0f);
        ObjectAnimator hoverScaleY = ObjectAnimator.ofFloat(mBallHoverView, "scaleY", 1.0f, 0.0f);

        mCloseMenuAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Window removal happens only here, after the animation, so the views stay on
                // screen while they shrink. Each view was added in openMenu, which keeps add and
                // remove paired.
                mMenuOpened = false;
                mExitGameView.setVisibility(View.INVISIBLE);
                mBackUUView.setVisibility(View.INVISIBLE);
                mCloseMenuView.setVisibility(View.INVISIBLE);
                mBallHoverView.setVisibility(View.INVISIBLE);
                mWindowManager.removeView(mExitGameView);
                mWindowManager.removeView(mBackUUView);
                mWindowManager.removeView(mCloseMenuView);
                mWindowManager.removeView(mBallHoverView);

                // finish is posted to this view's queue instead of being run directly, so it runs
                // after the removals have been requested.
                if (finish != null) {
                    post(finish);
                }
            }
        });

        mCloseMenuAnimatorSet.playTogether(exitScaleX, exitScaleY, backUUScaleX, backUUScaleY,
                closeScaleX, closeScaleY, hoverScaleX, hoverScaleY);
        mCloseMenuAnimatorSet.start();
    }

    /**
     * Ending the open animation first makes isAnimRunning false, so closeMenu is not blocked by
     * it. end() jumps the views to full scale before closing starts. The close animation and its
     * window removals finish after super.dismiss has returned.
     */
    @Override
    public void dismiss(boolean detach) {
        if (mOpenMenuAnimatorSet != null && mOpenMenuAnimatorSet.isRunning()) {
            mOpenMenuAnimatorSet.end();
        }
        closeMenu(null);
        super.dismiss(detach);
    }

    @Override
    public int getHorizontalLimit() {
        return AppContextHelper.dpToPx(getContext(), 60f);
    }

    /**
     * The location is restored only when a package name was set beforehand; otherwise mLocation is
     * left as it is.
     */
    @Override
    public void initLocation() {
        if (mPackageName != null) {
            mLocation = VirtualApiUtilsKt.getVirtualManager().getFloatingBallLocation(getContext());
        }
    }

    @Override
    public void onAttach() {
        setMagnetWidth((int) (1.0f / 2 * binding.rootView.getWidth()));
        onMoveToEdgeStart();
    }

    /**
     * Passes magnetInternal as the close callback, so the snap movement runs only after an open
     * menu has finished closing; if the menu is already closed, closeMenu returns without calling
     * it. The return value is false when the menu was open at call time, because mMenuOpened is
     * still true during the close animation.
     */
    @Override
    public boolean onMagnet() {
        super.onMagnet();
        closeMenu(this::magnetInternal);

        // Fallback for when onAttach ran before layout and stored 0: half the icon's measured
        // width is used instead.
        if (getMagnetWidth() == 0) {
            setMagnetWidth((int) (1.0f / 2 * binding.uuIcon.getWidth()));
        }

        binding.uuIcon.setPressed(true);
        // Remember the ball's position for the running virtual app
        if (mPackageName != null && mLayoutParams != null) {
            int[] pos = {mLayoutParams.x, mLayoutParams.y};
            VirtualApiUtilsKt.getVirtualManager().saveFloatingBallLocation(getContext(), pos);
        }
        return !mMenuOpened;
    }

    @Override
    public void onTouchDown() {
        closeMenu(null);
        super.onTouchDown();
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    /**
     * Needs the view to be attached through WindowManager, because its layout params are cast to
     * WindowManager.LayoutParams and give the ball's window origin.
     */
    public void openMenu() {
        if (isAnimRunning() || mMenuOpened) {
            return;
        }

        initMenu();

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
        // Each of the three buttons is a 44 dp square.
        int menuSize = AppContextHelper.dpToPx(getContext(), 44f);
 
        mExitGameView.setVisibility(View.VISIBLE);
        mBackUUView.setVisibility(View.VISIBLE);
        mCloseMenuView.setVisibility(View.VISIBLE);
        mBallHoverView.setVisibility(View.VISIBLE);

        // Placement mirrors horizontally depending on the edge. Example on the left side at
        // density 2 with a 120 px icon: the background is 192×240 at (x, y-60), centred on the
        // icon vertically. The return button is at (x+98, y-68). The stop button is at
        // (x+iconWidth+4, y+16), centred on the icon. The close button is at (x+98, y+124).
        if (isNearLeft()) {
            mBallHoverView.setImageResource(R.drawable.ic_boosting_ball_hover);
            int hoverWidth = AppContextHelper.dpToPx(getContext(), 96f);
            int hoverHeight = AppContextHelper.dpToPx(getContext(), 120f);
            int[] hoverPos = new int[2];
            hoverPos[0] = params.x;
            hoverPos[1] = (int) (params.y - (1.0f / 2) * (hoverHeight - binding.uuIcon.getHeight()));
            WindowManager.LayoutParams hoverParams = getWindowLayoutParams(hoverPos);
            hoverParams.width = hoverWidth;
            hoverParams.height = hoverHeight;
            mWindowManager.addView(mBallHoverView, hoverParams);

            int[] backUUPos = new int[2];
            backUUPos[0] = params.x + AppContextHelper.dpToPx(getContext(), 49f);
            backUUPos[1] = params.y - AppContextHelper.dpToPx(getContext(), 34f);
            WindowManager.LayoutParams backUUParams = getWindowLayoutParams(backUUPos);
            backUUParams.width = menuSize;
            backUUParams.height = menuSize;
            mWindowManager.addView(mBackUUView, backUUParams);

            int[] exitPos = new int[2];
            exitPos[0] = (int) (params.x + binding.uuIcon.getWidth()) + AppContextHelper.dpToPx(getContext(), 2f);
            exitPos[1] = (int) (params.y + 1.0f / 2 * (binding.uuIcon.getHeight() - menuSize));
            WindowManager.LayoutParams exitParams = getWindowLayoutParams(exitPos);
            exitParams.width = menuSize;
            exitParams.height = menuSize;
            mWindowManager.addView(mExitGameView, exitParams);

            int[] closePos = new int[2];
            closePos[0] = backUUPos[0];
            closePos[1] = backUUPos[1] + menuSize + AppContextHelper.dpToPx(getContext(), 52f);

            WindowManager.LayoutParams closeParams = getWindowLayoutParams(closePos);
            closeParams.width = menuSize;
            closeParams.height = menuSize;
            mWindowManager.addView(mCloseMenuView, closeParams);

        } else {
            mBallHoverView.setImageResource(R.drawable.ic_boosting_ball_hover_r);
            int hoverWidth = AppContextHelper.dpToPx(getContext(), 96f);
            int hoverHeight = AppContextHelper.dpToPx(getContext(), 120f);
            int[] hoverPos = new int[2];
            // On the right edge the background is shifted left by its extra width, so its right
            // edge lines up with the icon's right edge; the mirrored drawable is used.
            hoverPos[0] = params.x - (hoverWidth - binding.uuIcon.getWidth());
            hoverPos[1] = (int) (params.y - (1.0f / 2) * (hoverHeight - binding.uuIcon.getHeight()));
            WindowManager.LayoutParams hoverParams = getWindowLayoutParams(hoverPos);
            hoverParams.width = hoverWidth;
            hoverParams.height = hoverHeight;
            mWindowManager.addView(mBallHoverView, hoverParams);

            int[] backUUPos = new int[2];
            // Mirrors the left-side offset: 49 dp plus one button width in from the icon's right
            // edge, so the button sits the same distance inward as on the left.
            backUUPos[0] = (int) (params.x + binding.uuIcon.getWidth()) - menuSize - AppContextHelper.dpToPx(getContext(), 49f);
            backUUPos[1] = params.y - AppContextHelper.dpToPx(getContext(), 34f);
            WindowManager.LayoutParams backUUParams = getWindowLayoutParams(backUUPos);
            backUUParams.width = menuSize;
            backUUParams.height = menuSize;
            mWindowManager.addView(mBackUUView, backUUParams);

            int[] exitPos = new int[2];
            // Placed to the left of the icon with the same 2 dp gap used on the other side.
            exitPos[0] = params.x - menuSize - AppContextHelper.dpToPx(getContext(), 2f);
            exitPos[1] = (int) (params.y + 1.0f / 2 * (binding.uuIcon.getHeight() - menuSize));
            WindowManager.LayoutParams exitParams = getWindowLayoutParams(exitPos);
            exitParams.width = menuSize;
            exitParams.height = menuSize;
            mWindowManager.addView(mExitGameView, exitParams);

            int[] closePos = new int[2];
            closePos[0] = backUUPos[0];
            closePos[1] = backUUPos[1] + menuSize + AppContextHelper.dpToPx(getContext(), 52f);
            WindowManager.LayoutParams closeParams = getWindowLayoutParams(closePos);
            closeParams.width = menuSize;
            closeParams.height = menuSize;
            mWindowManager.addView(mCloseMenuView, closeParams);
        }

        // Set before the animation starts, so isAnimRunning and the menu buttons' click checks
        // treat the menu as open from this point.
        mMenuOpened = true;

        mOpenMenuAnimatorSet = new AnimatorSet();
        mOpenMenuAnimatorSet.setDuration(200);
        mOpenMenuAnimatorSet.setInterpolator(new AccelerateInterpolator());

        // Views start at scale 0 and grow to full size together over 200 ms, the reverse of
        // closeMenu's animation.
        ObjectAnimator exitScaleX = ObjectAnimator.ofFloat(mExitGameView, "scaleX", 0.0f, 1.0f);
        ObjectAnimator exitScaleY = ObjectAnimator.ofFloat(mExitGameView, "scaleY", 0.0f, 1.0f);

        ObjectAnimator backUUScaleX = ObjectAnimator.ofFloat(mBackUUView, "scaleX", 0.0f, 1.0f);
        ObjectAnimator backUUScaleY = ObjectAnimator.ofFloat(mBackUUView, "scaleY", 0.0f, 1.0f);

        ObjectAnimator closeScaleX = ObjectAnimator.ofFloat(mCloseMenuView, "scaleX", 0.0f,
                1.0f);
        ObjectAnimator closeScaleY = ObjectAnimator.ofFloat(mCloseMenuView, "scaleY", 0.0f,
                1.0f);

        ObjectAnimator hoverScaleX = ObjectAnimator.ofFloat(mBallHoverView, "scaleX", 0.0f, 1.0f);
        ObjectAnimator hoverScaleY = ObjectAnimator.ofFloat(mBallHoverView, "scaleY", 0.0f, 1.0f);

        mOpenMenuAnimatorSet.playTogether(exitScaleX, exitScaleY, backUUScaleX, backUUScaleY,
                closeScaleX, closeScaleY, hoverScaleX, hoverScaleY);
        mOpenMenuAnimatorSet.start();
    }
}
