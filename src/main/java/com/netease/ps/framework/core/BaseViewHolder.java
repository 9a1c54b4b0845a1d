package com.netease.ps.framework.core;

import android.view.View;

import butterknife.ButterKnife;

/**
 * One row of a BaseListAdapter: its views are bound (ButterKnife) when it is made, and bind
 * shows an item in them.
 */
public abstract class BaseViewHolder<T> {

    public final View itemView;

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
        ButterKnife.bind(this, itemView);
    }

    public abstract void bind(T item);
}
