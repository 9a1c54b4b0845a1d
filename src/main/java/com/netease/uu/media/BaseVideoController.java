package com.netease.uu.media;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.netease.ps.framework.utils.NetworkUtils;
import com.netease.uu.R;
import com.netease.uu.media.player.widget.VideoPlayer;
import com.netease.uu.utils.AppPrefs;

/**
 * The controls over a VideoPlayer (which the player hands itself to through setController): the
 * player tells them its state changes, and while it plays they refresh the progress every second.
 * Before a video starts on mobile data they ask once whether to play on mobile data at all; the
 * answer is kept in the settings.
 */
public abstract class BaseVideoController extends FrameLayout {

    static final long PROGRESS_INTERVAL = 1000;

    protected VideoPlayer mVideoPlayer;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public BaseVideoController(Context context) {
        super(context);
    }

    public void setVideoPlayer(VideoPlayer videoPlayer) {
        mVideoPlayer = videoPlayer;
    }

    /**
     * The image shown over the video before it plays and after it ends.
     */
    public ImageView getCoverView() {
        return getImage();
    }

    public ImageView getImage() {
        return null;
    }

    protected void startUpdateProgressTimer() {
        removeCallbacks(progressTask);
        post(progressTask);
    }

    protected void cancelUpdateProgressTimer() {
        removeCallbacks(progressTask);
    }

    /**
     * Returns true when the click must wait: on mobile data, until the user has allowed playing on
     * mobile data (the prompt's "play" allows it and clicks the view again).
     */
    protected boolean shouldInterceptClick(final View view) {
        if (NetworkUtils.isWifi() || AppPrefs.isAutoPlayOnMobileEnabled()) {
            return false;
        }
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.play_on_mobile_data_message)
                .setPositiveButton(R.string.play_on_mobile_data, (dialog, which) -> {
                    AppPrefs.setAutoPlayOnMobileEnabled(true);
                    view.performClick();
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelUpdateProgressTimer();
        onDetached();
        super.onDetachedFromWindow();
    }

    public abstract void onPlayerStateChanged(int playerState);

    public abstract void reset();

    public void onVisibilityChanged(boolean isVisibleToUser) {
    }

    protected void onDetached() {
    }

    protected void updateProgress() {
    }

    protected void onSpeedChanged(int speed) {
    }

    protected void onPrepared() {
    }

    protected void onRelease() {
    }

    protected void onLoadingProgress(int progress) {
    }

    protected void onBufferingUpdate(long duration, int percent) {
    }

    public void setScreenScale(int scaleType) {
    }

    public void setImageResource(int resId) {
    }

    public void setLength(long length) {
    }
}
