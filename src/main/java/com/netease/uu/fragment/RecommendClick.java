/*
 * Detail-button handler for the recommendation panel. A non-empty jumpUrl opens as a deep link
 * when DeepLinkUtils recognizes it and as a web page otherwise, while an empty one launches the
 * game detail screen for gid, tagged with the recommendation id. Navigation is skipped when the
 * fragment has no activity.
 */
package com.netease.uu.fragment;

import android.view.View;

import common.library.ui.view.listener.SafeClickListener;
import com.netease.ps.framework.utils.LogManager;
import com.netease.uu.utils.ErrorLogger;

import com.netease.ps.framework.utils.StringUtils;
import com.netease.uu.activity.GameDetailActivity;
import com.netease.uu.activity.WebViewActivity;
import com.netease.uu.model.RecommendData;
import com.netease.uu.model.log.ClickRecommendLog;
import com.netease.uu.utils.DeepLinkUtils;

class RecommendClick extends SafeClickListener {

    final BoostListFragment fragment;
    final RecommendData data;
    final String gid;
    final String jumpUrl;

    RecommendClick(BoostListFragment fragment, RecommendData recommendData, String gid, String jumpUrl) {
        this.fragment = fragment;
        this.data = recommendData;
        this.gid = gid;
        this.jumpUrl = jumpUrl;
    }

    @Override
    protected void onViewClick(View v) {
        ErrorLogger.getInstance().log("GAME_LIST", "点击推荐位详情：" + data.recommend.id + "，推荐游戏:" + gid);

        if (StringUtils.isNotEmpty(jumpUrl) && fragment.getActivity() != null) {
            if (DeepLinkUtils.isDeepLink(jumpUrl)) {
                DeepLinkUtils.open(fragment.getActivity(), jumpUrl);
            } else {
                WebViewActivity.start(fragment.getActivity(), "", jumpUrl);
            }
        } else if (fragment.getActivity() != null) {
            GameDetailActivity.launch(fragment.getActivity(), gid, "recommend_id", "recommend", data.recommend.id);
        }

        // Logging does not depend on navigation, so a click with a gid is logged even when no
        // activity was available.
        if (StringUtils.isNotEmpty(gid)) {
            LogManager.getInstance().send(new ClickRecommendLog(data.recommend.id, gid));
        }
    }
}
