/*
 * Shows one comment with its replies loaded page by page. The comment arrives either whole in the
 * intent or as an id. loadComment fetches whatever is missing, first the comment by id and then
 * the game detail for its gid, and calls itself again as each one arrives; it binds the header and
 * reply bar only once both comment and gameDetail are present. loadReplies fetches pages of 10,
 * building the adapter on page 1 and appending after that, and loadNextPage moves to the next page
 * while more remain. EventBus subscriptions for likes, edits, deletions and new replies update the
 * shared comment and reload from page 1 while registered between onCreate and onDestroy.
 */
package com.netease.uu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.VolleyError;
import com.netease.ps.framework.utils.ValidationUtils;
import com.netease.uu.R;
import com.netease.uu.core.UUActivity;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.event.LoginStateChangedEvent;
import com.netease.uu.event.comment.CommentDeletedEvent;
import com.netease.uu.event.comment.CommentEditedEvent;
import com.netease.uu.event.comment.LikeStateChangedEvent;
import com.netease.uu.event.comment.ReplyCreatedEvent;
import com.netease.uu.event.comment.ReplyDeletedEvent;
import com.netease.uu.event.comment.ReplyEditedEvent;
import com.netease.uu.model.GameDetail;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.comment.Comment;
import com.netease.uu.model.comment.CommentResponse;
import com.netease.uu.model.comment.RepliesResponse;
import com.netease.uu.model.comment.User;
import com.netease.uu.model.log.comment.CommentDetailOpenLog;
import com.netease.uu.model.log.comment.CommentDetailStayTimeLog;
import com.netease.uu.model.response.CommentProxyResponse;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.GameDetailResponse;
import com.netease.uu.utils.UserManager;
import com.netease.uu.utils.DeviceUtils;
import com.netease.uu.widget.UUToast;

import app.base.client.adapter.EmptyRepliesAdapter;
import app.base.client.adapter.PlaceholderAdapter;
import com.netease.uu.adapter.GameReplyListAdapter;
import app.base.client.databinding.BottomBarBinding;
import app.base.client.databinding.CommentDetailBinding;
import com.netease.uu.holder.ReplyHolder;
import com.netease.uu.holder.CommentHolder;
import com.netease.uu.analytics.logging.event.EventLogger;
import client.common.app.callback.ApiCallback;
import app.common.client.request.comment.CommentRequest;
import app.common.client.request.comment.RepliesRequest;
import base.app.core.request.game.GameDetailRequest;
import com.netease.ps.framework.view.OnViewClickListener;
import com.netease.uu.utils.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommentDetailActivity extends UUActivity
{
    /**
     * Opening with a full comment skips the comment request, so only the game detail is fetched.
     */
    public static void start(final Context context, final Comment comment)
    {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("comment", comment);
        context.startActivity(intent);
    }

    /**
     * Opening by id makes loadComment fetch the comment first.
     */
    public static void startById(final Context context, final String cid)
    {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("cid", cid);
        context.startActivity(intent);
    }

    private GameReplyListAdapter replyAdapter = null;
    private CommentHolder commentView = null;
    private Comment comment = null;
    private GameDetail gameDetail = null;
    /**
     * Set only when the activity is started by id, and cleared once the comment has loaded.
     */
    private String commentId = null;
    private View headerView;

    /**
     * Paging state for loadReplies. replyPage counts from 1, and hasMoreReplies turns false once a
     * page returns fewer than 10 replies. Every event that reloads the replies resets both to
     * these starting values.
     */
    private boolean hasMoreReplies = true;
    private int replyPage = 1;
    private CommentDetailBinding binding;
    private BottomBarBinding bottomBinding;

    private void loadUserAvatar()
    {
        UserInfo userInfo = UserManager.getInstance().getLoginUser();
        if (userInfo == null)
        {
            bottomBinding.avatar.setImageResource(R.drawable.img_cover_user);
        }
        else
        {
            ImageLoader.load(userInfo.avatar, bottomBinding.avatar);
        }
    }

    private void loadComment()
    {
        if (comment == null && commentId == null)
        {
            return;
        }

        if (comment != null)
        {
            // The game detail supplies commentReadOnly, which is needed before anything is bound,
            // so it is fetched first.
            if (gameDetail == null)
            {
                String gid = comment.gid;
                ApiCallback<GameDetailResponse> callback = new ApiCallback<GameDetailResponse>()
                {
                    @Override
                    public void onSuccess(final GameDetailResponse response)
                    {
                        gameDetail = response.gameDetail;
                        // Calling again with gameDetail set takes the binding branch. Replies are
                        // started here, so they load only after both comment and game detail
                        // exist.
                        loadComment();
                        loadReplies();
                    }

                    @Override
                    public void onError(final VolleyError error)
                    {
                        UUToast.display(R.string.network_error_retry);
                        // The screen cannot be shown without the game detail, so an error here
                        // closes it.
                        finish();
                    }

                    @Override
                    public boolean onFailure(final FailureResponse<GameDetailResponse> response)
                    {
                        UUToast.display(response.message);
                        finish();
                        return false;
                    }
                };
                addRequest(new GameDetailRequest(gid, null, null, callback));
            }
            else
            {
                // The header view, its place in the list and its holder are created once and
                // reused. Later calls only rebind the comment, which lets loadComment be called
                // again to refresh the header.
                if (headerView == null)
                {
                    headerView = getLayoutInflater().inflate(R.layout.header_comment_detail, binding.list, false);
                }
                if (binding.list.getHeaderViewsCount() == 0)
                {
                    binding.list.addHeaderView(headerView, null, false);
                }
                if (commentView == null)
                {
                    commentView = new CommentHolder(headerView, getActivity(), false, false, false, false, gameDetail.commentReadOnly);
                }
                commentView.bind(comment);
                if (gameDetail.commentReadOnly)
                {
                    bottomBinding.replyBar.setVisibility(View.GONE);
                }
                else
                {
                    bottomBinding.replyBar.setVisibility(View.VISIBLE);
                }
                bottomBinding.replyHint.setText(getString(R.string.reply_to, comment.user.getNickName(bottomBinding.replyHint.getContext())));
                bottomBinding.replyHint.setTypeface(comment.user.isLogOff() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
        }
        else
        {
            // A placeholder stays in the list while the comment is fetched by id.
            binding.list.setAdapter(new PlaceholderAdapter());

            UserInfo userInfo = UserManager.getInstance().getLoginUser();
            // Requests carry the logged-in user or, when no one is logged in, a user built from
            // the device id.
            User user = userInfo != null ? User.from(userInfo) : User.from(DeviceUtils.getDeviceId());
            String cid = commentId;
            ApiCallback<CommentProxyResponse<CommentResponse>> callback = new ApiCallback<CommentProxyResponse<CommentResponse>>()
            {
                @Override
                public void onSuccess(final CommentProxyResponse<CommentResponse> response)
                {
                    comment = response.result.comment;
                    // On the by-id path the open event is logged here, once the comment's ids are
                    // known. The next call takes the comment branch and fetches the game detail,
                    // which in turn starts loadReplies.
                    EventLogger.getInstance().log(new CommentDetailOpenLog(false, comment.gid, comment.cid));
                    commentId = null;
                    loadComment();
                }

                @Override
                public void onError(final VolleyError error)
                {
                    UUToast.display(R.string.network_error_retry);
                    finish();
                }

                @Override
                public boolean onFailure(final FailureResponse<CommentProxyResponse<CommentResponse>> response)
                {
                    if ("post message not found".equals(response.status))
                    {
                        // When the comment no longer exists, any saved draft for its id is removed
                        // before the screen closes.
                        AppDatabase.getInstance().commentDraftDao().deleteByCid(commentId);
                        UUToast.display(R.string.comment_not_existed);
                        finish();
                        return true;
                    }
                    UUToast.display(response.message);
                    finish();
                    return false;
                }
            };
            addRequest(new CommentRequest(0, user, cid, callback));
        }
    }

    private void loadReplies()
    {
        if (comment == null || gameDetail == null)
        {
            return;
        }

        // Page 1 drops the old adapter and shows a placeholder, so the success handler builds a
        // new adapter instead of appending.
        if (replyPage == 1)
        {
            replyAdapter = null;
            binding.list.setAdapter(new PlaceholderAdapter());
        }

        UserInfo userInfo = UserManager.getInstance().getLoginUser();
        User user = userInfo != null ? User.from(userInfo) : User.from(DeviceUtils.getDeviceId());
        addRequest(new RepliesRequest(0, user, comment.cid, replyPage, 10, new ApiCallback<CommentProxyResponse<RepliesResponse>>()
        {
            @Override
            public void onSuccess(final CommentProxyResponse<RepliesResponse> response)
            {
                // Example: a page of 10 replies keeps paging on, while a page of 7 stops it. A
                // last page of exactly 10 leads to one more request, which comes back empty and
                // then stops paging.
                hasMoreReplies = response.result.data.replies.size() >= 10;
                // The server's total, floored at 0, replaces the local count, and loadComment
                // rebinds the header with it.
                comment.replyCount = Math.max(response.result.data.totalCount, 0);
                loadComment();

                if (replyAdapter == null)
                {
                    // An empty first page shows EmptyRepliesAdapter and leaves replyAdapter null.
                    if (response.result.data.replies.isEmpty())
                    {
                        binding.list.setAdapter(new EmptyRepliesAdapter());
                    }
                    else
                    {
                        replyAdapter = new GameReplyListAdapter(getActivity(), false, comment, response.result.data.replies, gameDetail.commentReadOnly);
                        // The adapter calls back here to ask for the next page.
                        replyAdapter.setOnLoadMoreListener(() -> loadNextPage());
                        binding.list.setAdapter(replyAdapter);
                    }
                }
                else
                {
                    replyAdapter.addReplies(response.result.data.replies);
                }
            }

            @Override
            public void onError(final VolleyError error)
            {
                error.printStackTrace();
                // A network error on replies leaves the screen open, unlike errors while loading
                // the comment.
                UUToast.display(R.string.network_error_retry);
            }

            @Override
            public boolean onFailure(final FailureResponse<CommentProxyResponse<RepliesResponse>> response)
            {
                if (response.status.equals("post message not found"))
                {
                    UUToast.display(R.string.comment_not_existed);
                    // A comment found missing while its replies load is announced as deleted to
                    // every subscriber, this activity included.
                    EventBus.getDefault().post(new CommentDeletedEvent(comment.gid, comment.cid));
                    finish();
                    return true;
                }
                UUToast.display(response.message);
                finish();
                return false;
            }
        }));
    }

    private void loadNextPage()
    {
        // Moves to the next page only while the last page was full.
        if (hasMoreReplies)
        {
            replyPage++;
            loadReplies();
        }
    }

    @Subscribe
    public void onCommentDeleted(final CommentDeletedEvent event)
    {
        // Closes the screen when the comment shown here is deleted elsewhere.
        if (comment != null && event.cid.equals(comment.cid))
        {
            finish();
        }
    }

    @Subscribe
    public void onCommentEdited(final CommentEditedEvent event)
    {
        if (comment != null && comment.cid.equals(event.cid))
        {
            // Only the content is taken from the event. The header is then rebound and the replies
            // reloaded from page 1.
            comment.content = event.content;
            loadComment();
            replyPage = 1;
            hasMoreReplies = true;
            loadReplies();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        binding = CommentDetailBinding.inflate(getLayoutInflater());
        // The bottom bar is bound from the same root view, so its views sit inside the comment
        // detail layout.
        bottomBinding = BottomBarBinding.bind(binding.getRoot());
        setContentView(binding.getRoot());
        comment = getIntent().getParcelableExtra("comment");
        commentId = getIntent().getStringExtra("cid");
        // Closes at once when the intent holds neither a valid comment nor a non-empty id.
        if (!ValidationUtils.isValid(comment) && !ValidationUtils.isNotEmpty(commentId))
        {
            finish();
            return;
        }

        // When the activity is opened by id, the open event is logged later, after the comment
        // arrives.
        if (comment != null)
        {
            EventLogger.getInstance().log(new CommentDetailOpenLog(false, comment.gid, comment.cid));
        }

        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        bottomBinding.replyBar.setOnClickListener(new OnViewClickListener()
        {
            @Override
            protected void onViewClick(View view)
            {
                // The reply dialog needs the header holder, which exists only after both comment
                // and game detail have loaded; taps before that do nothing.
                if (commentView != null)
                {
                    commentView.showReplyDialog();
                }
            }
        });

        loadComment();
        loadUserAvatar();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        getMenuInflater().inflate(R.menu.comment_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy()
    {
        // The stay-time log needs the comment's ids, so nothing is logged if the comment never
        // loaded.
        if (comment != null)
        {
            EventLogger.getInstance().log(new CommentDetailStayTimeLog(false, comment.gid, comment.cid, getStayDuration()));
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onLikeStateChanged(final LikeStateChangedEvent event)
    {
        // A like event can target the comment itself or one of its replies, so its id is checked
        // against both.
        if (comment != null && comment.cid.equals(event.id))
        {
            comment.liked = event.liked ? 1 : 0;
            comment.likeCount = event.likeCount;
            loadComment();
        }

        // Only replies currently laid out as list children are updated here.
        int visibleCount = binding.list.getChildCount();
        for (int i = 0; i < visibleCount; ++i)
        {
            ReplyHolder holder = ReplyHolder.getHolder(binding.list.getChildAt(i));
            if (holder != null && holder.getReply().rid.equals(event.id))
            {
                holder.getReply().liked = event.liked ? 1 : 0;
                holder.getReply().likeCount = event.likeCount;
                holder.refresh();
            }
        }
    }

    @Override
    public void onLoginStateChangedEvent(final LoginStateChangedEvent event)
    {
        super.onLoginStateChangedEvent(event);
        // Only a logout triggers a refresh. It rebinds the header, reloads replies from page 1 for
        // the device-based user and restores the default avatar.
        if (event.loggedIn)
        {
            return;
        }
        loadComment();
        replyPage = 1;
        hasMoreReplies = true;
        loadReplies();
        loadUserAvatar();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        if (item.getItemId() == R.id.more)
        {
            // The menu action does nothing until the header holder exists.
            if (commentView != null)
            {
                commentView.showCommentMenu();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void onReplyCreated(final ReplyCreatedEvent event)
    {
        if (comment != null && event.cid.equals(comment.cid))
        {
            // The count is raised locally so the header updates at once; the reload from page 1
            // then replaces it with the server's total.
            comment.replyCount++;
            loadComment();
            replyPage = 1;
            hasMoreReplies = true;
            loadReplies();
        }
    }

    @Subscribe
    public void onReplyDeleted(final ReplyDeletedEvent event)
    {
        if (comment != null && event.cid.equals(comment.cid))
        {
            // Floored at 0 so the count never goes negative.
            comment.replyCount = Math.max(0, comment.replyCount - 1);
            loadComment();
            replyPage = 1;
            hasMoreReplies = true;
            loadReplies();
        }
    }

    @Subscribe
    public void onReplyEdited(final ReplyEditedEvent event)
    {
        if (comment != null && event.cid.equals(comment.cid))
        {
            // Nothing is copied from the event; the reload from page 1 picks up the edited reply.
            loadComment();
            replyPage = 1;
            hasMoreReplies = true;
            loadReplies();
        }
    }

}
