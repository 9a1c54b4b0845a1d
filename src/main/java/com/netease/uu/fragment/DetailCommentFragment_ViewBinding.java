package com.netease.uu.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.netease.uu.R;

public class DetailCommentFragment_ViewBinding implements Unbinder {
    public DetailCommentFragment_ViewBinding(DetailCommentFragment fragment, View view) {
        fragment.mRvCommentList = a_2.e(view, R.id.rv_comment_list,
                "field 'mRvCommentList'", RecyclerView.class);
        fragment.mViewAll = a_2.d(view,
                R.id.view_all, "field 'mViewAll'");
        fragment.mLoadingFailed = a_2.d(view,
                R.id.layout_loading_failed, "field 'mLoadingFailed'");
        fragment.mRetry = a_2.d(view,
                R.id.tv_retry, "field 'mRetry'");
        fragment.mTvEnterAllComment = a_2
                .d(view, R.id.tv_enter_all_comment, "field 'mTvEnterAllComment'");
    }

    @Override
    public void unbind() {
    }
}
