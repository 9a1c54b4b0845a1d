/*
 * Shows the plugin list fetched from the server and starts installs for packages named in the
 * launching intent. onCreate registers for plugin broadcasts and calls loadPlugins. The request
 * callback either shows the empty or failure view, or appends the response to plugins and calls
 * initAdapter. initAdapter sorts plugins on a background serial executor, then on the main thread
 * runs installPackages and only afterwards creates the adapter, so progress and state broadcasts
 * are ignored until then. onNewIntent reruns installPackages against whatever list is already
 * loaded.
 */
package com.netease.uu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.VolleyError;
import com.netease.uu.R;
import com.netease.uu.core.UUActivity;
import com.netease.uu.model.Plugin;
import com.netease.uu.model.PluginState;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.PluginListResponse;
import com.netease.uu.utils.PluginInstaller;
import com.netease.uu.utils.PluginSorter;
import com.netease.uu.utils.UUBroadcastManager;
import com.netease.uu.utils.VirtualInstaller;
import com.netease.uu.virtual.impl.VirtualManager;

import com.netease.uu.adapter.PluginListAdapter;
import base.core.app.network.ResponseCallback;
import lib.core.app.databinding.PluginBinding;
import lib.core.app.request.PluginListRequest;
import core.common.framework.ui.listener.ClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PluginActivity extends UUActivity {

    /**
     * Filled by the request callback and sorted in place in the background; installPackages and
     * the adapter both read this same list, and only after sorting has finished.
     */
    private final List<Plugin> plugins = new ArrayList<>();
    private PluginBinding binding;

    /**
     * Forwards download progress and state changes to the adapter; events that arrive before
     * initAdapter has created it are dropped by the null checks. Registered in onCreate and
     * unregistered in onDestroy.
     */
    private final UUBroadcastManager.PluginStateChangedAdapter stateChangedAdapter = new UUBroadcastManager.PluginStateChangedAdapter() {
        @Override
        public void onProgressChanged(String plugin, int state, String file, long totalFileSize, long downloadedSize) {
            if (adapter != null) adapter.updateDownloadProgress(binding.recyclerView, plugin, state, file, totalFileSize, downloadedSize);
        }

        @Override
        public void onStateChanged(String plugin, PluginState pluginState) {
            if (adapter != null) adapter.onPluginStateChanged(pluginState);
        }
    };

    private PluginListAdapter adapter;

    /**
     * Shows the spinner and hides the failure view, so a retry from the failure layout starts
     * again from a loading state.
     */
    private void loadPlugins() {
        binding.loading.setVisibility(View.VISIBLE);
        binding.failedLayout.getRoot().setVisibility(View.GONE);

        PluginListRequest request = new PluginListRequest(new ResponseCallback<PluginListResponse>() {
            @Override
            public void onSuccess(PluginListResponse response) {
                // An empty list shows the empty view and stops the spinner without building an
                // adapter; for a non-empty list the spinner stays up until initAdapter has
                // finished sorting.
                if (!response.plugins.isEmpty()) {
                    PluginActivity.this.getActivity();
                    LinearLayoutManager layoutManager = new LinearLayoutManager(PluginActivity.this);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    binding.recyclerView.setLayoutManager(layoutManager);
                    PluginActivity.this.getActivity();
                    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(PluginActivity.this, LinearLayoutManager.VERTICAL);
                    PluginActivity.this.getActivity();
                    Drawable dividerDrawable = ContextCompat.getDrawable(PluginActivity.this, R.drawable.u_zone_list_divider);
                    if (dividerDrawable != null) {
                        dividerItemDecoration.setDrawable(dividerDrawable);
                    }
                    binding.recyclerView.addItemDecoration(dividerItemDecoration);

                    // 添加数据
                    plugins.addAll(response.plugins);
                    initAdapter();
                } else {
                    binding.emptyView.setVisibility(View.VISIBLE);
                    binding.loading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(VolleyError error) {
                binding.loading.setVisibility(View.GONE);
                binding.failedLayout.getRoot().setVisibility(View.VISIBLE);
            }

            @Override
            public boolean onFailure(FailureResponse<PluginListResponse> failureResponse) {
                binding.loading.setVisibility(View.GONE);
                binding.failedLayout.getRoot().setVisibility(View.VISIBLE);
                return false;
            }
        });

        sendRequest(request);
    }

    private void initAdapter() {
        // Sorting runs off the main thread on the serial executor; onPostExecute then runs on the
        // main thread, where views and the adapter may be touched.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                PluginSorter.sort(plugins);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                binding.loading.setVisibility(View.GONE);
                // Installs start before the adapter is set, so any broadcast delivered before then
                // is dropped by stateChangedAdapter's null check. getIntent still returns the
                // launching intent here, because onNewIntent never calls setIntent.
                installPackages(getIntent());

                String gid = getIntent().getStringExtra("gid");
                PluginActivity.this.getActivity();
                adapter = new PluginListAdapter(plugins, gid);
                binding.recyclerView.setAdapter(adapter);
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    public static void start(Context context, String gid) {
        Intent intent = new Intent(context, PluginActivity.class);
        intent.putExtra("gid", gid);
        context.startActivity(intent);
    }

    /**
     * A null or empty package list falls back to start, so the intent carries no packages extra
     * and installPackages does nothing.
     */
    public static void startWithPackages(Context context, List<String> packages, String gid) {
        if (packages == null || packages.isEmpty()) {
            PluginActivity.start(context, gid);
            return;
        }

        Intent intent = new Intent(context, PluginActivity.class);
        intent.putExtra("packages", (Serializable) packages);
        intent.putExtra("gid", gid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = PluginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Registration comes before loading, so events are forwarded as soon as the adapter
        // exists; it is undone in onDestroy.
        UUBroadcastManager.getInstance().register(stateChangedAdapter);

        loadPlugins();

        binding.failedLayout.retry.setOnClickListener(new ClickListener() {
            @Override
            protected void onViewClick(View v) {
                loadPlugins();
            }
        });
    }

    @Override
    protected void onDestroy() {
        UUBroadcastManager.getInstance().unregister(stateChangedAdapter);
        super.onDestroy();
    }

    /**
     * Matches each loaded plugin's apkPackage against the requested names; a requested name with
     * no matching plugin is ignored.
     */
    private void installPackages(Intent intent) {
        List<String> packages = intent.getStringArrayListExtra("packages");
        String gid = intent.getStringExtra("gid");

        if (packages != null && !packages.isEmpty()) {
            for (Plugin p : plugins) {
                if (packages.contains(p.apkPackage)) {
                    // Virtual plugins go to VirtualInstaller in every case. Other plugins are
                    // installed only when not yet installed or when their state is below 11; for
                    // example, an installed plugin at state 11 is left alone.
                    if (VirtualManager.isVirtualPlugin(p)) {
                        VirtualInstaller.install(p, gid);
                    } else if (!p.isInstalled() || p.state < 11) {
                        PluginInstaller.install(p, true, gid);
                    }
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        installPackages(intent);
    }
}
