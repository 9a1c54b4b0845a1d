/*
 * Holds the centre-image dialog's root and the views of its parts, each typed only as View apart
 * from the LinearLayout root, so a caller must cast a part before using its widget methods.
 * Because it implements ViewBinding, getRoot() returns the LinearLayout itself without a cast.
 */
package tg;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of layout dialog_center_image (CenterImageDialog looks its views up itself);
 * flags is unused (0).
 */
public final class DialogCenterImageBinding implements ViewBinding {
    public final LinearLayout root;
    /**
     * Every part is a final field set once in the constructor, so the holder cannot be pointed at
     * other views later.
     */
    public final View buttonContainer;
    public final View checkbox;
    public final View close;
    public final View image;
    public final View message;
    public final View negative;
    public final View positive;
    public final View title;
    public final int flags;

    public DialogCenterImageBinding(LinearLayout root, View buttonContainer, View checkbox, View close, View image,
                                    View message, View negative, View positive, View title, int flags) {
        this.root = root;
        this.buttonContainer = buttonContainer;
        this.checkbox = checkbox;
        this.close = close;
        this.image = image;
        this.message = message;
        this.negative = negative;
        this.positive = positive;
        this.title = title;
        this.flags = flags;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
