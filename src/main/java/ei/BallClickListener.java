/*
 * Click handler that posts OcrStopEvent(true) on the default EventBus and then stops the
 * OCRService it holds.
 */
package ei;

import android.view.View;

import com.netease.uu.utils.OCRService;
import com.netease.uu.utils.OcrStopEvent;

import org.greenrobot.eventbus.EventBus;

/** The exit button beside the translation ball: the user stops the ball and its service. */
public class BallClickListener implements View.OnClickListener {
    private final OCRService service;

    public BallClickListener(OCRService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new OcrStopEvent(true));
        // Subscribers are told first; stopSelf only asks the system to stop the service.
        service.stopSelf();
    }
}
