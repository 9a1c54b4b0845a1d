/*
 * Shows a list of community posts for one game id: the boutique list when no category argument is
 * given, else one category's paged, sortable list. onCreate reads the arguments, onViewCreated
 * registers on the EventBus and starts loadPosts, and each successful response adds to the shared
 * posts set before setupRecyclerView rebuilds the adapters from a copy of it. A scroll listener
 * drives paging, exposure logging and, after one second of idleness, autoplay of the most visible
 * valid video. Bus events patch like and comment counts in place, and an empty or failed boutique
 * load removes the fragment from its parent manager, deferred to onResume when state is saved.
 * onDestroyView unregisters and drops the view-bound objects.
 */
package com.netease.uu.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import client.common.app.callback.ApiCallback;
import client.common.app.callback.ImageScrollListener;
import com.netease.ps.framework.utils.LogManager;
import common.app.core.request.community.BoutiquePostsRequest;
import common.app.core.request.community.CategoryPostsRequest;
import common.library.ui.view.listener.SafeClickListener;

import com.android.volley.VolleyError;
import com.netease.ps.framework.utils.ScreenUtils;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.uu.R;
import com.netease.uu.activity.CommunityActivity;
import com.netease.uu.activity.VideoPlayOptionsActivity;
import com.netease.uu.adapter.HeaderFooterAdapter;
import com.netease.uu.adapter.PostListAdapter;
import com.netease.uu.core.BaseFragment;
import com.netease.uu.core.UUActivity;
import com.netease.uu.event.LoginStateChangedEvent;
import com.netease.uu.event.comment.CommentCreatedEvent;
import com.netease.uu.event.comment.ReplyCreatedEvent;
import com.netease.uu.event.post.LikeChangedEvent;
import com.netease.uu.holder.PostHolder;
import com.netease.uu.model.CommunityCategory;
import com.netease.uu.model.Post;
import com.netease.uu.model.PostVideo;
import com.netease.uu.model.log.community.BoutiquePostShowLog;
import com.netease.uu.model.log.community.BoutiquePostStayDurationLog;
import com.netease.uu.model.log.community.CommunityPostShowLog;
import com.netease.uu.model.log.community.CommunityTabPostShowLog;
import com.netease.uu.model.response.CommunityListResponse;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.utils.HandlerUtils;
import com.netease.uu.widget.UUToast;
import com.netease.uu.widget.spinner.SimpleSpinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostListFragment extends BaseFragment {

    /**
     * Assigned by PostListFragment_ViewBinding; mRecyclerView also receives the layout manager,
     * adapter and scroll listener in setupRecyclerView.
     */
    @BindView(R.id.list)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_loading)
    View mLoading;
    @BindView(R.id.tv_retry)
    View mRetry;
    @BindView(R.id.layout_loading_failed)
    View mFailed;

    /**
     * Filled from the arguments in onCreate; a null category sends loadPosts down the boutique
     * path.
     */
    private String gid;
    private CommunityCategory category;
    /**
     * Chooses header, footer, paging and exposure log: 1 and 2 get the sort header and scroll
     * paging, 3 gets the count header, view-all footer and stay-duration logging; other values get
     * neither header nor footer.
     */
    private int style;
    private boolean readOnly;
    /**
     * Only shown in the style 3 header, capped at "999+".
     */
    private long postCount;

    /**
     * hasNext gates scroll paging, isLoading blocks overlapping requests, page is the next
     * category page to request (0 means a fresh load that clears posts), and sortType is the
     * spinner value sent with category requests.
     */
    private boolean hasNext;
    private boolean isLoading;
    private int page;
    private int sortType;

    /**
     * Created lazily in setupRecyclerView and nulled in onDestroyView, so a recreated view gets
     * new adapters.
     */
    private HeaderFooterAdapter headerFooterAdapter;
    private PostListAdapter postListAdapter;

    /**
     * Keeps posts in arrival order and drops one that Post.equals matches to a post already held;
     * event handlers rely on this order to map posts to adapter positions.
     */
    private Set<Post> posts = new LinkedHashSet<>();
    /**
     * Post id to timestamps: style 3 stores the exposure start and later appends the end, while
     * styles 1 and 2 store null and use only the key to log once. Entries are never removed here.
     */
    private Map<String, List<Long>> exposedPosts = new HashMap<>();

    private View headerView;
    private View footerView;

    /**
     * Scores each visible post that has a valid video by the percentage of its height inside the
     * list, picks the highest, and calls toggleVideo on it, pausing any other video tracked in
     * playingPosition.
     */
    private void playMostVisibleVideo() {
        if (getActivity() == null) return;

        if (!VideoPlayOptionsActivity.isAutoPlayEnabled()) return;

        if (!(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) return;
        // Nothing is done when the adapter holds two items or fewer.
        if (mRecyclerView.getAdapter() == null || mRecyclerView.getAdapter().getItemCount() <= 2)
            return;

        LinearLayoutManager llm = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
        int firstPosition = llm.findFirstVisibleItemPosition();
        int lastPosition = llm.findLastVisibleItemPosition();

        // map<position, visiblePercent>
        Map<Integer, Float> visibleMap = new HashMap<>(lastPosition - firstPosition + 1);

        for (int i = firstPosition; i <= lastPosition; i++) {
            RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(i);
            if (!(viewHolder instanceof PostHolder)) continue;
            PostHolder postHolder = (PostHolder) viewHolder;

            @SuppressWarnings("ConstantConditions")
            Post post = postHolder.post;

            if (post == null) continue;
            if (post.content.video == null || !post.content.video.isValid()) continue;

            View view = postHolder.itemView;

            int[] viewLoc = new int[2];
            int[] recyclerViewLoc = new int[2];

            view.getLocationOnScreen(viewLoc);
            mRecyclerView.getLocationOnScreen(recyclerViewLoc);

            float visiblePercent;

            // Offset of the item's top from the list's top. Example: list top at 100, item top at
            // 40 gives -60, and an item 200 high is (−60+200)/200 = 70% visible; list 800 high,
            // offset 700, height 200 gives (800−700)/200 = 50%.
            int relativeTop;
            // When both the list and the item start above the screen, the list's own negative
            // offset is used instead of the difference.
            if (recyclerViewLoc[1] < 0 && viewLoc[1] < 0) {
                relativeTop = recyclerViewLoc[1];
            } else {
                relativeTop = viewLoc[1] - recyclerViewLoc[1];
            }

            if (relativeTop < 0) {
                // relativeTop < 0 => view is partially behind top of mRecyclerView
                visiblePercent = 100.0f * (relativeTop + view.getHeight()) / view.getHeight();
            } else if (relativeTop + view.getHeight() >= mRecyclerView.getHeight()) {
                visiblePercent = 100.0f * (mRecyclerView.getHeight() - relativeTop) / view.getHeight();
            } else {
                visiblePercent = 100.0f;
            }

            // barely visible views are skipped
            if (!(visiblePercent <= 0.2)) {
                visibleMap.put(i, visiblePercent);
            }
        }

        if (visibleMap.size() > 0) {
            int targetToPlay = -1;
            float maxVisiblePercent = 0;

            // Keys are sorted ascending and the comparison is strict, so a tie goes to the lowest
            // position: positions 3 and 4 both at 100% pick 3.
            List<Integer> visibleList = new ArrayList<>(visibleMap.keySet());
            Collections.sort(visibleList);

            for (int pos : visibleList) {
                Float visiblePercent = visibleMap.get(pos);
                float percent = visiblePercent == null ? 0 : visiblePercent;
                if (percent > maxVisiblePercent) {
                    maxVisiblePercent = percent;
                    targetToPlay = pos;
                }
            }

            // If the winner is already the tracked video, toggleVideo is called on it and nothing
            // else happens; otherwise the old video is paused and the tracking cleared before the
            // new one is handled.
            if (targetToPlay != -1 && playingPosition != -1) {
                PostHolder postHolder = getVideoHolder(playingPosition);

                if (postHolder != null) {
                    if (targetToPlay == playingPosition) {
                        postHolder.toggleVideo();
                        return;
                    } else {
                        postHolder.pauseVideo();
                        playingPosition = -1;
                    }
                }
            }

            // playingPosition is set before the holder lookup, so it stays set even when no holder
            // is found.
            if (targetToPlay != -1) {
                playingPosition = targetToPlay;

                PostHolder postHolder = getVideoHolder(playingPosition);
                if (postHolder == null) return;

                postHolder.toggleVideo();
            }

        } else if (playingPosition != -1) {
            PostHolder postHolder = getVideoHolder(playingPosition);
            if (postHolder == null) return;

            postHolder.pauseVideo();
            playingPosition = -1;
        }
    }

    /**
     * Removes its own pending posts through HandlerUtils before working, so repeated scheduling
     * yields one run per firing.
     */
    private Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            HandlerUtils.removeCallbacks(this);
            playMostVisibleVideo();
        }
    };

    /**
     * Adapter position of the tracked video, -1 for none; isResumed gates exposure logging;
     * pendingRunnable holds a removal deferred to onResume.
     */
    private int playingPosition = -1;
    private boolean isResumed = false;
    private Runnable pendingRunnable = null;

    /**
     * Removes this fragment from its parent manager; committing a transaction after state is saved
     * throws IllegalStateException, hence the deferral.
     */
    private void runWhenResumed() {
        Runnable runnable = () -> getParentFragmentManager().beginTransaction().remove(PostListFragment.this).commit();

        // While this check holds, the action is stored and onResume runs it once the check no
        // longer holds.
        if (getParentFragmentManager().isStateSaved()) {
            pendingRunnable = runnable;
        } else {
            runnable.run();
        }
    }

    /**
     * The isLoading guard drops calls made while a request is out, including spinner selections
     * and retries.
     */
    private void loadPosts() {
        if (this.isLoading) return;

        this.isLoading = true;

        this.mFailed.setVisibility(View.GONE);
        // Only a fresh load swaps the list for the spinner; later pages load behind the visible
        // list.
        if (page == 0) {
            this.mRecyclerView.setVisibility(View.GONE);
            this.mLoading.setVisibility(View.VISIBLE);
        }

        if (this.category == null) {
            loadBoutiquePosts();
        } else {
            loadCategoryPosts();
        }
    }

    /**
     * Returns a holder only when that adapter position currently has a PostHolder bound to a post
     * with a valid video; an unbound or off-screen position gives null.
     */
    private PostHolder getVideoHolder(int position) {
        RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (!(viewHolder instanceof PostHolder)) return null;

        PostHolder postHolder = (PostHolder) viewHolder;
        if (postHolder.post == null) return null;
        if (postHolder.post.content.video == null || !postHolder.post.content.video.isValid()) {
            return null;
        }

        return postHolder;
    }

    /**
     * Built once and cached: styles 1 and 2 get the no-more footer with 24dp top padding and 24dp
     * or 80dp bottom padding, style 3 a footer opening CommunityActivity; other styles, or a
     * missing activity, give null.
     */
    private View getFooterView() {
        if (footerView == null && getActivity() != null) {
            if (style == 2 || style == 1) {
                footerView = getLayoutInflater().inflate(R.layout.item_post_list_no_more_footer, mRecyclerView, false);

                int timestampPadding = ScreenUtils.dpToPx(getActivity(), 24f);

                if (style == 2) {
                    int bottomPadding = ScreenUtils.dpToPx(getActivity(), 24f);
                    footerView.setPadding(0, timestampPadding, 0, bottomPadding);
                } else if (style == 1) {
                    int bottomPadding = ScreenUtils.dpToPx(getActivity(), 80f);
                    footerView.setPadding(0, timestampPadding, 0, bottomPadding);
                }
            } else if (style == 3) {
                footerView = getLayoutInflater().inflate(R.layout.item_post_list_view_all_footer, mRecyclerView, false);
                footerView.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onViewClick(View view) {
                        CommunityActivity.launch(view.getContext(), gid, readOnly);
                    }
                });
            }
        }

        return footerView;
    }

    /**
     * Built once and cached; a spinner selection stores the sort, resets to page 0 and reloads,
     * but loadPosts ignores it while a request is running.
     */
    private View getHeaderView() {
        if (headerView == null) {
            if (style == 2 || style == 1) {
                headerView = getLayoutInflater().inflate(R.layout.item_post_header_sort, mRecyclerView, false);

                SimpleSpinner spinner = headerView.findViewById(R.id.sort_spinner);

                spinner.submit(R.string.hotest_sort, R.string.newest_sort);
                spinner.setOnItemSelectedListener((selected, position) -> {
                    sortType = selected;
                    page = 0;
                    loadPosts();
                });
            } else if (style == 3) {
                headerView = getLayoutInflater().inflate(R.layout.item_post_header_boutique_title, mRecyclerView, false);
                TextView postCountText = headerView.findViewById(R.id.post_count);
                // Example: 1200 posts display as "999+", 42 as "42".
                postCountText.setText(postCount > 999 ? "999+" : String.valueOf(postCount));
            }
        }

        return headerView;
    }

    /**
     * Hands the adapter a fresh ArrayList copy of posts on each call, wraps it in
     * HeaderFooterAdapter once, and, while the list has no adapter, installs the layout manager,
     * adapter and scroll listener exactly once per view, then runs autoplay selection.
     */
    private void setupRecyclerView() {
        if (getActivity() == null || getActivity().isFinishing()) return;

        if (this.postListAdapter == null) {
            this.postListAdapter = new PostListAdapter((UUActivity) getActivity(), new ArrayList<>(this.posts), gid, category, readOnly, style);
        } else {
            this.postListAdapter.setPosts(new ArrayList<>(this.posts));
        }

        if (this.headerFooterAdapter == null) {
            this.headerFooterAdapter = new HeaderFooterAdapter(this.postListAdapter, new HeaderFooterAdapter.ExtraViewsCallback() {
                @Override
                public View provideFooterView() {
                    return getFooterView();
                }

                @Override
                public View provideHeaderView() {
                    return getHeaderView();
                }

                @Override
                public boolean isFooterEnabled() {
                    return true;
                }

                @Override
                public boolean isHeaderEnabled() {
                    return true;
                }
            });
        }

        if (this.mRecyclerView.getAdapter() == null) {
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            llm.setRecycleChildrenOnDetach(true);
            this.mRecyclerView.setLayoutManager(llm);
            this.mRecyclerView.setAdapter(headerFooterAdapter);

            this.mRecyclerView.addOnScrollListener(new ImageScrollListener(com.nostra13.universalimageloader.core.ImageLoader.getInstance(), true, true) {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Autoplay fires one second after scrolling stops; any new scroll state
                    // cancels it.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        HandlerUtils.postDelayed(autoPlayRunnable, 1000L);
                    } else {
                        HandlerUtils.removeCallbacks(autoPlayRunnable);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Loads the next page when the last visible position plus 5 exceeds the item
                    // count: 20 items with position 16 visible gives 21 > 20 and loads; position
                    // 14 gives 19 and does not.
                    if (style == 2 || style == 1) {
                        int visibleImageCount = 0;
                        int totalImageCount = 0;

                        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                            LinearLayoutManager llm = ((LinearLayoutManager) recyclerView.getLayoutManager());
                            totalImageCount = llm.getItemCount();
                            visibleImageCount = llm.findLastVisibleItemPosition();
                        }

                        visibleImageCount += 5;
                        if (totalImageCount < visibleImageCount && !isLoading && hasNext) {
                            loadPosts();
                        }
                    }

                    // Runs on every scroll callback for all styles.
                    logPostExposure();
                }
            });
        }

        playMostVisibleVideo();
    }

    /**
     * Counts as visible when the top plus two thirds of the height is within the screen and the
     * top plus one third is not above it. Example: screen 1920, height 300 needs a top between
     * -100 and 1720; the divisions are integer.
     */
    private boolean isViewVisibleOnScreen(View view) {
        if (view.getVisibility() != View.VISIBLE || getActivity() == null) return false;

        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        return loc[1] + view.getHeight() * 2 / 3 <= ScreenUtils.getScreenHeight(getActivity()) && loc[1] + view.getHeight() / 3 >= 0;
    }

    /**
     * Only ids holding exactly one start time qualify; once the view leaves the screen the end
     * time is appended and the duration logged, and the second entry stops it from being logged
     * again.
     */
    private void logStayDuration(PostHolder item) {
        if (item == null) return;
        if (item.post == null) return;

        String postId = item.post.postId;

        if (!exposedPosts.containsKey(postId)) return;

        List<Long> time = exposedPosts.get(postId);
        if (time != null && time.size() == 1) {
            if (!isViewVisibleOnScreen(item.itemView)) {
                long now = System.currentTimeMillis();
                time.add(now);

                long stayDuration = now - time.get(0);
                LogManager.getInstance().log(new BoutiquePostStayDurationLog(gid, postId, stayDuration));
            }
        }
    }

    /**
     * Sets no category, so the fragment loads the boutique list.
     */
    public static PostListFragment newInstance(String gid, long postCount, boolean readOnly, int style) {
        PostListFragment fragment = new PostListFragment();
        Bundle args = new Bundle();
        args.putString("gid", gid);
        args.putLong("post_count", postCount);
        args.putBoolean("read_only", readOnly);
        args.putInt("style", style);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets no post_count, so postCount reads as 0 in onCreate.
     */
    public static PostListFragment newInstanceWithCategory(String gid, CommunityCategory category, boolean readOnly, int style) {
        PostListFragment fragment = new PostListFragment();
        Bundle args = new Bundle();
        args.putString("gid", gid);
        args.putParcelable("category", category);
        args.putBoolean("read_only", readOnly);
        args.putInt("style", style);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Forces hasNext false, so scroll paging never runs for this list; an empty list, an error and
     * a failure all remove the fragment.
     */
    private void loadBoutiquePosts() {
        this.hasNext = false;
        BoutiquePostsRequest request = new BoutiquePostsRequest(this.gid,
                new ApiCallback<CommunityListResponse>() {
                    @Override
                    public void onSuccess(CommunityListResponse response) {
                        // page is never advanced on this path, so every boutique load replaces the
                        // posts.
                        if (page == 0) {
                            posts.clear();
                        }

                        isLoading = false;
                        mLoading.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);

                        if (response.postList.isEmpty()) {
                            runWhenResumed();
                        } else {
                            // At most the first three posts are kept: a response of 5 adds
                            // positions 0 to 2.
                            if (response.postList.size() > 3) {
                                posts.addAll(response.postList.subList(0, 3));
                            } else {
                                posts.addAll(response.postList);
                            }
                            setupRecyclerView();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        runWhenResumed();
                    }

                    @Override
                    public boolean onFailure(FailureResponse<CommunityListResponse> failure) {
                        runWhenResumed();
                        return false;
                    }
                });
        this.addRequest(request);
    }

    /**
     * Requests the current page with the selected sort; success advances page and appends, so the
     * set grows across pages.
     */
    private void loadCategoryPosts() {
        if (this.category == null) {
            return;
        }

        CategoryPostsRequest request = new CategoryPostsRequest(this.gid, this.category.id, page, sortType, new ApiCallback<CommunityListResponse>() {
            @Override
            public void onSuccess(CommunityListResponse response) {
                if (page == 0) {
                    posts.clear();
                }

                hasNext = response.hasNext;
                isLoading = false;
                // Advanced after the page 0 check so the clear applies to the page just loaded.
                page += 1;

                // An empty page that still has more is skipped by requesting the next one at once;
                // isLoading was reset above so the guard lets it through, and the spinner stays
                // up.
                if (response.postList.isEmpty() && hasNext) {
                    loadPosts();
                    return;
                }

                mLoading.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                posts.addAll(response.postList);
                setupRecyclerView();
            }

            // Only a failed first page shows the failure layout; later pages just reset isLoading
            // so scrolling can try again.
            @Override
            public void onError(VolleyError vError) {
                if (page == 0) {
                    UUToast.display(R.string.network_error_retry);
                    showLoadFailed();
                }
                isLoading = false;
            }

            @Override
            public boolean onFailure(FailureResponse<CommunityListResponse> failure) {
                if (page == 0) {
                    showLoadFailed();
                }
                isLoading = false;
                return false;
            }
        });

        addRequest(request);
    }

    /**
     * Leaves only the failure layout, whose retry view calls loadPosts with the current page.
     */
    private void showLoadFailed() {
        mRecyclerView.setVisibility(View.GONE);
        mLoading.setVisibility(View.GONE);
        mFailed.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_community_list;
    }

    /**
     * Clearing isResumed stops exposure logging while paused.
     */
    @Override
    public void onPause() {
        super.onPause();

        isResumed = false;

        // Pauses the video but keeps playingPosition, so onResume can schedule autoplay again.
        if (playingPosition != -1) {
            PostHolder postHolder = getVideoHolder(playingPosition);
            if (postHolder == null) return;

            postHolder.pauseVideo();
        }
    }

    /**
     * A pending removal takes priority; otherwise autoplay is rescheduled after one second only if
     * a video was tracked.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;

        if (pendingRunnable != null && !getParentFragmentManager().isStateSaved()) {
            pendingRunnable.run();
            pendingRunnable = null;
        } else if (playingPosition != -1) {
            HandlerUtils.postDelayed(autoPlayRunnable, 1000L);
        }
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        // With no activity or an empty gid the fragment never registers or loads.
        if (getActivity() == null || getActivity().isFinishing() || !StringUtils.isNotEmpty(gid)) return;

        EventBus.getDefault().register(this);

        mRetry.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View view) {
                loadPosts();
            }
        });

        // Resets paging so the first load clears posts and shows the spinner.
        this.page = 0;
        logPostExposure();
        loadPosts();
    }

    /**
     * Logs a show event once per post id for posts in the visible range that pass
     * isViewVisibleOnScreen, only while resumed and laid out; for style 3 it also records start
     * times and checks stay durations afterwards.
     */
    public void logPostExposure() {
        if (getView() == null || getActivity() == null || getActivity().isFinishing()) return;
        if (!isAdded()) return;

        if (!isResumed) return;

        LinearLayoutManager llm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (llm == null) return;

        int firstPosition = llm.findFirstVisibleItemPosition();
        int lastPosition = llm.findLastVisibleItemPosition();

        for (int i = firstPosition; i <= lastPosition && i < llm.getItemCount(); i++) {
            RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(i);
            if (!(viewHolder instanceof PostHolder)) continue;

            PostHolder postHolder = (PostHolder) viewHolder;
            if (postHolder.post == null) continue;

            View view = llm.findViewByPosition(i);
            if (view == null) continue;

            String postId = postHolder.post.postId;

            // Styles 1 and 2 skip any logged id; style 3 skips an id that already holds a
            // timestamp.
            if (exposedPosts.containsKey(postId)) {
                if (style != 3) continue;

                List<Long> dateList = exposedPosts.get(postId);
                if (dateList != null && dateList.size() >= 1) continue;
            }

            if (!isViewVisibleOnScreen(view)) continue;

            if (style == 3) {
                List<Long> dateList = exposedPosts.get(postId);
                if (dateList == null) {
                    dateList = new ArrayList<>();
                    dateList.add(System.currentTimeMillis());
                    exposedPosts.put(postId, dateList);
                }

                LogManager.getInstance().log(new BoutiquePostShowLog(this.gid, postId));
            } else if (style == 1
                    && category != null) {
                exposedPosts.put(postId, null);
                LogManager.getInstance().log(new CommunityTabPostShowLog(gid, category.id, postId, category.name));
            } else if (style == 2
                    && category != null) {
                exposedPosts.put(postId, null);
                LogManager.getInstance().log(new CommunityPostShowLog(gid, category.id, postId, category.name));
            }
        }

        // Posts map to adapter positions 1 to posts.size(), one past position 0.
        if (style == 3 && !exposedPosts.isEmpty()) {
            for (int i = 0; i < posts.size(); i++) {
                RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(i + 1);
                if (!(viewHolder instanceof PostHolder)) continue;

                logStayDuration((PostHolder) viewHolder);
            }
        }
    }

    /**
     * Finds the post by id in set order with a count incremented before lookup, so the nth post is
     * looked up at adapter position n; only the bound holder's post is updated, and nothing
     * changes if that position has no PostHolder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentCreatedEvent(CommentCreatedEvent event) {
        int i = 0;
        for (Post post : this.posts) {
            i++;

            if (!post.postId.equals(event.postId)) continue;

            RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(i);
            if (!(viewHolder instanceof PostHolder)) break;

            PostHolder postHolder = (PostHolder) viewHolder;
            @SuppressWarnings("ConstantConditions")
            Post _post = postHolder.post;

            // A holder with no post keeps the search going over later posts.
            if (_post == null) continue;

            _post.commentCount += 1;
            postHolder.bindReplyButton();

            break;
        }
    }

    /**
     * Updates the set's post first so later adapter rebuilds see the new values, then the bound
     * holder's post and like button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeChangedEvent(LikeChangedEvent event) {
        int i = 0;
        for (Post post : this.posts) {
            i++;

            if (!post.postId.equals(event.postId)) continue;

            post.likeCount = event.likeCount;
            post.liked = event.liked;

            RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(i);
            if (!(viewHolder instanceof PostHolder)) break;

            PostHolder postHolder = (PostHolder) viewHolder;
            @SuppressWarnings("ConstantConditions")
            Post _post = postHolder.post;

            if (_post == null) continue;

            _post.liked = event.liked;
            _post.likeCount = event.likeCount;

            postHolder.bindLikeButton();

            break;
        }
    }

    /**
     * Reloads from page 0 only on logout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChangedEvent(LoginStateChangedEvent event) {
        if (event.loggedIn) return;
        this.page = 0;
        loadPosts();
    }

    /**
     * Same position mapping and update as onCommentCreatedEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyCreatedEventEvent(ReplyCreatedEvent event) {
        int i = 0;
        for (Post post : this.posts) {
            i++;

            if (!post.postId.equals(event.postId)) continue;

            RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(i);
            if (!(viewHolder instanceof PostHolder)) break;

            PostHolder postHolder = (PostHolder) viewHolder;
            Post _post = postHolder.post;

            if (_post == null) continue;

            _post.commentCount += 1;
            postHolder.bindReplyButton();

            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();

        // Missing keys read as null, 0 or false; style 0 then gets no header or footer.
        if (bundle != null) {
            this.gid = bundle.getString("gid");
            this.category = bundle.getParcelable("category");
            this.style = bundle.getInt("style");
            this.readOnly = bundle.getBoolean("read_only");
            this.postCount = bundle.getLong("post_count");
        }
    }

    /**
     * Unregisters from the bus, cancels autoplay and drops the view-bound header, footer and
     * adapters; posts and exposedPosts survive for a new view.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        HandlerUtils.removeCallbacks(autoPlayRunnable);

        headerView = null;
        footerView = null;
        headerFooterAdapter = null;
        postListAdapter = null;

        super.onDestroyView();
    }
}
