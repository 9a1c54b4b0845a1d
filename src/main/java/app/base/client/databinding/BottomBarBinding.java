/*
 * Wraps an already inflated view that contains the reply bar, and looks up its avatar, reply bar
 * and hint by id once, in the constructor.
 */
package app.base.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.netease.uu.R;

/**
 * View binding of layout/layout_reply_bar.xml (the reply bar under a comment's replies).
 */
public final class BottomBarBinding implements ViewBinding {
    private final View rootView;
    public final ImageView avatar;
    public final View replyBar;
    public final TextView replyHint;

    /**
     * Each lookup runs once here. An id not found under rootView leaves its field null, since
     * nothing here checks the results.
     */
    private BottomBarBinding(View rootView) {
        this.rootView = rootView;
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
    public static BottomBarBinding bind(View view) {
        return new BottomBarBinding((View) view);
    }
}
