/*
 * Sets up swipe handling for list rows. Rows can be swiped only toward the start edge and can
 * never be dragged. A finished swipe on a VirtualListAdapter.Holder sends a
 * UZoneGameItemLeftDragLog with that row's game gid. While a row is drawn, its actionContainer
 * follows the horizontal offset, clamped to the holder's action width.
 */
package com.netease.uu.widget.swipe;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.uu.model.log.uzone.UZoneGameItemLeftDragLog;

import com.netease.uu.adapter.VirtualListAdapter;
import shared.modules.app.analytics.AnalyticsHelper;

public class ItemTouchHelperCallback extends ItemTouchHelperExtension.Callback {

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false refuses every reorder, and getMovementFlags enables no drag direction
        // anyway.
        return false;
    }


    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag flags are 0 and the only swipe flag is START.
        return makeMovementFlags(0, ItemTouchHelper.START);
    }


    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (viewHolder instanceof VirtualListAdapter.Holder) {
            VirtualListAdapter.Holder holder = (VirtualListAdapter.Holder) viewHolder;
            AnalyticsHelper.Holder.INSTANCE.send(new UZoneGameItemLeftDragLog(holder.game.gid));
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // The superclass draws only for a purely vertical offset. Whenever dX is non-zero, and
        // also when both offsets are zero, it is skipped, so horizontal movement is shown only
        // through actionContainer below.
        if (dY != 0 && dX == 0) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
        if (viewHolder instanceof VirtualListAdapter.Holder) {
            // Limit dX
            VirtualListAdapter.Holder holder = (VirtualListAdapter.Holder) viewHolder;
            // Only leftward overshoot is clamped. For example, with an action width of 200 and dX
            // of -350 the container moves to -200, while dX of -120 passes through unchanged.
            if (dX < -holder.getActionWidth()) {
                dX = -holder.getActionWidth();
            }
            holder.actionContainer.setTranslationX(dX);
        }
    }

}
