/*
 * Shares one CollectionViewModel with the other tab through the activity, each tab reading its own
 * LiveData by index. The fragment sets a callback so a post changed in the web screen is
 * refreshed, shows cached posts, then loads; scrolling asks for further pages.
 */
package fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.uu.R
import com.netease.uu.adapter.PostListAdapter
import com.netease.uu.core.UUActivity
import com.netease.uu.utils.UserManager
import viewmodel.CollectionViewModel

/**
 * One tab of "my collection" (argument tab: 0 favorites, 1 published): the posts as PostHolder
 * rows, paged while scrolling; loading, empty, failure with retry, or "log in" when nobody is.
 */
class CollectionListFragment : Fragment() {

    private var tab = 0
    private lateinit var adapter: PostListAdapter

    /**
     * Looked up on each access, but scoped to the activity, so both tabs get the same instance.
     */
    private val viewModel: CollectionViewModel
        get() = ViewModelProvider(requireActivity())[CollectionViewModel::class.java]

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_collection_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // No arguments or no "tab" key both give 0.
        tab = arguments?.getInt("tab", 0) ?: 0
        val list = view.findViewById<RecyclerView>(R.id.list)
        val loading = view.findViewById<View>(R.id.progress_loading)
        val failed = view.findViewById<View>(R.id.layout_loading_failed)
        val empty = view.findViewById<TextView>(R.id.empty)
        adapter = PostListAdapter(requireActivity() as UUActivity, emptyList(), null, null, false, 0)
        val layoutManager = LinearLayoutManager(requireContext())
        list.layoutManager = layoutManager
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Loads once the last visible row is within three of the end: 20 rows with row 17
                // visible gives 20 >= 20. An empty list gives -1 + 3 = 2 >= 0, so it asks too.
                if (layoutManager.findLastVisibleItemPosition() + 3 >= adapter.itemCount) {
                    viewModel.load(tab, false)
                }
            }
        })
        view.findViewById<View>(R.id.tv_retry).setOnClickListener { viewModel.load(tab, true) }
        val callback = CollectionViewModel.WebViewBackCallback { postId, _ -> viewModel.refresh(postId) }
        // Any tab other than 0 sets the published callback.
        if (tab == 0) viewModel.favoriteCallback = callback else viewModel.publishCallback = callback

        // With nobody signed in the method returns before observing, so nothing loads and the
        // empty text becomes a login prompt.
        if (UserManager.getInstance().loginUser == null) {
            loading.isVisible = false
            empty.isVisible = true
            empty.setText(R.string.collection_login_first)
            empty.setOnClickListener {
                UserManager.getInstance().login(requireContext(), null)
            }
            return
        }
        // Observed before showCached and load, so the states they post reach this observer.
        viewModel.tabs[tab].observe(viewLifecycleOwner) { state ->
            val posts = state.listings.mapNotNull { it.collection.postData }
            adapter.setPosts(posts)
            list.isVisible = posts.isNotEmpty()
            // Loading and failure show only over an empty list: a failure with 10 cached posts
            // keeps the list and hides the error.
            loading.isVisible = state.loading && posts.isEmpty()
            failed.isVisible = state.failed && posts.isEmpty()
            empty.isVisible = !state.loading && !state.failed && posts.isEmpty()
            empty.setText(if (tab == 0) R.string.collection_favorites_empty else R.string.collection_published_empty)
        }
        viewModel.showCached(tab)
        viewModel.load(tab, true)
    }
}
