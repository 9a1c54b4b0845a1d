/*
 * Holds typed references to the share sheet's views: the root FrameLayout, the bottom sheet, the
 * cancel text and two rows. Both inflate methods end in bind. bind looks up each required child by
 * id and builds the binding only when all four are found, so a layout that lacks any of them fails
 * at once instead of leaving a null field.
 */
package app.base.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netease.uu.R;

/**
 * View binding of layout activity_share.
 */
public final class ActivityShareBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final LinearLayout bottomSheet;

    public final TextView cancel;

    public final LinearLayout firstRow;

    public final LinearLayout secondRow;

    public ActivityShareBinding(FrameLayout rootView, LinearLayout bottomSheet, TextView cancel,
                                LinearLayout firstRow, LinearLayout secondRow) {
        this.rootView = rootView;
        this.bottomSheet = bottomSheet;
        this.cancel = cancel;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityShareBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityShareBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is always inflated unattached and then added by hand when asked, so bind always
        // receives the layout's own root, which it casts to FrameLayout.
        View root = inflater.inflate(R.layout.activity_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityShareBinding bind(View rootView) {
        // id is reassigned before each lookup, so when a lookup returns null it still names the
        // view that was missing. For example, it holds R.id.first_row if bottom_sheet and cancel
        // were both found.
        int id = R.id.bottom_sheet;
        LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
        if (bottomSheet != null) {
            id = R.id.cancel;
            TextView cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel != null) {
                id = R.id.first_row;
                LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id);
                if (firstRow != null) {
                    id = R.id.second_row;
                    LinearLayout secondRow = ViewBindings.findChildViewById(rootView, id);
                    if (secondRow != null) {
                        return new ActivityShareBinding((FrameLayout) rootView, bottomSheet, cancel, firstRow, secondRow);
                    }
                }
            }
        }
        // The resource name of the last id tried becomes the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
