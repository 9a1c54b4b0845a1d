package com.netease.uu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.netease.uu.R;

/**
 * Connects the layout views to the Holder fields, and clears them again on unbind.
 */
public class MyGamesAdapter$Holder_ViewBinding<T extends MyGamesAdapter.Holder> implements Unbinder {
    protected T target;

    public MyGamesAdapter$Holder_ViewBinding(T target, View source) {
        this.target = target;

        target.icon = b_2.b(source, R.id.icon, "field 'icon'", ImageView.class);
        // Fields declared as plain View are looked up without a class argument. Typed fields pass
        // their widget class.
        target.indicator = b_2.a(source, R.id.indicator, "field 'indicator'");
        target.title = b_2.b(source, R.id.title, "field 'title'", TextView.class);
        target.subTitle = b_2.b(source, R.id.sub_title, "field 'subTitle'", TextView.class);
        target.size = b_2.b(source, R.id.size, "field 'size'", TextView.class);
        target.progress = b_2.b(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.toggle = b_2.b(source, R.id.toggle, "field 'toggle'", ImageView.class);
        target.delete = b_2.a(source, R.id.delete, "field 'delete'");
        target.accelerate = b_2.a(source, R.id.accelerate, "field 'accelerate'");
        target.install = b_2.a(source, R.id.install, "field 'install'");
        target.time = b_2.b(source, R.id.time, "field 'time'", TextView.class);
    }

    /**
     * Can be called only once. A second call throws because target is already null.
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
            // Dropping target marks the bindings as cleared and lets the holder be collected.
            this.target = null;
        }
    }
}
