/*
 * The single instance keeps the current entry view and onInteraction between calls. attach builds
 * or reuses the entry; a tap on it runs onInteraction and starts the screen-capture prompt.
 * handleActivityResult starts OCRService with the granted capture data and marks the entry
 * selected. onOcrStop and onStopped clear that mark, and onStopped also tells the service to stop.
 */
package com.netease.uu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.uu.R;
import com.netease.uu.model.Game;

/**
 * The boost page's tools: the OCR translation entry of a game that offers it. Tapping the entry
 * asks for screen capture, and the consent starts the translation ball (OCRService) with it;
 * stopping the boost or the ball's own stop resets the entry.
 */
public final class ToolHelper {
    public static final ToolHelper instance = new ToolHelper();

    /**
     * Request code for the capture prompt; handleActivityResult claims only results that carry it.
     */
    static final int REQUEST_PROJECTION = 1031;
    static final String OCR_SERVICE = "com.netease.uu.utils.OCRService";

    private TextView entry;
    private Runnable onInteraction;

    private ToolHelper() {
    }

    /** Puts the entry into the page's content, once per page; onInteraction runs on each tap. */
    public void attach(ViewGroup content, Game game, Activity activity, Runnable onInteraction) {
        // onInteraction is replaced on every call, even when the game cannot use OCR and no entry
        // is added.
        this.onInteraction = onInteraction;
        if (game == null || !game.canUseOCR()) {
            return;
        }
        // A parent other than content means a new page, so a fresh entry is built for it; the old
        // entry stays with the old page.
        if (entry == null || entry.getParent() != content) {
            entry = new TextView(activity);
            entry.setText(R.string.ocr_translate);
            entry.setBackgroundResource(R.drawable.bg_ocr_entry);
            entry.setTextColor(activity.getResources().getColorStateList(R.color.ocr_entry_text));
            int padding = activity.getResources().getDimensionPixelSize(R.dimen.ocr_entry_padding);
            entry.setPadding(padding, padding / 2, padding, padding / 2);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
            params.setMargins(padding, padding, padding, padding);
            content.addView(entry, params);
            entry.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (ToolHelper.this.onInteraction != null) ToolHelper.this.onInteraction.run();
                    MediaProjectionManager manager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                    // The user's answer comes back through the activity's onActivityResult, which
                    // must pass it on to handleActivityResult.
                    activity.startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_PROJECTION);
                }
            });
        }
        // Every attach shows the entry as not selected.
        entry.setSelected(false);
    }

    /** The screen-capture consent: true when the result was the entry's. */
    public boolean handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data, Game game) {
        if (requestCode != REQUEST_PROJECTION) {
            return false;
        }
        // A denied prompt or missing data starts nothing but still returns true, so the caller
        // treats the result as consumed.
        if (resultCode == Activity.RESULT_OK && data != null) {
            Intent intent = new Intent().setClassName(activity, OCR_SERVICE)
                    .putExtra("com.netease.uu.extra.PROJECTION_INTENT", data)
                    .putExtra("com.netease.uu.PROJECTION_RESULT_CODE", resultCode);
            activity.startService(intent);
            if (entry != null) entry.setSelected(true);
        }
        return true;
    }

    /** The ball was stopped (its notification or the user). */
    public void onOcrStop(OcrStopEvent event) {
        if (entry != null) entry.setSelected(false);
    }

    /** The boost stopped: the ball goes with it. */
    public void onStopped() {
        if (entry != null) {
            entry.setSelected(false);
            Context context = entry.getContext();
            // The stop reaches the service as a start intent carrying extra_stop_self; when there
            // is no entry, nothing is sent.
            context.startService(new Intent().setClassName(context, OCR_SERVICE).putExtra("extra_stop_self", true));
        }
    }
}
