/*
 * Shows HardCore cards in a RecyclerView through ListAdapter. Each card pairs a game with a user
 * comment and can carry a video that may start playing by itself. Holder.bind fills one of two
 * layouts chosen by detailMode: a compact card that opens HardCoreAlbumActivity when clicked, or a
 * full-width card with labels, a play count and a game button. Video cards register on EventBus
 * while attached, so a HardCoreVideoStartedEvent from one card pauses the others, and a
 * FragmentLeaveEvent pauses the cards of the leaving context. updateGameProgress and
 * updateGameState patch the list data first, then refresh on-screen holders found through the
 * R.id.tag view tag.
 */
package com.netease.uu.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Layout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.ps.framework.utils.LogManager;
import common.library.ui.view.listener.SafeClickListener;
import com.netease.ps.framework.utils.ScreenUtils;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.uu.R;
import com.netease.uu.activity.GameDetailActivity;
import com.netease.uu.activity.HardCoreAlbumActivity;
import com.netease.uu.activity.SearchGameActivity;
import com.netease.uu.activity.VideoPlayOptionsActivity;
import com.netease.uu.event.FragmentLeaveEvent;
import com.netease.uu.event.HardCoreVideoStartedEvent;
import com.netease.uu.media.HardCoreVideoPlayerController;
import com.netease.uu.media.ScalableType;
import com.netease.uu.media.player.widget.VideoPlayer;
import com.netease.uu.model.Game;
import com.netease.uu.model.GameState;
import com.netease.uu.model.HardCore;
import com.netease.uu.model.Label;
import com.netease.uu.model.log.hardcore.ClickHardCoreCardGameIconLog;
import com.netease.uu.model.log.hardcore.ClickHardCoreCardVideoLog;
import com.netease.uu.utils.DiscoverHelper;
import com.netease.uu.utils.ImageOptions;
import com.netease.uu.utils.ImageUrlUtils;
import com.netease.uu.utils.LabelStyler;
import com.netease.ps.framework.utils.NetworkUtils;
import com.netease.uu.utils.state.GameStateMatcher;
import com.netease.uu.widget.DiscoverGameButton;
import com.netease.uu.widget.UUFlowLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HardCoreAlbumAdapter extends ListAdapter<HardCore, HardCoreAlbumAdapter.Holder> {

    /**
     * Passed to the album activity, the game detail screen, the game button listener and every
     * video click log, so all of them refer to the same album.
     */
    private String albumId;
    /**
     * Fixed for the adapter's lifetime. Holders read it both in their constructor (sizing, text
     * size) and in bind (click targets, sound, extra views).
     */
    private boolean detailMode;

    public HardCoreAlbumAdapter(String albumId, boolean detailMode) {
        super(new DiffUtil.ItemCallback<HardCore>() {
            @Override
            public boolean areContentsTheSame(HardCore oldItem, HardCore newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areItemsTheSame(HardCore oldItem, HardCore newItem) {
                return oldItem.game.gid.equals(newItem.game.gid);
            }
        });
        this.albumId = albumId;
        this.detailMode = detailMode;
    }

    /**
     * Widens ListAdapter's protected getItem to public without changing its result.
     */
    @Override
    public HardCore getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        HardCore item = getItem(position);
        holder.bind(item);
    }

    @Override
    public Holder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_hardcore, parent, false);
        return new Holder(view);
    }

    /**
     * Stores the new progress on every list item whose game matches, so cards bound later show it.
     * Cards currently on screen get it pushed straight into their gameButton, without a full
     * rebind.
     */
    public void updateGameProgress(ViewGroup parent, String gid, int newProgress) {
        // data source
        for (int i = 0; i < getItemCount(); ++i) {
            HardCore h = getItem(i);
            // Compares against Game.toGid(gid) rather than the raw argument. Items with no game
            // are skipped.
            if (h.game != null && h.game.gid.equals(Game.toGid(gid))) {
                h.game.progress = newProgress;
            }
        }

        // holder
        for (int i = 0, count = parent.getChildCount(); i < count; ++i) {
            View v = parent.getChildAt(i);
            Holder holder = (Holder) v.getTag(R.id.tag);
            if (holder != null && holder.hardCore != null && holder.hardCore.game.gid.equals(Game.toGid(gid))) {
                holder.gameButton.setProgress(newProgress);
            }
        }
    }

    /**
     * Applies the new state only to the first item for which GameStateMatcher.updateState reports
     * a change. The method stops early when no item matches. Otherwise every on-screen holder for
     * that gid is rebound with the updated item.
     */
    public void updateGameState(ViewGroup parent, String gid, GameState newState) {
        // data source
        HardCore h = null;
        for (int i = 0; i < getItemCount(); ++i) {
            h = getItem(i);
            if (GameStateMatcher.updateState(gid, newState, h.game)) {
                break;
            } else {
                h = null;
            }
        }
        if (h == null) return;

        // holder
        for (int i = 0, count = parent.getChildCount(); i < count; ++i) {
            View v = parent.getChildAt(i);
            Holder holder = (Holder) v.getTag(R.id.tag);
            if (holder != null && holder.hardCore != null && holder.hardCore.game.gid.equals(Game.toGid(gid))) {
                // Rebinds the whole card, not just the button, so everything derived from the game
                // state is redrawn.
                holder.bind(h);
            }
        }
    }

    // Sound state last chosen in a video controller, shared by all cards
    private static boolean playingVideo;

    /**
     * An inner class, so it reads the adapter's albumId and detailMode and writes the shared
     * static sound flag.
     */
    public class Holder extends RecyclerView.ViewHolder implements View.OnAttachStateChangeListener {
        /**
         * Set at the start of bind. Null until the first bind, which is why the video and event
         * methods check it.
         */
        public HardCore hardCore;

        @BindView(R.id.image_layout)
        View imageLayout;
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.gradient)
        View gradient;

        @BindView(R.id.comment_container)
        View commentContainer;
        @BindView(R.id.avatar)
        ImageView avatar;
        @BindView(R.id.nickname)
        TextView nickname;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.video)
        VideoPlayer videoView;
        /**
         * Created anew in bind only when the player is idle and a video URL exists. It stays null
         * for cards that never had a video.
         */
        HardCoreVideoPlayerController videoController;

        @BindView(R.id.detail_container_1)
        View detailContainer1;
        @BindView(R.id.labels_container)
        UUFlowLayout labelsContainer;
        @BindView(R.id.play_count)
        TextView playCount;

        @BindView(R.id.detail_container_2)
        View detailContainer2;
        @BindView(R.id.game_icon)
        ImageView gameIcon;
        @BindView(R.id.game_button)
        DiscoverGameButton gameButton;
        @BindView(R.id.game_name)
        TextView gameName;
        @BindView(R.id.name_prefix)
        TextView gameNamePrefix;
        @BindView(R.id.game_size)
        TextView gameSize;
        @BindView(R.id.show_more)
        TextView showMore;

        /**
         * Binds views first, because the detail-mode sizing below reads them. Then stores the
         * holder as a tag so the update methods and the sound loop can find it from a child view.
         */
        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setTag(R.id.tag, this);
            // In detail mode, the image, comment and both detail blocks take the screen width
            // minus 24dp. For example, a 1080 px screen at density 3 gives 1080 − 72 = 1008 px.
            // The press animator is removed, the detail blocks are shown and the comment is set to
            // 18sp. Compact mode only limits the comment to 3 lines.
            if (detailMode) {
                itemView.setStateListAnimator(null);
                int windowWidth = ScreenUtils.getScreenWidth(itemView.getContext());
                int professionalGamerPadding = ScreenUtils.dpToPx(itemView.getContext(), 24);
                ViewGroup.LayoutParams lp = imageLayout.getLayoutParams();
                lp.width = windowWidth - professionalGamerPadding;
                commentContainer.getLayoutParams().width = windowWidth - professionalGamerPadding;
                detailContainer1.getLayoutParams().width = windowWidth - professionalGamerPadding;
                detailContainer2.getLayoutParams().width = windowWidth - professionalGamerPadding;
                detailContainer1.setVisibility(View.VISIBLE);
                detailContainer2.setVisibility(View.VISIBLE);
                content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            } else {
                content.setLines(3);
            }
        }

        /**
         * Rebuilds the label chips each bind. Clearing first matters because holders are recycled,
         * and the previous item's chips would otherwise pile up. Each chip opens a game search for
         * its own label name.
         */
        private void bindLabels(final List<Label> labels) {
            labelsContainer.removeAllViews();
            for (final Label label : labels) {
                TextView text = new TextView(itemView.getContext());
                text.setText(label.name);
                text.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onViewClick(View v) {
                        SearchGameActivity.start(v.getContext(), label.name);
                    }
                });
                LabelStyler.style(text, 12.5f, label.category, false);
                labelsContainer.addView(text);
            }
        }

        /**
         * Returns true once playback is scheduled on the player's message queue, not when it
         * starts. The posted task still does nothing unless auto-play is enabled. A paused or
         * completed player is restarted, and any other state gets start.
         */
        private boolean playVideoIfAllowed() {
            if (hardCore == null || hardCore.videoUrl == null) return false;
            videoView.post(() -> {
                if (VideoPlayOptionsActivity.isAutoPlayEnabled()) {
                    if (videoView.isPaused()) {
                        videoView.restart();
                    } else if (videoView.isCompleted()) {
                        videoView.restart();
                    } else {
                        videoView.start();
                    }

                    // Every registered holder with a different commentId pauses on this event, so
                    // only one card keeps playing. The sending holder ignores its own event.
                    EventBus.getDefault().post(new HardCoreVideoStartedEvent(hardCore.commentId));
                }
            });
            return true;
        }

        /**
         * Requires Wi-Fi before trying. Returns false both off Wi-Fi and when the card has no
         * video.
         */
        public boolean tryPlayVideo() {
            if (!NetworkUtils.isWifi()) return false;
            return playVideoIfAllowed();
        }

        /**
         * Fills the card for item h. The video block has three outcomes. An idle player with a URL
         * gets a fresh controller. An empty URL tears the player down and shows the static image.
         * A non-empty URL on a busy player leaves the current player and controller as they were.
         */
        public void bind(final HardCore h) {
            hardCore = h;

            Context context = itemView.getContext();
            // When imgUrl is null, the image view keeps whatever it last displayed.
            if (h.imgUrl != null) {
                DisplayImageOptions options = ImageOptions.withPlaceholder(R.drawable.img_banner_default);
                String url = ImageUrlUtils.getResizedUrl(context, 304, 170, 0, h.imgUrl);
                ImageLoader.getInstance().displayImage(url, image, options);
            }
            name.setText(h.game.name);

            // The isIdle check keeps a rebind, such as one from updateGameState, from resetting a
            // video that is already playing or paused.
            if (!TextUtils.isEmpty(h.videoUrl) && videoView.isIdle()) {
                videoView.setVisibility(View.VISIBLE);
                videoView.setScalableType(ScalableType.CENTER_CROP);
                videoView.setLooping(false);
                videoView.setStopOtherAudio(detailMode);
                videoView.continueFromLastPosition(false);
                videoView.setUp(Uri.parse(h.videoUrl), null);

                videoController = new HardCoreVideoPlayerController(videoView.getContext());
                // Scaled by 1000 into a long. For example, 90 becomes 90000.
                videoController.setLength(h.videoTime * 1000L);
                videoController.setDisplaySoundControl(detailMode);
                videoController.setOnControlListener(new HardCoreVideoPlayerController.ControlListener() {
                    @Override
                    public void onStart() {
                        name.setVisibility(View.INVISIBLE);
                        gradient.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onCompleted() {
                        name.setVisibility(View.VISIBLE);
                        gradient.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onControlsVisibilityChanged(boolean showing) {
                        name.setVisibility(showing ? View.VISIBLE : View.INVISIBLE);
                        gradient.setVisibility(showing ? View.VISIBLE : View.INVISIBLE);
                    }

                    @Override
                    public void onSoundChanged(boolean muted) {
                        playingVideo = muted;

                        // The card may already be detached from its parent, in which case there
                        // are no sibling cards to update.
                        ViewGroup pVG = (ViewGroup) itemView.getParent();
                        if (pVG == null) return;

                        // Apply the new sound state to the cards placed before this one
                        for (int i = 0, count = pVG.getChildCount(); i < count; ++i) {
                            View v = pVG.getChildAt(i);
                            if (v == itemView) {
                                return;
                            } else {
                                Holder holder = (Holder) v.getTag(R.id.tag);
                                if (holder != null && holder.videoController != null) {
                                    if (playingVideo) {
                                        holder.videoController.muteSound();
                                    } else {
                                        holder.videoController.unmuteSound();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onPausedByUser() {
                        // Each user action is logged with the page ("detail" or "discover") and an
                        // action of "stop", "start" or "continue".
                        String goPage = detailMode ? "detail" : "discover";
                        LogManager.getInstance().log(new ClickHardCoreCardVideoLog(h, albumId, "stop", goPage));
                    }

                    @Override
                    public void onPlayedByUser() {
                        String goPage = detailMode ? "detail" : "discover";
                        LogManager.getInstance().log(new ClickHardCoreCardVideoLog(h, albumId, "start", goPage));
                    }

                    @Override
                    public void onReplayed() {
                        name.setVisibility(View.INVISIBLE);
                        gradient.setVisibility(View.INVISIBLE);
                        String goPage = detailMode ? "detail" : "discover";
                        LogManager.getInstance().log(new ClickHardCoreCardVideoLog(h, albumId, "continue", goPage));
                    }
                });
                DisplayImageOptions options = ImageOptions.withPlaceholder(R.drawable.img_cover_default);
                videoController.getCoverView().setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(h.videoThumbnail, videoController.getCoverView(), options);
                videoView.setController(videoController);

                // Compact cards always start muted. Detail cards follow the last sound choice made
                // in any controller.
                if (!detailMode) {
                    videoController.muteSound();
                } else {
                    if (playingVideo) {
                        videoController.muteSound();
                    } else {
                        videoController.unmuteSound();
                    }
                }

                // The controller's cover image stands in for the static image while a video is set
                // up.
                image.setVisibility(View.INVISIBLE);

                // Only video cards subscribe to EventBus, on attach, and they unsubscribe and
                // release the player on detach.
                itemView.addOnAttachStateChangeListener(this);
            } else if (TextUtils.isEmpty(h.videoUrl)) {
                videoView.pause();
                videoView.release();
                videoView.setVisibility(View.INVISIBLE);

                image.setVisibility(View.VISIBLE);
                name.setVisibility(View.VISIBLE);
                gradient.setVisibility(View.VISIBLE);

                // Without removing the listener, a recycled card that once had a video would keep
                // subscribing and releasing a player it no longer uses.
                itemView.removeOnAttachStateChangeListener(this);
            }

            ImageLoader.getInstance().displayImage(h.avatar, avatar);
            nickname.setText(h.nickname);
            // Official and "kol" users get a badge after the nickname. Any other type clears it,
            // so a recycled view doesn't keep the last card's badge.
            if (h.userType.equals("official") || h.userType.equals("kol")) {
                nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tag_official, 0);
            } else {
                nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            if (detailMode) {
                content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removes itself first, so the check runs once per bind instead of on
                        // every frame.
                        content.getViewTreeObserver().removeOnPreDrawListener(this);

                        Layout layout = content.getLayout();
                        if (layout != null) {
                            int transcriptViewHeight = content.getHeight();
                            int scrollY = content.getScrollY();
                            // Finds the line at the bottom edge of the visible area and the
                            // character offset where that line ends. For example, with a
                            // 200-character comment and the last visible line ending at offset
                            // 150, 150 < 200 shows "show more".
                            int line = layout.getLineForVertical(scrollY + transcriptViewHeight);
                            int end = layout.getLineEnd(line);
                            if (end < h.comment.length()) {
                                showMore.setVisibility(View.VISIBLE);
                            } else {
                                showMore.setVisibility(View.GONE);
                            }
                        } else {
                            showMore.setVisibility(View.GONE);
                        }
                        // Returning false cancels this draw pass, so the next frame is drawn with
                        // showMore's new visibility.
                        return false;
                    }
                });
            }
            content.setText(h.comment);

            if (!detailMode) {
                itemView.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onViewClick(final View v) {
                        // Opens the album screen at this card's comment 200 ms after the click.
                        v.postDelayed(() -> HardCoreAlbumActivity.start(v.getContext(), albumId, h.commentId), 200);
                    }
                });
            } else {
                // In detail mode, one listener sends the card, "show more" and the game icon to
                // the game detail screen, tagged with this album.
                SafeClickListener gameDetailListener = new SafeClickListener() {
                    @Override
                    protected void onViewClick(View v) {
                        GameDetailActivity.launch(v.getContext(), h.game.gid, "album_id", "album", albumId);
                    }
                };
                itemView.setOnClickListener(gameDetailListener);
                showMore.setOnClickListener(gameDetailListener);
                gameIcon.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onViewClick(View v) {
                        // Reuses the shared listener's navigation, then also logs the icon click.
                        gameDetailListener.onClick(v);
                        LogManager.getInstance().log(new ClickHardCoreCardGameIconLog(h, albumId));
                    }
                });

                bindLabels(h.tags);

                // The plural form is chosen by playerCount, and the same number fills the string.
                playCount.setText(itemView.getResources().getQuantityString(R.plurals.hardcore_play_count, h.playerCount, h.playerCount));
                String discoverIconUrl = ImageUrlUtils.getResizedUrlByDimen(itemView.getContext(),
                        R.dimen.game_icon_size_little,
                        R.dimen.game_icon_corner_radius_zero,
                        h.game.iconUrl);
                ImageLoader.getInstance().displayImage(discoverIconUrl, gameIcon);
                gameName.setText(h.game.name);

                gameNamePrefix.setText(h.game.prefix);
                gameNamePrefix.setVisibility(TextUtils.isEmpty(h.game.prefix) ? View.GONE : View.VISIBLE);

                // The button listener carries the game, album and comment ids. setGame then gives
                // the button the game it displays.
                DiscoverHelper.ButtonClickListener listener = DiscoverHelper.createButtonClickListener(8);
                listener.setGame(h.game);
                listener.setAlbumId(albumId);
                listener.setCommentId(h.commentId);
                gameButton.setOnClickListener(listener);
                gameButton.setGame(h.game);

                if (StringUtils.isNotEmpty(h.size)) {
                    gameSize.setVisibility(View.VISIBLE);
                    gameSize.setText(h.size);
                } else {
                    gameSize.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Shows the name and gradient again, because the controller's start hides them.
         */
        public void pauseVideo() {
            if (hardCore != null && hardCore.videoUrl != null) {
                videoView.pause();
                name.setVisibility(View.VISIBLE);
                gradient.setVisibility(View.VISIBLE);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHardCoreVideoStartedEvent(HardCoreVideoStartedEvent event) {
            // Pauses every card except the one whose commentId started playing. A card with no
            // item reaches pauseVideo, which does nothing in that case.
            if (hardCore == null || !event.commentId.equals(hardCore.commentId)) {
                pauseVideo();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onPauseHardCoreVideoEvent(FragmentLeaveEvent event) {
            // Compares contexts by identity, so only cards shown in the context that is leaving
            // are paused.
            if (itemView.getContext() == event.context) {
                pauseVideo();
            }
        }

        /**
         * The registration check avoids EventBus's error on registering the same subscriber twice.
         */
        @Override
        public void onViewAttachedToWindow(View v) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            // Releases the player on every detach, after unsubscribing, so an off-screen card
            // holds no player.
            videoView.release();
        }
    }
}
