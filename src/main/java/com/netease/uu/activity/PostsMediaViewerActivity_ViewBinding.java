package com.netease.uu.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.netease.uu.R;
import com.netease.uu.media.player.widget.VideoPlayer;

public class PostsMediaViewerActivity_ViewBinding implements Unbinder {
    /**
     * Fields of PostsMediaViewerActivity must stay visible to this package.
     */
    public PostsMediaViewerActivity_ViewBinding(PostsMediaViewerActivity postsMediaViewerActivity, View view) {
        postsMediaViewerActivity.mToolbar = a_2.e(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        postsMediaViewerActivity.mBtnCheckOriginPost = a_2.d(view, R.id.tv_check_origin_post, "field 'mBtnCheckOriginPost'");
        // Like and comment counts read R.id.tv_post_like and R.id.tv_post_comment. The field names
        // say Number; the ids do not.
        postsMediaViewerActivity.mTvLikeNumber = a_2.e(view, R.id.tv_post_like, "field 'mTvLikeNumber'", TextView.class);
        postsMediaViewerActivity.mTvCommentNumber = a_2.e(view, R.id.tv_post_comment, "field 'mTvCommentNumber'", TextView.class);
        postsMediaViewerActivity.mViewBottom = a_2.d(view, R.id.cl_bottom, "field 'mViewBottom'");
        postsMediaViewerActivity.mTvImageIndicator = a_2.e(view, R.id.tv_post_indicator, "field 'mTvImageIndicator'", TextView.class);
        // Images and video use separate ids despite the shared vp_ prefix: R.id.vp_post_images
        // with ViewPager.class and R.id.vp_post_video with VideoPlayer.class.
        postsMediaViewerActivity.mVpImages = a_2.e(view, R.id.vp_post_images, "field 'mVpImages'", ViewPager.class);
        postsMediaViewerActivity.mUUVideoPlayer = a_2.e(view, R.id.vp_post_video, "field 'mUUVideoPlayer'", VideoPlayer.class);
    }
}
