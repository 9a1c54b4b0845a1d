/*
 * Binds ten views of a FeedbackActivity from a root view. Nine are type-checked: a ScrollView,
 * three TextViews, a RoundedImageView, a RadioGroup, an EditText and a Button, with the root and
 * reason title kept as plain View. The lookups run in one constructor pass.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.ps.share.view.RoundedImageView;

public class FeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Lookups run in order. The first missing id or class mismatch throws, naming the field, and
   * later fields such as the submit button stay unset.
   */
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    // Field names carry report prefixes while the ids carry cl_, sv_, tv_, riv_, rg_, et_ and btn_
    // prefixes; each line maps one to the other by hand.
    target.mClReportRootView = Utils.findRequiredView(source, R.id.cl_report_root, "field 'mClReportRootView'");
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.sv_report_outer, "field 'mScrollView'", ScrollView.class);
    target.mTvReportTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvReportTitle'", TextView.class);
    target.mTvReportContentDetail = Utils.findRequiredViewAsType(source, R.id.tv_report_content_detail, "field 'mTvReportContentDetail'", TextView.class);
    // riv_report_content_img must be a RoundedImageView, not any ImageView.
    target.mRivReportContentImg = Utils.findRequiredViewAsType(source, R.id.riv_report_content_img, "field 'mRivReportContentImg'", RoundedImageView.class);
    target.mTvReportContentName = Utils.findRequiredViewAsType(source, R.id.tv_report_content_name, "field 'mTvReportContentName'", TextView.class);
    target.mViewReportReasonTitle = Utils.findRequiredView(source, R.id.tv_report_reason_title, "field 'mViewReportReasonTitle'");
    // The RadioGroup is read from rg_report_reason_rect, an id whose last part differs from the
    // field name.
    target.mRgReportReasonList = Utils.findRequiredViewAsType(source, R.id.rg_report_reason_rect, "field 'mRgReportReasonList'", RadioGroup.class);
    target.mEtSpecificDescContent = Utils.findRequiredViewAsType(source, R.id.et_specific_desc_content, "field 'mEtSpecificDescContent'", EditText.class);
    target.mBtnReportSubmit = Utils.findRequiredViewAsType(source, R.id.btn_report_submit, "field 'mBtnReportSubmit'", Button.class);
  }

  @Override
  public void unbind() {
  }
}
