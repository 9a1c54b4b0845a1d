/*
 * Lists communities from one server request and, in picker mode, edits a selection shared with the
 * host activity through CommunityViewModel. The adapter writes to selectedCommunityMap and
 * selectionLiveData, the search screen's answer overwrites both, and a value posted to
 * communityLiveData marks the choice as final. Subclasses swap the list by overriding type and
 * request, and reuse load, which switches between the loading, failed, empty and list views.
 */
package com.netease.uu.community.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.client.main.community.adapter.CategoryCommunityAdapter
import com.android.volley.VolleyError
import com.netease.ps.framework.network.RequestManager
import com.netease.uu.R
import com.netease.uu.activity.CommunityActivity
import com.netease.uu.community.activity.SearchCommunityActivity
import com.netease.uu.community.model.CommunitiesResponse
import com.netease.uu.community.model.CommunityInfo
import com.netease.uu.community.request.CommunitiesRequest
import com.netease.uu.community.viewmodel.CommunityViewModel
import com.netease.uu.listener.ResponseListener
import com.netease.uu.model.response.FailureResponse

/**
 * Every community, with a search entry. With target 1 (the post editor's picker) the rows can be
 * selected (the activity's CommunityViewModel holds the selection) and the confirm button answers
 * with them; otherwise a tap opens the community.
 */
open class AllCommunityFragment : Fragment() {

    protected lateinit var adapter: CategoryCommunityAdapter
    protected lateinit var recyclerView: RecyclerView
    private lateinit var loading: View
    private lateinit var failed: View
    protected lateinit var empty: TextView
    private var target = 0

    /**
     * A provider is fetched on each access, but it is scoped to the activity, so every access and
     * the host activity share one instance.
     */
    private val viewModel: CommunityViewModel
        get() = ViewModelProvider(requireActivity()).get(CommunityViewModel::class.java)

    /** The search screen's answer: its selection replaces ours; with need_finish it is confirmed. */
    private val searchLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        // Only picker mode takes the answer; a cancelled search or a browse leaves the selection
        // alone.
        if (result.resultCode == Activity.RESULT_OK && data != null && target == 1) {
            // A missing extra counts as an empty selection, which clears ours.
            val selected = data.getParcelableArrayListExtra<CommunityInfo>("selected_communities") ?: arrayListOf()
            viewModel.selectedCommunityMap.clear()
            // Keyed by communityId, so duplicates in the answer collapse into one entry, and the
            // LinkedHashMap keeps the answer's order.
            viewModel.selectedCommunityMap.putAll(selected.map { it.communityId to it })
            viewModel.selectionLiveData.value = selected
            // The rows read the shared map, so they are redrawn to show the new selection.
            adapter.notifyDataSetChanged()
            if (data.getBooleanExtra("need_finish", false)) {
                // This is the same signal the confirm button sends, so the picker finishes without
                // a second tap.
                viewModel.communityLiveData.value = selected
            }
        }
    }

    open fun type() = CategoryCommunityAdapter.Type.ALL

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_all_community, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Read first because the adapter, the click handling and the confirm button all depend on
        // it; without arguments it is 0, and taps then open the community.
        target = arguments?.getInt("target", 0) ?: 0
        recyclerView = view.findViewById(R.id.recycler_view)
        loading = view.findViewById(R.id.loading)
        failed = view.findViewById(R.id.layout_loading_failed)
        empty = view.findViewById(R.id.empty)
        val search = view.findViewById<View>(R.id.tv_search_entry)
        val confirm = view.findViewById<TextView>(R.id.tv_confirm)
        // Only the picker adapter gets the shared map and LiveData, so a browsing adapter never
        // changes the selection.
        adapter = if (target == 1) {
            CategoryCommunityAdapter(target, type(), viewModel.selectedCommunityMap, viewModel.selectionLiveData)
        } else {
            CategoryCommunityAdapter(target, type())
        }
        adapter.onItemClickListener = CategoryCommunityAdapter.OnItemClickListener { info, _ ->
            if (target != 1) {
                // Tapping a row without a gid does nothing.
                info.gid?.let { CommunityActivity.launch(requireContext(), it, false) }
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        // Retry runs the whole load again, which resets the views first.
        view.findViewById<View>(R.id.tv_retry).setOnClickListener { load() }
        search.isVisible = type() == CategoryCommunityAdapter.Type.ALL
        search.setOnClickListener {
            val intent = Intent(requireContext(), SearchCommunityActivity::class.java)
                .putExtra("target", target)
                .putParcelableArrayListExtra("selected_communities", ArrayList(viewModel.selectedCommunityMap.values))
            searchLauncher.launch(intent)
        }
        confirm.isVisible = target == 1
        if (target == 1) {
            // Set once from the map because selectionLiveData may hold no value yet, then kept in
            // step with each posted selection.
            confirm.isEnabled = viewModel.selectedCommunityMap.isNotEmpty()
            viewModel.selectionLiveData.observe(viewLifecycleOwner) { confirm.isEnabled = it.isNotEmpty() }
            confirm.setOnClickListener {
                // Posts a copy, so the answer does not change if the map changes afterwards.
                viewModel.communityLiveData.value = ArrayList(viewModel.selectedCommunityMap.values)
            }
        }
        load()
    }

    protected open fun request(listener: ResponseListener<CommunitiesResponse>) = CommunitiesRequest.all(listener)

    /** Loads the list: loading, then the rows, the empty text or the failure with its retry button. */
    fun load() {
        // Every state view is reset first, so a retry after a failure shows only the loading view.
        loading.isVisible = true
        failed.isGone = true
        empty.isGone = true
        recyclerView.isGone = true
        RequestManager.getInstance(requireContext().applicationContext).add(request(object : ResponseListener<CommunitiesResponse>() {
            override fun onSuccess(response: CommunitiesResponse) {
                // The answer may arrive after the view is destroyed, when the lateinit views
                // belong to a dead layout, so it is ignored.
                if (view == null) return
                loading.isGone = true
                // A null list is treated as an empty one and shows the empty text.
                val list = response.communities ?: emptyList<CommunityInfo>()
                adapter.submit(list)
                recyclerView.isVisible = list.isNotEmpty()
                empty.isVisible = list.isEmpty()
            }

            override fun onError(error: VolleyError) = showFailure()

            override fun onFailure(failure: FailureResponse<CommunitiesResponse>): Boolean {
                showFailure()
                return false
            }
        }))
    }

    private fun showFailure() {
        if (view == null) return
        loading.isGone = true
        failed.isVisible = true
    }
}
