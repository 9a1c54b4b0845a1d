/*
 * Binds one comment to a row view: avatar, nickname, a date-plus-source line, expandable rich
 * text, an optional first attached image, like and reply counts, and a like button with a one-shot
 * Lottie animation. The constructor loads both animations, sets up the long-press menu and image
 * click, and bind must then run before taps do anything, since each handler works on the comment
 * stored by the last bind. Liking goes through the activity's request queue, with the button
 * disabled until the callback classes take over. A dark theme makes the like and reply buttons
 * inert.
 */
package com.netease.uu.holder;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import common.library.ui.view.listener.SafeClickListener;
import com.netease.ps.framework.utils.LogManager;
import shared.common.app.network.request.LikeRequest;
import shared.common.app.network.request.UnlikeRequest;
import text.RichTextBuilder;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.netease.ps.framework.core.BaseActivity;
import com.netease.ps.framework.core.BaseHolder;
import com.netease.ps.framework.utils.ScreenUtils;
import com.netease.uu.R;
import com.netease.uu.activity.PostsMediaViewerActivity;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.comment.Comment;
import com.netease.uu.model.comment.Extra;
import com.netease.uu.model.comment.ExtraImage;
import com.netease.uu.model.comment.User;
import com.netease.uu.model.log.comment.ClickCommentLikeLog;
import com.netease.uu.model.log.community.PostReplyClickLog;
import com.netease.uu.utils.AvatarLoader;
import com.netease.uu.utils.DateFormatter;
import com.netease.uu.utils.ImageOptions;
import com.netease.uu.utils.UserManager;
import com.netease.uu.widget.ExpandableTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class PostsCommentHolder extends BaseHolder<Comment> {

    /**
     * These fields are filled by PostsCommentHolder_ViewBinding, where tv_comment and
     * tv_all_reply_count are optional and may stay null.
     */
    @BindView(R.id.riv_avatar) ImageView avatar;
    @BindView(R.id.iv_official_badge) View officialBadge;
    @BindView(R.id.tv_nickname) TextView nickname;
    @BindView(R.id.tv_name_desc) TextView desc;
    @BindView(R.id.tv_follow_user) TextView followUser;
    @BindView(R.id.etv_content) ExpandableTextView content;
    @BindView(R.id.riv_comment_img) ImageView mCommentImg;
    @BindView(R.id.tv_comment_big_img_label) View mCommentImgBigLabel;
    @BindView(R.id.tv_like) TextView like;
    @BindView(R.id.tv_comment) TextView reply;
    @BindView(R.id.tv_all_reply_count) TextView replyCount;

    private BaseActivity activity;
    /**
     * Current item, replaced on every bind and null before the first one; every click handler
     * reads it.
     */
    Comment comment;

    LottieDrawable likeAnimation;
    LottieDrawable dislikeAnimation;

    /**
     * When true, bind leaves like and reply without click handlers or ripple backgrounds.
     */
    private boolean darkTheme;

    public PostsCommentHolder(View itemView, BaseActivity activity, boolean longClick, boolean darkTheme) {
        super(itemView);
        // Stored under R.id.holder so code that only has the row view can get back to this holder.
        itemView.setTag(R.id.holder, this);

        this.activity = activity;
        this.darkTheme = darkTheme;

        likeAnimation = new LottieDrawable();
        // Loaded synchronously from assets on the constructing thread, so each new holder parses
        // both JSON files before it is usable.
        likeAnimation.setComposition((LottieComposition) LottieCompositionFactory.fromAssetSync(itemView.getContext(), "like_light.json").getValue());
        // A repeat count of zero means the animation plays once and stops.
        likeAnimation.setRepeatCount(0);

        dislikeAnimation = new LottieDrawable();
        dislikeAnimation.setComposition((LottieComposition) LottieCompositionFactory.fromAssetSync(itemView.getContext(), "dislike_light.json").getValue());
        dislikeAnimation.setRepeatCount(0);

        // Without long-click support the listener is cleared explicitly, so a reused view keeps no
        // older handler.
        if (longClick) {
            this.itemView.setOnLongClickListener(v -> showCommentMenu());
        } else {
            this.itemView.setOnLongClickListener(null);
        }

        mCommentImg.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                // Only the first attached image is opened, matching the single thumbnail that
                // bindCommentImage shows.
                if (comment.extra != null && comment.extra.images != null && comment.extra.images.size() > 0) {
                    String pic = comment.extra.images.get(0).url;
                    PostsMediaViewerActivity.launch(mCommentImg, activity, pic);
                }
            }
        });
    }

    /**
     * The comment row of a screen's header (its CommentItemBinding).
     */
    public PostsCommentHolder(app.common.client.databinding.CommentItemBinding binding, BaseActivity activity,
                              boolean longClick, boolean darkTheme) {
        this(binding.getRoot(), activity, longClick, darkTheme);
    }

    /**
     * Joins the two parts with a single space, used for the date followed by either the official
     * label or the device text.
     */
    private String joinDateAndText(String date, String text) {
        return String.format("%s %s", date, text);
    }

    private int getPixelSize(int dimenId) {
        return activity.getResources().getDimensionPixelSize(dimenId);
    }

    /**
     * Sizes the view first from the dimensions stored with the comment, then resizes once the
     * bitmap loads if its real size differs.
     */
    private void bindCommentImage(Comment comment) {
        if (comment.extra == null || comment.extra.images == null || comment.extra.images.size() <= 0) {
            hideCommentImage();
            return;
        }

        final ExtraImage firstImage = comment.extra.images.get(0);
        String pic = firstImage.url;
        // The URL tag marks which image this view currently expects; the load callback checks it
        // before resizing.
        mCommentImg.setTag(pic);

        sizeImageFromExtra(comment.extra);

        DisplayImageOptions options = ImageOptions.withPlaceholder(R.drawable.img_cover_default);
        ImageLoader.getInstance().displayImage(pic, mCommentImg, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A recycled holder may have been rebound to another comment or had its image
                // hidden while this load ran; the tag comparison skips resizing in that case.
                if (imageUri.equals(mCommentImg.getTag())) {
                    int actualWidth = loadedImage.getWidth();
                    int actualHeight = loadedImage.getHeight();
                    if (actualWidth != firstImage.width || actualHeight != firstImage.height) {
                        setCommentImageSize(actualWidth, actualHeight);
                    }
                }
            }
        });
    }

    /**
     * Does nothing before the first bind; otherwise queues an unlike request carrying this holder
     * and the click listener for the callback.
     */
    private void unlikeComment(User user, SafeClickListener clickListener) {
        if (comment == null) return;

        activity.addRequest(new UnlikeRequest(1, comment.gid, user, comment.cid, new PostsCommentUnlikeCallback(PostsCommentHolder.this, clickListener)));
    }

    private void likeComment(User user, SafeClickListener clickListener) {
        if (comment == null) return;

        activity.addRequest(new LikeRequest(1, comment.gid, user, comment.cid, new PostsCommentLikeCallback(PostsCommentHolder.this, clickListener)));
    }

    /**
     * Clearing the tag makes any pending load callback fail its URL check, and the zero height
     * keeps the view from taking space.
     */
    private void hideCommentImage() {
        mCommentImgBigLabel.setVisibility(View.GONE);
        mCommentImg.setVisibility(View.GONE);
        mCommentImg.setTag(null);
        ViewGroup.LayoutParams layoutParams = mCommentImg.getLayoutParams();
        layoutParams.height = 0;
        mCommentImg.setLayoutParams(layoutParams);
    }

    /**
     * Picks a view size from the image's shape: landscape images are fitted to a width limit, very
     * tall ones get a fixed size and the big-image label, other portrait images are fitted to a
     * height limit, and square ones get a fixed square size.
     */
    private void setCommentImageSize(int realWidth, int realHeight) {
        boolean isVertical = false;

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mCommentImg.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth(activity);
        // Widest the view may be: screen width minus the start and end padding.
        int imageMaxViewWidth = screenWidth - getPixelSize(R.dimen.reply_image_start_end_padding);

        if (realWidth > realHeight) {
            int limitWidth = getPixelSize(R.dimen.comment_reply_img_horizontal_width);
            int limitHeight = getPixelSize(R.dimen.comment_reply_img_horizontal_height);
            limitWidth = Math.min(limitWidth, imageMaxViewWidth);
            // Example: a 1200x600 image with a 600 px width limit gives a ratio of 2.0, so
            // adjustHeight is 300 and the height is the smaller of 300 and the landscape height
            // limit.
            float aspectRatio = (realWidth * 1.0f / (float) limitWidth);
            int adjustHeight = (int) (realHeight * 1.0f / aspectRatio);
            limitHeight = Math.min(limitHeight, adjustHeight);
            layoutParams.width = limitWidth;
            layoutParams.height = limitHeight;
        } else if (realWidth < realHeight) {
            // very tall images (narrower than 3:7) get a fixed size and the "big image" label
            if ((realWidth * 1.0f / realHeight) < 0.4285714328289032f) {
                isVertical = true;
                layoutParams.width = getPixelSize(R.dimen.comment_reply_img_vertical_width);
                layoutParams.height = getPixelSize(R.dimen.comment_reply_img_vertical_height);
            } else {
                int limitHeight = getPixelSize(R.dimen.comment_reply_img_vertical_height);
                int limitWidth = getPixelSize(R.dimen.comment_reply_img_vertical_width);
                // The height limit is also capped by the usable screen width.
                limitHeight = Math.min(limitHeight, imageMaxViewWidth);
                // Example: a 600x1000 image with a 500 px height limit gives a ratio of 2.0 and
                // adjustWidth 300; the width becomes the larger of 300 and the vertical width
                // dimension.
                float aspectRatio = (realHeight * 1.0f / (float) limitHeight);
                int adjustWidth = (int) (realWidth * 1.0f / aspectRatio);
                limitWidth = Math.max(limitWidth, adjustWidth);
                layoutParams.width = limitWidth;
                layoutParams.height = limitHeight;
            }
        } else {
            layoutParams.width = getPixelSize(R.dimen.comment_reply_img_square_size);
            layoutParams.height = getPixelSize(R.dimen.comment_reply_img_square_size);
        }

        layoutParams.topMargin = getPixelSize(R.dimen.report_content_img_margin_top);

        mCommentImg.setLayoutParams(layoutParams);
        mCommentImg.setVisibility(View.VISIBLE);
        // The label shows only for the very tall case; every other branch hides it so a reused
        // view doesn't keep it.
        mCommentImgBigLabel.setVisibility(isVertical ? View.VISIBLE : View.GONE);
    }

    /**
     * Expects at least one image; bindCommentImage checks this before calling.
     */
    private void sizeImageFromExtra(Extra extra) {
        ExtraImage image = extra.images.get(0);

        int realWidth = image.width;
        int realHeight = image.height;

        setCommentImageSize(realWidth, realHeight);
    }

    @Override
    public void bind(Comment item) {
        this.comment = item;

        AvatarLoader.loadAvatar(item.user, avatar);

        // createdTime is in seconds, so it is multiplied by 1000 into milliseconds before
        // formatting as year-month-day.
        String dateStr = DateFormatter.format(item.createdTime * 1000L, "yyyy-MM-dd");
        // user type 3 is an official account; type 2 only shows the badge
        if (item.user.userType == 3) {
            officialBadge.setVisibility(View.VISIBLE);
            desc.setText(joinDateAndText(dateStr, activity.getString(R.string.official_account)));
        } else {
            officialBadge.setVisibility(item.user.userType == 2
                ? View.VISIBLE : View.GONE);
            // For non-official users the description shows the date only with a device name;
            // otherwise the line is cleared.
            if (item.extra != null) {
                String deviceName = item.extra.deviceName;
                if (deviceName != null) {
                    desc.setText(joinDateAndText(dateStr, activity.getString(R.string.from_device_placeholder, deviceName)));
                } else {
                    desc.setText("");
                }
            } else {
                desc.setText("");
            }
        }

        nickname.setText(item.user.getNickName(activity));
        // Bold is applied when the user is logged off and the normal face otherwise, so recycled
        // rows always get one or the other.
        nickname.setTypeface(item.user.isLogOff() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        // Empty or null content hides the text view, but the rich text is still built and set.
        content.setVisibility(!TextUtils.isEmpty(item.content) ? View.VISIBLE : View.GONE);
        content.buildRichText(new RichTextBuilder(), item.content, (richTextBuilder) -> {
            content.setText(richTextBuilder, item.cid);
        });

        // Counts above 999 are shown as "999+".
        like.setText(item.likeCount > 999 ? "999+" : String.valueOf(item.likeCount));
        like.setActivated(item.liked == 1);

        // A liked comment gets the dislike animation, which is the one that fits the next tap, an
        // unlike.
        LottieDrawable animation = item.liked == 1 ? dislikeAnimation : likeAnimation;
        like.setCompoundDrawablesWithIntrinsicBounds(animation, null, null, null);
        // Stops any playback left from the previous item and rewinds to the first frame so a
        // recycled row shows the resting icon.
        animation.cancelAnimation();
        animation.setFrame((int) animation.getMinFrame());

        if (darkTheme) {
            like.setBackgroundResource(R.color.transparent);
            like.setOnClickListener(null);
            like.setClickable(false);
        } else {
            like.setBackgroundResource(R.drawable.item_bg_light_borderless);
            like.setOnClickListener(likeClickListener);
        }

        // These views are optional in the layout, so each is skipped when the binding left it
        // null.
        if (reply != null) {
            reply.setText(item.replyCount > 999 ? "999+" : String.valueOf(item.replyCount));
            if (darkTheme) {
                reply.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_normal_dark, 0, 0, 0);
                reply.setBackgroundResource(R.color.transparent);
                reply.setOnClickListener(null);
                reply.setClickable(false);
            } else {
                reply.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_dark, 0, 0, 0);
                reply.setBackgroundResource(R.drawable.item_bg_light_borderless);
                reply.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onViewClick(View v) {
                        openReply();
                    }
                });
            }
        }

        if (replyCount != null) {
            replyCount.setText(activity.getString(R.string.reply_count_placeholder, item.replyCount));
        }

        bindCommentImage(item);
    }

    /**
     * Used as the long-click handler, whose return value tells Android the press was consumed. An
     * image-only comment uses the image placeholder text; with no text at all it returns false and
     * no menu opens.
     */
    public boolean showCommentMenu() {
        if (comment == null) return false;

        String text;
        if (comment.isOnlyImageComment()) {
            text = activity.getResources().getString(R.string.image_placeholder);
        } else {
            text = comment.content;
        }

        if (text == null) return false;

        AvatarLoader.showCommentActions(activity, true, comment.gid, comment.cid, comment.user.uid,
                comment.user.getNickName(activity), text, null, darkTheme);

        return true;
    }

    public void openReply() {
        if (comment == null) return;

        // The click is logged only when the comment's extra points at a post with a gid; the reply
        // screen opens either way.
        if (comment.extra != null && comment.extra.posts != null && comment.extra.posts.gid != null) {
            LogManager.getInstance().log(new PostReplyClickLog(comment.gid, comment.extra.posts.gid, 5));
        }

        AvatarLoader.openCommentReply(true, activity, comment.user.getNickName(activity), comment.extra, comment.gid, comment.cid, null);
    }

    /**
     * Shared by every bind; it reads the current comment and chooses like or unlike from its liked
     * flag.
     */
    private SafeClickListener likeClickListener = new SafeClickListener() {
        @Override
        protected void onViewClick(View v) {
            if (comment == null) return;

            UserInfo localInfo = UserManager.getInstance().getUserInfo();
            // With no signed-in user, it starts login and sends no request, and the button stays
            // enabled.
            if (localInfo == null) {
                UserManager.getInstance().login(activity, null);
                return;
            }

            User user = User.from(localInfo);
            // The button is disabled before the request so repeated taps can't send duplicates;
            // this listener is handed on to the request callback.
            like.setOnClickListener(null);
            like.setClickable(false);
            LogManager.getInstance().log(new ClickCommentLikeLog(true, comment.gid, comment.cid));
            if (comment.liked == 1) {
                unlikeComment(user, this);
            } else {
                likeComment(user, this);
            }
        }
    };
}
