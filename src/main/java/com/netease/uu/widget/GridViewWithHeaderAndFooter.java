/*
 * Wraps whatever adapter is set in a HeaderAdapter that puts columns() cells per header before the
 * real items. The first cell of each header row hosts the header view in a FullWidthLayout
 * measured to the grid's inner width, so the header spans the row. The other cells of that row are
 * invisible Fillers that copy the header's measured height. Positions past the header cells are
 * shifted back by headerCells() and handed to the wrapped adapter.
 */
package com.netease.uu.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid whose header views each take a whole row above the grid's items. Each header row is the
 * header itself, stretched to the grid's width, then blank cells as tall as it to fill the row.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private static class Header {
        View view;
        Object data;
        boolean selectable;
    }

    private final List<Header> headers = new ArrayList<>();
    /**
     * The caller's adapter, kept so that a header added later can be wrapped in again.
     */
    private ListAdapter itemsAdapter;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view, Object data, boolean selectable) {
        Header header = new Header();
        header.view = view;
        header.data = data;
        header.selectable = selectable;
        headers.add(header);
        if (itemsAdapter != null) {
            // Re-wrapping makes the new header's cells count; with no adapter yet, the header
            // waits for setAdapter.
            setAdapter(itemsAdapter);
        }
    }

    public int getHeaderViewCount() {
        return headers.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        itemsAdapter = adapter;
        // Every call wraps the adapter anew; a null adapter clears the grid.
        super.setAdapter(adapter == null ? null : new HeaderAdapter(adapter));
    }

    private int columns() {
        // When getNumColumns reports AUTO_FIT, one column is assumed; Math.max keeps the result at
        // least 1, so the divisions and modulos below never divide by zero.
        return Math.max(1, getNumColumns() == AUTO_FIT ? 1 : getNumColumns());
    }

    /**
     * Holds a header at the grid's full inner width.
     */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // getPaddingLeftOfGrid returns left plus right padding, so this is the grid's inner
            // width; a negative result is floored to 0.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - getPaddingLeftOfGrid();
            super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    private int getPaddingLeftOfGrid() {
        return GridViewWithHeaderAndFooter.this.getPaddingLeft() + GridViewWithHeaderAndFooter.this.getPaddingRight();
    }

    /**
     * A blank cell as tall as the header of its row.
     */
    private static class Filler extends View {
        View header;

        Filler(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Width comes from the grid's cell spec and height from the header's last measure;
            // with no header the height is 0.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header == null ? 0 : header.getMeasuredHeight());
        }
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter items;

        HeaderAdapter(ListAdapter items) {
            this.items = items;
            items.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            // For example, 2 headers in a 3-column grid take positions 0-5: positions 0 and 3 hold
            // the headers, the rest are fillers, and item 0 sits at position 6.
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + items.getCount();
        }

        @Override
        public Object getItem(int position) {
            if (position < headerCells()) {
                // Only a row's first cell returns the header's data; filler cells return null.
                return position % columns() == 0 ? headers.get(position / columns()).data : null;
            }
            return items.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : items.getItemId(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Always false because filler cells and non-selectable headers are disabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            if (position < headerCells()) {
                return position % columns() == 0 && headers.get(position / columns()).selectable;
            }
            return items.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            // Adds two types beyond the items' own. Fillers use the last one (count + 1), and
            // header holders use IGNORE_ITEM_VIEW_TYPE, so the grid never recycles the holders.
            return items.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCells()) {
                return position % columns() == 0 ? IGNORE_ITEM_VIEW_TYPE : items.getViewTypeCount() + 1;
            }
            return items.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return items.getView(position - headerCells(), convertView, parent);
            }
            Header header = headers.get(position / columns());
            if (position % columns() == 0) {
                // A fresh holder every time, since header holders are never handed back for reuse.
                FullWidthLayout holder = new FullWidthLayout(parent.getContext());
                // A view can have only one parent, so the header is taken out of its previous
                // holder first; otherwise addView would throw.
                if (header.view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.view.getParent()).removeView(header.view);
                }
                holder.addView(header.view);
                return holder;
            }
            // Fillers share one view type, so a recycled filler is reused and simply pointed at
            // this row's header.
            Filler filler = convertView instanceof Filler ? (Filler) convertView : new Filler(parent.getContext());
            filler.header = header.view;
            // INVISIBLE keeps the cell's space in the layout while drawing nothing.
            filler.setVisibility(INVISIBLE);
            return filler;
        }
    }
}
