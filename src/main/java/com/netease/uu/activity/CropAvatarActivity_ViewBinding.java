/*
 * Stores three views from a root view into a CropAvatarActivity. Only the photo view is
 * type-checked, as the PhotoView class from the photoviewer package.
 */
package com.netease.uu.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.ps.photoviewer.PhotoView;
import com.netease.uu.R;

public class CropAvatarActivity_ViewBinding implements Unbinder {
  public CropAvatarActivity_ViewBinding(CropAvatarActivity target, View source) {
    // Throws if photo_view is missing or is not a PhotoView; the other two lookups then do not
    // run.
    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'mPhotoView'", PhotoView.class);
    target.mCancel = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mSelect = Utils.findRequiredView(source, R.id.select, "field 'mSelect'");
  }

  @Override
  public void unbind() {
  }
}
