/*
 * Receives the category list result for AllGameFragment. Success replaces all stored categories
 * and leaves the fragment's views as they are; error and failure show the fragment's failed layout
 * and hide its spinner.
 */
package com.netease.uu.fragment;

import android.view.View;

import client.common.app.callback.ApiCallback;

import com.android.volley.VolleyError;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.response.CategoryListResponse;
import com.netease.uu.model.response.FailureResponse;

class CategoryListCallback extends ApiCallback<CategoryListResponse> {

    final AllGameFragment fragment;

    CategoryListCallback(AllGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(CategoryListResponse response) {
        // Deleting first means categories missing from the response do not remain stored.
        AppDatabase.getInstance().categoryDao().deleteAllCategories();
        AppDatabase.getInstance().categoryDao().insertCategories(response.categories);
    }

    @Override
    public void onError(VolleyError e) {
        fragment.setFailedLayoutVisible(true);
        fragment.mLoading.setVisibility(View.GONE);
    }

    @Override
    public boolean onFailure(FailureResponse<CategoryListResponse> failureResponse) {
        fragment.setFailedLayoutVisible(true);
        fragment.mLoading.setVisibility(View.GONE);
        return false;
    }
}
