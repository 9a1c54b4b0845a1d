/*
 * Shows one comment in a list: author, badges, a description line, the text, like and reply
 * counts, and up to two recent replies. The constructor binds the views, loads two one-shot Lottie
 * animations and sets click behaviour for the whole row. bind fills every view from a Comment and
 * can be called again through refresh. A tap on like removes the button's listener and sends a
 * LikeRequest or UnlikeRequest through the activity. LikeCallback or UnlikeCallback then updates
 * the shared comment and plays an animation, and the listener is put back either in the
 * animation-end listener or at once on error or failure. Long press opens an actions menu, and
 * taps open the detail page or a reply dialog.
 */
package com.netease.uu.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import text.RichTextBuilder;
import ui.text.rich.span.ImageTextSpan;
import ui.text.rich.span.ColorTextSpan;
import common.library.ui.view.listener.SafeClickListener;
import com.netease.ps.framework.utils.LogManager;
import shared.common.app.network.request.LikeRequest;
import shared.common.app.network.request.UnlikeRequest;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.netease.ps.framework.core.BaseActivity;
import com.netease.uu.R;
import com.netease.uu.activity.CommentDetailActivity;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.comment.Comment;
import com.netease.uu.model.comment.RecentReply;
import com.netease.uu.model.comment.User;
import com.netease.uu.model.log.comment.ClickCommentLikeLog;
import com.netease.uu.utils.AvatarLoader;
import com.netease.uu.utils.DateFormatter;
import com.netease.uu.utils.DeviceUtils;
import com.netease.uu.utils.UserManager;
import com.netease.uu.widget.ExpandableTextView;

public class CommentHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.nickname)
    TextView nickname;
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.official_title)
    TextView officialTitle;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.content)
    public ExpandableTextView content;
    @BindView(R.id.replies_container)
    LinearLayout repliesContainer;
    @BindView(R.id.like)
    TextView like;
    @BindView(R.id.reply)
    TextView reply;
    @BindView(R.id.reply_count)
    TextView replyCount;

    /**
     * The comment shown at present; the callbacks and animation listeners read and change this
     * same object.
     */
    public Comment comment;
    private BaseActivity activity;
    private boolean showReplies;
    private boolean readOnly;

    /**
     * Shown on the like button while the comment is not liked and played after a like succeeds;
     * the callbacks and animation listeners use these package-private fields directly.
     */
    LottieDrawable likeAnimation;
    LottieDrawable dislikeAnimation;

    private SafeClickListener likeListener = new SafeClickListener() {
        @Override
        protected void onViewClick(View v) {
            if (comment == null) return;

            // Logged-out users like under a User built from the device id, so liking does not need
            // a login.
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            User user;
            if (userInfo != null) {
                user = User.from(userInfo);
            } else {
                user = User.from(DeviceUtils.getDeviceId());
            }

            // Removing the listener and marking the view unclickable blocks repeated taps while
            // the request is pending. setOnClickListener(null) alone would leave the view
            // clickable.
            like.setOnClickListener(null);
            like.setClickable(false);

            LogManager.getInstance().addLog(new ClickCommentLikeLog(false, comment.gid, comment.cid));

            // liked == 1 means already liked, so the tap toggles: 1 sends an unlike, any other
            // value a like.
            if (comment.liked == 1) {
                unlikeComment(user, this);
            } else {
                likeComment(user, this);
            }
        }
    };

    private SafeClickListener detailListener = new SafeClickListener() {
        @Override
        protected void onViewClick(View v) {
            if (comment != null) {
                CommentDetailActivity.start(v.getContext(), comment);
            }
        }
    };

    private SafeClickListener replyListener = new SafeClickListener() {
        @Override
        protected void onViewClick(View v) {
            showReplyDialog();
        }
    };

    public CommentHolder(View itemView,
                         BaseActivity activity,
                         boolean showReplies,
                         boolean displayExpand,
                         boolean longClickable,
                         boolean clickable,
                         boolean readOnly) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        this.activity = activity;
        this.showReplies = showReplies;
        this.readOnly = readOnly;

        likeAnimation = new LottieDrawable();
        // Loaded synchronously from assets for each holder; repeat count 0 makes each play run
        // once, so its end event fires and hands the button back.
        likeAnimation.setComposition((LottieComposition) LottieCompositionFactory.fromAssetSync(itemView.getContext(), "like_light.json").getValue());
        likeAnimation.setRepeatCount(0);

        dislikeAnimation = new LottieDrawable();
        dislikeAnimation.setComposition((LottieComposition) LottieCompositionFactory.fromAssetSync(itemView.getContext(), "dislike_light.json").getValue());
        dislikeAnimation.setRepeatCount(0);

        content.setDisplayExpand(displayExpand);
        content.setEnableEmoji(false);

        // The lambda returns showCommentMenu's result, so a long press is consumed only when a
        // comment is bound.
        if (longClickable) {
            itemView.setOnLongClickListener(v -> {
                return showCommentMenu();
            });
        } else {
            itemView.setOnLongClickListener(null);
        }

        if (clickable) {
            itemView.setOnClickListener(detailListener);
        } else {
            // As with the like button, clearing the listener does not clear the clickable flag, so
            // it is turned off as well.
            itemView.setOnClickListener(null);
            itemView.setClickable(false);
        }
    }

    private void unlikeComment(User user, SafeClickListener safeClickListener) {
        if (comment == null) return;
        // The callback keeps this holder and the listener that start() re-attaches once the
        // request is over.
        activity.addRequest(new UnlikeRequest(0, comment.gid,
                user,
                comment.cid,
                new UnlikeCallback(this, safeClickListener)));
    }

    private void likeComment(User user, SafeClickListener safeClickListener) {
        if (comment == null) return;
        activity.addRequest(new LikeRequest(0, comment.gid,
                user,
                comment.cid,
                new LikeCallback(this, safeClickListener)));
    }


    /**
     * May run many times on the same holder as views are recycled, so every branch sets each view
     * it touches, including empty text and GONE, to clear what the previous comment left.
     */
    public void bind(Comment comment) {
        this.comment = comment;
        AvatarLoader.loadAvatar(comment.user, avatar);
        int userType = comment.user.userType;
        // userType 3 and 2 both get the official tag icon but different titles; userType 3
        // describes the account rather than the device.
        if (userType == 3) {
            nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tag_official, 0);
            officialTitle.setVisibility(View.VISIBLE);
            officialTitle.setText(R.string.official_comment);
            String fromDeviceMessage = activity.getString(R.string.official_account);
            //有单独的时间控件时，描述中不带日期
            if (time != null) {
                desc.setText(fromDeviceMessage);
            } else { //否则在描述前加上日期
                // createdTime is multiplied into milliseconds with a long literal, so the product
                // stays in long arithmetic.
                String formatTime = DateFormatter.format(comment.createdTime * 1000L, "yy-MM-dd");
                desc.setText(String.format("%s %s", formatTime, fromDeviceMessage));
            }
        } else if (userType == 2) {
            nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tag_official, 0);
            officialTitle.setVisibility(View.VISIBLE);
            officialTitle.setText(R.string.selected_reviewer);
            String fromDeviceMessage;
            if (comment.extra != null && comment.extra.deviceName != null) {
                //有单独的时间控件时，描述中不带日期
                if (time != null) {
                    desc.setText(activity.getString(R.string.from_device_placeholder, comment.extra.deviceName));
                } else { //否则在描述前加上日期
                    String formatTime = DateFormatter.format(comment.createdTime * 1000L, "yy-MM-dd");
                    fromDeviceMessage = activity.getString(R.string.from_device_placeholder, comment.extra.deviceName);
                    desc.setText(String.format("%s %s", formatTime, fromDeviceMessage));
                }
            } else {
                // Without a device name the description is cleared rather than left as it was.
                desc.setText("");
            }
        } else { //普通用户
            nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            officialTitle.setVisibility(View.GONE);
            if (comment.extra != null && comment.extra.deviceName != null) {
                String fromDeviceMessage;
                if (time != null) {
                    desc.setText(activity.getString(R.string.from_device_placeholder, comment.extra.deviceName));
                } else {
                    String formatTime = DateFormatter.format(comment.createdTime * 1000L, "yy-MM-dd");
                    fromDeviceMessage = activity.getString(R.string.from_device_placeholder, comment.extra.deviceName);
                    desc.setText(String.format("%s %s", formatTime, fromDeviceMessage));
                }
            } else {
                desc.setText("");
            }
        }

        nickname.setText(comment.user.getNickName(activity));
        nickname.setTypeface(comment.user.isLogOff() ?
                Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        if (time != null) {
            time.setText(DateFormatter.format(comment.createdTime * 1000L, "yy-MM-dd"));
        }
        content.setText(comment.content, comment.cid);
        // Counts above 999 are capped for display, e.g. 1000 shows "999+" and 999 shows "999".
        like.setText(comment.likeCount > 999 ? "999+" : String.valueOf(comment.likeCount));
        like.setActivated(comment.liked == 1);
        // The button shows the animation for the next tap: a liked comment shows the unlike one.
        // Cancelling it and moving it to its first frame drops any playback left from a previous
        // comment.
        LottieDrawable target =
                comment.liked == 1 ? dislikeAnimation : likeAnimation;
        like.setCompoundDrawablesWithIntrinsicBounds(target, null, null, null);
        target.cancelAnimation();
        target.setFrame((int) target.getMinFrame());
        // Read-only comments keep their counts visible but lose the ripple background and all
        // click handling.
        if (readOnly) {
            like.setBackgroundResource(R.color.transparent);
            like.setOnClickListener(null);
            like.setClickable(false);
        } else {
            like.setBackgroundResource(R.drawable.item_bg_light_borderless);
            like.setOnClickListener(likeListener);
        }
        if (reply != null) {
            reply.setText(comment.replyCount > 999 ? "999+" : String.valueOf(comment.replyCount));
            if (readOnly) {
                reply.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_normal_dark, 0, 0, 0);
                reply.setBackgroundResource(R.color.transparent);
                reply.setOnClickListener(null);
                reply.setClickable(false);
            } else {
                reply.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_dark, 0, 0, 0);
                reply.setBackgroundResource(R.drawable.item_bg_light_borderless);
                // With existing replies the button opens the detail page; with none it opens the
                // reply dialog at once.
                if (comment.replyCount > 0) {
                    reply.setOnClickListener(detailListener);
                } else {
                    reply.setOnClickListener(replyListener);
                }
            }
        }
        if (replyCount != null) {
            replyCount.setText(activity.getString(R.string.reply_count_placeholder, comment.replyCount));
        }
        if (repliesContainer != null) {
            // recentReplies is dereferenced without a null check. Old rows are removed first
            // because the container keeps the views from the previous bind.
            if (showReplies && !comment.recentReplies.isEmpty()) {
                repliesContainer.setVisibility(View.VISIBLE);
                repliesContainer.removeAllViews();
                Context context = itemView.getContext();
                LayoutInflater inflater = LayoutInflater.from(context);
                // At most two replies are inlined, e.g. three recent replies give two rows.
                int foldedCount = Math.min(2, comment.recentReplies.size());
                for (int i = 0; i < foldedCount; ++i) {
                    RecentReply recentReply = comment.recentReplies.get(i);
                    TextView textView = (TextView) inflater.inflate(R.layout.item_recent_reply, repliesContainer, false);
                    RichTextBuilder spannableBuilder = new RichTextBuilder();
                    spannableBuilder.appendSpan(new ColorTextSpan(recentReply.user.getNickName(activity),
                            ContextCompat.getColor(context, R.color.splash_time)));
                    int replyUserType = recentReply.user.userType;
                    // Official and selected-reviewer repliers get the tag icon between name and
                    // colon, as in the comment header.
                    if (replyUserType == 3 || replyUserType == 2) {
                        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_tag_official);
                        spannableBuilder.appendSpan(new ImageTextSpan(context, icon));
                    }
                    spannableBuilder.appendSpan(new ColorTextSpan(": ", ContextCompat.getColor(context, R.color.color_gray)));
                    spannableBuilder.append(recentReply.content);
                    textView.setText(spannableBuilder.build());
                    repliesContainer.addView(textView);
                }
                // A total row is added only when replies exceed the two inlined ones, e.g.
                // replyCount 5 adds a row built from the plural string with 5, which opens the
                // detail page.
                if (comment.replyCount > 2) {
                    TextView textView = (TextView) inflater.inflate(R.layout.item_total_replies, repliesContainer, false);
                    textView.setText(context.getResources().getQuantityString(R.plurals.total_replies, comment.replyCount, comment.replyCount));
                    textView.setOnClickListener(detailListener);
                    repliesContainer.addView(textView);
                }
            } else {
                repliesContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebinds the current comment to redraw it after its fields change; it does nothing before the
     * first bind.
     */
    public void refresh() {
        if (comment != null) {
            bind(comment);
        }
    }

    public boolean showCommentMenu() {
        if (comment == null) return false;
        String commentText = comment.content;
        // Comments that consist only of images pass a placeholder string instead of their content
        // to the menu.
        if (comment.isOnlyImageComment()) {
            commentText = activity.getResources().getString(R.string.image_placeholder);
        }
        AvatarLoader.showCommentActions(activity,
                false,
                comment.gid,
                comment.cid,
                comment.user.uid,
                comment.user.getNickName(activity),
                commentText,
                null,
                readOnly);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    public void showReplyDialog() {
        if (comment == null) return;
        // The leading false and trailing null are passed the same way as in showCommentActions.
        AvatarLoader.showReplyDialog(false,
                activity,
                comment.user.getNickName(activity),
                comment.extra,
                comment.gid,
                comment.cid,
                null);
    }


}
