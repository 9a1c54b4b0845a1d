/*
 * Shares OCRService's virtualDisplay field with ProjectionCallback; when the display stops, this
 * only drops the reference and does not release it.
 */
package ei;

import android.hardware.display.VirtualDisplay;

import com.netease.uu.utils.OCRService;

/** The capture's virtual display stopped: the next capture creates it again. */
public class VirtualDisplayCallback extends VirtualDisplay.Callback {
    private final OCRService service;

    public VirtualDisplayCallback(OCRService service) {
        this.service = service;
    }

    @Override
    public void onStopped() {
        service.virtualDisplay = null;
    }
}
