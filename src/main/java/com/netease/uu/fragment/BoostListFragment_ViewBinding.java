/*
 * Binds BoostListFragment's views to its fields: the add container and button, the game list, and
 * the empty-state panel with its button and logo. It also binds the loading and failed panels, the
 * retry control and the floating item view.
 */
package com.netease.uu.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.FloatItemView;

public class BoostListFragment_ViewBinding implements Unbinder {
    /**
     * Each lookup is ButterKnife's required form and throws when the given view lacks the id. For
     * the typed lookups it also throws when the view has another class.
     */
    public BoostListFragment_ViewBinding(BoostListFragment boostListFragment, View view) {
        boostListFragment.mAddContainer = Utils.findRequiredView(view, R.id.add_container, "field 'mAddContainer'");
        boostListFragment.mAddButton = Utils.findRequiredView(view, R.id.add_button, "field 'mAddButton'");
        boostListFragment.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        boostListFragment.mEmptyContainer = Utils.findRequiredView(view, R.id.empty_container, "field 'mEmptyContainer'");
        boostListFragment.mEmptyButton = Utils.findRequiredViewAsType(view, R.id.empty_button, "field 'mEmptyButton'", Button.class);
        boostListFragment.mEmptyLogo = Utils.findRequiredViewAsType(view, R.id.empty_logo, "field 'mEmptyLogo'", ImageView.class);
        boostListFragment.mLoading = Utils.findRequiredView(view, R.id.loading, "field 'mLoading'");
        boostListFragment.mFailed = Utils.findRequiredView(view, R.id.failed, "field 'mFailed'");
        boostListFragment.mRetry = Utils.findRequiredView(view, R.id.tv_retry, "field 'mRetry'");
        // mFloatItemView must be a FloatItemView in the layout, or this typed lookup throws.
        boostListFragment.mFloatItemView = Utils.findRequiredViewAsType(view, R.id.float_item_view, "field 'mFloatItemView'", FloatItemView.class);
    }

    /**
     * Leaves all ten fields bound after unbind.
     */
    @Override
    public void unbind() {
    }
}
