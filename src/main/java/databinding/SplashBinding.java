/*
 * Holds the splash screen's views: its container, a still image, a video player, a bottom image,
 * skip and jump controls and a status bar view, all passed in by the host view.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.netease.uu.media.player.widget.VideoPlayer;

/**
 * View binding of layout layout_splash (a merge layout that widget.SplashView inflates into
 * itself and binds).
 */
public final class SplashBinding implements ViewBinding {

    /**
     * Typed as View because the merge layout has no root of its own; it is the host the children
     * were inflated into.
     */
    private final View rootView;

    public final ImageView bottomImage;

    public final ImageView jump;

    public final RelativeLayout splashContainer;

    public final ImageView splashImage;

    public final TextView splashSkip;

    public final VideoPlayer splashVideo;

    public final View statusBar;

    /**
     * Stores each argument as given. Nothing here decides whether the image or the video is shown.
     */
    public SplashBinding(View rootView, ImageView bottomImage, ImageView jump, RelativeLayout splashContainer,
                         ImageView splashImage, TextView splashSkip, VideoPlayer splashVideo, View statusBar) {
        this.rootView = rootView;
        this.bottomImage = bottomImage;
        this.jump = jump;
        this.splashContainer = splashContainer;
        this.splashImage = splashImage;
        this.splashSkip = splashSkip;
        this.splashVideo = splashVideo;
        this.statusBar = statusBar;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
