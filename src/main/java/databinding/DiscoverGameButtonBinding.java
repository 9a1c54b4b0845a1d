/*
 * Inflates a merge layout into a parent the caller supplies and binds its five child views,
 * failing fast with the missing view's resource name. The parent itself becomes the root, because
 * a merge layout has no root of its own. The private constructor leaves inflate as the only way to
 * build one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netease.uu.R;
import com.netease.uu.widget.DownloadProgressView;
import com.netease.uu.widget.MergeGameButton;
import com.netease.uu.widget.ProgressTextView;

/**
 * View binding of layout discover_game_button (merged into DiscoverGameButton).
 */
public final class DiscoverGameButtonBinding implements ViewBinding {

    private final ViewGroup rootView;
    public final TextView bubble;
    public final View buttonBackground;
    public final DownloadProgressView loadingView;
    public final MergeGameButton mergeGameButton;
    public final ProgressTextView text;

    /**
     * Private, so every instance comes from inflate, which has already proved each view non-null.
     */
    private DiscoverGameButtonBinding(ViewGroup rootView, TextView bubble, View buttonBackground,
                                      DownloadProgressView loadingView, MergeGameButton mergeGameButton,
                                      ProgressTextView text) {
        this.rootView = rootView;
        this.bubble = bubble;
        this.buttonBackground = buttonBackground;
        this.loadingView = loadingView;
        this.mergeGameButton = mergeGameButton;
        this.text = text;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * parent must be non-null: the two-argument inflate attaches the children to it, and the
     * lookups search beneath it.
     */
    public static DiscoverGameButtonBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        inflater.inflate(R.layout.discover_game_button, parent);
        // The order of these ids must match the casts below: index 0 becomes a TextView, index 2 a
        // DownloadProgressView, and so on. Reordering one list without the other throws
        // ClassCastException.
        int[] ids = {R.id.bubble, R.id.button_background, R.id.loading_view, R.id.merge_game_button, R.id.text};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(parent, ids[i]);
            if (views[i] == null) {
                // Stops at the first missing id. For example, a layout lacking loading_view fails
                // at i = 2, and the message gives that id's full resource name.
                throw new NullPointerException("Missing required view with ID: "
                        .concat(parent.getResources().getResourceName(ids[i])));
            }
        }
        return new DiscoverGameButtonBinding(parent, (TextView) views[0], views[1], (DownloadProgressView) views[2],
                (MergeGameButton) views[3], (ProgressTextView) views[4]);
    }
}
