/*
 * Shows a game's comments in a RecyclerView in one of three styles, built from three server
 * responses: the logged-in user's own comment, recommended comments, and a paged list of all
 * comments. reload(true) clears every cache and sends all three requests; each success stores its
 * response and calls refreshViews, which renders only once every needed response has arrived. In
 * styles 2 and 3 a scroll listener requests further pages near the end of the list, and style 3
 * also tracks how far the user has read, which is logged when the view is destroyed. EventBus
 * events about comments, replies, likes and login either trigger a full reload or patch the
 * in-memory set and the visible holders. onViewCreated registers for events and builds the header
 * and footer before the first load, so later code can rely on them.
 */
package com.netease.uu.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.netease.uu.utils.ImageLoader;

import com.netease.ps.framework.utils.LogManager;
import client.common.app.callback.ApiCallback;
import client.common.app.callback.ImageScrollListener;
import app.common.client.request.comment.CommentRequest;
import common.library.ui.view.listener.SafeClickListener;

import com.android.volley.VolleyError;
import com.netease.ps.framework.core.BaseActivity;
import com.netease.uu.core.BaseFragment;
import com.netease.ps.framework.utils.ListUtils;
import com.netease.ps.framework.utils.ScreenUtils;
import com.netease.uu.R;
import com.netease.uu.activity.CommentListActivity;
import com.netease.uu.activity.SearchGameActivity;
import com.netease.uu.adapter.CommentAdapter;
import com.netease.uu.adapter.EmptyAdapter;
import com.netease.uu.adapter.HeaderFooterAdapter;
import com.netease.uu.event.LoginStateChangedEvent;
import com.netease.uu.event.comment.CommentCreatedEvent;
import com.netease.uu.event.comment.CommentDeletedEvent;
import com.netease.uu.event.comment.CommentEditedEvent;
import com.netease.uu.event.comment.CommentLikedEvent;
import com.netease.uu.event.comment.ReplyCreatedEvent;
import com.netease.uu.event.comment.ReplyDeletedEvent;
import com.netease.uu.holder.CommentHeaderHolder;
import com.netease.uu.holder.CommentHolder;
import com.netease.uu.model.GameDetail;
import com.netease.uu.model.Label;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.comment.Comment;
import com.netease.uu.model.comment.CommentsResponse;
import com.netease.uu.model.comment.User;
import com.netease.uu.model.log.comment.ClickAllCommentLog;
import com.netease.uu.model.log.comment.CommentReadedCountLog;
import com.netease.uu.model.response.CommentProxyResponse;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.utils.DeviceUtils;
import com.netease.uu.utils.LabelStyler;
import com.netease.uu.utils.UserManager;
import com.netease.uu.widget.SpacesItemDecoration;
import com.netease.uu.widget.UUFlowLayout;
import com.netease.uu.widget.UUToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class DetailCommentFragment extends BaseFragment {
    /**
     * Receives allComments' allCount through notifyCountChanged, and only after the paged response
     * has arrived.
     */
    CommentCountCallback countCallback;
    @BindView(R.id.layout_loading_failed)
    View mLoadingFailed;
    @BindView(R.id.tv_retry)
    View mRetry;
    @BindView(R.id.rv_comment_list)
    RecyclerView mRvCommentList;
    @BindView(R.id.tv_enter_all_comment)
    View mTvEnterAllComment;
    @BindView(R.id.view_all)
    View mViewAll;
    private CommentAdapter commentAdapter;
    /**
     * Told whether the user has an own comment and whether comments are read-only, each time the
     * header is updated or an own comment is deleted.
     */
    CommentStateListener stateListener;
    private GameDetail gameDetail;
    /**
     * Read from the "style" argument in onCreate; checked for 1, 2 and 3, it picks the header
     * layout, footer, recommend page size, paging, read tracking and which "view all" control
     * shows.
     */
    private int style;
    /**
     * Built once in onCreate from the logged-in user or the device id, and passed to every
     * CommentRequest.
     */
    private User user;
    /**
     * Kept so the scroll listener can remove the current decoration before updateItemDecoration
     * adds a new one; otherwise the decorations would pile up.
     */
    private SpacesItemDecoration itemDecoration;

    // comments data
    private CommentsResponse userComments = null;
    /**
     * A null response means it has not arrived yet (or was dropped by a reload or a failure);
     * isNotReady waits until these are non-null.
     */
    private CommentsResponse recommendComments = null;
    private CommentsResponse allComments = null;

    /**
     * A failure handler deferred while the parent fragment manager has saved its state; onResume
     * runs it, and a later failure overwrites an earlier one.
     */
    private Runnable pendingTask = null;

    /**
     * Insertion order is the display order (own comment, then recommended, then each page in
     * turn), and a comment equal to one already present is not added again.
     */
    private Set<Comment> comments = new LinkedHashSet<>();

    /**
     * Next page to request; reset to 1 by reload(true) and advanced on each successful page.
     */
    private int page = 1;
    /**
     * Cleared when a page reports fewer than 10 original items, which stops the scroll listener
     * from asking for more.
     */
    private boolean hasMore = true;
    /**
     * Set by the scroll listener before it requests a page and cleared by refreshViews or an
     * error, so only one page request is in flight at a time.
     */
    private boolean loading = false;
    /**
     * Highest row index counted as read. Only updated in style 3, sent in onDestroyView.
     */
    private int readPosition = 0;
    /**
     * Endpoint for the paged request. It is replaced by the "type" argument in onCreate or by
     * setRequestPath.
     */
    private String requestPath = "/message/apps/uu/client/latest_messages";

    // views
    private CommentHeaderHolder headerHolder;
    /**
     * Adapter position 0 whenever non-null; findCommentHolder and the adapter callback rely on
     * this.
     */
    private View headerView;
    /**
     * Only inflated for styles 2 and 3; stays null otherwise.
     */
    private View footerView;

    public static DetailCommentFragment newInstance(GameDetail gameDetail, int style) {
        // Passes a null type, so the default requestPath is used.
        return newInstance(gameDetail, style, null);
    }

    /**
     * "type" is stored only when non-null, so onCreate's containsKey check keeps the default
     * requestPath otherwise.
     */
    public static DetailCommentFragment newInstance(
            GameDetail gameDetail, int style, String type) {
        DetailCommentFragment fragment = new DetailCommentFragment();
        Bundle args = new Bundle();
        args.putParcelable("detail", gameDetail);
        args.putInt("style", style);
        if (type != null) {
            args.putString("type", type);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_detail_comments;
    }

    /**
     * Skipped until the paged response exists, so the callback never sees a count from an
     * incomplete load.
     */
    private void notifyCountChanged() {
        if (countCallback != null && allComments != null) {
            countCallback.onCountChanged(allComments.data.allCount);
        }
    }

    /**
     * hasComment is false when the user is logged out or userComments was emptied after the user's
     * own comment was deleted.
     */
    private void notifyStateChanged() {
        if (stateListener != null) {
            boolean hasComment = userComments != null && !userComments.data.comments.isEmpty();
            stateListener.onStateChanged(hasComment, gameDetail.commentReadOnly);
        }
    }

    private void requestComments() {
        // Style 1 fetches one item per page and the other styles ten; hasMore is judged against
        // ten in both cases.
        CommentRequest commentRequest =
                new CommentRequest(
                        user, requestPath,
                        gameDetail.game.gid, gameDetail.game.name,
                        page, style != 1 ? 10 : 1,
                        new ApiCallback<CommentProxyResponse<CommentsResponse>>() {
                            @Override
                            public void onSuccess(
                                    CommentProxyResponse<CommentsResponse> response) {
                                // Advanced before rendering, so the next scroll-triggered request
                                // asks for the following page.
                                page++;
                                // Example: a page with originCount 7 gives hasMore false and
                                // paging stops; originCount 10 keeps it going.
                                hasMore = response.result.data.originCount >= 10;
                                // Only the latest page is held here; earlier pages survive because
                                // renderAdapter has already copied them into the comments set.
                                allComments = response.result;
                                refreshViews();
                            }

                            @Override
                            public void onError(VolleyError error) {
                                // Cleared here because refreshViews will not run, so that a later
                                // scroll can try again.
                                loading = false;
                                error.printStackTrace();
                                UUToast.display(R.string.network_error_retry);
                                onLoadFailed();
                            }

                            @Override
                            public boolean onFailure(
                                    FailureResponse<CommentProxyResponse<CommentsResponse>>
                                            failureResponse) {
                                loading = false;
                                UUToast.display(failureResponse.message);
                                onLoadFailed();
                                return false;
                            }
                        });
        addRequest(commentRequest);
    }

    private void requestRecommendComments() {
        // Always page 1, sized by getPageSize (5 in style 2, 3 otherwise); this request does not
        // page further.
        addRequest(
                new CommentRequest(
                        user, "/message/apps/uu/client/recommend_messages",
                        gameDetail.game.gid, gameDetail.game.name,
                        1, getPageSize(),
                        new ApiCallback<CommentProxyResponse<CommentsResponse>>() {
                            @Override
                            public void onSuccess(CommentProxyResponse<CommentsResponse> response) {
                                recommendComments = response.result;
                                refreshViews();
                            }

                            @Override
                            public void onError(VolleyError error) {
                                error.printStackTrace();
                                UUToast.display(R.string.network_error_retry);
                                onLoadFailed();
                            }

                            @Override
                            public boolean onFailure(
                                    FailureResponse<CommentProxyResponse<CommentsResponse>>
                                            failureResponse) {
                                UUToast.display(failureResponse.message);
                                onLoadFailed();
                                return false;
                            }
                        }));
    }

    private void requestUserComments() {
        // Logged out, nothing is requested and userComments stays null, which isNotReady accepts
        // in that state.
        if (UserManager.getInstance().getUserInfo() == null) {
            return;
        }
        addRequest(
                new CommentRequest(
                        user, "/message/apps/uu/client/user_messages",
                        gameDetail.game.gid, gameDetail.game.name,
                        1, 1,
                        new ApiCallback<CommentProxyResponse<CommentsResponse>>() {
                            @Override
                            public void onSuccess(CommentProxyResponse<CommentsResponse> response) {
                                userComments = response.result;
                                refreshViews();
                            }

                            @Override
                            public void onError(VolleyError error) {
                                error.printStackTrace();
                                UUToast.display(R.string.network_error_retry);
                                onLoadFailed();
                            }

                            @Override
                            public boolean onFailure(
                                    FailureResponse<CommentProxyResponse<CommentsResponse>>
                                            failureResponse) {
                                UUToast.display(failureResponse.message);
                                onLoadFailed();
                                return false;
                            }
                        }));
    }

    /**
     * The three requests finish in any order and each calls refreshViews, so only the last one to
     * arrive renders. userComments is required only while a user is logged in. The getActivity(),
     * isDetached(), isRemoving() and isAdded() checks must also pass.
     */
    private boolean isNotReady() {
        // && binds tighter than ||, so the user clause means "logged in and own comment not yet
        // loaded".
        return getActivity() == null
                || isDetached()
                || isRemoving()
                || !isAdded()
                || UserManager.getInstance().getUserInfo() != null && userComments == null
                || recommendComments == null
                || allComments == null;
    }

    /**
     * Called by every request's success, so the first and second arrivals usually return here and
     * the last one renders.
     */
    private void refreshViews() {
        if (isNotReady()) {
            return;
        }
        // Count first, then header, then list, then the "view all" control; loading is cleared
        // only after a full render, so paging stays blocked until then.
        notifyCountChanged();
        updateHeader();
        renderAdapter();
        updateViewAll();
        // Clearing loading here also releases the guard after the first load, not only after
        // scroll-triggered pages.
        loading = false;
    }

    /**
     * The first render after reload(true) builds the adapter from all three responses in order;
     * later renders come from paging and only add the newest page. Example: page 1 holds A, B and
     * page 2 holds B, C, so the set becomes A, B, C without a second B.
     */
    private void renderAdapter() {
        if (commentAdapter == null) {
            if (userComments != null) {
                comments.addAll(userComments.data.comments);
            }
            if (recommendComments != null) {
                comments.addAll(recommendComments.data.comments);
            }
            if (allComments != null) {
                comments.addAll(allComments.data.comments);
            }
            commentAdapter =
                    new CommentAdapter(
                            (BaseActivity) getActivity(),
                            new ArrayList<Comment>(comments),
                            style != 1,
                            gameDetail.commentReadOnly);
            // Attaches the new adapter; this runs only when reload(true) has dropped the previous
            // one.
            setupList();
        } else {
            if (allComments != null) {
                comments.addAll(allComments.data.comments);
            }
            // A new list of the same Comment objects is handed over, so later changes to the set
            // don't alter the adapter's list, but changes to a comment's fields are seen by both.
            commentAdapter.setComments(new ArrayList<>(comments));
        }
    }

    private void updateHeader() {
        if (headerHolder != null) {
            // empty is true only when all three lists are missing or empty; the header gets it
            // together with the total count.
            long allCount = allComments == null ? 0 : allComments.data.allCount;
            boolean hasUserComment = userComments != null && userComments.data.comments.size() > 0;
            boolean empty =
                    (userComments == null || userComments.data.comments.isEmpty())
                            && (recommendComments == null
                                    || recommendComments.data.comments.isEmpty())
                            && (allComments == null || allComments.data.comments.isEmpty());
            headerHolder.bind(
                    style, allCount, hasUserComment, gameDetail.commentReadOnly, empty);
        }

        // Runs even when there is no header holder (style 3), so the state listener still hears
        // about it.
        notifyStateChanged();
    }

    /**
     * Style 1 shows the "view all" control, which logs the click and opens the full list; style 2
     * shows the text entry instead, and style 3 shows neither. Both appear only when there is at
     * least one comment.
     */
    private void updateViewAll() {
        if (style == 1 && !comments.isEmpty()) {
            mViewAll.setVisibility(View.VISIBLE);
            mViewAll.setOnClickListener(
                    new SafeClickListener() {
                        @Override
                        protected void onViewClick(View v) {
                            LogManager.getInstance()
                                    .log(new ClickAllCommentLog(gameDetail.game.gid));
                            CommentListActivity.launch(v.getContext(), gameDetail);
                        }
                    });
        } else {
            mViewAll.setVisibility(View.GONE);
            mTvEnterAllComment.setVisibility(
                    (style == 2 && !comments.isEmpty())
                            ? View.VISIBLE
                            : View.GONE);
        }
    }

    /**
     * Counts the extra views that are visible (header and footer) and passes that count to
     * setNoShowDivider. Each call adds a new decoration, so a caller that calls it more than once
     * must remove the old one first.
     */
    private void updateItemDecoration() {
        int showDividerCount = 0;
        // Styles 1 and 2 ask the header holder whether it is shown; the plain style-3 header is
        // judged by its view visibility.
        if (headerHolder != null && headerHolder.isHeaderShown()) {
            showDividerCount++;
        } else if (headerView != null && headerView.getVisibility() == View.VISIBLE) {
            showDividerCount++;
        }
        if (footerView != null && footerView.getVisibility() == View.VISIBLE) {
            showDividerCount++;
        }
        itemDecoration =
                new SpacesItemDecoration(
                                getContext(), 1)
                        .setNoShowDivider(1, showDividerCount);
        // If the drawable cannot be loaded, the decoration keeps whatever it draws by default.
        Drawable drawable = ContextCompat.getDrawable(
                mRvCommentList.getContext(), R.drawable.divider_detail_comment);
        if (drawable != null) {
            itemDecoration.setDrawable(drawable);
        }
        mRvCommentList.addItemDecoration(itemDecoration);
    }

    private void bindListeners() {
        // Retry starts a full reload, which hides the failure layout and refetches all three
        // responses.
        mRetry.setOnClickListener(
                new SafeClickListener() {
                    @Override
                    protected void onViewClick(View v) {
                        reload(true);
                    }
                });

        mTvEnterAllComment.setOnClickListener(
                new SafeClickListener() {
                    @Override
                    protected void onViewClick(View v) {
                        CommentListActivity.launch(v.getContext(), gameDetail);
                    }
                });
    }

    /**
     * Must run before the first render, because setupList reads headerView and footerView and the
     * list needs the layout manager set here.
     */
    private void setupHeader() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The layout manager recycles its children when the RecyclerView is detached from the
        // window.
        layoutManager.setRecycleChildrenOnDetach(true);
        mRvCommentList.setLayoutManager(layoutManager);

        // Styles 1 and 2 use the comment header holder; any other style gets a plain game header
        // with icon, name and labels.
        if (style == 1 || style == 2) {
            View root =
                    getLayoutInflater().inflate(R.layout.header_game_comment_list, mRvCommentList, false);
            headerHolder = new CommentHeaderHolder((BaseActivity) getActivity(), root, gameDetail);
            headerView = headerHolder.itemView;
        } else {
            headerView = getLayoutInflater().inflate(R.layout.header_comment_list, mRvCommentList, false);
            ImageView icon = headerView.findViewById(R.id.icon);
            TextView name = headerView.findViewById(R.id.name);
            UUFlowLayout labelFlowLayout = headerView.findViewById(R.id.labels_container);
            bindLabels(labelFlowLayout, gameDetail);
            String iconUrl = gameDetail.game.getScaledIconUrl(
                    R.dimen.game_icon_size_large, R.dimen.game_icon_corner_radius_zero);
            ImageLoader.load(iconUrl, icon);
            name.setText(gameDetail.game.name);
        }
        // Only the paging styles get the "no more" footer. Its padding is 24dp on top and 80dp
        // (style 2) or 24dp (style 3) at the bottom.
        if (style == 2 || style == 3) {
            footerView =
                    getLayoutInflater().inflate(
                                    R.layout.item_post_list_no_more_footer,
                                    mRvCommentList,
                                    false);
            int spaceTop = ScreenUtils.dpToPx(footerView.getContext(), 24f);
            int spaceBottom =
                    ScreenUtils.dpToPx(
                            footerView.getContext(),
                            style == 2 ? 80f : 24f);
            footerView.setPadding(0, spaceTop, 0, spaceBottom);
        }

        updateItemDecoration();
    }

    /**
     * Each label becomes a TextView styled by its category that opens a game search for that
     * label's name; with no labels the container is hidden.
     */
    private void bindLabels(UUFlowLayout flowLayout, GameDetail gameDetail) {
        if (!ListUtils.isEmpty(gameDetail.labels)) {
            flowLayout.setVisibility(View.VISIBLE);
            for (final Label label : gameDetail.labels) {
                TextView labelView = new TextView(getContext());
                labelView.setText(label.name);
                labelView.setOnClickListener(
                        new SafeClickListener() {
                            @Override
                            protected void onViewClick(View v) {
                                SearchGameActivity.startWithKeyword(v.getContext(), label.name);
                            }
                        });
                LabelStyler.applyStyle(labelView, 10.0F, label.category, false);
                flowLayout.addView(labelView);
            }
        } else {
            flowLayout.setVisibility(View.GONE);
        }
    }

    private void setupList() {
        // The wrapper puts headerView in front of the comment items and footerView after them.
        mRvCommentList.setAdapter(
                new HeaderFooterAdapter(
                        commentAdapter,
                        new HeaderFooterAdapter.ExtraViewsCallback() {
                            @Override
                            public boolean hasHeader() {
                                return headerView != null;
                            }

                            @Override
                            public View getFooterView() {
                                return footerView;
                            }

                            @Override
                            public View getHeaderView() {
                                return headerView;
                            }

                            @Override
                            public boolean isFooterVisible() {
                                return footerView != null && footerView.getVisibility() == View.VISIBLE;
                            }
                        },
                        true));

        // Style 1, and any style other than 2 and 3, gets no scroll listener, so it neither pages
        // nor tracks reading.
        if (style != 2 && style != 3) {
            mRvCommentList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            return;
        }
        mRvCommentList.addOnScrollListener(
                new ImageScrollListener(ImageLoader.getInstance(), true, true) {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Read tracking runs on every scroll event, before the paging checks.
                        updateReadPosition(recyclerView);

                        // isAtBottom returns false only when every item is on screen and the last
                        // one ends within the display. In that case the footer is hidden and the
                        // decoration is rebuilt, so its divider count matches the views that are
                        // still visible.
                        if (!isAtBottom(recyclerView)) {
                            mRvCommentList.setOverScrollMode(View.OVER_SCROLL_NEVER);
                            if (footerView != null) {
                                footerView.setVisibility(View.GONE);
                            }
                            mRvCommentList.removeItemDecoration(itemDecoration);
                            updateItemDecoration();
                            return;
                        }

                        int itemCount;
                        int firstVisibleItem;
                        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                            LinearLayoutManager layoutManager =
                                    (LinearLayoutManager) recyclerView.getLayoutManager();
                            itemCount = layoutManager.getItemCount();
                            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        } else {
                            // With any other layout manager both values are 0, so the test below
                            // (0 < 5) always passes.
                            firstVisibleItem = itemCount = 0;
                        }
                        // A page is requested when fewer than 5 items lie beyond the first visible
                        // one. Example: 12 items with item 8 first visible gives 12 < 13, so the
                        // next page is fetched.
                        if (itemCount < firstVisibleItem + 5) {
                            if (!loading && hasMore) {
                                loading = true;
                                // reload(false) requests only the next page and keeps the current
                                // set and caches.
                                reload(false);
                            }
                        }
                    }
                });
    }

    /**
     * Style 3 only. readPosition is an adapter position, so the header counts as position 0.
     */
    private void updateReadPosition(RecyclerView recyclerView) {
        if (style != 3) {
            return;
        }
        int windowHeight = ScreenUtils.getScreenHeight(recyclerView.getContext());
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager instanceof LinearLayoutManager) {
            int bottomChild = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(bottomChild);

            if (vh != null) {
                int[] itemPos = new int[] {0, 0};
                vh.itemView.getLocationOnScreen(itemPos);

                // 如果item的上2/3已出现在屏幕内，就记为读到该item
                // 否则，记为前一个
                int readline2 = itemPos[1] + vh.itemView.getHeight() * 2 / 3;
                // Example: screen height 1920, last visible item's top at 1500, height 300, so
                // readline2 is 1700, which is on screen, and readPosition becomes that item if it
                // was lower. Had its top been at 1800 (readline2 2000), readPosition would move to
                // the item before it, and only if it was still below that. The value never goes
                // down.
                if ((readline2 <= windowHeight) && readPosition < bottomChild) {
                    readPosition = bottomChild;
                } else if (readPosition + 1 < bottomChild) {
                    readPosition = bottomChild - 1;
                }
            }
        }
    }

    /**
     * Starts as true. It turns false only when the adapter is missing, or when every adapter item
     * is visible and the last one ends within the display height.
     */
    private boolean isAtBottom(RecyclerView recyclerView) {
        boolean isBottom = true;

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int topChild = linearLayoutManager.findFirstVisibleItemPosition();
            int bottomChild = linearLayoutManager.findLastVisibleItemPosition();
            // A header that isn't shown still takes position 0, so starting from 0 lets the
            // visible count match the adapter count. Example: five positions, first visible 1,
            // last 4, which gives 5 visible.
            if (topChild == 1 && headerHolder != null && !headerHolder.isHeaderShown()) {
                topChild = 0;
            }
            if (recyclerView.getAdapter() == null) {
                return false;
            }
            int visibleChild = bottomChild - topChild + 1;
            int itemCount = recyclerView.getAdapter().getItemCount();
            if (visibleChild == itemCount) {
                RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(bottomChild);
                if (vh != null) {
                    int[] itemPos = new int[] {0, 0};
                    vh.itemView.getLocationOnScreen(itemPos);
                    int rvBottom = itemPos[1] + vh.itemView.getHeight();
                    // Compared with the full display height, not the RecyclerView's own bounds.
                    int screenHeight = getResources().getDisplayMetrics().heightPixels;
                    isBottom = rvBottom > screenHeight;
                }
            }
        }
        return isBottom;
    }

    /**
     * With refreshAll, paging and all three caches are reset and every request is sent again;
     * dropping the adapter makes the next render build a fresh one. Without it, only the current
     * page is requested.
     */
    private void reload(boolean refreshAll) {
        if (refreshAll) {
            page = 1;
            hasMore = true;
            comments.clear();
            recommendComments = null;
            userComments = null;
            allComments = null;
            commentAdapter = null;

            mViewAll.setVisibility(View.GONE);
            mTvEnterAllComment.setVisibility(View.GONE);
            mLoadingFailed.setVisibility(View.GONE);
            // The EmptyAdapter is a placeholder until all responses arrive and refreshViews builds
            // the real adapter.
            mRvCommentList.setAdapter(new EmptyAdapter());

            requestUserComments();
            requestRecommendComments();
        }
        requestComments();
    }

    /**
     * Clears the cached responses, so nothing renders until a fresh reload completes. While
     * I().u0() is true the work is deferred to onResume. Only the latest failure is kept, and
     * styles outside 1 to 3 do nothing.
     */
    private void onLoadFailed() {
        // Style 1 removes this fragment from its parent; styles 2 and 3 replace the list with the
        // failure layout and its retry button.
        if (style == 1) {
            Runnable task =
                    () -> {
                        recommendComments = null;
                        allComments = null;
                        userComments = null;
                        getParentFragmentManager().beginTransaction().remove(this).commit();
                    };
            // Committing a transaction after the fragment manager has saved its state throws an
            // IllegalStateException, so the work waits for onResume.
            if (getParentFragmentManager().isStateSaved()) {
                pendingTask = task;
            } else {
                task.run();
            }
        } else if (style == 2 || style == 3) {
            Runnable task =
                    () -> {
                        recommendComments = null;
                        allComments = null;
                        userComments = null;

                        // Removing the adapter clears the list, so only the failure layout is left
                        // visible.
                        mRvCommentList.setAdapter(null);
                        mLoadingFailed.setVisibility(View.VISIBLE);
                    };
            if (getParentFragmentManager().isStateSaved()) {
                pendingTask = task;
            } else {
                task.run();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the deferred failure handling once, after state is no longer saved.
        if (pendingTask != null && !getParentFragmentManager().isStateSaved()) {
            pendingTask.run();
            pendingTask = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered before the first load so that no event arriving during it is missed;
        // onDestroyView unregisters.
        EventBus.getDefault().register(this);
        bindListeners();
        setupHeader();
        reload(true);
    }

    @Subscribe
    public void onCommentCreated(CommentCreatedEvent event) {
        if (event.gid.equals(gameDetail.game.gid)) {
            reload(true);
        }
    }

    @Subscribe
    public void onCommentDeleted(CommentDeletedEvent event) {
        // With no adapter nothing has been rendered yet, so there is nothing to remove.
        if (commentAdapter == null) {
            return;
        }
        if (!gameDetail.game.gid.equals(event.gid)) {
            return;
        }
        for (Comment comment : comments) {
            if (comment.cid.equals(event.cid)) {
                // The loop breaks right after removing, so iteration never continues past the
                // change to the set, which would throw a ConcurrentModificationException.
                comments.remove(comment);

                UserInfo info = UserManager.getInstance().getUserInfo();
                // If the deleted comment is the current user's, userComments is emptied so the
                // state listener reports no own comment.
                if (info != null && info.id.equals(comment.user.uid)) {
                    if (userComments != null) {
                        userComments.data.comments.clear();
                    }
                    notifyStateChanged();
                }

                if (allComments != null) {
                    // Clamped at zero so the count never goes negative.
                    allComments.data.allCount = Math.max(0, allComments.data.allCount - 1);
                    notifyCountChanged();
                }

                // Header and "view all" are refreshed too, since the list may now be empty.
                commentAdapter.setComments(new ArrayList<>(comments));
                updateHeader();
                updateViewAll();
                break;
            }
        }
    }

    @Subscribe
    public void onCommentEdited(CommentEditedEvent event) {
        if (event.gid.equals(gameDetail.game.gid)) {
            reload(true);
        }
    }

    @Subscribe
    public void onLikeStateChanged(CommentLikedEvent event) {
        // No gid check here. pos counts the comment's index in the set, which is also its order in
        // the adapter because the adapter's list was copied from the set.
        int pos = 0;
        for (Comment comment : comments) {
            if (!comment.cid.equals(event.cid)) {
                pos++;
                continue;
            }
            // The set holds the same objects as the adapter's list, so a holder that is off screen
            // binds the new values when it next appears.
            comment.liked = event.liked ? 1 : 0;
            comment.likeCount = event.likeCount;
            CommentHolder holder = findCommentHolder(pos);
            if (holder == null) {
                return;
            }
            // The visible holder's own comment is updated and redrawn right away.
            if (holder.comment != null) {
                holder.comment.liked = event.liked ? 1 : 0;
                holder.comment.likeCount = event.likeCount;
                holder.refresh();
            }
            return;
        }
    }

    /**
     * Both login and logout trigger a reload.
     */
    @Subscribe
    public void onLoginStateChanged(LoginStateChangedEvent event) {
        if (event.loggedIn) {
            reload(true);
            return;
        }

        reload(true);
    }

    @Subscribe
    public void onReplyCreated(ReplyCreatedEvent event) {
        // Counts change only when the replied comment's holder is on screen; if it isn't, the
        // method returns before touching the count.
        if (!gameDetail.game.gid.equals(event.gid)) {
            return;
        }
        int pos = 0;
        for (Comment comment : comments) {
            if (!comment.cid.equals(event.cid)) {
                pos++;
                continue;
            }
            CommentHolder holder = findCommentHolder(pos);
            if (holder == null) {
                return;
            }
            if (holder.comment != null) {
                holder.comment.replyCount += 1;
                holder.refresh();
            }

            if (allComments != null) {
                allComments.data.allCount = Math.max(0, allComments.data.allCount + 1);
                notifyCountChanged();
            }
            updateHeader();
            return;
        }
    }

    /**
     * If the comment is on screen its reply count drops, clamped at zero. The total is lowered
     * even when no matching comment is in the set; only a matching comment with no visible holder
     * returns early.
     */
    @Subscribe
    public void onReplyDeleted(ReplyDeletedEvent event) {
        if (!gameDetail.game.gid.equals(event.gid)) {
            return;
        }
        int pos = 0;
        for (Comment comment : comments) {
            if (!comment.cid.equals(event.cid)) {
                pos++;
                continue;
            }
            CommentHolder holder = findCommentHolder(pos);
            if (holder == null) {
                return;
            }
            if (holder.comment != null) {
                holder.comment.replyCount = Math.max(0, holder.comment.replyCount - 1);
                holder.refresh();
            }
            break;
        }
        if (allComments != null) {
            allComments.data.allCount = Math.max(0, allComments.data.allCount - 1);
            notifyCountChanged();
        }
        updateHeader();
        updateViewAll();
    }

    /**
     * Size of the single recommend request: 5 in style 2, 3 in styles 1 and 3.
     */
    private int getPageSize() {
        if (style == 2) {
            return 5;
        } else {
            return 3;
        }
    }

    /**
     * Turns an index in the comment set into an adapter position by skipping the header. Example:
     * index 2 becomes position 3 when a header exists. Returns null when the item is not laid out
     * or is not a comment row.
     */
    private CommentHolder findCommentHolder(int pos) {
        if (headerView != null) {
            pos += 1;
        }
        RecyclerView.ViewHolder holder =
                mRvCommentList.findViewHolderForAdapterPosition(pos);
        if (!(holder instanceof CommentHolder)) {
            return null;
        }
        return (CommentHolder) holder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, gameDetail stays null, and every later use of it needs it.
        if (getArguments() != null) {
            gameDetail = getArguments().getParcelable("detail");
            style = getArguments().getInt("style");

            if (getArguments().containsKey("type")) {
                requestPath = getArguments().getString("type");
            }
        }

        // A logged-in user is identified by their own info, anyone else by the device id.
        UserInfo info = UserManager.getInstance().getUserInfo();
        if (info != null) {
            user = User.from(info);
        } else {
            user = User.from(DeviceUtils.getDeviceId());
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);

        // Style 3 logs the furthest read position once, each time the view is destroyed.
        if (style == 3) {
            LogManager.sendLog(
                    new CommentReadedCountLog(false, gameDetail.game.gid, readPosition));
        }

        super.onDestroyView();
    }

    public void setStateListener(CommentStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * Reloads immediately and touches the bound views, so it may only be called
     * after onViewCreated.
     */
    public void setRequestPath(String requestPath) {
        this.requestPath = requestPath;

        reload(true);
    }

    public void setCountCallback(CommentCountCallback callback) {
        this.countCallback = callback;
    }

    /**
     * Called by notifyStateChanged with whether the user's own comment exists and whether the
     * game's comments are read-only.
     */
    public interface CommentStateListener {
        void onStateChanged(boolean hasSelfComment, boolean commentReadOnly);
    }

    /**
     * Told the number of all comments (with replies) whenever it changes; the comment list's
     * title and game detail's tab show it.
     */
    public interface CommentCountCallback {
        void onCountChanged(int count);
    }

    /**
     * The comment list's names of newInstance's type, setRequestPath and setCountCallback.
     */
    public void setUrl(String requestPath) {
        setRequestPath(requestPath);
    }

    /**
     * Another name for setCountCallback.
     */
    public void setOnCommentCountChangedListener(CommentCountCallback callback) {
        setCountCallback(callback);
    }
}
