/*
 * Searches communities by the text in the edit box and shows the results, plus loading, empty and
 * failure views, in a list; when target is 1 it also lets the user keep a set of chosen
 * communities and return them. onCreate builds the binding by hand, wires the click, text and
 * insets helpers (each given this activity) and registers with EventBus; onDestroy unregisters.
 * The shared-element enter transition's end or cancel runs onEnterTransitionEnd once. search keeps
 * at most one SearchCommunitiesTask running through searchJob, and finishAfterTransition cancels
 * it, resets the screen and returns the selection as the result.
 */
package com.netease.uu.community.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.transition.Transition
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.base.core.context.env.AppContextHelper
import com.netease.ps.framework.core.BaseActivity
import app.client.main.community.activity.BackClick
import app.client.main.community.activity.ClearClick
import app.client.main.community.activity.CommunityItemClick
import app.client.main.community.activity.ConfirmClick
import app.client.main.community.activity.RetryClick
import app.client.main.community.activity.SearchCommunitiesTask
import app.client.main.community.activity.SearchInsetsListener
import app.client.main.community.activity.SearchTextWatcher
import app.client.main.community.activity.SelectedObserver
import app.client.main.community.activity.ShowEditRunnable
import app.client.main.community.adapter.CategoryCommunityAdapter
import app.client.main.community.adapter.CategoryCommunityAdapter.Type
import app.client.main.community.event.CommunityInfoChangeEvent
import app.client.main.community.viewmodel.SearchCommunityViewModel
import app.client.main.databinding.ActivitySearchCommunityBinding
import app.client.main.databinding.ErrorLayoutBinding
import app.client.main.databinding.LoadingBinding
import app.client.main.ui.keyboard.ScreenUtil
import com.netease.ps.framework.utils.ActivityUtils
import com.netease.uu.R
import com.netease.uu.community.model.CommunityInfo
import com.netease.uu.widget.FixedLinearLayoutManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchCommunityActivity : BaseActivity() {
    private lateinit var binding: ActivitySearchCommunityBinding
    private lateinit var viewModel: SearchCommunityViewModel

    private lateinit var categoryCommunityAdapter: CategoryCommunityAdapter
    /**
     * Read from the "target" intent extra in onCreate; it falls back to DEFAULT_TARGET (0), and
     * only the value 1 turns on select mode.
     */
    private var target: Int = DEFAULT_TARGET
    /**
     * Holds the last launched search so a newer search, or finishing, can cancel it.
     */
    private var searchJob: Job? = null
    /**
     * Assigned in onCreate before it is added to the window transition; onEnterTransitionEnd reads
     * it to remove that same listener instance.
     */
    private lateinit var transitionListener: Transition.TransitionListener

    /**
     * clear is made invisible rather than gone, so it keeps its space in the layout while hidden.
     */
    private fun hideAllStates() {
        binding.recyclerView.isGone = true
        binding.empty.isGone = true
        binding.layoutLoadingFailed.root.isGone = true
        binding.clear.isInvisible = true
        binding.loading.root.isGone = true
    }

    /**
     * An exact match is needed, so the default 0 or any other value gives the plain search screen.
     */
    private fun isSelectMode() = target == 1

    /**
     * The result is always RESULT_OK with the view model's selectedCommunities and need_finish
     * false, whether or not select mode is on.
     */
    override fun finishAfterTransition() {
        hideAllStates()
        binding.edit.setText("")
        binding.back.isInvisible = true
        ScreenUtil.hideSoftInput(binding.edit)
        // Stops any running search before the exit transition plays.
        searchJob?.cancel()
        setResult(Activity.RESULT_OK, Intent().apply {
            putParcelableArrayListExtra("selected_communities", viewModel.selectedCommunities)
            putExtra("need_finish", false)
        })
        super.finishAfterTransition()
    }

    /**
     * Delivered on the main thread, because it changes adapter rows; it only fires after the
     * registration at the end of onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommunityInfoChange(event: CommunityInfoChangeEvent) {
        val communityId = event.communityId
        val communityHeader = event.communityHeader
        categoryCommunityAdapter.updateCounts(
            communityId,
            communityHeader.postCount.toInt(),
            communityHeader.follows.toInt()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Every view of the layout is required; a missing one fails with its resource name
        val view = layoutInflater.inflate(R.layout.activity_search_community, null, false)
        // Returning Nothing lets this sit on the right of each elvis, so every lookup below yields
        // a non-null view or throws.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val back = view.findViewById<TextView>(R.id.back) ?: missingView(R.id.back)
        val clear = view.findViewById<ImageView>(R.id.clear) ?: missingView(R.id.clear)
        val confirm = view.findViewById<TextView>(R.id.confirm) ?: missingView(R.id.confirm)
        val edit = view.findViewById<EditText>(R.id.edit) ?: missingView(R.id.edit)
        val empty = view.findViewById<TextView>(R.id.empty) ?: missingView(R.id.empty)
        val layoutLoadingFailed = view.findViewById<View>(R.id.layout_loading_failed)
            ?: missingView(R.id.layout_loading_failed)
        val errorLayout = ErrorLayoutBinding.bind(layoutLoadingFailed)
        val loadingView = view.findViewById<View>(R.id.loading) ?: missingView(R.id.loading)
        val loading = LoadingBinding.bind(loadingView)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view) ?: missingView(R.id.recycler_view)
        val statusBar = view.findViewById<View>(R.id.status_bar) ?: missingView(R.id.status_bar)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar) ?: missingView(R.id.toolbar)
        // The root cast throws ClassCastException if the layout's root is not a RelativeLayout.
        binding = ActivitySearchCommunityBinding(
            view as RelativeLayout, back, clear, confirm, edit, empty,
            errorLayout, loading, recyclerView, statusBar, toolbar
        )
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        ActivityUtils.makeStatusBarTransparent(this)

        // With no content enter transition, only the shared-element transition animates the screen
        // in.
        window.enterTransition = null
        transitionListener =
            object : Transition.TransitionListener {
                override fun onTransitionCancel(transition: Transition) {
                    onEnterTransitionEnd()
                }

                override fun onTransitionEnd(transition: Transition) {
                    onEnterTransitionEnd()
                }

                override fun onTransitionPause(transition: Transition) {
                }

                override fun onTransitionResume(transition: Transition) {
                }

                override fun onTransitionStart(transition: Transition) {
                }
            }
        // End and cancel both go to onEnterTransitionEnd, so back and the edit box still show if
        // the transition is interrupted.
        window.sharedElementEnterTransition.addListener(transitionListener)

        viewModel = ViewModelProvider(this).get(SearchCommunityViewModel::class.java)
        target = intent.getIntExtra("target", target)

        // After recreation, back is shown at once instead of waiting for the transition listener.
        if (savedInstanceState != null) {
            binding.back.isVisible = true
        }

        val type = Type.SEARCH
        binding.statusBar.setOnApplyWindowInsetsListener(SearchInsetsListener(this))

        // In select mode the adapter gets the view model's selectedMap and communitiesLiveData, so
        // the selection lives in the view model, not the adapter.
        val adapter = if (isSelectMode())
            CategoryCommunityAdapter(target, type, viewModel.selectedMap, viewModel.communitiesLiveData)
        else
            CategoryCommunityAdapter(target, type)
        categoryCommunityAdapter = adapter
        categoryCommunityAdapter.onItemClickListener = CommunityItemClick(this)

        with(binding.recyclerView) {
            layoutManager = FixedLinearLayoutManager(binding.root.context)
            this.adapter = categoryCommunityAdapter
            (itemAnimator as? SimpleItemAnimator)?.apply {
                supportsChangeAnimations = false
                addDuration = 0
                removeDuration = 0
                moveDuration = 0
                changeDuration = 0
            }
        }

        ActivityUtils.setSafeClickListener(binding.back, BackClick(this))

        ActivityUtils.setSafeClickListener(binding.layoutLoadingFailed.tvRetry, RetryClick(this))

        ActivityUtils.setSafeClickListener(binding.clear, ClearClick(this))

        binding.edit.addTextChangedListener(SearchTextWatcher(this))

        if (isSelectMode()) {
            // Preselected communities are keyed by communityId, so a duplicate id keeps the last
            // entry. If the extra is absent, confirm keeps its layout default.
            intent.getParcelableArrayListExtra<CommunityInfo>("selected_communities")?.let { list ->
                viewModel.selectedMap.putAll(list.map { it.communityId to it })
                binding.confirm.isEnabled = viewModel.selectedMap.isNotEmpty()
            }

            ActivityUtils.setSafeClickListener(binding.confirm, ConfirmClick(this))

            binding.recyclerView.run {
                // 88dp of bottom padding with clipToPadding off lets the last rows scroll up past
                // that bottom strip while the list still draws into it.
                setPadding(0, 0, 0, AppContextHelper.dp2px(context, 88f))
                clipToPadding = false
            }

            viewModel.communitiesLiveData.observe(this, SelectedObserver(this))

            // Select mode swaps the bar, text, hint and edit-box tints to the light color set.
            binding.run {
                statusBar.setBackgroundColor(ContextCompat.getColor(this@SearchCommunityActivity, R.color.status_bar_color))
                toolbar.setBackgroundColor(ContextCompat.getColor(this@SearchCommunityActivity, R.color.status_bar_color))
                back.setTextColor(ContextCompat.getColor(this@SearchCommunityActivity, R.color.sj_common_black))
                edit.run {
                    setHintTextColor(ContextCompat.getColor(this@SearchCommunityActivity, R.color.community_search_hint_text_light))
                    setTextColor(ContextCompat.getColor(this@SearchCommunityActivity, R.color.sj_common_black))
                    // Index 0 is the left/start compound drawable; the safe call skips it when
                    // none is set.
                    compoundDrawables[0]?.setTint(ContextCompat.getColor(this@SearchCommunityActivity, R.color.community_search_drawable_light))
                    background.setTint(ContextCompat.getColor(this@SearchCommunityActivity, R.color.community_select_category_tab_selected_bg_light))
                }
            }
        }

        // Registered last, after categoryCommunityAdapter exists, since onCommunityInfoChange uses
        // it.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onCreate, so the bus stops delivering to this instance once
        // it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        const val DEFAULT_TARGET = 0

        /**
         * Declared as extensions inside the companion, these helpers can reach the private
         * binding, transitionListener and searchJob.
         */
        fun SearchCommunityActivity.onEnterTransitionEnd() {
            binding.back.isVisible = true
            binding.edit.post(ShowEditRunnable(this))
            // Removing the listener makes this run only once, even if the transition later reports
            // another end or cancel.
            window.sharedElementEnterTransition.removeListener(transitionListener)
        }

        /**
         * Empty text does nothing and leaves the list as it is; for "ab" it cancels the previous
         * job, hides the list and launches a new SearchCommunitiesTask for "ab" in lifecycleScope.
         */
        fun SearchCommunityActivity.search() {
            val text = binding.edit.text.toString()
            if (text.isNotEmpty()) {
                searchJob?.cancel()
                binding.recyclerView.isGone = true
                searchJob = lifecycleScope.launch(block = SearchCommunitiesTask(this@search, text))
            }
        }
    }
}
