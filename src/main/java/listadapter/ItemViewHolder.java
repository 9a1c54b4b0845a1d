/*
 * Keeps the item's root view, and bind receives the untyped item on every getView call.
 */
package listadapter;

import android.view.View;

/**
 * The views of one item of an ItemAdapter, filled by bind.
 */
public abstract class ItemViewHolder {
    public final View itemView;

    public ItemViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public abstract void bind(Object data);
}
