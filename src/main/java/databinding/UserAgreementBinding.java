/*
 * Builds the user agreement dialog's binding, either by inflating the layout or by binding a view
 * that already holds it. inflate always goes through bind, which finds six required children. If
 * one is missing, bind throws and names the first missing id rather than returning a binding with
 * null fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netease.uu.R;

/**
 * View binding of layout dialog_user_agreement.
 */
public final class UserAgreementBinding implements ViewBinding {

    /**
     * Private; it is reached through getRoot, which returns the RelativeLayout type itself.
     */
    private final RelativeLayout rootView;

    public final TextView content;

    public final ScrollView contentContainer;

    public final View divider;

    public final Button negative;

    public final Button positive;

    public final TextView title;

    public UserAgreementBinding(RelativeLayout rootView, TextView content, ScrollView contentContainer,
                                View divider, Button negative, Button positive, TextView title) {
        this.rootView = rootView;
        this.content = content;
        this.contentContainer = contentContainer;
        this.divider = divider;
        this.negative = negative;
        this.positive = positive;
        this.title = title;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false, because attaching calls
     * parent.addView.
     */
    public static UserAgreementBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and adding the view afterwards still lets parent supply layout
        // params for the root. It also means bind receives the inflated root rather than the
        // parent.
        View root = inflater.inflate(R.layout.dialog_user_agreement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static UserAgreementBinding bind(View rootView) {
        // id always holds the id currently being looked up, so a failed lookup falls out of the
        // nested ifs with id naming that view. For example, if divider is missing, id is
        // R.id.divider and the later ids are never tried.
        int id = R.id.content;
        TextView content = ViewBindings.findChildViewById(rootView, id);
        if (content != null) {
            id = R.id.content_container;
            ScrollView contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer != null) {
                id = R.id.divider;
                View divider = ViewBindings.findChildViewById(rootView, id);
                if (divider != null) {
                    id = R.id.negative;
                    Button negative = ViewBindings.findChildViewById(rootView, id);
                    if (negative != null) {
                        id = R.id.positive;
                        Button positive = ViewBindings.findChildViewById(rootView, id);
                        if (positive != null) {
                            id = R.id.title;
                            TextView title = ViewBindings.findChildViewById(rootView, id);
                            if (title != null) {
                                // The cast throws ClassCastException if rootView is not a
                                // RelativeLayout.
                                return new UserAgreementBinding((RelativeLayout) rootView, content,
                                        contentContainer, divider, negative, positive, title);
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
