/*
 * Groups the app-update screen's views, supplied by the caller, under a RelativeLayout root.
 */
package databinding;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * View binding of layout activity_app_update (AppUpdateActivity binds it view by view).
 */
public final class ActivityAppUpdateBinding implements ViewBinding {

    private final RelativeLayout rootView;

    public final RelativeLayout bottomContainer;

    /**
     * install is a nested SingleViewBinding rather than a view, so its own views are reached
     * through it.
     */
    public final SingleViewBinding install;

    public final ShapeableImageView logo;

    public final TextView logoTitle;

    public final TextView percent;

    public final ProgressBar progress;

    public final TextView title;

    /**
     * Stores each argument as given; there is no inflate or bind method to find the views.
     */
    public ActivityAppUpdateBinding(RelativeLayout rootView, RelativeLayout bottomContainer, SingleViewBinding install,
                                    ShapeableImageView logo, TextView logoTitle, TextView percent, ProgressBar progress,
                                    TextView title) {
        this.rootView = rootView;
        this.bottomContainer = bottomContainer;
        this.install = install;
        this.logo = logo;
        this.logoTitle = logoTitle;
        this.percent = percent;
        this.progress = progress;
        this.title = title;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
