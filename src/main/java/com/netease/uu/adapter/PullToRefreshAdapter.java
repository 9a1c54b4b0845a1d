/*
 * Shows a vertical list of album rows, choosing each row's holder from the album's id ("header" or
 * "footer") or else from its category number. Each album holder except the banner one owns a
 * horizontal nested grid list with its own child adapter, created on first bind and reused after
 * that. When a nested list stops scrolling, its first visible position is saved by album id in a
 * map shared by all holders. Each bind restores that position after a posted delay. Outside
 * callers push download progress and game state through the adapter's update methods, which reach
 * only the rows attached at that moment. The header and footer views are built only when their
 * holders are created, so their getters return null before that.
 */
package com.netease.uu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.ps.framework.utils.LogManager;
import client.common.app.callback.ImageScrollListener;
import ih.RefreshHeader;
import common.library.ui.view.listener.SafeClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.netease.uu.utils.ImageLoader;

import com.netease.ps.framework.utils.ScreenUtils;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.uu.R;
import com.netease.uu.activity.HardCoreAlbumActivity;
import com.netease.uu.activity.WebViewActivity;
import com.netease.uu.album.GameAlbumActivity;
import com.netease.uu.model.GameState;
import com.netease.uu.model.album.BannerAlbum;
import com.netease.uu.model.album.BaseAlbum;
import com.netease.uu.model.album.HardCoreAlbum;
import com.netease.uu.model.album.NormalAlbum;
import com.netease.uu.model.album.RankAlbum;
import com.netease.uu.model.album.RecommendAlbum;
import com.netease.uu.model.album.SortAlbum;
import com.netease.uu.model.log.discover.ClickBannerAlbumLog;
import com.netease.uu.model.log.discover.ClickDiscoverViewAllLog;
import com.netease.uu.model.response.SubAlbum;
import com.netease.uu.utils.DeepLinkUtils;
import com.netease.uu.utils.HandlerUtils;
import com.netease.uu.utils.ImageOptions;
import com.netease.uu.utils.ImageUrlUtils;
import com.netease.uu.widget.LoadMoreStyleFooter;
import com.netease.uu.widget.PullToRefreshStyleHeader;
import com.netease.ps.share.view.RoundedImageView;
import com.netease.uu.widget.StartSnapHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Diffing follows ListAdapter: rows keep their holders when ids match and rebind only when equals
 * reports a change.
 */
public class PullToRefreshAdapter extends ListAdapter<BaseAlbum, RecyclerView.ViewHolder> {

    /**
     * These values must match the category numbers that getItemViewType returns for ordinary
     * albums; a category with no holder here leaves the row unbound in onBindViewHolder.
     */
    static final int TYPE_NORMAL = 0;
    static final int TYPE_RECOMMEND = 1;
    static final int TYPE_RANK = 2;
    static final int TYPE_SORT = 6;
    static final int TYPE_BANNER = 4;
    static final int TYPE_HARDCORE = 5;

    /**
     * Header and footer types are picked by the album's id string, not its category, and sit at
     * 100 and above, apart from the category values.
     */
    static final int TYPE_HEADER = 100;
    static final int TYPE_FOOTER = 101;

    /**
     * Assigned each time a header holder is created, so it holds the latest header and stays null
     * until the first one is made.
     */
    private RefreshHeader headerView;
    private LoadMoreStyleFooter footerView;

    /**
     * Maps an album id to the first visible position of its nested list. It is shared by every
     * holder of this adapter, so a position outlives holder recycling; it is written when
     * scrolling goes idle and read in bind.
     */
    private Map<String, Integer> scrollPositions = new HashMap<>();

    public PullToRefreshAdapter(List<BaseAlbum> albums) {
        super(new DiffUtil.ItemCallback<BaseAlbum>() {
            @Override
            public boolean areItemsTheSame(BaseAlbum oldItem, BaseAlbum newItem) {
                // Both ids must be non-null, because equals is called on the old item's id.
                return oldItem.id.equals(newItem.id);
            }

            @Override
            public boolean areContentsTheSame(BaseAlbum oldItem, BaseAlbum newItem) {
                return oldItem.equals(newItem);
            }
        });
        submitList(albums);
    }

    /**
     * Returns null when position is at or past the end; for example, with 5 items, position 5
     * gives null. A negative position is not guarded and must not be passed.
     */
    public String getAlbumId(int position) {
        if (position < getItemCount()) {
            return getItem(position).id;
        } else {
            return null;
        }
    }

    RefreshHeader getHeaderView() {
        return headerView;
    }

    LoadMoreStyleFooter getFooterView() {
        return footerView;
    }

    /**
     * When its nested list settles after a scroll, it tries to start a video in the first suitable
     * visible card.
     */
    class HardCoreAlbumHolder extends BaseHolder<HardCoreAlbum> {
        HardCoreAlbumHolder(View itemView) {
            super(itemView);
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView,
                                                 int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        checkHardCoreVisibility(recyclerView);
                    }
                }
            });
        }

        /**
         * Walks the nested list's attached children in order and keeps those whose right edge lies
         * between 100dp and screen width plus 100dp. For example, at a density of 3 on a
         * 1080px-wide screen, a card ending at 250px is skipped and one ending at 600px qualifies.
         * The loop stops at the first card whose tryPlayVideo returns true.
         */
        void checkHardCoreVisibility(final RecyclerView recyclerView) {
            int count = recyclerView.getChildCount();
            Context context = recyclerView.getContext();
            int width = ScreenUtils.getScreenWidth(context);
            for (int i = 0; i < count; i++) {
                View childView = recyclerView.getChildAt(i);
                if (childView == null) continue;
                if (childView.getRight() <= ScreenUtils.dp2px(context, 100.0F) + width &&
                        childView.getRight() >= ScreenUtils.dp2px(context, 100.0F)) {
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(childView);
                    if (holder instanceof HardCoreAlbumAdapter.Holder) {
                        if (((HardCoreAlbumAdapter.Holder) holder).tryPlayVideo()) {
                            return;
                        }
                    }
                }
            }
        }

        @Override
        void onBindAlbum(final HardCoreAlbum album) {
            // The same "more" view reads "start exploring" here and "view all" in the other
            // holders, so each bind sets its text and visibility again.
            mTvMore.setVisibility(View.VISIBLE);
            mTvMore.setText(R.string.start_exploring);
            mTvTitle.setText(album.title);
            mTvMore.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onViewClick(View v) {
                    LogManager.getInstance().log(new ClickDiscoverViewAllLog(album.id));
                    HardCoreAlbumActivity.start(v.getContext(), album.id, null);
                }
            });

            // The child adapter is created once per holder and reused; a rebind only submits the
            // new album's list.
            HardCoreAlbumAdapter adapter =
                    (HardCoreAlbumAdapter) mRecyclerView.getAdapter();
            if (adapter == null) {
                adapter = new HardCoreAlbumAdapter(album.id, false);
                mRecyclerView.setAdapter(adapter);
            }
            adapter.submitList(album.list);
        }

        /**
         * Also called from BaseHolder's constructor before this class's fields exist, so it must
         * return a constant.
         */
        @Override
        int getSpanCount() {
            return 1;
        }
    }

    /**
     * Runs the same video check as the nested scroll listener, for every hardcore row currently
     * attached to the outer list; rows scrolled off are not reached.
     */
    public void updateHardCoreHolders(final RecyclerView recyclerView) {
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = recyclerView.getChildAt(i);
            if (childView == null) continue;
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(childView);
            if (holder instanceof HardCoreAlbumHolder) {
                ((HardCoreAlbumHolder) holder).checkHardCoreVisibility(((HardCoreAlbumHolder) holder).mRecyclerView);
            }
        }
    }

    class NormalAlbumHolder extends BaseHolder<NormalAlbum> {

        NormalAlbumHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindAlbum(final NormalAlbum album) {
            mTvMore.setVisibility(View.VISIBLE);
            mTvMore.setText(R.string.view_all);
            mTvTitle.setText(album.title);
            mTvMore.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onViewClick(View v) {
                    LogManager.getInstance().log(new ClickDiscoverViewAllLog(album.id));
                    // The first argument (0, 1 or 2 across the holders) equals the holder's own
                    // view type constant.
                    GameAlbumActivity.start(v.getContext(), 0, album.id, album.title);
                }
            });

            NormalAlbumAdapter adapter =
                    (NormalAlbumAdapter) mRecyclerView.getAdapter();
            if (adapter == null) {
                adapter = new NormalAlbumAdapter();
                mRecyclerView.setAdapter(adapter);
            }

            adapter.submitList(album.briefList);
        }

        @Override
        int getSpanCount() {
            return 1;
        }

        /**
         * Does nothing until the row has been bound once, because the child adapter is created on
         * first bind.
         */
        void updateGameState(String entryId, GameState state) {
            NormalAlbumAdapter adapter = (NormalAlbumAdapter) mRecyclerView.getAdapter();
            if (adapter != null) {
                adapter.removeGame(entryId, state);
            }
        }
    }

    class RecommendAlbumHolder extends BaseHolder<RecommendAlbum> {
        RecommendAlbumHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindAlbum(final RecommendAlbum album) {
            mTvMore.setVisibility(View.VISIBLE);
            mTvMore.setText(R.string.view_all);
            mTvTitle.setText(album.title);
            mTvMore.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onViewClick(View v) {
                    LogManager.getInstance().log(new ClickDiscoverViewAllLog(album.id));
                    GameAlbumActivity.start(mTvMore.getContext(), 1, album.id, album.title);
                }
            });

            RecommendAlbumAdapter adapter =
                    (RecommendAlbumAdapter) mRecyclerView.getAdapter();
            if (adapter == null) {
                adapter = new RecommendAlbumAdapter();
                mRecyclerView.setAdapter(adapter);
            }
            adapter.submitList(album.briefList);
        }

        @Override
        int getSpanCount() {
            return 1;
        }

        /**
         * Forwards progress to the child adapter together with the nested list, so the change can
         * reach its visible cards; it is skipped when the row was never bound.
         */
        void updateProgress(String entryId, int progress) {
            RecommendAlbumAdapter adapter = (RecommendAlbumAdapter) mRecyclerView.getAdapter();
            if (adapter != null) {
                adapter.updateProgress(mRecyclerView, entryId, progress);
            }
        }

        void updateGameState(String entryId, GameState state) {
            RecommendAlbumAdapter adapter = (RecommendAlbumAdapter) mRecyclerView.getAdapter();
            if (adapter != null) {
                adapter.updateState(entryId, state);
            }
        }
    }

    class RankAlbumHolder extends BaseHolder<RankAlbum> {
        RankAlbumHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindAlbum(final RankAlbum album) {
            // With no sub-albums the method returns before touching any view; otherwise only the
            // first sub-album sets the grid size below.
            if (album.subAlbums.isEmpty()) {
                return;
            }
            SubAlbum subAlbum = album.subAlbums.get(0);
            mTvMore.setVisibility(View.VISIBLE);
            mTvMore.setText(R.string.view_all);
            mTvTitle.setText(album.title);
            mTvMore.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onViewClick(View v) {
                    LogManager.getInstance().log(new ClickDiscoverViewAllLog(album.id));
                    GameAlbumActivity.start(mTvMore.getContext(), 2, album.id, null);
                }
            });

            // The child adapter gets the whole album and its id as the source, not a list, unlike
            // the normal and recommend rows.
            RankAlbumAdapter adapter = (RankAlbumAdapter) mRecyclerView.getAdapter();
            if (adapter == null) {
                adapter = new RankAlbumAdapter();
                mRecyclerView.setAdapter(adapter);
            }
            adapter.updateBriefs(album);
            adapter.setSource(album.id);
            if (mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
                int spanCount;
                // The grid is horizontal, so the span count is the number of rows: min(briefs, 3).
                // For example, 5 briefs give 3 rows, 2 give 2, and 0 gives 0, which the check
                // below skips because GridLayoutManager rejects a span count under 1.
                if (subAlbum.briefList.size() > 2) {
                    spanCount = 3;
                } else {
                    spanCount = subAlbum.briefList.size();
                }
                if (gridLayoutManager.getSpanCount() != spanCount && spanCount > 0) {
                    gridLayoutManager.setSpanCount(spanCount);
                }
            }
        }

        @Override
        int getSpanCount() {
            // This is the starting row count; onBindAlbum lowers it for short lists.
            return 3;
        }

        void updateProgress(String entryId, int progress) {
            RankAlbumAdapter adapter = (RankAlbumAdapter) mRecyclerView.getAdapter();
            if (adapter != null) {
                adapter.updateProgress(mRecyclerView, entryId, progress);
            }
        }

        void updateGameState(String entryId, GameState state) {
            RankAlbumAdapter adapter = (RankAlbumAdapter) mRecyclerView.getAdapter();
            if (adapter != null) {
                adapter.updateState(entryId, state);
            }
        }
    }

    class SortAlbumHolder extends BaseHolder<SortAlbum> {
        SortAlbumHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindAlbum(SortAlbum album) {
            // Sort rows have no "more" link, so the view is hidden and no click listener is set.
            mTvMore.setVisibility(View.GONE);
            mTvTitle.setText(album.title);

            SortAlbumAdapter adapter = (SortAlbumAdapter) mRecyclerView.getAdapter();
            if (adapter == null) {
                adapter = new SortAlbumAdapter();
                mRecyclerView.setAdapter(adapter);
            }
            // The child adapter gets the album before its list is submitted.
            adapter.setSortAlbum(album);
            // Caps the grid at 12 sub-albums. For example, 15 show the first 12 through a subList
            // view of the album's own list.
            if (album.subAlbums.size() > 12) {
                adapter.submitList(album.subAlbums.subList(0, 12));
            } else {
                adapter.submitList(album.subAlbums);
            }

            if (mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager =
                        (GridLayoutManager) mRecyclerView.getLayoutManager();
                // Counts all sub-albums, before the cap: two or more give 2 rows, and one or zero
                // give 1.
                int spanCount = album.subAlbums.size() > 1 ? 2 : 1;
                if (gridLayoutManager.getSpanCount() != spanCount) {
                    gridLayoutManager.setSpanCount(spanCount);
                }
            }
        }

        @Override
        int getSpanCount() {
            return 2;
        }
    }

    /**
     * Static, with no nested list: it never reads or writes the saved scroll positions, and it is
     * bound through bindBannerAlbum instead of bind.
     */
    static class BannerAlbumHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_album_type)
        TextView mTvTitle;

        @BindView(R.id.banner_image)
        RoundedImageView mBannerImage;

        BannerAlbumHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindBannerAlbum(final BannerAlbum banner) {
            mTvTitle.setText(banner.title);
            DisplayImageOptions options =
                    ImageOptions.getDefaultOptions(R.drawable.img_banner_default);
            String imgUrl = ImageUrlUtils.getImageUrl(itemView.getContext(),
                    328, 150, 0, banner.imgUrl);
            ImageLoader.getInstance().displayImage(imgUrl, mBannerImage, options);

            mBannerImage.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onViewClick(View v) {
                    LogManager.getInstance().log(new ClickBannerAlbumLog(banner.id));
                    // Deep links are opened directly; any other jump URL opens in WebViewActivity.
                    if (DeepLinkUtils.isDeepLink(banner.jumpUrl)) {
                        DeepLinkUtils.openDeepLink(v.getContext(), banner.jumpUrl);
                        return;
                    }
                    WebViewActivity.start(v.getContext(), "", banner.jumpUrl);
                }
            });
        }
    }

    /**
     * Not static, so each holder reads and writes the adapter's shared scrollPositions map.
     */
    abstract class BaseHolder<T extends BaseAlbum> extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_album_type)
        TextView mTvTitle;

        @BindView(R.id.tv_more)
        TextView mTvMore;

        @BindView(R.id.album_recycler_view)
        RecyclerView mRecyclerView;

        /**
         * Null until the first bind; the scroll listener checks that it is non-empty, so nothing
         * is saved before a bind.
         */
        private String albumId;

        /**
         * One snap helper per holder, attached once in the constructor; attaching a SnapHelper to
         * a list that already has a fling listener throws.
         */
        StartSnapHelper snapHelper = new StartSnapHelper();

        BaseHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // getSpanCount is called from here, before the subclass constructor runs, so overrides
            // must not read subclass fields.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(
                    itemView.getContext(), getSpanCount(), GridLayoutManager.HORIZONTAL, false);
            mRecyclerView.setLayoutManager(gridLayoutManager);

            snapHelper.attachToRecyclerView(mRecyclerView);
            // With no item animator, nested list changes such as progress or state updates are
            // drawn without animations.
            mRecyclerView.setItemAnimator(null);

            mRecyclerView.addOnScrollListener(new ImageScrollListener(
                    ImageLoader.getInstance(), true, true) {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // Calling super keeps ImageScrollListener's own handling before the position
                    // is saved.
                    super.onScrollStateChanged(recyclerView, newState);
                    // Remember where this album's list was left so a rebind can restore it
                    if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                            StringUtils.isNotEmpty(albumId)) {
                        // The cast works because GridLayoutManager extends LinearLayoutManager.
                        LinearLayoutManager layoutManager =
                                (LinearLayoutManager) mRecyclerView.getLayoutManager();
                        if (layoutManager != null) {
                            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                            scrollPositions.put(albumId, firstVisibleItemPosition);
                        }
                    }
                }
            });
        }

        /**
         * albumId is set before onBindAlbum and before the posted restore, which reads the field
         * when it runs, not when it was posted. If the holder is rebound in between, the newer
         * album's position is restored.
         */
        void bind(final T album) {
            this.albumId = album.id;
            onBindAlbum(album);
            HandlerUtils.post(() -> {
                Integer scrollPosition = scrollPositions.get(albumId);
                // An album never scrolled starts at 0, so a recycled holder does not keep the
                // previous album's offset.
                if (scrollPosition == null) {
                    scrollPosition = 0;
                }
                mRecyclerView.scrollToPosition(scrollPosition);
            });
        }

        abstract void onBindAlbum(T album);

        abstract int getSpanCount();
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An album with a null id throws here, because a switch on a String calls its methods.
        BaseAlbum album = getItem(position);
        switch (album.id) {
            case "header":
                return TYPE_HEADER;
            case "footer":
                return TYPE_FOOTER;
            default:
                // The category number is returned as it is and must equal one of the TYPE_
                // constants.
                return album.category;
        }
    }

    /**
     * Only holders attached to the outer list are reached, and only recommend and rank rows take
     * progress; normal, sort, hardcore and banner rows ignore it.
     */
    public void updateProgress(RecyclerView recyclerView, String entryId, int progress) {
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(childView);

            if (holder instanceof RecommendAlbumHolder) {
                ((RecommendAlbumHolder) holder).updateProgress(entryId, progress);

            } else if (holder instanceof RankAlbumHolder) {
                ((RankAlbumHolder) holder).updateProgress(entryId, progress);
            }
        }
    }

    /**
     * Reaches attached recommend, rank and normal rows; sort, hardcore and banner rows are not
     * updated.
     */
    public void updateGameState(RecyclerView recyclerView, String entryId, GameState state) {
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(childView);

            if (holder instanceof RecommendAlbumHolder) {
                ((RecommendAlbumHolder) holder).updateGameState(entryId, state);

            } else if (holder instanceof RankAlbumHolder) {
                ((RankAlbumHolder) holder).updateGameState(entryId, state);

            } else if (holder instanceof NormalAlbumHolder) {
                ((NormalAlbumHolder) holder).updateGameState(entryId, state);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Normal, recommend, rank and sort rows share one layout and differ only in their holder;
        // banner and hardcore rows have their own layouts.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_NORMAL:
                return new NormalAlbumHolder(inflater.inflate(R.layout.item_album, parent, false));
            case TYPE_RECOMMEND:
                return new RecommendAlbumHolder(inflater.inflate(R.layout.item_album, parent,
                        false));
            case TYPE_RANK:
                return new RankAlbumHolder(inflater.inflate(R.layout.item_album, parent,
                        false));
            case TYPE_SORT:
                return new SortAlbumHolder(inflater.inflate(R.layout.item_album, parent,
                        false));
            case TYPE_BANNER:
                return new BannerAlbumHolder(inflater.inflate(R.layout.item_album_banner,
                        parent, false));
            case TYPE_HARDCORE:
                return new HardCoreAlbumHolder(inflater.inflate(R.layout.item_album_hardcore,
                        parent, false));
            case TYPE_HEADER:
                // A new header or footer object is made per holder, and the field is replaced, so
                // the getter returns the latest one.
                headerView = new PullToRefreshStyleHeader(parent.getContext());
                return new HeaderViewHolder(headerView.getHeaderView());
            case TYPE_FOOTER:
                footerView = new LoadMoreStyleFooter(parent.getContext());
                return new FooterViewHolder(footerView.getFooterView());
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseAlbum album = getItem(position);
        // Each case binds only if the album's class matches its category; on a mismatch the holder
        // keeps its earlier content. Header and footer rows reach default and bind nothing.
        switch (getItemViewType(position)) {
            case TYPE_NORMAL:
                NormalAlbumHolder normalAlbumHolder = (NormalAlbumHolder) holder;
                if (album instanceof NormalAlbum) {
                    normalAlbumHolder.bind((NormalAlbum) album);
                }
                break;

            case TYPE_RECOMMEND:
                RecommendAlbumHolder recommendAlbumHolder = (RecommendAlbumHolder) holder;
                if (album instanceof RecommendAlbum) {
                    recommendAlbumHolder.bind((RecommendAlbum) album);
                }
                break;

            case TYPE_RANK:
                RankAlbumHolder rankAlbumHolder = (RankAlbumHolder) holder;
                if (album instanceof RankAlbum) {
                    rankAlbumHolder.bind((RankAlbum) album);
                }
                break;

            case TYPE_SORT:
                SortAlbumHolder sortAlbumHolder = (SortAlbumHolder) holder;
                if (album instanceof SortAlbum) {
                    sortAlbumHolder.bind((SortAlbum) album);
                }
                break;

            case TYPE_BANNER:
                BannerAlbumHolder bannerAlbumHolder = (BannerAlbumHolder) holder;
                if (album instanceof BannerAlbum) {
                    bannerAlbumHolder.bindBannerAlbum((BannerAlbum) album);
                }
                break;

            case TYPE_HARDCORE:
                HardCoreAlbumHolder hardcore = (HardCoreAlbumHolder) holder;
                if (album instanceof HardCoreAlbum) {
                    hardcore.bind((HardCoreAlbum) album);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shows another album list (a new list, so that the differ compares it with the shown one).
     */
    public void setData(List<BaseAlbum> albums) {
        // ListAdapter ignores a submitted list that is the same object it already holds, so
        // resubmitting a caller's mutated list would show no change. The copy also keeps later
        // edits to the caller's list out of the adapter.
        submitList(new java.util.ArrayList<>(albums));
    }
}
