/*
 * Adapts a list to a ListView or GridView. getView makes a row only when the recycled view carries
 * no BaseViewHolder tag; it stores the new holder as the view's tag, so later calls reuse it and
 * only rebind the item. A holder comes from a chain of four overridable factory names, and a
 * subclass overrides whichever one it likes. The list is held as given, not copied; setData swaps
 * it and refreshes the view.
 */
package com.netease.ps.framework.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView/GridView adapter over a list: each row's view holds its BaseViewHolder as its tag,
 * made once by the subclass's create method and bound again for each item shown.
 */
public abstract class BaseListAdapter<T, VH extends BaseViewHolder<T>> extends BaseAdapter {

    private List<T> data;

    public BaseListAdapter(List<T> data) {
        // Null becomes an empty list, so getCount and getItem never meet a null list.
        this.data = data != null ? data : new ArrayList<T>();
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Shows the given list instead (an empty one for null).
     */
    public void setData(List<T> data) {
        this.data = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids don't follow items when setData reorders or replaces
        // them.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        // instanceof is false for a null tag too, so a recycled view without a holder gets a fresh
        // row rather than a bad cast.
        if (convertView == null || !(convertView.getTag() instanceof BaseViewHolder)) {
            holder = createHolder(LayoutInflater.from(parent.getContext()), parent, getItemViewType(position));
            convertView = holder.itemView;
            // The tag keeps the holder with its view; the next reuse of this view takes the else
            // branch and skips inflating.
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        // Binding runs for both new and reused rows, so bind must set every view it uses and leave
        // nothing over from the row's previous item.
        holder.bind(getItem(position));
        return convertView;
    }

    /**
     * Makes the holder of a new row; subclasses override this or one of its other names.
     */
    public VH createHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createViewHolder(inflater, parent, viewType);
    }

    public VH createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return onCreateViewHolder(inflater, parent, viewType);
    }

    public VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return onCreateHolder(inflater, parent, viewType);
    }

    /**
     * End of the chain createHolder, createViewHolder, onCreateViewHolder, onCreateHolder: if a
     * subclass overrides none of them, the first getView throws here.
     */
    public VH onCreateHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException(getClass().getName() + " makes no holder");
    }
}
