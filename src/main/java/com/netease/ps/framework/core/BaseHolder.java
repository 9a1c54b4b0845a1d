/*
 * Base of RecyclerView rows. The constructor binds the subclass's annotated view fields to the
 * row's view before any bind call, so bind can use them at once.
 */
package com.netease.ps.framework.core;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

/**
 * One row of a RecyclerView that shows an item of type T: its views are bound (ButterKnife) when
 * it is made, and bind shows an item in them.
 */
public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public abstract void bind(T item);
}
