/*
 * Snaps a RecyclerView so that an item's leading edge lines up with the padded start edge, rather
 * than with the centre as LinearSnapHelper does. findSnapView picks the item to align, and
 * calculateDistanceToFinalSnap turns that item into a scroll offset. findTargetSnapPosition turns
 * a fling velocity into a position jump, using the average item size that computeDistancePerChild
 * measures from the attached children. The two OrientationHelper fields are created lazily, and
 * each stays bound to the first layout manager passed in.
 */
package com.netease.uu.widget;

import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

public class StartSnapHelper extends LinearSnapHelper
{
    /**
     * Lazily set by getVerticalHelper and getHorizontalHelper, and reused on later calls even if a
     * different layout manager is passed.
     */
    private OrientationHelper mVerticalHelper;
    private OrientationHelper mHorizontalHelper;


    /**
     * Gives the average pixels one adapter position takes along helper's axis: the extent from the
     * lowest-position child to the highest-position child, divided by the count of positions
     * between them inclusive. For example, children at positions 3 to 6 covering 0 to 400 px give
     * 400 / 4 = 100. Returns 1 when nothing usable is attached or the extent is zero, so callers
     * never divide by zero.
     */
    private float computeDistancePerChild(RecyclerView.LayoutManager layoutManager,
                                          OrientationHelper helper)
    {
        View minPosView = null;
        View maxPosView = null;
        int minPos = Integer.MAX_VALUE;
        int maxPos = Integer.MIN_VALUE;
        int childCount = layoutManager.getChildCount();
        if (childCount == 0)
        {
            return 1f;
        }

        // Attached children need not be in position order, so the lowest and highest adapter
        // positions are tracked by value, and children without a position are skipped.
        for (int i = 0; i < childCount; i++)
        {
            View child = layoutManager.getChildAt(i);
            if (child == null)
            {
                continue;
            }
            int pos = layoutManager.getPosition(child);
            if (pos == RecyclerView.NO_POSITION)
            {
                continue;
            }
            if (pos < minPos)
            {
                minPos = pos;
                minPosView = child;
            }
            if (pos > maxPos)
            {
                maxPos = pos;
                maxPosView = child;
            }
        }
        if (minPosView == null || maxPosView == null)
        {
            return 1f;
        }
        // Taking min and max over both views also covers reversed layouts, where the highest
        // position sits at the start edge.
        int start = Math.min(helper.getDecoratedStart(minPosView), helper.getDecoratedStart(maxPosView));
        int end = Math.max(helper.getDecoratedEnd(minPosView), helper.getDecoratedEnd(maxPosView));
        int distance = end - start;
        if (distance == 0)
            return 1f;
        return 1f * distance / (maxPos - minPos + 1);
    }

    /**
     * Gives the offset needed on each axis to bring targetView's decorated start to the start
     * padding; an axis the layout manager can't scroll stays 0.
     */
    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView)
    {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally())
        {
            out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager));
        }
        if (layoutManager.canScrollVertically())
        {
            out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager));
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager)
    {
        // Only LinearLayoutManager and its subclasses get start snapping, on the axis they scroll;
        // any other manager falls back to LinearSnapHelper's own choice.
        if (layoutManager instanceof LinearLayoutManager)
        {
            if (layoutManager.canScrollHorizontally())
            {
                return findStartView(layoutManager, getHorizontalHelper(layoutManager));
            }
            else
            {
                return findStartView(layoutManager, getVerticalHelper(layoutManager));
            }
        }
        return super.findSnapView(layoutManager);
    }

    private int distanceToStart(View targetView, OrientationHelper helper)
    {
        // Positive when the view starts after the padded edge and negative when it is partly
        // scrolled past it; start 30 with padding 16 gives 14.
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    /**
     * Converts the fling's estimated horizontal travel into a count of items, rounding toward
     * zero; 250 px at 100 px per child gives 2, and -250 gives -2.
     */
    private int estimateNextPositionDiffForFling(RecyclerView.LayoutManager layoutManager,
                                                 OrientationHelper helper, int velocityX)
    {
        int[] distances = calculateScrollDistance(velocityX, 0);
        float distancePerChild = computeDistancePerChild(layoutManager, helper);
        if (distancePerChild <= 0)
        {
            return 0;
        }
        int distance = distances[0];
        int position;
        if (distance > 0)
        {
            position = (int) Math.floor(distance / distancePerChild);
        }
        else
        {
            position = (int) Math.ceil(distance / distancePerChild);
        }
        return position;
    }

    /**
     * Returns the first visible item if its decorated end lies at or past half its own size,
     * otherwise the next position. Returns null, so that nothing is snapped, when nothing is
     * visible or the last adapter item is already fully visible; this lets the list rest at its
     * end.
     */
    private View findStartView(RecyclerView.LayoutManager layoutManager,
                               OrientationHelper helper)
    {
        if (layoutManager instanceof LinearLayoutManager)
        {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

            boolean lastItem = linearLayoutManager.findLastCompletelyVisibleItemPosition() ==
                    layoutManager.getItemCount() - 1;

            if (firstVisibleItemPosition == RecyclerView.NO_POSITION || lastItem)
            {
                return null;
            }

            if (layoutManager instanceof GridLayoutManager)
            {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                // In a grid, this moves spanCount - 1 positions further on; with 3 spans, position
                // 6 becomes 8.
                firstVisibleItemPosition += gridLayoutManager.getSpanCount() - 1;
            }

            View child = layoutManager.findViewByPosition(firstVisibleItemPosition);
            if (child != null && helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2
                    && helper.getDecoratedEnd(child) > 0)
            {
                return child;
            }

            boolean lastPos = ((LinearLayoutManager) layoutManager)
                    .findLastCompletelyVisibleItemPosition() ==
                    layoutManager.getItemCount() - 1;

            if (lastPos)
            {
                return null;
            }

            // findViewByPosition returns null if this position isn't laid out, which also means no
            // snap view.
            return layoutManager.findViewByPosition(firstVisibleItemPosition + 1);
        }
        else
        {
            return super.findSnapView(layoutManager);
        }
    }

    /**
     * Maps a fling to a target adapter position counted from the current snap view, or returns
     * NO_POSITION. Only velocityX is used, so a manager that scrolls only vertically always gets a
     * jump of 0 and hence NO_POSITION.
     */
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY)
    {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider))
        {
            return RecyclerView.NO_POSITION;
        }

        int itemCount = layoutManager.getItemCount();
        if (itemCount == 0)
        {
            return RecyclerView.NO_POSITION;
        }

        View currentView = findSnapView(layoutManager);
        if (currentView == null)
        {
            return RecyclerView.NO_POSITION;
        }
        int currentPosition = layoutManager.getPosition(currentView);
        if (currentPosition == RecyclerView.NO_POSITION)
        {
            return RecyclerView.NO_POSITION;
        }

        RecyclerView.SmoothScroller.ScrollVectorProvider vectorProvider =
                (RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager;
        // The vector toward the last item gives the layout direction; a negative x means positions
        // grow leftward, and the jump's sign is flipped below to match.
        PointF vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1);
        if (vectorForEnd == null)
        {
            return RecyclerView.NO_POSITION;
        }

        // At most one screen width of items can be skipped by a fling
        int maxPosAbs = layoutManager.getWidth()
                / getHorizontalHelper(layoutManager).getDecoratedMeasurement(currentView);
        // An item wider than the layout makes the quotient 0; raising it to 1 still lets a fling
        // move one item.
        if (maxPosAbs == 0)
        {
            maxPosAbs = 1;
        }

        int deltaJump = 0;
        if (layoutManager.canScrollHorizontally())
        {
            deltaJump = estimateNextPositionDiffForFling(
                    layoutManager, getHorizontalHelper(layoutManager), velocityX);
            if (deltaJump > maxPosAbs)
            {
                deltaJump = maxPosAbs;
            }
            if (deltaJump < -maxPosAbs)
            {
                deltaJump = -maxPosAbs;
            }

            if (vectorForEnd.x < 0)
            {
                deltaJump = -deltaJump;
            }
        }

        if (deltaJump == 0)
        {
            return RecyclerView.NO_POSITION;
        }

        // Clamped into 0 to itemCount - 1; current 8 plus jump 4 with 10 items gives 9.
        int targetPos = currentPosition + deltaJump;
        if (targetPos < 0)
        {
            targetPos = 0;
        }
        if (targetPos >= itemCount)
        {
            targetPos = itemCount - 1;
        }
        return targetPos;
    }

    private OrientationHelper getHorizontalHelper(
            RecyclerView.LayoutManager layoutManager)
    {
        if (mHorizontalHelper == null)
        {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHorizontalHelper;
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager)
    {
        if (mVerticalHelper == null)
        {
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return mVerticalHelper;
    }
}
