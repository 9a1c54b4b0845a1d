/*
 * Variant of EdgeSnapXUpdater that writes the animated value into layoutParams.y instead of x, and
 * reuses the parent's guarded window update.
 */
package ei;

import android.animation.ValueAnimator;
import android.view.WindowManager;

import com.netease.uu.utils.OCRService;

/** The translation ball's snap to the top edge: each frame moves the ball's window to the animated y. */
public class EdgeSnapTopUpdater extends EdgeSnapXUpdater {
    public EdgeSnapTopUpdater(OCRService service, WindowManager.LayoutParams layoutParams) {
        super(service, layoutParams);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, as ValueAnimator.ofInt does; a float animator
        // makes this cast throw ClassCastException.
        layoutParams.y = (Integer) animation.getAnimatedValue();
        update();
    }
}
