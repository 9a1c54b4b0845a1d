/*
 * Shows a post's media full-screen: either one video in the VideoPlayer, or a swipeable ViewPager
 * of image URLs with an "i/N" indicator. The static launchers pack the URLs and index, or the
 * video, into an Intent, plus post data when opened from a post; onCreate reads them back and
 * shows the bottom bar only when a post id came along. The fields likeCount, liked and liking are
 * shared by bindLike, toggleLike and liked: one like or dislike request runs at a time, and on
 * success the server's count replaces the local one and a LikeChangedEvent is posted. onPause
 * pauses the player and onDestroy releases it.
 */
package com.netease.uu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.uu.R;
import com.netease.uu.core.UUActivity;
import com.netease.uu.event.post.LikeChangedEvent;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.media.player.widget.VideoPlayer;
import com.netease.uu.model.CommunityCategory;
import com.netease.uu.model.ContentImages;
import com.netease.uu.model.PostVideo;
import com.netease.uu.model.ResourcesImage;
import com.netease.uu.model.response.DisLikePostResponse;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.LikePostResponse;
import com.netease.uu.utils.ImageLoader;
import com.netease.uu.utils.UserManager;
import com.netease.uu.widget.UUToast;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lib.app.client.request.post.DislikePostRequest;
import lib.app.client.request.post.LikePostRequest;

/**
 * Full-screen viewer of a post's images (swiped, "i/N") or of its video. Opened from a post it
 * shows the post's like and comment counts (like / unlike here, login first) and "view the
 * original post"; opened for a single picture (a comment's or a reply's) it shows just the image.
 */
public class PostsMediaViewerActivity extends UUActivity {
    /**
     * Intent extra keys; the launchers and onCreate must use the same ones, or onCreate reads
     * defaults (null, 0 or false).
     */
    static final String EXTRA_URLS = "urls";
    static final String EXTRA_INDEX = "index";
    static final String EXTRA_VIDEO = "video";
    static final String EXTRA_POSITION = "position";
    static final String EXTRA_SOURCE = "source";
    static final String EXTRA_CATEGORY = "category";
    static final String EXTRA_POST_ID = "post_id";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_LIKE_COUNT = "like_count";
    static final String EXTRA_COMMENT_COUNT = "comment_count";
    static final String EXTRA_LIKED = "liked";
    static final String EXTRA_READ_ONLY = "read_only";

    Toolbar mToolbar;
    View mBtnCheckOriginPost;
    TextView mTvLikeNumber;
    TextView mTvCommentNumber;
    View mViewBottom;
    TextView mTvImageIndicator;
    ViewPager mVpImages;
    VideoPlayer mUUVideoPlayer;

    /**
     * The image URLs in page order; ImagesAdapter and showIndicator read this field directly, so
     * both follow its size.
     */
    ArrayList<String> urls;
    String postId;
    long likeCount;
    boolean liked;
    /**
     * True while a like or dislike request is in flight; liked, onError and onFailure clear it,
     * and toggleLike ignores taps until then.
     */
    boolean liking;

    /** One picture (a comment's or a reply's image). */
    public static void launch(View sharedView, Activity activity, String url) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        // Carries no post id and no index, so onCreate hides the bottom bar and opens at page 0.
        activity.startActivity(new Intent(activity, PostsMediaViewerActivity.class).putStringArrayListExtra(EXTRA_URLS, urls));
    }

    /** The same as launch: a reply's picture. */
    public static void startMediaViewer(View sharedView, Activity activity, String url) {
        launch(sharedView, activity, url);
    }

    /** A document's pictures (a comment's nine-grid), opened at position. */
    public static void start(View sharedView, Activity activity, String docType, String docId, List<String> urls, int position) {
        // Only URLs and position go into the Intent, so there is no post id and the bottom bar
        // stays hidden.
        activity.startActivity(new Intent(activity, PostsMediaViewerActivity.class)
                .putStringArrayListExtra(EXTRA_URLS, new ArrayList<>(urls))
                .putExtra(EXTRA_INDEX, position));
    }

    /** The list the pictures were opened from (for the return transition); nothing to keep here. */
    public static void trackRecyclerView(Activity activity, View list, int position, int count) {
        // The list arguments go only to prepareTransition, which sets a plain fade.
        prepareTransition(activity, list, position, count);
    }

    /**
     * Shared base Intent for viewers opened from a post; each caller adds the media extras (URLs
     * and index, or video and position).
     */
    static Intent postIntent(Context context, String source, CommunityCategory category, String postId, String title,
                             long likeCount, long commentCount, boolean liked, boolean readOnly) {
        return new Intent(context, PostsMediaViewerActivity.class)
                .putExtra(EXTRA_SOURCE, source)
                .putExtra(EXTRA_CATEGORY, category)
                .putExtra(EXTRA_POST_ID, postId)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_LIKE_COUNT, likeCount)
                .putExtra(EXTRA_COMMENT_COUNT, commentCount)
                .putExtra(EXTRA_LIKED, liked)
                .putExtra(EXTRA_READ_ONLY, readOnly);
    }

    /** A post's pictures, opened at index, with the post's counts. */
    public static void openImages(View sharedView, UUActivity activity, String source, CommunityCategory category, String postId,
                                  String title, ContentImages images, int index, long likeCount, long commentCount,
                                  boolean liked, boolean readOnly) {
        ArrayList<String> urls = new ArrayList<>();
        // Keeps the images' order, so index picks the same image in the viewer as in the post.
        for (ResourcesImage image : images.images) {
            urls.add(image.url);
        }
        activity.startActivity(postIntent(activity, source, category, postId, title, likeCount, commentCount, liked, readOnly)
                .putStringArrayListExtra(EXTRA_URLS, urls)
                .putExtra(EXTRA_INDEX, index));
    }

    /** A post's video, from the list's playing position (ms), with the post's counts. */
    public static void openVideo(View sharedView, UUActivity activity, String source, CommunityCategory category, String postId,
                                 String title, PostVideo video, long position, long likeCount, long commentCount,
                                 boolean liked, boolean readOnly) {
        activity.startActivity(postIntent(activity, source, category, postId, title, likeCount, commentCount, liked, readOnly)
                .putExtra(EXTRA_VIDEO, video)
                .putExtra(EXTRA_POSITION, position));
    }

    /** The viewer fades in over the list (no shared-element animation). */
    public static void prepareTransition(Activity activity, View container, int position, int count) {
        // Enter animation fade_in, and 0 for the exit, so the list underneath does not animate.
        activity.overridePendingTransition(android.R.anim.fade_in, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posts_media_viewer);
        new PostsMediaViewerActivity_ViewBinding(this, getWindow().getDecorView());
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(v -> finish());
        Intent intent = getIntent();
        postId = intent.getStringExtra(EXTRA_POST_ID);
        PostVideo video = intent.getParcelableExtra(EXTRA_VIDEO);
        urls = intent.getStringArrayListExtra(EXTRA_URLS);
        // Neither a video nor any URL: shows a parameter error and closes before any view is set
        // up.
        if (video == null && (urls == null || urls.isEmpty())) {
            UUToast.display(R.string.param_error);
            finish();
            return;
        }
        // When both a video and URLs are present, the video wins and the pager and indicator are
        // hidden.
        if (video != null) {
            mVpImages.setVisibility(View.GONE);
            mTvImageIndicator.setVisibility(View.GONE);
            mUUVideoPlayer.setVisibility(View.VISIBLE);
            mUUVideoPlayer.setVideoUri(Uri.parse(video.url));
            mUUVideoPlayer.start();
        } else {
            mUUVideoPlayer.setVisibility(View.GONE);
            mVpImages.setVisibility(View.VISIBLE);
            mVpImages.setAdapter(new ImagesAdapter());
            // Clamps the start page into range: with 3 URLs an index of 7 becomes min(7, 2) = 2,
            // and -1 becomes 0.
            int index = Math.max(0, Math.min(intent.getIntExtra(EXTRA_INDEX, 0), urls.size() - 1));
            // Added before setCurrentItem; moving to the item that is already current (such as
            // page 0) fires no page change, which is why showIndicator is also called directly
            // below.
            mVpImages.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    showIndicator(position);
                }
            });
            mVpImages.setCurrentItem(index, false);
            showIndicator(index);
        }
        // Single-picture launches carry no post id; returning here skips the counts, the like
        // click and the original-post button.
        if (postId == null) {
            mViewBottom.setVisibility(View.GONE);
            return;
        }
        mViewBottom.setVisibility(View.VISIBLE);
        likeCount = intent.getLongExtra(EXTRA_LIKE_COUNT, 0);
        liked = intent.getBooleanExtra(EXTRA_LIKED, false);
        long commentCount = intent.getLongExtra(EXTRA_COMMENT_COUNT, 0);
        // Counts above 999 are capped for display: 1000 shows "999+", 999 shows "999".
        mTvCommentNumber.setText(commentCount > 999 ? "999+" : String.valueOf(commentCount));
        bindLike();
        // Read-only posts still show their counts, but tapping the like count does nothing.
        if (!intent.getBooleanExtra(EXTRA_READ_ONLY, false)) {
            mTvLikeNumber.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    toggleLike();
                }
            });
        }
        // Final locals so the click listener can capture them; the category is read as a
        // Parcelable.
        final String source = intent.getStringExtra(EXTRA_SOURCE);
        final CommunityCategory category = intent.getParcelableExtra(EXTRA_CATEGORY);
        mBtnCheckOriginPost.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                WebViewActivity.openPost(v.getContext(), source, category, postId);
            }
        });
    }

    /**
     * With one image the indicator is hidden; with 3 images at position 0 it reads "1/3", since
     * the position is 0-based.
     */
    void showIndicator(int position) {
        mTvImageIndicator.setVisibility(urls.size() > 1 ? View.VISIBLE : View.GONE);
        mTvImageIndicator.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, urls.size()));
    }

    void bindLike() {
        // Uses the same 999 cap as the comment count.
        mTvLikeNumber.setText(likeCount > 999 ? "999+" : String.valueOf(likeCount));
        // The activated state marks the like view as liked.
        mTvLikeNumber.setActivated(liked);
    }

    /** Likes or unlikes the post (login first); the count is the server's. */
    void toggleLike() {
        // Drops repeat taps while a request is still pending, so at most one like or dislike is
        // sent at a time.
        if (liking) {
            return;
        }
        // With no user signed in, it starts login and drops this tap; the user has to tap again
        // afterwards.
        if (UserManager.getInstance().getUser() == null) {
            UserManager.getInstance().login(this, null);
            return;
        }
        // Set before the request is queued so a quick second tap is already ignored.
        liking = true;
        // Already liked means this tap unlikes, so it sends a dislike; otherwise it sends a like.
        if (liked) {
            addRequest(new DislikePostRequest(postId, new ResponseListener<DisLikePostResponse>() {
                @Override
                public void onSuccess(DisLikePostResponse response) {
                    liked(false, response.likeCount);
                }

                @Override
                public void onError(VolleyError error) {
                    // A network error only clears the flag and shows a retry toast; liked and
                    // likeCount keep their old values.
                    liking = false;
                    UUToast.display(R.string.network_error_retry);
                }

                @Override
                public boolean onFailure(FailureResponse<DisLikePostResponse> failure) {
                    // A server-side failure also clears the flag so the user can retry, again
                    // leaving the shown state as it was.
                    liking = false;
                    return false;
                }
            }));
        } else {
            addRequest(new LikePostRequest(postId, new ResponseListener<LikePostResponse>() {
                @Override
                public void onSuccess(LikePostResponse response) {
                    liked(true, response.likeCount);
                }

                @Override
                public void onError(VolleyError error) {
                    liking = false;
                    UUToast.display(R.string.network_error_retry);
                }

                @Override
                public boolean onFailure(FailureResponse<LikePostResponse> failure) {
                    liking = false;
                    return false;
                }
            }));
        }
    }

    /**
     * The success path for both requests: clears the flag, takes the server's count rather than
     * adding or subtracting 1 locally, redraws, and tells other screens about the post's new state
     * through EventBus.
     */
    void liked(boolean liked, long count) {
        liking = false;
        this.liked = liked;
        this.likeCount = count;
        bindLike();
        EventBus.getDefault().post(new LikeChangedEvent(postId, count, liked));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only if the player is actually playing.
        if (mUUVideoPlayer != null && mUUVideoPlayer.isPlaying()) {
            mUUVideoPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUUVideoPlayer != null) {
            // Runs in image mode too, because the player view exists even when it is hidden.
            mUUVideoPlayer.release();
        }
    }

    /**
     * Builds one ImageView per URL as pages come into view.
     */
    class ImagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its own view, so the view and the key match one to one.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setContentDescription(urls.get(position));
            ImageLoader.display(urls.get(position), image);
            // Tapping an image closes the viewer.
            image.setOnClickListener(v -> finish());
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the page the pager has let go, the same view that instantiateItem returned.
            container.removeView((View) object);
        }
    }
}
