/*
 * Binds ten views of a PickPackageActivity from the given root by id with Butter Knife's required
 * lookups. These throw on a missing id and, for the typed ones, on a view of another class. The
 * list, its empty view, the loading view and the not-found block all become fields of the
 * activity, and unbind clears none of them.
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

public class PickPackageActivity_ViewBinding implements Unbinder {
    public PickPackageActivity_ViewBinding(PickPackageActivity pickPackageActivity, View view) {
        // The toolbar, edit box, not-found title and list are checked against a class, while the
        // other six are taken as View.
        pickPackageActivity.mRoot = Utils.findRequiredView(view, R.id.root, "field 'mRoot'");
        pickPackageActivity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        pickPackageActivity.mEdit = Utils.findRequiredViewAsType(view, R.id.edit, "field 'mEdit'", EditText.class);
        pickPackageActivity.mClear = Utils.findRequiredView(view, R.id.clear, "field 'mClear'");
        pickPackageActivity.mLoading = Utils.findRequiredView(view, R.id.loading, "field 'mLoading'");
        pickPackageActivity.mGameNotFound = Utils.findRequiredView(view, R.id.game_not_found, "field 'mGameNotFound'");
        pickPackageActivity.mGameNotFoundTitle = Utils.findRequiredViewAsType(view, R.id.game_not_found_title, "field 'mGameNotFoundTitle'", TextView.class);
        pickPackageActivity.mVivoSetting = Utils.findRequiredView(view, R.id.vivo_setting, "field 'mVivoSetting'");
        pickPackageActivity.mList = Utils.findRequiredViewAsType(view, R.id.list, "field 'mList'", ListView.class);
        pickPackageActivity.mEmpty = Utils.findRequiredView(view, R.id.empty, "field 'mEmpty'");
    }

    @Override
    public void unbind() {
    }
}
