/*
 * Clears the capture state that it shares with OCRService when the system stops the projection.
 */
package ei;

import android.media.projection.MediaProjection;

import com.netease.uu.utils.OCRService;

/**
 * The screen capture ended (the system or the user revoked it): its virtual display goes, and
 * the next tap of the ball asks for capture again.
 */
public class ProjectionCallback extends MediaProjection.Callback {
    private final OCRService service;

    public ProjectionCallback(OCRService service) {
        this.service = service;
    }

    @Override
    public void onStop() {
        // The display may already be null, as VirtualDisplayCallback clears the same field; it is
        // released before the reference goes.
        if (service.virtualDisplay != null) {
            service.virtualDisplay.release();
            service.virtualDisplay = null;
        }
        service.mediaProjection = null;
    }
}
