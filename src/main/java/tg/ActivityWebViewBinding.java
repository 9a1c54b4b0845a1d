/*
 * Inflates or binds the web-view screen's layout and exposes its root, title and toolbar.
 * inflate() never lets the inflater attach the view; it attaches by hand when asked and then
 * delegates to bind(), which looks up each required child and throws if one is missing.
 */
package tg;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netease.uu.R;

/**
 * View binding of layout activity_web_view.
 */
public final class ActivityWebViewBinding implements ViewBinding {

    public final RelativeLayout root;

    public final TextView title;

    public final Toolbar toolbar;

    public ActivityWebViewBinding(RelativeLayout root, TextView title, Toolbar toolbar) {
        this.root = root;
        this.title = title;
        this.toolbar = toolbar;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    public static ActivityWebViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityWebViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With false, parent still supplies layout params; attaching separately keeps one path
        // into bind().
        View root = inflater.inflate(R.layout.activity_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityWebViewBinding bind(View rootView) {
        // id tracks the view being looked up, so after a failed lookup it names the missing one:
        // if title is found but toolbar isn't, the message reports the toolbar's id.
        int id = R.id.title;
        TextView title = ViewBindings.findChildViewById(rootView, id);
        if (title != null) {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar != null) {
                return new ActivityWebViewBinding((RelativeLayout) rootView, title, toolbar);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
