/*
 * Supplies one brief row that hosts a horizontal, nested list of scoring entries for a single game
 * id. onCreateViewHolder inflates the layout and stores its binding in a shared field. The
 * holder's init then reads that field to wire up the inner list: a layout manager that resizes
 * each child, a ScoringListAdapter over scoringInfos, a ScoringListTracker, and a divider that
 * leaves a gap after every item except the last.
 */
package com.netease.uu.adapter

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.uu.R
import com.netease.uu.databinding.ScoringListBinding
import com.netease.uu.model.score.ScoringInfo
import com.netease.uu.recycler.RecyclerBaseAdapter
import com.netease.uu.recycler.ScoringListAdapter
import com.netease.uu.utils.ScoringListTracker
import com.netease.uu.widget.FixedLinearLayoutManager

class ScoringListBriefAdapter(
    val context: Context,
    private val gid: String,
    private val scoringInfos: List<ScoringInfo>
) : RecyclerBaseAdapter() {

    /**
     * Every onCreateViewHolder call rewrites this field, and a holder reads it only while it is
     * being built, so each holder sets up the binding inflated just before it.
     */
    private lateinit var binding: ScoringListBinding
    /**
     * Each newly built holder replaces this with a new tracker, so only the most recent one stays
     * referenced here.
     */
    private var tracker: ScoringListTracker? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.game_brief_scoring_list, parent, false)
        // This must run before the holder is created, because the holder's superclass constructor
        // takes binding.root.
        binding = ScoringListBinding.bind(view)
        return ScoringListBriefHolder()
    }

    inner class ScoringListBriefHolder : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.rvScoring.layoutManager = object : FixedLinearLayoutManager(context) {
                // This method resizes each child's params in place and returns true, so the list
                // accepts them as they are and builds no fresh params.
                override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                    // A single item keeps its own width; with more items each gets the brief width
                    if (itemCount > 1 && lp != null) {
                        lp.width =
                            context.resources.getDimensionPixelSize(R.dimen.score_brief_item_width)
                    }
                    // The height is set whatever the count: with one item only the height changes,
                    // while with three items both width and height take the brief dimensions.
                    lp?.height =
                        context.resources.getDimensionPixelSize(R.dimen.score_brief_item_height)
                    return true
                }
            }.apply {
                orientation = LinearLayoutManager.HORIZONTAL
                isSmoothScrollbarEnabled = true
            }

            // The inner adapter and the tracker both use the same gid as this adapter.
            binding.rvScoring.adapter = ScoringListAdapter(
                scoringInfos,
                gid,
                true
            )
            tracker = ScoringListTracker(
                binding.rvScoring,
                gid,
                true,
                true
            )
            // If the drawable does not resolve, the list is left without a divider.
            ContextCompat.getDrawable(context, R.drawable.divider_scoring_list_essence)?.let { drawable ->
                binding.rvScoring.addItemDecoration(DividerDecoration(context).apply {
                    setDrawable(drawable)
                })
            }
        }

        inner class DividerDecoration(context: Context) :
            DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL) {

            // No divider after the last item
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // With itemCount 4, the child at position 3 gives 3 + 1 == 4 and gets a zero rect,
                // while the child at position 2 gets the parent's horizontal offset.
                if (parent.getChildAdapterPosition(view) + 1 == state.itemCount) {
                    outRect.setEmpty()
                } else {
                    super.getItemOffsets(outRect, view, parent, state)
                }
            }
        }
    }
}
