/*
 * Connects the controller's view fields to the views of its inflated layout and later releases
 * them. The constructor looks up each view by resource id with the expected type and stores it in
 * the matching field of target, which is kept so unbind can clear those fields. unbind works once:
 * it drops the target reference before clearing, so a second call finds it null and throws
 * IllegalStateException.
 */
package com.netease.uu.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class UUVideoPlayerController_ViewBinding
implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as already cleared.
     */
    private UUVideoPlayerController target;

    public UUVideoPlayerController_ViewBinding(UUVideoPlayerController target, View view) {
        // Each lookup passes the field name alongside the id and class; the ids match the
        // @BindView annotations on the controller's fields.
        this.target = target;
        target.mCenterStart = Utils.b(view, R.id.center_start, "field 'mCenterStart'", ImageView.class);
        target.mImage = Utils.b(view, R.id.image, "field 'mImage'", ImageView.class);
        target.mBack = Utils.b(view, R.id.back, "field 'mBack'", ImageView.class);
        target.mBottom = Utils.b(view, R.id.bottom, "field 'mBottom'", LinearLayout.class);
        target.mPosition = Utils.b(view, R.id.position, "field 'mPosition'", TextView.class);
        target.mDuration = Utils.b(view, R.id.duration, "field 'mDuration'", TextView.class);
        target.mSeek = Utils.b(view, R.id.seek, "field 'mSeek'", SeekBar.class);
        target.mFullScreen = Utils.b(view, R.id.full_screen, "field 'mFullScreen'", ImageView.class);
        target.mLength = Utils.b(view, R.id.length, "field 'mLength'", TextView.class);
        target.mLoading = Utils.b(view, R.id.loading, "field 'mLoading'", LinearLayout.class);
        target.mChangePositon = Utils.b(view, R.id.change_position, "field 'mChangePositon'", LinearLayout.class);
        target.mChangePositionCurrent = Utils.b(view, R.id.change_position_current, "field 'mChangePositionCurrent'", TextView.class);
        target.mChangePositionProgress = Utils.b(view, R.id.change_position_progress, "field 'mChangePositionProgress'", ProgressBar.class);
        target.mChangeBrightness = Utils.b(view, R.id.change_brightness, "field 'mChangeBrightness'", LinearLayout.class);
        target.mChangeBrightnessProgress = Utils.b(view, R.id.change_brightness_progress, "field 'mChangeBrightnessProgress'", ProgressBar.class);
        target.mChangeVolume = Utils.b(view, R.id.change_volume, "field 'mChangeVolume'", LinearLayout.class);
        target.mChangeVolumeProgress = Utils.b(view, R.id.change_volume_progress, "field 'mChangeVolumeProgress'", ProgressBar.class);
        target.mError = Utils.b(view, R.id.error, "field 'mError'", LinearLayout.class);
        target.mRetry = Utils.b(view, R.id.retry, "field 'mRetry'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copying to a local lets the field be nulled first, marking the binding cleared, while
        // the views are still released through the local.
        UUVideoPlayerController target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every view field the constructor set, so the controller no longer holds these
        // views.
        target.mCenterStart = null;
        target.mImage = null;
        target.mBack = null;
        target.mBottom = null;
        target.mPosition = null;
        target.mDuration = null;
        target.mSeek = null;
        target.mFullScreen = null;
        target.mLength = null;
        target.mLoading = null;
        target.mChangePositon = null;
        target.mChangePositionCurrent = null;
        target.mChangePositionProgress = null;
        target.mChangeBrightness = null;
        target.mChangeBrightnessProgress = null;
        target.mChangeVolume = null;
        target.mChangeVolumeProgress = null;
        target.mError = null;
        target.mRetry = null;
    }
}
