/*
 * Drives drag-reordering of the chosen-image thumbnails. ItemTouchHelper calls onMove each time a
 * dragged item passes another; each call swaps the two entries in items, tells the adapter, and
 * reports the move through ItemTouchCallback.
 */
package core.shared.main.drag

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.netease.uu.model.media.MultiMediaInfo
import core.shared.main.adapter.ItemTouchCallback
import java.util.Collections

/** Moves a dragged thumbnail of the chosen images to where it is dropped, in items. */
class DragSortCallbackHelper(
    private val adapter: RecyclerView.Adapter<*>,
    private val items: MutableList<MultiMediaInfo>,
    private val callback: ItemTouchCallback
) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) =
        makeMovementFlags(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)

    override fun isLongPressDragEnabled() = false

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                        target: RecyclerView.ViewHolder): Boolean {
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        // bindingAdapterPosition is -1 (NO_POSITION) while the adapter can't place a holder;
        // refusing the move then keeps items and the adapter in step.
        if (from !in items.indices || to !in items.indices) return false
        Collections.swap(items, from, to)
        adapter.notifyItemMoved(from, to)
        callback.onMoved(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
}
