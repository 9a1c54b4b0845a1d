/*
 * Drives the personal tab: it fills the header from the current user, shows red-point badges on
 * the message, card package, help and setting rows, and keeps a treasure box entry whose title can
 * count down. Package setters and click handlers change the four badge flags, and updateRedPoints
 * then copies those flags onto the views. Login can start from the header or from the card package
 * row, and loginState records which one so loginCallback resumes the right action. The EventBus
 * subscription is registered in onViewCreated and dropped in onDestroyView; while it is active,
 * each login change refreshes the header and the treasure box.
 */
package com.netease.uu.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.netease.uu.utils.ImageLoader;

import com.android.volley.VolleyError;
import com.netease.ps.framework.utils.ScreenUtils;
import com.netease.uu.R;
import com.netease.uu.activity.DebugActivity;
import com.netease.uu.activity.EditProfileActivity;
import com.netease.uu.activity.MessageActivity;
import com.netease.uu.activity.SettingActivity;
import com.netease.uu.activity.WebViewActivity;
import com.netease.uu.core.BaseFragment;
import com.netease.uu.core.UrlConfig;
import com.netease.uu.event.CheckVersionResult;
import com.netease.uu.event.LoginStateChangedEvent;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.log.CardsLog;
import com.netease.uu.model.log.OpenFeedbackUILog;
import com.netease.uu.model.log.OpenSettingUILog;
import com.netease.uu.model.log.community.MessageActivityClickLog;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.TreasureBoxResponse;
import com.netease.uu.model.treasure.TreasureBox;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.BuildVariant;
import com.netease.uu.utils.DateFormatter;
import com.netease.uu.utils.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import client.common.app.callback.ApiCallback;
import base.app.core.listener.LoginCallback;
import com.netease.uu.utils.ErrorLogger;
import com.netease.ps.framework.utils.LogManager;
import shared.base.app.request.treasure.TreasureBoxRequest;
import common.library.ui.view.listener.SafeClickListener;

/**
 * Screen showing the signed-in user's header, entry rows with red-point badges, and a treasure box
 * entry. The four badge flags below survive state saving through onSaveInstanceState and onCreate.
 */
public class MyFragment extends BaseFragment {
    /**
     * Message row badge flag; updateRedPoints shows one badge for it and commentRedPoint together.
     */
    private boolean noticeRedPoint = false;
    /**
     * Comment badge flag; a notice click passes it to MessageActivity before both message flags
     * are cleared.
     */
    private boolean commentRedPoint = false;
    /**
     * Card package badge flag; its setter ignores changes in restricted builds, where the row is
     * hidden.
     */
    private boolean cardPackageRedPoint = false;
    /**
     * Help center badge flag; opening the help center clears it in memory and in AppPrefs.
     */
    private boolean feedbackRedPoint = false;

    // 1: login started from the user info area, 2: login started from the card package entry
    private int loginState;
    /**
     * Resumes the action that needed login, chosen by loginState; any value other than 1 or 2 does
     * nothing on login, and cancelling leaves the screen unchanged.
     */
    private LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void onLogin(UserInfo userInfo) {
            if (loginState == 2) {
                // Clicks the card package row again; with a user now logged in, its handler takes
                // the branch that opens the card package page instead of asking to log in.
                mCardPackage.performClick();
            } else if (loginState == 1) {
                // Redraws the header for the newly logged-in user.
                updateUserInfo();
            }
        }

        @Override
        public void onCancel() {

        }
    };

    @BindView(R.id.user_info_container)
    View mUserInfoContainer;

    @BindView(R.id.notice)
    View mNotice;

    @BindView(R.id.notice_redpoint)
    View mMessageRedPoint;

    @BindView(R.id.card_package)
    View mCardPackage;

    @BindView(R.id.card_package_redpoint)
    View mCardPackageRedPoint;

    @BindView(R.id.help_center)
    View mHelpCenter;

    @BindView(R.id.help_center_redpoint)
    View mHelpCenterRedPoint;

    @BindView(R.id.setting)
    View mSetting;

    @BindView(R.id.setting_redpoint)
    View mSettingRedPoint;

    @BindView(R.id.debug)
    View mDebug;

    @BindView(R.id.background)
    View mBackground;

    @BindView(R.id.avatar)
    ImageView mAvatar;

    @BindView(R.id.nickname)
    TextView mNickName;

    @BindView(R.id.desc)
    TextView mDesc;

    @BindView(R.id.treasure_box_container)
    View mTreasureBoxContainer;

    @BindView(R.id.treasure_box_count)
    TextView mTreasureBoxCount;

    @BindView(R.id.treasure_box_title)
    TextView mTreasureBoxTitle;

    /**
     * Countdown for the nearest pending treasure box; it is kept here so a refresh or onDestroy
     * can cancel it, which prevents two timers from writing the title.
     */
    private CountDownTimer treasureBoxTimer = null;

    /**
     * Restricted builds return without touching the view. Otherwise the entry is hidden when the
     * remote config is missing or disables it, when nobody is logged in, or when the request
     * errors or fails. It is called from the login event and from the countdown's onFinish, so a
     * finished countdown fetches fresh box data.
     */
    private void refreshTreasureBox() {
        if (BuildVariant.isRestricted()) return;
        if (AppPrefs.getRemoteConfig() != null && AppPrefs.getRemoteConfig().enableTreasureBox) {
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            if (userInfo == null) {
                ErrorLogger.getInstance().log("UI", "无登陆用户，隐藏宝箱入口");
                mTreasureBoxContainer.setVisibility(View.GONE);
                return;
            }
            addRequest(new TreasureBoxRequest(new ApiCallback<TreasureBoxResponse>() {
                @Override
                public void onSuccess(TreasureBoxResponse response) {
                    // Stops any countdown from an earlier response before the title is rebuilt, so
                    // an old timer cannot overwrite the new text or start an extra refresh.
                    if (treasureBoxTimer != null) {
                        treasureBoxTimer.cancel();
                    }
                    if (response.treasureBoxes.isEmpty()) {
                        ErrorLogger.getInstance().log("UI", "宝箱为空，不显示宝箱图标");
                        mTreasureBoxContainer.setVisibility(View.GONE);
                    } else {
                        mTreasureBoxContainer.setVisibility(View.VISIBLE);
                        // The click target is this response's url, and each successful refresh
                        // replaces it.
                        mTreasureBoxContainer.setOnClickListener(new SafeClickListener() {
                            @Override
                            protected void onViewClick(View view) {
                                WebViewActivity.launch(view.getContext(), "", response.url);
                            }
                        });
                        // The count label appears only for two or more boxes; for example, three
                        // boxes show "3".
                        if (response.treasureBoxes.size() == 1) {
                            ErrorLogger.getInstance().log("UI", "宝箱数量为1，不显示宝箱数量");
                            mTreasureBoxCount.setVisibility(View.GONE);
                        } else {
                            mTreasureBoxCount.setVisibility(View.VISIBLE);
                            ErrorLogger.getInstance().log("UI", "显示宝箱数量: " + response.treasureBoxes.size());
                            mTreasureBoxCount.setText(String.valueOf(response.treasureBoxes.size()));
                        }

                        // A box with status 1 wins; otherwise keep the shortest remaining time of boxes with status 2
                        long remainTime = 0;
                        int status = 0;
                        // Example: boxes with statuses 2 (5000), 2 (3000) and 0 end with status 2
                        // and remainTime 3000. Adding a status-1 box anywhere gives status 1 and
                        // stops the loop at that box. A remainTime of 0 counts as unset, so the
                        // first status-2 box seeds the minimum.
                        for (TreasureBox box : response.treasureBoxes) {
                            if (box.status == 1) {
                                status = 1;
                                break;
                            } else if (box.status == 2) {
                                if (remainTime == 0 || (box.remainTime < remainTime)) {
                                    remainTime = box.remainTime;
                                }
                                status = 2;
                            }
                        }

                        // Status 0 after the loop means no box had status 1 or 2, so the failure
                        // title is shown and deactivated.
                        if (status == 1) {
                            ErrorLogger.getInstance().log("UI", "显示宝箱状态成功");
                            mTreasureBoxTitle.setVisibility(View.VISIBLE);
                            mTreasureBoxTitle.setText(R.string.treasure_box_success);
                            mTreasureBoxTitle.setActivated(true);
                        } else if (status == 2) {
                            ErrorLogger.getInstance().log("UI", "显示宝箱状态进行中");
                            mTreasureBoxTitle.setVisibility(View.VISIBLE);
                            mTreasureBoxTitle.setText(DateFormatter.formatCountdown(remainTime));
                            mTreasureBoxTitle.setActivated(true);
                            // remainTime is passed to CountDownTimer as milliseconds with a
                            // one-second tick; each tick rewrites the title, and onFinish
                            // refetches the boxes.
                            treasureBoxTimer = new CountDownTimer(remainTime, 1000) {
                                @Override
                                public void onTick(long l) {
                                    mTreasureBoxTitle.setText(DateFormatter.formatCountdown(l));
                                }

                                @Override
                                public void onFinish() {
                                    refreshTreasureBox();
                                }
                            };
                            treasureBoxTimer.start();
                        } else {
                            ErrorLogger.getInstance().log("UI", "显示宝箱状态失败");
                            mTreasureBoxTitle.setVisibility(View.VISIBLE);
                            mTreasureBoxTitle.setText(R.string.treasure_box_failure);
                            mTreasureBoxTitle.setActivated(false);
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // Network errors and server failures both hide the entry.
                    mTreasureBoxContainer.setVisibility(View.GONE);
                }

                @Override
                public boolean onFailure(FailureResponse<TreasureBoxResponse> failureResponse) {
                    mTreasureBoxContainer.setVisibility(View.GONE);
                    return false;
                }
            }));
        } else {
            // Reached when the remote config is missing or disables the feature; the log records
            // whether a config existed.
            ErrorLogger.getInstance().log("UI", "宝箱功能关闭，隐藏宝箱入口，不检查宝箱数据 " + (AppPrefs.getRemoteConfig() != null));
            mTreasureBoxContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Runs from the login callback and the login event as well as onResume, so it returns when the
     * views are not bound.
     */
    private void updateUserInfo() {
        if (mAvatar == null) {
            return;
        }

        // With no user, the header shows defaults and a click starts login from the header
        // (loginState 1). With a user, it shows the avatar and nickname, and a click opens profile
        // editing. Each call replaces the background listener, so the listener matches the login
        // state found on the latest call.
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            ImageLoader.display(null, mAvatar);
            mAvatar.setImageResource(R.drawable.img_cover_user_default);
            mNickName.setText(R.string.login_uu);
            mNickName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mDesc.setText(R.string.experience_high_speed);
            mBackground.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onViewClick(View view) {
                    loginState = 1;
                    UserManager.getInstance().login(getActivity(), loginCallback);
                }
            });
        } else {
            ImageLoader.display(userInfo.avatar, mAvatar);
            mNickName.setText(userInfo.nickname);
            // Adds the VIP badge to the right of the nickname only when the user's VIP is
            // available; 0 removes it.
            mNickName.setCompoundDrawablesWithIntrinsicBounds(0, 0, userInfo.vipInfo.isVipAvailable() ? R.drawable.btn_vip : 0, 0);
            mDesc.setText(R.string.view_and_edit_profile);
            mBackground.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onViewClick(View view) {
                    EditProfileActivity.launch(view.getContext());
                }
            });
        }
    }

    /**
     * Copies the badge flags onto their views and skips any view that is not bound yet. The
     * setting badge reads the saved version check instead of a field and shows only when an update
     * is needed.
     */
    private void updateRedPoints() {
        if (mMessageRedPoint != null) {
            mMessageRedPoint.setVisibility(noticeRedPoint || commentRedPoint ? View.VISIBLE : View.INVISIBLE);
        }
        // In restricted builds the card package badge is left untouched, because the row is hidden
        // there.
        if (mCardPackageRedPoint != null && !BuildVariant.isRestricted()) {
            mCardPackageRedPoint.setVisibility(cardPackageRedPoint ? View.VISIBLE : View.INVISIBLE);
        }
        if (mHelpCenterRedPoint != null) {
            mHelpCenterRedPoint.setVisibility(feedbackRedPoint ? View.VISIBLE : View.INVISIBLE);
        }
        if (mSettingRedPoint != null) {
            CheckVersionResult result = AppPrefs.getCheckVersionResult();
            if (result != null && result.needUpdate) {
                mSettingRedPoint.setVisibility(View.VISIBLE);
            } else {
                mSettingRedPoint.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getChildFragmentManager needs the fragment to be attached, and this hint can arrive
        // before that happens.
        if (isAdded()) {
            // Passes the same visible hint on to the VipEntranceFragment under R.id.vip_entrance;
            // any other fragment there is left alone.
            Fragment vipFragment = getChildFragmentManager().findFragmentById(R.id.vip_entrance);
            if (vipFragment instanceof VipEntranceFragment) {
                vipFragment.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both run on every resume, so the header and badges reflect the current user and the
        // saved version check each time the tab returns.
        updateUserInfo();
        updateRedPoints();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the reads in onCreate.
        outState.putBoolean("notice_redpoint", noticeRedPoint);
        outState.putBoolean("comment_redpoint", commentRedPoint);
        outState.putBoolean("card_pkg_redpoint", cardPackageRedPoint);
        outState.putBoolean("feedback_redpoint", feedbackRedPoint);
        outState.putInt("loginState", loginState);
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);

        // Header height is 152 dp converted by ScreenUtils plus the top system window inset; for
        // example, a 24 px inset adds 24 px to the converted height.
        mUserInfoContainer.setOnApplyWindowInsetsListener((v, insets) -> {
            mUserInfoContainer.getLayoutParams().height = ScreenUtils.dpToPx(v.getContext(), 152.0F) +
                    insets.getSystemWindowInsetTop();
            return insets;
        });
        mNotice.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View view) {
                // commentRedPoint is passed before both message flags are cleared, so
                // MessageActivity gets the badge state as it was at the click.
                MessageActivity.launch(view.getContext(), commentRedPoint);
                noticeRedPoint = false;
                commentRedPoint = false;
                updateRedPoints();

                LogManager.getInstance().log(new MessageActivityClickLog());
            }
        });

        // Restricted builds hide the card package row and attach no listener to it.
        if (BuildVariant.isRestricted()) {
            mCardPackage.setVisibility(View.GONE);
        } else {
            mCardPackage.setVisibility(View.VISIBLE);
            mCardPackage.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onViewClick(View view) {
                    UserInfo userInfo = UserManager.getInstance().getUserInfo();
                    // When logged out, this records the card package as the login source so
                    // loginCallback clicks this row again after login.
                    if (userInfo == null) {
                        loginState = 2;
                        UserManager.getInstance().login(getActivity(), loginCallback);
                    } else {
                        LogManager.getInstance().log(new CardsLog());
                        // The badge is cleared in memory, on screen and in AppPrefs.
                        cardPackageRedPoint = false;
                        mCardPackageRedPoint.setVisibility(View.INVISIBLE);
                        AppPrefs.clearCardPackageRedPoint();
                        WebViewActivity.launch(view.getContext(), "", UrlConfig.Web.CARD_PACKAGE);
                    }
                }
            });
        }

        mHelpCenter.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View view) {
                // The log records whether the badge was on, taken before it is cleared.
                LogManager.getInstance().log(new OpenFeedbackUILog(feedbackRedPoint));
                feedbackRedPoint = false;
                mHelpCenterRedPoint.setVisibility(View.INVISIBLE);
                AppPrefs.clearFeedbackRedPoint();
                WebViewActivity.launch(view.getContext(), getString(R.string.help_and_feedback), UrlConfig.Web.HELP_CENTER);
            }
        });
        mSetting.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View view) {
                // The log records whether the update badge was showing at the click.
                LogManager.getInstance().log(new OpenSettingUILog(mSettingRedPoint.getVisibility() == View.VISIBLE));
                SettingActivity.start(view.getContext(), "tab_me");
            }
        });
        // Paired with the unregister in onDestroyView; EventBus rejects registering the same
        // subscriber twice, so the two calls must stay matched to the view lifecycle.
        EventBus.getDefault().register(this);

        // The debug entry becomes visible and clickable only in debug builds; otherwise it keeps
        // its layout visibility.
        if (BuildVariant.isDebug()) {
            mDebug.setVisibility(View.VISIBLE);
            mDebug.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onViewClick(View view) {
                    DebugActivity.launch(view.getContext());
                }
            });
        }
    }

    /**
     * Each setter stores its flag and then redraws. Because updateRedPoints skips unbound views, a
     * call made before the view exists only changes the flag, and the badge appears on the next
     * onResume.
     */
    void setNoticeRedPoint(boolean showRedPoint) {
        noticeRedPoint = showRedPoint;
        updateRedPoints();
    }

    void setCommentRedPoint(boolean showRedPoint) {
        commentRedPoint = showRedPoint;
        updateRedPoints();
    }

    /**
     * Ignored in restricted builds, matching the hidden card package row.
     */
    void setCardPackageRedPoint(boolean showRedPoint) {
        if (!BuildVariant.isRestricted()) {
            cardPackageRedPoint = showRedPoint;
            updateRedPoints();
        }
    }

    void setFeedbackRedPoint(boolean showRedPoint) {
        feedbackRedPoint = showRedPoint;
        updateRedPoints();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loginState is saved in onSaveInstanceState but is not read back here.
        if (savedInstanceState != null) {
            // Missing keys read as false, which is also the fields' default.
            noticeRedPoint = savedInstanceState.getBoolean("notice_redpoint");
            commentRedPoint = savedInstanceState.getBoolean("comment_redpoint");
            cardPackageRedPoint = savedInstanceState.getBoolean("card_pkg_redpoint");
            feedbackRedPoint = savedInstanceState.getBoolean("feedback_redpoint");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a running countdown from calling refreshTreasureBox after the
        // fragment is destroyed.
        if (treasureBoxTimer != null) {
            treasureBoxTimer.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super mirrors the registration in onViewCreated, so login events
        // stop reaching the fragment before its views are torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onLoginStateChangedEvent(LoginStateChangedEvent event) {
        // A login or logout redraws the header and then refetches or hides the treasure box entry.
        updateUserInfo();
        refreshTreasureBox();
    }
}
