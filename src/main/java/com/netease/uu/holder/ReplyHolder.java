/*
 * Binds one Reply to a list row, showing its author, date and device, rich-text content with an
 * optional "reply to" prefix, the like count and state, and an optional first image. The
 * constructor stores the holder as the view's tag under R.id.holder so getHolder can find it
 * again. It also wires a long press to the reply menu, a tap to starting a reply, and an image tap
 * to the media viewer. A like tap detaches its own listener and sends a like or unlike request
 * through the activity, handing the listener to the request's callback.
 */
package com.netease.uu.holder;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import common.library.ui.view.listener.SafeClickListener;
import com.netease.ps.framework.utils.LogManager;
import shared.common.app.network.request.LikeRequest;
import shared.common.app.network.request.UnlikeRequest;
import text.RichTextBuilder;
import ui.text.rich.span.ColorTextSpan;

import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.netease.ps.framework.core.BaseActivity;
import com.netease.ps.framework.core.BaseViewHolder;
import com.netease.ps.framework.utils.ScreenUtils;
import com.netease.uu.R;
import com.netease.uu.activity.PostsMediaViewerActivity;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.comment.Comment;
import com.netease.uu.model.comment.Extra;
import com.netease.uu.model.comment.ExtraImage;
import com.netease.uu.model.comment.Reply;
import com.netease.uu.model.comment.User;
import com.netease.uu.model.log.comment.ClickCommentReplyLikeLog;
import com.netease.uu.utils.AvatarLoader;
import com.netease.uu.utils.DateFormatter;
import com.netease.uu.utils.DeviceUtils;
import com.netease.uu.utils.ImageOptions;
import com.netease.uu.utils.UserManager;
import com.netease.uu.widget.ExpandableTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ReplyHolder extends BaseViewHolder<Reply> {
    /**
     * Maps isPosts to the 1/0 value that the like and unlike requests take as their first
     * argument.
     */
    private static int booleanToInt(boolean value) {
        return value ? 1 : 0;
    }

    public static ReplyHolder getHolder(View view) {
        // Returns null when the view has no ReplyHolder tag, for example a view that was not
        // passed through this class's constructor.
        Object tag = view.getTag(R.id.holder);
        if(tag instanceof ReplyHolder) {
            return (ReplyHolder) tag;
        } else {
            return null;
        }
    }

    private BaseActivity activity;
    private boolean isPosts;

    @BindView(R.id.riv_avatar)
    ImageView avatar;

    @BindView(R.id.iv_official_badge)
    View officialBadge;

    @BindView(R.id.tv_nickname)
    TextView nickname;

    @BindView(R.id.tv_reply_desc)
    TextView desc;

    @BindView(R.id.etv_reply_content)
    ExpandableTextView content;

    @BindView(R.id.tv_posts_reply_like)
    TextView like;

    @BindView(R.id.riv_comment_img)
    ImageView mCommentImg;

    @BindView(R.id.tv_comment_big_img_label)
    View mCommentImgBigLabel;

    /**
     * Set by bind; the click listeners read it when the click happens, so they act on the last
     * reply bound and assume bind has run.
     */
    Reply reply = null;

    /**
     * Parent comment; its gid and cid identify the thread for the menu, new replies, like requests
     * and logging.
     */
    Comment comment;

    /**
     * When true, taps on the row do nothing and the like button gets no listener; the long-press
     * menu still opens and receives this flag.
     */
    private boolean readOnly = false;

    /**
     * Loaded once per holder; bind shows dislikeAnimation for an already-liked reply and
     * likeAnimation otherwise, reset to the first frame.
     */
    LottieDrawable likeAnimation;
    LottieDrawable dislikeAnimation;

    public ReplyHolder(final View view, final BaseActivity activity, boolean isPosts, Comment comment, boolean readOnly) {
        super(view);
        view.setTag(R.id.holder, this);
        this.activity = activity;
        this.isPosts = isPosts;
        this.comment = comment;
        this.readOnly = readOnly;
        likeAnimation = new LottieDrawable();
        likeAnimation.setComposition(LottieCompositionFactory.fromAssetSync(view.getContext(), "like_light.json").getValue());
        // A repeat count of 0 makes each animation play once per start.
        likeAnimation.setRepeatCount(0);
        dislikeAnimation = new LottieDrawable();
        dislikeAnimation.setComposition(LottieCompositionFactory.fromAssetSync(view.getContext(), "dislike_light.json").getValue());
        dislikeAnimation.setRepeatCount(0);

        root.setOnLongClickListener(v -> {
            // Image-only replies have no usable text, so the menu gets the image_placeholder
            // string instead of reply.content.
            String t = reply.content;
            if (reply.isOnlyImageReply()) {
                t = activity.getResources().getString(R.string.image_placeholder);
            }

            AvatarLoader.showReplyMenu(activity,
                    this.isPosts,
                    this.comment.gid, this.comment.cid, reply.rid,
                    reply.user.uid, reply.user.getNickName(activity),
                    t, reply.extra, this.readOnly);
            return true;
        });

        root.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                // Read-only rows ignore taps, although the long-press menu above still opens.
                if (ReplyHolder.this.readOnly) {
                    return;
                }

                AvatarLoader.startReply(ReplyHolder.this.isPosts, activity, reply.user.getNickName(activity),
                        reply.extra, ReplyHolder.this.comment.gid, ReplyHolder.this.comment.cid, reply.rid);
            }
        });

        mCommentImg.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                // Opens only the first image, and only when extra has at least one.
                if (reply.extra != null && reply.extra.images != null && reply.extra.images.size() > 0) {
                    String url = reply.extra.images.get(0).url;
                    PostsMediaViewerActivity.startMediaViewer(mCommentImg, activity, url);
                }
            }
        });

        // Emoji rendering in the content is enabled only for posts replies.
        content.setEnableEmoji(this.isPosts);
    }

    private int getPixelSize(int id) {
        return activity.getResources().getDimensionPixelSize(id);
    }

    private void bindImage(Reply reply) {
        // A missing extra, a missing image list or an empty list all collapse the image view.
        if (reply.extra == null || reply.extra.images == null || reply.extra.images.size() <= 0) {
            hideImage();
            return;
        }

        final ExtraImage firstImage = reply.extra.images.get(0);
        String url = firstImage.url;
        // The URL is kept as the view's tag so the async callback can tell whether the view still
        // shows this image after a later bind.
        mCommentImg.setTag(url);
        // Sizes the view from the width and height reported in extra, so the layout is set before
        // the bitmap arrives.
        showImageOf(reply.extra);
        final DisplayImageOptions DISPLAY_IMAGE_OPTIONS = ImageOptions.forResource(R.drawable.img_cover_default);
        ImageLoader.getInstance().displayImage(url, mCommentImg, DISPLAY_IMAGE_OPTIONS, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Skips results for a URL the view no longer shows, whether a later bind changed
                // the tag or hideImage cleared it.
                if (imageUri.equals(mCommentImg.getTag())) {
                    int bmWith = loadedImage.getWidth();
                    int bmHeight = loadedImage.getHeight();
                    // Re-lays out only when the decoded size differs from the reported one, e.g. a
                    // reported 800x600 image that decodes to 400x300.
                    if (!(bmWith == firstImage.width && bmHeight == firstImage.height)) {
                        showImage(bmWith, bmHeight);
                    }
                }
            }
        });
    }

    private void unlike(User user, SafeClickListener listener) {
        // Queues the request on the activity; the callback gets this holder and the like listener
        // that was detached on tap.
        activity.addRequest(new UnlikeRequest(booleanToInt(isPosts), comment.gid, user, reply.rid,
                new ReplyUnlikeCallback(ReplyHolder.this, listener)));
    }

    private void like(User user, SafeClickListener listener) {
        activity.addRequest(new LikeRequest(booleanToInt(isPosts), comment.gid, user, reply.rid,
                new ReplyLikeCallback(ReplyHolder.this, listener)));
    }

    private void hideImage() {
        mCommentImgBigLabel.setVisibility(View.GONE);
        mCommentImg.setVisibility(View.GONE);

        // A null tag makes any pending load callback for the old URL skip its resize.
        mCommentImg.setTag(null);

        // 隐藏时要高度设置为0
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mCommentImg.getLayoutParams();
        marginLayoutParams.height = 0;
        // The top margin is zeroed as well so the hidden image leaves no gap; showImage sets both
        // values again.
        marginLayoutParams.topMargin = 0;
        mCommentImg.setLayoutParams(marginLayoutParams);
    }

    private void showImage(int bmWith, int bmHeight) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mCommentImg.getLayoutParams();
        int isBigLabel = 0;
        // Screen width minus the padding dimension; it caps the landscape width and the portrait
        // height.
        int halfScreenWidth = ScreenUtils.getScreenWidth(activity) - getPixelSize(R.dimen.reply_image_start_end_padding);
        if (bmWith > bmHeight) { // 横版
            int w = getPixelSize(R.dimen.comment_reply_img_horizontal_width);
            int h = getPixelSize(R.dimen.comment_reply_img_horizontal_height);
            int showWidth = Math.min(w, halfScreenWidth);
            float ratio = bmWith * 1.0f / showWidth;
            // Width is min(w, available) and height follows the aspect ratio but is capped at h;
            // with w=300 and h=200, a 600x500 bitmap gives ratio 2 and height min(200, 250) = 200.
            int showHeight = Math.min(h, (int) (bmHeight * 1.0f / ratio));
            marginLayoutParams.width = showWidth;
            marginLayoutParams.height = showHeight;
        } else if (bmWith < bmHeight) { // 竖板
            // Images narrower than 3:7 get a fixed box plus the big label; a 300x1000 bitmap gives
            // 0.3, which is below about 0.43.
            if (bmWith * 1.0f / bmHeight < 3f / 7f) {
                // 当宽高比小于这个值的时候，显示一个固定的字样
                isBigLabel = 1;
                marginLayoutParams.width = getPixelSize(R.dimen.comment_reply_img_vertical_width);
                marginLayoutParams.height = getPixelSize(R.dimen.comment_reply_img_vertical_height);
            } else {
                int h = getPixelSize(R.dimen.comment_reply_img_vertical_height);
                int w = getPixelSize(R.dimen.comment_reply_img_vertical_width);
                int showHeight = Math.min(h, halfScreenWidth);
                float ratio = bmHeight * 1.0f / showHeight;
                // Height is capped by the available width and the width follows the ratio but
                // never drops below w; with h=400 and w=200, a 600x1000 bitmap gives ratio 2.5 and
                // width max(200, 240) = 240.
                int showWidth = Math.max(w, (int) (bmWith * 1.0f / ratio));
                marginLayoutParams.width = showWidth;
                marginLayoutParams.height = showHeight;
            }
        } else { // 方版
            // Square images always get the fixed square size, whatever their pixel size.
            int w = getPixelSize(R.dimen.comment_reply_img_square_size);
            int h = getPixelSize(R.dimen.comment_reply_img_square_size);
            marginLayoutParams.width = w;
            marginLayoutParams.height = h;
        }
        // Restores the top margin that hideImage sets to 0.
        marginLayoutParams.topMargin = getPixelSize(R.dimen.report_content_img_margin_top);
        mCommentImg.setLayoutParams(marginLayoutParams);

        mCommentImg.setVisibility(View.VISIBLE);
        // 如果是大标签，把这个超大的标签显示出来
        mCommentImgBigLabel.setVisibility(isBigLabel == 0 ? View.GONE : View.VISIBLE);
    }

    private void showImageOf(Extra extra) {
        // Callers must make sure extra.images is non-empty; bindImage checks this before calling.
        ExtraImage extraImage = extra.images.get(0);
        showImage(extraImage.width, extraImage.height);
    }

    public Reply getReply() {
        return reply;
    }

    @Override
    public void bind(Reply reply) {
        this.reply = reply;

        AvatarLoader.loadAvatar(reply.user, avatar);

        int userType = reply.user.userType;
        // User types 2 and 3 get the official tag at the end of the nickname; all other types have
        // the drawables cleared so a rebound row does not keep an earlier tag.
        if(userType == 3 || userType == 2) {
            nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tag_official, 0);
        } else {
            nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        nickname.setText(reply.user.getNickName(activity));
        // Logged-off users get a bold nickname.
        nickname.setTypeface(reply.user.isLogOff() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // createdTime is in seconds; the long literal 1000L keeps the millisecond value from
        // overflowing int.
        String dateString = DateFormatter.format(reply.createdTime * 1000L, "yyyy-MM-dd");

        // Without extra the device part is empty, leaving only the date and a trailing space.
        String deviceName = "";
        if(reply.extra != null) {
            deviceName = activity.getString(R.string.from_device_placeholder, reply.extra.deviceName);
        }
        desc.setText(String.format("%s %s", dateString, deviceName));

        // Empty content, as in image-only replies, hides the text view.
        content.setVisibility(TextUtils.isEmpty(reply.content) ? View.GONE : View.VISIBLE);
        if(reply.commentedUser == null) {
            content.buildRichText(new RichTextBuilder(), reply.content, builder -> {
                content.setText(builder, reply.rid);
            });
        } else {
            // A reply aimed at another user is prefixed with the reply string, a space, that
            // user's nickname in the reply colour, and ": ".
            RichTextBuilder mark =
                    new RichTextBuilder(activity.getString(R.string.reply));
            mark.append(" ");
            mark.appendSpan(new ColorTextSpan(reply.commentedUser.getNickName(activity),
                    ContextCompat.getColor(activity, R.color.comment_reply_user_color)));
            mark.append(": ");
            content.buildRichText(mark, reply.content, builder -> {
                content.setText(builder, reply.rid);
            });
        }

        // Counts above 999 show as "999+", so 1200 displays "999+".
        like.setText(reply.likeCount > 999 ? "999+" : String.valueOf(reply.likeCount));

        like.setActivated(reply.liked == 1);
        // A liked reply shows the animation used for unliking; an unliked one shows the like
        // animation.
        LottieDrawable currentLike = reply.liked == 1 ?
                dislikeAnimation : likeAnimation;
        like.setCompoundDrawablesWithIntrinsicBounds(currentLike, null, null, null);
        // Cancelling and jumping to the first frame clears any frame left from a previous play.
        currentLike.cancelAnimation();
        currentLike.setFrame((int) currentLike.getMinFrame());

        // Read-only rows lose the listener and clickability; otherwise the listener and ripple
        // background are set again on every bind.
        if (readOnly) {
            like.setBackgroundResource(R.color.transparent);
            like.setOnClickListener(null);
            like.setClickable(false);
        } else {
            like.setBackgroundResource(R.drawable.item_bg_light_borderless);
            like.setOnClickListener(likeListener);
        }

        bindImage(reply);
    }

    public void refresh() {
        // Rebinds the current reply, for example after its like state changes; it needs an earlier
        // bind, because reply starts null.
        bind(getReply());
    }

    private SafeClickListener likeListener = new SafeClickListener() {
        @Override
        protected void onViewClick(View v) {
            UserInfo ui = UserManager.getInstance().getUserInfo();
            // Posts replies need a logged-in user and open login otherwise; other replies fall
            // back to the device's user info.
            if (isPosts && ui == null) {
                UserManager.getInstance().login(activity, null);
                return;
            }

            User user = ui != null ? User.from(ui) : User.from(DeviceUtils.getDeviceUserInfo());

            // The listener detaches itself so repeated taps send no further requests; it is passed
            // on to the request's callback.
            like.setOnClickListener(null);
            LogManager.getInstance().log(new ClickCommentReplyLikeLog(isPosts, comment.gid, comment.cid, reply.rid));
            // Toggles the state: liked == 1 sends an unlike, and any other value sends a like.
            if(reply.liked == 1) {
                unlike(user, this);
            } else {
                like(user, this);
            }
        }
    };
}
