/*
 * Binds the views of AllGameTabFragment's layout to its fields when the binding is constructed.
 * These are the empty preview, the loading and failure panels, the retry control, the game list
 * and the add-game button.
 */
package com.netease.uu.fragment;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class AllGameTabFragment_ViewBinding implements Unbinder {
    /**
     * Each lookup is ButterKnife's required form. It throws if the given view lacks the id, or for
     * the typed lookups if the view has another class, and the quoted string names the field in
     * that error.
     */
    public AllGameTabFragment_ViewBinding(AllGameTabFragment allGameTabFragment, View view) {
        allGameTabFragment.mPreviewEmpty = Utils.findRequiredView(view, R.id.preview_empty, "field 'mPreviewEmpty'");
        allGameTabFragment.mLoading = Utils.findRequiredView(view, R.id.loading, "field 'mLoading'");
        allGameTabFragment.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        allGameTabFragment.mAddGame = Utils.findRequiredViewAsType(view, R.id.add_game, "field 'mAddGame'", Button.class);
        allGameTabFragment.mFailedLayout = Utils.findRequiredView(view, R.id.layout_failed, "field 'mFailedLayout'");
        allGameTabFragment.mRetry = Utils.findRequiredView(view, R.id.tv_retry, "field 'mRetry'");
    }

    /**
     * Releases nothing, so the fragment's fields keep their views after unbind.
     */
    @Override
    public void unbind() {
    }
}
