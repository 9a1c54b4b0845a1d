/*
 * Connects nine views of a UUGeneralDialog's layout to its fields: a content frame, header and
 * close images, a title, an ignore check, a button row and three buttons. unbind nulls them all.
 */
package com.netease.uu.dialog;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class UUGeneralDialog_ViewBinding implements Unbinder {
  private UUGeneralDialog target;

  public UUGeneralDialog_ViewBinding(UUGeneralDialog target, View source) {
    this.target = target;

    // Field mWebviewFrameLayout is filled from the id fl_dialog_content_container and must be a
    // FrameLayout, or this lookup throws.
    target.mWebviewFrameLayout = Utils.findRequiredViewAsType(source, R.id.fl_dialog_content_container, "field 'mWebviewFrameLayout'", FrameLayout.class);
    target.mDialogHeader = Utils.findRequiredViewAsType(source, R.id.iv_dialog_header, "field 'mDialogHeader'", ImageView.class);
    target.mDialogClose = Utils.findRequiredViewAsType(source, R.id.iv_dialog_close, "field 'mDialogClose'", ImageView.class);
    target.mDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'mDialogTitle'", TextView.class);
    // The ignore view must be a CheckedTextView, which tracks its own checked state.
    target.mDialogIgnore = Utils.findRequiredViewAsType(source, R.id.ctv_ignore, "field 'mDialogIgnore'", CheckedTextView.class);
    // The button row uses the same id, button_container, as UUAlertDialog and UUBottomDialog. Each
    // binding looks only inside its own source view.
    target.mDialogBtnContainer = Utils.findRequiredViewAsType(source, R.id.button_container, "field 'mDialogBtnContainer'", LinearLayout.class);
    target.mDialogNegative = Utils.findRequiredViewAsType(source, R.id.tv_negative, "field 'mDialogNegative'", TextView.class);
    target.mDialogNeutral = Utils.findRequiredViewAsType(source, R.id.tv_neutral, "field 'mDialogNeutral'", TextView.class);
    target.mDialogPositive = Utils.findRequiredViewAsType(source, R.id.tv_positive, "field 'mDialogPositive'", TextView.class);
  }

  @Override
  public void unbind() {
    UUGeneralDialog target = this.target;
    // Clearing target right after this check makes any second unbind throw instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebviewFrameLayout = null;
    target.mDialogHeader = null;
    target.mDialogClose = null;
    target.mDialogTitle = null;
    target.mDialogIgnore = null;
    target.mDialogBtnContainer = null;
    target.mDialogNegative = null;
    target.mDialogNeutral = null;
    target.mDialogPositive = null;
  }
}
