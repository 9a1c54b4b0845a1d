package com.netease.ps.framework.adapter;

import android.view.View;

import com.netease.ps.framework.core.BaseViewHolder;

/**
 * BaseViewHolder under the name that the older game lists use: one ListView row, its views bound
 * when it is made.
 */
public abstract class BaseHolder<T> extends BaseViewHolder<T> {

    public BaseHolder(View itemView) {
        super(itemView);
    }
}
