/*
 * Adds nothing to EdgeSnapXUpdater: it writes the animated x, so only the animator's target value
 * makes this a right-edge snap.
 */
package ei;

import android.view.WindowManager;

import com.netease.uu.utils.OCRService;

/** The translation ball's snap to the right edge (x animated to the screen width). */
public class EdgeSnapRightUpdater extends EdgeSnapXUpdater {
    public EdgeSnapRightUpdater(OCRService service, WindowManager.LayoutParams layoutParams) {
        super(service, layoutParams);
    }
}
