/*
 * Holds a root layout, a container for item rows, a message text and a tutorial text, all passed
 * in and kept as given.
 */
package databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View binding of dialog_virtual (U-Zone's permission prompts, dialog.VirtualDialog).
 */
public final class DialogVirtualBinding {
    public final LinearLayout root;
    public final LinearLayout itemContainer;
    public final TextView message;
    public final TextView tutorial;

    /**
     * No view is looked up or checked here; the caller supplies all four.
     */
    public DialogVirtualBinding(LinearLayout root, LinearLayout itemContainer, TextView message, TextView tutorial) {
        this.root = root;
        this.itemContainer = itemContainer;
        this.message = message;
        this.tutorial = tutorial;
    }

    public LinearLayout getRoot() {
        return root;
    }
}
