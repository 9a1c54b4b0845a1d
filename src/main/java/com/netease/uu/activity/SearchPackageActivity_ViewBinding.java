/*
 * Fills SearchPackageActivity's five bound view fields by looking up their ids under the given
 * root view, and clears them again on unbind.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.GridViewWithHeaderAndFooter;

@SuppressWarnings("unchecked")
public class SearchPackageActivity_ViewBinding implements Unbinder
{
    private SearchPackageActivity target;

    public SearchPackageActivity_ViewBinding(SearchPackageActivity searchPackageActivity, View view)
    {
        this.target = searchPackageActivity;
        // ButterKnife's required lookups throw with the quoted field description when an id is
        // missing; the AsType variants also check the view's class.
        searchPackageActivity.mRoot = Utils.findRequiredView(view, R.id.root, "field 'mRoot'");
        searchPackageActivity.mBack = Utils.findRequiredView(view, R.id.back, "field 'mBack'");
        searchPackageActivity.mClear = Utils.findRequiredViewAsType(view, R.id.clear, "field 'mClear'", ImageView.class);
        searchPackageActivity.mSearchInfo = Utils.findRequiredViewAsType(view, R.id.search_info, "field 'mSearchInfo'", EditText.class);
        searchPackageActivity.mGrid = Utils.findRequiredViewAsType(view, R.id.grid_search, "field 'mGrid'", GridViewWithHeaderAndFooter.class);
    }

    @Override
    public void unbind()
    {
        final SearchPackageActivity target = this.target;
        // A second unbind throws instead of silently doing nothing, because target is nulled on
        // the first call.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRoot = null;
        target.mBack = null;
        target.mClear = null;
        target.mSearchInfo = null;
        target.mGrid = null;
    }
}
