/*
 * Wraps the search screen layout and keeps typed references to its children, so callers reach them
 * without lookups. inflate() builds the view tree and hands it to bind(), which finds every
 * required child by id, throws if one is absent, and passes the results to the private
 * constructor. The root must be a LinearLayout.
 */
package platform.client.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netease.uu.R;

import databinding.FailedLayoutBinding;

/**
 * View binding of layout activity_search_game.
 */
public final class SearchGameBinding implements ViewBinding {

    /**
     * Returned by getRoot(). bind() casts the view it is given to LinearLayout, so a root of
     * another type throws ClassCastException.
     */
    private final LinearLayout rootView;
    public final View addGame;
    public final View back;
    public final View clear;
    public final View emptyView;
    public final FailedLayoutBinding failedLayout;
    public final View loading;
    public final RecyclerView recyclerView;
    public final EditText searchInput;

    private SearchGameBinding(LinearLayout rootView, View addGame, View back, View clear, View emptyView,
                              FailedLayoutBinding failedLayout, View loading, RecyclerView recyclerView,
                              EditText searchInput) {
        this.rootView = rootView;
        this.addGame = addGame;
        this.back = back;
        this.clear = clear;
        this.emptyView = emptyView;
        this.failedLayout = failedLayout;
        this.loading = loading;
        this.recyclerView = recyclerView;
        this.searchInput = searchInput;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SearchGameBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and attachToRoot false, so the caller must attach getRoot()
        // itself.
        return bind(inflater.inflate(R.layout.activity_search_game, null, false));
    }

    public static SearchGameBinding bind(View rootView) {
        // Each id's position fixes its index in views[]: index 4 is wrapped in a
        // FailedLayoutBinding, 6 is cast to RecyclerView and 7 to EditText, so any reordering here
        // must be matched in the constructor call.
        int[] ids = {R.id.add_game, R.id.back, R.id.clear, R.id.empty_view, R.id.failed_layout, R.id.loading,
                R.id.recycler_view, R.id.search_input};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            // A missing id stops binding at once and names that id's resource. For example, a
            // layout without search_input fails at i = 7, and no binding is returned.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: "
                        .concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new SearchGameBinding((LinearLayout) rootView, views[0], views[1], views[2], views[3],
                FailedLayoutBinding.bind(views[4]), views[5], (RecyclerView) views[6], (EditText) views[7]);
    }
}
