/*
 * Looks up eleven views under a root view and stores them in a BottomDialogActivity. Four are
 * checked as TextView: the title, the positive and negative titles, and the content. The others,
 * including three dividers, are kept as plain View.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class BottomDialogActivity_ViewBinding implements Unbinder {
  public BottomDialogActivity_ViewBinding(BottomDialogActivity target, View source) {
    // The lookups are independent of one another, but a throw at any line leaves all following
    // fields unset.
    target.mRoot = Utils.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mBottomContainer = Utils.findRequiredView(source, R.id.bottom_container, "field 'mBottomContainer'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mPositiveTitle = Utils.findRequiredViewAsType(source, R.id.positive_title, "field 'mPositiveTitle'", TextView.class);
    // Divider ids carry the bottom_dialog_ prefix, while the other ids here do not. Renaming them
    // in the layout requires changing these lines too.
    target.mButtonDivider2 = Utils.findRequiredView(source, R.id.bottom_dialog_button_divider_2, "field 'mButtonDivider2'");
    target.mNegativeTitle = Utils.findRequiredViewAsType(source, R.id.negative_title, "field 'mNegativeTitle'", TextView.class);
    target.mButtonDividerTop = Utils.findRequiredView(source, R.id.bottom_dialog_button_divider_top, "field 'mButtonDividerTop'");
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    target.mContentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mFeedback = Utils.findRequiredView(source, R.id.feedback, "field 'mFeedback'");
    target.mButtonDivider1 = Utils.findRequiredView(source, R.id.bottom_dialog_button_divider_1, "field 'mButtonDivider1'");
  }

  /**
   * Does not null the fields, so the activity still holds its views after this call.
   */
  @Override
  public void unbind() {
  }
}
