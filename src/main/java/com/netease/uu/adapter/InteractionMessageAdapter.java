/*
 * Fills a list of interaction notifications, such as replies to the current user's posts or
 * comments, into item rows. bind first builds the nickname line, date, reply text and reply-button
 * state. Then, when user info is available, it picks one of four ways to fill the quoted-content
 * area by the kind of notification. Each click handler first marks the notification read in the
 * database and logs it. It then opens a detail screen, shows a "deleted" toast, or hands the reply
 * to the OnReplyClickListener set through setListener.
 */
package com.netease.uu.adapter;

import a.u.a.a.h;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import b.c.a.a_2;
import b.c.a.c.b_2;
import b.c.a.c.f_2;

import butterknife.BindView;

import com.netease.ps.framework.utils.LogManager;
import com.netease.ps.framework.json.JsonHelper;
import common.library.ui.view.listener.SafeClickListener;
import c.j.a.b.d_2;

import com.netease.ps.framework.core.BaseActivity;
import com.netease.ps.framework.core.BaseListAdapter;
import com.netease.ps.framework.core.BaseViewHolder;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.uu.R;
import com.netease.uu.activity.CommentDetailActivity;
import com.netease.uu.activity.PostsCommentDetailActivity;
import com.netease.uu.activity.PostsMediaViewerActivity;
import com.netease.uu.activity.WebViewActivity;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.comment.Extra;
import com.netease.uu.model.comment.InteractionNotification;
import com.netease.uu.model.comment.User;
import com.netease.uu.model.log.community.InteractionMsgItemClickLog;
import com.netease.uu.model.log.community.PostReplyClickLog;
import com.netease.uu.utils.AvatarLoader;
import com.netease.uu.utils.DateFormatter;
import com.netease.uu.utils.UserManager;
import com.netease.uu.widget.UUToast;

import java.util.List;

public class InteractionMessageAdapter extends BaseListAdapter<InteractionNotification, InteractionMessageAdapter.InteractionMessageHolder> {

    private BaseActivity activity;

    private OnReplyClickListener listener;

    /**
     * Turns a drawable resource into a Bitmap for the reply-content picture label. A
     * BitmapDrawable's own bitmap is returned as is. An h or VectorDrawable is drawn onto a new
     * ARGB_8888 bitmap at its intrinsic width and height. Any other type throws
     * IllegalArgumentException.
     */
    @SuppressLint("NewApi")
    private static Bitmap drawableToBitmap(Context context, int drawable) {
        Drawable bitmapDrawable = a.b.k.a.a_2.d(context, drawable);
        if (bitmapDrawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) bitmapDrawable).getBitmap();
        } else if ((bitmapDrawable instanceof h) || (bitmapDrawable instanceof VectorDrawable)) {
            // Bitmap.createBitmap rejects a zero or negative size, so the drawable needs a
            // positive intrinsic width and height.
            Bitmap bitmap = Bitmap.createBitmap(bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The bounds must match the canvas, or draw would paint at the drawable's old bounds,
            // possibly an empty area.
            bitmapDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            bitmapDrawable.draw(canvas);
            return bitmap;
        } else {
            throw new IllegalArgumentException("unsupported drawable type");
        }
    }

    /**
     * The list goes to BaseListAdapter as the backing data. The activity serves as the context for
     * colors and strings and as the launcher for every screen opened from a row.
     */
    public InteractionMessageAdapter(List<InteractionNotification> players, BaseActivity activity) {
        super(players);
        this.activity = activity;
    }

    /**
     * layoutId is ignored, so every row uses item_interaction_message. The parent is passed only
     * for layout params, with attachToRoot false.
     */
    @Override
    public InteractionMessageHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutId) {
        View root = inflater.inflate(R.layout.item_interaction_message, parent, false);
        return new InteractionMessageHolder(root);
    }

    public class InteractionMessageHolder extends BaseViewHolder<InteractionNotification> {

        /**
         * These field names and ids must stay in step with
         * InteractionMessageAdapter$InteractionMessageHolder_ViewBinding, which assigns and clears
         * them.
         */
        @BindView(R.id.riv_avatar)
        ImageView rivAvatar;
        @BindView(R.id.tv_nickname)
        TextView tvNickname;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.ll_reply_content)
        View viewReplyContent;
        @BindView(R.id.tv_reply_content)
        TextView tvReplyContent;
        @BindView(R.id.tv_do_reply)
        View tvDoReply;
        @BindView(R.id.tv_my_comment)
        TextView tvMyComment;
        @BindView(R.id.view_segment)
        View viewSegment;
        @BindView(R.id.riv_quota_pic)
        ImageView rivQuotaPic;
        @BindView(R.id.iv_video_play)
        View ivVideoPlay;
        @BindView(R.id.tv_quota_content)
        TextView tvQuotaContent;
        @BindView(R.id.cl_subject)
        View viewSubject;

        InteractionMessageHolder(View itemView) {
            super(itemView);
        }

        /**
         * Picks the text to show, then appends picture markers when the reply has images. For
         * comments on the user's posts the text is comment.content. Otherwise it is reply.content,
         * or "" when there is no reply.
         */
        private SpannableStringBuilder buildReplyContent(InteractionNotification notification, TextView textView) {
            String replyContent;
            if (notification.isCommentMyPosts()) {
                replyContent = notification.comment.content;
            } else {
                if (notification.reply != null) {
                    replyContent = notification.reply.content;
                } else {
                    replyContent = "";
                }
            }

            a_2 ssb = new a_2();
            if (notification.reply != null && notification.reply.images != null && notification.reply.images.size() > 0) {
                ssb.b(new f_2(replyContent + " ", ContextCompat.getColor(this.view.getContext(), R.color.common_black)));
                int size = this.view.getResources().getDimensionPixelSize(R.dimen.interaction_pic_label_size);
                Bitmap drawable = drawableToBitmap(this.view.getContext(), R.drawable.ic_send_img_focused);
                ssb.b(new b.c.a.c.c_2(this.view.getContext(), drawable,
                    size, size, 2));
                f_2 span = new f_2(textView.getResources().getString(R.string.view_picture), ContextCompat.getColor(this.view.getContext(), R.color.common_green));
                // The click opens only the first image's url, however many images the reply
                // carries.
                span.p(new b_2(textView, (v, url) -> {
                    PostsMediaViewerActivity.launch(null, activity, notification.reply.images.get(0).url);
                }));
                ssb.b(span);
                ssb.c("\u200B");
            } else {
                ssb.b(new f_2(replyContent, ContextCompat.getColor(this.view.getContext(), R.color.common_black)));
            }

            return ssb.d();
        }

        /**
         * Joins the sender's nickname and a gray phrase. The phrase is reply_your_posts for
         * comments on the user's posts, reply_your_game_comment for game-comment replies, and
         * reply_you otherwise.
         */
        private SpannableStringBuilder buildNickname(InteractionNotification notification) {
            String username = notification.user.getNickName(activity);
            int nicknameColor = ContextCompat.getColor(this.view.getContext(), R.color.common_black);
            int replyColor = ContextCompat.getColor(this.view.getContext(), R.color.common_gray);
            String replyString = this.view.getResources().getString(R.string.reply_you);
            if (notification.isCommentMyPosts()) {
                replyString = this.view.getResources().getString(R.string.reply_your_posts);
            } else if (notification.isReplyMyReplyForGame()) {
                replyString = this.view.getResources().getString(R.string.reply_your_game_comment);
            }

            // The trailing space keeps the nickname and the phrase apart. A logged-off user's name
            // span additionally gets q(1).
            f_2 usernameSpan = new f_2(username + " ", nicknameColor);
            if (notification.user.isLogOff()) {
                usernameSpan.q(1);
            }

            a_2 ssb = new a_2();
            ssb.b(usernameSpan);
            ssb.b(new f_2(replyString, replyColor));
            return ssb.d();
        }

        /**
         * Resets the four views that only some layouts use, so nothing shown for an earlier
         * notification in this holder stays visible. Each bind branch then shows only what it
         * needs.
         */
        private void hideOptionalViews() {
            tvMyComment.setVisibility(View.GONE);
            viewSegment.setVisibility(View.GONE);
            rivQuotaPic.setVisibility(View.GONE);
            ivVideoPlay.setVisibility(View.GONE);
        }

        /**
         * replyButton is true for taps on the reply-content area and false for taps on the user's
         * own comment. The notification is marked read even when a toast is shown instead of a
         * screen.
         */
        private void openReplyDetail(boolean replyButton, InteractionNotification notification) {
            markAsRead(notification);

            boolean commentDeleted = notification.isCommentDeleted();
            boolean myReplyDeleted = notification.isMyReplyDeleted();

            boolean contentDeleted = false;
            // This deletion test is repeated in updateReplyButton and bindReplyContent, and the
            // three must agree.
            if ((notification.isCommentMyPosts() && notification.comment.deleted) ||
                    (notification.reply != null && notification.reply.deleted)) {
                contentDeleted = true;
            }

            // For the own-comment tap this comes down to: comment deleted or my reply deleted. For
            // example, replyButton false, commentDeleted false and myReplyDeleted true shows the
            // toast.
            if ((replyButton && contentDeleted) ||
                    (!replyButton && myReplyDeleted && !commentDeleted) ||
                    (!replyButton && commentDeleted)) {
                UUToast.display(R.string.content_was_deleted);
            } else {
                // Type 1 opens the post-comment detail with the flag false. Every other type opens
                // the game comment detail by cid.
                if (notification.type == 1) {
                    PostsCommentDetailActivity.launch(activity, notification.getCid(), false);
                } else {
                    CommentDetailActivity.launch(activity, notification.getCid());
                }
            }
        }

        /**
         * Opens the quoted subject, unless a deletion check for its type fails. Type 1 checks
         * subject.deleted and type 0 checks the comment. Other types skip both checks and open the
         * comment detail.
         */
        private void openSubject(InteractionNotification notification) {
            markAsRead(notification);

            boolean postsDeleted = notification.type == 1 &&
                    notification.subject.deleted;

            boolean gameCommentDeleted = notification.type == 0 && notification.isCommentDeleted();

            if (postsDeleted || gameCommentDeleted) {
                UUToast.display(R.string.content_was_deleted);
            } else {
                if (notification.type == 1) {
                    // When extraString yields no Extra, posts or gid, the tap does nothing beyond
                    // marking the notification read.
                    Extra extra = new JsonHelper().fromJson(notification.extraString, Extra.class);
                    if (extra != null && extra.posts != null && extra.posts.gid != null) {
                        WebViewActivity.launchPostsDetail(activity, extra.posts.gid, extra.posts.category, notification.getId());
                    }
                } else {
                    CommentDetailActivity.launch(activity, notification.getCid());
                }
            }
        }

        /**
         * readTime is set to the current time in milliseconds before the database update, so the
         * stored row carries both the read flag and the time. Every click path runs this first.
         */
        private void markAsRead(InteractionNotification notification) {
            notification.readTime = System.currentTimeMillis();
            notification.setNotificationRead();
            AppDatabase.getInstance().interactionNotificationDao().update(notification);

            LogManager.getInstance().log(
                new InteractionMsgItemClickLog(notification.id, notification.getGid(), notification.getPid()));
        }

        /**
         * Fills the quote area from the subject. A deleted subject shows only light-gray deleted
         * text. Otherwise image and video posts show their picture from subject.url, and video
         * posts also show the play icon.
         */
        private void bindSubjectQuota(UserInfo userInfo, InteractionNotification notification) {
            if (notification.subject.deleted) {
                tvQuotaContent.setTextColor(ContextCompat.getColor(activity, R.color.common_light_gray));
                tvQuotaContent.setText(R.string.content_was_deleted);
            } else {

                if (notification.subject.isImagePost() || notification.subject.isVideoPost()) {
                    rivQuotaPic.setVisibility(View.VISIBLE);
                    d_2.l().e(notification.subject.url, rivQuotaPic);
                    if (notification.subject.isVideoPost()) {
                        ivVideoPlay.setVisibility(View.VISIBLE);
                    }
                }

                tvQuotaContent.setTextColor(ContextCompat.getColor(activity, R.color.common_gray));
                // Both title and content empty gives the current user's nickname followed by
                // post_video. Only one empty gives the other. Both present gives title, a line
                // break, then content; for example, "Hi" and "Ok" show as two lines.
                if (!StringUtils.isNotEmpty(notification.subject.title) && !StringUtils.isNotEmpty(notification.subject.content)) {
                    tvQuotaContent.setText(String.format("%s %s", userInfo.nickname,
                            this.view.getResources().getString(R.string.post_video)));
                } else if (!StringUtils.isNotEmpty(notification.subject.title)) {
                    tvQuotaContent.setText(notification.subject.content);
                } else if (!StringUtils.isNotEmpty(notification.subject.content)) {
                    tvQuotaContent.setText(notification.subject.title);
                } else {
                    tvQuotaContent.setText(String.format("%s\n%s",
                            notification.subject.title,
                            notification.subject.content));
                }
            }
        }

        /**
         * bind reads this enabled state right after to decide whether to attach the reply click
         * handler, so this must run first.
         */
        private void updateReplyButton(InteractionNotification notification) {
            boolean contentDeleted = false;
            if ((notification.isCommentMyPosts() && notification.comment.deleted) ||
                    (notification.reply != null && notification.reply.deleted)) {
                contentDeleted = true;
            }

            if (contentDeleted) {
                tvDoReply.setEnabled(false);
            } else {
                tvDoReply.setEnabled(true);
            }
        }

        private void bindReplyContent(InteractionNotification notification) {
            boolean contentDeleted = false;
            if ((notification.isCommentMyPosts() && notification.comment.deleted) ||
                    (notification.reply != null && notification.reply.deleted)) {
                contentDeleted = true;
            }

            // White text on bg_content_was_deleted marks the deleted state.
            if (contentDeleted) {
                tvReplyContent.setText(R.string.content_was_deleted);
                tvReplyContent.setTextColor(Color.WHITE);
                tvReplyContent.setBackgroundResource(R.drawable.bg_content_was_deleted);
            } else {
                tvReplyContent.setText(buildReplyContent(notification, tvReplyContent));
                tvReplyContent.setTextColor(ContextCompat.getColor(tvReplyContent.getContext(), R.color.common_black));
                // The background is cleared so the deleted-state drawable from an earlier bind of
                // this holder does not remain.
                tvReplyContent.setBackground(null);
            }
        }

        /**
         * Used for replies to the user's game comment. It quotes the current user's comment after
         * the subject icon; the picture is shown only when that comment still exists.
         */
        private void bindRootQuota(UserInfo userInfo, InteractionNotification notification) {
            if (notification.comment.deleted) {
                tvQuotaContent.setTextColor(ContextCompat.getColor(activity, R.color.common_light_gray));
                tvQuotaContent.setText(R.string.content_was_deleted);
            } else {
                d_2.l().e(notification.subject.iconUrl, rivQuotaPic);
                rivQuotaPic.setVisibility(View.VISIBLE);
                tvQuotaContent.setTextColor(ContextCompat.getColor(activity, R.color.common_gray));
                tvQuotaContent.setText(String.format("%s: %s",
                        userInfo.nickname,
                        notification.comment.content));
            }
        }

        /**
         * Used when no other case matches. The first row shows the user's own comment, or its
         * deleted text, with the divider. The quote then shows the root comment's author and text,
         * tracked separately through rootDeleted.
         */
        private void bindRootCommentQuota(UserInfo userInfo, InteractionNotification notification) {
            tvMyComment.setVisibility(View.VISIBLE);
            viewSegment.setVisibility(View.VISIBLE);

            if (notification.comment.deleted) {
                tvMyComment.setTextColor(ContextCompat.getColor(activity, R.color.common_light_gray));
                tvMyComment.setText(String.format("%s: %s",
                        userInfo.nickname,
                        activity.getString(R.string.content_was_deleted)));
            } else {
                tvMyComment.setTextColor(ContextCompat.getColor(activity, R.color.common_gray));
                tvMyComment.setText(String.format("%s: %s",
                        userInfo.nickname,
                        notification.comment.content));
            }

            if (notification.comment.rootDeleted) {
                tvQuotaContent.setTextColor(ContextCompat.getColor(activity, R.color.common_light_gray));
                tvQuotaContent.setText(R.string.content_was_deleted);
            } else {
                rivQuotaPic.setVisibility(View.VISIBLE);
                d_2.l().e(notification.subject.iconUrl, rivQuotaPic);
                tvQuotaContent.setTextColor(ContextCompat.getColor(activity, R.color.common_gray));
                tvQuotaContent.setText(String.format("%s: %s",
                        notification.comment.rootNickname, notification.comment.rootContent));
            }
        }

        /**
         * Used for replies to the user's comment on a post. It shows the user's own comment row
         * above the same subject quote as comments on posts.
         */
        private void bindCommentReplyQuota(UserInfo userInfo, InteractionNotification notification) {
            tvMyComment.setVisibility(View.VISIBLE);
            viewSegment.setVisibility(View.VISIBLE);

            if (notification.comment.deleted) {
                tvMyComment.setTextColor(ContextCompat.getColor(activity, R.color.common_light_gray));
                tvMyComment.setText(String.format("%s: %s",
                        userInfo.nickname,
                        activity.getString(R.string.content_was_deleted)));
            } else {
                tvMyComment.setTextColor(ContextCompat.getColor(activity, R.color.common_gray));
                tvMyComment.setText(String.format("%s: %s",
                        userInfo.nickname,
                        notification.comment.content));
            }

            bindSubjectQuota(userInfo, notification);
        }

        @Override
        public void bind(InteractionNotification notification) {
            // normalized runs before any field is read, so every step below sees its adjusted
            // data.
            notification.normalized(this.view.getContext());

            AvatarLoader.displayAvatar(notification.user, rivAvatar);
            tvNickname.setText(buildNickname(notification));
            // createdTime is in seconds and is scaled by 1000L into milliseconds. The long literal
            // makes the product long.
            tvTime.setText(DateFormatter.format(notification.createdTime * 1000L, "yyyy-MM-dd"));

            bindReplyContent(notification);
            updateReplyButton(notification);

            // The quote area is filled only with user info, since every branch formats the current
            // user's nickname.
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            if (userInfo != null) {
                hideOptionalViews();
                if (notification.isCommentMyPosts()) {
                    bindSubjectQuota(userInfo, notification);
                } else if (notification.isReplyMyCommentForPosts()) {
                    bindCommentReplyQuota(userInfo, notification);
                } else if (notification.isReplyMyCommentGame()) {
                    bindRootQuota(userInfo, notification);
                } else {
                    bindRootCommentQuota(userInfo, notification);
                }
            }

            // Handlers are replaced on every bind, so each tap acts on the notification last bound
            // to this holder.
            viewReplyContent.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onViewClick(View v) {
                    openReplyDetail(true, notification);
                }
            });

            tvMyComment.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onViewClick(View v) {
                    openReplyDetail(false, notification);
                }
            });

            final SafeClickListener subjectClickListener = new SafeClickListener() {
                @Override
                protected void onViewClick(View v) {
                    openSubject(notification);
                }
            };

            viewSubject.setOnClickListener(subjectClickListener);

            // The reply handler is attached only while updateReplyButton has left the button
            // enabled.
            if (tvDoReply.isEnabled()) {
                tvDoReply.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onViewClick(View v) {
                        markAsRead(notification);

                        // For type 1, the Extra is parsed once for the log and parsed again for
                        // the listener. The log is written only when a gid is present, yet the
                        // listener call below runs either way.
                        if (notification.type == 1) {
                            Extra extra = new JsonHelper().fromJson(notification.extraString, Extra.class);
                            if (extra != null && extra.posts != null && extra.posts.gid != null) {
                                LogManager.getInstance().log(
                                        new PostReplyClickLog(notification.getId(), extra.posts.gid, 4));
                            }
                            listener.onReplyClick(notification.type, notification.user,
                                new JsonHelper().fromJson(notification.extraString, Extra.class),
                                notification.getId(), notification.getCid(), notification.getRid());
                        } else {
                            // Types other than 1 carry no Extra. listener is read at tap time, so
                            // setListener must have been called before the first tap.
                            listener.onReplyClick(notification.type, notification.user,
                                    null, notification.getId(), notification.getCid(), notification.getRid());
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns the adapter itself so the call can be chained after the constructor.
     */
    public InteractionMessageAdapter setListener(OnReplyClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Receives reply requests from a row: the type, the user who wrote the notification, a parsed
     * Extra (only for type 1, otherwise null), and the notification's id, cid and rid.
     */
    public interface OnReplyClickListener {
        void onReplyClick(int type, User user, Extra extra, String id, String cid, String rid);
    }
}
