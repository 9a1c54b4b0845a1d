/*
 * Base for adapters that always show exactly one item, whose view is set up when its holder is
 * created.
 */
package com.netease.uu.recycler

import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter of one row (a header or a block of a page put together with ConcatAdapter): the
 * subclass makes the row's holder, which binds itself when it is made.
 */
abstract class RecyclerBaseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = 1

    /**
     * Left empty because there is nothing to bind per position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }
}
