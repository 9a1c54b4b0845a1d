/*
 * Binds the fragment's five view fields to views in its inflated layout, looked up by id, and
 * casts the comment list to RecyclerView. ButterKnife's Utils throws, naming the field, when a
 * required view is missing. unbind is empty, so the fields keep their views afterwards.
 */
package com.netease.uu.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class DetailCommentFragment_ViewBinding implements Unbinder {
    public DetailCommentFragment_ViewBinding(DetailCommentFragment fragment, View view) {
        fragment.mRvCommentList = Utils.findRequiredViewAsType(view, R.id.rv_comment_list,
                "field 'mRvCommentList'", RecyclerView.class);
        fragment.mViewAll = Utils.findRequiredView(view,
                R.id.view_all, "field 'mViewAll'");
        fragment.mLoadingFailed = Utils.findRequiredView(view,
                R.id.layout_loading_failed, "field 'mLoadingFailed'");
        fragment.mRetry = Utils.findRequiredView(view,
                R.id.tv_retry, "field 'mRetry'");
        fragment.mTvEnterAllComment = Utils
                .findRequiredView(view, R.id.tv_enter_all_comment, "field 'mTvEnterAllComment'");
    }

    @Override
    public void unbind() {
    }
}
