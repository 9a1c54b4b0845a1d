/*
 * Holds a root view and three shapeable images, the main icon plus top-right and bottom-right
 * indicators, exactly as the caller provides them.
 */
package databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * View binding of layout layout_subscript_image (merged into SubscriptIconImageView, which looks
 * its views up itself).
 */
public final class LayoutSubscriptImageBinding implements ViewBinding {

    /**
     * Typed as View because for a merge layout the root is whatever host view the children were
     * inflated into.
     */
    private final View rootView;
    public final ShapeableImageView rightBottomIndicator;
    public final ShapeableImageView rightTopIndicator;
    public final ShapeableImageView rivIcon;

    public LayoutSubscriptImageBinding(View rootView, ShapeableImageView rightBottomIndicator,
                                       ShapeableImageView rightTopIndicator, ShapeableImageView rivIcon) {
        this.rootView = rootView;
        this.rightBottomIndicator = rightBottomIndicator;
        this.rightTopIndicator = rightTopIndicator;
        this.rivIcon = rivIcon;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
