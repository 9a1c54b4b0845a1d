/*
 * Shows the blocking layout in a dialog that back presses and outside touches cannot cancel, and
 * gates showing and dismissing on DialogUtils.canDisplay.
 */
package com.netease.uu.dialog;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

import com.netease.uu.R;

import com.netease.ps.framework.utils.DialogUtils;

public class BlockingDialog extends AppCompatDialog {

  public BlockingDialog(final Context context) {
    super(context, R.style.Widget_AppTheme_Dialog_Blocking);
    setContentView(R.layout.dialog_blocking);
    setCancelable(false);
    setCanceledOnTouchOutside(false);
  }

  @Override
  public void dismiss() {
    // When canDisplay returns false, dismiss does nothing and raises no error, so the dialog may
    // stay open.
    if (DialogUtils.canDisplay(this)) {
      super.dismiss();
    }
  }

  @Override
  public void show() {
    if (DialogUtils.canDisplay(this)) {
      super.show();
    }
  }
}
