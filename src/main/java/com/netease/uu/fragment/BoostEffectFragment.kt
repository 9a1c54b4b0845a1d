/*
 * Shows how a game boost is doing, either as a two-curve delay chart (before and after the boost)
 * or as a plain delay panel, chosen by the game's showBoostEffect flag. The page that hosts it
 * calls bindGame once the view exists, then setup and startEffect once the game is boosted.
 * startSpeedTest builds a SpeedTester that probes the proxy route and the route's ping server. Its
 * listener feeds each round into the chart through appendChartSample and turns an averaged score
 * into a network level through applyNetworkCondition. Companion helpers take the fragment as an
 * argument: applySlideOffset blends margins, alphas and offsets as the sheet slides, and
 * showFinalLayout sets the collapsed look on the first draw. Lifecycle methods stop the test,
 * record the pause time and, on resume, refresh the suggestion bubble and log why it shows.
 */
package com.netease.uu.fragment

import android.animation.AnimatorSet
import android.app.Activity
import base.kit.app.task.SpeedTest
import boost.BoostResult
import com.netease.uu.model.response.AccResponse
import com.netease.uu.utils.PrivateDnsUtils
import com.netease.uu.vpn.ProxyModel
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import com.netease.uu.task.SpeedTester as SmoothScrollListener
import ci.SpeedTestWriter
import com.netease.uu.task.SpeedTester
import com.airbnb.lottie.LottieAnimationView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.netease.uu.model.BoostAuthListLayout
import com.netease.uu.model.Game
import com.netease.uu.model.NetworkConditionLevel
import com.netease.uu.model.log.effect.BoostAuthShowSuggestBubble
import com.netease.uu.vpn.ProxyManage
import com.netease.uu.widget.BoostInfoLayout
import com.netease.uu.widget.DynamicTextView
import ei.AppConfig
import com.netease.uu.utils.AppPrefs
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.Random
import compat.ColorUtils.DrawableHelper as DrawableResolver
import pg.BoostRecordCache
import com.netease.uu.core.BaseFragment
import tg.FragmentBoostEffectBinding
import compat.ColorUtils
import com.netease.ps.share.helper.DensityUtils
import com.netease.ps.framework.utils.NetworkHelper
import analytics.Analytics
import logging.AppLog
import com.netease.uu.R

/**
 * Several members use game!! or binding directly, so they throw unless onCreateView has set
 * binding and bindGame has set game.
 */
class BoostEffectFragment : BaseFragment() {

    /**
     * Each helper reads and writes only the given fragment's binding and fields, so each must run
     * after that fragment's onCreateView.
     */
    companion object {
        const val INITIAL_STATE = 0

        /**
         * Maps a sheet offset from 0 (collapsed) to 1 (expanded) onto the layout. The title margin
         * grows linearly from 56dp to 72dp, so 0.5 gives 64dp. The state block and permission list
         * slide up from 170dp below, so 0.25 leaves them 127.5dp down. Meanwhile the suggestion
         * bubble fades out and rises by its own height.
         */
        fun applySlideOffset(instance: BoostEffectFragment, context: Context, slideOffset: Float) {
            val minTopMargin = DensityUtils.dpToPx(context, 56F)
            val maxTopMargin = DensityUtils.dpToPx(context, 72F)
            val titleContainer =  instance.binding.scrollViewRoot
            val titleParams = titleContainer.layoutParams as ViewGroup.MarginLayoutParams
            titleParams.topMargin = (minTopMargin + (maxTopMargin - minTopMargin) * slideOffset).toInt()
            titleContainer.layoutParams = titleParams

            val networkConditionContainerTranslationMax = DensityUtils.dpToPx(context, 170F)
            val networkConditionContainerTranslation = networkConditionContainerTranslationMax * (1 - slideOffset)

            // From the halfway point on, the arrow is selected and the title takes part in layout.
            instance.binding.arrow.setSelected(slideOffset >= 0.5)
            instance.binding.titleContainer.alpha = slideOffset
            instance.binding.titleContainer.visibility = if (slideOffset >= 0.5) View.VISIBLE else View.GONE
            instance.binding.boostAuthSuggestionBubble.alpha = 1 - slideOffset
            instance.binding.boostAuthSuggestionBubble.translationY = -slideOffset * instance.binding.boostAuthSuggestionBubble.height
            instance.binding.boostAuthSuggestionBubble.visibility = if (slideOffset > 0.5) View.GONE else View.VISIBLE
            // The state block stays transparent until halfway and then fades in twice as fast:
            // 0.75 gives alpha 0.5 and 1 gives 1. Below 0.5 the negative result is clamped to 0.
            if (slideOffset >= 0.5) {
                instance.binding.networkStateContainer.alpha = (slideOffset - .5F) * 2
            } else {
                instance.binding.networkStateContainer.alpha = 0F.coerceAtLeast((slideOffset - .5F) * 2)
            }
            instance.binding.networkStateContainer.translationY = networkConditionContainerTranslation
            // At exactly 0, the state block and the list are removed from layout instead of being
            // merely transparent.
            instance.binding.networkStateContainer.visibility = if (slideOffset == 0F) View.GONE else View.VISIBLE
            instance.binding.boostAuthListLayoutContainer.visibility = if (slideOffset == 0F) View.GONE else View.VISIBLE
            // The list background's alpha follows the offset from 0 to 255, and the same drawable
            // goes onto whichever panel is shown below.
            val bgColor = ColorUtils.DrawableHelper.getDrawable(context, R.drawable.boost_auth_list_bg)
            bgColor?.alpha = (255 * slideOffset).toInt()
            // With the full effect the chart grows and gains axis labels; otherwise only the plain
            // panel's margin and background change.
            if (instance.game!!.showBoostEffect) {
                // The second argument forces the labels to be evenly spaced: five past halfway,
                // three before.
                instance.binding.curveLineChart.axisLeft.setLabelCount(if (slideOffset >= 0.5) 5 else 3, true)
                val graphTitleParams = instance.binding.boostEffectCurveContainer.layoutParams as ViewGroup.MarginLayoutParams
                var marginTop = DensityUtils.dpToPx(context, 11F)
                // At both ends the margin is the plain 11dp. Between them it is pulled up by the
                // hidden share of the state block, e.g. offset 0.5 with a 200px block subtracts
                // 100px.
                if (slideOffset != 0F && slideOffset != 1F) {
                    marginTop += (instance.binding.networkStateContainer.height * (slideOffset - 1)).toInt()
                }
                graphTitleParams.topMargin = marginTop
                instance.binding.boostEffectCurveContainer.layoutParams = graphTitleParams
                instance.binding.boostEffectCurveContainer.background = bgColor
                instance.binding.pingCurveTitle.visibility = if (slideOffset <= 0F) View.GONE else View.VISIBLE
                instance.binding.pingCurveTitle.alpha = slideOffset
                if (slideOffset > 0F) {
                    val pingCurveTitleParams = instance.binding.pingCurveTitle.layoutParams as ViewGroup.MarginLayoutParams
                    val margin = DensityUtils.dpToPx(context, 16F)
                    // The margin runs from minus the title's own height at offsets near 0 back to
                    // 16dp at 1, so the title slides down into place.
                    pingCurveTitleParams.topMargin = margin + ((instance.binding.pingCurveTitle.height + margin) * (slideOffset - 1)).toInt()
                    instance.binding.pingCurveTitle.layoutParams = pingCurveTitleParams
                }
                val graphLayout = instance.binding.curveLineChart
                val height = DensityUtils.dpToPx(context, 124F)
                val graphLayoutParams = graphLayout.layoutParams
                // The chart height is interpolated from 124dp to 216dp, so 0.5 gives 170dp.
                graphLayoutParams.height = (height + (DensityUtils.dpToPx(context, 216F) - height) * slideOffset).toInt()
                graphLayout.layoutParams = graphLayoutParams
            } else {
                val pingStateContainerParams = instance.binding.boostInfoLayout.layoutParams as ViewGroup.MarginLayoutParams
                var marginTop = DensityUtils.dpToPx(context, 11F)
                if (slideOffset != 0F && slideOffset != 1F) {
                    marginTop += ((slideOffset - 1) * instance.binding.networkStateContainer.height).toInt()
                }
                pingStateContainerParams.topMargin = marginTop
                instance.binding.boostInfoLayout.layoutParams = pingStateContainerParams
                instance.binding.boostInfoLayout.background = bgColor
            }
            instance.binding.boostAuthListLayoutContainer.translationY = networkConditionContainerTranslation
            instance.binding.boostAuthListLayoutContainer.alpha = slideOffset
            instance.binding.stopEffect.alpha = 1 - slideOffset
            // At the two ends the stop button sits where layout put it. Between them it is shown
            // and lifted by the list height plus 16dp, less the scaled slide distance.
            if (slideOffset == 0F || slideOffset == 1F) {
                instance.binding.stopEffect.translationY = 0F
            } else {
                instance.binding.stopEffect.visibility = View.VISIBLE
                instance.binding.stopEffect.translationY =
                    (networkConditionContainerTranslation * slideOffset - instance.binding.boostAuthListLayoutContainer.height - DensityUtils.dpToPx(context, 16F))
            }
        }

        /**
         * Flips only between collapsed and expanded, leaving any other sheet state untouched, but
         * the flag is stored either way. Collapsing also scrolls the content back to the top.
         */
        fun toggleBottomSheet(instance: BoostEffectFragment, bottomSheetBehavior: BottomSheetBehavior<*>, sheetExpanded: Boolean) {
            instance.isSheetExpanded = sheetExpanded
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            } else if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                instance.binding.motionRoot.scrollTo(0, 0)
            }
        }

        /**
         * Runs when results arrive, swapping the loading animation for the chart that startEffect
         * made transparent.
         */
        fun hideLoadingCurve(instance: BoostEffectFragment) {
            instance.binding.curveLineLoading.cancelAnimation()
            instance.binding.curveLineLoading.alpha = 0F
            instance.binding.curveLineLoading.visibility = View.GONE
            instance.binding.curveLineChart.alpha = 1F
        }

        /**
         * Applies the collapsed look without waiting for a slide callback: title, state block and
         * list hidden, bubble and stop button shown, and the title margin at its 56dp minimum.
         */
        fun showFinalLayout(instance: BoostEffectFragment) {
            with (instance.binding) {
                titleContainer.visibility = View.GONE
                networkStateContainer.visibility = View.GONE
                boostAuthSuggestionBubble.visibility = View.VISIBLE
                boostAuthStickyHeader.background = null
                val titleContainerParams = scrollViewRoot.layoutParams as ViewGroup.MarginLayoutParams
                titleContainerParams.topMargin = DensityUtils.dpToPx(scrollViewRoot.context, 56F)
                scrollViewRoot.layoutParams = titleContainerParams
                boostInfoLayout.background = null
                boostAuthListLayoutContainer.visibility = View.GONE
                motionRoot.scrollTo(0, 0)
                stopEffect.visibility = View.VISIBLE
                pingCurveTitle.visibility = View.GONE
                boostEffectCurveContainer.background = null
            }
        }

        /**
         * Index 0 is the before-boost curve and 1 the after-boost curve, matching the order
         * bindGame adds them; any other index updates no label. Each entry's x is the set's
         * current size, so a set holding 3 points gets x=3 next and stays contiguous.
         */
        fun appendChartSample(instance: BoostEffectFragment, endpointSample: SmoothScrollListener.Sample, dataSetIndex: Int) {
            when (dataSetIndex) {
                0 -> instance.binding.beforeBoostPing.setContent(endpointSample.delay.toString(), "ms")
                1 -> instance.binding.afterBoostPing.setContent(endpointSample.delay.toString(), "ms")
            }
            val lineData = instance.binding.curveLineChart.getData() as LineData
            lineData.setDrawValues(false)
            val lineDataSet = lineData.getDataSetByIndex(dataSetIndex) as ILineDataSet
            lineDataSet.addEntry(Entry(lineDataSet.entryCount.toFloat(), endpointSample.delay.toFloat()))
            lineData.notifyDataChanged()
        }
    }

    /**
     * Set only by onCreateView; members that may run earlier check isInitialized first.
     */
    lateinit var binding: FragmentBoostEffectBinding

    /**
     * Null until bindGame.
     */
    var game: Game? = null
    /**
     * Replaced each time startSpeedTest gets past its guards; its running flag turns away a second
     * start.
     */
    var speedTester: SpeedTester? = null
    /**
     * The last level applied, applied again on each resume.
     */
    var networkConditionLevel: NetworkConditionLevel? = null
    /**
     * Cumulative flags set by applyNetworkCondition: a lower level sets every flag above it, e.g.
     * level 1 sets belowTwo, belowThree and belowFour.
     */
    var levelBelowFour = false
    var levelBelowThree = false
    var levelBelowTwo = false
    var levelBelowOne = false
    /**
     * Written by toggleBottomSheet.
     */
    var isSheetExpanded = false
    /**
     * Holds SystemClock.elapsedRealtime from the last onPause; it is 0 until the first pause.
     */
    var lastResumeTime: Long = 0L
    /**
     * Each set is labelled with its index. Set 1 takes the after-boost colour and any other index
     * the before-boost colour, drawn as a 1px smooth line without points or fill.
     */
    fun addCurveDataSet(context: Context, lineData: LineData, dataSetIndex: Int) {
        val lineDataSet = LineDataSet(null, "" + dataSetIndex)
        lineDataSet.axisDependency = YAxis.AxisDependency.LEFT
        lineDataSet.color = ColorUtils.getColor(context, if (dataSetIndex == 1) R.color.ping_after_boost_curve_line_color else R.color.ping_before_boost_curve_line_color)
        lineDataSet.lineWidth = 1F
        lineDataSet.setDrawCircles(false)
        lineDataSet.setDrawFilled(false)
        lineDataSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        lineDataSet.setDrawCircleHole(false)
        lineData.addDataSet(lineDataSet as ILineDataSet)
    }

    /**
     * Shows both networks only when the game, the preference and the device all allow the dual
     * channel on Wi-Fi. If connected through neither Wi-Fi nor mobile data, the old text stays.
     * Without a context nothing changes, and game must already be bound.
     */
    @SuppressLint("SetTextI18n")
    fun updateNetworkTypeText() {
        context?.let {
            if (NetworkHelper.isNetworkConnected(it)) {
                if (game!!.dualChannel && AppConfig.isWifi && AppPrefs.isDualChannelEnabled() && NetworkHelper.isMobileDataAvailable(it)) {
                    binding.networkType.text = "Wi-Fi/4G"
                } else if (AppConfig.isWifi) {
                    binding.networkType.text = "Wi-Fi"
                } else if (NetworkHelper.isMobileDataAvailable(it)) {
                    binding.networkType.text = "4G/5G"
                }
            } else {
                binding.networkType.text = "--"
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_boost_effect, container, false)
        // Binds every required child view; the first one that is missing is reported by its id
        var missingId = R.id.after_boost_ping
        // run is inline, so return@bind leaves only this block while the plain return at its end
        // leaves onCreateView with the root.
        run bind@{
            val afterBoostPing = ViewBindings.findChildViewById<View>(view, R.id.after_boost_ping) as DynamicTextView? ?: return@bind
            missingId = R.id.arrow
            val arrow = ViewBindings.findChildViewById<View>(view, R.id.arrow) as ImageView? ?: return@bind
            missingId = R.id.before_boost_ping
            val beforeBoostPing = ViewBindings.findChildViewById<View>(view, R.id.before_boost_ping) as DynamicTextView? ?: return@bind
            missingId = R.id.boost_auth_list_layout
            val boostAuthListLayout = ViewBindings.findChildViewById<View>(view, R.id.boost_auth_list_layout) as BoostAuthListLayout? ?: return@bind
            missingId = R.id.boost_auth_list_layout_container
            val boostAuthListLayoutContainer = ViewBindings.findChildViewById<View>(view, R.id.boost_auth_list_layout_container) as FrameLayout? ?: return@bind
            missingId = R.id.boost_auth_list_layout_flash_bg_view
            val boostAuthListLayoutFlashBgView = ViewBindings.findChildViewById<View>(view, R.id.boost_auth_list_layout_flash_bg_view) as ImageView? ?: return@bind
            missingId = R.id.boost_auth_sticky_header
            val boostAuthStickyHeader = ViewBindings.findChildViewById<View>(view, R.id.boost_auth_sticky_header) as LinearLayout? ?: return@bind
            missingId = R.id.boost_auth_suggestion_bubble
            val boostAuthSuggestionBubble = ViewBindings.findChildViewById<View>(view, R.id.boost_auth_suggestion_bubble) as AppCompatTextView? ?: return@bind
            // The root is cast here, so a root that is not a RelativeLayout fails with a cast
            // error instead of the missing-view message.
            val rootLayout = view as RelativeLayout
            missingId = R.id.boost_effect_curve_container
            val boostEffectCurveContainer = ViewBindings.findChildViewById<View>(view, R.id.boost_effect_curve_container) as LinearLayout? ?: return@bind
            missingId = R.id.boost_info_layout
            val boostInfoLayout = ViewBindings.findChildViewById<View>(view, R.id.boost_info_layout) as BoostInfoLayout? ?: return@bind
            missingId = R.id.curve_line_chart
            val curveLineChart = ViewBindings.findChildViewById<View>(view, R.id.curve_line_chart) as LineChart? ?: return@bind
            missingId = R.id.curve_line_container
            val curveLineContainer = ViewBindings.findChildViewById<View>(view, R.id.curve_line_container) as FrameLayout? ?: return@bind
            missingId = R.id.curve_line_loading
            val curveLineLoading = ViewBindings.findChildViewById<View>(view, R.id.curve_line_loading) as LottieAnimationView? ?: return@bind
            missingId = R.id.double_assurance_container
            val doubleAssuranceContainer = ViewBindings.findChildViewById<View>(view, R.id.double_assurance_container) as LinearLayout? ?: return@bind
            missingId = R.id.double_assurance_switch
            val doubleAssuranceSwitch = ViewBindings.findChildViewById<View>(view, R.id.double_assurance_switch) as DynamicTextView? ?: return@bind
            missingId = R.id.feedback
            val feedback = ViewBindings.findChildViewById<View>(view, R.id.feedback) as FrameLayout? ?: return@bind
            missingId = R.id.motion_root
            val motionRoot = ViewBindings.findChildViewById<View>(view, R.id.motion_root) as NestedScrollView? ?: return@bind
            missingId = R.id.network_condition
            val networkCondition = ViewBindings.findChildViewById<View>(view, R.id.network_condition) as DynamicTextView? ?: return@bind
            missingId = R.id.network_detail
            val networkDetail = ViewBindings.findChildViewById<View>(view, R.id.network_detail) as TextView? ?: return@bind
            missingId = R.id.network_state_container
            val networkStateContainer = ViewBindings.findChildViewById<View>(view, R.id.network_state_container) as LinearLayout? ?: return@bind
            missingId = R.id.network_type
            val networkType = ViewBindings.findChildViewById<View>(view, R.id.network_type) as TextView? ?: return@bind
            missingId = R.id.ping_curve_title
            val pingCurveTitle = ViewBindings.findChildViewById<View>(view, R.id.ping_curve_title) as TextView? ?: return@bind
            missingId = R.id.ping_state_container
            val pingStateContainer = ViewBindings.findChildViewById<View>(view, R.id.ping_state_container) as LinearLayout? ?: return@bind
            missingId = R.id.scroll_view_root
            val scrollViewRoot = ViewBindings.findChildViewById<View>(view, R.id.scroll_view_root) as LinearLayout? ?: return@bind
            missingId = R.id.stop_effect
            val stopEffect = ViewBindings.findChildViewById<View>(view, R.id.stop_effect) as AppCompatButton? ?: return@bind
            missingId = R.id.title_container
            val titleContainer = ViewBindings.findChildViewById<View>(view, R.id.title_container) as RelativeLayout? ?: return@bind
            // The root view fills two slots of the binding.
            binding = FragmentBoostEffectBinding(
                rootLayout, afterBoostPing, arrow, beforeBoostPing,
                boostAuthListLayout, boostAuthListLayoutContainer, boostAuthListLayoutFlashBgView, boostAuthStickyHeader, boostAuthSuggestionBubble,
                rootLayout, boostEffectCurveContainer, boostInfoLayout, curveLineChart,
                curveLineContainer, curveLineLoading, doubleAssuranceContainer, doubleAssuranceSwitch, feedback,
                motionRoot, networkCondition, networkDetail, networkStateContainer, networkType,
                pingCurveTitle, pingStateContainer, scrollViewRoot, stopEffect,
                titleContainer
            )
            return rootLayout
        }
        // Reached only when some lookup returned null; missingId then holds the id last assigned
        // before it.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    // The boost page (BoostDetailActivity) drives the effect through these.

    /** The effect's whole view, once made. */
    fun getContainerView(): View? = if (::binding.isInitialized) binding.root else null

    /** The stop button under the effect. */
    fun getEffectView(): View = binding.stopEffect

    /**
     * False while no game is bound.
     */
    fun isFullEffect(): Boolean = game?.showBoostEffect == true

    /** The chart for a game with the full effect, else the plain delay and loss panel. */
    fun bindGame(game: Game) {
        this.game = game
        if (game.showBoostEffect) {
            // Data set 0 (before boost) is added before set 1 (after boost); appendChartSample and
            // the test listener both rely on this order.
            val lineData = LineData()
            addCurveDataSet(requireContext(), lineData, 0)
            addCurveDataSet(requireContext(), lineData, 1)
            binding.curveLineChart.setData(lineData)
            binding.boostInfoLayout.visibility = View.GONE
        } else {
            binding.boostEffectCurveContainer.visibility = View.GONE
            binding.boostInfoLayout.visibility = View.VISIBLE
        }
        // The dual-channel row shows only for games that support it.
        binding.doubleAssuranceContainer.visibility = if (game.dualChannel) View.VISIBLE else View.GONE
    }

    fun setVisible(visible: Boolean) {
        binding.root.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The room the page leaves for the effect: its scrolling part fills at least that. */
    fun setHeight(height: Int) {
        binding.motionRoot.minimumHeight = height
    }

    /** While the page starts or stops a boost the stop button does nothing. */
    fun setBoostingState(busy: Boolean) {
        binding.stopEffect.isEnabled = !busy
    }

    /** Boosted: the permission list, the network state and, with the full effect, the chart. */
    fun setup(activity: Activity?, accResponse: AccResponse?, routeModel: BoostResult) {
        // Only the plain panel is filled from the route; the chart gets its data from the speed
        // test.
        if (!isFullEffect()) {
            binding.boostInfoLayout.initBoostedUI(routeModel)
        }
        // With no response, both list flags are false.
        binding.boostAuthListLayout.setParam(accResponse?.vendingBackgroundBoost == true,
            accResponse != null && PrivateDnsUtils.isBlocking(accResponse.blockDoT))
        binding.afterBoostPing.setContent(routeModel.ping.toString(), "ms")
        updateNetworkTypeText()
    }

    /** The before/after test starts with the boost; the loading animation waits for its first round. */
    fun startEffect() {
        // Without the chart there is nothing to animate. The loading animation stays up until
        // hideLoadingCurve runs on the first result.
        if (!isFullEffect()) return
        binding.curveLineLoading.visibility = View.VISIBLE
        binding.curveLineLoading.alpha = 1F
        binding.curveLineChart.alpha = 0F
        startSpeedTest()
    }

    /** A new probe of the boosted node (the plain panel's figures). */
    fun updateLatency(result: SpeedTest.SpeedTestResult) {
        binding.afterBoostPing.setContent(result.ping.toString(), "ms")
    }

    /** The boost stops: the test ends with the last figures shown. */
    fun updateUI(proxyModel: ProxyModel, routeModel: BoostResult) {
        // Stops the test without resetting it, unlike onStop.
        speedTester?.stop()
        binding.afterBoostPing.setContent(routeModel.ping.toString(), "ms")
    }

    fun onNetworkChanged() {
        // Network changes can arrive before the view exists, hence the check.
        if (::binding.isInitialized) updateNetworkTypeText()
    }

    /** A touch anywhere on the page puts the suggestion bubble away. */
    fun onTouch() {
        if (::binding.isInitialized) binding.boostAuthSuggestionBubble.visibility = View.GONE
    }

    override fun onStop() {
        // Only a running test is stopped and reset; an idle or missing one is left as it is.
        speedTester?.apply {
            if (running) {
                stop()
                reset()
            }
        }
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        // Applying the stored level again refreshes the network type text and the dual-channel
        // label for settings changed while paused.
        networkConditionLevel?.let { applyNetworkCondition(it) }

        if (shouldShowBoostWarning()) {
            binding.boostAuthSuggestionBubble.setText(R.string.boost_auth_suggestion_warning)
            binding.boostAuthSuggestionBubble.setBackgroundResource(R.drawable.boost_auth_suggestion_bg_warning)
            binding.boostAuthSuggestionBubble.setCompoundDrawablesWithIntrinsicBounds(
                DrawableResolver.getDrawable(binding.root.context, R.drawable.ic_boost_auth_suggestion_warning),
                null,
                null,
                null
            )
            binding.boostAuthSuggestionBubble.setTextColor(ColorUtils.getColor(requireContext(), R.color.boost_auth_suggestion_warning))

            // Slides the warning bubble up 64dp into place while fading it in, both over 400ms.
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(
                ObjectAnimator.ofFloat(binding.boostAuthSuggestionBubble, View.TRANSLATION_Y, DensityUtils.dpToPx(binding.boostAuthSuggestionBubble.context, 64F).toFloat(), 0F),
                ObjectAnimator.ofFloat(binding.boostAuthSuggestionBubble, View.ALPHA, 0F, 1F)
            )
            animatorSet.duration = 400
            animatorSet.start()
        } else {
            binding.boostAuthSuggestionBubble.setText(R.string.boost_auth_suggestion_normal)
            binding.boostAuthSuggestionBubble.setBackgroundResource(R.drawable.boost_auth_suggestion_bg_normal)
            binding.boostAuthSuggestionBubble.setCompoundDrawablesWithIntrinsicBounds(
                DrawableResolver.getDrawable(binding.root.context, R.drawable.ic_boost_auth_suggestion_normal),
                null,
                null,
                null
            )
            binding.boostAuthSuggestionBubble.setTextColor(ColorUtils.getColor(requireContext(), R.color.boost_auth_suggestion_normal))
        }

        // The logged flag and the reason are computed separately. The reason is the first true
        // check in this order and ignores whether the game is boosted, so a boosted game with a
        // recent success logs false with the ten-minute reason. With no game the flag is false,
        // yet the first two reasons can still be logged.
        val showBubbleSuggest = shouldShowBoostWarning()
        val reason = when {
            isLowThroughput() -> "low_throughput"
            wasRecentlyResumed() -> "enter_interval_less_than_5m"
            hasRecentSuccessfulBoost() -> "less_than_10m_since_last_successful_boost"
            else -> ""
        }
        Analytics.Holder.INSTANCE.log(BoostAuthShowSuggestBubble(showBubbleSuggest, reason))
        binding.boostAuthListLayout.refreshBoostAuthList()
    }

    override fun onPause() {
        super.onPause()
        // Read by wasRecentlyResumed on the next resume.
        lastResumeTime = SystemClock.elapsedRealtime()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The flash background is sized to the list's current height plus 10dp.
        val listContainerLayoutParams = binding.boostAuthListLayoutFlashBgView.layoutParams
        listContainerLayoutParams.height = DensityUtils.dpToPx(binding.boostAuthListLayoutFlashBgView.context, 10F) + binding.boostAuthListLayout.height
        binding.boostAuthListLayoutFlashBgView.layoutParams = listContainerLayoutParams

        // Runs once: the listener removes itself before applying the collapsed layout, and
        // returning true lets that first frame draw.
        binding.networkStateContainer.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                binding.networkStateContainer.viewTreeObserver.removeOnPreDrawListener(this)
                showFinalLayout(this@BoostEffectFragment)
                return true
            }
        })
    }

    // Higher score means lower delay, jitter and loss
    fun scoreSample(sample: SmoothScrollListener.Sample): Int {
        // Delay is capped at 400 and jitter at 100, so with loss as a fraction the score spans 0
        // to 600. For example, delay 50, jitter 10 and loss 0.02 give 350 + 90 + 98 = 538, and
        // every delay above 400 scores the same.
        var delay = sample.delay
        if (delay > 400) {
            delay = 400
        }
        var jitter = sample.jitter
        if (jitter > 100) {
            jitter = 100
        }
        return (400 - delay) + (100 - jitter) + (100 * (1 - sample.lossRate)).toInt()
    }

    /**
     * Needs a bound game. Stores the level for onResume, shows its text, clears the four flags,
     * then sets those at and above the level. Level 2 sets belowThree and belowFour; level 4 or
     * any unlisted value leaves all four false.
     */
    fun applyNetworkCondition(networkConditionLevel: NetworkConditionLevel) {
        updateNetworkTypeText()
        binding.networkCondition.setContent("--")
        if (game!!.dualChannel) {
            // The dual-channel label is refreshed only for games that have the dual channel.
            binding.doubleAssuranceSwitch.setContent(if (AppPrefs.isDualChannelEnabled()) R.string.has_enabled else R.string.disabled)
        }
        levelBelowOne = false
        levelBelowTwo = false
        levelBelowThree = false
        levelBelowFour = false
        binding.networkCondition.setContent(networkConditionLevel.levelText)
        this.networkConditionLevel = networkConditionLevel
        when (networkConditionLevel.level) {
            0 -> {
                levelBelowOne = true
                levelBelowTwo = true
                levelBelowThree = true
                levelBelowFour = true
            }
            1 -> {
                levelBelowTwo = true
                levelBelowThree = true
                levelBelowFour = true
            }
            2 -> {
                levelBelowThree = true
                levelBelowFour = true
            }
            3 -> {
                levelBelowFour = true
            }
        }
    }

    /**
     * Compares elapsed realtime against the last pause and is true within five minutes. While
     * lastResumeTime is still 0, it is true only if the device booted less than five minutes ago.
     */
    fun wasRecentlyResumed(): Boolean {
        return SystemClock.elapsedRealtime() - lastResumeTime < 300 * 1000L
    }

    /**
     * Compares wall-clock now against the cache's last success time for this game's local id; true
     * within ten minutes, and false with no game.
     */
    fun hasRecentSuccessfulBoost(): Boolean {
        return game?.let { game ->
            val lastEffectiveBoostEndTime = BoostRecordCache.getInstance().getLastBoostSuccessTime(game.localId)
            System.currentTimeMillis() - lastEffectiveBoostEndTime < 600 * 1000L
        } ?: false
    }

    /**
     * The threshold comes from the setup response, or 64 when there is none; e.g. a current 50
     * kbps against 64 counts as low.
     */
    fun isLowThroughput(): Boolean {
        val config = AppPrefs.getSetupResponse()
        val lowThroughputThreshold = config?.boostAuthLowThroughputThreshold ?: 64
        val currentThroughputKbps = ProxyManage.calculateCurrentNetworkThroughputKbps()
        return currentThroughputKbps < lowThroughputThreshold
    }

    fun shouldShowBoostWarning(): Boolean {
        return if (game != null) {
            // && binds tighter than ||, so the not-boosted check qualifies only the recent-success
            // case; low throughput or a recent return warns even while boosted.
            isLowThroughput() || wasRecentlyResumed() || hasRecentSuccessfulBoost() && !ProxyManage.isBoosted(game!!.localId)
        } else {
            false
        }
    }

    /**
     * Returns without testing when a test is running, the game lacks the full effect, or no proxy
     * model or ping server exists.
     */
    fun startSpeedTest() {
        if (speedTester?.running == true) {
            return
        }
        val proxyModel = if (game!!.showBoostEffect) ProxyManage.getProxyModel(game!!.localId) else return
        proxyModel ?: return
        val pingServer = ProxyManage.getRouteModel(game!!.localId)?.pingServer ?: return

        AppLog.Holder.INSTANCE.info("BOOST", "测速效果 加速前加速后测速开始")

        try {
            // The proxy endpoint uses port 9999 and carries the route, while the ping endpoint
            // carries none; onResults tells the two apart by that route. If either host fails to
            // resolve, no tester is built.
            val proxyEndpoint = SmoothScrollListener.Endpoint(InetAddress.getByName(proxyModel.route.ip), 9999)
            proxyEndpoint.route = proxyModel.route
            val pingEndpoint = SmoothScrollListener.Endpoint(InetAddress.getByName(pingServer.ip), pingServer.port)
            speedTester = SpeedTester().also { speedTester ->
                speedTester.addEndpoint(proxyEndpoint)
                speedTester.addEndpoint(pingEndpoint)
                speedTester.listener = object : SpeedTester.SpeedTestListener {
                    override fun onResults(loops: List<List<SmoothScrollListener.Sample>>) {
                        for (samples in loops) {
                            // A loop goes to set 1 when its first sample's endpoint has a route
                            // (the proxy), else to set 0, so each loop must hold at least one
                            // sample.
                            val dataSetIndex = if (samples[0].endpoint.route != null) 1 else 0
                            with(binding.curveLineChart.lineData.getDataSetByIndex(dataSetIndex) as LineDataSet) {
                                // A whole loop replaces the set's values, with x running from 0 to
                                // n-1.
                                values = samples.mapIndexed { index, sample ->
                                    Entry(index.toFloat(), sample.delay.toFloat())
                                }
                            }
                        }
                        hideLoadingCurve(this@BoostEffectFragment)
                        binding.curveLineChart.animateXY(2000, 2000)
                    }

                    // Stops and resets the failed tester, then starts over; the new tester gets a
                    // listener of its own that handles errors the same way.
                    override fun onError(e: Throwable) {
                        this@BoostEffectFragment.speedTester!!.apply {
                            stop()
                            reset()
                        }
                        startSpeedTest()
                    }

                    override fun onResult(samples: List<SmoothScrollListener.Sample>) {
                        hideLoadingCurve(this@BoostEffectFragment)
                        // The route's extra delay is added to the proxy sample only while that
                        // preference is on; otherwise it is 0.
                        val chartRearDelay = if (AppPrefs.isChartRearDelayEnabled() && proxyModel != null) proxyModel.route.chartRearDelay else 0
                        var proxySample: SmoothScrollListener.Sample? = null
                        var pingSample: SmoothScrollListener.Sample? = null
                        // Samples are matched to the two endpoints by equality; any other sample
                        // is ignored.
                        for (sample in samples) {
                            if (sample.endpoint == proxyEndpoint) {
                                proxySample = sample
                            } else if (sample.endpoint == pingEndpoint) {
                                pingSample = sample
                            }
                        }

                        // Both endpoints must report in the same round; otherwise the round is
                        // logged and dropped before anything is drawn.
                        if (pingSample == null || proxySample == null) {
                            AppLog.Holder.INSTANCE.error("BOOST", "测速详情异常")
                            return
                        }
                        proxySample.delay += chartRearDelay
                        if (proxySample.delay > 400) {
                            proxySample.delay = 400
                        }
                        // With the preference on (the default when unset) and a higher after-boost
                        // delay, the before-boost delay is raised to it plus 0 to 19 ms. The
                        // before curve then never sits below the after curve: after 80 with before
                        // 60 turns before into 80 to 99, then capped at 400.
                        if (AppPrefs.getPreferences().getBoolean("embellish_speedtest_effect", true) && proxySample.delay > pingSample.delay) {
                            pingSample.delay = proxySample.delay + Random().nextInt(20)
                        }
                        if (pingSample.delay > 400) {
                            pingSample.delay = 400
                        }
                        // Proxy samples go to set 1 and ping-server samples to set 0, updating
                        // both labels and both curves.
                        appendChartSample(this@BoostEffectFragment, proxySample, 1)
                        appendChartSample(this@BoostEffectFragment, pingSample, 0)

                        binding.curveLineChart.notifyDataSetChanged()
                        // Equal minimum and maximum pin the window to exactly 60 x units; the view
                        // then scrolls over one second to the data's entry count.
                        binding.curveLineChart.setVisibleXRangeMaximum(60F)
                        binding.curveLineChart.setVisibleXRangeMinimum(60F)
                        binding.curveLineChart.moveViewToAnimated((binding.curveLineChart.data as LineData).entryCount.toFloat(), 0F, YAxis.AxisDependency.LEFT, 1000)

                        // The level comes from the tester's average for the proxy endpoint, with
                        // the same extra delay added, scored and matched to the first configured
                        // level whose range holds it. The order of networkLevels therefore decides
                        // overlaps, and no match leaves the current level shown.
                        val config = AppPrefs.getSetupResponse()
                        var matchedLevel: NetworkConditionLevel? = null
                        val currentTester = this@BoostEffectFragment.speedTester
                        if (currentTester != null && config != null) {
                            val rawSample = currentTester.averageSample(proxyEndpoint, chartRearDelay)
                            if (rawSample != null) {
                                val score = scoreSample(rawSample)
                                matchedLevel = config.networkLevels.firstOrNull { level -> level.withinRange(score) }
                            }
                        }
                        if (matchedLevel != null) {
                            // A detached fragment has no context, so the level is not applied
                            // then.
                            if (context != null) {
                                this@BoostEffectFragment.applyNetworkCondition(matchedLevel)
                            }
                        }
                    }
                }
                // The tester is marked running before the writer starts, so a startSpeedTest call
                // in the meantime returns early.
                if (speedTester.endpoints.isNotEmpty()) {
                    speedTester.running = true
                    SpeedTestWriter(speedTester, "BSTT-Write").start()
                }
            }
        } catch (e: UnknownHostException) {
            // The failure is printed and the method returns with no test started.
            e.printStackTrace()
        }
    }
}
