/*
 * Recolours one view on every animation frame. The view is looked up afresh from the activity's
 * content frame each time, so a missing content frame or child just skips that frame.
 */
package listeners;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Paints the animated colour of a ValueAnimator as the background of a screen's view: the child at
 * index of the activity's content (0 is the layout that the screen set).
 */
public class BackgroundColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final Activity activity;
    private final int index;

    public BackgroundColorUpdateListener(Activity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View view = content == null ? null : content.getChildAt(index);
        if (view != null) {
            // The animator must produce Integer values, for example an ARGB animator; any other
            // value type throws ClassCastException here.
            view.setBackgroundColor((Integer) animation.getAnimatedValue());
        }
    }
}
