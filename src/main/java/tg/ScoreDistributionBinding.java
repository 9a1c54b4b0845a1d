/*
 * Holds five Material LinearProgressIndicator bars, heart1 to heart5, under a root typed as a
 * plain View that getRoot() returns unchanged. No lookup happens here, so the caller must pass the
 * bars in order from one heart to five.
 */
package tg;

import android.view.View;

import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * View binding of res/layout/layout_score_distribution.xml, merged into ScoreDistributionView:
 * one bar per number of hearts.
 */
public final class ScoreDistributionBinding {
    public final View root;
    /**
     * The number in each name is that bar's heart count.
     */
    public final LinearProgressIndicator heart1;
    public final LinearProgressIndicator heart2;
    public final LinearProgressIndicator heart3;
    public final LinearProgressIndicator heart4;
    public final LinearProgressIndicator heart5;

    public ScoreDistributionBinding(View root, LinearProgressIndicator heart1, LinearProgressIndicator heart2,
                                    LinearProgressIndicator heart3, LinearProgressIndicator heart4, LinearProgressIndicator heart5) {
        this.root = root;
        this.heart1 = heart1;
        this.heart2 = heart2;
        this.heart3 = heart3;
        this.heart4 = heart4;
        this.heart5 = heart5;
    }

    public View getRoot() {
        return root;
    }
}
