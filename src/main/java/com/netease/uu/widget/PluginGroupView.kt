/*
 * Shows a collapsible list of plugins with a one-line status text above it. The shown list and the
 * status are kept in step with a shared list requester and with plugin-state broadcasts. Results
 * from the requester go through setPluginList, which builds the adapter once and then only
 * resubmits items. Broadcasts patch single rows in place, and every change ends in updateState,
 * which recomputes the status text and may expand or collapse the list. Expanding and collapsing
 * always go through the view's click listener; isExpanded queues that click until the first draw
 * has happened.
 */
package com.netease.uu.widget

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import android.graphics.Canvas
import android.graphics.Color
import android.os.AsyncTask
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.netease.uu.R
import com.netease.uu.model.Plugin
import com.netease.uu.model.PluginState
import com.netease.uu.model.log.uzone.PluginUninstallSuccessLog
import com.netease.uu.model.log.uzone.UZonePluginInstallSuccessLog
import com.netease.uu.utils.UUBroadcastManager
import com.netease.uu.virtual.getVirtualManager

import com.netease.uu.utils.AppPrefs
import ei.CoreManager
import common.MainHandler
import core.PluginFiles
import core.PluginListRequester
import core.PluginStateChecker
import core.PluginUtils
import core.ResumedTaskManager

import task.ResumedTask
import listener.OnPluginListExpandStateChangedListener
import listener.PluginListRequestListener
import analytics.Analytics
import logging.AppLog
import databinding.PluginGroupViewBinding
import com.netease.ps.framework.utils.ActivityUtils
import adapter.PluginListAdapter

import kotlin.math.abs

class PluginGroupView : CustomClipLinearLayout {

    companion object {
        /**
         * Static and shared by every instance. Each new list result replaces its contents, and it
         * holds the unfiltered list, including abandoned plugins that are not installed.
         */
        @JvmField
        val sAllPlugins = ArrayList<Plugin>()
    }

    /**
     * Guards observe and removeObserver so that the constructor and onAttachedToWindow together
     * register the receiver and the three observers only once.
     */
    private var observed = false
    /**
     * Last value from the requester's failed state; retryIfNeeded only requests again while this
     * is true.
     */
    private var failed = false

    /**
     * Set on the first dispatchDraw. Until then, expand changes are queued in resumedTaskManager
     * instead of clicking at once.
     */
    private var drawed = false
    private var inited = false
    /**
     * True while the list is open. The click listener flips it after starting each animation.
     */
    private var expanded = false

    private var pluginListAdapter: PluginListAdapter? = null
    private val pluginListRequester = PluginListRequester.instance

    private var onPluginListExpandStateChangedListener: OnPluginListExpandStateChangedListener? = null
    fun setOnPluginListExpandStateChangedListener(l: OnPluginListExpandStateChangedListener?) {
        onPluginListExpandStateChangedListener = l
    }

    private var onPluginListRequestListener: PluginListRequestListener?=null
    fun setOnPluginListRequestListener(l:PluginListRequestListener?){
        onPluginListRequestListener=l
    }

    /**
     * Receives plugin state changes and download progress, and patches the adapter's items in
     * place instead of requesting a new list.
     */
    private val pluginStateChangedAdapter = object : UUBroadcastManager.PluginStateChangedAdapter() {
        override fun onPluginStateChange(pluginId: String?, pluginState: PluginState) {
            pluginListAdapter?.let {
                var latestState = -1
                var wasAbandoned = false
                // Finds the first row matching by id or package, and records its abandoned flag
                // and its state before the change.
                for (plugin in it.currentList) {
                    if (plugin.id == pluginId
                            || plugin.apkPackage == pluginState.apkPackage) {
                        wasAbandoned = plugin.abandoned
                        latestState = plugin.state
                        break
                    }
                }
                // An abandoned plugin moving into state 1 is removed below, so the list height is
                // reset from any fixed animated value to WRAP_CONTENT.
                if (wasAbandoned
                        && pluginState.state == 1
                        && latestState != 1) {
                    binding.pluginList.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                // Copy taken before the loop. It holds the same Plugin objects, so the state
                // changes made below show up in it too.
                val tops = ArrayList(it.currentList)
                val abandoned = mutableListOf<Plugin>()
                // Unlike the first loop, this one matches by package only and stops at the first
                // match.
                for (i in 0 until it.itemCount) {
                    val p = it.getItem(i)
                    if (p.apkPackage == pluginState.apkPackage) {
                        // Only an installed plugin going to state 1 is logged as uninstalled;
                        // abandoned ones are also marked for removal from the list.
                        if (p.isInstalled && pluginState.state == 1) {
                            // 缺插件埋点
                            Analytics.instance.log(PluginUninstallSuccessLog(p.id))
                            if (p.abandoned) {
                                abandoned.add(p)
                            }
                        }
                        // The new state is written into the shared Plugin object, and only that
                        // row is rebound.
                        p.state = pluginState.state
                        it.notifyItemChanged(i)
                        // State 0 means installed: the downloaded APK file is deleted and the
                        // success logged.
                        if (p.state == 0) {
                            ActivityUtils.deleteFile(PluginFiles.apkFile(p))
                            // 安装成功埋点
                            Analytics.instance.log(UZonePluginInstallSuccessLog(p.id))
                            AppLog.instance.i("APK", "插件安装成功(${p.name})")
                        }
                        break
                    }
                }
                it.setItems(tops)

                // 从列表中移除这些插件
                if (abandoned.isNotEmpty()) {
                    tops.removeAll(abandoned)
                    it.submitList(tops, null)
                    it.setItems(tops)
                }

                // Recomputes the status text and expand state from the adapter's list after any
                // removal.
                updateState(it.currentList)
            }
        }

        // For the matching plugin, a new-state plugin moves to state 4 and an upgrade-state plugin
        // moves to state 11; the progress is stored on the item.
        override fun onDownloadProgressUpdate(id: String, progress: Int, speedText: String, downloaded: Long, tatal: Long) {
            pluginListAdapter?.also {
                for (i in 0 until it.itemCount) {
                    val p = it.getItem(i)
                    if (p.id == id) {
                        if (p.isNewState) {
                            p.state = 4
                        } else if (p.isUpgradeState) {
                            p.state = 11
                        }
                        p.progress = progress
                        break
                    }
                }

                // Visible rows get the new progress set straight on their bar, without
                // notifyItemChanged, so each progress tick skips a rebind.
                val recyclerView = binding.pluginList
                (0 until recyclerView.childCount).forEach { index ->
                    val child = recyclerView.getChildAt(index)
                    val holder = recyclerView.getChildViewHolder(child)
                    if (holder is PluginListAdapter.ViewHolder) {
                        if (holder.plugin.id == id) {
                            holder.binding.downloadProgress.setProgress(progress)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only a true value acts: the status shows the checking text and the listener hears LOADING.
     */
    private val loadingStateObserver = Observer<Boolean> {
        if (it) {
            setPluginsLoading()
            onPluginListRequestListener?.handleState(PluginListRequestListener.Status.LOADING)
        }
    }
    /**
     * Stores every value for retryIfNeeded; on failure, hides the status and reports FAILURE.
     */
    private val failedStateObserver = Observer<Boolean> {
        failed = it
        if (it) {
            setPluginsNormal()
            onPluginListRequestListener?.handleState(PluginListRequestListener.Status.FAILURE)
        }
    }
    /**
     * Each delivered list replaces the shown one and then reports SUCCESS.
     */
    private val requestStateObserver = Observer<List<Plugin>> {
        setPluginList(it)
        onPluginListRequestListener?.handleState(PluginListRequestListener.Status.SUCCESS)
    }

    /**
     * observeForever keeps these observers alive until they are removed, so each call here needs
     * the matching removeObserver on detach.
     */
    private fun observe() {
        if (!observed) {
            observed = true
            UUBroadcastManager.getInstance().localBroadcastManager.registerReceiver(
                    pluginStateChangedAdapter,
                    IntentFilter("UUBroadcastManager.ACTION_PLUGIN_STATE_CHANGED")
            )
            pluginListRequester.failedState.observeForever(failedStateObserver)
            pluginListRequester.loadingState.observeForever(loadingStateObserver)
            pluginListRequester.requestState.observeForever(requestStateObserver)
        }
    }

    /**
     * Undoes observe. Reattaching registers everything again because observed is reset.
     */
    private fun removeObserver() {
        if (observed) {
            observed = false
            UUBroadcastManager.getInstance().unregisterReceivers(pluginStateChangedAdapter)
            pluginListRequester.failedState.removeObserver(failedStateObserver)
            pluginListRequester.loadingState.removeObserver(loadingStateObserver)
            pluginListRequester.requestState.removeObserver(requestStateObserver)
        }
    }

    private lateinit var binding: PluginGroupViewBinding
    /**
     * Entry point for each requested list: it refreshes sAllPlugins, filters it, then either
     * builds the adapter or resubmits items to it.
     */
    private fun setPluginList(plugins: List<Plugin>) {
        AppLog.instance.i("UZONE", "更新插件列表：" + plugins.size)
        sAllPlugins.clear()
        sAllPlugins.addAll(plugins)
        val filtered = mutableListOf<Plugin>()
        for (p in sAllPlugins) {
            // Keeps a plugin unless it is abandoned and not installed.
            if (!p.abandoned || PluginUtils.isInstalled(p)) {
                filtered.add(p)
            }
        }
        val adapter = pluginListAdapter
        // The RecyclerView setup and click listener are made only on the first list that also
        // finds an Activity.
        if (adapter == null) {
            val layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = RecyclerView.VERTICAL
            binding.pluginList.layoutManager = layoutManager
            val decoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            val divider = ContextCompat.getDrawable(context, R.drawable.u_zone_plugin_list_divider)
            if (divider != null) {
                decoration.setDrawable(divider)
            }
            binding.pluginList.addItemDecoration(decoration)
            // If the context is no Activity, the top activity is used. When both are missing, the
            // adapter stays null and the next list result tries again.
            val activity = if (context is Activity) {
                context as Activity
            } else {
                CoreManager.getInstance().topActivity
            }
            if (activity != null) {
                val newAdapter = PluginListAdapter(activity, filtered, null)
                pluginListAdapter = newAdapter
                binding.pluginList.adapter = newAdapter
                // This listener is the only path that expands or collapses; isExpanded triggers it
                // through performClick.
                setOnClickListener(object : View.OnClickListener {
                    var scaleY: ValueAnimator? = null
                    override fun onClick(v: View?) {
                        var start = binding.pluginList.height
                        var end = binding.pluginList.height
                        // Target height is the row count times the max row height. Example: 4 rows
                        // at 60 px gives 240, raised to the current height if that is taller.
                        pluginListAdapter?.also { adapter ->
                            end = adapter.currentList.size * resources.getDimensionPixelSize(R.dimen.plugin_list_item_max_height)
                        }
                        if (end < start) {
                            end = start
                        }

                        // Collapsing animates from that full height down to 0, whatever the list's
                        // current height is.
                        if (expanded) {
                            start = end
                            end = 0
                        }
                        // Cancels any running animation so two animators never write the height at
                        // the same time.
                        scaleY?.cancel()
                        scaleY = ValueAnimator.ofInt(start, end).apply {
                            interpolator = if (expanded) {
                                DecelerateInterpolator()
                            } else {
                                AccelerateInterpolator()
                            }
                            addUpdateListener {
                                val height = it.animatedValue as Int
                                val layoutParams = binding.pluginList.layoutParams
                                layoutParams.height = height
                                binding.pluginList.layoutParams = layoutParams

                                // Fraction of the animated span. When collapsing from 240 to 0,
                                // height 120 gives an alpha of 0.5.
                                val percent = 1f * height / abs(start - end)
                                binding.pluginList.alpha = percent
                                // The listener gets the 1 - percent fraction together with the
                                // expanded flag as read at each frame.
                                onPluginListExpandStateChangedListener?.onExpandStateChange(expanded, 1f - percent)
                            }
                            setTarget(binding.pluginList)
                            duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
                            start()
                        }
                        startArrowAnim()
                        expanded = !expanded
                    }
                })
                updateState(filtered)
            }
        } else {
            // Later lists reuse the adapter, resubmitting the filtered items and recomputing the
            // state.
            adapter.submitList(filtered, null)
            adapter.setItems(filtered)
            updateState(filtered)
        }
    }

    /**
     * 正在加载插件信息
     */
    private fun setPluginsLoading() {
        binding.desc.visibility = VISIBLE
        binding.desc.setText(R.string.checking_update)
        binding.desc.setTextColor(Color.parseColor("#9940424D"))
    }

    /**
     * 所有插件依赖都准备完毕
     */
    private fun setPluginsReady() {
        binding.desc.visibility = VISIBLE
        binding.desc.setText(R.string.u_zone_plugins_state_ready_to_start_game)
        binding.desc.setTextColor(Color.parseColor("#FF00D2C4"))
    }

    /**
     * 插件补丁正在下载或安装
     */
    private fun setPluginsDownloadingOrUpdating() {
        binding.desc.visibility = VISIBLE
        binding.desc.setText(R.string.u_zone_plugins_state_downloading_or_installing_plugin)
        binding.desc.setTextColor(Color.parseColor("#9940424D"))
    }

    /**
     * 有插件补丁可更新
     */
    private fun setUpgradable() {
        binding.updateTips.visibility = VISIBLE
    }

    /**
     * 正常状态
     */
    private fun setPluginsNormal() {
        binding.desc.visibility = GONE
    }

    /**
     * Tallies plugin states into counters and flags, then sets the status text, the upgrade tip
     * and the expand state from them.
     */
    private fun updateState(plugins: List<Plugin>?) {
        plugins?.also {
            val advanceDownloadApkPackages = mutableListOf<String>()
            var notPreparedCount = 0
            var preparedCount = 0
            var downloading = false
            var installing = false
            var upgradable = false
            for (plugin in it) {
                // Kotlin's when takes the first matching branch, so state 6 counts as prepared and
                // never as downloading. Example: states 0, 6, 9 give one not-prepared, one
                // prepared and upgradable set.
                when (plugin.state) {
                    0 -> {
                        advanceDownloadApkPackages.add(plugin.apkPackage)
                        notPreparedCount++
                    }
                    1, 2, 6 -> {
                        preparedCount++
                    }
                    in 3..7 -> {
                        downloading = true
                    }
                    8, 9 -> {
                        upgradable = true
                    }
                    in 10..14 -> {
                        installing = true
                    }
                }
            }

            // Both hints are hidden first; only the setters below show them again.
            binding.updateTips.visibility = GONE
            binding.desc.visibility = GONE
            var readyToPlay = false

            // True only when the arm32 plugin package is not in state 0 and the virtual manager
            // reports com.android.vending as installed.
            val existVending = !advanceDownloadApkPackages.contains("com.netease.uu.plugin.arm32")
                    && getVirtualManager().isAppInstalled("com.android.vending")
            // Ready when every plugin is in state 0, or when the state-0 packages include all
            // required packages and existVending is false. Example: states 0, 0, 1 fail the first
            // test (2 of 3), so the second one decides.
            if (notPreparedCount == it.size
                    || (advanceDownloadApkPackages.containsAll(PluginUtils.getRequiredPackages()) && !existVending)) {
                readyToPlay = true
            } else if (preparedCount == it.size) {
                setPluginsNormal()
            }

            if (readyToPlay) {
                setPluginsReady()
                // Ready to play hides the list.
                isExpanded = false
            }
            // Checked after readiness, so a download or install message replaces the ready text.
            if (installing || downloading) {
                setPluginsDownloadingOrUpdating()
            }
            if (upgradable) {
                setUpgradable()
            }

            // 只展开一次
            val pluginListDisplayState = "plugin_group_display_state"
            // The first time this preference is found unset, the list expands unless the plugins
            // are ready to play.
            val displayed = AppPrefs.prefs().getBoolean(pluginListDisplayState, false)
            if (!displayed) {
                android.content.pm.a_2.r(pluginListDisplayState, true)
                if (!readyToPlay) {
                    isExpanded = true
                }
            } else if (!inited) {
                if (!readyToPlay && expanded) {
                    isExpanded = false
                }
            }
            inited = true
        }
    }

    /**
     * On the first draw only, every queued task is posted to the main handler and removed from the
     * queue.
     */
    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
        if (!drawed) {
            drawed = true
            resumedTaskManager.apply {
                val ii = tasks.iterator()
                while (ii.hasNext()) {
                    val task = ii.next()
                    MainHandler.post(task)
                    ii.remove()
                }
            }
        }
    }

    private val resumedTaskManager = ResumedTaskManager()

    /**
     * Null until the adapter exists.
     */
    fun getCurrentList() = pluginListAdapter?.currentList

    /**
     * Setting this toggles the list by clicking, so it goes through the same animation; equal
     * values are ignored.
     */
    var isExpanded: Boolean
        get() = expanded
        set(value) {
            if (value == expanded) return
            if (drawed) {
                performClick()
            } else {
                // Queued until the first dispatchDraw posts it.
                resumedTaskManager.addTask(object : ResumedTask("plugin_list_expand") {
                    override fun run() {
                        performClick()
                    }
                })
            }
        }

    /**
     * Called before expanded flips, so true here plays the anticlockwise rotation for collapsing.
     */
    fun startArrowAnim() {
        if (expanded) {
            binding.arrow.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate_90_degrees_anti_time))
        } else {
            binding.arrow.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate_90_degrees_in_time))
        }
    }

    /**
     * Observes again after a detach and runs a PluginStateChecker over the current items on the
     * serial executor.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        observe()
        pluginListAdapter?.let {
            PluginStateChecker(it.currentList, pluginListRequester).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeObserver()
    }

    /**
     * Requests again only after the last request reported failure.
     */
    fun retryIfNeeded() {
        if (failed) {
            pluginListRequester.request()
        }
    }

    fun retry() {
        pluginListRequester.request()
    }

    /**
     * Inflates the layout into this view, binds it, starts observing and asks for the first plugin
     * list.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_plugin_group, this, true)
        this.binding = PluginGroupViewBinding.bind(this)
        observe()
        pluginListRequester.request(null, null)
    }
}
