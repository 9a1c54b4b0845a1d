/*
 * Binds the views of one AllGamesAdapter.Holder row by id and releases them again. The constructor
 * fills icon, title, button and indicator from the row view, and unbind sets all four back to
 * null.
 */
package com.netease.uu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.AllGameButton;

public class AllGamesAdapter$Holder_ViewBinding<T extends AllGamesAdapter.Holder>
        implements Unbinder {
    protected T target;

    public AllGamesAdapter$Holder_ViewBinding(T target, View source) {
        this.target = target;

        // Butter Knife's required lookups throw when an id is missing, and the message names the
        // field.
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);

        target.button = Utils.findRequiredViewAsType(source, 
                R.id.button, "field 'button'", AllGameButton.class);

        target.indicator = Utils.findRequiredView(source, R.id.indicator, "field 'indicator'");
    }


    @Override
    public void unbind() {
        T target = this.target;

        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.icon = null;
        target.title = null;
        target.button = null;
        target.indicator = null;

        this.target = null;
    }
}
