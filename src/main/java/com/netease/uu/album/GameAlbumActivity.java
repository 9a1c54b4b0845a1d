/*
 * Shows a game album screen whose layout depends on the "category" extra given to start.
 * Categories 0 and 1 place one AlbumFragment in the fragment container straight away. Categories 2
 * and 6 call loadAlbum, whose GameAlbumRequest callback either builds a tabbed ViewPager of sub
 * albums or hands the page response to an AlbumPageRunnable. If the fragment manager has already
 * saved state, that runnable is parked in pendingAction until runPendingTasks runs it.
 * showCategoryView builds a label picker and a sort picker, and sort choices flow back through
 * switchCategory and selectedCategory.
 */
package com.netease.uu.album;

import album.AlbumFragment;
import album.SubAlbumPageListener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.VolleyError;
import com.google.android.gms.internal.mlkit_vision_common.m8_2;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.tabs.TabLayout;
import com.netease.uu.R;
import com.netease.uu.core.UUActivity;
import com.netease.uu.model.Label;
import com.netease.uu.model.SimpleSubAlbum;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.GameAlbumPageResponse;
import com.netease.uu.model.response.UUNetworkResponse;
import com.netease.uu.widget.spinner.SimpleSpinner;
import com.netease.uu.widget.spinner.UUSpinner;

import com.netease.uu.listener.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import databinding.FailedLayoutBinding;
import databinding.GameAlbumBinding;

import request.GameAlbumRequest;
import request.SubAlbumRequest;

import albumpage.AlbumPageRunnable;

import com.netease.ps.framework.utils.StringUtils;

import com.netease.ps.framework.listener.ViewClickListener;

public class GameAlbumActivity extends UUActivity {
    public GameAlbumBinding binding;
    /**
     * Index of the sort option last chosen in the sort picker, starting at 0. showCategoryView
     * passes it as the fragment's "sort" argument, and switchCategory compares against it so that
     * choosing the current index again does nothing.
     */
    public int selectedCategory = 0;
    /**
     * Holds at most one AlbumPageRunnable that arrived while the fragment manager had saved state;
     * a later arrival overwrites an earlier one. runPendingTasks runs it and then clears it.
     */
    public Runnable pendingAction;

    /**
     * The sub album extra is added only when non-empty, so later reads of "sub_album_id" return
     * null for both a null and an empty argument.
     */
    public static void start(Context context, int category, String albumId, String subAlbumId, String title) {
        Intent intent = new Intent(context, GameAlbumActivity.class);
        intent.putExtra("album_id", albumId);
        intent.putExtra("category", category);
        intent.putExtra("title", title);
        if (!TextUtils.isEmpty(subAlbumId)) {
            intent.putExtra("sub_album_id", subAlbumId);
        }
        context.startActivity(intent);
    }

    @Override
    public void runPendingTasks() {
        // The field is cleared only after run returns, so a second call does nothing, but an
        // action that throws stays parked.
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        // Inflated with no parent, so the root's own layout params are not applied until
        // setContentView attaches it.
        View root = getLayoutInflater().inflate(R.layout.activity_game_album, null, false);

        // Look up every required view; the first missing one is reported
        GameAlbumBinding viewBinding = null;
        // Updated just before each lookup so that, whichever break fires, it holds the id of the
        // view that was not found; it starts at failed_layout because that is looked up first.
        int missingId = R.id.failed_layout;
        // Any break leaves this labelled block with viewBinding still null, which the check after
        // the block turns into an exception.
        lookup:
        {
            View failedLayoutView = ViewBindings.findChildViewById(root, R.id.failed_layout);
            if (failedLayoutView == null) {
                break lookup;
            }
            FailedLayoutBinding failedLayout = FailedLayoutBinding.bind(failedLayoutView);
            missingId = R.id.fragment_container;
            FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(root, R.id.fragment_container);
            if (fragmentContainer == null) {
                break lookup;
            }
            missingId = R.id.label_album_spinner;
            UUSpinner labelAlbumSpinner = (UUSpinner) ViewBindings.findChildViewById(root, R.id.label_album_spinner);
            if (labelAlbumSpinner == null) {
                break lookup;
            }
            missingId = R.id.progress_loading;
            LottieAnimationView progressLoading = (LottieAnimationView) ViewBindings.findChildViewById(root, R.id.progress_loading);
            if (progressLoading == null) {
                break lookup;
            }
            missingId = R.id.shadow;
            View shadow = ViewBindings.findChildViewById(root, R.id.shadow);
            if (shadow == null) {
                break lookup;
            }
            missingId = R.id.sort_spinner;
            SimpleSpinner sortSpinner = (SimpleSpinner) ViewBindings.findChildViewById(root, R.id.sort_spinner);
            if (sortSpinner == null) {
                break lookup;
            }
            missingId = R.id.tab_bar;
            TabLayout tabBar = (TabLayout) ViewBindings.findChildViewById(root, R.id.tab_bar);
            if (tabBar == null) {
                break lookup;
            }
            missingId = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(root, R.id.toolbar);
            if (toolbar == null) {
                break lookup;
            }
            missingId = R.id.toolbar_container;
            LinearLayout toolbarContainer = (LinearLayout) ViewBindings.findChildViewById(root, R.id.toolbar_container);
            if (toolbarContainer == null) {
                break lookup;
            }
            missingId = R.id.view_pager;
            ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(root, R.id.view_pager);
            if (viewPager == null) {
                break lookup;
            }
            missingId = R.id.view_pager_container;
            LinearLayout viewPagerContainer = (LinearLayout) ViewBindings.findChildViewById(root, R.id.view_pager_container);
            if (viewPagerContainer == null) {
                break lookup;
            }
            // Reached only when all eleven lookups succeeded; the root is cast to LinearLayout, so
            // the layout's root element must be one.
            viewBinding = new GameAlbumBinding((LinearLayout) root, failedLayout, fragmentContainer, labelAlbumSpinner,
                    progressLoading, shadow, sortSpinner, tabBar, toolbar, toolbarContainer, viewPager,
                    viewPagerContainer);
        }
        if (viewBinding == null) {
            // getResourceName turns the numeric id into its "package:type/name" form, so the
            // message names the missing view.
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(missingId)));
        }
        binding = viewBinding;
        setContentView(root);
        // Loading shows at once; categories 0 and 1 hide it again below, while 2 and 6 keep it
        // until loadAlbum's callback answers.
        setLoadingVisible(true);

        String albumId = getIntent().getStringExtra("album_id");
        // Defaults to -1 when the extra is absent, which matches no case of the switch below, so
        // the screen stays on the loading animation and sends no request.
        int category = getIntent().getIntExtra("category", -1);
        String title = getIntent().getStringExtra("title");

        setSupportActionBar(binding.toolbar);
        // Retry hides the failure layout, shows loading again and requests the album once more.
        findViewById(R.id.tv_retry).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                setFailedLayoutVisible(false);
                setLoadingVisible(true);
                // Category 2 retries with -1 and every other category with 0, the same values
                // onCreate passes to loadAlbum for categories 2 and 6.
                loadAlbum(albumId, category == 2 ? -1 : 0);
            }
        });

        // Categories 0 and 1 show a single album list, 2 and 6 load the album page first
        switch (category) {
            case 0:
            case 1:
                setLoadingVisible(false);
                binding.fragmentContainer.setVisibility(View.VISIBLE);
                // The fragment receives type 4 for category 0 and type 6 for category 1 through
                // its arguments.
                int type = category == 0 ? 4 : 6;
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(title);
                }
                Bundle arguments = new Bundle();
                arguments.putInt("type", type);
                arguments.putString("album_id", albumId);
                Fragment albumFragment = new AlbumFragment();
                albumFragment.setArguments(arguments);
                FragmentManager fragmentManager = getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.fragment_container, albumFragment, null);
                transaction.commit();

                // The sub album request uses the passed sub album id if there is one, otherwise
                // the album id itself; for example start(ctx, 1, "a1", null, t) requests "a1".
                String defaultSubAlbumId = getIntent().getStringExtra("sub_album_id");
                if (defaultSubAlbumId == null) {
                    defaultSubAlbumId = albumId;
                }
                enqueueRequest(new SubAlbumRequest(defaultSubAlbumId));
                break;
            case 6:
                loadAlbum(albumId, 0);
                break;
            case 2:
                loadAlbum(albumId, -1);
                break;
        }
    }

    /**
     * A category of -1 selects the request built without a category argument; any other value is
     * passed on to GameAlbumRequest. Both paths first hide the failure layout and show loading, so
     * a retry starts from the loading state. Both listeners hide loading on every outcome and show
     * the failure layout on error or failure.
     */
    public final void loadAlbum(final String albumId, final int category) {
        setFailedLayoutVisible(false);
        setLoadingVisible(true);
        enqueueRequest(category == -1 ?
                new GameAlbumRequest(albumId, 0, new ResponseListener() {
                    @Override
                    public void onSuccess(UUNetworkResponse response) {
                        GameAlbumPageResponse pageResponse = (GameAlbumPageResponse) response;
                        setLoadingVisible(false);
                        if (category == -1) {
                            if (getSupportActionBar() != null) {
                                getSupportActionBar().setTitle(pageResponse.title);
                            }
                            binding.viewPagerContainer.setVisibility(View.VISIBLE);
                            // Tabs are linked before the adapter is attached; TabLayout listens
                            // for the adapter change and builds one tab per page from getPageTitle
                            // when setAdapter runs.
                            binding.tabBar.setupWithViewPager(binding.viewPager);
                            // Keeps three pages on each side of the current one alive, so
                            // switching between nearby tabs does not rebuild their fragments.
                            binding.viewPager.setOffscreenPageLimit(3);
                            SubAlbumPagerAdapter adapter = new SubAlbumPagerAdapter(getSupportFragmentManager());
                            // The list is assigned before setAdapter, so the ViewPager's first
                            // getCount call already sees every sub album.
                            adapter.subAlbums = pageResponse.subAlbums;
                            adapter.notifyDataSetChanged();
                            binding.viewPager.setAdapter(adapter);
                            binding.viewPager.addOnPageChangeListener(new SubAlbumPageListener(GameAlbumActivity.this, pageResponse));
                            String subAlbumId = getIntent().getStringExtra("sub_album_id");
                            // A missing or empty sub album id falls back to the first sub album;
                            // an empty list shows the failure layout.
                            if (!StringUtils.isNotEmpty(subAlbumId)) {
                                if (pageResponse.subAlbums.isEmpty()) {
                                    setFailedLayoutVisible(true);
                                    return;
                                }
                                // For example, with no sub album extra and sub albums [A, B], A's
                                // id is the one requested.
                                subAlbumId = pageResponse.subAlbums.get(0).id;
                            }
                            // Still null at this point only when the chosen sub album has a null
                            // id; the album id is then requested instead.
                            if (subAlbumId == null) {
                                subAlbumId = albumId;
                            }
                            enqueueRequest(new SubAlbumRequest(subAlbumId));
                        } else {
                            binding.fragmentContainer.setVisibility(View.VISIBLE);
                            binding.toolbarContainer.setVisibility(View.VISIBLE);
                            String subAlbumId = getIntent().getStringExtra("sub_album_id");
                            if (!StringUtils.isNotEmpty(subAlbumId)) {
                                subAlbumId = pageResponse.subAlbums.get(0).id;
                            }
                            AlbumPageRunnable runnable = new AlbumPageRunnable(GameAlbumActivity.this, subAlbumId, pageResponse);
                            // Once the fragment manager has saved state, fragment transactions
                            // must not be committed, so the runnable waits in pendingAction until
                            // runPendingTasks runs it.
                            if (getSupportFragmentManager().isStateSaved()) {
                                pendingAction = runnable;
                            } else {
                                runnable.run();
                            }
                            if (subAlbumId == null) {
                                subAlbumId = albumId;
                            }
                            enqueueRequest(new SubAlbumRequest(subAlbumId));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        setLoadingVisible(false);
                        setFailedLayoutVisible(true);
                    }

                    @Override
                    public boolean onFailure(FailureResponse response) {
                        setLoadingVisible(false);
                        setFailedLayoutVisible(true);
                        return false;
                    }
                }) :
                new GameAlbumRequest(albumId, 0, category, new ResponseListener() {
                    @Override
                    public void onSuccess(UUNetworkResponse response) {
                        GameAlbumPageResponse pageResponse = (GameAlbumPageResponse) response;
                        setLoadingVisible(false);
                        binding.fragmentContainer.setVisibility(View.VISIBLE);
                        binding.toolbarContainer.setVisibility(View.VISIBLE);
                        String subAlbumId = getIntent().getStringExtra("sub_album_id");
                        // Same fallback as the tabbed path: a missing or empty extra picks the
                        // first sub album, and an empty list shows the failure layout and sends no
                        // sub album request.
                        if (!StringUtils.isNotEmpty(subAlbumId)) {
                            if (pageResponse.subAlbums.isEmpty()) {
                                setFailedLayoutVisible(true);
                                return;
                            }
                            subAlbumId = pageResponse.subAlbums.get(0).id;
                        }
                        AlbumPageRunnable runnable = new AlbumPageRunnable(GameAlbumActivity.this, subAlbumId, pageResponse);
                        if (getSupportFragmentManager().isStateSaved()) {
                            pendingAction = runnable;
                        } else {
                            runnable.run();
                        }
                        if (subAlbumId == null) {
                            subAlbumId = albumId;
                        }
                        enqueueRequest(new SubAlbumRequest(subAlbumId));
                    }

                    @Override
                    public void onError(VolleyError error) {
                        setLoadingVisible(false);
                        setFailedLayoutVisible(true);
                    }

                    @Override
                    public boolean onFailure(FailureResponse response) {
                        setLoadingVisible(false);
                        setFailedLayoutVisible(true);
                        return false;
                    }
                }));
    }

    /**
     * Builds one AlbumFragment per sub album, with type 5 and that sub album's id. The
     * state-saving base class keeps only nearby fragments alive and restores the others from saved
     * state. getCount treats a null list as zero pages, but getPageTitle and getItem expect the
     * list to be set and the position to be in range.
     */
    public static class SubAlbumPagerAdapter extends FragmentStatePagerAdapter {
        public List<SimpleSubAlbum> subAlbums;

        public SubAlbumPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return subAlbums == null ? 0 : subAlbums.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return subAlbums.get(position).title;
        }

        @Override
        public Fragment getItem(int position) {
            String id = subAlbums.get(position).id;
            Bundle arguments = new Bundle();
            arguments.putInt("type", 5);
            arguments.putString("album_id", id);
            Fragment fragment = new AlbumFragment();
            fragment.setArguments(arguments);
            return fragment;
        }
    }

    /**
     * Compares category with == and the album id and sub album list through m8_2.x. The getClass
     * check means an instance of a subclass is never equal to an AlbumKey. subAlbums starts as an
     * empty list, never null.
     */
    public static class AlbumKey {
        public int category;
        public String albumId;
        public List<SimpleSubAlbum> subAlbums;

        public AlbumKey(int category, String albumId) {
            this.category = category;
            this.albumId = albumId;
            subAlbums = new ArrayList<>();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || AlbumKey.class != o.getClass()) return false;
            AlbumKey albumKey = (AlbumKey) o;
            return category == albumKey.category &&
                    m8_2.x(albumId, albumKey.albumId) &&
                    m8_2.x(subAlbums, albumKey.subAlbums);
        }
    }

    /**
     * Acts only when the index changes: it shows the header, hides the footer, empties the list
     * and tells the fragment's categorySelector to select the new index. For example, moving from
     * 0 to 1 reloads once, and picking 1 again does nothing.
     */
    public final void switchCategory(AlbumFragment albumFragment, int newCategory) {
        if (selectedCategory != newCategory) {
            selectedCategory = newCategory;
            albumFragment.setHeaderVisible(true);
            albumFragment.setFooterVisible(false);
            albumFragment.setItems(new ArrayList<>(), true);
            albumFragment.categorySelector.select(newCategory);
        }
    }

    public final void setFailedLayoutVisible(boolean visible) {
        if (visible) {
            binding.failedLayout.getRoot().setVisibility(View.VISIBLE);
        } else {
            binding.failedLayout.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * The animation is started when the view is shown and cancelled when it is hidden, so a hidden
     * loader does not keep animating.
     */
    public final void setLoadingVisible(boolean visible) {
        if (visible) {
            binding.progressLoading.playAnimation();
            binding.progressLoading.setVisibility(View.VISIBLE);
        } else {
            binding.progressLoading.cancelAnimation();
            binding.progressLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Passes a null sub album id, which start leaves out of the intent.
     */
    public static void start(Context context, int category, String albumId, String title) {
        start(context, category, albumId, null, title);
    }

    /**
     * A group of the sorted album's sub-albums that share a label category, shown as one row of
     * the label picker.
     */
    public static class LabelItem {
        /**
         * Holds the label category shared by the group, or Label.Category.UNKNOWN for the group of
         * unlabelled sub albums.
         */
        public int id;
        public String name;
        public List<SimpleSubAlbum> subAlbums = new ArrayList<>();

        /**
         * Groups sub-albums by the category of their first label, in the order the categories
         * first appear; sub-albums without labels form the last group.
         */
        static List<LabelItem> group(List<SimpleSubAlbum> subAlbums, String otherName) {
            // For example, A (label category 1), B (no labels), C (category 2) and D (category 1)
            // give [1: A, D], [2: C], [other: B].
            List<LabelItem> items = new ArrayList<>();
            LabelItem other = null;
            for (SimpleSubAlbum subAlbum : subAlbums) {
                LabelItem item = null;
                if (subAlbum.labels != null && !subAlbum.labels.isEmpty()) {
                    Label label = subAlbum.labels.get(0);
                    // Ids in items are unique, because a new item is added only when no match was
                    // found, so at most one existing item can match.
                    for (LabelItem existing : items) {
                        if (existing.id == label.category) {
                            item = existing;
                        }
                    }
                    if (item == null) {
                        item = new LabelItem();
                        item.id = label.category;
                        // The group's name comes from the first sub album whose label opened that
                        // category.
                        item.name = label.categoryName;
                        items.add(item);
                    }
                } else {
                    // The group for unlabelled sub albums is created on first need and appended
                    // only after the loop, so it comes last wherever those sub albums appear in
                    // the input.
                    if (other == null) {
                        other = new LabelItem();
                        other.id = Label.Category.UNKNOWN;
                        other.name = otherName;
                    }
                    item = other;
                }
                item.subAlbums.add(subAlbum);
            }
            if (other != null) {
                items.add(other);
            }
            return items;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof LabelItem)) return false;
            LabelItem other = (LabelItem) o;
            return id == other.id && m8_2.x(name, other.name) && m8_2.x(subAlbums, other.subAlbums);
        }
    }

    /**
     * The category view of a sorted album: the games of one sub-album (the given one, else the
     * first), a label picker to switch sub-album and a sort picker (overall / latest).
     */
    public final void showCategoryView(String subAlbumId, GameAlbumPageResponse album) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(album.title);
        }
        // Starts from the first sub album, which needs a non-empty list; the loop has no break, so
        // if several sub albums share the wanted id, the last one wins. A null or unknown id keeps
        // the first.
        SimpleSubAlbum selected = album.subAlbums.get(0);
        for (SimpleSubAlbum subAlbum : album.subAlbums) {
            if (subAlbumId != null && subAlbumId.equals(subAlbum.id)) {
                selected = subAlbum;
            }
        }
        final AlbumFragment fragment = new AlbumFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("type", 7);
        arguments.putString("album_id", selected.id);
        // The current sort index goes with the new fragment, so a rebuilt category view keeps the
        // sort the user chose.
        arguments.putInt("sort", selectedCategory);
        fragment.setArguments(arguments);
        // commitNow applies the replace immediately instead of queueing it, so the fragment is in
        // place before the pickers that refer to it are wired.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitNow();

        binding.labelAlbumSpinner.setTitle(selected.title);
        binding.labelAlbumSpinner.setShadowView(binding.shadow);
        RecyclerView labels = new RecyclerView(this);
        labels.setLayoutManager(new LinearLayoutManager(this));
        labels.setBackgroundResource(R.color.window_background);
        // Choosing a sub album in the label list updates the spinner title, closes the popup and
        // reloads the same fragment with that sub album's id.
        LabelGridAdapter labelAdapter = new LabelGridAdapter(subAlbum -> {
            binding.labelAlbumSpinner.setTitle(subAlbum.title);
            binding.labelAlbumSpinner.dismissPopup();
            ((GameBriefListFragment) fragment).reloadAlbum(subAlbum.id);
        });
        labels.setAdapter(labelAdapter);
        // Unlabelled sub albums are grouped under the localized "other" string.
        labelAdapter.submitList(LabelItem.group(album.subAlbums, getString(R.string.other)));
        binding.labelAlbumSpinner.setPopupView(labels);

        binding.sortSpinner.setShadowView(binding.shadow);
        binding.sortSpinner.submit(R.array.album_sorts);
        // The chosen index of the sort spinner goes to switchCategory with the fragment built
        // above.
        binding.sortSpinner.setOnItemSelectedListener((index, title) -> switchCategory(fragment, index));
    }
}
