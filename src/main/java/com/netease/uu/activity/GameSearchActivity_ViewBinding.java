/*
 * Binds the six fields GameSearchActivity marks with @BindView: the constructor looks up each id
 * in the source view, casting to the given type where one is named, and fails if a view is
 * missing. unbind clears those fields and the target reference.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.GridViewWithHeaderAndFooter;

public class GameSearchActivity_ViewBinding<T extends GameSearchActivity> implements Unbinder {

    protected T target;

    public GameSearchActivity_ViewBinding(T target, View source) {

        this.target = target;

        // mRoot is declared as a plain View, so no type argument is passed.
        target.mRoot = Utils.findRequiredView(source, R.id.root, "field 'mRoot'");
        target.mGridHot = Utils.findRequiredViewAsType(source, R.id.grid_hot, "field 'mGridHot'", GridViewWithHeaderAndFooter.class);
        target.mGridSearch = Utils.findRequiredViewAsType(source, R.id.grid_search, "field 'mGridSearch'", GridViewWithHeaderAndFooter.class);
        target.mSearchInfo = Utils.findRequiredViewAsType(source, R.id.search_info, "field 'mSearchInfo'", EditText.class);
        target.mDelete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDelete'", ImageView.class);
        target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call finds target null and returns at once.
        if (target == null) {
            return;
        }
        target.mRoot = null;
        target.mGridHot = null;
        target.mGridSearch = null;
        target.mSearchInfo = null;
        target.mDelete = null;
        target.mBack = null;
        this.target = null;
    }
}
