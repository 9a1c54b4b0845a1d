/*
 * Runs the discover tab: a pull-to-refresh list of albums, with a gallery banner on top, fed by
 * the shared DiscoverRepository observed in onViewCreated. Each SUCCESS result gets header and
 * footer albums, is stored in discoverResponse, and either builds the two adapters or updates them
 * in place. FAILED or ERROR ends any refresh or load-more and shows the failure layout only while
 * nothing has loaded yet. Scrolling drives the top-bar fade, the background parallax, banner
 * auto-scroll and read-album tracking. Read ids and stay time are reported on pause, and read ids
 * also on a successful refresh. A popup window is fetched and shown once data exists, gated by
 * windowShown.
 */
package com.netease.uu.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import client.common.app.callback.ApiCallback;
import client.common.app.callback.ImageScrollListener;
import com.netease.ps.framework.utils.LogManager;
import lib.base.core.request.discover.DiscoverWindowRequest;
import common.library.ui.view.listener.SafeClickListener;

import com.android.volley.VolleyError;
import com.netease.ps.framework.utils.ScreenUtils;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.uu.R;
import com.netease.uu.adapter.GalleryWrapperAdapter;
import com.netease.uu.adapter.PullToRefreshAdapter;
import com.netease.uu.core.BaseFragment;
import com.netease.uu.database.Resource;
import com.netease.uu.dialog.DiscoverWindowDialog;
import com.netease.uu.event.FragmentLeaveEvent;
import com.netease.uu.holder.GalleryHolder;
import com.netease.uu.model.Gallery;
import com.netease.uu.model.GameState;
import com.netease.uu.model.album.BaseAlbum;
import com.netease.uu.model.album.HeaderFooterAlbum;
import com.netease.uu.model.log.discover.AlbumReadedCountLog;
import com.netease.uu.model.log.discover.DiscoverRefreshLog;
import com.netease.uu.model.log.discover.DiscoverStayTimeLog;
import com.netease.uu.model.response.DiscoverResponse;
import com.netease.uu.model.response.DiscoverWindowResponse;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.database.DiscoverRepository;
import com.netease.uu.utils.HandlerUtils;
import com.netease.uu.utils.UUBroadcastManager;
import com.netease.uu.widget.PullToRefreshRecyclerView;
import com.netease.uu.widget.UUToast;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends BaseFragment {

    /**
     * Moved up by the list's scroll offset in onScrolled so it tracks the banner; hidden while the
     * first load is in progress and shown again by showDiscoverData.
     */
    @BindView(R.id.iv_gallery_bg)
    View mTopImageBackground;
    @BindView(R.id.status_bar)
    View mStatusBar;
    @BindView(R.id.top_bar)
    View mTopBar;
    @BindView(R.id.recycler_view)
    PullToRefreshRecyclerView mRecyclerView;
    @BindView(R.id.progress_loading)
    View mProgressView;
    @BindView(R.id.layout_loading_failed)
    View mLayoutFailed;
    @BindView(R.id.tv_retry)
    View mTvRetry;

    /**
     * Wraps albumAdapter; the RecyclerView's adapter is this wrapper, so banner and albums share
     * one list.
     */
    private GalleryWrapperAdapter<PullToRefreshAdapter> bannerAdapter;
    private PullToRefreshAdapter albumAdapter;
    /**
     * The same two instances are removed and re-added on every success, so a list seen again does
     * not gain a second header or footer; the read tracker skips the ids "header" and "footer".
     */
    private HeaderFooterAlbum headerAlbum = new HeaderFooterAlbum("header");
    private HeaderFooterAlbum footerAlbum = new HeaderFooterAlbum("footer");

    /**
     * Null until the first successful load; handleTabClick, setUserVisibleHint and the failure
     * path use it as the "data loaded" flag.
     */
    private DiscoverResponse discoverResponse;
    /**
     * Copied from hasNext of the latest success; when false, load-more completes at once without a
     * request.
     */
    private boolean hasNextPage = false;
    private DiscoverRepository discoverRepository;

    /**
     * Running sum of scroll dy, snapped to 0 at the top, saved in onSaveInstanceState and read by
     * updateBarsAlpha.
     */
    private float totalScrollY = 0;

    /**
     * Album ids counted as read since the last report. Cleared after each report on refresh
     * success and in onPause.
     */
    private List<String> readAlbumIds = new ArrayList<>();

    /**
     * Cached window config; null keeps showWindowIfNeeded fetching, and windowRequesting stops a
     * second fetch while one is in flight.
     */
    private DiscoverWindowResponse discoverWindowResponse;
    private boolean windowRequesting = false;
    /**
     * While true, neither setUserVisibleHint nor the data observer runs the automatic window check.
     */
    private boolean windowShown;
    /**
     * Built once from the first response and bitmap; later checks show the same dialog again.
     */
    private DiscoverWindowDialog discoverWindowDialog;

    /**
     * -1 means no stay start is recorded, so onPause reports nothing.
     */
    private long stayStartTime = -1;

    /**
     * Posted one second after a load-more success; the null check covers a run after the view's
     * fields are gone.
     */
    private Runnable loadMoreCompleteTask = new Runnable() {
        @Override
        public void run() {
            if (mRecyclerView != null) mRecyclerView.loadMoreComplete();
        }
    };

    /**
     * Called from onScrolled; builds readAlbumIds from the last visible item's position in the
     * adapter.
     */
    private void recordReadAlbums() {
        if (getActivity() == null) return;
        if (albumAdapter == null) return;
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView
                .getLayoutManager();
        if (linearLayoutManager == null) return;
        int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        // The item just above the last visible one counts as read once the last item is two-thirds
        // on screen.
        int firstVisibleItem = lastVisibleItem - 1;
        // Position 0 is never counted, neither here nor by the loop, which stops before 0.
        if (firstVisibleItem > 0) {
            // After a report clears the list, every position above the counted one is added back,
            // from firstVisibleItem - 1 down to 1.
            if (readAlbumIds.isEmpty()) {
                // 从 firstVisibleItem 的前一个位置开始向前遍历
                for (int i = firstVisibleItem - 1; i > 0; i--) {
                    String albumId = albumAdapter.getAlbumId(i);
                    if (StringUtils.isNotEmpty(albumId) && !albumId.equals("header")
                            && !albumId.equals("footer")) {
                        readAlbumIds.add(albumId);
                    }
                }
            }
            View v = linearLayoutManager.findViewByPosition(lastVisibleItem);
            if (v == null) {
                return;
            }
            int[] locationOnScreen = new int[2];
            v.getLocationOnScreen(locationOnScreen);
            // Example: top at y=1500, height 300, screen 1920 gives 1500 + 200 = 1700 <= 1920, so
            // the item above it is counted.
            if (locationOnScreen[1] + v.getHeight() * 2 / 3 <= ScreenUtils
                    .getScreenHeight(getActivity())) {
                String albumId = albumAdapter.getAlbumId(firstVisibleItem);
                if (StringUtils.isNotEmpty(albumId) && !readAlbumIds.contains(albumId)
                        && !albumId.equals("header")
                        && !albumId.equals("footer")) {
                    readAlbumIds.add(albumId);
                }
            }
        }
    }

    /**
     * With no config and no request pending it fetches, and the fetch success calls back here;
     * with a config it shows the dialog only when the config asks for display on tab click.
     */
    private void showWindowIfNeeded() {
        if (getActivity() == null) return;
        if (discoverWindowResponse == null && !windowRequesting) {
            fetchDiscoverWindow();
        } else if (discoverWindowResponse != null && discoverWindowResponse
                .isDisplayNeededOnTabClick()) {
            com.netease.uu.utils.ImageLoader.getInstance().loadImage(discoverWindowResponse.imgUrl,
                    new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri,
                                View view, Bitmap loadedImage) {
                            Fragment parent = getParentFragment();
                            // Visibility is checked again at load completion, because the image
                            // can finish after the user has left this tab or the parent page.
                            if (loadedImage != null && getActivity() != null && getUserVisibleHint()
                                    && parent != null && parent.getUserVisibleHint()) {
                                if (discoverWindowDialog == null) {
                                    discoverWindowDialog = new DiscoverWindowDialog(
                                            getActivity(),
                                            discoverWindowResponse,
                                            loadedImage);
                                }
                                discoverWindowDialog.show();
                            }
                        }
                    });
        }
    }

    private void fetchDiscoverWindow() {
        // Cleared in all three callbacks; on error or failure the config stays null, so the next
        // check fetches again.
        windowRequesting = true;
        final DiscoverWindowRequest request = new DiscoverWindowRequest(
                new ApiCallback<DiscoverWindowResponse>() {
                    @Override
                    public void onSuccess(DiscoverWindowResponse response) {
                        windowRequesting = false;
                        discoverWindowResponse = response;
                        showWindowIfNeeded();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        windowRequesting = false;
                    }

                    @Override
                    public boolean onFailure(
                            FailureResponse<DiscoverWindowResponse> failureResponse) {
                        windowRequesting = false;
                        return false;
                    }
                });
        addRequest(request);
    }

    void handleTabClick(boolean alwaysShow) {
        // true suppresses the automatic window check; false lets the next setUserVisibleHint or
        // data load run it.
        windowShown = alwaysShow;
        // Does nothing before the first load; with alwaysShow it scrolls to the top first and
        // refreshes only when already there, otherwise it refreshes only if the preference allows.
        if (discoverResponse != null) {
            if (alwaysShow) {
                if (mRecyclerView.canScrollVertically(-1)) {
                    mRecyclerView.smoothScrollToPosition(0);
                } else {
                    mRecyclerView.autoRefresh();
                }
            } else {
                if (AppPrefs.shouldAutoRefreshDiscover()) {
                    mRecyclerView.autoRefresh();
                }
            }
        }
    }

    /**
     * Scroll length over which the bars go from clear to opaque; the banner only counts while it
     * is the first attached child.
     */
    private int getFadeDistance() {
        int barHeight = mTopBar.getHeight() + mStatusBar.getHeight();
        int imageHeight = 0;
        if (bannerAdapter != null && bannerAdapter.hasGallery()) {
            View v = mRecyclerView.getChildAt(0);
            if (v != null) {
                RecyclerView.ViewHolder holder = mRecyclerView
                        .getChildViewHolder(v);
                if (holder instanceof GalleryHolder) {
                    imageHeight = v.getHeight();
                }
            }
        }
        // Example: banner 600 and bars 200 give 400; banner 150 and bars 200 give 200, so the
        // distance is never below the bars' height.
        return imageHeight > barHeight ? (imageHeight - barHeight)
                : barHeight;
    }

    /**
     * alpha is totalScrollY * 255 / fade distance, e.g. 100 * 255 / 400 = 63; it is 255 when there
     * is no gallery or the scroll has passed the distance.
     */
    private void updateBarsAlpha() {
        boolean needToFade = discoverResponse != null
                && discoverResponse.galleryList != null
                && !discoverResponse.galleryList.isEmpty();
        int alpha = 0xFF;
        if (!needToFade || totalScrollY >= getFadeDistance()) {
            alpha = 0xFF;
        } else {
            alpha = (int) (totalScrollY * 0xFF / getFadeDistance());
        }
        Drawable statusBarDrawable = mStatusBar.getBackground();
        // A color background is replaced by a new ColorDrawable with the alpha applied to its
        // current color; other drawables are mutated first so setAlpha does not reach views
        // sharing the same drawable state.
        if (statusBarDrawable instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) statusBarDrawable;
            int color = colorDrawable.getColor();
            ColorDrawable newColorDrawable = new ColorDrawable();
            newColorDrawable.setColor(
                    com.netease.ps.framework.utils.ColorUtils.applyAlpha(
                            alpha, color));
            mStatusBar.setBackgroundDrawable(newColorDrawable);
        } else {
            mStatusBar.getBackground().mutate().setAlpha(alpha);
        }
        Drawable topBarDrawable = mTopBar.getBackground();
        if (topBarDrawable instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) topBarDrawable;
            int color = colorDrawable.getColor();
            ColorDrawable newColorDrawable = new ColorDrawable();
            newColorDrawable.setColor(
                    com.netease.ps.framework.utils.ColorUtils.applyAlpha(
                            alpha, color));
            mTopBar.setBackgroundDrawable(newColorDrawable);
        } else {
            mTopBar.getBackground().mutate().setAlpha(alpha);
        }
    }

    /**
     * Sets up layout, refresh, scroll, load-more and retry handlers; refresh, load-more and retry
     * only start repository calls, and their results arrive through the observer in onViewCreated.
     */
    private void initRecyclerView() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // 将 item 动画时长设为 0
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        // A zero change duration makes in-place updates such as download progress redraw without a
        // fade.
        if (itemAnimator != null) itemAnimator.setChangeDuration(0);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setOnRefreshListener(() -> {
            discoverRepository.refresh();
        });
        mRecyclerView
                .addOnScrollListener(new ImageScrollListener(
                        com.netease.uu.utils.ImageLoader.getInstance(), true, true) {
                    @Override
                    public void onScrollStateChanged(
                            RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // The banner auto-scrolls only while the list is idle, so it does not move
                        // under a drag or fling.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            setBannerAutoScroll(true);
                        } else {
                            setBannerAutoScroll(false);
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx,
                            int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        mTopImageBackground.setTranslationY(-recyclerView
                                .computeVerticalScrollOffset());
                        totalScrollY += dy;
                        // Summed dy can drift from the real offset; snapping to 0 when the list
                        // cannot scroll further up keeps the bars clear at the top.
                        if (totalScrollY < 0
                                || !mRecyclerView.canScrollVertically(-1)) {
                            totalScrollY = 0;
                        }
                        updateBarsAlpha();
                        recordReadAlbums();
                    }
                });
        mRecyclerView
                .setOnLoadMoreListener((page, totalCount) -> {
                    // Without a next page the load-more footer is closed at once instead of
                    // waiting for a result.
                    if (hasNextPage) {
                        discoverRepository.loadMore();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                });
        // Retry hides the failure layout and shows the spinner before refreshing, so the observer
        // finds the spinner to hide.
        mTvRetry.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                showLoadFailed(false);
                showProgress(true);
                discoverRepository.refresh();
            }
        });
    }

    /**
     * The first call builds the adapters and attaches them; later calls only swap the gallery and
     * album data, so scroll position and holders are kept.
     */
    private void showDiscoverData(DiscoverResponse discoverResponse) {
        List<BaseAlbum> albumList = discoverResponse.albumList;
        List<Gallery> galleryList = discoverResponse.galleryList;

        showProgress(false);
        mTopImageBackground.setVisibility(View.VISIBLE);
        if (bannerAdapter == null) {
            // An album adapter that already exists is reused and wrapped, not rebuilt.
            if (albumAdapter == null)
                albumAdapter = new PullToRefreshAdapter(albumList);
            bannerAdapter = new GalleryWrapperAdapter<PullToRefreshAdapter>(
                    albumAdapter, new GalleryWrapperAdapter.GalleryBinder() {
                        @Override
                        public boolean isEnabled() {
                            return true;
                        }

                        @Override
                        public View createView(Context context,
                                ViewGroup parent) {
                            return LayoutInflater.from(context)
                                    .inflate(R.layout.item_banner, parent,
                                            false);
                        }

                        @Override
                        public void bindView(RecyclerView.ViewHolder holder,
                                int position) {
                            // Reads the wrapper's current gallery list on each bind, so a later
                            // updateGalleryList reaches the banner on its next bind.
                            if (holder instanceof GalleryHolder) {
                                GalleryHolder galleryHolder = (GalleryHolder) holder;
                                galleryHolder
                                        .setGalleryList(bannerAdapter
                                                .getGalleryList());
                            }
                        }
                    });
            bannerAdapter.setGalleryList(galleryList);
            mRecyclerView.setAdapter(bannerAdapter);
            mRecyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView,
                                int newState) {
                            // 0 is RecyclerView.SCROLL_STATE_IDLE; the album adapter's hard-core
                            // holders are updated only once scrolling stops.
                            if (newState == 0) {
                                albumAdapter
                                        .updateHardCoreHolders(recyclerView);
                            }
                        }
                    });
        } else {
            bannerAdapter.updateGalleryList(mRecyclerView, galleryList);
            albumAdapter.setData(albumList);
        }
    }

    /**
     * Acts only when the banner holder is the first attached child; once the banner scrolls off,
     * nothing changes.
     */
    private void setBannerAutoScroll(boolean autoScroll) {
        if (bannerAdapter != null && bannerAdapter.hasGallery()) {
            View v = mRecyclerView.getChildAt(0);
            if (v != null) {
                RecyclerView.ViewHolder holder = mRecyclerView
                        .getChildViewHolder(v);
                if (holder instanceof GalleryHolder) {
                    GalleryHolder galleryHolder = (GalleryHolder) holder;
                    galleryHolder.mViewPager.setAutoScroll(autoScroll);
                }
            }
        }
    }

    /**
     * Forwards game events to the album adapter; both progress callbacks go to updateProgress, and
     * the error text and byte counts are not used. Added in onViewCreated, removed in onDestroy.
     */
    private UUBroadcastManager.GameStateChangedAdapter gameStateListener = new UUBroadcastManager.GameStateChangedAdapter() {
        @Override
        public void onDownloadProgressChanged(String gid, int percentile, String errMsg,
                long downloaded, long total) {
            if (albumAdapter != null) {
                albumAdapter.updateProgress(mRecyclerView, gid, percentile);
            }
        }

        @Override
        public void onGameStateChanged(String gid, GameState gameState) {
            if (albumAdapter != null) {
                albumAdapter.updateGameState(mRecyclerView, gid, gameState);
            }
        }

        @Override
        public void onProgressChanged(String gid, int percent) {
            if (albumAdapter != null) {
                albumAdapter.updateProgress(mRecyclerView, gid, percent);
            }
        }
    };

    /**
     * Visibility is set only when it differs from the wanted state; show and hide are each a no-op
     * when already in that state.
     */
    private void showLoadFailed(boolean show) {
        if (mLayoutFailed != null) {
            if (show && mLayoutFailed.getVisibility() != View.VISIBLE) {
                mLayoutFailed.setVisibility(View.VISIBLE);
            } else if (!show && mLayoutFailed.getVisibility() != View.GONE) {
                mLayoutFailed.setVisibility(View.GONE);
            }
        }
    }

    private void showProgress(boolean show) {
        if (show && mProgressView.getVisibility() != View.VISIBLE) {
            mProgressView.setVisibility(View.VISIBLE);
        } else if (!show && mProgressView.getVisibility() != View.GONE) {
            mProgressView.setVisibility(View.GONE);
        }
    }

    /**
     * Becoming visible with no data shows the spinner and refreshes; the window check below runs
     * on any visibility change once data exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Nothing below runs while getView() returns null.
        if (getView() == null) return;

        if (isVisibleToUser) {
            if (discoverResponse == null) {
                showLoadFailed(false);
                showProgress(true);
                mTopImageBackground.setVisibility(View.GONE);
                discoverRepository.refresh();
            }
        }
        // Setting windowShown before the check means only one automatic check runs until
        // handleTabClick(false) clears it.
        if (discoverResponse != null && !windowShown) {
            windowShown = true;
            showWindowIfNeeded();
        }
    }

    @Override
	public void onPause() {
        super.onPause();
        if (stayStartTime != -1) {
            LogManager.getInstance()
                    .report(new DiscoverStayTimeLog(
                            System.currentTimeMillis()
                                    - stayStartTime));
            stayStartTime = -1;
        }

        setBannerAutoScroll(false);
        // Read ids are reported only when some exist, then cleared, so the next visit counts
        // afresh.
        if (!readAlbumIds.isEmpty()) {
            LogManager.getInstance()
                    .report(new AlbumReadedCountLog(readAlbumIds));
        }
        readAlbumIds.clear();
        org.greenrobot.eventbus.EventBus.getDefault()
                .post(new FragmentLeaveEvent(getContext()));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onViewCreated.
        outState.putFloat("total_dy", totalScrollY);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discover;
    }

    /**
     * The stay timer starts only when the parent MainFragment's pager is on page 0; under another
     * parent no stay time is recorded.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        setBannerAutoScroll(true);
        Fragment f = getParentFragment();
        if (f instanceof MainFragment) {
            if (((MainFragment) f).mViewPager.getCurrentItem() == 0) {
                stayStartTime = System.currentTimeMillis();
            }
        }

        if (discoverWindowDialog != null) discoverWindowDialog.onFragmentVisible();
    }

    /**
     * Wires views, restores scroll, registers the game listener and observes the repository; if
     * the activity is gone or finishing, none of this runs.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() == null || getActivity().isFinishing()) return;
        // The status bar's height becomes the top inset and is hidden when that is 0; the list is
        // padded by the same inset so its content starts below it.
        mStatusBar.setOnApplyWindowInsetsListener((v, insets) -> {
            ViewGroup.LayoutParams layoutParams = mStatusBar
                    .getLayoutParams();
            layoutParams.height = insets.getSystemWindowInsetTop();
            mStatusBar
                    .setVisibility(layoutParams.height == 0 ? View.GONE
                            : View.VISIBLE);
            mRecyclerView.setPadding(0, insets.getSystemWindowInsetTop(), 0, 0);
            return insets;
        });
        // Restored before updateBarsAlpha so the bars match the saved scroll.
        if (savedInstanceState != null) {
            totalScrollY = savedInstanceState.getFloat("total_dy",
                    0.0f);
        }
        updateBarsAlpha();
        initRecyclerView();
        UUBroadcastManager.getInstance().addGameStateChangedListener(gameStateListener);
        discoverRepository = DiscoverRepository.getInstance();
        // Registered before start(), so the observer is attached before the repository starts.
        discoverRepository.observe(this, result -> {
            if (result != null && (result.getStatus() == Resource.Status.FAILED
                    || result.getStatus() == Resource.Status.ERROR)) {
                // fetch failed
                if (result.getStatus() == Resource.Status.ERROR)
                    UUToast.display(R.string.fetch_data_failed_tip);
                // Closes whichever operation is running; the failure layout is shown only when no
                // earlier data exists to keep on screen.
                if (mRecyclerView.isRefreshing()) {
                    mRecyclerView.refreshComplete();
                } else if (mRecyclerView.isLoadMore()) {
                    mRecyclerView.loadMoreComplete();
                }
                if (discoverResponse == null) {
                    showLoadFailed(true);
                }
                showProgress(false);
            } else if (result != null && result
                    .getStatus() == Resource.Status.SUCCESS) {
                // 数据加载成功
                showLoadFailed(false);
                DiscoverResponse d = result.getData();
                // A null payload is treated as an empty response; its album list then gets no
                // header or footer.
                if (d == null) d = new DiscoverResponse();
                if (d.albumList != null) {
                    d.albumList.remove(headerAlbum);
                    d.albumList.remove(footerAlbum);
                    d.albumList.add(0, headerAlbum);
                    d.albumList.add(footerAlbum);
                }
                // A successful refresh logs the refresh and reports and clears the read ids
                // gathered so far.
                if (mRecyclerView.isRefreshing()) {
                    LogManager.getInstance().report(new DiscoverRefreshLog());
                    mRecyclerView.refreshComplete();
                    // 刷新成功时上报阅读数据
                    if (!readAlbumIds.isEmpty()) {
                        LogManager.getInstance().report(new AlbumReadedCountLog(
                                readAlbumIds));
                        readAlbumIds.clear();
                    }
                } else if (mRecyclerView.isLoadMore()) {
                    // Only one delayed completion is ever pending. onDestroy cancels it.
                    HandlerUtils.removeCallbacks(loadMoreCompleteTask);
                    HandlerUtils.postDelayed(loadMoreCompleteTask, 1000);
                }
                // discoverResponse is set before updateBarsAlpha, which reads it to decide whether
                // to fade.
                hasNextPage = d.hasNext;
                discoverResponse = d;
                updateBarsAlpha();
                showDiscoverData(discoverResponse);
                // The check is posted to the handler so it runs after this result has been
                // applied, and only once until windowShown is cleared.
                if (!windowShown) {
                    windowShown = true;
                    DiscoverFragment fragment = this;
                    HandlerUtils
                            .post(() -> {
                                fragment.showWindowIfNeeded();
                            });
                }
            }
        });
        discoverRepository.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onViewCreated.
        UUBroadcastManager.getInstance().removeGameStateChangedListener(gameStateListener);
        // Also drops a pending load-more completion, so it cannot run after onDestroy.
        HandlerUtils.removeCallbacks(loadMoreCompleteTask);
    }

    /**
     * The games page tells its current page that it is shown again.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Forwards only while resumed, so the stay timer and banner auto-scroll do not start for a
        // paused fragment.
        if (isResumed()) {
            onVisible();
        }
    }
}
