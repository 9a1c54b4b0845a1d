package com.netease.uu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import fj.a_2;
import zi.f_2;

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
     * Asks the View in mRefreshContent's c field directly. A delta of 0 always reports true.
     */
    @Override
    public boolean canScrollVertically(int delta)
    {
        a_2 refreshContentWrapper = (a_2) mRefreshContent;
        View scrollable = refreshContentWrapper.c;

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
    public f_2 finishRefresh(int delayed, boolean success, Boolean noMoreData)
    {
        return super.finishRefresh(delayed, success, noMoreData);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY)
    {
        // Negative vertical velocity is not consumed here. Only other velocities reach the
        // superclass.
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
