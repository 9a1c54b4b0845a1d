package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of layout dialog_bottom_sheet (UUBottomDialog looks its views up itself).
 */
public final class BottomDialogBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final TextView buttonCancel;
    public final LinearLayout buttonContainer;
    public final TextView content;
    public final TextView description;
    public final View spaceBottom;
    public final View spaceTop;
    public final TextView title;

    public BottomDialogBinding(LinearLayout rootView, TextView buttonCancel, LinearLayout buttonContainer,
                               TextView content, TextView description, View spaceBottom, View spaceTop,
                               TextView title) {
        this.rootView = rootView;
        this.buttonCancel = buttonCancel;
        this.buttonContainer = buttonContainer;
        this.content = content;
        this.description = description;
        this.spaceBottom = spaceBottom;
        this.spaceTop = spaceTop;
        this.title = title;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
