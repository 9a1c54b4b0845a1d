/*
 * A BaseAdapter over a fixed list that recycles views through tags. When no view is offered,
 * getView creates a holder with onCreateViewHolder and stores it as the view's tag; on reuse it
 * reads the holder back. Either way, bind receives the item at that position.
 */
package listadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list or grid adapter over a list of items: each item view keeps its ItemViewHolder (in its
 * tag), made by onCreateViewHolder and bound to the item at its position.
 */
public abstract class ItemAdapter extends BaseAdapter {
    private final List<?> items;

    public ItemAdapter(List<?> items) {
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.items = items == null ? new ArrayList<>() : items;
    }

    public abstract ItemViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so an item's id changes when it moves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            holder = onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent, getItemViewType(position));
            holder.itemView.setTag(holder);
        } else {
            // Recycled views must come from this adapter, because the tag is cast to
            // ItemViewHolder.
            holder = (ItemViewHolder) convertView.getTag();
        }
        holder.bind(getItem(position));
        return holder.itemView;
    }
}
