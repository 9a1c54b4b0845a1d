/*
 * Keeps the root, tag list, title views and divider of one extra item layout as final fields. They
 * are set once from the constructor's arguments with no lookup of their own, and getRoot hands
 * back that same root.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.netease.uu.widget.BoostItemExtraTagsLayout;

/**
 * View binding of res/layout/boost_item_extra_layout.xml (BoostItemExtraLayout binds it itself).
 */
public final class BoostItemExtraLayoutBinding {
    public final LinearLayout root;
    public final BoostItemExtraTagsLayout tagList;
    public final AppCompatTextView title;
    public final AppCompatTextView titleButton;
    public final RelativeLayout titleContainer;
    public final View topDivider;

    /**
     * Arguments are stored in the order given, so views passed in the wrong slot raise no error
     * here and only produce mismatched fields.
     */
    public BoostItemExtraLayoutBinding(LinearLayout root, BoostItemExtraTagsLayout tagList, AppCompatTextView title,
                                       AppCompatTextView titleButton, RelativeLayout titleContainer, View topDivider) {
        this.root = root;
        this.tagList = tagList;
        this.title = title;
        this.titleButton = titleButton;
        this.titleContainer = titleContainer;
        this.topDivider = topDivider;
    }

    public LinearLayout getRoot() {
        return root;
    }
}
