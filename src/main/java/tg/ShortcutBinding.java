/*
 * Holds the batch shortcut screen's views: a ListView of entries, a select-all CheckBox in its own
 * container, a hint, a divider line, a CircularProgressView for loading and the add button. It is
 * built from views the activity has already found and does not implement ViewBinding, so getRoot()
 * is a plain method.
 */
package tg;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.uu.widget.CircularProgressView;

/**
 * View binding of res/layout/activity_batch_shortcut.xml (BatchShortcutActivity binds it itself).
 */
public final class ShortcutBinding {
    public final RelativeLayout root;
    public final Button addShortcut;
    public final TextView hint;
    public final View line;
    public final ListView list;
    public final CircularProgressView loading;
    /**
     * selectAll is a CheckBox, so its checked state lives in the view itself.
     */
    public final CheckBox selectAll;
    public final LinearLayout selectAllContainer;

    public ShortcutBinding(RelativeLayout root, Button addShortcut, TextView hint, View line, ListView list,
                           CircularProgressView loading, CheckBox selectAll, LinearLayout selectAllContainer) {
        this.root = root;
        this.addShortcut = addShortcut;
        this.hint = hint;
        this.line = line;
        this.list = list;
        this.loading = loading;
        this.selectAll = selectAll;
        this.selectAllContainer = selectAllContainer;
    }

    public RelativeLayout getRoot() {
        return root;
    }
}
