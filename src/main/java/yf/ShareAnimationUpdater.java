/*
 * An update listener for a ValueAnimator over colours: on each frame it paints the current value
 * on the share activity's root view and on the window's status bar, so the two change in step.
 */
package yf;

import android.animation.ValueAnimator;

import com.ps.share.ShareProActivity;

/**
 * Paints each step of the share sheet's colour fade on its backdrop and status bar. kind tells the
 * fades apart (3 when the sheet opens, 2 when it closes); both paint the same way.
 */
public class ShareAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final ShareProActivity activity;
    public final int kind;

    public ShareAnimationUpdater(ShareProActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, such as those of an ARGB evaluator; any other
        // value type fails this cast.
        int color = (int) animation.getAnimatedValue();
        activity.rootView.setBackgroundColor(color);
        activity.getWindow().setStatusBarColor(color);
    }
}
