/*
 * Inflates the comment list layout on its own and exposes its toolbar and sort spinner, both
 * looked up once in the constructor from the LinearLayout root.
 */
package app.base.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.netease.uu.R;
import com.netease.uu.widget.spinner.SimpleSpinner;

/**
 * View binding of layout/activity_comment_list.xml (all comments of a game).
 */
public final class CommentListBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final SimpleSpinner sortBar;

    /**
     * The lookups run once per binding, so callers read these fields instead of searching the tree
     * again. A missing id leaves its field null.
     */
    private CommentListBinding(LinearLayout rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        sortBar = rootView.findViewById(R.id.sort_bar);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static CommentListBinding inflate(LayoutInflater inflater) {
        return new CommentListBinding((LinearLayout) inflater.inflate(R.layout.activity_comment_list, null, false));
    }
}
