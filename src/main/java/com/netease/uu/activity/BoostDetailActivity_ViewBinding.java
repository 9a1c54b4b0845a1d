/*
 * Binds ten views from a root view into a BoostDetailActivity in a single constructor pass. Four
 * are type-checked: a Toolbar, three TextViews and a MarqueeTextView; the others are stored as
 * plain View.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.MarqueeTextView;

public class BoostDetailActivity_ViewBinding implements Unbinder {
  /**
   * Binding stops at the first id missing from source; the exception message names that field.
   */
  public BoostDetailActivity_ViewBinding(BoostDetailActivity target, View source) {
    target.mRoot = Utils.findRequiredView(source, R.id.boost_detail_root, "field 'mRoot'");
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitleView = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitleView'", TextView.class);
    target.mToolbarSubTitleView = Utils.findRequiredViewAsType(source, R.id.toolbar_sub_title, "field 'mToolbarSubTitleView'", TextView.class);
    // This field is filled from the name_prefix id, not from an id matching its own name, so the
    // layout must keep name_prefix for this binding to work.
    target.mToolbarMergeAreaView = Utils.findRequiredViewAsType(source, R.id.name_prefix, "field 'mToolbarMergeAreaView'", TextView.class);
    target.mMarqueeContainer = Utils.findRequiredView(source, R.id.marquee_container, "field 'mMarqueeContainer'");
    target.mMarqueeText = Utils.findRequiredViewAsType(source, R.id.marquee_text, "field 'mMarqueeText'", MarqueeTextView.class);
    target.mMarqueeClose = Utils.findRequiredView(source, R.id.marquee_close, "field 'mMarqueeClose'");
    target.mBoostEffectContainer = Utils.findRequiredView(source, R.id.boost_effect, "field 'mBoostEffectContainer'");
    target.mWithoutEffectContainer = Utils.findRequiredView(source, R.id.container_without_effect, "field 'mWithoutEffectContainer'");
  }

  /**
   * Leaves all ten fields pointing at their views after unbinding.
   */
  @Override
  public void unbind() {
  }
}
