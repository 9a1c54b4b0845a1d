/*
 * Shows a paged list of like notifications for the signed-in user in a RecyclerView with a
 * load-more footer and pull-to-refresh. onCreate builds the list and, only when a user is logged
 * in, attaches the scroll and refresh listeners and requests the first page of 30. loadMessages
 * sends the request, and its success callback merges the returned page into the adapter's current
 * list by comparing createdTime values. It then passes the merged list to updateMessages, which
 * submits it. The page, hasMore and isLoading fields are state that these callbacks update between
 * requests.
 */
package com.netease.uu.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.client.core.adapters.LoadMoreFooter
import app.client.core.adapters.MessageListAdapter
import com.netease.ps.framework.core.BaseActivity
import app.client.core.databinding.LikeMessageBinding
import app.client.core.listeners.LoadMoreScrollListener
import app.client.core.listeners.LikeRefreshListener
import app.client.core.listeners.ScrollToTopCallback
import com.netease.uu.listener.ResponseListener
import app.client.core.requests.community.LikeMessageRequest
import ei.AppConfig
import app.client.core.utils.LoginManager
import androidx.recyclerview.widget.ConcatAdapter
import com.netease.uu.R
import com.netease.uu.model.comment.InteractionNotification
import com.netease.uu.model.response.FailureResponse
import com.netease.uu.model.response.LikeMsgResponse
import com.netease.uu.widget.UUToast
import com.android.volley.VolleyError

class LikeMessageActivity : BaseActivity() {
    lateinit var binding: LikeMessageBinding
    var adapter: MessageListAdapter? = null

    /**
     * Current page number, starting at INITIAL_PAGE (0); the only change shown here is the
     * pre-increment in onSuccess.
     */
    var page = INITIAL_PAGE
    val requestedPages: MutableSet<Int> = HashSet()
    /**
     * Cleared once a page comes back empty or with fewer than 30 items; nothing shown here sets it
     * back to true.
     */
    var hasMore = true
    var lastCreatedTime: Long = -1
    /**
     * Reset to false on the error and failure paths, and in onSuccess only when its guard passes.
     */
    var isLoading = false

    companion object {
        const val INITIAL_PAGE = 0
    }

    /**
     * With no logged-in user this returns before the first load and before the scroll and refresh
     * listeners are attached, so the list stays empty and the refresh drag rates are not set.
     */
    @SuppressLint("Range")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LikeMessageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setTitle(R.string.likes_received)

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.recyclerView.layoutManager = layoutManager
        adapter = MessageListAdapter(mutableListOf(), this)

        // The footer follows the message adapter in the ConcatAdapter, so it renders below the
        // last message.
        binding.recyclerView.adapter = ConcatAdapter(
            adapter!!,
            LoadMoreFooter()
        )

        val user = LoginManager.getInstance().getUser()
        if (user == null) {
            return
        }

        binding.recyclerView.addOnScrollListener(LoadMoreScrollListener(this))
        // The first load asks for page 0 with 30 items and resetOrScroll true, so the submitted
        // list gets the ScrollToTopCallback.
        loadMessages(page, 30, true)

        binding.refreshLayout.setHeaderMaxDragRate(1.2f)
        binding.refreshLayout.setDragRate(1.2f)
        binding.refreshLayout.setOnRefreshListener(LikeRefreshListener(this))
    }

    /**
     * Requests one page for the uid from AppConfig, using "0" when it is null; a non-numeric uid
     * string makes toLong throw. resetOrScroll is passed unchanged to updateMessages.
     */
    fun loadMessages(pageNo: Int, pageSize: Int, resetOrScroll: Boolean) {
        sendRequest(
            LikeMessageRequest(
                pageNo,
                pageSize,
                (AppConfig.getUid() ?: "0").toLong(),
                object : ResponseListener<LikeMsgResponse>() {
                    // Network errors and server failures both end the loading state and close any
                    // open refresh before showing a toast.
                    override fun onError(error: VolleyError) {
                        isLoading = false
                        if (binding.refreshLayout.isRefreshing) {
                            binding.refreshLayout.finishRefresh()
                        }
                        error.printStackTrace()
                        UUToast.display(R.string.network_error_retry)
                    }

                    override fun onFailure(response: FailureResponse<LikeMsgResponse>): Boolean {
                        isLoading = false
                        if (binding.refreshLayout.isRefreshing) {
                            binding.refreshLayout.finishRefresh()
                        }
                        UUToast.display(response.message)
                        return false
                    }

                    override fun onSuccess(response: LikeMsgResponse) {
                        // The page is processed only when no refresh is running or the refresh
                        // header is visible; the refresh is finished, the list shown and the view
                        // time stored either way.
                        if (!binding.refreshLayout.isRefreshing || binding.refreshHeader.isVisible()) {
                            isLoading = false
                            val result = response.msgList

                            // A page shorter than the requested 30 means there are no further
                            // pages; for example, 12 items sets hasMore false, while exactly 30
                            // keeps it true.
                            if (!result.isEmpty()) {
                                if (result.size < 30) {
                                    hasMore = false
                                }
                            } else {
                                hasMore = false
                            }

                            if (!result.isEmpty()) {
                                if (result.isEmpty()) {
                                    if (hasMore) {
                                        loadMessages(++page, 30, resetOrScroll)
                                    }
                                }

                                if (!result.isEmpty()) {
                                    if (adapter != null) {
                                        // An empty adapter, or an active refresh, takes the page
                                        // as it is, replacing the current rows instead of merging.
                                        if (adapter!!.currentList.isEmpty()) {
                                            updateMessages(result, resetOrScroll)
                                        } else if (binding.refreshLayout.isRefreshing) {
                                            updateMessages(result, resetOrScroll)
                                        } else {
                                            // The createdTime of the adapter's last row.
                                            val lastRowTime = adapter!!.currentList[
                                                adapter!!.itemCount - 1
                                            ].createdTime
                                            // The comparisons below treat index 0 as the newest
                                            // row and the last index as the oldest, in both the
                                            // adapter list and the page.
                                            val firstRowTime = adapter!!.currentList[
                                                0
                                            ].createdTime
                                            val pageFirstTime = result[0].createdTime
                                            val pageLastTime = result[result.size - 1].createdTime

                                            // A page whose newest item is no newer than the last
                                            // row is appended after all current rows; for example,
                                            // rows from 900 down to 500 and a page starting at 480
                                            // give the rows followed by the whole page.
                                            if (pageFirstTime <= lastRowTime) {
                                                val messages: MutableList<InteractionNotification> =
                                                    mutableListOf()
                                                messages.addAll(adapter!!.currentList)
                                                messages.addAll(
                                                    adapter!!.currentList.size,
                                                    result
                                                )
                                                updateMessages(messages, resetOrScroll)
                                            } else {
                                                // When the whole page is at or above the first row's
                                                // time, its leading items strictly newer than
                                                // firstRowTime are prepended, stopping at the first
                                                // one that is not; for example, first row 900 and
                                                // page 950, 920, 900 prepends 950 and 920.
                                                if (pageLastTime >= firstRowTime) {
                                                    val messages: MutableList<InteractionNotification> =
                                                        mutableListOf()
                                                    for (message in result) {
                                                        if (message.createdTime > firstRowTime) {
                                                            messages.add(message)
                                                        } else {
                                                            break
                                                        }
                                                    }
                                                    val allMessages: MutableList<InteractionNotification> =
                                                        mutableListOf()
                                                    allMessages.addAll(messages)
                                                    allMessages.addAll(adapter!!.currentList)
                                                    updateMessages(allMessages, resetOrScroll)
                                                }
                                                // This may run after the prepend above. Results
                                                // older than the last row's time are appended, and
                                                // the others are skipped.
                                                if (pageLastTime < lastRowTime) {
                                                    // Every page item older than lastRowTime is kept,
                                                    // not only a leading run; for example, rows from 900
                                                    // to 500 and page 700, 600, 450, 400 append 450 and
                                                    // 400.
                                                    val messages: MutableList<InteractionNotification> =
                                                        mutableListOf()
                                                    for (message in result) {
                                                        if (message.createdTime < lastRowTime) {
                                                            messages.add(message)
                                                        }
                                                    }
                                                    val allMessages: MutableList<InteractionNotification> =
                                                        mutableListOf()
                                                    allMessages.addAll(adapter!!.currentList)
                                                    allMessages.addAll(
                                                        adapter!!.currentList.size,
                                                        messages
                                                    )
                                                    updateMessages(allMessages, resetOrScroll)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Runs even when the guard above skipped processing, so the refresh header
                        // does not stay open.
                        if (binding.refreshLayout.isRefreshing) {
                            binding.refreshLayout.finishRefresh()
                        }

                        // The list is shown and the empty view hidden after every successful
                        // response, including an empty page.
                        binding.recyclerView.visibility = View.VISIBLE
                        binding.emptyView.visibility = View.GONE

                        // 更新最后浏览时间
                        val currentTime = System.currentTimeMillis()
                        AppConfig.getPreferences().edit().putString(
                            "last_like_view_time",
                            currentTime.toString()
                        ).commit()
                    }
                }
            )
        )
    }

    /**
     * When a different item will become first, marks the old first row for rebinding, then submits
     * the list; only with resetOrScroll true is a ScrollToTopCallback passed to submitList.
     */
    fun updateMessages(result: List<InteractionNotification>, resetOrScroll: Boolean) {
        if (adapter!!.currentList.isNotEmpty() &&
            result.isNotEmpty() &&
            adapter!!.currentList[0].id != result[0].id
        ) {
            // The flag is set on the object the adapter already holds, before the submit; for
            // example, a current first id of 7 and a new first id of 9 flags the row with id 7.
            adapter!!.currentList[0].needRebind = true
        }
        if (resetOrScroll) {
            adapter!!.submitList(result, ScrollToTopCallback(this))
        } else {
            adapter!!.submitList(result, null)
        }
    }
}
