/*
 * Shows one comment with its paged replies in a RecyclerView and keeps that view in sync with
 * edits, likes, new or deleted replies, deletion and logout. loadComment(false) fetches the
 * comment by id. Its success callback stores it, binds the header through loadComment(true) and
 * then calls loadReplies, which builds a ConcatAdapter of the header plus either the reply list or
 * an empty state. Pull-to-refresh resets page to 1 and repeats that chain. Scrolling to the last
 * fully visible row fetches the next page. The comment, page, hasMore and loadingMore fields are
 * shared by the network callbacks, the scroll listener and the EventBus handlers, which change
 * them and then reload.
 */
package com.netease.uu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.uu.R;
import com.netease.uu.adapter.CommentHeaderAdapter;
import com.netease.uu.adapter.EmptyStateAdapter;
import com.netease.uu.adapter.EmptyAdapter;
import com.netease.uu.adapter.ReplyListAdapter;
import com.netease.uu.core.UUActivity;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.event.LoginStateChangedEvent;
import com.netease.uu.event.comment.CommentDeletedEvent;
import com.netease.uu.event.comment.CommentEditedEvent;
import com.netease.uu.event.comment.CommentLikeChangedEvent;
import com.netease.uu.event.comment.ReplyCreatedEvent;
import com.netease.uu.event.comment.ReplyDeletedEvent;
import com.netease.uu.event.comment.ReplyEditedEvent;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.comment.Comment;
import com.netease.uu.model.comment.CommentResponse;
import com.netease.uu.model.comment.RepliesResponse;
import com.netease.uu.model.comment.User;
import com.netease.uu.model.log.comment.CommentDetailOpenLog;
import com.netease.uu.model.log.comment.CommentDetailStayTimeLog;
import com.netease.uu.model.log.community.CommunityContinuousRefreshLog;
import com.netease.uu.model.log.community.CommunityRefreshLog;
import com.netease.uu.model.response.CommentProxyResponse;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.utils.DeviceUtils;
import com.netease.uu.utils.ImageLoader;
import com.netease.uu.utils.PackageSettings;
import com.netease.uu.utils.UserManager;
import com.netease.uu.widget.UUToast;

import com.netease.ps.framework.view.OnViewClickListener;
import app.common.client.databinding.ActivityPostsCommentDetailBinding;
import app.common.client.databinding.CommentItemBinding;
import app.common.client.databinding.PostsCommentHeaderBinding;
import com.netease.uu.holder.PostsCommentHolder;
import app.common.client.comment.ReplyViewHolder;
import com.netease.ps.framework.utils.LogManager;
import com.netease.uu.listener.ResponseListener;
import app.common.client.request.comment.CommentRequest;
import app.common.client.request.comment.RepliesRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostsCommentDetailActivity extends UUActivity {

    /**
     * A null value tells loadReplies to rebuild the whole header-plus-replies adapter instead of
     * appending to replyAdapter.
     */
    private ConcatAdapter listAdapter = null;
    private CommentItemBinding headerItemBinding;
    private CommentHeaderAdapter headerAdapter = null;
    /**
     * Created lazily once the header row is inflated. The reply bar and the menu use it only when
     * it is non-null.
     */
    private PostsCommentHolder commentHelper = null;

    private PostsCommentHeaderBinding headerBinding;
    private ActivityPostsCommentDetailBinding mainBinding;
    private ReplyListAdapter replyAdapter;
    private Comment comment = null;
    private String commentId = null;
    /**
     * Set while a next-page request is in flight so further scroll events and pull-to-refresh
     * don't start another one.
     */
    private boolean loadingMore;
    /**
     * False once a page returns fewer than 10 replies; the scroll listener then stops paging.
     */
    private boolean hasMore;
    /**
     * 1-based page sent with each replies request.
     */
    private int page;
    private boolean readOnly;
    /**
     * -1 means no pull-to-refresh has happened yet, so the first refresh is never counted as
     * continuous.
     */
    private long lastRefreshTime;
    /**
     * Kept in a field so the listener is added to the RecyclerView once, not again on each
     * rebuild.
     */
    private RecyclerView.OnScrollListener scrollListener;

    public PostsCommentDetailActivity() {
        hasMore = true;
        page = 1;
        readOnly = false;
        lastRefreshTime = -1;
    }

    /**
     * Requests one page of 10 replies for the current comment. It either builds the list adapters
     * or merges the page into the existing reply adapter.
     */
    private void loadReplies() {
        if(comment == null) {
            return;
        }
        // First-page load outside pull-to-refresh: drop the old adapter and show a placeholder, so
        // the success path rebuilds from scratch.
        if(!mainBinding.refreshLayout.isRefreshing() && page == 1) {
            listAdapter = null;
            mainBinding.recyclerView.setAdapter(new EmptyAdapter());
        }

        // Logged-in users are identified with their account and extra settings, guests by the
        // device id; loadComment does the same.
        UserInfo user = UserManager.getInstance().getUserInfo();
        User replyUser;
        if(user != null) {
            replyUser = User.from(user, PackageSettings.getUserExtra());
        }
        else {
            replyUser = User.from(DeviceUtils.getDeviceId());
        }

        addRequest(new RepliesRequest(1, replyUser, comment.cid, page, 10,
                new ResponseListener<CommentProxyResponse<RepliesResponse>>() {
                    @Override
                    public void onSuccess(CommentProxyResponse<RepliesResponse> response) {
                        loadingMore = false;
                        // The result is applied only when no refresh is running, or while the
                        // refresh header is visible.
                        if(!mainBinding.refreshLayout.isRefreshing() || mainBinding.refreshHeader.isVisible()) {
                            // A full page means more may follow. For example, a page of 7 replies
                            // sets hasMore to false.
                            hasMore = response.result.data.replies.size() >= 10;
                            // The server's total replaces any local count adjusted by the
                            // reply-created or reply-deleted handlers.
                            comment.replyCount = response.result.data.totalCount;
                            // When the first page was empty, replyAdapter stays null, so each
                            // later success rebuilds both adapters here.
                            if(listAdapter == null || replyAdapter == null) {
                                headerAdapter = new CommentHeaderAdapter(comment, commentHelper);
                                if(response.result.data.replies.isEmpty()) {
                                    listAdapter = new ConcatAdapter(headerAdapter, new EmptyStateAdapter());
                                }
                                else {
                                    replyAdapter = new ReplyListAdapter(response.result.data.replies,
                                            getActivity(), true, comment, readOnly);
                                    listAdapter = new ConcatAdapter(headerAdapter, replyAdapter);
                                    if(scrollListener == null) {
                                        scrollListener = new RecyclerView.OnScrollListener() {
                                            @Override
                                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                                super.onScrollStateChanged(recyclerView, newState);
                                            }

                                            @Override
                                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                super.onScrolled(recyclerView, dx, dy);
                                                // Load the next page once the last item is fully visible
                                                if(!loadingMore
                                                        && dy > 0) {
                                                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                                    if (manager != null) {
                                                        int lastPos = manager.findLastCompletelyVisibleItemPosition();
                                                        // getItemCount counts every row of the
                                                        // ConcatAdapter, header included, so this fires when
                                                        // the final reply is fully on screen.
                                                        if (lastPos == manager.getItemCount() - 1 && hasMore) {
                                                            // page is incremented and loadingMore set before the
                                                            // request, so scroll events that arrive meanwhile
                                                            // are ignored.
                                                            page++;
                                                            loadingMore = true;
                                                            loadReplies();
                                                        }
                                                    }
                                                }
                                            }
                                        };
                                        mainBinding.recyclerView.addOnScrollListener(scrollListener);
                                    }
                                }
                                mainBinding.recyclerView.setAdapter(listAdapter);
                            }
                            else {
                                // During pull-to-refresh the old replies are discarded and the
                                // fresh page replaces them. Otherwise the page is appended to what
                                // is already shown.
                                List replies = new ArrayList<>();
                                if(!mainBinding.refreshLayout.isRefreshing()) {
                                    replies.addAll(replyAdapter.getReplies());
                                }
                                replies.addAll(response.result.data.replies);
                                replyAdapter.setReplies(replies);
                            }
                            mainBinding.refreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Clearing the flag lets a later scroll or refresh start a request again.
                        loadingMore = false;
                        if(mainBinding.refreshLayout.isRefreshing()) {
                            mainBinding.refreshLayout.finishRefresh();
                        }
                        error.printStackTrace();
                        UUToast.display(R.string.network_error_retry);
                    }

                    @Override
                    public boolean onFailure(FailureResponse<CommentProxyResponse<RepliesResponse>> response) {
                        loadingMore = false;
                        if(mainBinding.refreshLayout.isRefreshing()) {
                            mainBinding.refreshLayout.finishRefresh();
                        }

                        // This status means the comment is gone. Other screens are told through
                        // CommentDeletedEvent and this screen closes.
                        if(response.status.equals("post message not found")) {
                            UUToast.display(R.string.comment_not_existed);
                            EventBus.getDefault().post(new CommentDeletedEvent(comment.pid, comment.cid));
                            finish();
                            return true;
                        }

                        UUToast.display(response.message);
                        return false;
                    }
                }));
    }

    /**
     * The extras put here are read back under the same keys in onCreate.
     */
    public static void start(Context context, String cid, boolean readOnly) {
        Intent intent = new Intent(context, PostsCommentDetailActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("read_only", readOnly);
        context.startActivity(intent);
    }

    /**
     * Pull-to-refresh entry point. It is skipped while a next-page request is running, so the two
     * can't overlap.
     */
    private void refreshDetail(){
        if(loadingMore) {
            return;
        }
        LogManager.getInstance().log(new CommunityRefreshLog("post_comment_detail"));
        long current = System.currentTimeMillis();
        // Two refreshes close together are logged as continuous. For example, refreshes at 0 ms
        // and 3000 ms give 3000 ≤ 5000.
        if(lastRefreshTime != -1 && (current - lastRefreshTime) <= 5000) {
            LogManager.getInstance().log(new CommunityContinuousRefreshLog("post_comment_detail"));
        }
        lastRefreshTime = current;
        page = 1;
        // The comment is fetched again, and its success callback reloads the replies from page 1.
        loadComment(false);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        refreshDetail();
    }

    private void loadUserAvatar() {
        UserInfo info = UserManager.getInstance().getUserInfo();
        if(info == null) {
            // Logged-out users see a placeholder avatar.
            headerBinding.avatar.setImageResource(R.drawable.img_cover_user);
        }
        else {
            ImageLoader.load(info.avatar, headerBinding.avatar);
        }
    }

    // true renders the comment already loaded, false fetches it by id
    private void loadComment(boolean runFromCache) {
        // Nothing to show or fetch without either a loaded comment or an id.
        if(comment == null && commentId == null) {
            return;
        }

        // A new layout manager is installed on every call, in both branches.
        mainBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mainBinding.recyclerView.getContext()));
        if(runFromCache) {
            // The header row binding and its holder are created once and reused. On later calls
            // only the adapter's comment is replaced.
            if(headerItemBinding == null) {
                headerItemBinding = CommentItemBinding.inflate(getLayoutInflater(),
                        mainBinding.recyclerView,
                        false);
            }
            if(commentHelper == null) {
                commentHelper = new PostsCommentHolder(headerItemBinding, getActivity(), false, readOnly);
            }
            else if(headerAdapter != null) {
                headerAdapter.setComment(comment);
            }
            // This branch needs comment to be non-null, which every caller ensures before calling
            // with true.
            headerBinding.replyHint.setText(getString(R.string.reply_to, comment.user.getNickName(getActivity())));
            // Bold marks a comment whose author has logged off.
            headerBinding.replyHint.setTypeface(comment.user.isLogOff() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        else {
            // A refresh keeps the current list visible until the response arrives. Otherwise a
            // placeholder is shown.
            if(!mainBinding.refreshLayout.isRefreshing()) {
                mainBinding.recyclerView.setAdapter(new EmptyAdapter());
            }

            UserInfo current = UserManager.getInstance().getUserInfo();
            User user;
            if(current != null) {
                user = User.from(current, PackageSettings.getUserExtra());
            }
            else {
                user = User.from(DeviceUtils.getDeviceId());
            }
            addRequest(new CommentRequest(1, user, commentId,
                    new ResponseListener<CommentProxyResponse<CommentResponse>>() {
                        @Override
                        public void onSuccess(CommentProxyResponse<CommentResponse> response) {
                            // The comment fetched from the server replaces any parcelable comment
                            // passed in the intent.
                            comment = response.result.comment;
                            LogManager.getInstance().log(new CommentDetailOpenLog(true,
                                    comment.pid, comment.cid));
                            loadComment(true);
                            loadReplies();
                        }

                        @Override
                        public void onError(VolleyError error) {
                            if(mainBinding.refreshLayout.isRefreshing()) {
                                mainBinding.refreshLayout.finishRefresh();
                            }
                            UUToast.display(R.string.network_error_retry);
                            // A network error while loading the comment closes the screen, since
                            // there is nothing to show.
                            finish();
                        }

                        @Override
                        public boolean onFailure(FailureResponse<CommentProxyResponse<CommentResponse>> response) {
                            if(mainBinding.refreshLayout.isRefreshing()) {
                                mainBinding.refreshLayout.finishRefresh();
                            }
                            if("post message not found".equals(response.status)) {
                                // For a missing comment, the locally saved reply draft keyed by
                                // this id is removed before closing.
                                AppDatabase.getInstance().commentDraftDao().deleteByCid(commentId);
                                UUToast.display(R.string.comment_not_existed);
                                finish();
                                return true;
                            }

                            UUToast.display(response.message);
                            // Any other failure also closes the screen, after showing the server's
                            // message.
                            finish();
                            return false;
                        }
                    }));
        }
    }

    @Subscribe
    public void onCommentDeleted(CommentDeletedEvent event) {
        if(comment != null && event.cid.equals(comment.cid)) {
            // Closes when this comment was deleted elsewhere, including the not-found path in
            // loadReplies.
            finish();
        }
    }

    @Subscribe
    public void onCommentEdited(CommentEditedEvent event) {
        if(comment != null
                && comment.cid.equals(event.cid)) {
            // Only the text is updated locally; the header is rebound and the replies reload from
            // page 1.
            comment.content = event.content;
            loadComment(true);
            page = 1;
            hasMore = true;
            loadReplies();
        }
    }

    @SuppressLint("Range")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainBinding = ActivityPostsCommentDetailBinding.inflate(getLayoutInflater());
        // The header views are bound from the same root as the main layout, so they are part of
        // the activity's own view tree.
        headerBinding = PostsCommentHeaderBinding.bind(mainBinding.getRoot());
        setContentView(mainBinding.getRoot());
        comment = getIntent().getParcelableExtra("comment");
        commentId = getIntent().getStringExtra("cid");
        readOnly = getIntent().getBooleanExtra("read_only", false);

        // The screen closes when neither a valid comment object nor a non-empty id was passed.
        if(!StringUtils.isValid(comment) && !StringUtils.isNotEmpty(commentId)) {
            finish();
            return;
        }
        if(comment != null) {
            LogManager.getInstance().log(new CommentDetailOpenLog(true, comment.pid, comment.cid));
        }
        // Registered only after the early exit, so events arrive only for a screen that is
        // actually loading.
        EventBus.getDefault().register(this);

        if(!readOnly) {
            headerBinding.replyBar.setVisibility(View.VISIBLE);
            headerBinding.replyBar.setOnClickListener(new OnViewClickListener() {
                @Override
                protected void onViewClick(View v) {
                    // The helper is null until the comment has been fetched, so taps before then
                    // do nothing.
                    if(commentHelper != null) {
                        commentHelper.openReply();
                    }
                }
            });
        }
        else {
            headerBinding.replyBar.setVisibility(View.GONE);
        }

        mainBinding.refreshLayout.setHeaderMaxDragRate(1.2f);
        mainBinding.refreshLayout.setDragRate(1.2f);
        mainBinding.refreshLayout.setOnRefreshListener((refreshLayout -> onRefresh(refreshLayout)));

        // The comment is always fetched from the network, even when one came in the intent.
        loadComment(false);

        loadUserAvatar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.comment_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        if(comment != null) {
            // Stay time is logged only if a comment was ever loaded.
            LogManager.getInstance().log(new CommentDetailStayTimeLog( true,
                    comment.pid, comment.cid, getElapsedTime()));
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onLikeStateChanged(CommentLikeChangedEvent event) {
        if(comment != null
                && comment.cid.equals(event.id)) {
            comment.liked = event.liked ? 1 : 0;
            comment.likeCount = event.likeCount;
            loadComment(true);
        }

        // Only reply rows currently attached to the RecyclerView are scanned and updated here.
        int childCount = mainBinding.recyclerView.getChildCount();
        for(int i = 0; i < childCount; i++) {
            View view = mainBinding.recyclerView.getChildAt(i);
            RecyclerView.ViewHolder viewHolder =
                    mainBinding.recyclerView.getChildViewHolder(view);
            if(viewHolder instanceof ReplyViewHolder) {
                ReplyViewHolder replyViewHolder = (ReplyViewHolder) viewHolder;
                if(replyViewHolder.getReply().rid.equals(event.id)) {
                    replyViewHolder.getReply().liked = event.liked ? 1 : 0;
                    replyViewHolder.getReply().likeCount = event.likeCount;
                    replyViewHolder.updateLikeState();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onLoginStateChangedEvent(LoginStateChangedEvent event) {
        super.onLoginStateChangedEvent(event);
        // Only logout is handled; login needs no reload here.
        if(event.loggedIn) {
            return;
        }
        // Clearing the comment forces a fresh fetch under the device identity. Because it is null,
        // the loadReplies call below returns at once, and the replies come from the comment
        // request's success callback.
        comment = null;
        loadComment(false);
        page = 1;
        hasMore = true;
        loadReplies();

        loadUserAvatar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The overflow menu is only shown once the header helper exists.
        if(item.getItemId() == R.id.more) {
            if(commentHelper != null) {
                commentHelper.showCommentMenu();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void onReplyCreated(ReplyCreatedEvent event) {
        if(comment != null
                && event.cid.equals(comment.cid)) {
            // The count is changed locally so the header shows it at once. The reload then takes
            // the server's totalCount.
            comment.replyCount++;
            loadComment(true);
            page = 1;
            hasMore = true;
            loadReplies();
        }
    }

    @Subscribe
    public void onReplyDeleted(ReplyDeletedEvent event) {
        if(comment != null
                && event.cid.equals(comment.cid)) {
            // Same as for created replies: decrement now, then the server total overwrites it.
            comment.replyCount--;
            loadComment(true);
            page = 1;
            hasMore = true;
            loadReplies();
        }
    }

    @Subscribe
    public void onReplyEdited(ReplyEditedEvent event) {
        if(comment != null
                && event.cid.equals(comment.cid)) {
            // Editing a reply leaves the count unchanged; the header and first page are simply
            // reloaded.
            loadComment(true);
            page = 1;
            hasMore = true;
            loadReplies();
        }
    }
}
