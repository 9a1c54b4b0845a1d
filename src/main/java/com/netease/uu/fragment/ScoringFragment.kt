/*
 * Runs a paged score list for one game whose id and detail flag come from the arguments. A
 * ConcatAdapter puts a one-row header before the scores. load(0) replaces the scores and the
 * header, while load(n) appends the next page when scrolling nears the end. The fields page,
 * hasMore and loading are shared by the scroll listener and the request callbacks, and together
 * they decide whether another page is asked for. A sort change, a successful own score for this
 * game and a finished login change all restart at page 0, and the tracker is started and stopped
 * with page selection and on pause.
 */
package com.netease.uu.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.netease.ps.framework.utils.LogManager
import com.netease.uu.R
import com.netease.uu.core.BaseFragment
import com.netease.uu.event.LoginStateChangedEvent
import com.netease.uu.event.scoring.ScoringCreatedEvent
import com.netease.uu.listener.ResponseListener
import com.netease.uu.model.log.scoring.ScoringSortItemClickLog
import com.netease.uu.model.response.FailureResponse
import com.netease.uu.model.response.GetScoringListResponse
import com.netease.uu.model.score.ScoringHeader
import com.netease.uu.recycler.RecyclerBaseAdapter
import com.netease.uu.recycler.ScoringListAdapter
import com.netease.uu.request.GetScoringListRequest
import com.netease.uu.utils.ScoreUtils
import com.netease.uu.utils.ScoringListTracker
import com.netease.uu.widget.ScoreDistributionView
import com.netease.uu.widget.ScoringAvatarLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.DecimalFormat

/**
 * The scores of a game (the score tab of its detail page, and the score list screen): a header
 * with the total, the spread over 1 to 5 hearts, some scorers' avatars and the sort (most liked or
 * latest), then the scores, a page at a time as the list is scrolled to its end. The header goes
 * to the host's listener each time it arrives. inDetail tells that it is the detail page's tab.
 */
class ScoringFragment : BaseFragment() {

    companion object {
        private const val SORT_HOT = "hot"
        private const val SORT_NEW = "new"

        @JvmStatic
        fun newInstance(gid: String, inDetail: Boolean): ScoringFragment {
            val fragment = ScoringFragment()
            fragment.arguments = Bundle().apply {
                putString("gid", gid)
                putBoolean("in_detail", inDetail)
            }
            return fragment
        }
    }

    /**
     * Called with every header that arrives with a first page. Null means no host is listening.
     */
    private var headerListener: ((ScoringHeader) -> Unit)? = null
    private lateinit var gid: String
    private var inDetail = false
    /**
     * Sent with every request. Changing it restarts from page 0.
     */
    private var sort = SORT_HOT
    /**
     * The last page that loaded. It is set only on success, so after a failed page the next scroll
     * asks for that same page again.
     */
    private var page = 0
    /**
     * False until a page returns 10 or more scores. A shorter page ends paging until the next
     * reload.
     */
    private var hasMore = false
    /**
     * Stops the scroll listener from asking for a page while one is in flight. load(0) from retry,
     * sort or events does not check it.
     */
    private var loading = false
    /**
     * The last header from the server. While it is null, first-page loads show the full-screen
     * loading and failure views.
     */
    private var header: ScoringHeader? = null

    private lateinit var list: RecyclerView
    private lateinit var loadingView: View
    private lateinit var failedView: View
    private val headerAdapter = HeaderAdapter()
    private lateinit var listAdapter: ScoringListAdapter
    private var tracker: ScoringListTracker? = null

    fun setHeaderListener(listener: (ScoringHeader) -> Unit) {
        headerListener = listener
    }

    /**
     * A second name for setHeaderListener, with the same behaviour.
     */
    fun setOnScoringHeaderListener(listener: (ScoringHeader) -> Unit) = setHeaderListener(listener)

    override fun getLayoutResId(): Int = R.layout.fragment_scoring

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        gid = requireArguments().getString("gid") ?: ""
        inDetail = requireArguments().getBoolean("in_detail")
        list = view.findViewById(R.id.list)
        loadingView = view.findViewById(R.id.progress_loading)
        failedView = view.findViewById(R.id.layout_loading_failed)
        // Retry restarts from the first page.
        view.findViewById<View>(R.id.tv_retry).setOnClickListener { load(0) }

        listAdapter = ScoringListAdapter(emptyList(), gid, false)
        list.layoutManager = LinearLayoutManager(context)
        // The header comes first, so the first score sits at position 1 of the combined list.
        list.adapter = ConcatAdapter(headerAdapter, listAdapter)
        tracker = ScoringListTracker(list, gid, false, inDetail)
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // Fires when the last visible row is within two of the end. For example, a header
                // plus 10 scores makes 11 items, so reaching position 9 asks for page + 1.
                if (hasMore && !loading && layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 2) {
                    load(page + 1)
                }
            }
        })
        load(0)
    }

    fun onPageSelected() {
        tracker?.start()
    }

    fun onPageUnselected() {
        tracker?.stop()
    }

    /**
     * Leaving the screen stops tracking, just as unselecting the tab does.
     */
    override fun onPause() {
        super.onPause()
        tracker?.stop()
    }

    private fun load(page: Int) {
        loading = true
        // Only a first page with no header yet takes over the screen. Reloads and later pages keep
        // the current list showing.
        if (page == 0 && header == null) {
            loadingView.visibility = View.VISIBLE
            failedView.visibility = View.GONE
        }
        addRequest(GetScoringListRequest(gid, sort, page, object : ResponseListener<GetScoringListResponse>() {
            override fun onSuccess(response: GetScoringListResponse) {
                loading = false
                loadingView.visibility = View.GONE
                list.visibility = View.VISIBLE
                val scores = response.scoreList ?: emptyList()
                // Qualified because the parameter page shadows the field.
                this@ScoringFragment.page = page
                // 10 counts as a full page: 10 scores leave paging on, while 7 end it.
                hasMore = scores.size >= 10
                if (page == 0) {
                    listAdapter.setItems(scores)
                    // A first page without a header keeps the previous header and does not call
                    // the host.
                    response.header?.let {
                        header = it
                        // Rebinds the header row, position 0 of the combined list, with the new
                        // totals.
                        headerAdapter.notifyItemChanged(0)
                        headerListener?.invoke(it)
                    }
                } else {
                    listAdapter.addItems(scores)
                }
                // Queued on the list instead of run inside the callback, so the adapter changes
                // above reach the list first.
                list.post { tracker?.update() }
            }

            override fun onError(error: VolleyError) {
                failed(page)
            }

            override fun onFailure(failure: FailureResponse<GetScoringListResponse>): Boolean {
                failed(page)
                return false
            }
        }))
    }

    private fun failed(page: Int) {
        loading = false
        loadingView.visibility = View.GONE
        // A failed later page or reload leaves the shown list in place. Only a first load with
        // nothing shown swaps to the failure view.
        if (page == 0 && header == null) {
            list.visibility = View.GONE
            failedView.visibility = View.VISIBLE
        }
    }

    private fun sortBy(newSort: String) {
        // Tapping the sort already chosen does nothing.
        if (newSort == sort) return
        // Logs 0 for most liked and 1 for latest.
        LogManager.getInstance().log(ScoringSortItemClickLog.new(gid, if (newSort == SORT_HOT) 0 else 1, inDetail))
        sort = newSort
        // Rebinds the header at once so the highlight moves to the new sort before its page
        // arrives.
        headerAdapter.notifyItemChanged(0)
        load(0)
    }

    /** The user sent a score, or logged in or out: the header's own score and the list change. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScoringCreatedEvent(event: ScoringCreatedEvent) {
        // Scores for other games, or ones the server did not take, are ignored.
        if (event.gid == gid && event.isSuccess) load(0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStateChangedEvent(event: LoginStateChangedEvent) {
        // Reloads once the login change has finished, not while it is in progress.
        if (!event.inProgress) load(0)
    }

    /**
     * Binds its row from the header field. Calling notifyItemChanged(0) is how header and sort
     * changes reach the screen.
     */
    private inner class HeaderAdapter : RecyclerBaseAdapter() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.layout_scoring_header, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView
            val current = header
            val empty = view.findViewById<TextView>(R.id.empty)
            // Before any header arrives, both the summary and the empty text are hidden. A header
            // whose config hides scoring shows only the empty text.
            if (current == null || ScoreUtils.isScoringHidden(current.scoreDisplayConfig)) {
                view.findViewById<View>(R.id.summary).visibility = View.GONE
                empty.visibility = if (current == null) View.GONE else View.VISIBLE
                return
            }
            view.findViewById<View>(R.id.summary).visibility = View.VISIBLE
            // With zero scorers, the empty text shows alongside the summary.
            empty.visibility = if (current.scoreUser == 0) View.VISIBLE else View.GONE
            // Shown with one decimal, so 7.86 shows as 7.9. A total of 0 or less shows a dash.
            view.findViewById<TextView>(R.id.score).text =
                if (current.totalScore > 0) DecimalFormat("#.0").format(current.totalScore) else "-"
            view.findViewById<TextView>(R.id.score_user).text =
                getString(R.string.scoring_user_count, current.scoreUser)
            // The distribution is set only when someone has scored.
            if (current.scoreUser > 0) {
                view.findViewById<ScoreDistributionView>(R.id.distribution)
                    .setDistribution(current.getUserDistributionProgress())
            }
            view.findViewById<ScoringAvatarLayout>(R.id.avatars).setAvatarList(current.avatarList ?: emptyList())
            val hot = view.findViewById<TextView>(R.id.sort_hot)
            val latest = view.findViewById<TextView>(R.id.sort_new)
            hot.isSelected = sort == SORT_HOT
            latest.isSelected = sort == SORT_NEW
            // The click listeners are set again on every bind. sortBy ignores a tap on the sort
            // already chosen.
            hot.setOnClickListener { sortBy(SORT_HOT) }
            latest.setOnClickListener { sortBy(SORT_NEW) }
        }
    }
}
