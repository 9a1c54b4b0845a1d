/*
 * Wraps an existing view and resolves its single text field once; there is no inflate, so it is
 * reached only through bind, as the info binding does for its sub_container view.
 */
package base.kit.app.databinding;

import android.view.View;
import android.widget.TextView;

import com.netease.uu.R;

/**
 * View binding of res/layout/layout_boost_detail_sub_name.xml: the area game's name.
 */
public final class LayoutBoostDetailSubNameBinding {
    private final View rootView;
    public final TextView subName;

    private LayoutBoostDetailSubNameBinding(View rootView) {
        this.rootView = rootView;
        this.subName = rootView.findViewById(R.id.sub_name);
    }

    public static LayoutBoostDetailSubNameBinding bind(View view) {
        return new LayoutBoostDetailSubNameBinding(view);
    }

    public View getRoot() {
        return rootView;
    }
}
