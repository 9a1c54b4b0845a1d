/*
 * Fills the six view fields of a third-party download row holder from the row view. It keeps the
 * holder so that unbind can later set those fields to null.
 */
package com.netease.uu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class ThirdPartDownloadAdapter$Holder_ViewBinding implements Unbinder {
    private ThirdPartDownloadAdapter.Holder target;
    public ThirdPartDownloadAdapter$Holder_ViewBinding(ThirdPartDownloadAdapter.Holder target,
            View source) {
        target.icon = Utils.e(source, R.id.icon, "field 'icon'",
                ImageView.class);
        target.fileName = Utils.e(source, R.id.file_name, "field 'fileName'",
                TextView.class);
        target.gameNamePrefix = Utils.e(source, R.id.name_prefix, "field 'gameNamePrefix'",
                TextView.class);
        target.fileSize = Utils.e(source, R.id.file_size, "field 'fileSize'",
                TextView.class);
        target.version = Utils.e(source, R.id.version, "field 'version'",
                TextView.class);
        target.url = Utils.e(source, R.id.url, "field 'url'",
                TextView.class);
        // The holder is stored only after every lookup has succeeded, so unbind clears fields only
        // on a fully bound holder.
        this.target = target;
    }

    @Override
    public void unbind() {
        ThirdPartDownloadAdapter.Holder target = this.target;
        // A second unbind returns at once, because the first call sets the stored reference to
        // null before clearing the view fields.
        if (target == null) {
            return;
        }
        this.target = null;
        target.icon = null;
        target.fileName = null;
        target.gameNamePrefix = null;
        target.fileSize = null;
        target.version = null;
        target.url = null;
    }
}
