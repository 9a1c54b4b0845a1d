/*
 * Inflates the footer layout straight into its parent and collects its four required children,
 * failing at once when one is absent.
 */
package core.common.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netease.uu.R;

/**
 * View binding of layout all_game_footer (merged into AllGameFooterView).
 */
public final class AllGameFooterBinding implements ViewBinding {

    /**
     * Holds the parent itself, because the layout is merged into it rather than given its own
     * root.
     */
    private final View rootView;
    public final View addGameButton;
    public final View endHint;
    public final View loadingView;
    public final View reloadButton;

    private AllGameFooterBinding(View rootView, View addGameButton, View endHint, View loadingView, View reloadButton) {
        this.rootView = rootView;
        this.addGameButton = addGameButton;
        this.endHint = endHint;
        this.loadingView = loadingView;
        this.reloadButton = reloadButton;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static AllGameFooterBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // The layout is attached to parent, so each child is then looked up within parent.
        inflater.inflate(R.layout.all_game_footer, parent);
        int[] ids = {R.id.add_game_button, R.id.end_hint, R.id.loading_view, R.id.reload_button};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(parent, ids[i]);
            if (views[i] == null) {
                // The message names the missing id's resource, for example one ending in
                // id/reload_button; the loop stops at the first view missing, in the order of ids.
                throw new NullPointerException("Missing required view with ID: "
                        .concat(parent.getResources().getResourceName(ids[i])));
            }
        }
        return new AllGameFooterBinding(parent, views[0], views[1], views[2], views[3]);
    }
}
