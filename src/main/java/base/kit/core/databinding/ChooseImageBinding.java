/*
 * Holds the picker layout's views, each looked up once by id when the binding is built, so callers
 * use fields instead of repeated findViewById calls. The constructor is private, so inflate is the
 * only way to create a binding. The caller must then set getRoot() as the content view or add it
 * to a parent.
 */
package base.kit.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.netease.uu.R;

/**
 * View binding of layout/activity_choose_image.xml (the image and video picker).
 */
public final class ChooseImageBinding implements ViewBinding {
    private final View rootView;
    public final ImageView closeIcon;
    public final Button confirmButton;
    public final TextView folderNameText;
    public final ImageView folderStateView;
    public final View handleLayout;
    public final TextView noMediaText;
    public final TextView previewText;
    public final RecyclerView recyclerView;

    private ChooseImageBinding(View rootView) {
        this.rootView = rootView;
        // A field is null when the layout has no view with that id.
        closeIcon = rootView.findViewById(R.id.close_icon);
        confirmButton = rootView.findViewById(R.id.confirm_button);
        folderNameText = rootView.findViewById(R.id.folder_name_text);
        folderStateView = rootView.findViewById(R.id.folder_state_view);
        handleLayout = rootView.findViewById(R.id.handle_layout);
        noMediaText = rootView.findViewById(R.id.no_media_text);
        previewText = rootView.findViewById(R.id.preview_text);
        recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    public static ChooseImageBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the root gets no parent layout params until
        // it is placed.
        return new ChooseImageBinding(inflater.inflate(R.layout.activity_choose_image, null, false));
    }
}
