/*
 * Looks up the close ImageView and the GridView of a MergeGameDialog's layout into its fields, and
 * nulls both in unbind, which can run only once.
 */
package com.netease.uu.dialog;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

@SuppressWarnings("unchecked")
public class MergeGameDialog_ViewBinding implements Unbinder {
    private MergeGameDialog target;

    public MergeGameDialog_ViewBinding(MergeGameDialog target, View source) {
        this.target = target;

        target.mCloseView = Utils.findRequiredViewAsType(source, R.id.close, "field 'mCloseView'", ImageView.class);
        // If the view with id grid is not a GridView, this typed lookup throws.
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid, "field 'mGridView'", GridView.class);
    }

    @Override
    public void unbind() {
        MergeGameDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCloseView = null;
        target.mGridView = null;
    }
}
