/*
 * Inflates the collection screen layout and finds its toolbar, tabs and pager by id. The class
 * doesn't implement ViewBinding, so it can't be used where a ViewBinding is expected.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.netease.uu.R;
import com.netease.uu.widget.UUTabLayout;

/** The views of layout/activity_collection ("my collection": toolbar, tabs, pages). */
public final class ActivityCollectionBinding {
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final UUTabLayout tabs;
    public final ViewPager2 pager;

    private ActivityCollectionBinding(LinearLayout rootView, Toolbar toolbar, UUTabLayout tabs, ViewPager2 pager) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.tabs = tabs;
        this.pager = pager;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The root is cast to LinearLayout, so activity_collection must have one as its root.
     * Inflating without a parent leaves the root's XML layout params unapplied until it is
     * attached.
     */
    public static ActivityCollectionBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_collection, null, false);
        return new ActivityCollectionBinding((LinearLayout) root, root.findViewById(R.id.toolbar),
                root.findViewById(R.id.tabs), root.findViewById(R.id.pager));
    }
}
