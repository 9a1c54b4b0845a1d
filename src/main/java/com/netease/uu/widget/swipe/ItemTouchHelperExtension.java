/*
 * Acts as both an item decoration and an item touch listener of one list, sharing the fields
 * selected, open, active and dX. A down on another row closes the open one. A mostly horizontal
 * move beyond the touch slop, on a row that allows START or LEFT, makes that row selected and
 * takes the gesture. Later moves set dX, and the release snaps dX to fully open or fully closed.
 * onDraw passes dX to the Callback every frame and drops selected once the row is closed and at
 * rest.
 */
package com.netease.uu.widget.swipe;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.ItemTouchUIUtil;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe to uncover a row's actions: a row whose Callback allows a swipe towards the start follows
 * the finger and, let go past half of its action width, stays open (the Callback limits how far,
 * from the holder's Extension.getActionWidth) until another row is swiped, the list is touched
 * elsewhere, or closeOpened is called. The Callback draws the offset in the list's onDraw.
 */
public class ItemTouchHelperExtension extends RecyclerView.ItemDecoration
        implements RecyclerView.OnItemTouchListener {

    public abstract static class Callback {
        private static final ItemTouchUIUtil UI_UTIL = new ItemTouchUIUtilImpl();

        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            // Uses ItemTouchHelper's packing, which puts the swipe directions in bits 8 to 15;
            // onInterceptTouchEvent reads them back from there with a shift and a mask.
            return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
        }

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                       RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            UI_UTIL.onDraw(c, recyclerView, viewHolder.itemView, dX, dY, actionState, isCurrentlyActive);
        }

        /**
         * Called once a row is back at 0 and released, to undo what onChildDraw did to its view.
         */
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            UI_UTIL.clearView(viewHolder.itemView);
        }
    }

    private final Callback callback;
    private RecyclerView recyclerView;
    private int touchSlop;
    private RecyclerView.ViewHolder selected;
    /**
     * open means the selected row rests uncovered, active means a finger is dragging it, and dX is
     * its current offset, 0 or negative.
     */
    private boolean open;
    private boolean active;
    /**
     * The offset a drag starts from: minus the action width when continuing an open row, otherwise
     * 0.
     */
    private float startDx;
    private float dX;
    private float downX;
    private float downY;

    public ItemTouchHelperExtension(Callback callback) {
        this.callback = callback;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        touchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
        recyclerView.addItemDecoration(this);
        recyclerView.addOnItemTouchListener(this);
    }

    /** Closes the row that is open, if any. */
    public void closeOpened() {
        if (selected != null) {
            open = false;
            active = false;
            dX = 0;
            recyclerView.invalidate();
        }
    }

    private float actionWidth(RecyclerView.ViewHolder holder) {
        // A holder that is not an Extension uses the whole row width as its action width.
        return holder instanceof Extension ? ((Extension) holder).getActionWidth() : holder.itemView.getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = e.getX();
                downY = e.getY();
                View child = rv.findChildViewUnder(downX, downY);
                RecyclerView.ViewHolder touched = child == null ? null : rv.getChildViewHolder(child);
                // Touching another row or empty space closes the open one; false is returned so
                // the tap still reaches the row.
                if (selected != null && touched != selected) {
                    closeOpened();
                }
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                float x = e.getX() - downX;
                // Takes over only once the horizontal move exceeds the slop and is larger than the
                // vertical one, leaving vertical scrolls to the list.
                if (Math.abs(x) <= touchSlop || Math.abs(x) <= Math.abs(e.getY() - downY)) {
                    return false;
                }
                View child = rv.findChildViewUnder(downX, downY);
                if (child == null) {
                    return false;
                }
                RecyclerView.ViewHolder holder = rv.getChildViewHolder(child);
                int swipeFlags = callback.getMovementFlags(rv, holder) >> 8 & 0xff;
                if ((swipeFlags & (ItemTouchHelper.START | ItemTouchHelper.LEFT)) == 0) {
                    return false;
                }
                if (holder != selected) {
                    open = false;
                    startDx = 0;
                } else {
                    // Swiping the open row again continues from its open offset instead of jumping
                    // back to 0.
                    startDx = open ? -actionWidth(holder) : 0;
                }
                selected = holder;
                active = true;
                // From here the list routes the rest of the gesture to onTouchEvent.
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (selected == null) {
            return;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Only leftward offsets are kept: with an action width of 120, an open row moved
                // 50 px right gives -120 + 50 = -70, and one moved 200 px right stops at 0.
                dX = Math.min(0, startDx + e.getX() - downX);
                rv.invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                float width = actionWidth(selected);
                boolean wasOpen = open;
                // Opens when dragged at least half the width: at width 120, a dX of -70 gives 70
                // >= 60, so the row opens and snaps to -120, while -50 closes to 0. A width of 0
                // never opens.
                open = width > 0 && -dX >= width / 2;
                dX = open ? -width : 0;
                active = false;
                // onSwiped fires only when a row newly opens, not when a row that was already open
                // is released open again.
                if (open && !wasOpen) {
                    callback.onSwiped(selected, ItemTouchHelper.START);
                }
                rv.invalidate();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (selected == null) {
            return;
        }
        callback.onChildDraw(c, parent, selected, dX, 0, ItemTouchHelper.ACTION_STATE_SWIPE, active);
        // Once the row is released and back at 0, its view is reset and it stops being drawn;
        // closeOpened relies on this after its invalidate.
        if (!open && !active && dX == 0) {
            callback.clearView(parent, selected);
            selected = null;
        }
    }
}
