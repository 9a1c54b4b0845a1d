/*
 * Shows a full-screen pager of images and, below it, a strip of chosen-image thumbnails that can
 * be tapped and reordered. ChosenImageAdapter keeps the selected index and an optional
 * ItemTouchHelper. RecyclerTouchListener watches touches on the strip: a tap moves the selection
 * and a long press starts a drag. Both report through ChosenImageAdapterCallback, and
 * ItemTouchCallback forwards moves to that same callback.
 */
package core.shared.main.adapter

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.netease.uu.R
import com.netease.uu.model.media.MultiMediaInfo
import com.netease.uu.utils.ImageLoader

/** The preview's pages: one image each, filling the screen. */
class PreviewPagerAdapter(private val images: List<MultiMediaInfo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = images.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_preview_image, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The inflated item's root is cast straight to ImageView, so item_preview_image must have
        // an ImageView as its root view.
        ImageLoader.display(images[position].uri.toString(), holder.itemView as ImageView, false)
    }
}

/**
 * The thumbnails of the chosen images under the preview, in the order they will be sent; the one
 * of the page shown (selectedPosition) is framed. A long press drags a thumbnail to reorder.
 */
class ChosenImageAdapter(val items: MutableList<MultiMediaInfo>, currentImage: MultiMediaInfo) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ChosenImageAdapterCallback {
        fun onItemMoved(fromPosition: Int, toPosition: Int)
        fun onItemClicked(position: Int)
    }

    /**
     * This is -1 when no item has currentImage's url, so no thumbnail is framed until a tap sets
     * it; with duplicate urls the first match wins.
     */
    var selectedPosition = items.indexOfFirst { it.url == currentImage.url }
    var itemTouchHelper: ItemTouchHelper? = null

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chosen_image, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        ImageLoader.display(items[position].uri.toString(), holder.itemView.findViewById(R.id.thumb), false)
        // Every bind recomputes the activated state, so a full refresh moves the frame from the
        // old thumbnail to the new one.
        holder.itemView.isActivated = position == selectedPosition
    }
}

/** Tells the preview a thumbnail moved (so its selection follows), for the drag helper. */
class ItemTouchCallback(val callback: ChosenImageAdapter.ChosenImageAdapterCallback) {
    fun onMoved(fromPosition: Int, toPosition: Int) = callback.onItemMoved(fromPosition, toPosition)
}

/** Taps on the thumbnails (show that image's page) and long presses (drag it). */
class RecyclerTouchListener(
    private val recyclerView: RecyclerView,
    private val adapter: ChosenImageAdapter,
    private val callback: ChosenImageAdapter.ChosenImageAdapterCallback
) : RecyclerView.SimpleOnItemTouchListener() {

    private val detector = GestureDetector(recyclerView.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val child: View = recyclerView.findChildViewUnder(e.x, e.y) ?: return false
            // NO_POSITION comes back for a child whose adapter position isn't known yet, as during
            // a layout pass; such a tap is consumed but changes nothing.
            val position = recyclerView.getChildAdapterPosition(child)
            if (position != RecyclerView.NO_POSITION) {
                adapter.selectedPosition = position
                refresh()
                callback.onItemClicked(position)
            }
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            val child = recyclerView.findChildViewUnder(e.x, e.y) ?: return
            // This is the one way a drag begins, because DragSortCallbackHelper turns off its own
            // long-press drag; while itemTouchHelper is null, a long press does nothing.
            adapter.itemTouchHelper?.startDrag(recyclerView.getChildViewHolder(child))
        }
    })

    @SuppressLint("NotifyDataSetChanged")
    private fun refresh() = adapter.notifyDataSetChanged()

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // Returns false so the RecyclerView still gets every event for scrolling and dragging; the
        // detector only watches.
        detector.onTouchEvent(e)
        return false
    }
}
