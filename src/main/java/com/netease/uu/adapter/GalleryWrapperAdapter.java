/*
 * Wraps an album list adapter, adding a gallery row at position 0 while hasGallery is true and
 * shifting every inner position by offset(). Changes from the inner adapter reach the outer list
 * through an observer that adds the same offset, so each change lands on the right rows. The
 * gallery row's view and binding are left to a GalleryBinder, and gallery changes come in through
 * setGalleryList or updateGalleryList.
 */
package com.netease.uu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.uu.holder.GalleryHolder;
import com.netease.uu.model.Gallery;
import com.netease.uu.widget.LoadMoreStyleFooter;

import java.util.List;

import ih.RefreshHeader;
import zf.HeaderAdapterWrapper;
import zf.HeaderItem;

/**
 * Puts the banner gallery above the rows of the album list (the wrapped adapter): the gallery is
 * position 0 while there are banners and the binder is enabled, and the album rows follow. The
 * refresh header and load-more footer are the album list's own.
 */
public class GalleryWrapperAdapter<T extends PullToRefreshAdapter> extends HeaderAdapterWrapper<HeaderItem> {

    /**
     * Makes and binds the gallery row.
     */
    public interface GalleryBinder {
        boolean isEnabled();

        View createView(Context context, ViewGroup parent);

        void bindView(RecyclerView.ViewHolder holder, int position);
    }

    /**
     * A view type the inner adapter must not use, since onCreateViewHolder sends it to the binder.
     */
    static final int TYPE_GALLERY = 1000;

    private final T inner;
    private final GalleryBinder binder;
    private List<Gallery> galleryList;

    public GalleryWrapperAdapter(T inner, GalleryBinder binder) {
        this.inner = inner;
        this.binder = binder;
        // Registered once here and never unregistered, so the wrapper follows the inner adapter
        // for as long as both live.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Inner position 0 is outer position 1 while the gallery shows: an inner change at
                // 2 for 3 items becomes rows 3 to 5.
                notifyItemRangeChanged(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                // The payload is passed through so the inner holders can still do partial binds.
                notifyItemRangeChanged(positionStart + offset(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Moves are not relayed one by one; a full refresh redraws every row instead.
                notifyDataSetChanged();
            }
        });
    }

    public boolean hasGallery() {
        // All three must hold; isEnabled is asked on every call, so the binder's answer can change
        // the row count from one call to the next.
        return binder.isEnabled() && galleryList != null && !galleryList.isEmpty();
    }

    private int offset() {
        return hasGallery() ? 1 : 0;
    }

    public List<Gallery> getGalleryList() {
        return galleryList;
    }

    public void setGalleryList(List<Gallery> galleryList) {
        this.galleryList = galleryList;
        notifyDataSetChanged();
    }

    /**
     * Shows other banners: the gallery row is bound again, added or removed as needed.
     */
    public void updateGalleryList(RecyclerView recyclerView, List<Gallery> galleryList) {
        // had is read before the list is replaced and has after, so the notify matches the change
        // in row count: still shown rebinds row 0, gone removes it, newly shown inserts it, never
        // shown does nothing.
        boolean had = hasGallery();
        this.galleryList = galleryList;
        boolean has = hasGallery();
        if (had && has) {
            notifyItemChanged(0);
        } else if (had) {
            notifyItemRemoved(0);
        } else if (has) {
            notifyItemInserted(0);
        }
    }

    @Override
    public RefreshHeader getRefreshHeader() {
        return inner.getHeaderView();
    }

    @Override
    public LoadMoreStyleFooter getLoadMoreFooter() {
        return inner.getFooterView();
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount() + offset();
    }

    @Override
    public int getItemViewType(int position) {
        // With the gallery shown, outer position 3 is inner position 2; without it, positions pass
        // through unchanged.
        if (hasGallery() && position == 0) {
            return TYPE_GALLERY;
        }
        return inner.getItemViewType(position - offset());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_GALLERY) {
            return new GalleryHolder(binder.createView(parent.getContext(), parent));
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Chosen by holder class rather than view type; the binder gets the outer position, which
        // is 0 for the gallery row.
        if (holder instanceof GalleryHolder) {
            binder.bindView(holder, position);
        } else {
            inner.onBindViewHolder(holder, position - offset());
        }
    }
}
