/*
 * Connects each boost list row holder to the views of its item layout, and releases them later.
 * The constructor stores the holder and fills its eleven view fields by id from source. unbind
 * nulls the same eleven fields, then forgets the holder, and throws if it is called again.
 */
package com.netease.uu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class BoostAdapter$Holder_ViewBinding<T extends BoostAdapter.Holder> implements Unbinder {
  protected T target;

  /**
   * target is assigned before the lookups so unbind can find it later, and every field filled
   * below is read by BoostAdapter.Holder.bind without null checks, so each lookup must succeed
   * before the holder is used.
   */
  public BoostAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    target.icon = Utils.b(source, R.id.icon, "field 'icon'", ImageView.class);
    target.indicator = Utils.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.title = Utils.b(source, R.id.title, "field 'title'", TextView.class);
    target.subTitle = Utils.b(source, R.id.sub_title, "field 'subTitle'", TextView.class);
    target.size = Utils.b(source, R.id.size, "field 'size'", TextView.class);
    target.progress = Utils.b(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.toggle = Utils.b(source, R.id.toggle, "field 'toggle'", ImageView.class);
    target.delete = Utils.findRequiredView(source, R.id.delete, "field 'delete'");
    target.accelerate = Utils.findRequiredView(source, R.id.accelerate, "field 'accelerate'");
    target.install = Utils.findRequiredView(source, R.id.install, "field 'install'");
    target.time = Utils.b(source, R.id.time, "field 'time'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The field is read into a local and checked, so a second unbind fails loudly instead of
    // quietly nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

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

    // Clearing target last is what arms the null check above for any later call.
    this.target = null;
  }
}
