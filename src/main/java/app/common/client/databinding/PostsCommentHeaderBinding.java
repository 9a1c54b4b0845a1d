/*
 * Finds the reply bar's avatar, bar and hint inside a view that contains the reply bar layout.
 * bind takes a view that is already built, and the constructor finds the three children by id;
 * nothing is inflated here.
 */
package app.common.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.netease.uu.R;

/**
 * View binding of layout/layout_reply_bar.xml on the post comment screen.
 */
public final class PostsCommentHeaderBinding implements ViewBinding {
    private final View rootView;
    public final ImageView avatar;
    public final View replyBar;
    public final TextView replyHint;

    private PostsCommentHeaderBinding(View rootView) {
        this.rootView = rootView;
        // The lookups are not checked. A view without one of these ids leaves that field null.
        avatar = rootView.findViewById(R.id.avatar);
        replyBar = rootView.findViewById(R.id.reply_bar);
        replyHint = rootView.findViewById(R.id.reply_hint);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * The views inside a screen's layout that includes layout/layout_reply_bar.xml.
     */
    public static PostsCommentHeaderBinding bind(View view) {
        // The view passed in becomes the root as it is; the cast to View changes nothing.
        return new PostsCommentHeaderBinding((View) view);
    }
}
