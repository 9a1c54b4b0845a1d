/*
 * Fills the report screen's four view fields from the inflated layout when ButterKnife.bind runs;
 * no reference to the target is kept, so unbind clears nothing and the fields stay set.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class ReportCommentActivity_ViewBinding implements Unbinder {
  public ReportCommentActivity_ViewBinding(ReportCommentActivity target, View source) {
    // Each lookup throws if the id is absent from source or the view is not of the given type.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    target.mReportReason = Utils.findRequiredViewAsType(source, R.id.report_reason, "field 'mReportReason'", RadioGroup.class);
    target.mPost = Utils.findRequiredViewAsType(source, R.id.post, "field 'mPost'", Button.class);
  }

  @Override
  public void unbind() {
  }
}
