/*
 * Draws a touched row by moving its view by the given offsets. While the gesture is active, it
 * also lifts the view's elevation one unit above every sibling in the RecyclerView. The elevation
 * from before the lift is kept in a view tag on the first active frame, and clearView puts it
 * back, clears the tag and zeroes the translation. clearView must run after each interaction, or
 * the next gesture finds the tag still set and does not lift the view again. onSelected and
 * onDrawOver do nothing.
 */
package com.netease.uu.widget.swipe;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchUIUtil;

import com.netease.uu.R;

public class ItemTouchUIUtilImpl implements ItemTouchUIUtil {

  /**
   * Scans all children of the RecyclerView except itemView and returns the highest elevation. It
   * returns 0 when there are no other children or none has a positive elevation.
   */
  private float findMaxElevation(RecyclerView recyclerView, View itemView) {
    final int childCount = recyclerView.getChildCount();
    float max = 0;
    for (int i = 0; i < childCount; i++) {
      final View child = recyclerView.getChildAt(i);
      if (child == itemView) {
        continue;
      }
      final float elevation = ViewCompat.getElevation(child);
      if (elevation > max) {
        max = elevation;
      }
    }
    return max;
  }

  @Override
  public void onDraw(Canvas c, RecyclerView recyclerView, View view, float dX,
      float dY, int actionState, boolean isCurrentlyActive) {
    if (isCurrentlyActive) {
      Object originalElevation = view.getTag(R.id.item_touch_helper_previous_elevation);
      // The tag is set only on the first active frame, so later frames keep the true original
      // instead of the raised value. For example, if the siblings' maximum elevation is 4, the
      // view goes to 5 once and stays there.
      if (originalElevation == null) {
        originalElevation = ViewCompat.getElevation(view);
        final float newElevation = 1f + findMaxElevation(recyclerView, view);
        ViewCompat.setElevation(view, newElevation);
        view.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
      }
    }
    view.setTranslationX(dX);
    view.setTranslationY(dY);
  }


  @Override
  public void clearView(View view) {
    final Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
    // Only a Float tag is written back as elevation. The tag and both translations are reset in
    // every case.
    if (tag != null && tag instanceof Float) {
      ViewCompat.setElevation(view, (Float) tag);
    }
    view.setTag(R.id.item_touch_helper_previous_elevation, null);
    view.setTranslationX(0f);
    view.setTranslationY(0f);
  }

  @Override
  public void onSelected(View view) {
  }

  @Override
  public void onDrawOver(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {

  }
}
