/*
 * Inflates the comment detail layout without a parent and keeps its LinearLayout root and the list
 * view found in it.
 */
package app.base.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.netease.uu.R;

/**
 * View binding of layout/activity_comment_detail.xml (a game comment and its replies).
 */
public final class CommentDetailBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ListView list;

    private CommentDetailBinding(LinearLayout rootView) {
        this.rootView = rootView;
        list = rootView.findViewById(R.id.list);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static CommentDetailBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's own layout_ attributes are dropped, and the cast requires the
        // layout's root element to be a LinearLayout.
        return new CommentDetailBinding((LinearLayout) inflater.inflate(R.layout.activity_comment_detail, null, false));
    }
}
