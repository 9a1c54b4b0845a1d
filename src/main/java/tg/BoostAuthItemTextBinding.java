/*
 * Holds the views of one text row, an icon and a label inside a FrameLayout root; it has no
 * inflate or bind method, so whoever builds it must pass views already found in that layout.
 */
package tg;

import android.widget.FrameLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * View binding of res/layout/boost_auth_list_item_text.xml (its view binds it itself).
 */
public final class BoostAuthItemTextBinding {
    public final FrameLayout root;
    public final AppCompatImageView boostAuthItemTextIcon;
    public final AppCompatTextView boostAuthItemTextLabel;

    public BoostAuthItemTextBinding(FrameLayout root, AppCompatImageView boostAuthItemTextIcon, AppCompatTextView boostAuthItemTextLabel) {
        this.root = root;
        this.boostAuthItemTextIcon = boostAuthItemTextIcon;
        this.boostAuthItemTextLabel = boostAuthItemTextLabel;
    }

    public FrameLayout getRoot() {
        return root;
    }
}
