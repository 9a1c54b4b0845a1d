/*
 * Backs the picker grid: an optional camera tile at position 0, then one cell per media item, fed
 * through an AsyncListDiffer. The selection lives in choseImageList, which the caller shares and
 * toggle edits in place. Each cell's isChosen and chosenIndex are recomputed from that list by
 * matching url, so the number shown is the item's place in the list. The listener gets taps on the
 * add tile, picture taps (with the index into the media list, camera tile excluded) and every
 * selection change.
 */
package base.kit.core.adapter

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.netease.uu.R
import com.netease.uu.model.media.MultiMediaInfo
import com.netease.uu.utils.ImageLoader
import com.netease.uu.widget.UUToast

/**
 * The grid of the picker (ChooseImageActivity): a camera tile first (for images, in the first
 * folder), then the folder's images or videos, each with its number in the choice once chosen.
 * Tapping a mark chooses or unchooses, up to maxChoseSize; tapping the picture previews it.
 */
class ImageGridAdapter(
    imageList: List<MultiMediaInfo>,
    val choseImageList: MutableList<MultiMediaInfo>,
    private val onlyVideo: Boolean,
    private val maxChoseSize: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ImageGridListener {
        fun onAddClick()
        fun onItemClick(index: Int)
        fun onSelectionChanged(choseImageList: List<MultiMediaInfo>)
    }

    /** A grid cell: the media and its place in the choice (-1 when not chosen). */
    class Item(val info: MultiMediaInfo, var isChosen: Boolean, var chosenIndex: Int) {
        val url: String get() = info.url
    }

    /**
     * Video-only grids get no camera tile; every position maps to a list index through
     * cameraCount().
     */
    var showCamera = !onlyVideo
    /**
     * Built once from the constructor lists; items already in choseImageList start marked with
     * their place.
     */
    var items: List<Item>? = buildItems(imageList, choseImageList)
    private var listener: ImageGridListener? = null

    val differ = AsyncListDiffer(this, object : DiffUtil.ItemCallback<Item>() {
        override fun areItemsTheSame(oldItem: Item, newItem: Item) = oldItem.url == newItem.url
        // Always false, so every cell is rebound on a new list. This matters because isChosen and
        // chosenIndex change in place, and the same Item compared with itself would look
        // unchanged.
        override fun areContentsTheSame(oldItem: Item, newItem: Item) = false
    })

    init {
        differ.submitList(items)
    }

    fun setListener(listener: ImageGridListener) {
        this.listener = listener
    }

    /**
     * Example: chosen [b, a] with media [a, b, c] gives a at 1, b at 0 and c at -1 (not chosen).
     */
    fun buildItems(mediaList: List<MultiMediaInfo>, chosen: List<MultiMediaInfo>): List<Item> =
        mediaList.map { info ->
            val index = chosen.indexOfFirst { it.url == info.url }
            Item(info, index >= 0, index)
        }

    private fun cameraCount() = if (showCamera) 1 else 0

    /**
     * Counts differ.currentList rather than items, so the count follows what the differ has
     * applied.
     */
    override fun getItemCount() = cameraCount() + differ.currentList.size

    override fun getItemViewType(position: Int) = if (position < cameraCount()) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_choose_image, parent, false)
        // Both view types share one layout; onBindViewHolder tells them apart by position.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val image: ImageView = holder.itemView.findViewById(R.id.image)
        val mark: TextView = holder.itemView.findViewById(R.id.chose_mark)
        if (position < cameraCount()) {
            image.setImageResource(R.drawable.ic_add_image)
            mark.visibility = View.GONE
            holder.itemView.setOnClickListener { listener?.onAddClick() }
            return
        }
        // Example: with the camera tile shown, position 3 is list index 2.
        val index = position - cameraCount()
        val item = differ.currentList[index]
        ImageLoader.display(item.info.uri.toString(), image, false)
        mark.visibility = View.VISIBLE
        mark.isActivated = item.isChosen
        mark.text = if (item.isChosen) (item.chosenIndex + 1).toString() else ""
        // The cell and its mark have separate clicks: the cell previews by list index, and the
        // mark toggles the choice.
        holder.itemView.setOnClickListener { listener?.onItemClick(index) }
        mark.setOnClickListener { toggle(item) }
    }

    private fun toggle(item: Item) {
        // Removes every entry with this url, so a duplicate entry is cleared as well.
        if (item.isChosen) {
            choseImageList.removeAll { it.url == item.url }
        } else {
            // At the limit, choosing another item only shows a toast; nothing changes and the
            // listener is not called.
            if (choseImageList.size >= maxChoseSize) {
                UUToast.display(R.string.choose_image_exceed_max, maxChoseSize)
                return
            }
            choseImageList.add(item.info)
        }
        // Renumbers every cell after each change, because removing one shifts the places after it.
        // Example: unchoosing the first of three turns 2 and 3 into 1 and 2.
        differ.currentList.forEach { cell ->
            val at = choseImageList.indexOfFirst { it.url == cell.url }
            cell.isChosen = at >= 0
            cell.chosenIndex = at
        }
        // A full rebind, because the items changed in place and the differ has no new list to
        // compare.
        notifyDataSetChanged()
        // Passes the live mutable list itself, not a copy.
        listener?.onSelectionChanged(choseImageList)
    }

    /** Even gaps of space px between the cells of a spanCount-wide grid (and at its edges with includeEdge). */
    class GridSpacingDecoration(private val spanCount: Int, private val space: Int, private val includeEdge: Boolean) :
        RecyclerView.ItemDecoration() {
        /**
         * Example with spanCount 3, space 30 and includeEdge: columns get left/right offsets of
         * 30/10, 20/20 and 10/30, so both outer edges and each inner gap are 30. Without
         * includeEdge they get 0/20, 10/10 and 20/0, with no outer gap and no top gap on the first
         * row.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            val column = position % spanCount
            if (includeEdge) {
                outRect.left = space - column * space / spanCount
                outRect.right = (column + 1) * space / spanCount
                if (position < spanCount) outRect.top = space
                outRect.bottom = space
            } else {
                outRect.left = column * space / spanCount
                outRect.right = space - (column + 1) * space / spanCount
                if (position >= spanCount) outRect.top = space
            }
        }
    }
}
