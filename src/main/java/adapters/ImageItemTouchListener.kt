/*
 * Feeds every touch the RecyclerView sees to a GestureDetector. When a long press falls on an
 * image row and the adapter allows dragging, it asks the adapter's ItemTouchHelper to start the
 * drag.
 */
package adapters

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * A long press on an editor's image thumbnail starts dragging it.
 */
class ImageItemTouchListener(private val recyclerView: RecyclerView, private val adapter: ImageThumbAdapter) :
    RecyclerView.SimpleOnItemTouchListener() {

    private val detector = GestureDetector(recyclerView.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(e: MotionEvent) {
            // A press on empty space between rows finds no child and does nothing.
            val child = recyclerView.findChildViewUnder(e.x, e.y) ?: return
            val holder = recyclerView.getChildViewHolder(child)
            // The add tile never drags. A null itemTouchHelper also makes the press do nothing.
            if (adapter.dragEnabled && !adapter.isAddTile(holder.bindingAdapterPosition)) {
                adapter.itemTouchHelper?.startDrag(holder)
            }
        }
    })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        detector.onTouchEvent(e)
        // Returning false never takes the gesture away from the list, so taps and scrolling still
        // reach the rows while the detector only watches.
        return false
    }
}
