/*
 * Shows a paged list of favorite-message notifications, fetched from the server one page at a time
 * and merged into a list adapter by creation time. onCreate builds the view binding and sets up a
 * RecyclerView with the message adapter followed by a load-more footer. When a user is logged in,
 * it also attaches scroll and pull-to-refresh listeners and requests the first page. The response
 * callback in loadMessages updates the shared paging state (page, hasMore, loading), merges the
 * page with the adapter's current list and passes the result to updateMessages, which submits it.
 * The listeners receive the activity itself, so they reach this state and these methods directly.
 */
package com.netease.uu.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ConcatAdapter
import com.netease.uu.R
import com.netease.uu.model.comment.InteractionNotification
import com.netease.uu.model.response.FailureResponse
import com.netease.uu.model.response.FavoriteMsgResponse
import com.netease.uu.model.response.UUNetworkResponse
import com.netease.uu.widget.CommunityRefreshHeader
import com.netease.uu.widget.UUSmartRefreshLayout
import com.netease.uu.widget.UUToast
import app.client.core.adapters.LoadMoreFooter
import app.client.core.adapters.MessageListAdapter
import com.netease.ps.framework.core.BaseActivity
import base.core.app.network.ResponseCallback
import core.shared.app.databinding.ActivityFavoriteMessageBinding
import core.shared.app.listener.FavoriteRefreshListener
import core.shared.app.listener.FavoriteScrollListener
import core.shared.app.listener.FavoriteUpdateCallback
import core.shared.app.request.FavoriteMsgRequest
import ei.AppConfig
import app.client.core.utils.LoginManager
import com.android.volley.VolleyError

class FavoriteMessageActivity : BaseActivity() {
    /**
     * Set in onCreate before any request is sent; the response callbacks read refreshLayout,
     * refreshHeader, recyclerView and empty through it.
     */
    lateinit var binding: ActivityFavoriteMessageBinding
    var adapter: MessageListAdapter? = null
    val seenIds: MutableSet<Int> = HashSet()
    /**
     * Page number sent with each request; it starts at PAGE_START and is only pre-incremented
     * inside the success callback, before a follow-up request.
     */
    var page = PAGE_START
    /**
     * Cleared when a page comes back empty or shorter than PAGE_SIZE; nothing here sets it back to
     * true.
     */
    var hasMore = true
    /**
     * Reset to false in onFailure and onError, but in onSuccess only when the response is applied.
     */
    var loading = false
    var lastRequestTime = -1L

    companion object {
        private const val PAGE_START = 0
        /**
         * Used both as the requested page length and as the end-of-data threshold: a page of 12
         * items is below 30, so hasMore becomes false.
         */
        private const val PAGE_SIZE = 30
    }

    @SuppressLint("Range")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // bind the views of the layout, failing on the first missing one
        val view = layoutInflater.inflate(R.layout.activity_favorite_message, null, false)
        val empty = view.findViewById<TextView>(R.id.empty)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.empty))
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.recycler_view))
        val refreshHeader = view.findViewById<CommunityRefreshHeader>(R.id.refresh_header)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.refresh_header))
        val refreshLayout = view.findViewById<UUSmartRefreshLayout>(R.id.refreshLayout)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.refreshLayout))
        // The layout's root must be a LinearLayout, otherwise this cast throws ClassCastException.
        val root = view as LinearLayout
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.toolbar))
        // The same root LinearLayout fills two of the constructor's parameters.
        binding = ActivityFavoriteMessageBinding(root, empty, recyclerView, refreshHeader, refreshLayout, root, toolbar)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setTitle(R.string.favorites)

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.recyclerView.layoutManager = layoutManager
        // Starts with an empty list; only updateMessages changes currentList afterwards, and the
        // merge logic in loadMessages reads it.
        val messageAdapter = MessageListAdapter(ArrayList(), this)
        adapter = messageAdapter
        val footerLoader = LoadMoreFooter()
        // ConcatAdapter places the footer row after all message rows.
        binding.recyclerView.adapter = ConcatAdapter(messageAdapter, footerLoader)
        // Without a logged-in user the list stays empty: no scroll listener, no request and no
        // refresh listener are set up.
        if (LoginManager.instance().user == null) {
            return
        }
        binding.recyclerView.addOnScrollListener(FavoriteScrollListener(this))

        // The first request uses page 0 with refresh set to true, so updateMessages passes
        // FavoriteUpdateCallback to submitList.
        loadMessages(page, PAGE_SIZE, true)

        binding.refreshLayout.setHeaderMaxDragRate(1.2f)
        binding.refreshLayout.setDragRate(1.2f)
        binding.refreshLayout.setOnRefreshListener(FavoriteRefreshListener(this))
    }

    fun loadMessages(pageNumber: Int, pageSize: Int, refresh: Boolean) {
        // A missing stored time is sent as 0; a stored value that is not a number makes toLong
        // throw NumberFormatException.
        val lastVisitTime = AppConfig.favoriteViewTime()?.toLong() ?: 0L

        val request = FavoriteMsgRequest(pageNumber, pageSize, lastVisitTime,
            object : ResponseCallback<FavoriteMsgResponse>() {
                override fun onSuccess(response: FavoriteMsgResponse) {
                    response as FavoriteMsgResponse
                    // responses arriving while a refresh is pulled but its header is hidden are not applied
                    if (!binding.refreshLayout.isRefreshing || binding.refreshHeader.isVisible()) {
                        loading = false

                        // An empty page or a short page ends paging: with PAGE_SIZE 30, a page of
                        // 29 items sets hasMore to false.
                        val msgList = response.msgList!!
                        if (msgList.isNullOrEmpty()) {
                            hasMore = false
                        } else if (msgList.size < PAGE_SIZE) {
                            hasMore = false
                        }

                        if (!msgList.isNullOrEmpty()) {
                            if (msgList.isEmpty() && hasMore) {
                                loadMessages(++page, PAGE_SIZE, refresh)
                            }

                            if (!msgList.isNullOrEmpty() && adapter != null) {
                                if (!adapter!!.currentList.isEmpty()) {
                                    // While a pull-to-refresh is running, the new page replaces
                                    // the list as a whole instead of being merged.
                                    if (binding.refreshLayout.isRefreshing) {
                                        updateMessages(msgList, refresh)
                                    } else {
                                        // merge the new messages into the messages in the adapter by creation time
                                        val adapterMessages = adapter!!.currentList
                                        // The merge treats both lists as sorted newest first, so
                                        // index 0 holds the latest createdTime and the last index
                                        // holds the earliest.
                                        val adapterEarliest = adapterMessages[adapter!!.itemCount - 1].createdTime
                                        val adapterLatest = adapter!!.currentList[0].createdTime

                                        val newMessages = msgList
                                        val newLatest = newMessages[0].createdTime
                                        val newEarliest = newMessages[newMessages.size - 1].createdTime

                                        // new messages entirely older than the messages in the adapter
                                        if (newLatest <= adapterEarliest) {
                                            val newAdapter = ArrayList<InteractionNotification>()
                                            newAdapter.addAll(adapter!!.currentList)
                                            newAdapter.addAll(adapter!!.currentList.size, newMessages)
                                            updateMessages(newAdapter, refresh)
                                        } else {
                                            // new messages newer than the messages in the adapter go on top
                                            if (newEarliest >= adapterLatest) {
                                                val msgTmp = ArrayList<InteractionNotification>()
                                                for (msg in newMessages) {
                                                    if (msg.createdTime <= adapterLatest) {
                                                        break
                                                    }
                                                    msgTmp.add(msg)
                                                }
                                                val newAdapter = ArrayList<InteractionNotification>()
                                                newAdapter.addAll(msgTmp)
                                                newAdapter.addAll(adapter!!.currentList)
                                                updateMessages(newAdapter, refresh)
                                            }

                                            // new messages older than the messages in the adapter go to the bottom
                                            if (newEarliest < adapterEarliest) {
                                                val msgTmp = ArrayList<InteractionNotification>()
                                                for (msg in newMessages) {
                                                    // This keeps every message strictly older than the
                                                    // adapter's earliest without stopping; with earliest
                                                    // 50, a page [70, 60, 50, 40] adds [40].
                                                    if (msg.createdTime < adapterEarliest) {
                                                        msgTmp.add(msg)
                                                    }
                                                }
                                                val newAdapter = ArrayList<InteractionNotification>()
                                                newAdapter.addAll(adapter!!.currentList)
                                                // Inserting at index currentList.size appends msgTmp
                                                // after the existing items.
                                                newAdapter.addAll(adapter!!.currentList.size, msgTmp)
                                                updateMessages(newAdapter, refresh)
                                            }
                                        }
                                    }
                                } else {
                                    updateMessages(msgList, refresh)
                                }
                            }
                        }
                    }

                    // The refresh indicator is stopped after every success, whether or not the
                    // response was applied.
                    if (binding.refreshLayout.isRefreshing) {
                        binding.refreshLayout.finishRefresh()
                    }

                    // Every success shows the list and hides the empty view, even when the page
                    // was empty.
                    binding.recyclerView.visibility = View.VISIBLE
                    binding.empty.visibility = View.GONE

                    // update the time of this visit to favorite message view
                    AppConfig.sharedPrefs()
                        .edit()
                        .putString("last_favorite_view_time", System.currentTimeMillis().toString())
                        .apply()
                }

                // A server-reported failure shows its message and stops the refresh but leaves the
                // list, the page number and hasMore unchanged.
                override fun onFailure(response: FailureResponse<FavoriteMsgResponse>): Boolean {
                    loading = false

                    if (binding.refreshLayout.isRefreshing) {
                        binding.refreshLayout.finishRefresh()
                    }

                    UUToast.display(response.message)
                    return false
                }

                // A network error is logged and reported with a generic retry message; paging
                // state other than loading stays as it was.
                override fun onError(error: VolleyError) {
                    loading = false

                    if (binding.refreshLayout.isRefreshing) {
                        binding.refreshLayout.finishRefresh()
                    }
                    error.printStackTrace()

                    UUToast.display(R.string.network_error_retry)
                }
            })

        sendRequest(request)
    }

    /**
     * If the head item's id changes, the old head is flagged needRebind before the new list is
     * submitted. With refresh set to true, FavoriteUpdateCallback is passed as the submitList
     * commit callback. When either list is empty, no item is flagged.
     */
    fun updateMessages(newMessages: List<InteractionNotification>, refresh: Boolean) {
        val oldMessages = adapter!!.currentList

        if (oldMessages.isNotEmpty() && newMessages.isNotEmpty()) {
            if (oldMessages[0].id != newMessages[0].id) {
                oldMessages[0].needRebind = true
            }
        }
        if (refresh) {
            adapter!!.submitList(newMessages, FavoriteUpdateCallback(this))
        } else {
            adapter!!.submitList(newMessages, null)
        }
    }
}
