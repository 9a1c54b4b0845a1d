/*
 * Inflates the permission dialog layout and looks up its eight child views by id, so callers
 * create it only through inflate.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.uu.R;

/**
 * View binding of dialog_ocr_permission: the list of permissions that a U-Zone launch (or the
 * translation ball) needs, with its buttons.
 */
public final class OCRPermissionDialogBinding {
    public final FrameLayout root;
    public final TextView title;
    public final TextView message;
    public final View divider;
    public final ListView list;
    public final TextView tutorial;
    public final TextView launch;
    public final TextView confirm;
    public final ImageView close;

    /**
     * Each findViewById returns null when the layout lacks that id. Unlike the checked bind
     * methods in this package, nothing here throws, so a missing view shows up later as a
     * NullPointerException where it is first used.
     */
    private OCRPermissionDialogBinding(FrameLayout root) {
        this.root = root;
        title = root.findViewById(R.id.title);
        message = root.findViewById(R.id.message);
        divider = root.findViewById(R.id.divider);
        list = root.findViewById(R.id.list);
        tutorial = root.findViewById(R.id.tutorial);
        launch = root.findViewById(R.id.launch);
        confirm = root.findViewById(R.id.confirm);
        close = root.findViewById(R.id.close);
    }

    public static OCRPermissionDialogBinding inflate(LayoutInflater inflater) {
        // Inflated with a null parent and left unattached, so the caller must place the root in a
        // window or dialog. The cast throws ClassCastException if the layout's root is not a
        // FrameLayout.
        return new OCRPermissionDialogBinding((FrameLayout) inflater.inflate(R.layout.dialog_ocr_permission, null, false));
    }

    public FrameLayout getRoot() {
        return root;
    }
}
