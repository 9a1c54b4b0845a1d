/*
 * Holds the folder pop-up's root, its framed area, the folder list and a margin view, all supplied
 * by the caller.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of layout/layout_pop_image_folder.xml (the picker's list of folders); its views
 * are looked up by ImageFolderPopUpWindow itself.
 */
public final class ImageFolderPopUpWindowBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final FrameLayout flImageFolderRect;
    public final RecyclerView rvChooseImageFolder;
    public final View viewMarginTop;

    /**
     * Stores the arguments as given, with no lookup.
     */
    public ImageFolderPopUpWindowBinding(ConstraintLayout rootView, FrameLayout flImageFolderRect,
                                         RecyclerView rvChooseImageFolder, View viewMarginTop) {
        this.rootView = rootView;
        this.flImageFolderRect = flImageFolderRect;
        this.rvChooseImageFolder = rvChooseImageFolder;
        this.viewMarginTop = viewMarginTop;
    }

    /**
     * Marked non-null, but that holds only if the constructor was given a non-null root, which
     * nothing here checks.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
