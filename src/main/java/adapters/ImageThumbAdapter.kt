/*
 * Lists the images and then, when hasAddTile allows, one extra add tile. isAddTile tells the two
 * apart for binding and for ImageItemTouchListener. The remove button edits images in place,
 * redraws the list and reports the removed index to onChangeListener. Dragging is driven from
 * outside through itemTouchHelper and dragCallback.
 */
package adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.netease.uu.R
import com.netease.uu.activity.ChooseImageActivity
import com.netease.uu.activity.CommonEditorActivity
import com.netease.uu.model.media.MultiMediaInfo
import com.netease.uu.utils.ImageLoader
import listeners.ImageDragCallback

/**
 * The thumbnails of the images (or video) an editor will send, in order; a long press drags one to
 * another place. removable rows have a remove button; otherwise (the post editor) an add tile,
 * which opens the image picker, follows them until maxCount are chosen.
 */
class ImageThumbAdapter(
    private val activity: CommonEditorActivity,
    var images: ArrayList<MultiMediaInfo>,
    private val maxCount: Int,
    private val removable: Boolean
) : RecyclerView.Adapter<ImageThumbAdapter.Holder>() {

    /**
     * onImagesChanged gets the index that was just removed. onImageRemoved follows it for the same
     * removal.
     */
    interface Listener {
        fun onImagesChanged(position: Int)
        fun onImageRemoved()
    }

    var onChangeListener: Listener? = null
    /**
     * lateinit, so reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var dragCallback: ImageDragCallback
    /**
     * Stays null until the owner sets it, and a long press does nothing until then.
     */
    var itemTouchHelper: ItemTouchHelper? = null
    val dragEnabled = true

    /**
     * Items count as the same when their urls match and as unchanged when they are equal. It is
     * given a copy of images, so later edits to images leave its list as it was.
     */
    val differ = AsyncListDiffer(this, object : DiffUtil.ItemCallback<MultiMediaInfo>() {
        override fun areItemsTheSame(oldItem: MultiMediaInfo, newItem: MultiMediaInfo) = oldItem.url == newItem.url
        override fun areContentsTheSame(oldItem: MultiMediaInfo, newItem: MultiMediaInfo) = oldItem == newItem
    })

    init {
        differ.submitList(ArrayList(images))
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.thumb)
        val remove: View = view.findViewById(R.id.remove)
    }

    /**
     * Tiles only appear in the non-removable mode. With maxCount 9, eight images give nine rows
     * with the add tile at position 8, while nine images give no tile.
     */
    private fun hasAddTile() = !removable && images.size < maxCount

    override fun getItemCount() = images.size + if (hasAddTile()) 1 else 0

    /** True for the add tile, which is not an image. */
    fun isAddTile(position: Int) = position >= images.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_image_thumb, parent, false))

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        if (isAddTile(position)) {
            holder.image.setImageResource(R.drawable.ic_add_image)
            holder.remove.visibility = View.GONE
            holder.itemView.setOnClickListener { ChooseImageActivity.launch(activity, 10001, maxCount, images) }
            return
        }
        val info = images[position]
        // A video shows its cover, or its url when the cover is empty. An image shows its uri.
        ImageLoader.display(if (info.isVideo()) info.cover.ifEmpty { info.url } else info.uri.toString(), holder.image, false)
        // Clears the click so a holder recycled from the add tile no longer opens the picker.
        holder.itemView.setOnClickListener(null)
        holder.remove.visibility = if (removable) View.VISIBLE else View.GONE
        holder.remove.setOnClickListener {
            // The position is read at click time, because earlier removals shift rows. NO_POSITION
            // (-1) and stale indexes fail the check and are ignored.
            val index = holder.bindingAdapterPosition
            if (index in images.indices) {
                images.removeAt(index)
                // A full redraw rebinds every row, so each holder's state matches the shifted
                // list.
                notifyDataSetChanged()
                onChangeListener?.onImagesChanged(index)
                onChangeListener?.onImageRemoved()
            }
        }
    }
}
