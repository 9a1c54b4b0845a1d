/*
 * Adds no behavior: it inherits the y update from EdgeSnapTopUpdater, so only the animator's end
 * value makes it snap downward.
 */
package ei;

import android.view.WindowManager;

import com.netease.uu.utils.OCRService;

/** The translation ball's snap to the bottom edge (y animated to the screen height). */
public class EdgeSnapBottomUpdater extends EdgeSnapTopUpdater {
    public EdgeSnapBottomUpdater(OCRService service, WindowManager.LayoutParams layoutParams) {
        super(service, layoutParams);
    }
}
