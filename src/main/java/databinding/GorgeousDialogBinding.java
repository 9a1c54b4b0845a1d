/*
 * Stores the gorgeous dialog's views, passed in by the caller, and exposes its message text under
 * two field names.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of layout dialog_gorgeous (GorgeousDialog looks its views up itself). The message
 * view is content, also known as messageView.
 */
public final class GorgeousDialogBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final ImageView bannerImg;
    public final ImageView close;
    public final RelativeLayout container;
    public final TextView content;
    /**
     * Has no constructor argument of its own: it is always the same object as content, so a change
     * made through either name shows through the other.
     */
    public final TextView messageView;
    public final Button positive;
    public final ImageView ribbons;
    public final TextView title;

    /**
     * Because no argument feeds messageView, callers pass the message text once, as content. No
     * argument is checked for null.
     */
    public GorgeousDialogBinding(RelativeLayout rootView, ImageView bannerImg, ImageView close, RelativeLayout container,
                                 TextView content, Button positive, ImageView ribbons, TextView title) {
        this.rootView = rootView;
        this.bannerImg = bannerImg;
        this.close = close;
        this.container = container;
        this.content = content;
        this.messageView = content;
        this.positive = positive;
        this.ribbons = ribbons;
        this.title = title;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
