/*
 * Hosts a two-page pager of collection lists, with favorites at index 0 and published posts at
 * index 1, and keeps those lists in step with events from elsewhere in the app. The starting page
 * comes from the "tab" intent extra or, failing that, the page saved in preferences. Each page
 * change is logged and saved again. EventBus events for likes and new comments refresh a post
 * through the shared CollectionViewModel. Web-view back events are routed to the callback of the
 * page on screen.
 */
package com.netease.uu.activity

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.netease.uu.R
import com.netease.uu.core.UUActivity
import com.netease.uu.model.log.account.CollectionTabClickLog

import com.netease.uu.utils.AppPrefs
import utils.RegionUtils

import com.netease.uu.utils.PrefUtils as Prefs

import analytics.Analytics

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import viewmodel.CollectionViewModel
import databinding.ActivityCollectionBinding
import com.netease.uu.event.comment.CommentCreatedEvent
import com.netease.uu.event.post.LikeChangedEvent
import vg.WebViewBackToCollectionEvent
import fragment.CollectionListFragment

class CollectionActivity : UUActivity() {

    companion object {
        const val DEFAULT_TAB_INDEX = 0
    }

    lateinit var binding: ActivityCollectionBinding
    lateinit var viewModel: CollectionViewModel
    /**
     * Mirrors the pager's selected index; it is set in onCreate and again in onPageSelected.
     */
    private var currentTab = DEFAULT_TAB_INDEX
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (RegionUtils.isRestricted()) finish()
        // "favorite" maps to 0 and "publish" to 1. Any other or missing extra falls back to the
        // saved index, which is 0 when nothing was saved.
        currentTab = when (intent.getStringExtra("tab")) {
            "favorite" -> DEFAULT_TAB_INDEX
            "publish" -> 1
            else -> AppPrefs.prefs().getInt("collection_activity_tab_index", 0)
        }
        binding = ActivityCollectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The ViewModel is scoped to this activity, so it survives configuration changes, and its
        // viewModelScope is cancelled only when the activity is finished for good.
        viewModel = ViewModelProvider(this)[CollectionViewModel::class.java]

        // With only two pages, a limit of 1 keeps the page beside the shown one created as well.
        binding.pager.offscreenPageLimit = 1
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                Analytics.Holder.INSTANCE.log(CollectionTabClickLog(position))
                currentTab = position
                // Saving here is what lets the else branch of the tab lookup reopen this page on
                // the next launch.
                Prefs.putInt("collection_activity_tab_index", position)
            }
        })
        binding.pager.adapter = TabPagerAdapter(this)

        binding.tabs.setViewPager2(binding.pager, listOf(getString(R.string.favorites), getString(R.string.publish)))
        // The pager starts at page 0, so only a non-default tab needs moving; false skips the
        // scroll animation.
        if (currentTab != DEFAULT_TAB_INDEX) binding.pager.setCurrentItem(currentTab, false)
        // Pairs with the unregister in onDestroy; the subscribers below run on the main thread.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeChangedEvent(event: LikeChangedEvent) {
        // The values are copied into locals before the coroutine starts, so the coroutine only
        // needs these three values.
        val postId = event.postId
        val liked = event.liked
        val count = event.count
        // The refresh runs on the main thread only after updateLike completes.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.updateLike(postId, liked, count)
            withContext(Dispatchers.Main) {
                viewModel.refresh(postId)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentCreatedEvent(event: CommentCreatedEvent) {
        // This already runs on the main thread because of its threadMode, so refresh is called
        // directly.
        viewModel.refresh(event.postId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebViewBackToCollectionEvent(event: WebViewBackToCollectionEvent) {
        // Page 0 is favorites and page 1 is published posts. Any other index does nothing, and a
        // null callback skips the call.
        when (binding.pager.currentItem) {
            0 ->
                viewModel.favoriteCallback?.onWebViewBack(event.postId, event.url)
            1 ->
                viewModel.publishCallback?.onWebViewBack(event.postId, event.url)
        }
    }

    /**
     * Builds one CollectionListFragment per page and passes its page index as the "tab" argument,
     * so each fragment knows which list it shows.
     */
    inner class TabPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {

        override fun getItemCount(): Int {
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 ->
                    CollectionListFragment().apply {
                        arguments = Bundle().apply {
                            putInt("tab", 0)
                        }
                    }
                1 ->
                    CollectionListFragment().apply {
                        arguments = Bundle().apply {
                            putInt("tab", 1)
                        }
                    }
                else -> Fragment()
            }
        }
    }
}
