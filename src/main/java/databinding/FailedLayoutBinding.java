/*
 * Wraps a failure view that is already inflated, together with its retry text, which is found by
 * id beneath the given root.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netease.uu.R;

/**
 * View binding of layout layout_loading_failed (included as a page's failure view).
 */
public final class FailedLayoutBinding implements ViewBinding {

    private final View rootView;

    public final TextView retry;

    private FailedLayoutBinding(View rootView, TextView retry) {
        this.rootView = rootView;
        this.retry = retry;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * rootView itself is kept as the root. If no descendant has tv_retry, this throws
     * NullPointerException naming that resource instead of returning a binding with a null field.
     */
    public static FailedLayoutBinding bind(View rootView) {
        TextView retry = ViewBindings.findChildViewById(rootView, R.id.tv_retry);
        if (retry == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_retry)));
        }
        return new FailedLayoutBinding(rootView, retry);
    }
}
