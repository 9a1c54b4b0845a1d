/*
 * Shows CommunityInfo rows in a RecyclerView and, in select mode, keeps a caller-owned map of
 * picked communities in step with taps. submit replaces the whole list, updateCounts patches
 * matching rows in place, and each bind reads the check state from selectedMap. A tap toggles the
 * map entry, rebinds that row, posts a fresh list of the map's values to communitiesLiveData, then
 * tells onItemClickListener. The map and LiveData belong to whoever passed them in, so the
 * selection outlives rebinding and recycling.
 */
package app.client.main.community.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.netease.uu.R
import com.netease.uu.community.model.CommunityInfo
import com.netease.uu.utils.ImageLoader

/**
 * Rows of communities (icon, name, followers and posts). In select mode (target 1 with a
 * selection map) each row has a check box: a tap adds or removes the community in the map, keyed
 * by its id, and the map's values are posted to communitiesLiveData.
 */
class CategoryCommunityAdapter @JvmOverloads constructor(
    private val target: Int,
    val type: Type,
    private val selectedMap: MutableMap<String, CommunityInfo>? = null,
    private val communitiesLiveData: MutableLiveData<ArrayList<CommunityInfo>>? = null
) : RecyclerView.Adapter<CategoryCommunityAdapter.Holder>() {

    /** Where the list is shown: the full list, a search's matches, the followed ones. */
    enum class Type { ALL, SEARCH, FOLLOWED }

    fun interface OnItemClickListener {
        fun onItemClick(info: CommunityInfo, position: Int)
    }

    var onItemClickListener: OnItemClickListener? = null

    val items = ArrayList<CommunityInfo>()

    /**
     * Both conditions are needed. With target 1 but no map, or with a map and another target, no
     * check boxes show and taps change no selection.
     */
    fun isSelectMode() = target == 1 && selectedMap != null

    fun submit(list: List<CommunityInfo>) {
        items.clear()
        items.addAll(list)
        // Rebinds every row. Check states are read back from selectedMap, so a resubmitted list
        // keeps its selection.
        notifyDataSetChanged()
    }

    /** A community's counts changed elsewhere (its page): the row shows the new ones. */
    fun updateCounts(communityId: String, posts: Int, follows: Int) {
        // Every row with that id is updated, not just the first. The CommunityInfo objects are
        // changed in place, so the list the caller submitted sees the new counts too.
        items.forEachIndexed { index, info ->
            if (info.communityId == communityId) {
                info.posts = posts
                info.follow = follows
                notifyItemChanged(index)
            }
        }
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_category_community, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val info = items[position]
        val context = holder.itemView.context
        ImageLoader.display(info.icon, holder.icon)
        holder.name.text = info.name
        // The format gets the follower count first, then the post count.
        holder.counts.text = context.getString(R.string.community_counts, info.follow, info.posts)
        holder.check.visibility = if (isSelectMode()) View.VISIBLE else View.GONE
        holder.check.isChecked = selectedMap?.containsKey(info.communityId) == true
        holder.itemView.setOnClickListener {
            // The position is read when the tap happens, not captured at bind, because rows can
            // move after submit. A row being removed reports NO_POSITION and the tap is dropped.
            val at = holder.bindingAdapterPosition
            if (at == RecyclerView.NO_POSITION) return@setOnClickListener
            val clicked = items[at]
            if (isSelectMode()) {
                val map = selectedMap!!
                // remove returns null when the id was absent, so one tap either deselects or
                // selects. For example, tapping an unchecked row adds it, and notifyItemChanged
                // rebinds it with its box checked.
                if (map.remove(clicked.communityId) == null) {
                    map[clicked.communityId] = clicked
                }
                notifyItemChanged(at)
                // A new ArrayList is posted so observers get a list that later toggles do not
                // change. Its order is the map's iteration order.
                communitiesLiveData?.value = ArrayList(map.values)
            }
            // Called in every mode, and after the selection changed, so the listener already sees
            // the updated map.
            onItemClickListener?.onItemClick(clicked, at)
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iv_community_icon)
        val name: TextView = view.findViewById(R.id.tv_community_name)
        val counts: TextView = view.findViewById(R.id.tv_community_counts)
        val check: CheckBox = view.findViewById(R.id.cb_community_selected)
    }
}
