/*
 * Looks up eleven views by id inside a given root view and stores each in a field of an
 * AboutUsActivity. Four lookups also check the view's class (one Toolbar, three TextView); the
 * rest accept any View. The constructor does all the binding in one pass, and unbind leaves every
 * field as it is.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class AboutUsActivity_ViewBinding implements Unbinder {
  /**
   * Every listed id must exist under source. The assignments run in order, so a missing id or a
   * wrong class throws at that line, naming the field, and leaves the later fields unset.
   */
  public AboutUsActivity_ViewBinding(AboutUsActivity target, View source) {
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mUUIcon = Utils.findRequiredView(source, R.id.uu_icon, "field 'mUUIcon'");
    target.mVersionContainer = Utils.findRequiredView(source, R.id.version_container, "field 'mVersionContainer'");
    target.mVersion1 = Utils.findRequiredViewAsType(source, R.id.version1, "field 'mVersion1'", TextView.class);
    target.mVersion2 = Utils.findRequiredViewAsType(source, R.id.version2, "field 'mVersion2'", TextView.class);
    target.mScore = Utils.findRequiredView(source, R.id.score, "field 'mScore'");
    target.mWechatContainer = Utils.findRequiredView(source, R.id.wechat_container, "field 'mWechatContainer'");
    target.mWeiboContainer = Utils.findRequiredView(source, R.id.weibo_container, "field 'mWeiboContainer'");
    target.mWebsiteContainer = Utils.findRequiredView(source, R.id.website_container, "field 'mWebsiteContainer'");
    target.mAgreement = Utils.findRequiredViewAsType(source, R.id.agreement, "field 'mAgreement'", TextView.class);
    target.mTvNeteaseUU = Utils.findRequiredView(source, R.id.tv_netease_uu, "field 'mTvNeteaseUU'");
  }

  /**
   * Sets no field back to null, so the target keeps these views after unbinding.
   */
  @Override
  public void unbind() {
  }
}
