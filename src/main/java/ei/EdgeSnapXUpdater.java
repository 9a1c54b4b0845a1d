/*
 * Animator update listener shared by the edge-snap classes. It holds the ball window's
 * LayoutParams and the service that owns the window. Each frame it writes the animated value into
 * the params and pushes them to the WindowManager. Subclasses override onAnimationUpdate to choose
 * the coordinate and reuse update.
 */
package ei;

import android.animation.ValueAnimator;
import android.view.WindowManager;

import com.netease.uu.utils.OCRService;

/**
 * The translation ball's snap to the left edge: each animation frame moves the ball's window to
 * the animated x.
 */
public class EdgeSnapXUpdater implements ValueAnimator.AnimatorUpdateListener {
    protected final OCRService service;
    /**
     * Changed in place on every frame; the change takes effect on screen only when update passes
     * it to updateViewLayout.
     */
    protected final WindowManager.LayoutParams layoutParams;

    public EdgeSnapXUpdater(OCRService service, WindowManager.LayoutParams layoutParams) {
        this.service = service;
        this.layoutParams = layoutParams;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // x must come as an Integer, as ValueAnimator.ofInt supplies.
        layoutParams.x = (Integer) animation.getAnimatedValue();
        update();
    }

    /** The ball may be gone (the service stopped) before the animation ends. */
    protected void update() {
        if (service.ballButton != null && service.windowManager != null) {
            service.windowManager.updateViewLayout(service.ballButton, layoutParams);
        }
    }
}
