/*
 * Extends SmartRefreshLayout so that vertical scrollability is reported from the scrollable view
 * inside its content wrapper, and upward nested pre-flings are declined.
 */
package com.netease.uu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.wrapper.RefreshContentWrapper;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class UUSmartRefreshLayout extends SmartRefreshLayout
{

    public UUSmartRefreshLayout(Context context, AttributeSet atts)
    {
        super(context, atts);
    }

    public UUSmartRefreshLayout(Context context)
    {
        super(context);
    }

    /**
     * Any nonzero delta is answered by the content's scrollable view, and 0 always gives true;
     * mRefreshContent must be a RefreshContentWrapper, or the cast throws ClassCastException.
     */
    @Override
    public boolean canScrollVertically(int delta)
    {
        RefreshContentWrapper refreshContentWrapper = (RefreshContentWrapper) mRefreshContent;
        View scrollable = refreshContentWrapper.getScrollableView();

        boolean result;

        if (delta < 0)
        {
            result = scrollable.canScrollVertically(delta);
        }
        else if (delta > 0)
        {
            result = scrollable.canScrollVertically(delta);
        }
        else
        {
            return true;
        }

        return result;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed, boolean success, Boolean noMoreData)
    {
        return super.finishRefresh(delayed, success, noMoreData);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY)
    {
        // A negative velocityY returns false without asking SmartRefreshLayout, so this layout
        // doesn't consume that fling ahead of the child.
        if (velocityY < 0)
        {
            return false;
        }
        else
        {
            return super.onNestedPreFling(target, velocityX, velocityY);
        }
    }
}
