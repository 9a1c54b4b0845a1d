/*
 * Holds references to the community search screen's views so the screen reaches them without
 * repeated lookups. Every view comes in through the constructor already found, and the class does
 * no lookups or inflation itself. The root stays private behind getRoot. layoutLoadingFailed and
 * loading are nested bindings of included layouts.
 */
package app.client.main.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

/** The views of layout/activity_search_community (the community search screen). */
public final class ActivitySearchCommunityBinding {
    private final RelativeLayout rootView;
    public final TextView back;
    public final ImageView clear;
    public final TextView confirm;
    public final EditText edit;
    public final TextView empty;
    /**
     * Nested bindings: the retry and progress views of the included layouts are reached through
     * these, e.g. layoutLoadingFailed.tvRetry.
     */
    public final ErrorLayoutBinding layoutLoadingFailed;
    public final LoadingBinding loading;
    public final RecyclerView recyclerView;
    public final View statusBar;
    public final Toolbar toolbar;

    /**
     * Every argument is stored as given and none is checked for null, so the caller must pass
     * views that exist in the layout.
     */
    public ActivitySearchCommunityBinding(RelativeLayout rootView, TextView back, ImageView clear, TextView confirm,
                                          EditText edit, TextView empty, ErrorLayoutBinding layoutLoadingFailed,
                                          LoadingBinding loading, RecyclerView recyclerView, View statusBar, Toolbar toolbar) {
        this.rootView = rootView;
        this.back = back;
        this.clear = clear;
        this.confirm = confirm;
        this.edit = edit;
        this.empty = empty;
        this.layoutLoadingFailed = layoutLoadingFailed;
        this.loading = loading;
        this.recyclerView = recyclerView;
        this.statusBar = statusBar;
        this.toolbar = toolbar;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}
