package com.netease.uu.widget.swipe;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.uu.model.log.uzone.UZoneGameItemLeftDragLog;

import app.booster.main.adapter.UZoneGameAdapter;
import shared.modules.app.analytics.AnalyticsHelper;

public class ItemTouchHelperCallback extends ItemTouchHelperExtension.Callback {

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }


    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(0, ItemTouchHelper.START);
    }


    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (viewHolder instanceof UZoneGameAdapter.GameViewHolder) {
            UZoneGameAdapter.GameViewHolder holder = (UZoneGameAdapter.GameViewHolder) viewHolder;
            AnalyticsHelper.Holder.INSTANCE.send(new UZoneGameItemLeftDragLog(holder.item.game.gid));
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (dY != 0 && dX == 0) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
        if (viewHolder instanceof UZoneGameAdapter.GameViewHolder) {
            // Limit dX
            UZoneGameAdapter.GameViewHolder holder = (UZoneGameAdapter.GameViewHolder) viewHolder;
            if (dX < -holder.getActionWidth()) {
                dX = -holder.getActionWidth();
            }
            holder.item.binding.content.setTranslationX(dX);
        }
    }

}
