/*
 * Shows the dialog_loading layout in a blocking-styled dialog. When blocking is true, Back and
 * outside touches cannot cancel it. show and dismiss run only while ActivityUtils.isValid accepts
 * the dialog.
 */
package com.netease.uu.dialog;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

import com.netease.uu.R;

import com.netease.ps.framework.utils.ActivityUtils;

public class LoadingDialog extends AppCompatDialog {

    public LoadingDialog(Context context, boolean blocking) {
        super(context, R.style.Widget_AppTheme_Dialog_Blocking);
        setContentView(R.layout.dialog_loading);

        // When blocking is false, the default cancel settings stay in force.
        if (blocking) {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void dismiss() {
        if (ActivityUtils.isValid(this)) {
            super.dismiss();
        }
    }

    @Override
    public void show() {
        if (ActivityUtils.isValid(this)) {
            super.show();
        }
    }
}
