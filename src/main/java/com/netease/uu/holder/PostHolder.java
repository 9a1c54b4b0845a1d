/*
 * Binds one community post into a reusable list row: author, date, device, text, reply and like
 * counters, and either a video player or up to three image thumbnails. bind stores the post that
 * every other binder and click handler reads, so it runs first. Each call rebuilds the media
 * container from scratch, because the holder is reused for other posts. The like button sends a
 * like or unlike request and hands the request's callback this holder and its own listener. Row,
 * reply and media clicks open the post page, the reply screen or the media viewer, and log an
 * event chosen by tabType.
 */
package com.netease.uu.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.ps.framework.network.RequestManager;
import common.library.ui.view.listener.SafeClickListener;
import com.netease.ps.framework.utils.LogManager;
import lib.app.client.request.post.DislikePostRequest;
import lib.app.client.request.post.LikePostRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.netease.ps.framework.utils.ScreenUtils;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.uu.R;
import com.netease.uu.activity.PostsMediaViewerActivity;
import com.netease.uu.activity.WebViewActivity;
import com.netease.uu.core.UUActivity;
import com.netease.uu.media.CommunityListVideoPlayerController;
import com.netease.uu.media.ScalableType;
import com.netease.uu.media.player.widget.VideoPlayer;
import com.netease.uu.model.CommunityCategory;
import com.netease.uu.model.Post;
import com.netease.uu.model.ResourcesImage;
import com.netease.uu.model.ContentImages;
import com.netease.uu.model.PostVideo;
import com.netease.uu.model.comment.Extra;
import com.netease.uu.model.comment.ExtraPosts;
import com.netease.uu.model.log.community.BoutiquePostClickLog;
import com.netease.uu.model.log.community.CommunityPostClickLog;
import com.netease.uu.model.log.community.CommunityTabPostClickLog;
import com.netease.uu.model.log.community.PostReplyClickLog;
import com.netease.uu.utils.AvatarLoader;
import com.netease.uu.utils.DateFormatter;
import com.netease.uu.utils.ImageOptions;
import com.netease.uu.utils.UserManager;
import com.netease.uu.widget.HardCoreImageLayout;
import com.netease.ps.share.view.RoundedImageView;
import com.netease.uu.widget.SuffixTextView;

import java.util.Locale;

public class PostHolder extends RecyclerView.ViewHolder {

    /**
     * Set on the video player so that pauseVideo and toggleVideo can find it inside the media
     * container.
     */
    private static final String VIDEO_TAG = "video_tag";

    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.official_title)
    TextView officialTitle;
    @BindView(R.id.nickname)
    TextView nickname;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.reply)
    TextView reply;
    @BindView(R.id.like)
    TextView like;
    @BindView(R.id.content)
    SuffixTextView content;
    @BindView(R.id.media_container)
    HardCoreImageLayout mediaContainer;
    @BindView(R.id.divider)
    View divider;

    /**
     * Null until bind runs. The binders that check it return early while it is null.
     */
    public Post post;

    /**
     * activity, source, tabType and the two animations are package-private because the callbacks
     * in this package read them directly.
     */
    UUActivity activity;
    String source;
    private CommunityCategory category;
    /**
     * readOnly is recomputed for each post in bind. baseReadOnly keeps the constructor value, so a
     * post that disables comments does not leave later posts in this holder read-only.
     */
    private boolean readOnly;
    private boolean baseReadOnly;

    /**
     * Picks which click log is written. Only 1, 2 and 3 are handled, and any other value logs
     * nothing.
     */
    int tabType;

    private DisplayImageOptions coverOptions = ImageOptions.placeholder(R.drawable.img_cover_default);

    /**
     * Built once per holder and reused across binds. bindLikeButton shows likeAnimation for
     * unliked posts and dislikeAnimation for liked ones.
     */
    LottieDrawable likeAnimation;
    LottieDrawable dislikeAnimation;

    public PostHolder(UUActivity activity, View view, String eventSource, CommunityCategory category, boolean readOnly, int type) {
        super(view);
        ButterKnife.bind(this, view);
        this.activity = activity;
        this.source = eventSource;
        this.category = category;
        this.readOnly = readOnly;
        this.baseReadOnly = readOnly;
        this.tabType = type;

        // The compositions are loaded synchronously from assets in the constructor. A repeat count
        // of 0 plays each animation once per playAnimation call.
        likeAnimation = new LottieDrawable();
        likeAnimation.setComposition(LottieCompositionFactory.fromAssetSync(view.getContext(), "like_light.json").getValue());
        likeAnimation.setRepeatCount(0);
        dislikeAnimation = new LottieDrawable();
        dislikeAnimation.setComposition(LottieCompositionFactory.fromAssetSync(view.getContext(), "dislike_light.json").getValue());
        dislikeAnimation.setRepeatCount(0);
    }

    /**
     * Converts a dimension resource to whole pixels through the activity's resources.
     */
    private int getDimen(int id) {
        return activity.getResources().getDimensionPixelSize(id);
    }

    /**
     * Adds image views to mediaContainer, which bind has just cleared. One image keeps its aspect
     * ratio inside a bounded box. Two or more images become equal squares in a single row.
     */
    private void bindMediaImages() {
        if (post.content.images == null) return;

        int screenWidth = ScreenUtils.getScreenWidth(activity);
        // Content width is the screen width minus the horizontal media margin on both sides.
        int contentWidth = screenWidth - getDimen(R.dimen.post_list_media_horizontal_margin) * 2;
        int dim3 = getDimen(R.dimen.post_list_image_max_size);
        int dim5 = getDimen(R.dimen.post_list_image_min_size);

        int size = post.content.images.count;
        if (size == 1) {
            RoundedImageView image = new RoundedImageView(activity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int imageId = R.id.community_list_image_0;
            image.setId(imageId);
            mediaContainer.addView(image);
            RelativeLayout.LayoutParams params;
            ResourcesImage postImage = post.content.images.images.get(0);

            // The long side becomes max, the lesser of the maximum image size and the content
            // width. The short side scales by the same factor but never drops below min.
            int max = Math.min(dim3, contentWidth);
            int min = dim5;

            if (postImage.width > postImage.height) {
                // For example, a 1200x600 image with max 600 gives ratio 2.0 and height 300. That
                // height is then raised to min if min is larger.
                float ratio = postImage.width * 1.0f / max;
                int itemHeight = (int) (postImage.height * 1.0f / ratio);
                itemHeight = Math.max(min, itemHeight);
                params = new RelativeLayout.LayoutParams(max, itemHeight);
            } else if (postImage.width < postImage.height) {
                float ratio = postImage.height * 1.0f / max;
                int itemWidth = (int) (postImage.width * 1.0f / ratio);
                itemWidth = Math.max(min, itemWidth);
                params = new RelativeLayout.LayoutParams(itemWidth, max);

                // Very tall images get a "long picture" badge in the bottom right corner
                float imageRatio = postImage.height * 1.0f / postImage.width;
                // For example, a 700x1800 image has a ratio of about 2.57 and gets the badge,
                // while a 900x1800 image at 2.0 does not.
                if (imageRatio > 2.3333333f) {
                    TextView longPic = new TextView(activity);
                    longPic.setBackgroundResource(R.drawable.bg_long_picture);
                    longPic.setTextSize(2, 11);
                    longPic.setTextColor(Color.WHITE);
                    longPic.setPadding(ScreenUtils.dpToPx(activity, 3), ScreenUtils.dpToPx(activity, 2), ScreenUtils.dpToPx(activity, 3), ScreenUtils.dpToPx(activity, 2));
                    longPic.setText(R.string.long_picture);
                    RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The badge is placed by the image's id, which is why the image got that id
                    // before it was added to the container.
                    textParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.community_list_image_0);
                    textParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.community_list_image_0);
                    textParams.rightMargin = ScreenUtils.dpToPx(activity, 6);
                    textParams.bottomMargin = ScreenUtils.dpToPx(activity, 6);
                    mediaContainer.addView(longPic, textParams);
                }
            } else {
                // Square images use a fixed square size instead of max.
                int sizeSquare = getDimen(R.dimen.post_list_image_square_size);
                params = new RelativeLayout.LayoutParams(sizeSquare, sizeSquare);
            }
            image.setForegroundDrawable(ContextCompat.getDrawable(activity, R.drawable.item_bg_dark));
            image.setLayoutParams(params);
            ImageLoader.getInstance().displayImage(postImage.url, image, coverOptions);
            image.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onViewClick(View v) {
                    // Opens the viewer at index 0 with the post's current like, comment and
                    // read-only state.
                    PostsMediaViewerActivity.openImages(image, activity, source, category, post.postId, post.getTitleForCategory(), post.content.images, 0,
                            post.likeCount, post.commentCount, post.liked, readOnly);
                    PostsMediaViewerActivity.prepareTransition(activity, null, 0, 0);
                }
            });
        } else {
            // At most three thumbnails in a row; the third shows how many more there are
            int actualSize = Math.min(size, 3);
            // Three squares and two gaps fill the content width. For example, 1000 px with 10 px
            // gaps gives (1000 - 20) / 3 = 326 px each. With only two images, each square is still
            // a third of the width.
            int divider = getDimen(R.dimen.post_list_image_divider);
            int itemSize = (contentWidth - 2 * divider) / 3;
            for (int i = 0; i < actualSize; ++i) {
                RoundedImageView image = new RoundedImageView(activity);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);

                TextView moreCount = null;
                // Ids chain the row. The first image takes community_list_image_0, and a middle
                // image takes community_list_image_1 and sits to the right of the first.
                if (i == 0) {
                    int imageId = R.id.community_list_image_0;
                    image.setId(imageId);
                } else if (i == actualSize - 1) {
                    int imageId;
                    params.leftMargin = divider;
                    if (i == 2) {
                        imageId = R.id.community_list_image_1;
                        params.addRule(RelativeLayout.RIGHT_OF, imageId);
                        // With more than three images, the third one carries a dimmed overlay
                        // counting the rest. For example, 7 images shows "+4".
                        if (post.content.images.count > 3) {
                            int countLeft = post.content.images.count - 3;
                            moreCount = new TextView(activity);
                            moreCount.setGravity(Gravity.CENTER);
                            moreCount.setTypeface(Typeface.DEFAULT_BOLD);
                            moreCount.setTextColor(Color.WHITE);
                            moreCount.setTextSize(2, 18);
                            moreCount.setBackgroundColor(Color.parseColor("#66000000"));
                            moreCount.setText(String.format(Locale.getDefault(), "+%d", countLeft));
                        }
                    } else {
                        imageId = R.id.community_list_image_0;
                        params.addRule(RelativeLayout.RIGHT_OF, imageId);
                    }
                } else {
                    int imageId = R.id.community_list_image_1;
                    image.setId(imageId);
                    params.leftMargin = divider;
                    params.addRule(RelativeLayout.RIGHT_OF, R.id.community_list_image_0);
                }

                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mediaContainer.addView(image, params);
                if (moreCount != null) {
                    // The overlay uses the same layout params so it covers the third square. It is
                    // added after the image, so it draws on top of it.
                    mediaContainer.addView(moreCount, params);
                }
                // Copied to a final local so the click listener opens the viewer at this image's
                // index.
                final int position = i;
                image.setForegroundDrawable(ContextCompat.getDrawable(activity, R.drawable.item_bg_dark));
                ImageLoader.getInstance().displayImage(post.content.images.images.get(i).url, image, coverOptions);
                image.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onViewClick(View v) {
                        PostsMediaViewerActivity.openImages(image, activity, source, category, post.postId, post.getTitleForCategory(), post.content.images, position,
                                post.likeCount, post.commentCount, post.liked, readOnly);
                        PostsMediaViewerActivity.prepareTransition(activity, mediaContainer, position, 3);
                    }
                });
            }
        }
    }

    /**
     * "official" and "kol" users both get the tag icon and a visible title line, differing only in
     * the title text. Any other user type clears the icon and hides the title.
     */
    private void bindOfficialTag() {
        if (post == null) return;
        if (post.userInfo.userType.equals("official")) {
            nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tag_official, 0);
            officialTitle.setVisibility(View.VISIBLE);
            officialTitle.setText(R.string.official_post);
        } else if (post.userInfo.userType.equals("kol")) {
            nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tag_official, 0);
            officialTitle.setVisibility(View.VISIBLE);
            officialTitle.setText(R.string.selected_reviewer);
        } else {
            nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            officialTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the title and description with a newline. A description with no title still starts
     * with that newline, and the text is empty when both are missing.
     */
    private void bindContent() {
        if (post == null) return;
        StringBuilder builder = new StringBuilder();
        if (StringUtils.isNotEmpty(post.content.title)) {
            builder.append(post.content.title);
        }
        if (StringUtils.isNotEmpty(post.content.desc)) {
            builder.append("\n");
            builder.append(post.content.desc);
        }
        content.setOriginText(builder.toString());
    }

    /**
     * Fits the video to the content width and caps its height at that width, so the box is never
     * taller than wide. For example, 1920x1080 into 1000 px gives ratio 1.92 and height 562. A
     * zero source width leaves ratio 0 and keeps the raw height, which is still capped.
     */
    private void bindVideo() {
        if (post.content.video == null) return;
        final VideoPlayer player = new VideoPlayer(activity);
        player.setScalableType(ScalableType.CENTER_CROP);
        int width = ScreenUtils.getScreenWidth(activity) - getDimen(R.dimen.post_list_media_horizontal_margin) * 2;
        PostVideo postVideo = post.content.video;
        int originVideoWidth = postVideo.width;
        int originVideoHeight = postVideo.height;

        float ratio = originVideoWidth * 1.0f / width;
        int expectedVideoHeight = originVideoHeight;
        if (ratio != 0) {
            expectedVideoHeight = (int) (originVideoHeight / ratio);
        }
        int height = Math.min(expectedVideoHeight, width);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // Lets pauseVideo and toggleVideo find this player later without keeping a field.
        player.setTag(VIDEO_TAG);
        mediaContainer.addView(player, params);
        player.setUp(Uri.parse(post.content.video.url), null);
        CommunityListVideoPlayerController controller = new CommunityListVideoPlayerController(activity);
        controller.setLength(post.content.video.time);
        ImageLoader.getInstance().displayImage(post.content.video.thumbnail, controller.getImageView(), coverOptions);
        player.setController(controller);
        // Tapping the controller opens the full viewer and passes the player's current position
        // along with the post's state.
        controller.setOuterClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                PostsMediaViewerActivity.openVideo(v, activity, source, category, post.postId, post.getTitleForCategory(), post.content.video, player.getCurrentPosition(),
                        post.likeCount, post.commentCount, post.liked, readOnly);
            }
        });
    }

    /**
     * Sends an unlike request through the activity. DislikeCallback gets this holder and the
     * listener so it can reattach the listener when the request ends.
     */
    private void dislike(final SafeClickListener listener) {
        if (post == null) return;
        activity.addRequest(new DislikePostRequest(post.postId, new DislikeCallback(this, listener)));
    }

    /**
     * Sends a like request through the RequestManager queue for the activity. PostLikeCallback
     * gets the holder and listener in the same way.
     */
    private void like(final SafeClickListener listener) {
        if (post == null) return;
        RequestManager.get(activity).add(new LikePostRequest(post.postId, new PostLikeCallback(this, listener)));
    }

    /**
     * Stores the post and resets the row's views for it. Call this before any other binder, since
     * they all read post.
     */
    public void bind(Post post, int position) {
        this.post = post;
        // For example, if baseReadOnly is false and disableUserComment is true, this post's row is
        // read-only while later posts are not.
        readOnly = baseReadOnly || post.disableUserComment;

        // The first row hides its divider, and every other row shows it.
        if (position == 0) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        ImageLoader.getInstance().displayImage(post.userInfo.avatar, avatar);

        nickname.setText(post.userInfo.nickname);
        time.setText(DateFormatter.format(post.createdTime, "yy-MM-dd"));

        if (StringUtils.isNotEmpty(post.deviceName)) {
            desc.setText(activity.getString(R.string.from_device_placeholder, post.deviceName));
        }

        // Both buttons read readOnly, so they are bound only after it is set above.
        bindReplyButton();
        bindLikeButton();

        bindContent();

        bindOfficialTag();
        // Removes the previous post's video or images before new media is added.
        mediaContainer.removeAllViews();

        // A valid video takes priority. Images are bound only when there is no valid video.
        PostVideo video = post.content.video;
        if (video != null && video.isValid() == true) {
            bindVideo();
        } else {
            ContentImages images = post.content.images;
            if (images != null && images.isValid() == true) {
                bindMediaImages();
            }
        }

        // Reads PostHolder.this.post at click time, so the row always opens the post bound most
        // recently.
        itemView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                Context context = v.getContext();
                WebViewActivity.openPost(context, source, category, PostHolder.this.post.postId);

                if (tabType == 3) {
                    LogManager.getInstance().log(new BoutiquePostClickLog(source, PostHolder.this.post.postId));
                } else if (tabType == 1 && category != null) {
                    LogManager.getInstance().log(new CommunityTabPostClickLog(source, category.id, PostHolder.this.post.postId, category.name));
                } else if (tabType == 2 && category != null) {
                    LogManager.getInstance().log(new CommunityPostClickLog(source, category.id, PostHolder.this.post.postId, category.name));
                }
            }
        });
    }

    /**
     * A liked post shows the unlike animation, because the next tap unlikes it and DislikeCallback
     * plays that same drawable.
     */
    private LottieDrawable drawable(boolean liked) {
        return liked ? dislikeAnimation : likeAnimation;
    }

    /**
     * A single listener is shared by all like taps on this holder. It is passed into the request
     * so the callback can reattach it.
     */
    private SafeClickListener likeClickListener = new SafeClickListener() {
        @Override
        protected void onViewClick(View v) {
            if (post == null) return;
            // With no signed-in user, the tap opens the login flow and sends no request.
            if (UserManager.getInstance().getUser() == null) {
                UserManager.getInstance().login(v.getContext(), null);
            } else {
                // Block further clicks until the request finishes
                PostHolder.this.like.setOnClickListener(null);
                PostHolder.this.like.setClickable(false);
                // post.liked picks unlike or like. The callback then updates post.liked from the
                // server's reply.
                if (post.liked) {
                    dislike(this);
                } else {
                    like(this);
                }
            }
        }
    };

    public void bindLikeButton() {
        if (post == null) return;

        // A read-only row still shows the count, but the button is disabled and has no listener.
        if (readOnly) {
            like.setEnabled(false);
            like.setOnClickListener(null);
        } else {
            like.setEnabled(true);
            like.setOnClickListener(likeClickListener);
        }

        // Counts above 999 show as "999+".
        like.setText(post.likeCount > 999 ? "999+" : String.valueOf(post.likeCount));
        // The activated state follows the liked flag, so the button's styling matches it.
        like.setActivated(post.liked);

        LottieDrawable drawable = drawable(post.liked);

        like.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // Stops any animation left running from an earlier post and rewinds it to the first frame.
        // This keeps a reused holder from showing the end of an old animation.
        drawable.cancelAnimation();
        drawable.setFrame((int) drawable.getMinFrame());
    }

    public void bindReplyButton() {
        if (post == null) return;
        // Counts above 999 show as "999+".
        reply.setText(post.commentCount > 999 ? "999+" : String.valueOf(post.commentCount));

        if (readOnly) {
            reply.setEnabled(false);
            reply.setOnClickListener(null);
        } else {
            reply.setEnabled(true);
            reply.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onViewClick(View v) {
                    // Posts with comments open the post page. Posts with none open the reply
                    // screen directly and log the tap by tab type, where 3, 1 and 2 become 2, 1
                    // and 0.
                    if (post.commentCount > 0) {
                        Context context = v.getContext();
                        WebViewActivity.openPost(context, source, category, post.postId);
                    } else {
                        Extra extra = new Extra();
                        extra.posts = new ExtraPosts(source, category, post.getTitleForCategory());
                        AvatarLoader.openReply(activity, post.postId, extra);

                        if (tabType == 3) {
                            LogManager.getInstance().log(new PostReplyClickLog(post.postId, source, 2));
                        } else if (tabType == 1) {
                            LogManager.getInstance().log(new PostReplyClickLog(post.postId, source, 1));
                        } else if (tabType == 2) {
                            LogManager.getInstance().log(new PostReplyClickLog(post.postId, source, 0));
                        }
                    }
                }
            });
        }
    }

    /**
     * Does nothing when the row has no video.
     */
    public void pauseVideo() {
        VideoPlayer videoPlayer = mediaContainer.findViewWithTag(VIDEO_TAG);
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    /**
     * Only ever starts playback and never pauses. It returns if the video is already playing,
     * resumes a paused or buffering-paused player, and otherwise starts it from the beginning.
     */
    public void toggleVideo() {
        VideoPlayer videoPlayer = mediaContainer.findViewWithTag(VIDEO_TAG);
        if (videoPlayer == null) return;
        if (videoPlayer.isPlaying()) return;
        if (videoPlayer.isPaused() || videoPlayer.isBufferingPaused()) {
            videoPlayer.resume();
        } else {
            videoPlayer.start();
        }
    }
}
