/*
 * Finds the avatar, text field and send button by id in the dialog's content view and assigns them
 * to the dialog's fields. The text field is looked up under the id content, not a name matching
 * mEditText.
 */
package com.netease.uu.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class CommentDialog_ViewBinding implements Unbinder {
  public CommentDialog_ViewBinding(CommentDialog target, View source) {
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.content, "field 'mEditText'", EditText.class);
    target.mSend = Utils.findRequiredViewAsType(source, R.id.send, "field 'mSend'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
