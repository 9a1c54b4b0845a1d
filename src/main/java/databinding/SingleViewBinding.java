/*
 * Adapts any single view to the ViewBinding interface and carries the included layout's id
 * alongside it.
 */
package databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of an included layout that is a single view: rootView is that view. layoutId is
 * the included layout (0 when the view stands in the screen's own layout).
 */
public final class SingleViewBinding implements ViewBinding {
    /**
     * Public, so callers can read the view directly as well as through getRoot.
     */
    public final View rootView;
    public final int layoutId;

    public SingleViewBinding(View rootView, int layoutId) {
        this.rootView = rootView;
        this.layoutId = layoutId;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
