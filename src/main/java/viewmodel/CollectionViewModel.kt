/*
 * Keeps parallel state per tab index (0 or 1): the rows, the next page, a loading flag and a
 * more-pages flag, in arrays indexed by tab. showCached fills a tab from the database, load
 * replaces or extends it from the server, and updateLike and refresh patch single posts. Every
 * change ends in publish, which posts a snapshot to that tab's LiveData. The database is written
 * along with the list, so the next showCached shows the same rows.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.volley.VolleyError
import com.netease.ps.framework.network.RequestManager
import com.netease.uu.community.request.CollectionListRequest
import com.netease.uu.community.request.IncrementalUpdateCollectionRequest
import com.netease.uu.database.AppDatabase
import com.netease.uu.listener.ResponseListener
import com.netease.uu.model.CollectionListing
import com.netease.uu.model.response.CollectionListResponse
import com.netease.uu.model.response.FailureResponse
import com.netease.uu.model.response.IncrementalUpdateCollectionResponse
import com.netease.uu.utils.AppContext
import com.netease.uu.utils.UserManager

/**
 * "My collection": per tab (0 favorites, 1 published) the signed-in user's posts, paged from the
 * server and kept in the collection table (shown from there first). Likes and comments made
 * elsewhere update the rows.
 */
class CollectionViewModel : ViewModel() {

    /** What the post page (web) reports on the way back: the post may have changed or gone. */
    fun interface WebViewBackCallback {
        fun onWebViewBack(postId: String?, url: String?)
    }

    var favoriteCallback: WebViewBackCallback? = null
    var publishCallback: WebViewBackCallback? = null

    /** State of one tab's list. */
    class TabState(
        val listings: List<CollectionListing>,
        val loading: Boolean,
        val failed: Boolean,
        val hasNext: Boolean
    )

    /**
     * One LiveData per tab; a tab index other than 0 or 1 fails on these arrays.
     */
    val tabs = arrayOf(MutableLiveData<TabState>(), MutableLiveData<TabState>())
    private val pages = IntArray(2)
    /**
     * hasNext starts false, so load(tab, false) does nothing until a first page has succeeded.
     */
    private val loading = BooleanArray(2)
    private val hasNext = BooleanArray(2)
    private val lists = arrayOf(ArrayList<CollectionListing>(), ArrayList<CollectionListing>())

    private fun uid(): String? = UserManager.getInstance().loginUser?.id

    private fun dao() = AppDatabase.getInstance().collectionDao()

    private fun publish(tab: Int, failed: Boolean = false) {
        // The list is copied but its items are not, so later adds and removals stay out of a
        // posted state. postValue lets listener callbacks publish from any thread. failed is not
        // stored, so the next publish clears it.
        tabs[tab].postValue(TabState(ArrayList(lists[tab]), loading[tab], failed, hasNext[tab]))
    }

    /** The rows as last stored, shown while the first page loads. */
    fun showCached(tab: Int) {
        val uid = uid() ?: return
        // Replaces whatever the tab held, including pages loaded earlier, with the stored rows.
        lists[tab].clear()
        lists[tab].addAll(dao().getListings(uid, tab))
        publish(tab)
    }

    /** Loads the first page again (first = true) or the next one. */
    fun load(tab: Int, first: Boolean) {
        val uid = uid() ?: return
        // A call made while a request is in flight is dropped, even with first set. Without a next
        // page, only a first-page load goes through.
        if (loading[tab] || (!first && !hasNext[tab])) return
        loading[tab] = true
        // pages holds the next page to ask for: after page 0 succeeds it is 1, so the next
        // load(tab, false) asks for page 1.
        val page = if (first) 0 else pages[tab]
        publish(tab)
        RequestManager.getInstance(AppContext.getContext()).add(CollectionListRequest(tab, page, object : ResponseListener<CollectionListResponse>() {
            override fun onSuccess(response: CollectionListResponse) {
                loading[tab] = false
                hasNext[tab] = response.hasNext
                pages[tab] = page + 1
                // Rows are tagged with the uid read when this load began.
                val listings = (response.list ?: emptyList()).map { CollectionListing(uid, it, tab) }
                // Only a first-page reply clears the list and the tab's stored rows, so a reload
                // replaces old rows while later pages append.
                if (page == 0) {
                    lists[tab].clear()
                    dao().clear(uid, tab)
                }
                lists[tab].addAll(listings)
                dao().insertAll(listings)
                publish(tab)
            }

            override fun onError(error: VolleyError) {
                // The rows and pages stay as they were, so a retry asks for the same page again.
                loading[tab] = false
                publish(tab, true)
            }

            override fun onFailure(failure: FailureResponse<CollectionListResponse>): Boolean {
                loading[tab] = false
                publish(tab, true)
                return false
            }
        }))
    }

    /** A post was liked or unliked elsewhere: its rows (both tabs) take the new state. */
    fun updateLike(postId: String, liked: Boolean, count: Long) {
        for (tab in 0..1) {
            var changed = false
            // Items are changed in place, so snapshots already posted see the new like state too.
            lists[tab].forEach {
                if (it.collection.postId == postId) {
                    it.collection.liked = liked
                    it.collection.likeCount = count
                    changed = true
                }
            }
            if (changed) {
                // Only the changed post's rows are written back. Without a signed-in user the list
                // still updates but the database does not.
                uid()?.let { uid -> dao().insertAll(lists[tab].filter { it.collection.postId == postId }) }
                publish(tab)
            }
        }
    }

    /**
     * Asks the server for the post's current state: counts and liked follow it; a post that is
     * gone (deleted, or no longer a favorite) leaves the favorites.
     */
    fun refresh(postId: String?) {
        if (postId == null || uid() == null) return
        RequestManager.getInstance(AppContext.getContext()).add(IncrementalUpdateCollectionRequest(listOf(postId),
            object : ResponseListener<IncrementalUpdateCollectionResponse>() {
                override fun onSuccess(response: IncrementalUpdateCollectionResponse) {
                    // A post missing from the reply counts as gone.
                    val fresh = response.list.firstOrNull { it.postId == postId }
                    // The uid is read again when the reply arrives; if the user has signed out,
                    // nothing changes.
                    val uid = uid() ?: return
                    for (tab in 0..1) {
                        // Only the first row of the post in each tab is touched.
                        val index = lists[tab].indexOfFirst { it.collection.postId == postId }
                        if (index < 0) continue
                        // Tab 0 also drops a post that is no longer favorited; tab 1 drops it only
                        // when the reply lacks it.
                        if (fresh == null || (tab == 0 && !fresh.favorited)) {
                            lists[tab].removeAt(index)
                            dao().remove(uid, tab, postId)
                        } else {
                            val old = lists[tab][index]
                            // The fresh collection replaces the old one while keeping the old
                            // row's generateId, and that single row is written back.
                            lists[tab][index] = old.copy(collection = fresh, generateId = old.generateId)
                            dao().insertAll(listOf(lists[tab][index]))
                        }
                        publish(tab)
                    }
                }
            }))
    }
}
