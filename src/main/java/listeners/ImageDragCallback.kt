/*
 * An ItemTouchHelper callback for reordering image thumbnails. getMovementFlags allows drags in
 * four directions except on the add tile. onMove swaps the two images and notifies both the
 * adapter and its change listener, and the swipe flags are zero, so no swipe ever happens.
 */
package listeners

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import adapters.ImageThumbAdapter
import com.netease.uu.model.media.MultiMediaInfo
import java.util.Collections

/**
 * Moves a dragged thumbnail to where it is dropped, in images (which the editor sends in that
 * order). The post editor's add tile stays last.
 */
class ImageDragCallback(
    private val adapter: ImageThumbAdapter,
    var images: ArrayList<MultiMediaInfo>,
    private val dragEnabled: Boolean
) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        if (!dragEnabled || adapter.isAddTile(viewHolder.bindingAdapterPosition)) return 0
        val flags = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT or ItemTouchHelper.UP or ItemTouchHelper.DOWN
        return makeMovementFlags(flags, 0)
    }

    /**
     * With long-press dragging off, a drag starts only when code calls the helper's startDrag.
     */
    override fun isLongPressDragEnabled() = false

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                        target: RecyclerView.ViewHolder): Boolean {
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        // Positions outside images refuse the move, including the add tile and NO_POSITION (-1)
        // during layout.
        if (from !in images.indices || to !in images.indices) return false
        // Each target crossed swaps one pair: dragging a onto b in [a, b, c] gives [b, a, c].
        Collections.swap(images, from, to)
        adapter.notifyItemMoved(from, to)
        adapter.onChangeListener?.onImagesChanged(to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
}
