/*
 * Assigns the plugin list and its loading, failure, retry and empty views of a PluginActivity from
 * the given root in one constructor pass. The a_2 calls take the id and field description, plus
 * RecyclerView as the class for the list.
 */
package com.netease.uu.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.netease.uu.R;

public class PluginActivity_ViewBinding implements Unbinder {
    public PluginActivity_ViewBinding(PluginActivity pluginActivity, View view) {
        pluginActivity.mPluginList = a_2.e(view, R.id.plugin_list, "field 'mPluginList'", RecyclerView.class);
        pluginActivity.mLoading = a_2.d(view, R.id.progress_loading, "field 'mLoading'");
        pluginActivity.mLoadingFailed = a_2.d(view, R.id.layout_failed, "field 'mLoadingFailed'");
        pluginActivity.mRetry = a_2.d(view, R.id.tv_retry, "field 'mRetry'");
        pluginActivity.mEmpty = a_2.d(view, R.id.empty, "field 'mEmpty'");
    }

    /**
     * Empty, so nothing is released.
     */
    @Override
    public void unbind() {
    }
}
