/*
 * Holds the crop screen's root RelativeLayout and its cancel, confirm and crop views, each found
 * by id once so callers need not look them up again. inflate builds the layout without a parent
 * and passes it to bind.
 */
package app.lib.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.netease.uu.R;
import com.netease.uu.widget.CropImageView;

/**
 * View binding of layout activity_crop_avatar (the avatar crop screen, activity.CropAvatarActivity).
 */
public final class ActivityCropAvatarBinding implements ViewBinding {

    private final RelativeLayout rootView;

    public final TextView cancel;

    public final TextView confirm;

    public final CropImageView cropView;

    public ActivityCropAvatarBinding(RelativeLayout rootView, TextView cancel, TextView confirm, CropImageView cropView) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.confirm = confirm;
        this.cropView = cropView;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ActivityCropAvatarBinding inflate(LayoutInflater inflater) {
        // With no parent and attachToRoot false, the caller must install getRoot() itself, for
        // example with setContentView.
        return bind(inflater.inflate(R.layout.activity_crop_avatar, null, false));
    }

    /**
     * The root must be a RelativeLayout or the cast throws; an id missing from the layout leaves
     * that field null rather than failing.
     */
    public static ActivityCropAvatarBinding bind(View rootView) {
        TextView cancel = rootView.findViewById(R.id.cancel);
        TextView confirm = rootView.findViewById(R.id.confirm);
        CropImageView cropView = rootView.findViewById(R.id.crop_view);
        return new ActivityCropAvatarBinding((RelativeLayout) rootView, cancel, confirm, cropView);
    }
}
