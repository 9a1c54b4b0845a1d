/*
 * Re-exports generated styleable attribute arrays as constants, so view code can pass them to
 * obtainStyledAttributes under these names; the class has no state of its own.
 */
package styleable;

import com.netease.uu.R;

/**
 * The attribute arrays of the app's custom views (res/values/attrs_util.xml), under the names
 * that the views read.
 */
public final class CircleProgressStyleable {

    /**
     * Each field holds the same array object as its R.styleable entry, so the generated
     * R.styleable index constants still apply to it.
     */
    public static final int[] STYLEABLE = R.styleable.BoostProgressView;
    public static final int[] DOWNLOAD_PROGRESS_VIEW = R.styleable.DownloadProgressView;
    public static final int[] DISCOVER_GAME_BUTTON = R.styleable.DiscoverGameButton;
    public static final int[] FLOAT_ITEM_VIEW_ATTRS = R.styleable.FloatItemView;
    public static final int[] DYNAMIC_TEXT_VIEW = R.styleable.DynamicTextView;
    public static final int[] EXPANDABLE_TEXT_VIEW_ATTRS = R.styleable.ExpandableTextView;
    public static final int[] GameDetailButtonContainer = R.styleable.GameDetailButtonContainer;
    public static final int[] SuffixTextView = R.styleable.SuffixTextView;
    public static final int[] ProgressView = R.styleable.ProgressView;
    public static final int[] UUFlowLayout = R.styleable.UUFlowLayout;
    public static final int[] ScoreHeartView = R.styleable.ScoreHeartView;

    /**
     * Private constructor: the class only carries constants.
     */
    private CircleProgressStyleable() {
    }
}
