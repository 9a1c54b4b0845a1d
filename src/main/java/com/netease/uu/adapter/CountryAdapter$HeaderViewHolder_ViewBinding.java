/*
 * Looks up the header row's title TextView by id in the inflated view and assigns it to the
 * holder; the lookup fails if the layout lacks it, and unbind does nothing.
 */
package com.netease.uu.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class CountryAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  public CountryAdapter$HeaderViewHolder_ViewBinding(CountryAdapter.HeaderViewHolder target,
      View source) {
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
