/*
 * View binding for the plugin list layout. inflate builds the layout without a parent and hands it
 * to bind. bind finds the four required children, fails fast when one is missing, and wraps the
 * failed-state child in its own FailedLayoutBinding.
 */
package lib.core.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netease.uu.R;

import databinding.FailedLayoutBinding;

/**
 * View binding of layout plugin (the plugin list screen).
 */
public final class PluginBinding implements ViewBinding {

    private final FrameLayout rootView;
    public final View emptyView;
    public final FailedLayoutBinding failedLayout;
    public final View loading;
    public final RecyclerView recyclerView;

    private PluginBinding(FrameLayout rootView, View emptyView, FailedLayoutBinding failedLayout, View loading,
                          RecyclerView recyclerView) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.failedLayout = failedLayout;
        this.loading = loading;
        this.recyclerView = recyclerView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static PluginBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout params are not resolved here, so the caller adds
        // getRoot() to a container itself.
        return bind(inflater.inflate(R.layout.plugin, null, false));
    }

    public static PluginBinding bind(View rootView) {
        // The order matters, because the constructor call below reads the views by these indices.
        int[] ids = {R.id.empty_view, R.id.failed_layout, R.id.loading, R.id.recycler_view};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                // For a missing loading view, for example, the message ends with that id's full
                // resource name in getResourceName's package:id/loading form.
                throw new NullPointerException("Missing required view with ID: "
                        .concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        // The root must be a FrameLayout and recycler_view a RecyclerView; otherwise these casts
        // throw ClassCastException.
        return new PluginBinding((FrameLayout) rootView, views[0], FailedLayoutBinding.bind(views[1]), views[2],
                (RecyclerView) views[3]);
    }
}
