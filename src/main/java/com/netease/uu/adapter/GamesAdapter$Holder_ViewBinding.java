/*
 * Connects a GamesAdapter.Holder to the views of its item layout. The constructor fills the
 * holder's icon, title, tick and download fields from the given item view, and unbind clears the
 * same four fields and drops the target.
 */
package com.netease.uu.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b;

import com.netease.uu.R;
import com.netease.uu.widget.TickButton;

public class GamesAdapter$Holder_ViewBinding<T extends GamesAdapter.Holder> implements Unbinder {
    protected T target;

    public GamesAdapter$Holder_ViewBinding(T target, View view) {
        this.target = target;
        // Each call takes the item view, the field's resource id, a description of the field and
        // the view class the field expects.
        target.icon = b.a(view, R.id.icon, "field 'icon'", ImageView.class);
        target.title = b.a(view, R.id.title, "field 'title'", TextView.class);
        target.tick = b.a(view, R.id.tick, "field 'tick'", TickButton.class);
        target.download = b.a(view, R.id.download, "field 'download'", ImageButton.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so each binding may be unbound
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.icon = null;
        target.title = null;
        target.tick = null;
        target.download = null;
        this.target = null;
    }
}
