/*
 * Binds eight views of a CountryCodeSelectActivity from a root view. It type-checks a Toolbar, a
 * ListView, an EditText and a TextView, and stores the two failure layouts, the loading view and
 * the clear view as plain View.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class CountryCodeSelectActivity_ViewBinding implements Unbinder {
  public CountryCodeSelectActivity_ViewBinding(CountryCodeSelectActivity target, View source) {
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", ListView.class);
    // Both the dark and the light failure layouts must exist in the layout, because each is a
    // required lookup.
    target.mDarkLayoutFailed = Utils.findRequiredView(source, R.id.layout_loading_failed_dark, "field 'mDarkLayoutFailed'");
    target.mLightLayoutFailed = Utils.findRequiredView(source, R.id.layout_loading_failed_light, "field 'mLightLayoutFailed'");
    // mLoading comes from the progress_loading id; the field name does not match the id.
    target.mLoading = Utils.findRequiredView(source, R.id.progress_loading, "field 'mLoading'");
    target.mEditQuery = Utils.findRequiredViewAsType(source, R.id.edit_query, "field 'mEditQuery'", EditText.class);
    target.mResultEmpty = Utils.findRequiredViewAsType(source, R.id.result_empty, "field 'mResultEmpty'", TextView.class);
    // Failure at any line throws with the field name and leaves the fields after it unbound.
    target.mKeywordClear = Utils.findRequiredView(source, R.id.keyword_clear, "field 'mKeywordClear'");
  }

  @Override
  public void unbind() {
  }
}
