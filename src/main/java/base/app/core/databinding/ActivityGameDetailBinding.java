/*
 * Looks up every view of the game detail screen once, in the private constructor, so the activity
 * reads fields instead of calling findViewById again. inflate is the only way in: it inflates the
 * layout without a parent, casts the root to CoordinatorLayout and hands it to the constructor.
 * The two included blocks, the name prefix and the failure page, get bindings of their own, built
 * from their root views. The toolbar has its own icon, follow and download button fields, separate
 * from those in the header.
 */
package base.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.netease.uu.R;
import com.netease.uu.media.player.widget.VideoPlayer;
import com.netease.uu.widget.DiscoverGameButton;
import com.netease.uu.widget.SubscriptIconImageView;

import databinding.FailedLayoutBinding;

/**
 * View binding of res/layout/activity_game_detail.xml (GameDetailActivity).
 */
public final class ActivityGameDetailBinding {
    /**
     * Private and exposed only through getRoot, so callers cannot swap the root.
     */
    private final CoordinatorLayout root;
    public final AppBarLayout appBar;
    public final VideoPlayer video;
    public final SubscriptIconImageView icon;
    public final LayoutGamePrefixBinding prefixLayout;
    public final TextView name;
    public final TextView publisher;
    public final View mergeContainer;
    public final TextView mergeDesc;
    public final TextView followCount;
    public final View scoreContainer;
    public final TextView score;
    public final ImageView scoreIcon;
    public final TextView scoreDesc;
    public final View allScoring;
    public final DiscoverGameButton followButton;
    public final DiscoverGameButton downloadButton;
    public final View marqueeContainer;
    public final TextView marquee;
    public final Toolbar toolbar;
    public final ImageView toolbarIcon;
    public final DiscoverGameButton toolbarFollowButton;
    public final DiscoverGameButton toolbarDownloadButton;
    public final View share;
    public final View more;
    public final TabLayout tabLayout;
    public final View tabDivider;
    public final ViewPager viewPager;
    public final FailedLayoutBinding failedLayout;
    public final View editorEntry;

    /**
     * An id missing from the layout leaves its plain field null. For the prefix, bind(null) still
     * returns a binding, but its prefix is null.
     */
    private ActivityGameDetailBinding(CoordinatorLayout root) {
        this.root = root;
        appBar = root.findViewById(R.id.app_bar);
        video = root.findViewById(R.id.video);
        icon = root.findViewById(R.id.icon);
        // LayoutGamePrefixBinding.bind casts the included view to TextView, so the root of that
        // include must be a TextView.
        prefixLayout = LayoutGamePrefixBinding.bind(root.findViewById(R.id.prefix_layout));
        name = root.findViewById(R.id.name);
        publisher = root.findViewById(R.id.publisher);
        mergeContainer = root.findViewById(R.id.merge_container);
        mergeDesc = root.findViewById(R.id.merge_desc);
        followCount = root.findViewById(R.id.follow_count);
        scoreContainer = root.findViewById(R.id.score_container);
        score = root.findViewById(R.id.score);
        scoreIcon = root.findViewById(R.id.score_icon);
        scoreDesc = root.findViewById(R.id.score_desc);
        allScoring = root.findViewById(R.id.all_scoring);
        followButton = root.findViewById(R.id.follow_button);
        downloadButton = root.findViewById(R.id.download_button);
        marqueeContainer = root.findViewById(R.id.marquee_container);
        marquee = root.findViewById(R.id.marquee);
        toolbar = root.findViewById(R.id.toolbar);
        toolbarIcon = root.findViewById(R.id.toolbar_icon);
        toolbarFollowButton = root.findViewById(R.id.toolbar_follow_button);
        toolbarDownloadButton = root.findViewById(R.id.toolbar_download_button);
        share = root.findViewById(R.id.share);
        more = root.findViewById(R.id.more);
        tabLayout = root.findViewById(R.id.tab_layout);
        tabDivider = root.findViewById(R.id.tab_divider);
        viewPager = root.findViewById(R.id.view_pager);
        failedLayout = FailedLayoutBinding.bind(root.findViewById(R.id.failed_layout));
        editorEntry = root.findViewById(R.id.editor_entry);
    }

    /**
     * With no parent, the root's layout_ attributes are not applied, so the activity must install
     * getRoot() itself, for example with setContentView. The root must also be a CoordinatorLayout
     * or the cast throws.
     */
    public static ActivityGameDetailBinding inflate(LayoutInflater inflater) {
        return new ActivityGameDetailBinding((CoordinatorLayout) inflater.inflate(R.layout.activity_game_detail, null, false));
    }

    public CoordinatorLayout getRoot() {
        return root;
    }
}
