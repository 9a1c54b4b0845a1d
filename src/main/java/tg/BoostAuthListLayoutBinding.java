/*
 * Holds the list's header views, a card head frame with a title and a subtitle, under a
 * LinearLayout root; like the item bindings, it is built from views the caller has already found
 * and does no lookup of its own.
 */
package tg;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * View binding of res/layout/boost_auth_list_layout.xml (its view binds it itself).
 */
public final class BoostAuthListLayoutBinding {
    public final LinearLayout root;
    public final FrameLayout boostAuthCardHead;
    public final AppCompatTextView boostAuthListHeadSubtitle;
    public final AppCompatTextView boostAuthListHeadTitle;

    public BoostAuthListLayoutBinding(LinearLayout root, FrameLayout boostAuthCardHead, AppCompatTextView boostAuthListHeadSubtitle, AppCompatTextView boostAuthListHeadTitle) {
        this.root = root;
        this.boostAuthCardHead = boostAuthCardHead;
        this.boostAuthListHeadSubtitle = boostAuthListHeadSubtitle;
        this.boostAuthListHeadTitle = boostAuthListHeadTitle;
    }

    public LinearLayout getRoot() {
        return root;
    }
}
