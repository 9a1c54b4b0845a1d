/*
 * Groups the album screen's views: a toolbar with two spinners, a tab bar and view pager, a
 * fragment container, a loading animation and a nested failure binding. It only stores what its
 * caller passes. The retry view is reached through the nested binding's own field rather than a
 * direct one here.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.netease.uu.widget.spinner.SimpleSpinner;
import com.netease.uu.widget.spinner.UUSpinner;

/**
 * View binding of layout activity_game_album (GameAlbumActivity looks its views up itself).
 */
public final class GameAlbumBinding implements ViewBinding {

    private final LinearLayout rootView;
    /**
     * A nested binding rather than a view, so its root and retry text come from
     * FailedLayoutBinding. It can be null if the caller passes null, since nothing checks it.
     */
    public final FailedLayoutBinding failedLayout;
    public final FrameLayout fragmentContainer;
    public final UUSpinner labelAlbumSpinner;
    public final LottieAnimationView progressLoading;
    public final View shadow;
    public final SimpleSpinner sortSpinner;
    public final TabLayout tabBar;
    public final Toolbar toolbar;
    public final LinearLayout toolbarContainer;
    public final ViewPager viewPager;
    public final LinearLayout viewPagerContainer;

    /**
     * Stores twelve arguments as given. Order matters where types repeat, such as the LinearLayout
     * root and the two LinearLayout containers.
     */
    public GameAlbumBinding(LinearLayout rootView, FailedLayoutBinding failedLayout, FrameLayout fragmentContainer,
                            UUSpinner labelAlbumSpinner, LottieAnimationView progressLoading, View shadow,
                            SimpleSpinner sortSpinner, TabLayout tabBar, Toolbar toolbar, LinearLayout toolbarContainer,
                            ViewPager viewPager, LinearLayout viewPagerContainer) {
        this.rootView = rootView;
        this.failedLayout = failedLayout;
        this.fragmentContainer = fragmentContainer;
        this.labelAlbumSpinner = labelAlbumSpinner;
        this.progressLoading = progressLoading;
        this.shadow = shadow;
        this.sortSpinner = sortSpinner;
        this.tabBar = tabBar;
        this.toolbar = toolbar;
        this.toolbarContainer = toolbarContainer;
        this.viewPager = viewPager;
        this.viewPagerContainer = viewPagerContainer;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
