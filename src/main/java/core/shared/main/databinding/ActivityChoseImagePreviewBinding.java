/*
 * Holds the views of the image and video preview layout, found by id once when the binding is
 * built, so the screen and listeners such as VideoConfirmClickListener reach them as fields.
 */
package core.shared.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.netease.uu.R;
import com.netease.uu.media.player.widget.VideoPlayer;

/**
 * View binding of layout/activity_chose_image_preview.xml (the picked images' preview, or a
 * video's).
 */
public final class ActivityChoseImagePreviewBinding implements ViewBinding {
    private final View rootView;
    public final Button btnPreviewConfirm;
    public final Button btnVideoConfirm;
    public final View clChosenImageRect;
    public final View clVideoConfirmRect;
    public final ImageView ivPreviewImageBack;
    public final RecyclerView rvChoseImage;
    public final View statusBar;
    public final TextView tvChooseImageLabel;
    /**
     * Its currentItem is the page index that VideoConfirmClickListener uses to pick the image
     * being shown.
     */
    public final ViewPager2 vpPreviewImage;
    public final VideoPlayer vpVideoPreview;

    /**
     * findViewById returns null for an id the inflated layout lacks, and each field holds whatever
     * it returns.
     */
    private ActivityChoseImagePreviewBinding(View rootView) {
        this.rootView = rootView;
        btnPreviewConfirm = rootView.findViewById(R.id.btn_preview_confirm);
        btnVideoConfirm = rootView.findViewById(R.id.btn_video_confirm);
        clChosenImageRect = rootView.findViewById(R.id.cl_chosen_image_rect);
        clVideoConfirmRect = rootView.findViewById(R.id.cl_video_confirm_rect);
        ivPreviewImageBack = rootView.findViewById(R.id.iv_preview_image_back);
        rvChoseImage = rootView.findViewById(R.id.rv_chose_image);
        statusBar = rootView.findViewById(R.id.status_bar);
        tvChooseImageLabel = rootView.findViewById(R.id.tv_choose_image_label);
        vpPreviewImage = rootView.findViewById(R.id.vp_preview_image);
        vpVideoPreview = rootView.findViewById(R.id.vp_video_preview);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout params from the XML aren't applied until the
     * caller attaches the root to a parent.
     */
    public static ActivityChoseImagePreviewBinding inflate(LayoutInflater inflater) {
        return new ActivityChoseImagePreviewBinding(inflater.inflate(R.layout.activity_chose_image_preview, null, false));
    }
}
