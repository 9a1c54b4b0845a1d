/*
 * Binds a view that is already inflated instead of inflating one: its name and time text fields,
 * plus a nested binding for the area-name part found under sub_container.
 */
package base.kit.app.databinding;

import android.view.View;
import android.widget.TextView;

import com.netease.uu.R;

/**
 * View binding of res/layout/layout_boost_detail_info.xml: the game's name, its area (sub name)
 * and the boost time line of the boost screen.
 */
public final class LayoutBoostDetailInfoBinding {
    private final View rootView;
    public final TextView mergeName;
    public final TextView timeText;
    public final LayoutBoostDetailSubNameBinding subContainer;

    private LayoutBoostDetailInfoBinding(View rootView) {
        this.rootView = rootView;
        this.mergeName = rootView.findViewById(R.id.merge_name);
        this.timeText = rootView.findViewById(R.id.time_text);
        this.subContainer = LayoutBoostDetailSubNameBinding.bind(rootView.findViewById(R.id.sub_container));
    }

    /**
     * Takes the root of the included layout; ActivityBoostDetailBinding calls this with the view
     * it finds by id.
     */
    public static LayoutBoostDetailInfoBinding bind(View view) {
        return new LayoutBoostDetailInfoBinding(view);
    }

    public View getRoot() {
        return rootView;
    }
}
