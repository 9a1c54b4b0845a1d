/*
 * Builds the header of an album screen that sits inside a GameBriefListFragment parent: a label
 * spinner whose popup grid lists sub albums grouped by label category, and a two-entry sort
 * spinner. onViewCreated passes the parent the holders albumIdLive and sortModeLive with the
 * constant 7. It then writes the chosen sub album id and sort mode into those holders as the user
 * picks. Grouping reads the album held by the activity-scoped AlbumViewModel, so vm.album is
 * expected to be set before this view is created.
 */
package com.netease.uu.album;

import android.arch.lifecycle.o;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import butterknife.BindView;

import com.netease.ps.framework.utils.ObjectUtils;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.uu.R;
import com.netease.uu.core.BaseFragment;
import com.netease.uu.database.viewmodel.AlbumViewModel;
import com.netease.uu.model.AlbumResponse;
import com.netease.uu.model.Label;
import com.netease.uu.model.SubAlbumResponse;
import com.netease.uu.widget.spinner.SimpleSpinner;
import com.netease.uu.widget.spinner.UUSpinner;

import java.util.ArrayList;
import java.util.List;

public class CategoryAlbumFragment extends BaseFragment {

    @BindView(R.id.label_album_spinner)
    UUSpinner mLabelAlbumSpinner;
    @BindView(R.id.sort_spinner)
    SimpleSpinner mSortSpinner;
    @BindView(R.id.shadow)
    View mShadow;
    private LabelGridAdapter labelAdapter;
    /**
     * The same holder object is passed to the parent through setDataSource, so the parent reads
     * what this fragment writes here.
     */
    o<String> albumIdLive = new o<>();
    /**
     * Written only by the sort spinner listener below.
     */
    o<AlbumResponse.SortMode> sortModeLive = new o<>();

    /**
     * One label category and the sub albums carrying a label in it; a sub album with labels in two
     * categories is listed under both.
     */
    static final class LabelCategory {
        int category;
        String categoryName;
        List<AlbumResponse> albums;

        LabelCategory(int category, String categoryName) {
            this.category = category;
            this.categoryName = categoryName;
            albums = new ArrayList<>();
        }

        /**
         * Equality covers the category number, its name and the full album list.
         */
        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            LabelCategory that = (LabelCategory) o;
            return category == that.category &&
                    ObjectUtils.equal(categoryName, that.categoryName) &&
                    ObjectUtils.equal(albums, that.albums);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_category_album;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The cast requires this fragment to be hosted as a child of a GameBriefListFragment.
        GameBriefListFragment parentFragment =
                (GameBriefListFragment) getParentFragment();
        // Without an arguments bundle, setAlbumId is not called at all.
        if(getArguments() != null) {
            parentFragment.setAlbumId(getArguments().getString("album_id"));
        }
        parentFragment.setDataSource(albumIdLive, sortModeLive, 7);
        // The shadow starts hidden and is then handed to the label spinner through setShadowView.
        mShadow.setVisibility(View.GONE);
        mLabelAlbumSpinner.setShadowView(mShadow);
        labelAdapter = new LabelGridAdapter(
                new LabelGridAdapter.OnAlbumSelectedListener() {
            @Override
            public void onAlbumSelected(AlbumResponse album) {
                mLabelAlbumSpinner.dismissPopup();
                mLabelAlbumSpinner.setTitle(album.title);
                // Writes only when the id differs, so picking the current sub album again closes
                // the popup and resets the title but leaves albumIdLive untouched.
                if(!album.id.equals(albumIdLive.b())){
                    albumIdLive.b(album.id);
                }
            }
        });
        ((RecyclerView) mLabelAlbumSpinner.getPopupView()).setAdapter(labelAdapter);
        mSortSpinner.setOnItemSelectedListener(new SimpleSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String item) {
                // Positions follow the order passed to submit below: 0 is comprehensive and 1 is
                // latest update; any other position is ignored. Each case writes only when the
                // mode differs from the current one.
                switch (position) {
                    case 0:
                        if(AlbumResponse.SortMode.COMPREHENSIVE_MODE != sortModeLive.b()){
                            sortModeLive.b(AlbumResponse.SortMode.COMPREHENSIVE_MODE);
                        }
                        break;
                    case 1:
                        if(AlbumResponse.SortMode.LATEST_UPDATE_MODE != sortModeLive.b()) {
                            sortModeLive.b(AlbumResponse.SortMode.LATEST_UPDATE_MODE);
                        }
                        break;
                }
            }
        });
        mSortSpinner.submit(R.string.comprehensive_sort, R.string.latest_update_sort);
        // Without an activity or arguments the spinners stay configured, but no categories reach
        // the grid and albumIdLive is not written.
        if(getActivity() == null || getArguments() == null) {
            return;
        }
        AlbumViewModel vm = ViewModelProviders.of(getActivity()).get(AlbumViewModel.class);
        AlbumResponse album = vm.album;
        // Group the sub albums by the category of each of their labels
        List<LabelCategory> categories = new ArrayList<>();
        // The SparseArray finds a category by number, while the list keeps first-seen order for
        // the adapter. For example, sub albums A (labels in categories 1 and 2) and B (category 1)
        // give [1: A, B] and [2: A].
        SparseArray<LabelCategory> arrays = new SparseArray<>();
        for (SubAlbumResponse subAlbum : album.subAlbums) {
            for (Label label : subAlbum.labels) {
                LabelCategory category = arrays.get(label.category);
                if (category == null) {
                    category = new LabelCategory(label.category, label.categoryName);
                    arrays.put(label.category, category);
                    categories.add(category);
                }
                category.albums.add(subAlbum);
            }
        }
        // Without a given sub album id the first sub album is shown
        String subAlbumId = getArguments().getString("sub_album_id");
        // A null or empty sub_album_id falls back to the first sub album's id.
        AlbumResponse subAlbum = vm.findAlbumById(!StringUtils.isNotEmpty(subAlbumId)
                ? album.subAlbums.get(0).id : subAlbumId);
        // With no matching sub album, the label spinner is hidden and null is written as the album
        // id.
        if(subAlbum == null) {
            mLabelAlbumSpinner.setVisibility(View.GONE);
            albumIdLive.b(null);
            return;
        }
        mLabelAlbumSpinner.setTitle(subAlbum.title);
        // Categories reach the grid only on this path, after a sub album is found.
        labelAdapter.setCategories(categories);
        albumIdLive.b(subAlbum.id);
    }
}
