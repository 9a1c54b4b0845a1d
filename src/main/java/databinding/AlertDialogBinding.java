/*
 * Holds the views of one alert dialog layout so callers reach them as fields instead of repeated
 * lookups. The constructor takes every view except the title from its caller and finds the title
 * itself, so root must already hold the inflated layout when this is built.
 */
package databinding;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.uu.R;

/**
 * View binding of res/layout/dialog_uu_alert.xml (UUAlertDialog).
 */
public final class AlertDialogBinding {
    /**
     * The layout's outer view: getRoot returns it, and the title lookup searches beneath it, so a
     * null root throws NullPointerException in the constructor.
     */
    public final LinearLayout root;
    public final LinearLayout buttonContainer;
    public final FrameLayout container;
    public final TextView hint;
    public final View horizontalDivider;
    public final CheckedTextView ignore;
    public final TextView message;
    public final TextView negative;
    public final TextView neutral;
    public final TextView positive;
    public final TextView title;

    public AlertDialogBinding(LinearLayout root, LinearLayout buttonContainer, FrameLayout container, TextView hint,
                              View horizontalDivider, CheckedTextView ignore, TextView message, TextView negative,
                              TextView neutral, TextView positive) {
        this.root = root;
        this.buttonContainer = buttonContainer;
        this.container = container;
        this.hint = hint;
        this.horizontalDivider = horizontalDivider;
        this.ignore = ignore;
        this.message = message;
        this.negative = negative;
        this.neutral = neutral;
        this.positive = positive;
        // Found rather than passed in. findViewById returns null when no descendant has this id,
        // so title can be null even when every argument was supplied.
        this.title = root.findViewById(R.id.title);
    }

    public LinearLayout getRoot() {
        return root;
    }
}
