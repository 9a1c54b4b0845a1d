/*
 * The include's root is the TextView itself, so bind casts the view it is given, and getRoot
 * returns that same view.
 */
package base.app.core.databinding;

import android.view.View;
import android.widget.TextView;

/**
 * View binding of res/layout/layout_game_prefix.xml (the label before a game's name).
 */
public final class LayoutGamePrefixBinding {
    public final TextView prefix;

    private LayoutGamePrefixBinding(TextView prefix) {
        this.prefix = prefix;
    }

    /**
     * A view that is not a TextView throws ClassCastException; null gives a binding whose prefix
     * is null.
     */
    public static LayoutGamePrefixBinding bind(View view) {
        return new LayoutGamePrefixBinding((TextView) view);
    }

    public TextView getRoot() {
        return prefix;
    }
}
