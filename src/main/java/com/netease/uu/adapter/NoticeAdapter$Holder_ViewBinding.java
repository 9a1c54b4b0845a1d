/*
 * Looks up the title, summary and time text views of a notice row by resource id and stores them
 * in NoticeAdapter.Holder. It is reached through ButterKnife.bind in the holder constructor, and a
 * missing view fails with the field name in its message.
 */
package com.netease.uu.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class NoticeAdapter$Holder_ViewBinding implements Unbinder {
  public NoticeAdapter$Holder_ViewBinding(NoticeAdapter.Holder target, View source) {
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.summary = Utils.findRequiredViewAsType(source, R.id.summary, "field 'summary'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
