/*
 * A loading dialog for sharing that uses a transparent style and cannot be cancelled by the user,
 * so code must dismiss it.
 */
package com.ps.share.view;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

import com.netease.uu.R;

public class ShareLoadingDialog extends AppCompatDialog {

  public ShareLoadingDialog(Context context) {
    super(context, R.style.ShareLibraryDialog_Transparent);
    setContentView(R.layout.share_library_dialog_share_loading);
    setCancelable(false);
  }
}
