/*
 * Lays out rows as an optional header at 0, then the inner adapter's rows shifted by
 * headerCount(), then an optional footer last. Whether the header and footer show is asked of the
 * callback on every count, type and offset, never cached, so a callback that changes its answer
 * without notifying leaves the list out of step. The inner adapter's changes are relayed through
 * an observer, either shifted by the header offset or as a full refresh. Header and footer holders
 * are never bound: they keep the view the callback gave when they were created.
 */
package com.netease.uu.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps a list's adapter with an optional header row before its rows and an optional footer row
 * after them; the callback says whether each is shown (asked again whenever the list counts its
 * rows) and makes its view. Lists name the callback's methods differently, so each question has
 * all those names, and the adapter takes the first answer given.
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Whether the header and footer are shown, and their views. A list implements one name of
     * each; the others answer false or null.
     */
    public interface ExtraViewsCallback {
        default boolean hasHeader() { return false; }

        default boolean isHeaderVisible() { return false; }

        default boolean isHeaderEnabled() { return false; }

        default boolean hasFooter() { return false; }

        default boolean isFooterVisible() { return false; }

        default boolean isFooterEnabled() { return false; }

        default View createHeaderView() { return null; }

        default View createHeader() { return null; }

        default View getHeaderView() { return null; }

        default View provideHeaderView() { return null; }

        default View createFooterView() { return null; }

        default View createFooter() { return null; }

        default View getFooterView() { return null; }

        default View provideFooterView() { return null; }
    }

    /**
     * The two lowest int values; an inner adapter that returned either as a view type would get a
     * header or footer row made for it and never bound.
     */
    static final int TYPE_HEADER = Integer.MIN_VALUE;
    static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> inner;
    private final ExtraViewsCallback callback;

    public HeaderFooterAdapter(RecyclerView.Adapter inner, ExtraViewsCallback callback) {
        // With this constructor every inner change becomes a full refresh.
        this(inner, callback, false);
    }

    /**
     * itemChanges: the wrapped list's changes are passed on row by row (true), or as a change of
     * the whole list (false).
     */
    @SuppressWarnings("unchecked")
    public HeaderFooterAdapter(RecyclerView.Adapter inner, ExtraViewsCallback callback, final boolean itemChanges) {
        this.inner = inner;
        this.callback = callback;
        // Registered once here and never unregistered, so the wrapper follows the inner adapter
        // for as long as both live.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                if (itemChanges) {
                    // Shifted by one while the header shows: an inner change at 0 becomes outer
                    // row 1.
                    notifyItemRangeChanged(positionStart + headerCount(), itemCount);
                } else {
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                if (itemChanges) {
                    notifyItemRangeInserted(positionStart + headerCount(), itemCount);
                } else {
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                if (itemChanges) {
                    notifyItemRangeRemoved(positionStart + headerCount(), itemCount);
                } else {
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Moves always become a full refresh, whatever itemChanges is.
                notifyDataSetChanged();
            }
        });
    }

    private boolean headerShown() {
        // Any one of the three names answering true shows the header; a callback that overrides
        // none of them gets the false defaults and no header.
        return callback.hasHeader() || callback.isHeaderVisible() || callback.isHeaderEnabled();
    }

    private boolean footerShown() {
        return callback.hasFooter() || callback.isFooterVisible() || callback.isFooterEnabled();
    }

    private int headerCount() {
        return headerShown() ? 1 : 0;
    }

    /**
     * Returns the first non-null view in argument order; every callback method passed in has
     * already run by then, since Java evaluates all arguments before the call.
     */
    private static View first(View... views) {
        for (View view : views) {
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Example: header and footer shown with 5 inner rows gives 7 rows, header at 0, inner rows
        // 1 to 5, footer at 6.
        return headerCount() + inner.getItemCount() + (footerShown() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (headerShown() && position == 0) {
            return TYPE_HEADER;
        }
        // Checked after the header, so with both shown and no inner rows, 0 is the header and 1
        // the footer; with only a footer, 0 is the footer.
        if (footerShown() && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return inner.getItemViewType(position - headerCount());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == TYPE_HEADER) {
            view = first(callback.createHeaderView(), callback.createHeader(), callback.getHeaderView(),
                    callback.provideHeaderView());
        } else if (viewType == TYPE_FOOTER) {
            view = first(callback.createFooterView(), callback.createFooter(), callback.getFooterView(),
                    callback.provideFooterView());
        } else {
            return inner.onCreateViewHolder(parent, viewType);
        }
        // When no method gives a view, an empty View is used so a holder can still be made.
        if (view == null) {
            view = new View(parent.getContext());
        }
        // A view the callback keeps and returns again may still be attached to an old parent; it
        // is detached first because a view can have only one parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // A view without layout params gets full width and its own height.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        // Header and footer have nothing to bind; inner rows get their position less the header
        // row.
        if (type != TYPE_HEADER && type != TYPE_FOOTER) {
            inner.onBindViewHolder(holder, position - headerCount());
        }
    }
}
