/*
 * Wraps an already inflated view and the avatar image found inside it; bind() is the only lookup
 * and fails fast when the avatar is absent, so code holding the binding can use avatar without
 * null checks.
 */
package tg;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.netease.uu.R;

/**
 * View binding of the user's avatar in a web page's toolbar (layout activity_web_view), under the
 * name that WebViewActivity gives it.
 */
public final class ActivityCollectionBinding implements ViewBinding {

    private final View rootView;

    public final ShapeableImageView avatar;

    public ActivityCollectionBinding(View rootView, ShapeableImageView avatar) {
        this.rootView = rootView;
        this.avatar = avatar;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityCollectionBinding bind(View rootView) {
        ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, R.id.avatar);
        if (avatar == null) {
            // The message carries the full resource name of R.id.avatar, showing which view the
            // layout lacked.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.avatar)));
        }
        return new ActivityCollectionBinding(rootView, avatar);
    }
}
