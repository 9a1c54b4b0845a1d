/*
 * Base of BaseListAdapter rows, kept as a view's tag. The constructor stores the row's view under
 * two names, then binds the subclass's annotated view fields to it.
 */
package com.netease.ps.framework.core;

import android.view.View;

import butterknife.ButterKnife;

/**
 * One row of a BaseListAdapter: its views are bound (ButterKnife) when it is made, and bind
 * shows an item in them.
 */
public abstract class BaseViewHolder<T> {

    public final View itemView;

    /**
     * The row's view under the name some rows use.
     */
    public final View root;

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
        this.root = itemView;
        // Binding runs after itemView and root are set, so both are already usable during binding.
        ButterKnife.bind(this, itemView);
    }

    public abstract void bind(T item);
}
