/*
 * Wraps an included progress view's root and nothing else. bind stores the view it is given
 * without any lookup, so any view is accepted.
 */
package app.client.main.databinding;

import android.view.View;

/** The views of layout/layout_loading_view (a centred progress wheel). */
public final class LoadingBinding {
    private final View rootView;

    private LoadingBinding(View rootView) {
        this.rootView = rootView;
    }

    public View getRoot() {
        return rootView;
    }

    public static LoadingBinding bind(View rootView) {
        return new LoadingBinding(rootView);
    }
}
