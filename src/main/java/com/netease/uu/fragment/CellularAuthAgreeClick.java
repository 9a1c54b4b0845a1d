/*
 * Positive-button handler of the cellular data consent dialog shown by EnableDoubleAssuranceClick:
 * it logs the consent, stores that the dialog need not show again, and enables double assurance
 * through the fragment held by the enabling click.
 */
package com.netease.uu.fragment;

import android.view.View;

import common.library.ui.view.listener.SafeClickListener;
import com.netease.ps.framework.utils.LogManager;
import com.netease.uu.utils.ErrorLogger;

import com.netease.uu.model.log.doubleAssurance.ClickAgreeDoubleAssuranceCellularDataAuthLog;
import com.netease.uu.utils.AppPrefs;

class CellularAuthAgreeClick extends SafeClickListener {

    final EnableDoubleAssuranceClick enableClick;

    CellularAuthAgreeClick(EnableDoubleAssuranceClick enableClick) {
        this.enableClick = enableClick;
    }

    @Override
    protected void onViewClick(View v) {
        ErrorLogger.getInstance().log("UI", "加速列表双通道数据授权同意");
        LogManager.getInstance().send(new ClickAgreeDoubleAssuranceCellularDataAuthLog());
        AppPrefs.setShowCellularDataAuthDialog(false);
        enableClick.fragment.enableDoubleAssurance();
    }
}
