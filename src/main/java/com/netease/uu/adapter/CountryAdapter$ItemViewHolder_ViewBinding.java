/*
 * Assigns an item row holder's country-name and dialing-code TextViews, each found by id in the
 * inflated row view; a missing view makes the lookup fail, and unbind does nothing.
 */
package com.netease.uu.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class CountryAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  public CountryAdapter$ItemViewHolder_ViewBinding(CountryAdapter.ItemViewHolder target,
      View source) {
    target.country = Utils.findRequiredViewAsType(source, R.id.country, "field 'country'", TextView.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
