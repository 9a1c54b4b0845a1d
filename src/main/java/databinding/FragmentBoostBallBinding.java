/*
 * Holds the boost screen's views as final fields: the progress ring, halo, side animation images,
 * game image, launch hint and percent text, inside loading and accelerate containers. The caller
 * passes every view in, so this class does no lookup and no null check. getRoot returns the
 * constraint layout given first.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.netease.uu.widget.BoostProgressView;
import com.netease.uu.widget.HaloView;

/**
 * View binding of res/layout/fragment_boost_ball.xml (BoostBallFragment binds it itself).
 */
public final class FragmentBoostBallBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout accelerateContainer;
    public final ImageView animLeft;
    public final ImageView animRight;
    public final BoostProgressView circleProgress;
    public final FrameLayout gameImage;
    public final HaloView haloView;
    public final FrameLayout launchGameHint;
    public final TextView launchGameHintText;
    public final ConstraintLayout loadingContainer;
    public final TextView percent;

    /**
     * Takes eleven arguments, several of which share a type. Swapping the two ImageViews or two of
     * the ConstraintLayouts still compiles and silently mislabels them, so keep call sites in this
     * order.
     */
    public FragmentBoostBallBinding(ConstraintLayout root, ConstraintLayout accelerateContainer, ImageView animLeft,
                                    ImageView animRight, BoostProgressView circleProgress, FrameLayout gameImage,
                                    HaloView haloView, FrameLayout launchGameHint, TextView launchGameHintText,
                                    ConstraintLayout loadingContainer, TextView percent) {
        this.root = root;
        this.accelerateContainer = accelerateContainer;
        this.animLeft = animLeft;
        this.animRight = animRight;
        this.circleProgress = circleProgress;
        this.gameImage = gameImage;
        this.haloView = haloView;
        this.launchGameHint = launchGameHint;
        this.launchGameHintText = launchGameHintText;
        this.loadingContainer = loadingContainer;
        this.percent = percent;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
