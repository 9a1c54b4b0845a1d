/*
 * Click handler holding the service and the guide view. It clears the stored guide flag, takes the
 * guide off the service's overlay, and resets the overlay to the shared dismiss handler.
 */
package ei;

import android.view.View;

import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.OCRService;

/**
 * A tap on the exit guide (shown on the ball's first tap) closes it for good: the guide's
 * preference is cleared and the overlay goes back to its plain dismiss.
 */
public class GuideDismissListener implements View.OnClickListener {
    private final OCRService service;
    private final View guide;

    public GuideDismissListener(OCRService service, View guide) {
        this.service = service;
        this.guide = guide;
    }

    @Override
    public void onClick(View v) {
        // The flag is written first, so it is cleared even when the overlay is already gone.
        AppPrefs.getPreferences().edit().putBoolean("pref_key_ocr_overlay_button_exit_guide", false).apply();
        // The overlay is also hidden and its handler replaced, so later taps just hide it instead
        // of reaching this listener.
        if (service.overlayLayout != null) {
            service.overlayLayout.removeView(guide);
            service.overlayLayout.setVisibility(View.GONE);
            service.overlayLayout.setOnClickListener(DismissClickListener.INSTANCE);
        }
    }
}
