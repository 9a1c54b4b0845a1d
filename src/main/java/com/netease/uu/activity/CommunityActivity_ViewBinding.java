/*
 * Assigns eighteen views from one root view to a CommunityActivity. The views fall into three
 * groups: a large header (background, icon, follow button, name and two counts), a smaller toolbar
 * copy (icon, follow button, name), and a loading-failed layout with a retry view. The two follow
 * views are both DiscoverGameButton, and the header's two images are RoundedImageView.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.DiscoverGameButton;
import com.netease.uu.widget.HeaderLinearLayout;
import com.netease.ps.share.view.RoundedImageView;

public class CommunityActivity_ViewBinding implements Unbinder {
  /**
   * Every id below must be present in source. The first missing id or wrong view class throws,
   * naming the field, and the fields after it stay unset.
   */
  public CommunityActivity_ViewBinding(CommunityActivity target, View source) {
    target.mRoot = Utils.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mHeaderContainer = Utils.findRequiredView(source, R.id.header_container, "field 'mHeaderContainer'");
    // The id background binds to mHeaderBackground. Its view must be a RoundedImageView, which is
    // narrower than a plain ImageView.
    target.mHeaderBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mHeaderBackground'", RoundedImageView.class);
    target.mHeaderIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mHeaderIcon'", RoundedImageView.class);
    target.mHeaderIconBackground = Utils.findRequiredView(source, R.id.icon_background, "field 'mHeaderIconBackground'");
    // The header follow view and mSmallFollow are separate DiscoverGameButton instances found
    // under different ids.
    target.mFollow = Utils.findRequiredViewAsType(source, R.id.follow, "field 'mFollow'", DiscoverGameButton.class);
    target.mCommunityName = Utils.findRequiredViewAsType(source, R.id.community_name, "field 'mCommunityName'", TextView.class);
    target.mFollowedCount = Utils.findRequiredViewAsType(source, R.id.followed_count, "field 'mFollowedCount'", TextView.class);
    target.mPostCount = Utils.findRequiredViewAsType(source, R.id.post_count, "field 'mPostCount'", TextView.class);
    // The id is header_Layout, with a capital L, and it must match that spelling exactly. Its view
    // must be the project's HeaderLinearLayout.
    target.mHeaderLinearLayout = Utils.findRequiredViewAsType(source, R.id.header_Layout, "field 'mHeaderLinearLayout'", HeaderLinearLayout.class);
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mToolbarContainer = Utils.findRequiredView(source, R.id.toolbar_container, "field 'mToolbarContainer'");
    target.mSmallHeaderIcon = Utils.findRequiredViewAsType(source, R.id.small_icon, "field 'mSmallHeaderIcon'", ImageView.class);
    target.mSmallFollow = Utils.findRequiredViewAsType(source, R.id.small_follow, "field 'mSmallFollow'", DiscoverGameButton.class);
    // The small name field is read from the toolbar_name id, not from one named after the field.
    target.mSmallCommunityName = Utils.findRequiredViewAsType(source, R.id.toolbar_name, "field 'mSmallCommunityName'", TextView.class);
    // The failure layout and its retry view are looked up by their own ids, tv_retry among them,
    // not through each other.
    target.mFailed = Utils.findRequiredView(source, R.id.layout_loading_failed, "field 'mFailed'");
    target.mRetry = Utils.findRequiredView(source, R.id.tv_retry, "field 'mRetry'");
  }

  @Override
  public void unbind() {
  }
}
