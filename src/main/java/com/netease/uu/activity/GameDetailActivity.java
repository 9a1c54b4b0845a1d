/*
 * Shows one game's detail screen. It reads the game id and launch options from the intent and
 * requests the game detail. After the response and a channel-store check, it builds the header,
 * video, follow and download buttons, score block, and a tabbed pager of brief, tools, gift,
 * scoring and community pages. The loaded gameDetail is shared state that many methods read and
 * change, so most of them return early while it is null. Follow and download changes come back
 * through a game-state broadcast listener, and EventBus post and scoring events adjust the tab
 * badges and score. showContent fixes the setup order and ends with handleGmsInstall, which clicks
 * the download button that setupActionButtons wired.
 */
package com.netease.uu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.netease.ps.framework.utils.IntentUtils;
import com.netease.ps.framework.utils.ScreenUtils;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.uu.R;
import com.netease.uu.core.UUActivity;
import com.netease.uu.dialog.UUBottomDialog;
import com.netease.uu.event.NetworkStateEvent;
import com.netease.uu.event.community.PostCreatedEvent;
import com.netease.uu.event.community.PostDeletedEvent;
import com.netease.uu.event.scoring.ScoringCreatedEvent;
import com.netease.uu.fragment.BriefFragment;
import com.netease.uu.fragment.CommunityFragment;
import com.netease.uu.fragment.GiftListFragment;
import com.netease.uu.fragment.ScoringFragment;
import com.netease.uu.fragment.ToolsFragment;
import com.netease.uu.model.AppInfo;
import com.netease.uu.model.DownloadInfo;
import com.netease.uu.model.Game;
import com.netease.uu.model.GameDetail;
import com.netease.uu.model.GameState;
import com.netease.uu.model.GameTool;
import com.netease.uu.model.Marquee;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.log.FollowGameLog;
import com.netease.uu.model.log.FollowGameSuccessLog;
import com.netease.uu.model.log.MarqueeLog;
import com.netease.uu.model.log.UnfollowGameLog;
import com.netease.uu.model.log.UnfollowGameSuccessLog;
import com.netease.uu.model.log.community.CommunityTabClickLog;
import com.netease.uu.model.log.community.PostEditorEntryShowLog;
import com.netease.uu.model.log.detail.ClickGameDetailVideoLog;
import com.netease.uu.model.log.detail.GameDetailOpenLog;
import com.netease.uu.model.log.detail.GameDetailStayTimeLog;
import com.netease.uu.model.log.detail.VideoDisplayLog;
import com.netease.uu.model.log.detail.VideoPlayTimeLog;
import com.netease.uu.model.log.scoring.ScoringEditorEntryClickLog;
import com.netease.uu.model.log.scoring.ScoringEnterAllClickLog;
import com.netease.uu.model.log.scoring.ScoringTabClickLog;
import com.netease.uu.model.log.share.GameDetailShareBubbleShowLog;
import com.netease.uu.model.log.share.ShareCancelClickLog;
import com.netease.uu.model.log.share.ShareSuccessLog;
import com.netease.uu.model.response.ConfigResponse;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.FollowGameResponse;
import com.netease.uu.model.response.GameDetailResponse;
import com.netease.uu.model.response.MarqueeResponse;
import com.netease.uu.model.response.SetupResponse;
import com.netease.uu.model.score.ScoringHeader;
import com.netease.uu.utils.UUBroadcastManager;
import com.netease.uu.utils.DownloadUtils;
import com.netease.uu.utils.StatusBarUtils;
import com.netease.uu.utils.ScoreUtils;
import com.netease.uu.utils.CountUtils;
import com.netease.uu.utils.AppManager;
import com.netease.uu.utils.PackageSettings;
import com.netease.uu.utils.TipUtils;
import com.netease.uu.utils.ImageLoader;
import com.netease.uu.utils.LinkUtils;
import com.netease.uu.utils.DeviceUtils;
import com.netease.uu.utils.MiuiUtils;
import com.netease.uu.utils.GameButtonFactory;
import com.netease.uu.utils.UserManager;
import com.netease.uu.utils.CrashReporter;
import com.netease.uu.utils.ImageUrlUtils;
import com.netease.uu.utils.game.GameCache;
import com.netease.uu.utils.game.GameStateManager;
import com.netease.uu.utils.share.ShareHelper;
import com.netease.uu.widget.DiscoverGameButton;
import com.netease.uu.widget.UUToast;
import com.netease.uu.widget.ViewTooltip;
import com.netease.uu.widget.skeleton.Skeleton;
import com.netease.uu.widget.skeleton.ViewSkeletonScreen;
import com.netease.ps.share.platform.SharePlatforms;

import base.app.core.databinding.ActivityGameDetailBinding;
import base.app.core.listener.LoginCallback;
import com.netease.uu.listener.ResponseListener;
import com.netease.ps.framework.utils.LogManager;
import com.netease.nis.basesdk.Logger;
import base.app.core.video.player.FullScreenManager;
import com.netease.uu.media.GameDetailVideoPlayerController;
import base.app.core.request.follow.FollowGameRequest;
import com.netease.uu.request.UnfollowGameRequest;
import base.app.core.request.MarqueeRequest;
import base.app.core.request.game.GameDetailRequest;

import base.app.framework.ui.listener.SingleClickListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameDetailActivity extends UUActivity {
    /**
     * Pages in tab order. Index i here matches tab i, idList entry i, and title i in the count map
     * built by setupViewPager, which clears and refills this list each time it runs.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    /**
     * Null until the detail request succeeds. Most methods check it first and return, and the
     * listeners read and change it in place.
     */
    private GameDetail gameDetail;
    /**
     * Latest header reported by the scoring page through onScoringHeaderResult, or null until
     * then. It supplies the user's own score to the editor entry and is checked by
     * onScoringCreatedEvent.
     */
    private ScoringHeader scoringHeader;
    private String gid, groupId;
    private String from, enterTab;
    /**
     * Only created for games that are not in preview state, so it stays null for preview games and
     * every caller must guard it.
     */
    private GameButtonFactory.GameButtonHelper gameButtonHelper;
    /**
     * Set once the share bubble has been shown; whether it is non-null is passed to the share
     * dialog as a flag.
     */
    private ViewTooltip.TooltipView shareBubbleTooltip;

    /**
     * Read from the "direct_download" extra; when true, setupActionButtons starts the download as
     * soon as the buttons are wired.
     */
    private boolean directDownload = false;

    private ViewSkeletonScreen skeletonScreen;
    private ActivityGameDetailBinding binding;

    /**
     * Registered in setupListeners and removed in onDestroy. onProgress, onStateChanged and
     * onProgressChanged only act when the event's gid, normalised by Game.toGid, equals this
     * screen's gid.
     */
    private final UUBroadcastManager.GameStateChangedAdapter gameStateListener = new UUBroadcastManager.GameStateChangedAdapter() {
        @Override
        public void onError(final String gid, int error) {
            // Maps the numeric error code to a toast. The gid is not compared, so a code reported
            // for any game shows here, and unlisted codes, including 1, show nothing; code 7 shows
            // a MIUI hint only on MIUI.
            switch (error) {
                case 0:
                    UUToast.display(R.string.download_failed_unknown_error);
                    break;
                case 2:
                    UUToast.display(R.string.download_failed_network_error);
                    break;
                case 3:
                    UUToast.display(R.string.download_failed_unzip_error);
                    break;
                case 4:
                    UUToast.display(R.string.download_failed_insufficient_storage);
                    break;
                case 5:
                    UUToast.display(R.string.download_failed_storage_unavailable);
                    break;
                case 6:
                    UUToast.display(R.string.you_have_canceled_installation);
                    break;
                case 7:
                    if (MiuiUtils.isMiui()) {
                        UUToast.display(R.string.miui_install_split_apk_failed_hint);
                    } else {
                        UUToast.display(R.string.unknown_error);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onProgress(String gid, int p, String speed, long total, long apkSize) {
            // Stores the progress on the model as well as on both buttons, so later rebinds of the
            // buttons start from the same value.
            if (GameDetailActivity.this.gid.equals(Game.toGid(gid))) {
                gameDetail.game.progress = p;
                binding.downloadButton.setProgress(p);
                binding.toolbarDownloadButton.setProgress(p);
            }
        }

        @Override
        public void onStateChanged(String gid, GameState gs) {
            if (GameDetailActivity.this.gid.equals(Game.toGid(gid))) {
                // Copies the broadcast state onto the model before the button and icon refreshes
                // below read it.
                GameStateManager.applyState(gid, gs, gameDetail.game);
                // The follow count is taken from the broadcast only when the followed flag flips,
                // and the flag is written after the count so this comparison still sees the old
                // value.
                if (gameDetail.followed != gs.followed) {
                    gameDetail.follows = gs.follows;
                    updateFollowCount(gameDetail.follows);
                    gameDetail.followed = gs.followed;
                }
                // The header and toolbar follow buttons always get the same state so they stay in
                // step.
                if (gameDetail.followed) {
                    binding.followButton.setState(15);
                    binding.toolbarFollowButton.setState(15);
                } else {
                    binding.followButton.setState(17);
                    binding.toolbarFollowButton.setState(17);
                }
                updateBoostState(gameDetail.game);
                // gameButtonHelper exists only for non-preview games, so this guard keeps a null
                // helper from being used.
                if (!gameDetail.game.isPreviewState()) {
                    gameButtonHelper.setGame(gameDetail.game);
                    bindDiscoverButton(binding.downloadButton);
                    bindDiscoverButton(binding.toolbarDownloadButton);
                }

                SetupResponse setupResponse = PackageSettings.getSetupResponse();
                // The bubble needs both the server setup flag and a state of 4 or 11; showing it
                // also sets shareBubbleTooltip, which changes how the share dialog opens.
                if (setupResponse != null && setupResponse.enableShareBubble) {
                    if (gs.state == 4 || gs.state == 11) {
                        shareBubbleTooltip = ViewTooltip.on(getActivity(), binding.share)
                                .align(ViewTooltip.Align.CENTER)
                                .animation(new ViewTooltip.FadeTooltipAnimation(400))
                                .clickToHide(true)
                                .color(ContextCompat.getColor(getActivity(), R.color.colorAccent))
                                .corner(getResources().getDimensionPixelSize(R.dimen.shortcut_hint_corner))
                                .position(ViewTooltip.Position.BOTTOM)
                                .textColor(ContextCompat.getColor(getActivity(), R.color.white))
                                .text(R.string.invite_friends_to_download)
                                .textSize(2, 12)
                                .setTextGravity(Gravity.LEFT | Gravity.START)
                                .show();

                        LogManager.getInstance().addLog(new GameDetailShareBubbleShowLog(GameDetailActivity.this.gid));
                    }
                }
            }
        }

        @Override
        public void onProgressChanged(String gid, int p) {
            // Unlike onProgress, only the two buttons change here; the model's progress is left as
            // it was.
            if (GameDetailActivity.this.gid.equals(Game.toGid(gid))) {
                binding.downloadButton.setProgress(p);
                binding.toolbarDownloadButton.setProgress(p);
            }
        }
    };

    /**
     * Lets a Java method serve as the Kotlin Function1 listener that ScoringFragment takes; the
     * returned Unit is not used.
     */
    private Unit onScoringHeaderResult(ScoringHeader scoringHeader) {
        applyScoringHeader(scoringHeader);
        return null;
    }

    /**
     * Requests marquees for the "detail" position and this gid, and shows at most one: the one
     * Marquee.getNeedDisplayMarquee picks. When none qualifies, the container keeps the visibility
     * the layout gives it.
     */
    private void loadMarquee() {
        String position = "detail";
        MarqueeRequest loadMarqueeRequest = new MarqueeRequest(gid, position, new ResponseListener<MarqueeResponse>() {
            @Override
            public void onSuccess(MarqueeResponse response) {
                final Marquee displayMarquee = Marquee.getNeedDisplayMarquee(response.marquees);
                if (displayMarquee != null) {
                    LogManager.getInstance().addLog(new MarqueeLog(displayMarquee.id, "game_detail", "display"));
                    binding.marqueeContainer.setVisibility(View.VISIBLE);
                    // The last shown id is stored only when it changes. The daily display counter
                    // is raised on every display, and that count feeds the next selection.
                    String lastMarqueeId = PackageSettings.getLastMarqueeId();
                    if (!displayMarquee.id.equals(lastMarqueeId)) {
                        PackageSettings.setLastMarqueeId(displayMarquee.id);
                    }
                    displayMarquee.increaseDailyDisplayTimesAndSave();

                    // The text is underlined and clickable only when the marquee is enabled and
                    // has a jump URL; otherwise any earlier listener is cleared and plain text is
                    // shown.
                    if (displayMarquee.state && StringUtils.isNotEmpty(displayMarquee.jumpUrl)) {
                        binding.marquee.setOnClickListener(new SingleClickListener() {
                            @Override
                            protected void onViewClick(View v) {
                                LogManager.getInstance().addLog(new MarqueeLog(displayMarquee.id, "game_detail", "click"));
                                Context context = v.getContext();
                                // The in-app link handler gets the URL first, and a web view opens
                                // only when it declines. A click also hides the marquee container
                                // for the rest of this screen.
                                if (!LinkUtils.handle(context, displayMarquee.jumpUrl)) {
                                    WebViewActivity.startMarqueeLink(context, displayMarquee.title, displayMarquee.jumpUrl, displayMarquee.id);
                                }
                                displayMarquee.increaseViewContentTimesAndSave();
                                binding.marqueeContainer.setVisibility(View.GONE);
                            }
                        });
                        binding.marquee.setText(Html.fromHtml("<u>" + displayMarquee.title + "</u>"));
                    } else {
                        binding.marquee.setOnClickListener(null);
                        binding.marquee.setText(displayMarquee.title);
                    }
                } else {
                    Logger.getInstance().info("MARQUEE", "游戏详情获取跑马灯列表都达不显示条件: " + response);
                }
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
            }

            @Override
            public boolean onFailure(FailureResponse<MarqueeResponse> failureResponse) {
                return false;
            }
        });

        sendRequest(loadMarqueeRequest);
    }

    /**
     * Short form: directDownload false and no entry tab.
     */
    public static Intent createIntent(Context context, String gid, String isRealTimeStatistics, String from, String groupId) {
        return createIntent(context, gid, isRealTimeStatistics, from, groupId, false, null);
    }

    /**
     * These extra keys must match the ones initData reads back. A null enterTab leaves the opening
     * tab to setupViewPager's default.
     */
    public static Intent createIntent(Context context, String gid, String isRealTimeStatistics, String from, String groupId, boolean directDownload, String enterTab) {
        Intent intent = new Intent(context, GameDetailActivity.class);
        intent.putExtra("gid", gid);
        intent.putExtra("real_time_statistics_key", isRealTimeStatistics);
        intent.putExtra("from", from);
        intent.putExtra("group_id", groupId);
        intent.putExtra("direct_download", directDownload);
        intent.putExtra("enter_tab", enterTab);
        return intent;
    }

    public static void launch(Context context, String gid, String isRealTimeStatistics, String from, String groupId) {
        launch(context, gid, isRealTimeStatistics, from, groupId, false, null);
    }

    /**
     * Builds the intent with createIntent and starts it through IntentUtils.
     */
    public static void launch(Context context, String gid, String isRealTimeStatistics, String from, String groupId, boolean directDownload, String enterTab) {
        IntentUtils.startActivity(context, createIntent(context, gid, isRealTimeStatistics, from, groupId, directDownload, enterTab));
    }

    /**
     * Does nothing until the detail loads. Each text row hides itself when its value is empty.
     */
    private void updateGameInfo() {
        if (gameDetail == null) return;
        updateMergeDesc();
        bindTextView(binding.prefixLayout.prefix, binding.prefixLayout.prefix, gameDetail.game.prefix);
        bindTextView(binding.name, binding.name, gameDetail.game.name);
        bindTextView(binding.publisher, binding.publisher, gameDetail.publisher);
        updateFollowCount(gameDetail.follows);
    }

    /**
     * For a merge game, joins each sub's asSubName with the separator string and fills the prefix
     * format with the result; subs "A", "B", "C" give "A", sep, "B", sep, "C". Every other case,
     * including a null detail, hides the block.
     */
    private void updateMergeDesc() {
        if (gameDetail != null) {
            Game game = gameDetail.game;
            if (game != null && game.isMergeGame()) {
                StringBuilder builder = new StringBuilder();
                Iterator<Game> iterator = gameDetail.game.subs.iterator();
                while (iterator.hasNext()) {
                    builder.append(iterator.next().asSubName);
                    // Checked after each append, so a separator goes only between names and never
                    // after the last one.
                    if (iterator.hasNext()) {
                        builder.append(getString(R.string.merge_game_desc_separator));
                    }
                }
                binding.mergeDesc.setText(String.format(Locale.getDefault(), getString(R.string.merge_game_desc_prefix),
                        builder.toString()));
                binding.mergeContainer.setVisibility(View.VISIBLE);
                return;
            }
        }
        binding.mergeContainer.setVisibility(View.GONE);
    }

    /**
     * container and textView may be the same view, as in every call here. Empty or null text hides
     * the container instead of showing a blank row.
     */
    private void bindTextView(View container, TextView textView, String text) {
        if (StringUtils.isNotEmpty(text)) {
            container.setVisibility(View.VISIBLE);
            textView.setText(text);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the follow and download buttons. showContent calls it after gameDetail is set, and it
     * may start a download at once when directDownload is true.
     */
    private void setupActionButtons() {
        // The follow button starts in state 17 until the followed flag is read below.
        binding.followButton.setState(17);
        binding.followButton.setVisibility(View.VISIBLE);
        SingleClickListener followButtonListener = new SingleClickListener() {
            @Override
            protected void onViewClick(final View v) {
                if (gameDetail == null) return;
                LogManager.getInstance().addLog(gameDetail.followed ? new UnfollowGameLog(gameDetail.game.gid) : new FollowGameLog(gameDetail.game.gid));
                // With no user logged in, login runs first, and onLogin chooses follow or unfollow
                // from the followed flag at that moment. Cancelling the login does nothing.
                if (UserManager.getInstance().getLoginUser() == null) {
                    UserManager.getInstance().login(v.getContext(), new LoginCallback() {
                        @Override
                        public void onLogin(UserInfo userInfo) {
                            if (gameDetail.followed) {
                                unfollowGame(gameDetail.game);
                            } else {
                                followGame(getActivity(), gameDetail.game);
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    return;
                }
                if (gameDetail.followed) {
                    unfollowGame(gameDetail.game);
                } else {
                    followGame(getActivity(), gameDetail.game);
                }
            }
        };

        // The same listener serves both the header and toolbar follow buttons.
        binding.followButton.setOnClickListener(followButtonListener);
        binding.toolbarFollowButton.setOnClickListener(followButtonListener);

        if (gameDetail != null) {
            if (!gameDetail.game.isPreviewState()) {
                // The helper is created only here, so it is null for preview games, and for those
                // both download buttons are hidden instead.
                gameButtonHelper = GameButtonFactory.create(3, "game_detail");
                gameButtonHelper.setFrom(from);
                gameButtonHelper.setGroupId(groupId);
                binding.downloadButton.setVisibility(View.VISIBLE);
                binding.downloadButton.setOnClickListener(gameButtonHelper);
                binding.toolbarDownloadButton.setOnClickListener(gameButtonHelper);
            } else {
                binding.downloadButton.setVisibility(View.GONE);
                binding.toolbarDownloadButton.setVisibility(View.GONE);
            }

            if (gameDetail.followed) {
                binding.followButton.setState(15);
                binding.toolbarFollowButton.setState(15);
            } else {
                binding.followButton.setState(17);
                binding.toolbarFollowButton.setState(17);
            }
            if (!gameDetail.game.isPreviewState()) {
                gameButtonHelper.setGame(gameDetail.game);
                bindDiscoverButton(binding.downloadButton);
                bindDiscoverButton(binding.toolbarDownloadButton);
            }
        }
        // Needs both the launch flag and a helper, so a preview game never starts a download this
        // way.
        if (directDownload && gameButtonHelper != null) {
            gameButtonHelper.startDownload(binding.downloadButton);
        }
    }

    private void updateGameHeader() {
        if (gameDetail != null) {
            binding.icon.display(gameDetail.game.iconUrl);
            updateBoostState(gameDetail.game);
            // The toolbar icon uses a 32 by 32 thumbnail URL of the same icon; the argument 8 is
            // passed as given.
            ImageLoader.display(ImageUrlUtils.getThumbnailUrl(this, 32, 32, 8, gameDetail.game.iconUrl), binding.toolbarIcon);
        }
    }

    /**
     * Indicator priority: a boosted game shows boosting. Otherwise a state other than 0 that is
     * not an upgrade state hides the corner indicator. All remaining cases, state 0 or an upgrade
     * state, show the icon as installed.
     */
    private void updateBoostState(Game game) {
        if (game.isBoosted) {
            binding.icon.setBoosting(true);
        } else if (!game.isUpgradeState() && game.state != 0) {
            binding.icon.hideRightBottomIndicator();
        } else {
            binding.icon.setInstalled(true);
        }
    }

    private void updateScore() {
        if (gameDetail == null) return;
        int scoreDisplayConfig = gameDetail.scoreDisplayConfig;
        float totalScore = gameDetail.scoreTotal;
        // Hidden when the display config hides scoring or the total is not above zero; the negated
        // comparison also hides a NaN total.
        if (ScoreUtils.isScoringHidden(scoreDisplayConfig)
                || !(totalScore > 0)) {
            binding.scoreContainer.setVisibility(View.GONE);
        } else {
            binding.scoreContainer.setVisibility(View.VISIBLE);

            // The pattern "#.0" keeps one decimal and drops a leading zero, so 8.56 prints as
            // "8.6" and 0.5 as ".5".
            DecimalFormat decimalFormat = new DecimalFormat("#.0");
            String scoreString = decimalFormat.format(totalScore);

            binding.score.setText(scoreString);
            binding.scoreDesc.setText(ScoreUtils.getScoreDesc(this, totalScore));
            binding.scoreIcon.setImageDrawable(ScoreUtils.getScoreDrawable(this, totalScore));

            // The view-all link is only ever made visible here, never hidden, so when the config
            // hides it, it keeps the layout's visibility.
            if (!ScoreUtils.isViewAllHidden(scoreDisplayConfig)) {
                binding.allScoring.setVisibility(View.VISIBLE);
                binding.allScoring.setOnClickListener(new SingleClickListener() {
                    @Override
                    protected void onViewClick(View v) {
                        LogManager.sendLog(ScoringEnterAllClickLog.fromDetail(gid));
                        ScoringListActivity.start(GameDetailActivity.this, gid);
                    }
                });
            }
        }
    }

    @SuppressLint("RestrictedApi")
    private void setupViewPager() {
        if (gameDetail == null) return;
        binding.tabLayout.removeAllTabs();
        List<String> idList = new ArrayList<>();
        // LinkedHashMap keeps insertion order, which setupTabs relies on to match title i with tab
        // i. A null value means that tab gets no count badge.
        Map<String, Long> countMap = new LinkedHashMap<>();
        countMap.put(getString(R.string.game_introduction), null);
        fragments.clear();
        BriefFragment briefFragment = BriefFragment.newInstance(gameDetail);
        fragments.add(briefFragment);
        idList.add("brief");

        List<GameTool> gameTools = gameDetail.gameTools;
        if (gameTools != null && !gameTools.isEmpty()) {
            countMap.put(getString(R.string.tool), null);
            fragments.add(ToolsFragment.newInstance(gameDetail));
            idList.add("tools");
        }

        if (gameDetail.enableGift) {
            countMap.put(getString(R.string.gift_package), null);
            fragments.add(GiftListFragment.newInstance(gameDetail.game.gid, null));
            idList.add("gift");
        }

        ScoringFragment scoringFragment = null;
        if (!ScoreUtils.isScoringHidden(gameDetail.scoreDisplayConfig)) {
            countMap.put(getString(R.string.scoring_name), null);
            scoringFragment = ScoringFragment.newInstance(gameDetail.game.gid, true);
            scoringFragment.setOnScoringHeaderListener(this::onScoringHeaderResult);
            fragments.add(scoringFragment);
            idList.add("scoring");
        }

        CommunityFragment communityFragment = null;
        int target = 0;
        // The community tab needs a community id and at least one post; its title carries the post
        // count as its badge.
        if (StringUtils.isNotEmpty(gameDetail.game.communityId) && gameDetail.postCount > 0) {
            countMap.put(getString(R.string.community), gameDetail.postCount);
            communityFragment = CommunityFragment.newInstance(gameDetail.game.communityId, null, gameDetail.enableUserPost, gameDetail.communityReadOnly, 1);

            fragments.add(communityFragment);

            // If the game is installed, community becomes the default page; with pages brief,
            // gift, scoring, community, target becomes 3.
            if (AppManager.getInstance().isInstalled(gameDetail.game)) {
                target = fragments.size() - 1;
            }

            idList.add("community");
        }

        Map<String, Long> tabTagMap = countMap;
        binding.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                // Equal to fragments.size(), since both grow together above.
                return tabTagMap.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        // Keeps up to three pages on each side of the current one alive while swiping.
        binding.viewPager.setOffscreenPageLimit(3);

        ScoringFragment scoringFragmentRef = scoringFragment;
        CommunityFragment communityFragmentRef = communityFragment;
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Each page change refreshes the editor entry button and tells the brief, scoring
                // and community pages which one is active.
                updateEditorEntry(gameDetail, position);
                onTabFragmentSelected(fragments.get(position), briefFragment, scoringFragmentRef, communityFragmentRef);
            }
        });
        int newTarget = target;
        // With only the brief page, the tab strip and divider are hidden and no custom tab views
        // are made.
        if (countMap.size() <= 1) {
            binding.tabLayout.setVisibility(View.GONE);
            binding.tabDivider.setVisibility(View.GONE);
        } else {
            // setupWithViewPager must run before setupTabs, because it creates the tabs that
            // setupTabs then decorates.
            binding.tabLayout.setupWithViewPager(binding.viewPager);
            setupTabs(binding.tabLayout, tabTagMap);
            binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    View view = tab.getCustomView();
                    if (view != null) {
                        TextView textView = view.findViewById(R.id.item_name);
                        textView.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    View view = tab.getCustomView();
                    if (view != null) {
                        TextView textView = view.findViewById(R.id.item_name);
                        textView.setTypeface(Typeface.DEFAULT);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }

        // A valid enterTab key wins over the community default. With idList brief, gift, scoring,
        // community, enterTab "scoring" selects 2 rather than 3. An unknown key gives -1 and falls
        // through, and a target of 0 needs no call because page 0 is already shown.
        int targetPosition = idList.indexOf(enterTab);
        if (enterTab != null && targetPosition >= 0 && targetPosition < fragments.size()) {
            binding.viewPager.setCurrentItem(targetPosition);
        } else if (newTarget > 0) {
            binding.viewPager.setCurrentItem(newTarget);
        }
    }

    /**
     * Calls onPageSelected on the chosen page and onPageUnselected on those of the other two
     * tracked pages that exist. Tools and gift pages match no branch, so selecting them makes no
     * call.
     */
    private void onTabFragmentSelected(Fragment selectFragment, BriefFragment briefFragment, ScoringFragment scoringFragment, CommunityFragment communityFragment) {
        if (selectFragment instanceof BriefFragment) {
            BriefFragment fragment = (BriefFragment) selectFragment;
            fragment.onPageSelected();

            if (scoringFragment != null) {
                scoringFragment.onPageUnselected();
            }

            if (communityFragment != null) {
                communityFragment.onPageUnselected();
            }
        } else if (selectFragment instanceof ScoringFragment) {
            LogManager.sendLog(new ScoringTabClickLog(gid));
            ScoringFragment fragment = (ScoringFragment) selectFragment;
            fragment.onPageSelected();

            if (briefFragment != null) {
                briefFragment.onPageUnselected();
            }

            if (communityFragment != null) {
                communityFragment.onPageUnselected();
            }
        } else if (selectFragment instanceof CommunityFragment) {
            LogManager.getInstance().addLog(new CommunityTabClickLog(gid, gameDetail.game.communityId));
            CommunityFragment fragment = (CommunityFragment) selectFragment;
            fragment.onPageSelected();

            if (briefFragment != null) {
                briefFragment.onPageUnselected();
            }

            if (scoringFragment != null) {
                scoringFragment.onPageUnselected();
            }
        }
    }

    /**
     * Shows or hides the failure layout that holds the retry button, changing visibility only when
     * it differs.
     */
    private void setLoadingVisible(boolean show) {
        if (show && binding.failedLayout.getRoot().getVisibility() != View.VISIBLE) {
            binding.failedLayout.getRoot().setVisibility(View.VISIBLE);
        } else if (!show && binding.failedLayout.getRoot().getVisibility() != View.GONE) {
            binding.failedLayout.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * Scales only the alpha channel. An opaque color with factor 0.5 gets alpha (int)(255 * 0.5) =
     * 127, and red, green and blue are unchanged.
     */
    public int applyAlpha(int color, float alphaFactor) {
        int alpha = (int) (Color.alpha(color) * alphaFactor);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(alpha, r, g, b);
    }

    /**
     * Called from showContent once the detail has loaded. It registers the game-state listener and
     * replaces the "more" handler set in onCreate, whose feedback entry uses a different label.
     */
    private void setupListeners() {
        UUBroadcastManager.getInstance().addGameStateListener(gameStateListener);

        binding.more.setOnClickListener(new SingleClickListener() {
            @Override
            protected void onViewClick(View v) {
                // Without a gid the menu does not open.
                if (!StringUtils.isNotEmpty(gid)) return;
                UUBottomDialog dialog = new UUBottomDialog(getActivity());
                dialog.t(R.string.feedback_game_button, new SingleClickListener() {
                    @Override
                    protected void onViewClick(View v) {
                        FeedbackActivity.start(getActivity(), gid);
                    }
                });

                // Uninstall appears only for an installed game on a device where uninstall is not
                // restricted. It opens the system uninstall screen for the first installed package
                // the game matches.
                if (gameDetail != null && gameDetail.game.isInstalled() && !DeviceUtils.isUninstallRestricted()) {
                    dialog.t(R.string.uninstall, new SingleClickListener() {
                        @Override
                        protected void onViewClick(View v) {
                            List<AppInfo> appList = AppManager.getInstance().getInstalledApps();
                            for (AppInfo appInfo : appList) {
                                if (gameDetail.game.match(appInfo.packageName)) {
                                    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + appInfo.packageName));
                                    startActivity(uninstallIntent);
                                    break;
                                }
                            }
                        }
                    });
                }

                dialog.show();
            }
        });

        binding.share.setOnClickListener(new SingleClickListener() {
            @Override
            protected void onViewClick(View v) {
                if (gameDetail == null) return;

                // The third argument is true once the share bubble has been shown.
                ShareHelper.showShareDialog(v.getContext(), gameDetail, shareBubbleTooltip != null, (result, shareInfo, message) -> {
                    Logger.getInstance().info("SHARE", "分享事件收集: result = [" + result + "], platform = [" + shareInfo.platform + "]");
                    // Result 0 logs a success only for supported platforms, and 2 logs a cancel.
                    // Other results log nothing but can still show the message below.
                    if (result == 0) {
                        if (SharePlatforms.isSupported(shareInfo.platform)) {
                            LogManager.sendLog(new ShareSuccessLog(shareInfo.source, shareInfo.platform, shareInfo.contentType, shareInfo.contentId, "app"));
                        }
                    } else if (result == 2) {
                        LogManager.sendLog(new ShareCancelClickLog(shareInfo.source, shareInfo.contentType, shareInfo.contentId, "app"));
                    }

                    if (StringUtils.isNotEmpty(message)) {
                        // WeChat platforms only show the message for result 3
                        if (result == 3 || ((!"WECHAT_FRIENDS".equals(shareInfo.platform) && !"WECHAT_TIMELINE".equals(shareInfo.platform)))) {
                            UUToast.display(message);
                        }
                    }
                });
            }
        });

        binding.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Largest distance seen so far between the icon's bottom and the toolbar's bottom.
            // Keeping the maximum keeps the fade scale fixed while the icon scrolls under the
            // toolbar.
            int scrollRange = 0;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Skips offset changes that arrive before the toolbar is measured or before the
                // detail loads.
                if (binding.toolbar.getHeight() <= 0) return;
                if (gameDetail == null) return;
                int[] loc1 = new int[2];
                binding.icon.getLocationOnScreen(loc1);
                int[] loc2 = new int[2];
                binding.toolbar.getLocationOnScreen(loc2);
                int bottom1 = loc1[1] + binding.icon.getHeight();
                int bottom2 = loc2[1] + binding.toolbar.getHeight();
                if (scrollRange == 0 || scrollRange < bottom1 - bottom2) {
                    scrollRange = bottom1 - bottom2;
                }
                // The toolbar fades in over scrollRange pixels of scroll. With scrollRange 200, an
                // offset of -50 gives alpha 0.25, and any offset past 200 stays at 1.
                float alpha = 1.0f * Math.min(Math.abs(verticalOffset), scrollRange) / scrollRange;
                binding.toolbar.setBackgroundColor(applyAlpha(getResources().getColor(R.color.colorPrimary), alpha));
                // Once the header icon's bottom reaches the toolbar's bottom, the toolbar's icon
                // and buttons slide in; otherwise they slide out. The visibility checks make each
                // animation run once per change rather than on every offset.
                if (bottom1 - bottom2 <= 0) {
                    // show
                    if (binding.toolbarIcon.getVisibility() != View.VISIBLE) {
                        Animation reveal = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_bottom);
                        binding.toolbarIcon.setVisibility(View.VISIBLE);
                        binding.toolbarIcon.startAnimation(reveal);

                        binding.toolbarFollowButton.setVisibility(View.VISIBLE);
                        binding.toolbarFollowButton.startAnimation(reveal);

                        // Preview games keep the toolbar download button hidden, matching
                        // setupActionButtons.
                        if (!gameDetail.game.isPreviewState()) {
                            binding.toolbarDownloadButton.setVisibility(View.VISIBLE);
                            binding.toolbarDownloadButton.startAnimation(reveal);
                        }
                    }
                } else {
                    // hide
                    if (binding.toolbarIcon.getVisibility() != View.INVISIBLE) {
                        Animation collapse = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_to_bottom);
                        binding.toolbarIcon.setVisibility(View.INVISIBLE);
                        binding.toolbarIcon.startAnimation(collapse);

                        binding.toolbarFollowButton.setVisibility(View.INVISIBLE);
                        binding.toolbarFollowButton.startAnimation(collapse);

                        if (!gameDetail.game.isPreviewState()) {
                            binding.toolbarDownloadButton.setVisibility(View.INVISIBLE);
                            binding.toolbarDownloadButton.startAnimation(collapse);
                        }
                    }
                }
            }
        });

        binding.editorEntry.setOnClickListener(new SingleClickListener() {
            @Override
            protected void onViewClick(View v) {
                // The tag set by updateEditorEntry picks which editor opens; with no tag set, the
                // click does nothing.
                if ("post".equals(v.getTag())) {
                    PostEditorActivity.start(GameDetailActivity.this, gameDetail.game.communityId, gameDetail.game.name, 1);
                } else if ("scoring".equals(v.getTag())) {
                    LogManager.sendLog(ScoringEditorEntryClickLog.newFromAdd(gid, true));

                    // Without a header the editor opens with score 0 and no score id. ScoreUtils
                    // runs its checks first and only then calls openEditor.
                    int selfScore = scoringHeader != null ? scoringHeader.getSelfScore() : 0;
                    String selfScoreId = scoringHeader != null ? scoringHeader.getSelfScoreId() : null;

                    ScoreUtils.checkAndOpenEditor(GameDetailActivity.this, gid, false, true, () -> openEditor(selfScore, selfScoreId));
                }

            }

            private Unit openEditor(int score, String scoreId) {
                ScoringEditorActivity.start(GameDetailActivity.this, gid, score, scoreId);
                return null;
            }

        });
    }

    /**
     * Decides the floating editor button for the page at currentPosition, which must be a valid
     * index into fragments. The community page shows a "post" entry when user posts are enabled
     * and a community id exists. The scoring page shows a "scoring" entry when scoring is not
     * disabled, a header has arrived, a community id exists and the user's own content is
     * non-empty. Every other page hides it.
     */
    private void updateEditorEntry(GameDetail gameDetail, int currentPosition) {
        if (gameDetail.enableUserPost && fragments.get(currentPosition) instanceof CommunityFragment) {
            if (StringUtils.isNotEmpty(gameDetail.game.communityId)) {
                binding.editorEntry.setVisibility(View.VISIBLE);
                binding.editorEntry.setTag("post");
                LogManager.sendLog(PostEditorEntryShowLog.communityTab(this.gameDetail.game.communityId));
            } else {
                binding.editorEntry.setVisibility(View.GONE);
            }
        } else if (fragments.get(currentPosition) instanceof ScoringFragment && !ScoreUtils.isScoringDisabled(gameDetail.scoreDisplayConfig) && scoringHeader != null) {
            if (StringUtils.isNotEmpty(gameDetail.game.communityId) && !StringUtils.isEmpty(scoringHeader.getSelfContent())) {
                binding.editorEntry.setVisibility(View.VISIBLE);
                binding.editorEntry.setTag("scoring");
            } else {
                binding.editorEntry.setVisibility(View.GONE);
            }
        } else {
            binding.editorEntry.setVisibility(View.GONE);
        }
    }

    /**
     * With a video URL, binds the player, controller, cover image and event logging, then sizes
     * the view and may autoplay. Without one, the video view is only set to status bar plus
     * toolbar height, so the header starts below the toolbar.
     */
    private void setupVideo() {
        if (gameDetail != null && StringUtils.isNotEmpty(gameDetail.videoUrl)) {
            binding.video.setVideoUri(Uri.parse(gameDetail.videoUrl), null);
            GameDetailVideoPlayerController controller = new GameDetailVideoPlayerController(this, true);
            // videoTime is multiplied by 1000 as a long, so 90 becomes 90000.
            controller.setLength(gameDetail.videoTime * 1000L);
            controller.getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.displayWithPlaceholder(gameDetail.videoThumbnail, controller.getImageView(), R.drawable.img_cover_default);
            controller.setOnControlListener(new GameDetailVideoPlayerController.GameDetailControlListener() {
                // Reset on start and on resume; a pause logs the time since the later of these.
                private long startTime;

                @Override
                public void onStart() {
                    startTime = System.currentTimeMillis();
                    LogManager.getInstance().addLog(new ClickGameDetailVideoLog(gameDetail.game.gid, "start"));
                }

                @Override
                public void onPause() {
                    LogManager.getInstance().addLog(new VideoPlayTimeLog(gameDetail.game.gid, System.currentTimeMillis() - startTime));
                    LogManager.getInstance().addLog(new ClickGameDetailVideoLog(gameDetail.game.gid, "stop"));
                }

                @Override
                public void onResumeClicked() {
                    startTime = System.currentTimeMillis();
                    LogManager.getInstance().addLog(new ClickGameDetailVideoLog(gameDetail.game.gid, "continue"));
                }

                @Override
                public void onEnterFullScreen() {
                    LogManager.getInstance().addLog(new ClickGameDetailVideoLog(gameDetail.game.gid, "full_screen"));
                }

                @Override
                public void onSeekStart() {
                    LogManager.getInstance().addLog(new ClickGameDetailVideoLog(gameDetail.game.gid, "progress_drag"));
                }

                @Override
                public void onExitFullScreen() {
                    LogManager.getInstance().addLog(new ClickGameDetailVideoLog(gameDetail.game.gid, "exit_full_screen"));
                }
            });
            binding.video.setController(controller);
            adjustVideoSize();
            if (VideoPlayOptionsActivity.isAutoPlay()) {
                binding.video.start();
            }
        } else {
            int height = ScreenUtils.getStatusBarHeight(this) + ScreenUtils.getToolbarHeight(this);
            binding.video.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }
    }

    private void bindDiscoverButton(DiscoverGameButton button) {
        if (gameDetail != null) {
            button.setGame(gameDetail.game);
        }
    }

    /**
     * Fixed setup order after the detail loads: hide the skeleton and failure layout, then
     * listeners, video, texts, buttons, header, score, pager and toolbar. handleGmsInstall comes
     * last because it clicks the download button that setupActionButtons wires.
     */
    private void showContent() {
        if (skeletonScreen != null) skeletonScreen.hide();
        setLoadingVisible(false);
        setupListeners();
        setupVideo();
        updateGameInfo();
        setupActionButtons();
        updateGameHeader();
        updateScore();
        setupViewPager();
        adjustToolbarHeight();
        handleGmsInstall();
    }

    /**
     * Called when the scoring page reports its header. A null header still replaces the stored one
     * and refreshes the editor entry.
     */
    private void applyScoringHeader(ScoringHeader scoringHeader) {
        if (gameDetail == null) return;
        this.scoringHeader = scoringHeader;

        int currentPosition = binding.viewPager.getCurrentItem();
        // Same as currentPosition < fragments.size(); this guards the index that updateEditorEntry
        // reads.
        if (currentPosition + 1 <= fragments.size()) {
            updateEditorEntry(gameDetail, currentPosition);
        }

        if (this.scoringHeader != null) {
            // The header's config and total overwrite the values from the detail response, so the
            // score block shows the latest scoring data.
            gameDetail.scoreDisplayConfig = this.scoringHeader.getScoreDisplayConfig();
            gameDetail.scoreTotal = this.scoringHeader.getTotalScore();
            updateScore();

            // Puts the number of scorers on the scoring tab's badge.
            if (scoringHeader.showScoreUser()) {
                updateCommunityCount(this.scoringHeader.getScoreUser(), fragment -> fragment instanceof ScoringFragment);
            }
        }
    }

    // sets the count badge on the first tab whose fragment matches the filter
    private void updateCommunityCount(long count, Function1<Fragment, Boolean> fragmentFilter) {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment currentFragment = fragments.get(i);
            // The loop stops at the first matching page even when that tab has no custom view, as
            // happens when only one page exists and tabs were never decorated.
            if (fragmentFilter.invoke(currentFragment)) {
                TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
                if (tab != null && tab.getCustomView() != null) {
                    TextView countView = tab.getCustomView().findViewById(R.id.count);
                    // A count of 0 hides the badge instead of showing zero.
                    countView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                    countView.setText(CountUtils.formatCount(count));
                }
                break;
            }
        }
    }

    /**
     * Used for the initial count and for counts from follow responses and state broadcasts.
     */
    private void updateFollowCount(double follows) {
        binding.followCount.setText(CountUtils.formatFollowCount(follows));
    }

    /**
     * The toolbar height becomes toolbar plus status bar, with top padding equal to the status
     * bar, because onCreate makes the status bar transparent and the toolbar draws beneath it.
     */
    private void adjustToolbarHeight() {
        final int actionBarHeight = ScreenUtils.getToolbarHeight(this) + ScreenUtils.getStatusBarHeight(this);
        CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) binding.toolbar.getLayoutParams();
        layoutParams.height = actionBarHeight;
        binding.toolbar.setLayoutParams(layoutParams);
        binding.toolbar.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    /**
     * Scales the video to full screen width while keeping its aspect ratio, capped at a maximum
     * height. A 1280x720 video on a 1080 px screen gives a ratio of about 1.185 and a height of
     * 607 before the cap. A width of 0 gives ratio 0, and then the raw height is used.
     */
    private void adjustVideoSize() {
        if (gameDetail == null)
            return;
        int videoHeight = gameDetail.videoHeight;
        int width = gameDetail.videoWidth;

        int screenWidth = ScreenUtils.getScreenWidth(this);
        float ratio = ((float) width) / screenWidth;
        int viewHeight = ratio != 0 ? (int) (videoHeight / ratio) : videoHeight;
        int maxHeight = getResources().getDimensionPixelSize(R.dimen.game_detail_max_video_height);

        if (maxHeight < viewHeight) {
            viewHeight = maxHeight;
        }

        binding.video.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, viewHeight));
        LogManager.getInstance().addLog(new VideoDisplayLog(gid));
    }

    /**
     * Inflates a custom view for each tab the pager created and sets title i from the ordered
     * keys. A count appears only where the map holds one. The first tab starts bold, matching the
     * selection listener added afterwards.
     */
    private void setupTabs(TabLayout tabLayout, Map<String, Long> countMap) {
        List<String> titleList = new ArrayList<>(countMap.keySet());

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) continue;

            View view = LayoutInflater.from(tabLayout.getContext()).inflate(R.layout.item_community_list_tab, tabLayout, false);
            tab.setCustomView(view);
            TextView itemName = view.findViewById(R.id.item_name);
            if (i == 0) {
                itemName.setTypeface(Typeface.DEFAULT_BOLD);
            }
            String title = titleList.get(i);
            itemName.setText(title);

            if (countMap.get(title) == null) continue;
            long count = countMap.get(title);

            TextView countView = view.findViewById(R.id.count);
            countView.setVisibility(View.VISIBLE);
            countView.setText(CountUtils.formatCount(count));
        }
    }

    private void handleGmsInstall() {
        // Runs only when the screen was opened from one of the two GMS entry points. The
        // third-party dialog is suppressed only when this game's gid equals the configured helper
        // gid, or a built-in gid when no config is stored. The download button is clicked in
        // either case.
        if ("ensure_gms_from_download".equals(from) || "ensure_gms_from_boost".equals(from)) {
            ConfigResponse config = PackageSettings.getConfigResponse();
            if (gameDetail != null && gameDetail.game != null && gameDetail.game.gid.equals(config != null ? config.gmsHelperGid : "5e55eca13fdc4b49293cd2c0")) {
                DownloadInfo downloadInfo = gameDetail.game.downloadInfo;
                if (downloadInfo != null) {
                    downloadInfo.displayThirdPartDialog = false;
                }
            }
            binding.downloadButton.performClick();
        }
    }

    /**
     * Called once from onCreate. It shows the skeleton, reads the extras written by createIntent,
     * logs the open and starts loading; an empty gid is logged, reported and the screen is left.
     */
    private void initData() {
        skeletonScreen = Skeleton.bind(binding.getRoot())
                .load(R.layout.activity_skeleton_game_detail)
                .duration(1000)
                .color(R.color.shimmer_color)
                .show();

        Intent intent = getIntent();
        gid = intent.getStringExtra("gid");
        String realTimeStatisticsKey = intent.getStringExtra("real_time_statistics_key");
        from = intent.getStringExtra("from");
        groupId = intent.getStringExtra("group_id");

        directDownload = intent.getBooleanExtra("direct_download", false);
        enterTab = intent.getStringExtra("enter_tab");

        // The group id is logged only for opens from "discovery".
        if ("discovery".equals(from)) {
            LogManager.getInstance().addLog(new GameDetailOpenLog(gid, from, groupId));
        } else {
            LogManager.getInstance().addLog(new GameDetailOpenLog(gid, from, null));
        }

        if (StringUtils.isNotEmpty(gid)) {
            binding.failedLayout.retry.setOnClickListener(new SingleClickListener() {
                @Override
                protected void onViewClick(View v) {
                    // Retry shows the skeleton again and hides the failure layout before
                    // requesting with the same extras.
                    if (StringUtils.isNotEmpty(gid)) {
                        if (skeletonScreen != null) skeletonScreen.show();
                        setLoadingVisible(false);
                        loadGameDetail(gid, realTimeStatisticsKey, groupId);
                    }
                }
            });
            loadGameDetail(gid, realTimeStatisticsKey, groupId);
        } else {
            String errorMessage = "游戏详情：gid不合法，from：" + from + "，where_from：" + realTimeStatisticsKey;
            Logger.getInstance().error("GAME_DETAIL", errorMessage);
            CrashReporter.report(new Exception(errorMessage));

            UUToast.display(R.string.game_search_footer_title);
            onBackPressed();
        }
    }

    /**
     * On success the detail is stored and the marquee requested at once. The cache update runs on
     * the serial AsyncTask executor, and content is built in onPostExecute on the main thread. On
     * error or failure the failure layout with retry is shown and the skeleton hidden.
     */
    private void loadGameDetail(final String gid, final String isRealTimeStatistics, String groupId) {
        GameDetailRequest request = new GameDetailRequest(gid, isRealTimeStatistics, groupId, new ResponseListener<GameDetailResponse>() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void onSuccess(final GameDetailResponse response) {
                gameDetail = response.gameDetail;

                loadMarquee();

                new AsyncTask<Void, Void, Void>() {
                    private void handleChannelResult(boolean opened) {
                        if (opened) {
                            finish();
                        } else {
                            showContent();
                        }
                    }

                    @Override
                    protected Void doInBackground(Void... nothing) {
                        if (gameDetail != null) {
                            // Copies the followed flag onto the game before caching, so the cached
                            // game matches the response.
                            gameDetail.game.followed = gameDetail.followed;
                            GameCache.getInstance().update(gameDetail.game);
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void nothing) {
                        if (gameDetail == null)
                            return;
                        // For a channel game, the store check takes over: its callback finishes
                        // the screen when the store opened and otherwise shows content. Any other
                        // game shows content right away.
                        boolean isChannelGame = gameDetail.game.checkAndOpenChannelStore(getActivity(), opened -> handleChannelResult(opened));
                        if (!isChannelGame) {
                            showContent();
                        }
                    }
                }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
            }

            @Override
            public void onError(VolleyError error) {
                Logger.getInstance().error("GAME_DETAIL", "获取游戏详情错误：" + error);

                setLoadingVisible(true);
                if (skeletonScreen != null) skeletonScreen.hide();
            }

            @Override
            public boolean onFailure(FailureResponse<GameDetailResponse> failureResponse) {
                setLoadingVisible(true);
                if (skeletonScreen != null) skeletonScreen.hide();
                return false;
            }
        });
        sendRequest(request);
    }

    /**
     * On success, stores the new count, moves a preview game to state 15, recomputes progress and
     * sets followed before broadcasting. On error or failure, a preview game returns to state 17,
     * followed is cleared and the state is broadcast so the buttons revert.
     */
    public void followGame(Context context, final Game game) {
        String gid = game.gid;
        FollowGameRequest followGameRequest = new FollowGameRequest(gid, new ResponseListener<FollowGameResponse>() {
            @Override
            public void onSuccess(FollowGameResponse response) {
                game.followedCount = response.followedCount;
                updateFollowCount(game.followedCount);
                if (game.isPreviewState()) {
                    game.state = 15;
                }
                if (game.downloadInfo != null && game.downloadInfo.getDownloadUrl() != null) {
                    // total holds getDownloadedSize and ct holds getTotalSize, with -1 falling
                    // back to the APK size; 30 MB of 120 MB gives progress 25.
                    long total = DownloadUtils.getDownloadedSize(game);
                    long ct = DownloadUtils.getTotalSize(game);
                    if (ct == -1) {
                        ct = game.downloadInfo.apkSize;
                    }
                    game.progress = (int) (total * 100 / ct);
                }
                game.followed = true;

                GameStateManager.notifyStateChanged(game);
                LogManager.getInstance().addLog(new FollowGameSuccessLog(game.gid));
                TipUtils.showTipOnce(GameDetailActivity.this, "follow_game", R.string.follow_game);
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                if (game.isPreviewState()) {
                    game.state = 17;
                }

                game.followed = false;
                GameStateManager.notifyStateChanged(game);
                UUToast.display(R.string.network_error_retry);
            }

            @Override
            public boolean onFailure(FailureResponse<FollowGameResponse> failureResponse) {
                if (game.isPreviewState()) {
                    game.state = 17;
                }
                game.followed = false;

                GameStateManager.notifyStateChanged(game);
                UUToast.display(R.string.preview_game_follow_failed);
                return false;
            }
        });
        sendRequest(followGameRequest);
    }

    /**
     * Mirrors followGame. Success moves a preview game to state 17 and clears followed; error or
     * failure restores state 15 and followed. The state is broadcast in every case.
     */
    public void unfollowGame(final Game game) {
        String gid = game.gid;
        UnfollowGameRequest unfollowGameRequest = new UnfollowGameRequest(gid, new ResponseListener<FollowGameResponse>() {
            @Override
            public void onSuccess(FollowGameResponse response) {
                game.followedCount = response.followedCount;
                updateFollowCount(game.followedCount);
                if (game.isPreviewState()) {
                    game.state = 17;
                }
                if (game.downloadInfo != null && game.downloadInfo.getDownloadUrl() != null) {
                    long total = DownloadUtils.getDownloadedSize(game);
                    long ct = DownloadUtils.getTotalSize(game);
                    if (ct == -1) {
                        ct = game.downloadInfo.apkSize;
                    }
                    game.progress = (int) (total * 100 / ct);
                }

                game.followed = false;

                GameStateManager.notifyStateChanged(game);
                LogManager.getInstance().addLog(new UnfollowGameSuccessLog(game.gid));
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                UUToast.display(R.string.network_error_retry);
                if (game.isPreviewState()) {
                    game.state = 15;
                }
                game.followed = true;

                GameStateManager.notifyStateChanged(game);
            }

            @Override
            public boolean onFailure(FailureResponse<FollowGameResponse> failureResponse) {
                UUToast.display(R.string.preview_game_unfollow_failed);
                if (game.isPreviewState()) {
                    game.state = 15;
                }
                game.followed = true;

                GameStateManager.notifyStateChanged(game);
                return false;
            }
        });
        sendRequest(unfollowGameRequest);
    }

    @Override
    protected void onNetworkStateChange(NetworkStateEvent event) {
        super.onNetworkStateChange(event);
        // Passes network availability on to the video view.
        binding.video.onNetworkStateChanged(event.available);
    }

    @Override
    public void onBackPressed() {
        // Full-screen video handles the back press first; only when it declines does the activity
        // go back.
        if (FullScreenManager.getInstance().onBackPressed()) return;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before setupToolbar and initData, which reach views through it.
        binding = ActivityGameDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StatusBarUtils.setTransparent(this);
        setupToolbar(binding.toolbar);
        // The toolbar starts fully transparent; the app bar offset listener fades it in.
        binding.toolbar.getBackground().setAlpha(0);
        // This handler is in effect only until setupListeners replaces it after the detail loads.
        binding.more.setOnClickListener(new SingleClickListener() {
            @Override
            protected void onViewClick(View v) {
                if (!StringUtils.isNotEmpty(gid)) return;
                UUBottomDialog dialog = new UUBottomDialog(getActivity());
                dialog.t(R.string.feedback, new SingleClickListener() {
                    @Override
                    protected void onViewClick(View v) {
                        FeedbackActivity.start(getActivity(), gid);
                    }
                });

                if (gameDetail != null && gameDetail.game.isInstalled() && !DeviceUtils.isUninstallRestricted()) {
                    dialog.t(R.string.uninstall, new SingleClickListener() {
                        @Override
                        protected void onViewClick(View v) {
                            List<AppInfo> appList = AppManager.getInstance().getInstalledApps();
                            for (AppInfo appInfo : appList) {
                                if (gameDetail.game.match(appInfo.packageName)) {
                                    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + appInfo.packageName));
                                    startActivity(uninstallIntent);
                                    break;
                                }
                            }
                        }
                    });
                }

                dialog.show();
            }
        });

        // EventBus registration comes after initData has read the extras and started the request.
        initData();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Undoes the EventBus registration and the game-state listener added in setupListeners.
        EventBus.getDefault().unregister(this);
        UUBroadcastManager.getInstance().removeGameStateListener(gameStateListener);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostCreatedEvent(PostCreatedEvent event) {
        if (gameDetail != null) {
            // Each new post raises the count by one and refreshes the community badge.
            gameDetail.postCount += 1;
            updateCommunityCount(gameDetail.postCount, fragment -> fragment instanceof CommunityFragment);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostDeletedEvent(PostDeletedEvent event) {
        // Decrements only while the count is above 1, so it never drops below 1 here.
        if (gameDetail != null && gameDetail.postCount > 1) {
            gameDetail.postCount -= 1;
            updateCommunityCount(gameDetail.postCount, fragment -> fragment instanceof CommunityFragment);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScoringCreatedEvent(ScoringCreatedEvent event) {
        // Acts only on a successful score while the header shows zero scorers: it sets the scorer
        // count to 1 and takes the total from the event.
        if (gameDetail != null && event.isSuccess()
                && scoringHeader != null && scoringHeader.getScoreUser() == 0) {
            scoringHeader.setScoreUser(1);
            gameDetail.scoreTotal = event.getTotalScore();
            updateScore();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        FullScreenManager.getInstance().onStop();

        // On each stop with a game loaded, logs the time spent on this screen using the base
        // activity's elapsed time.
        if (gameDetail != null && gameDetail.game != null) {
            LogManager.getInstance().addLog(new GameDetailStayTimeLog(gameDetail.game.gid, getElapsedTime()));
        }
    }
}
