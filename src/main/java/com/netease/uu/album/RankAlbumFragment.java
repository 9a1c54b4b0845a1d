/*
 * Shows an album's sub albums as tabs over a ViewPager, each page a GameBriefListFragment fed one
 * sub album id. The pager adapter gets its album from the activity-scoped AlbumViewModel right
 * after being attached, and notifyDataSetChanged then makes the pager and tabs pick up the new
 * count. Each page selection logs a RankSubAlbumDisplayLog with the album and sub album ids.
 */
package com.netease.uu.album;

import android.arch.lifecycle.o;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.l;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.netease.uu.R;
import com.netease.uu.analytics.logging.event.EventLogger;
import com.netease.uu.core.BaseFragment;
import com.netease.uu.database.viewmodel.AlbumViewModel;
import com.netease.uu.model.AlbumResponse;
import com.netease.uu.model.log.discover.RankSubAlbumDisplayLog;

public class RankAlbumFragment extends BaseFragment {

    @BindView(R.id.tab_bar)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * album starts null, so getCount reports zero pages until onViewCreated assigns it.
     */
    static final class RankAlbumPagerAdapter extends l {
        AlbumResponse album;

        RankAlbumPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            // Each page gets a fresh holder already carrying its sub album id, no sort mode
            // holder, the constant 5, and the parent album's id.
            GameBriefListFragment gameListFragment = new GameBriefListFragment();
            o<String> liveData = new o<>();
            liveData.b(album.subAlbums.get(position).id);
            gameListFragment.setDataSource(liveData, null, 5);
            gameListFragment.setAlbumId(album.id);
            return gameListFragment;
        }

        @Override
        public final int getCount() {
            // A missing album or sub album list means an empty pager rather than an exception.
            if(album == null || album.subAlbums == null) {
                return 0;
            }
            return album.subAlbums.size();
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return album.subAlbums.get(position).title;
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_rank_album;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Without an activity the view model cannot be reached, so the tabs and pager are left
        // unbound.
        if(getActivity() == null) {
            return;
        }
        // The tabs are linked before the adapter exists; TabLayout rebuilds them from the page
        // titles when the adapter is set and when it reports changes.
        mTabLayout.setupWithViewPager(mViewPager);
        RankAlbumPagerAdapter adapter = new RankAlbumPagerAdapter(
                getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        final AlbumResponse album = adapter.album = ViewModelProviders.of(getActivity())
                .get(AlbumViewModel.class).album;
        adapter.notifyDataSetChanged();
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public final void onPageSelected(int position) {
                super.onPageSelected(position);
                // The bounds check keeps position inside the list. The first page shown on open
                // raises no selection event, so only later switches are logged.
                if (album != null && album.subAlbums != null && album.subAlbums.size() > position) {
                    EventLogger.log(new RankSubAlbumDisplayLog(album.id,
                            album.subAlbums.get(position).id));
                }
            }
        });
    }
}
