/*
 * Shows exactly one disabled row from a layout chosen at construction. The public constructor
 * picks the loading row, and subclasses pass their own layout through the protected one.
 */
package app.base.client.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.uu.R;

/**
 * One ListView row that shows the list is loading; rowLayout names the row (a loading row here,
 * "no replies yet" for EmptyRepliesAdapter).
 */
public class PlaceholderAdapter extends BaseAdapter {
    private final int rowLayout;

    public PlaceholderAdapter() {
        this(R.layout.item_list_loading);
    }

    protected PlaceholderAdapter(int rowLayout) {
        this.rowLayout = rowLayout;
    }

    @Override
    public int getCount() {
        // Always one row, whatever the data, so the placeholder shows even for an empty list.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // The row stands for no data, so there is no item to return.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabled, so the row can't be clicked or selected and draws no selection highlight.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is returned as it is, since the row has nothing to rebind.
        return convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
    }
}
