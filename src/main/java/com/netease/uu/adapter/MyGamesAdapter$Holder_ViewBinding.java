/*
 * Butter Knife binder for MyGamesAdapter.Holder: the constructor fills the holder's view fields
 * from the row view by resource id, and unbind clears them again, so it must run after
 * construction and only once.
 */
package com.netease.uu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class MyGamesAdapter$Holder_ViewBinding<T extends MyGamesAdapter.Holder> implements Unbinder {
    protected T target;

    /**
     * Each lookup is required: a missing id or a view of the wrong class throws at once, and the
     * quoted field description is what the error message names.
     */
    public MyGamesAdapter$Holder_ViewBinding(T target, View source) {
        this.target = target;

        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        // indicator, delete, accelerate and install are plain View fields, so they are looked up
        // without a type check.
        target.indicator = Utils.findRequiredView(source, R.id.indicator, "field 'indicator'");
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
        target.size = Utils.findRequiredViewAsType(source, R.id.size, "field 'size'", TextView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.toggle = Utils.findRequiredViewAsType(source, R.id.toggle, "field 'toggle'", ImageView.class);
        target.delete = Utils.findRequiredView(source, R.id.delete, "field 'delete'");
        target.accelerate = Utils.findRequiredView(source, R.id.accelerate, "field 'accelerate'");
        target.install = Utils.findRequiredView(source, R.id.install, "field 'install'");
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    }

    /**
     * Clearing every field and then target lets the holder drop its views; a second call finds
     * target null and throws rather than silently passing.
     */
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.icon = null;
            target.indicator = null;
            target.title = null;
            target.subTitle = null;
            target.size = null;
            target.progress = null;
            target.toggle = null;
            target.delete = null;
            target.accelerate = null;
            target.install = null;
            target.time = null;
            this.target = null;
        }
    }
}
