package com.netease.uu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.netease.uu.R;

public class PickPackageActivity_ViewBinding implements Unbinder {
    /**
     * Fields of PickPackageActivity must stay visible to this package. The post game binding also
     * reads R.id.edit and R.id.clear, and the search binding reads R.id.edit as mSearchInfo.
     */
    public PickPackageActivity_ViewBinding(PickPackageActivity pickPackageActivity, View view) {
        pickPackageActivity.mRoot = a_2.d(view, R.id.root, "field 'mRoot'");
        pickPackageActivity.mToolbar = a_2.e(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        pickPackageActivity.mEdit = a_2.e(view, R.id.edit, "field 'mEdit'", EditText.class);
        pickPackageActivity.mClear = a_2.d(view, R.id.clear, "field 'mClear'");
        pickPackageActivity.mLoading = a_2.d(view, R.id.loading, "field 'mLoading'");
        // The not-found container and its title are separate ids; only the title is passed
        // TextView.class.
        pickPackageActivity.mGameNotFound = a_2.d(view, R.id.game_not_found, "field 'mGameNotFound'");
        pickPackageActivity.mGameNotFoundTitle = a_2.e(view, R.id.game_not_found_title, "field 'mGameNotFoundTitle'", TextView.class);
        pickPackageActivity.mVivoSetting = a_2.d(view, R.id.vivo_setting, "field 'mVivoSetting'");
        pickPackageActivity.mList = a_2.e(view, R.id.list, "field 'mList'", ListView.class);
        pickPackageActivity.mEmpty = a_2.d(view, R.id.empty, "field 'mEmpty'");
    }
}
