/*
 * Inflates a comment row and keeps only its root LinearLayout. Any child views are looked up by
 * whatever binds the row.
 */
package app.common.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.netease.uu.R;

/**
 * View binding of layout/comment_item.xml (a post comment, above its replies); holder.PostsCommentHolder binds its views.
 */
public final class CommentItemBinding implements ViewBinding {
    private final LinearLayout rootView;

    private CommentItemBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * parent supplies the row's layout params. Inside a RecyclerView pass false for
     * attachToParent, because RecyclerView attaches rows itself; with false the returned view is
     * the layout's own root.
     */
    public static CommentItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new CommentItemBinding((LinearLayout) inflater.inflate(R.layout.comment_item, parent, attachToParent));
    }
}
