/*
 * Fills the view fields of a GameDetailActivity from its layout in one constructor pass. Each
 * field gets the result of an a_2 call that receives the root view, an R.id value, the field's
 * description text and, for typed fields, the expected widget class. The binding keeps no
 * reference to the activity or the view. Its unbind does nothing, so the fields stay set for as
 * long as the activity holds them.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.netease.uu.R;
import com.netease.uu.media.player.widget.VideoPlayer;
import com.netease.uu.widget.DiscoverGameButton;
import com.netease.uu.widget.RoundedImageView;
import com.netease.uu.widget.SubscriptIconImageView;

public class GameDetailActivity_ViewBinding implements Unbinder {
    /**
     * Writes straight into the activity's fields, so those fields cannot be private. Each
     * assignment stands alone and does not depend on the ones before it.
     */
    public GameDetailActivity_ViewBinding(GameDetailActivity gameDetailActivity, View view) {
        gameDetailActivity.mToolbar = a_2.e(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        gameDetailActivity.mAppBarLayout = a_2.e(view, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        // The id named texture_view is bound to mUUVideoPlayer with VideoPlayer as the expected
        // class.
        gameDetailActivity.mUUVideoPlayer = a_2.e(view, R.id.texture_view, "field 'mUUVideoPlayer'", VideoPlayer.class);
        gameDetailActivity.mIcon = a_2.e(view, R.id.icon, "field 'mIcon'", SubscriptIconImageView.class);
        gameDetailActivity.mSmallIcon = a_2.e(view, R.id.small_icon, "field 'mSmallIcon'", RoundedImageView.class);
        gameDetailActivity.mTvGameNamePrefix = a_2.e(view, R.id.name_prefix, "field 'mTvGameNamePrefix'", TextView.class);
        gameDetailActivity.mTvName = a_2.e(view, R.id.tv_title, "field 'mTvName'", TextView.class);
        gameDetailActivity.mTvManufacture = a_2.e(view, R.id.tv_manufacture, "field 'mTvManufacture'", TextView.class);
        // Calls to d, unlike e, carry no class argument, only the view, the id and the
        // description.
        gameDetailActivity.mMergeGameDescContainer = a_2.d(view, R.id.merge_game_desc_container, "field 'mMergeGameDescContainer'");
        gameDetailActivity.mMergeGameDesc = a_2.e(view, R.id.tv_merge_game_desc, "field 'mMergeGameDesc'", TextView.class);
        gameDetailActivity.mTvFollowCount = a_2.e(view, R.id.tv_follow_count, "field 'mTvFollowCount'", TextView.class);
        gameDetailActivity.mLayoutBrief = a_2.d(view, R.id.layout_brief, "field 'mLayoutBrief'");
        // The download and follow controls each appear twice, under a plain id and a small_
        // prefixed id, and all four pass DiscoverGameButton as the expected class.
        gameDetailActivity.mDownloadButton = a_2.e(view, R.id.button, "field 'mDownloadButton'", DiscoverGameButton.class);
        gameDetailActivity.mSmallDownloadButton = a_2.e(view, R.id.small_button, "field 'mSmallDownloadButton'", DiscoverGameButton.class);
        gameDetailActivity.mFollow = a_2.e(view, R.id.follow, "field 'mFollow'", DiscoverGameButton.class);
        gameDetailActivity.mSmallFollow = a_2.e(view, R.id.small_follow, "field 'mSmallFollow'", DiscoverGameButton.class);
        gameDetailActivity.mRoot = a_2.d(view, R.id.game_detail_container, "field 'mRoot'");
        gameDetailActivity.mViewLoadFailed = a_2.d(view, R.id.layout_loading_failed, "field 'mViewLoadFailed'");
        gameDetailActivity.mViewRetry = a_2.d(view, R.id.tv_retry, "field 'mViewRetry'");
        gameDetailActivity.mTabLayout = a_2.e(view, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        gameDetailActivity.mMarqueeContainer = a_2.d(view, R.id.marquee_container, "field 'mMarqueeContainer'");
        gameDetailActivity.mMarquee = a_2.e(view, R.id.marquee, "field 'mMarquee'", TextView.class);
        gameDetailActivity.mShare = a_2.d(view, R.id.share, "field 'mShare'");
        gameDetailActivity.mMore = a_2.d(view, R.id.more, "field 'mMore'");
        gameDetailActivity.mViewPager = a_2.e(view, R.id.pager, "field 'mViewPager'", ViewPager.class);
        gameDetailActivity.mTabBottomLine = a_2.d(view, R.id.tab_bottom_line, "field 'mTabBottomLine'");
        gameDetailActivity.mTopLayout = a_2.d(view, R.id.top_layout, "field 'mTopLayout'");
    }

    /**
     * Empty, so nothing is cleared and the activity keeps every field assigned in the constructor
     * after this call.
     */
    @Override
    public void unbind() {
    }
}
