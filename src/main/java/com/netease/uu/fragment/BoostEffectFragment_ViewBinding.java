/*
 * Fills BoostEffectFragment's view fields from its layout, all within the constructor. The views
 * include the scrolling effect panel with its title, arrow and feedback entry, and the network
 * type and condition texts. They also include the double-assurance switch, the latency chart with
 * its loading animation, and the ping values before and after boosting. At the bottom are help,
 * improvement and recommendation texts and the stop button. unbind leaves every field in place.
 */
package com.netease.uu.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.github.mikephil.charting.charts.LineChart;
import com.netease.uu.R;
import com.netease.uu.widget.DynamicTextView;

public class BoostEffectFragment_ViewBinding implements Unbinder {
    /**
     * Every id is searched inside the given view, so it must be the inflated root that contains
     * all of the ids below.
     */
    public BoostEffectFragment_ViewBinding(BoostEffectFragment boostEffectFragment, View view) {
        boostEffectFragment.mNestedScrollView = Utils.e(view, R.id.boost_effect, "field 'mNestedScrollView'", NestedScrollView.class);
        // The container field is bound to R.id.motion_root and not to a container-named id, so
        // layout edits must keep that id on the effect container.
        boostEffectFragment.mEffectContainer = Utils.findRequiredView(view, R.id.motion_root, "field 'mEffectContainer'");
        boostEffectFragment.mArrow = Utils.e(view, R.id.arrow, "field 'mArrow'", ImageView.class);
        boostEffectFragment.mEffectTitleContainer = Utils.findRequiredView(view, R.id.title_container, "field 'mEffectTitleContainer'");
        boostEffectFragment.mFeedback = Utils.findRequiredView(view, R.id.feedback, "field 'mFeedback'");
        boostEffectFragment.mNetworkStateContainer = Utils.findRequiredView(view, R.id.network_state_container, "field 'mNetworkStateContainer'");
        boostEffectFragment.mNetworkType = Utils.e(view, R.id.network_type, "field 'mNetworkType'", TextView.class);
        boostEffectFragment.mNetworkCondition = Utils.e(view, R.id.network_condition, "field 'mNetworkCondition'", DynamicTextView.class);
        boostEffectFragment.mDoubleAssuranceContainer = Utils.findRequiredView(view, R.id.double_assurance_container, "field 'mDoubleAssuranceContainer'");
        boostEffectFragment.mDoubleAssuranceSwitch = Utils.e(view, R.id.double_assurance_switch, "field 'mDoubleAssuranceSwitch'", DynamicTextView.class);
        // mChartTitle reads the latency curve title and mPingCurveTitle reads the ping curve
        // title; both are plain Views.
        boostEffectFragment.mChartTitle = Utils.findRequiredView(view, R.id.latency_curve_title, "field 'mChartTitle'");
        boostEffectFragment.mPingCurveTitle = Utils.findRequiredView(view, R.id.ping_curve_title, "field 'mPingCurveTitle'");
        boostEffectFragment.mLineChartContainer = Utils.findRequiredView(view, R.id.curve_line_container, "field 'mLineChartContainer'");
        // mLineChart is MPAndroidChart's LineChart and mCurveLineLoading is Lottie's
        // LottieAnimationView, so those classes must sit at these ids in the layout.
        boostEffectFragment.mLineChart = Utils.e(view, R.id.curve_line_chart, "field 'mLineChart'", LineChart.class);
        boostEffectFragment.mCurveLineLoading = Utils.e(view, R.id.curve_line_loading, "field 'mCurveLineLoading'", LottieAnimationView.class);
        boostEffectFragment.mPingStateContainer = Utils.findRequiredView(view, R.id.ping_state_container, "field 'mPingStateContainer'");
        boostEffectFragment.mBeforeBoostPing = Utils.e(view, R.id.before_boost_ping, "field 'mBeforeBoostPing'", DynamicTextView.class);
        boostEffectFragment.mAfterBoostPing = Utils.e(view, R.id.after_boost_ping, "field 'mAfterBoostPing'", DynamicTextView.class);
        boostEffectFragment.mBottomContainer = Utils.findRequiredView(view, R.id.bottom_container, "field 'mBottomContainer'");
        boostEffectFragment.mBottomHelp = Utils.findRequiredView(view, R.id.bottom_help, "field 'mBottomHelp'");
        boostEffectFragment.mNetworkSpeedState = Utils.e(view, R.id.network_speed_state, "field 'mNetworkSpeedState'", DynamicTextView.class);
        boostEffectFragment.mDedicatedChannelImprove = Utils.e(view, R.id.uu_dedicated_channel_improve, "field 'mDedicatedChannelImprove'", DynamicTextView.class);
        boostEffectFragment.mDoubleAssuranceImprove = Utils.e(view, R.id.double_assurance_improve, "field 'mDoubleAssuranceImprove'", DynamicTextView.class);
        // The field name says dual channel while its id says double assurance; both refer to this
        // one view.
        boostEffectFragment.mRecommendEnableDualChannel = Utils.e(view, R.id.recommend_enable_double_assurance, "field 'mRecommendEnableDualChannel'", DynamicTextView.class);
        // The ids recomend_enable_cellular and recomend_enable_wifi are spelled with a single m,
        // and the layout must use that same spelling.
        boostEffectFragment.mRecommendEnableCellular = Utils.e(view, R.id.recomend_enable_cellular, "field 'mRecommendEnableCellular'", DynamicTextView.class);
        boostEffectFragment.mRecommendEnableWifi = Utils.e(view, R.id.recomend_enable_wifi, "field 'mRecommendEnableWifi'", DynamicTextView.class);
        boostEffectFragment.mStopEffect = Utils.e(view, R.id.stop_effect, "field 'mStopEffect'", Button.class);
    }

    /**
     * No field is cleared here, so the fragment keeps its references to these views after unbind.
     */
    @Override
    public void unbind() {
    }
}
