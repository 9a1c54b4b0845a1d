/*
 * Holds the views of one boost-authorisation list item: a button in its own container, a divider,
 * a plain text view and a BoostAuthItemText view. It is a plain holder without inflate or bind, so
 * the caller supplies every view, and nothing here checks them for null.
 */
package tg;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import com.netease.uu.model.BoostAuthItemText;

/**
 * View binding of res/layout/boost_auth_list_item.xml (its view binds it itself).
 */
public final class BoostAuthListItemBinding {
    public final LinearLayout root;
    public final AppCompatButton boostAuthItemClickButton;
    public final FrameLayout boostAuthItemClickButtonContainer;
    public final View boostAuthItemHorizontalDivider;
    public final AppCompatTextView boostAuthItemPlainText;
    /**
     * A custom view type from the model package, not a plain TextView.
     */
    public final BoostAuthItemText boostAuthItemText;

    public BoostAuthListItemBinding(LinearLayout root, AppCompatButton boostAuthItemClickButton, FrameLayout boostAuthItemClickButtonContainer, View boostAuthItemHorizontalDivider, AppCompatTextView boostAuthItemPlainText, BoostAuthItemText boostAuthItemText) {
        this.root = root;
        this.boostAuthItemClickButton = boostAuthItemClickButton;
        this.boostAuthItemClickButtonContainer = boostAuthItemClickButtonContainer;
        this.boostAuthItemHorizontalDivider = boostAuthItemHorizontalDivider;
        this.boostAuthItemPlainText = boostAuthItemPlainText;
        this.boostAuthItemText = boostAuthItemText;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /** The label with its hint icon, as the list layout names it. */
    public BoostAuthItemText getBoostAuthItemHint() {
        // Returns the same object as the boostAuthItemText field; both names refer to one view.
        return boostAuthItemText;
    }
}
