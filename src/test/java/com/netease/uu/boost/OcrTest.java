/*
 * Follows the OCR ball from the screen-capture consent to its stop. ToolHelper adds the entry to
 * the page and turns the consent result into a start of OCRService. A ServiceController drives the
 * service through start, stop and destroy, and a registered subscriber carries the stop event back
 * to ToolHelper. The steps must run in this order, because each uses state the previous one
 * leaves: the started intent, the notification and the ball view.
 */
package com.netease.uu.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.netease.uu.model.Game;
import com.netease.uu.utils.OCRService;
import com.netease.uu.utils.OcrStopEvent;
import com.netease.uu.utils.ToolHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The OCR translation ball: the boost page's entry hands the screen-capture consent to
 * OCRService, which runs in the foreground with the capture and shows its ball over other apps;
 * the ball's stop (its notification's action) ends it and resets the page's entry.
 */
@RunWith(RobolectricTestRunner.class)
public class OcrTest {
    @Test
    public void consentStartsTheBallAndItsStopResetsTheEntry() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(page);
        page.setContentView(content);
        Game game = new Game();
        game.gid = "g1";
        game.enableOCR = true;
        // attach must add exactly one child, the entry, whose selected state the test reads later.
        ToolHelper.instance.attach(content, game, page, null);
        assertEquals(1, content.getChildCount());

        Intent projection = new Intent("projection");
        // handleActivityResult returns true when it consumes the result; the entry then becomes
        // selected and the service start is queued on the page.
        assertTrue(ToolHelper.instance.handleActivityResult(page, 1031, Activity.RESULT_OK, projection, game));
        assertTrue(content.getChildAt(0).isSelected());
        Intent start = shadowOf(page).getNextStartedService();
        assertEquals(OCRService.class.getName(), start.getComponent().getClassName());

        // Start id 1 delivers the start intent; the stop arrives later as start id 2.
        ServiceController<OCRService> controller = Robolectric.buildService(OCRService.class, start).create().startCommand(0, 1);
        OCRService service = controller.get();
        assertEquals(projection.getAction(), service.projectionIntent.<Intent>getParcelableExtra("com.netease.uu.extra.PROJECTION_INTENT").getAction());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        assertTrue(windows.getViews().contains(service.ballButton));
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ((WindowManager.LayoutParams) service.ballButton.getLayoutParams()).type);

        // The page listens for the stop as BoostDetailActivity's subscriber does.
        PageSubscriber pageSubscriber = new PageSubscriber();
        EventBus.getDefault().register(pageSubscriber);
        try {
            // The stop intent is the one saved in the notification's first action, so delivering
            // it runs the same path as tapping that action.
            Intent stop = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
            controller.withIntent(stop).startCommand(0, 2);
        } finally {
            // Unregistering in finally keeps the default bus from holding this subscriber after
            // the test, even when an assertion fails.
            EventBus.getDefault().unregister(pageSubscriber);
        }
        assertFalse(content.getChildAt(0).isSelected());
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Destroying the service removes the ball from the window manager and clears the
        // ballButton field.
        controller.destroy();
        assertFalse(windows.getViews().contains(service.ballButton));
        assertSame(null, service.ballButton);
    }

    /** The boost page's listener for the ball's stop, as BoostDetailActivity's subscriber. */
    public static class PageSubscriber {
        @Subscribe
        public void onOCRStopEvent(OcrStopEvent event) {
            ToolHelper.instance.onOcrStop(event);
        }
    }
}
