/*
 * Wraps an error layout's root and its retry text. bind is the only way to build it, and it checks
 * for the retry view first.
 */
package app.client.main.databinding;

import android.view.View;
import android.widget.TextView;

import com.netease.uu.R;

/** The views of layout/layout_loading_failed (a failure message with a retry button). */
public final class ErrorLayoutBinding {
    private final View rootView;
    public final TextView tvRetry;

    private ErrorLayoutBinding(View rootView, TextView tvRetry) {
        this.rootView = rootView;
        this.tvRetry = tvRetry;
    }

    public View getRoot() {
        return rootView;
    }

    public static ErrorLayoutBinding bind(View rootView) {
        TextView tvRetry = rootView.findViewById(R.id.tv_retry);
        // Fails at bind time and names the missing id's resource, rather than leaving a null field
        // that would fail later on a click.
        if (tvRetry == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_retry));
        }
        return new ErrorLayoutBinding(rootView, tvRetry);
    }
}
