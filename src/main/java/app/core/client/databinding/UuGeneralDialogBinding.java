/*
 * Inflates the general dialog layout and finds its header image, close icon, title, content
 * container, ignore check box, and button row with its three buttons. inflate is the only way in.
 * The constructor does every findViewById call on the inflated root, which is also exposed as the
 * public root field.
 */
package app.core.client.databinding;

import android.view.LayoutInflater;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.netease.uu.R;

/**
 * View binding of res/layout/uu_general_dialog.xml (the server dialog, UUGeneralDialog).
 */
public final class UuGeneralDialogBinding {
    public final ConstraintLayout root;
    public final ImageView ivDialogHeader;
    public final ImageView ivDialogClose;
    public final TextView tvDialogTitle;
    public final FrameLayout flDialogContentContainer;
    public final CheckedTextView ctvIgnore;
    public final LinearLayout buttonContainer;
    public final TextView tvNegative;
    public final TextView tvNeutral;
    public final TextView tvPositive;

    private UuGeneralDialogBinding(ConstraintLayout root) {
        this.root = root;
        // These lookups are unchecked. An id missing from the layout leaves its field null.
        ivDialogHeader = root.findViewById(R.id.iv_dialog_header);
        ivDialogClose = root.findViewById(R.id.iv_dialog_close);
        tvDialogTitle = root.findViewById(R.id.tv_dialog_title);
        flDialogContentContainer = root.findViewById(R.id.fl_dialog_content_container);
        ctvIgnore = root.findViewById(R.id.ctv_ignore);
        buttonContainer = root.findViewById(R.id.button_container);
        tvNegative = root.findViewById(R.id.tv_negative);
        tvNeutral = root.findViewById(R.id.tv_neutral);
        tvPositive = root.findViewById(R.id.tv_positive);
    }

    public static UuGeneralDialogBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the root comes back detached for the dialog to attach. The
        // cast requires the layout's root to be a ConstraintLayout.
        return new UuGeneralDialogBinding((ConstraintLayout) inflater.inflate(R.layout.uu_general_dialog, null, false));
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
