/*
 * Assigns ten view fields of a SearchGameActivity through a_2 calls and remembers the activity so
 * unbind can later null those same fields. unbind works once: it clears target first and then
 * every field. A second call finds target null and throws IllegalStateException.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.netease.uu.R;

public class SearchGameActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and reset to null by unbind, so null means the bindings were already
     * cleared.
     */
    private SearchGameActivity target;

    public SearchGameActivity_ViewBinding(SearchGameActivity searchGameActivity, View view) {
        // Recorded before the lookups so unbind can reach the same activity.
        this.target = searchGameActivity;
        searchGameActivity.mRoot = a_2.d(view, R.id.root, "field 'mRoot'");
        searchGameActivity.mRecyclerView = a_2.e(view, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        searchGameActivity.mEmpty = a_2.d(view, R.id.empty, "field 'mEmpty'");
        searchGameActivity.mAdd = a_2.d(view, R.id.add, "field 'mAdd'");
        searchGameActivity.mSearchInfo = a_2.e(view, R.id.edit, "field 'mSearchInfo'", EditText.class);
        searchGameActivity.mClear = a_2.e(view, R.id.clear, "field 'mClear'", ImageView.class);
        searchGameActivity.mBack = a_2.e(view, R.id.back, "field 'mBack'", TextView.class);
        searchGameActivity.mProgressView = a_2.d(view, R.id.progress_loading, "field 'mProgressView'");
        searchGameActivity.mViewError = a_2.d(view, R.id.layout_loading_failed, "field 'mViewError'");
        searchGameActivity.mViewRetry = a_2.d(view, R.id.tv_retry, "field 'mViewRetry'");
    }

    @Override
    public void unbind() {
        // Reads the field into a local so target can be nulled before the activity's fields are
        // cleared.
        SearchGameActivity searchGameActivity = this.target;
        // Rejects a repeated call with a clear message instead of failing on a null activity.
        if (searchGameActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Clears the same ten fields the constructor filled, so the activity drops its view
        // references; any field added to the constructor needs a matching line here.
        searchGameActivity.mRoot = null;
        searchGameActivity.mRecyclerView = null;
        searchGameActivity.mEmpty = null;
        searchGameActivity.mAdd = null;
        searchGameActivity.mSearchInfo = null;
        searchGameActivity.mClear = null;
        searchGameActivity.mBack = null;
        searchGameActivity.mProgressView = null;
        searchGameActivity.mViewError = null;
        searchGameActivity.mViewRetry = null;
    }
}
