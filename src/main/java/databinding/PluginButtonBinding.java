/*
 * Inflates a merge layout into a given parent and binds its button and progress view, using the
 * parent as root because the merge layout has none.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netease.uu.R;
import com.netease.uu.widget.DownloadProgressView;
import com.netease.uu.widget.ProgressTextView;

/**
 * View binding of layout plugin_button (merged into PluginButton).
 */
public final class PluginButtonBinding implements ViewBinding {

    private final ViewGroup rootView;
    public final ProgressTextView button;
    public final DownloadProgressView progressView;

    /**
     * Private, so instances come only from inflate, which guarantees both views are non-null.
     */
    private PluginButtonBinding(ViewGroup rootView, ProgressTextView button, DownloadProgressView progressView) {
        this.rootView = rootView;
        this.button = button;
        this.progressView = progressView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static PluginButtonBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Attaches the children to parent at once, so calling inflate twice on one parent adds a
        // second set of children.
        inflater.inflate(R.layout.plugin_button, parent);
        ProgressTextView button = ViewBindings.findChildViewById(parent, R.id.button);
        DownloadProgressView progressView = ViewBindings.findChildViewById(parent, R.id.progress_view);
        // Both views are required. The message does not say which one was missing, so check the
        // layout for both the button and progress_view ids.
        if (button == null || progressView == null) {
            throw new NullPointerException("Missing required view in plugin_button");
        }
        return new PluginButtonBinding(parent, button, progressView);
    }
}
