/*
 * Button handler for the double assurance tip. It logs the click and, while AppPrefs still asks
 * for cellular data consent, shows a non-dismissible consent dialog whose positive button is
 * CellularAuthAgreeClick; otherwise it calls the fragment's enableDoubleAssurance directly.
 */
package com.netease.uu.fragment;

import android.view.View;

import common.library.ui.view.listener.SafeClickListener;
import com.netease.ps.framework.utils.LogManager;
import com.netease.uu.utils.ErrorLogger;

import com.netease.uu.R;
import com.netease.uu.dialog.TopImageDialog;
import com.netease.uu.model.log.doubleAssurance.ClickCancelDoubleAssuranceCellularDataAuthLog;
import com.netease.uu.model.log.doubleAssurance.ClickEnableDoubleAssuranceInBoostListLog;
import com.netease.uu.model.log.doubleAssurance.DoubleAssuranceCellularDataAuthDialogDisplayLog;
import com.netease.uu.utils.AppPrefs;

class EnableDoubleAssuranceClick extends SafeClickListener {

    /**
     * Package-visible so CellularAuthAgreeClick can reach the fragment through this click.
     */
    final BoostListFragment fragment;

    EnableDoubleAssuranceClick(BoostListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onViewClick(View v) {
        LogManager.getInstance().send(new ClickEnableDoubleAssuranceInBoostListLog());
        if (AppPrefs.shouldShowCellularDataAuthDialog()) {
            LogManager.getInstance().send(new DoubleAssuranceCellularDataAuthDialogDisplayLog());
            TopImageDialog dialog = new TopImageDialog(fragment.getActivity());
            dialog.setTopImage(R.drawable.img_dialog_double_assurance);
            dialog.setTitleText(R.string.about_us_double_assurance_tips);
            // Cancel only logs, so the consent flag stays set and the next click shows the dialog
            // again.
            dialog.setNegativeButton(R.string.cancel, new SafeClickListener() {
                @Override
                protected void onViewClick(View v) {
                    ErrorLogger.getInstance().log("UI", "加速列表双通道数据授权取消");
                    LogManager.getInstance().send(new ClickCancelDoubleAssuranceCellularDataAuthLog());
                }
            });
            // Passing this click lets the consent handler call back into the same fragment once
            // the user agrees.
            dialog.setPositiveButton(R.string.enable_now, new CellularAuthAgreeClick(this));
            dialog.setDismissible(false);
            dialog.show();
        } else {
            fragment.enableDoubleAssurance();
        }
    }
}
