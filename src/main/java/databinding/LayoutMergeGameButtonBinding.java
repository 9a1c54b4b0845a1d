/*
 * Holds the merged game button's root, along with the container, icon, name, more arrow and
 * segment line inside it, as passed by the caller.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of layout layout_merge_game_button (MergeGameButton looks its views up itself).
 */
public final class LayoutMergeGameButtonBinding implements ViewBinding {

    private final ConstraintLayout rootView;
    public final ConstraintLayout container;
    public final ImageView icon;
    public final ImageView more;
    public final TextView name;
    public final ImageView segmentLine;

    public LayoutMergeGameButtonBinding(ConstraintLayout rootView, ConstraintLayout container, ImageView icon,
                                        ImageView more, TextView name, ImageView segmentLine) {
        this.rootView = rootView;
        this.container = container;
        this.icon = icon;
        this.more = more;
        this.name = name;
        this.segmentLine = segmentLine;
    }

    /**
     * Declared to return View while the stored root is a ConstraintLayout, so callers that need
     * layout-specific methods must cast or keep their own reference.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
