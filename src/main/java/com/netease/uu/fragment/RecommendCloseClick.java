/*
 * Close handler for the recommendation panel. It hides the panel, stores the recommendation's
 * cold-day count and the current close time in AppPrefs, logs, and then recomputes
 * doubleAssuranceTips, so the fragment's observer can show the double assurance tip in the freed
 * panel or keep it hidden.
 */
package com.netease.uu.fragment;

import android.view.View;

import common.library.ui.view.listener.SafeClickListener;
import com.netease.ps.framework.utils.LogManager;
import com.netease.uu.utils.ErrorLogger;

import com.netease.uu.model.RecommendData;
import com.netease.uu.model.log.CloseRecommendLog;
import com.netease.uu.utils.AppPrefs;

class RecommendCloseClick extends SafeClickListener {

    final BoostListFragment fragment;
    final RecommendData data;

    RecommendCloseClick(BoostListFragment fragment, RecommendData data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    protected void onViewClick(View v) {
        fragment.setListPadding(false);
        fragment.mFloatItemView.setVisibility(View.GONE);
        ErrorLogger.getInstance().log("GAME_LIST", "点击推荐位关闭：" + data.recommend.id + "，推荐游戏:" + data.game.gid);
        AppPrefs.setRecommendColdDays(data.recommend.coldDay);
        AppPrefs.setRecommendCloseTime(System.currentTimeMillis());
        LogManager.getInstance().send(new CloseRecommendLog(data.recommend.id, data.game.gid));
        // setValue from a click on the main thread notifies the fragment's doubleAssuranceTips
        // observer right away, which may reuse mFloatItemView just after it was hidden.
        fragment.viewModel.doubleAssuranceTips.setValue(fragment.viewModel.shouldShowDoubleAssuranceTips());
    }
}
