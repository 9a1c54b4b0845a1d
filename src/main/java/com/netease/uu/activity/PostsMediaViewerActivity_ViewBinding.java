/*
 * Binds eight views of a PostsMediaViewerActivity from the given root with Butter Knife's required
 * lookups. They are a toolbar, an origin-post control, like and comment counters, a bottom bar, an
 * image index label, an image pager and a video player. Each lookup throws if its id is missing,
 * and typed ones also throw on another class, so one bad id stops the constructor before the
 * remaining fields are set. unbind is empty.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.media.player.widget.VideoPlayer;

public class PostsMediaViewerActivity_ViewBinding implements Unbinder {
    public PostsMediaViewerActivity_ViewBinding(PostsMediaViewerActivity postsMediaViewerActivity, View view) {
        postsMediaViewerActivity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        postsMediaViewerActivity.mBtnCheckOriginPost = Utils.findRequiredView(view, R.id.tv_check_origin_post, "field 'mBtnCheckOriginPost'");
        postsMediaViewerActivity.mTvLikeNumber = Utils.findRequiredViewAsType(view, R.id.tv_post_like, "field 'mTvLikeNumber'", TextView.class);
        postsMediaViewerActivity.mTvCommentNumber = Utils.findRequiredViewAsType(view, R.id.tv_post_comment, "field 'mTvCommentNumber'", TextView.class);
        postsMediaViewerActivity.mViewBottom = Utils.findRequiredView(view, R.id.cl_bottom, "field 'mViewBottom'");
        postsMediaViewerActivity.mTvImageIndicator = Utils.findRequiredViewAsType(view, R.id.tv_post_indicator, "field 'mTvImageIndicator'", TextView.class);
        // The image pager and the video player both sit under vp_post_ ids but are checked against
        // different classes, ViewPager and VideoPlayer.
        postsMediaViewerActivity.mVpImages = Utils.findRequiredViewAsType(view, R.id.vp_post_images, "field 'mVpImages'", ViewPager.class);
        postsMediaViewerActivity.mUUVideoPlayer = Utils.findRequiredViewAsType(view, R.id.vp_post_video, "field 'mUUVideoPlayer'", VideoPlayer.class);
    }

    @Override
    public void unbind() {
    }
}
