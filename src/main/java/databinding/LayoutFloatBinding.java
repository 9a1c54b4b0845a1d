/*
 * Holds the floating item's root, its icon, name and sub-name texts, an action button and a close
 * control, each passed in and stored unchanged.
 */
package databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * View binding of res/layout/layout_float.xml (FloatItemView binds it itself).
 */
public final class LayoutFloatBinding {
    public final RelativeLayout root;
    public final TextView button;
    public final ImageView closeTips;
    public final ShapeableImageView icon;
    public final TextView name;
    public final TextView subName;

    /**
     * The first argument becomes root and is what getRoot returns. No argument is checked for
     * null.
     */
    public LayoutFloatBinding(RelativeLayout root, TextView button, ImageView closeTips, ShapeableImageView icon, TextView name, TextView subName) {
        this.root = root;
        this.button = button;
        this.closeTips = closeTips;
        this.icon = icon;
        this.name = name;
        this.subName = subName;
    }

    public RelativeLayout getRoot() {
        return root;
    }
}
