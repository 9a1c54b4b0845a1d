/*
 * The base class for adapters that a pull-to-refresh list asks for its header and footer views.
 * Subclasses create these views and may return null until they exist, so callers must check for
 * null.
 */
package zf;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.uu.widget.LoadMoreStyleFooter;

import ih.RefreshHeader;

/**
 * An adapter of a pull-to-refresh list (PullToRefreshRecyclerView): besides its rows it gives the
 * list its refresh header and its load-more footer, either of which may be null until made.
 */
public abstract class HeaderAdapterWrapper<T extends HeaderItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract RefreshHeader getRefreshHeader();

    public abstract LoadMoreStyleFooter getLoadMoreFooter();
}
