/*
 * Finds five views by id in a root view and assigns them to a BatchShortcutActivity. Three of them
 * are checked against CheckBox, ListView and Button.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class BatchShortcutActivity_ViewBinding implements Unbinder {
  /**
   * A missing id or a view of another class throws, naming the field, and leaves the remaining
   * fields unassigned.
   */
  public BatchShortcutActivity_ViewBinding(BatchShortcutActivity target, View source) {
    target.mSelectAllContainer = Utils.findRequiredView(source, R.id.select_all_container, "field 'mSelectAllContainer'");
    target.mSelectAll = Utils.findRequiredViewAsType(source, R.id.select_all, "field 'mSelectAll'", CheckBox.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    target.mAddShortcut = Utils.findRequiredViewAsType(source, R.id.add_shortcut, "field 'mAddShortcut'", Button.class);
    target.mLoading = Utils.findRequiredView(source, R.id.loading, "field 'mLoading'");
  }

  @Override
  public void unbind() {
  }
}
