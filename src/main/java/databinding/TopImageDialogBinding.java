/*
 * Inflates the top image dialog layout and finds its image, title, message, hint and two button
 * texts by id, exposing them as fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.uu.R;

/**
 * View binding of res/layout/dialog_top_image.xml (TopImageDialog).
 */
public final class TopImageDialogBinding {
    public final LinearLayout root;
    public final ImageView image;
    public final TextView titleText;
    public final TextView message;
    public final TextView hint;
    public final TextView positive;
    public final TextView negative;

    /**
     * Private, so the root always comes from inflate. The lookups are unchecked, so a missing id
     * leaves its field null.
     */
    private TopImageDialogBinding(LinearLayout root) {
        this.root = root;
        this.image = root.findViewById(R.id.image);
        this.titleText = root.findViewById(R.id.title_text);
        this.message = root.findViewById(R.id.message);
        this.hint = root.findViewById(R.id.hint);
        this.positive = root.findViewById(R.id.positive);
        this.negative = root.findViewById(R.id.negative);
    }

    public static TopImageDialogBinding inflate(LayoutInflater inflater) {
        // Inflated unattached with a null parent, so the dialog must set this root as its content.
        // A root that is not a LinearLayout fails the cast.
        return new TopImageDialogBinding((LinearLayout) inflater.inflate(R.layout.dialog_top_image, null, false));
    }

    public LinearLayout getRoot() {
        return root;
    }
}
