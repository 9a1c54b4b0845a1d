/*
 * Shows a web page in a WebViewFragment under a toolbar, opened through static factories that pack
 * the page URL, title, toolbar background and logging flags into Intent extras, which onCreate
 * reads back with the same keys. The same screen runs the folder-grant flow: a static callback is
 * stored, a grant page opens, the system folder picker is started, and onActivityResult checks the
 * chosen folder before persisting access and calling back. Time on the page is tracked with pause
 * and resume, then logged in onDestroy as a marquee, scoring or post-detail visit. The activity
 * registers with EventBus and the process lifecycle in onCreate and removes both in onDestroy.
 */
package com.netease.uu.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.netease.ps.network.webview.ProxyWebView;
import com.netease.uu.R;
import com.netease.uu.core.UUActivity;
import com.netease.uu.dialog.ModifyUserInfoDialog;
import com.netease.uu.dialog.UUAlertDialog;
import com.netease.uu.model.CommunityCategory;
import com.netease.uu.model.Jumper;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.comment.Extra;
import com.netease.uu.model.comment.ExtraPosts;
import com.netease.uu.model.log.VisitMarqueeLinkDurationLog;
import com.netease.uu.model.log.community.PostDetailVisitDurationLog;
import com.netease.uu.model.log.permission.Android11ExternalPermissionErrorDialogCancel;
import com.netease.uu.model.log.permission.Android11ExternalPermissionErrorDialogRetry;
import com.netease.uu.model.log.permission.Android11ExternalPermissionFailed;
import com.netease.uu.model.log.permission.Android11ExternalPermissionGoSetting;
import com.netease.uu.model.log.permission.Android11ExternalPermissionStart;
import com.netease.uu.model.log.permission.Android11ExternalPermissionSuccess;
import com.netease.uu.model.log.scoring.ScoringDetailDurationLog;
import com.netease.uu.widget.UUToast;

import com.netease.uu.utils.AppPrefs;
import ei.ExternalDirUtils;
import ei.PushDialogHelper;
import com.netease.uu.utils.UserManager;
import fg.PostDetailEvent;
import analytics.Analytics;
import logging.AppLog;
import domain.DomainConstants;
import qe.Router;
import tg.ActivityCollectionBinding;
import tg.ActivityWebViewBinding;
import u4.CommunityUrls;
import com.netease.uu.event.LoginStateChangedEvent;
import vg.WebViewBackToCollectionEvent;
import screenshot.ScreenShotManager;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.ps.framework.utils.VersionUtils;
import yf.AppLifecycleObserver;
import yf.CancelListener;
import yf.NavigationClickListener;
import app.core.client.dialogsupport.ShowListener;
import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.uu.fragment.WebViewFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import androidx.documentfile.provider.DocumentFile;
import com.netease.uu.core.UrlConfig;
import com.netease.uu.model.Notice;

public class WebViewActivity extends UUActivity {
    public static final String VIRTUAL = "virtual";
    public static final String JUMP_URL = "jump_url";
    /**
     * Only results with this request code are handled in onActivityResult; every other code goes
     * to the superclass. Both places that start the folder picker use it.
     */
    private static final int REQUEST_CODE_PICKER = 12345;
    /**
     * These private keys are written by the factories and read by onCreate and onDestroy; if a key
     * changes on only one side, the read quietly returns its default.
     */
    private static final String TITLE = "title";
    private static final String URL = "url";
    private static final String COID = "coid";
    private static final String POST_ID = "post_id";
    private static final String GID = "gid";
    private static final String SCORE_ID = "score_id";
    private static final String MARQUEE_ID = "marquee_id";
    private static final String TOOLBAR_BG = "toolbar_bg";
    private static final String CLEAR_CACHE = "clear_cache";
    private static final String LOG_MARQUEE_VISIT_DURATION = "log_marquee_visit_duration";
    private static final String LOG_POST_DETAIL_VISIT_DURATION = "log_post_detail_visit_duration";
    private static final String CATEGORY = "category";
    private static final String CHECK_ACCOUNT_STATE = "check_account_state";
    private static final String SHOW_PUSH_DIALOG = "show_push_dialog";
    private static final String JUMP_COMMUNITY = "jump_community";
    private static final String SCENE = "scene";
    private static final String PATH = "path";
    private static final String FORCE_TITLE = "force_title";
    /**
     * Stays null unless the intent sets LOG_MARQUEE_VISIT_DURATION. When it is non-null, onDestroy
     * logs a marquee visit and skips the scoring log.
     */
    public String marqueeId = null;
    /**
     * When true, one back press opens the main screen instead of leaving the page, and the flag is
     * then cleared.
     */
    public boolean returnToMain = false;
    public boolean clearCache = false;
    public ObjectAnimator backAnimator;
    public String scene = null;
    /**
     * Default 2 matches onCreate's fallback for the PATH extra. The value is passed to
     * ExternalDirUtils.getPathUri both to open the picker and to check the folder that comes back;
     * startWithAction passes 0.
     */
    public int permissionPathType = 2;

    /**
     * Static so the callback survives from the calling activity to the new instance that receives
     * the picker result. It is invoked only after the chosen folder matches and its access is
     * persisted.
     */
    public static PermissionCallback permissionCallback;
    public static EmptyCallback emptyCallback;

    public ActivityWebViewBinding binding;
    public ActivityCollectionBinding toolbarBinding;
    public WebViewFragment webViewFragment;
    /**
     * Null when onCreate returned early after a layout failure, which is why onDestroy checks it
     * before removing it.
     */
    private AppLifecycleObserver appLifecycleObserver;

    @NonNull
    public static Intent createIntent(Context context, String title, String url, @DrawableRes int toolbarBg, boolean clearCache) {
        // Same page with forceTitle set to false.
        return createIntent(context, title, url, toolbarBg, clearCache, false);
    }

    @NonNull
    public static Intent createIntent(Context context, String title, String url, @DrawableRes int toolbarBg, boolean clearCache, boolean forceTitle) {
        // No jump URL, and virtual is false.
        return createIntentWithJumpUrl(context, title, url, null, toolbarBg, clearCache, false, forceTitle);
    }

    @NonNull
    public static Intent createIntentWithJumpUrl(Context context, String title, String url, String jumpUrl, @DrawableRes int toolbarBg, boolean clearCache, boolean virtual, boolean forceTitle) {
        Intent intent = new Intent(context, WebViewActivity.class);

        intent.putExtra(TITLE, title);
        intent.putExtra(URL, url);
        intent.putExtra(JUMP_URL, jumpUrl);
        intent.putExtra(TOOLBAR_BG, toolbarBg);
        intent.putExtra(CLEAR_CACHE, clearCache);
        intent.putExtra(FORCE_TITLE, forceTitle);
        intent.putExtra(VIRTUAL, virtual);

        return intent;
    }

    @NonNull
    public static Intent createIntentWithDefaultBg(Context context, String title, String url, boolean forceTitle) {
        // Default gradient toolbar, and the cache is not cleared.
        return createIntent(context, title, url, R.drawable.gradient_toolbar_bg, false, forceTitle);
    }

    public static void startWithUrl(Context context, String url) {
        // Empty title, not virtual, and no jump URL.
        startWithJumpUrl(context, url, false, null);
    }

    public static void start(Context context, String title, String url) {
        context.startActivity(createIntent(context, title, url, R.drawable.gradient_toolbar_bg, false));
    }

    public static void start(Context context, String title, String url, @DrawableRes int toolbarBg) {
        context.startActivity(createIntent(context, title, url, toolbarBg, false));
    }

    public static void startWithOptions(Context context, String title, String url, boolean clearCache, boolean forceTitle) {
        context.startActivity(createIntent(context, title, url, R.drawable.gradient_toolbar_bg, clearCache, forceTitle));
    }

    public static void startWithJumpUrl(Context context, String url, boolean virtual, String jumpUrl) {
        context.startActivity(createIntentWithJumpUrl(context, "", url, jumpUrl, R.drawable.gradient_toolbar_bg, false, virtual, false));
    }

    /**
     * The scene chooses which grant-page URL to open. An unknown scene, or no stored URLs, returns
     * without storing the callback or starting anything. For example, scene "export_log" with type
     * 0 opens the log-export grant page with PATH 0, so onCreate sets permissionPathType to 0.
     */
    public static void requestExternalAndroidDirPermission(Activity activity, String scene, int type, PermissionCallback callback) {
        AppLog.instance.info("WEBVIEW", "\u5f00\u59cbAndroid 11\u5916\u7f6e\u5b58\u50a8\u6388\u6743");
        if (AppPrefs.getBaikeUrls() == null) {
            return;
        }
        String url;
        switch (scene) {
            case "install_xapk":
                url = AppPrefs.getBaikeUrls().requestExternalAndroidDirPermissionForXapk;
                break;
            case "export_log":
                url = AppPrefs.getBaikeUrls().requestExternalAndroidDirPermissionForLogExport;
                break;
            case "uzone_migration":
                url = AppPrefs.getBaikeUrls().requestExternalAndroidDirPermissionForUzone;
                break;
            default:
                return;
        }

        // Stored before the start so the callback is in place when the picker result arrives in
        // the new instance.
        permissionCallback = callback;
        // The SCENE extra makes onCreate log the start of the grant, and tags every later grant
        // log with the scene.
        activity.startActivity(createIntent(activity, "", url, R.drawable.gradient_toolbar_bg, false).putExtra(SCENE, scene).putExtra(PATH, type));
    }

    public static void startScoringDetail(Context context, String gid, String scoreId) {
        String toolbarTitle = context.getResources().getString(R.string.scoring_details);

        // The IDs are concatenated without encoding. For example, gid "12" and scoreId "7" give
        // base + "/community/index.html#/scoring?game_id=12&score_id=7".
        String url = DomainConstants.getBaseUrl() + "/community/index.html#/scoring?game_id=" + gid + "&score_id=" + scoreId;
        // No TOOLBAR_BG is set, so onCreate falls back to the default gradient. The presence of
        // SCORE_ID is what makes onDestroy write the scoring-duration log.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(TITLE, toolbarTitle)
                .putExtra(URL, url)
                .putExtra(GID, gid)
                .putExtra(SCORE_ID, scoreId);
        context.startActivity(intent);
    }

    public static void startMarqueeLink(Context context, String marqueeText, String url, String marqueeId) {
        // onCreate keeps marqueeId only because LOG_MARQUEE_VISIT_DURATION is true; the id alone
        // is not enough.
        context.startActivity(createIntent(context, marqueeText, url, R.drawable.gradient_toolbar_bg, false)
                .putExtra(MARQUEE_ID, marqueeId)
                .putExtra(LOG_MARQUEE_VISIT_DURATION, true));
    }

    public static void startPostDetail(Context context, String coid, CommunityCategory category, String postId) {
        // Defaults: no account check, no push dialog, jumpCommunity true.
        startPostDetailWithOptions(context, coid, category, postId, false, false, true);
    }

    public static void startPostDetailWithOptions(Context context, String coid, CommunityCategory category, String postId,
                                                  boolean checkAccountState, boolean showPushDialog, boolean jumpCommunity) {
        // Posted on the caller's thread before the activity is started.
        EventBus.getDefault().post(new PostDetailEvent(postId));

        String toolbarTitle = context.getResources().getString(R.string.thread_details);
        String url = CommunityUrls.getPostDetailUrl(coid, postId);
        Intent intent = new Intent(context, WebViewActivity.class);
        // The category is read back with getParcelableExtra. LOG_POST_DETAIL_VISIT_DURATION, COID
        // and POST_ID together enable the duration log in onDestroy.
        intent.putExtra(TITLE, toolbarTitle)
                .putExtra(URL, url)
                .putExtra(COID, coid)
                .putExtra(CATEGORY, category)
                .putExtra(POST_ID, postId)
                .putExtra(LOG_POST_DETAIL_VISIT_DURATION, true)
                .putExtra(CHECK_ACCOUNT_STATE, checkAccountState)
                .putExtra(SHOW_PUSH_DIALOG, showPushDialog)
                .putExtra(JUMP_COMMUNITY, jumpCommunity);
        context.startActivity(intent);
    }

    /**
     * A non-empty coid wins; otherwise the gid param is returned, which may itself be empty or
     * null. For example, coid "" with gid "9" returns "9".
     */
    public final String getCoidOrGid(Jumper jumper) {
        String coid = jumper.getParamString(COID);
        String gid;
        if (StringUtils.isNotEmpty(coid)) {
            gid = coid;
        } else {
            gid = jumper.getParamString(GID);
        }
        return gid;
    }

    /**
     * Returns null for an empty coid. Otherwise it uses the category field set in onCreate, which
     * is null when the intent carried none.
     */
    public final Extra buildExtra(String coid, String id) {
        if (!StringUtils.isNotEmpty(coid)) return null;

        Extra extra = new Extra();
        extra.posts = new ExtraPosts(coid, category, id);
        return extra;
    }

    public String title = "";
    public CommunityCategory category;
    public Boolean forceTitle = false;

    /**
     * The success log is written as soon as any folder comes back, before it is compared with the
     * expected one. A match persists read and write access, calls the callback if one is set, and
     * finishes. A mismatch shows a retry dialog. A cancel or empty result only logs the failure
     * and leaves the page open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PICKER) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                if (scene != null) {
                    Analytics.instance.log(new Android11ExternalPermissionSuccess(scene));
                }
                if (data.getData().equals(ExternalDirUtils.getPathUri(permissionPathType))) {
                    AppLog.instance.info("APK", "Android 11\u5916\u7f6e\u5b58\u50a8\u6388\u6743\u6210\u529f: " + data.getData());
                    //noinspection WrongConstant
                    getContentResolver().takePersistableUriPermission(data.getData(),
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    if (permissionCallback != null) {
                        AppLog.instance.info("WEBVIEW", "Android 11\u5916\u7f6e\u5b58\u50a8\u6388\u6743\u6210\u529f");
                        UUToast.display(R.string.grant_success);
                        permissionCallback.onGranted();
                    }
                    // The activity finishes after a match even when no callback is set, so the
                    // grant page closes either way.
                    finish();
                } else {
                    AppLog.instance.error("WEBVIEW", "Android 11\u5916\u7f6e\u5b58\u50a8\u6388\u6743\u76ee\u5f55\u9009\u62e9\u9519\u8bef: " + data.getData());
                    UUAlertDialog uuAlertDialog = new UUAlertDialog(this);
                    uuAlertDialog.setMessageRes(R.string.external_android_dir_request_path_error);
                    uuAlertDialog.setPositiveButton(R.string.try_again, new ViewClickListener() {
                        @Override
                        public void onViewClick(View view) {
                            if (scene != null) {
                                Analytics.instance.log(new Android11ExternalPermissionErrorDialogRetry(scene));
                            }
                            // Retrying reopens the picker only on Android 11 and later; on older
                            // versions the button only logs.
                            if (VersionUtils.isAndroid11OrAbove()) {
                                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI,
                                        DocumentFile.fromTreeUri(WebViewActivity.this, ExternalDirUtils.getPathUri(permissionPathType)).getUri());
                                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                                startActivityForResult(intent, REQUEST_CODE_PICKER);
                                if (scene != null) {
                                    Analytics.instance.log(new Android11ExternalPermissionGoSetting(scene));
                                }
                            }
                        }
                    });
                    uuAlertDialog.setNegativeButton(R.string.cancel_install, new ViewClickListener() {
                        @Override
                        public void onViewClick(View view) {
                            if (scene != null) {
                                Analytics.instance.log(new Android11ExternalPermissionErrorDialogCancel(scene));
                            }
                        }
                    });
                    ShowListener showListener = new ShowListener(this, 1);
                    // The listener is added only when an equal one is not already in the list, so
                    // it runs once per show.
                    if (!uuAlertDialog.onShowListeners.contains(showListener)) {
                        uuAlertDialog.onShowListeners.add(showListener);
                    }
                    uuAlertDialog.setOnCancelListener(new CancelListener(this, 2));
                    uuAlertDialog.show();
                }
            } else {
                if (scene != null) {
                    Analytics.instance.log(new Android11ExternalPermissionFailed(scene));
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * When returnToMain is set, the main screen is opened on its "my" tab with CLEAR_TOP and
     * SINGLE_TOP. The id is a fresh timestamp, so each request differs. This page is not finished
     * in that case. Otherwise back steps through the web history first and only leaves the page
     * when there is none.
     */
    @Override
    public void onBackPressed() {
        if (returnToMain) {
            Router.Builder builder = Router.get(this).to("main");
            builder.addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            builder.addFlag(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            builder.setId(String.valueOf(System.currentTimeMillis()));
            builder.setTab("my", true);
            builder.start();
            returnToMain = false;
            return;
        }
        if (((ProxyWebView) webViewFragment.getWebView()).canGoBack()) {
            ((ProxyWebView) webViewFragment.getWebView()).goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * @param configuration The new device configuration.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);

        // Landscape hides the status bar, and portrait forces it back. Other orientation values
        // leave the window flags as they are.
        switch (configuration.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If inflation fails, the method shows a toast, finishes and returns before any listener,
        // observer or fragment is set up.
        try {
            binding = ActivityWebViewBinding.inflate(getLayoutInflater());
            // The same root is bound a second time so the toolbar avatar can be updated in
            // onLoginStateChanged.
            toolbarBinding = ActivityCollectionBinding.bind((RelativeLayout) binding.root);
            setContentView((RelativeLayout) binding.root);
        } catch (Exception e) {
            e.printStackTrace();
            UUToast.display(R.string.webview_initial_failed);
            finish();
            return;
        }

        //设置回退按钮的点击监听
        binding.toolbar.setNavigationOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                onBackPressed();
            }
        });

        // Falls back to the gradient when the extra is absent, for example from
        // startScoringDetail.
        int toolbarBg = getIntent().getIntExtra(TOOLBAR_BG, R.drawable.gradient_toolbar_bg);

        int colorResId = 0;
        try {
            // getColor returns a color value, not a resource id. A resource that is not a color
            // throws NotFoundException, leaving 0, so the drawable path is taken. A color whose
            // value is 0 also takes that path.
            colorResId = getResources().getColor(toolbarBg);
        } catch (Resources.NotFoundException ignore) {
        }
        if (colorResId != 0) {
            binding.toolbar.setBackgroundColor(colorResId);
        }
        else
            binding.toolbar.setBackgroundResource(toolbarBg);

        title = getIntent().getStringExtra(TITLE);
        forceTitle = getIntent().getBooleanExtra(FORCE_TITLE, false);
        // The marquee id is taken only when the logging flag is set.
        if (getIntent().getBooleanExtra(LOG_MARQUEE_VISIT_DURATION, false)) {
            marqueeId = getIntent().getStringExtra(MARQUEE_ID);
        }

        ((TextView) binding.title).setText(title);


        binding.toolbar.setNavigationOnClickListener(new NavigationClickListener(this));

        category = getIntent().getParcelableExtra(CATEGORY);
        // The flag is set only by the startPostDetail overloads that pass checkAccountState.
        if (getIntent().getBooleanExtra(CHECK_ACCOUNT_STATE, false)) {
            ModifyUserInfoDialog.showIfDefaultUserInfo(this);
        }

        appLifecycleObserver = new AppLifecycleObserver(this);
        // Attached to the whole process lifecycle, not this activity, so it must be removed in
        // onDestroy.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(appLifecycleObserver);

        scene = getIntent().getStringExtra(SCENE);
        // The PATH fallback of 2 equals the field default.
        permissionPathType = getIntent().getIntExtra(PATH, 2);

        if (scene != null) {
            Analytics.instance.log(new Android11ExternalPermissionStart(scene));
        }

        if (getIntent().getBooleanExtra(SHOW_PUSH_DIALOG, false)) {
            PushDialogHelper.showPushDialog(WebViewActivity.this, "publish_post", R.string.publish_post);
        }

        String url = getIntent().getStringExtra(URL);
        // Without a URL the page finishes with a toast, and no fragment is created, so
        // webViewFragment stays null. EventBus registration below still happens.
        if (!StringUtils.isNotEmpty(url)) {
            finish();
            UUToast.display(R.string.param_error_reboot);
        } else {
            boolean clearCache = getIntent().getBooleanExtra(CLEAR_CACHE, false);
            // None of the factories shown set skip_load_url; it is read only when a caller adds
            // it.
            boolean skipLoadUrl = getIntent().getBooleanExtra("skip_load_url", false);
            boolean virtual = getIntent().getBooleanExtra(VIRTUAL, false);
            String jumpUrl = getIntent().getStringExtra(JUMP_URL);

            // Called before any fragment is looked up or created.
            WebViewFragment.initialize(getApplicationContext());
            FragmentManager fragmentManager = getSupportFragmentManager();
            // After recreation the FragmentManager restores the fragment with its saved arguments.
            // Only the listener, a plain field that is not restored, has to be attached again.
            if (fragmentManager.findFragmentById(R.id.webview_fragment_container) instanceof WebViewFragment) {
                webViewFragment = (WebViewFragment) fragmentManager.findFragmentById(R.id.webview_fragment_container);
                webViewFragment.listener = new WebFragmentListener(WebViewActivity.this);
            } else {
                WebViewFragment fragment = new WebViewFragment();
                Bundle arguments = new Bundle();
                arguments.putString(URL, url);
                arguments.putBoolean(CLEAR_CACHE, clearCache);
                arguments.putBoolean("skip_load_url", skipLoadUrl);
                arguments.putBoolean(VIRTUAL, virtual);
                arguments.putString(JUMP_URL, jumpUrl);
                fragment.setArguments(arguments);
                fragment.listener = new WebFragmentListener(WebViewActivity.this);
                webViewFragment = fragment;
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.webview_fragment_container, webViewFragment, null);
                // commit is asynchronous, so the fragment's view exists only after the transaction
                // runs.
                fragmentTransaction.commit();
            }
        }

        // Registered last so that onLoginStateChanged receives events on the main thread until
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Every log below reads the intent and the visit duration, so this must run before
        // super.onDestroy.
        String postId = getIntent().getStringExtra(POST_ID);
        String scoreId = getIntent().getStringExtra(SCORE_ID);

        // A marquee visit and a scoring visit exclude each other, and the marquee wins. The
        // post-detail log is checked separately.
        if (marqueeId != null) {
            Analytics.instance.log(new VisitMarqueeLinkDurationLog(marqueeId, getVisitDuration()));
        } else if (getIntent().hasExtra(SCORE_ID)) {
            String gid = getIntent().getStringExtra(GID);
            Analytics.instance.log(new ScoringDetailDurationLog(gid, scoreId, getVisitDuration()));
        }

        if (getIntent().getBooleanExtra(LOG_POST_DETAIL_VISIT_DURATION, false)) {
            String coid = getIntent().getStringExtra(COID);
            // Pages from startPostDetail carry both coid and postId. A missing category logs null
            // id and name.
            if (postId != null && coid != null) {
                Analytics.instance.log(new PostDetailVisitDurationLog(coid, category == null ? null : category.id,
                        category == null ? null : category.name, postId, getVisitDuration()));
            }
        }

        if (AppPrefs.isLoggedIn()) {
            ScreenShotManager.getInstance().listener = null;
        }
        // Sent when the page was a post or a score, so listeners can return to the matching
        // collection item.
        if (StringUtils.isNotEmpty(postId) || StringUtils.isNotEmpty(scoreId)) {
            EventBus.getDefault().post(new WebViewBackToCollectionEvent(postId, scoreId));
        }

        EventBus.getDefault().unregister(this);

        if (appLifecycleObserver != null) {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(appLifecycleObserver);
        }

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChanged(LoginStateChangedEvent event) {
        // An event already marked handled is ignored.
        if (event.handled) {
            return;
        }
        UserInfo user = UserManager.getInstance().getUserInfo();
        // With no user the avatar is left as it was. Otherwise Glide shows the placeholder until
        // the avatar URL loads.
        if (user != null) {
            Glide.with(this)
                    .load(user.avatar)
                    .placeholder(R.drawable.img_cover_user_default_light)
                    .into((ShapeableImageView) toolbarBinding.avatar);
        }
    }

    /**
     * Time on the page, counted while the app is in the front (AppLifecycleObserver pauses it).
     */
    private long visitStart = System.currentTimeMillis();
    /**
     * Paused time already counted. visitStart equal to 0 marks the timer as paused.
     */
    private long visitTime = 0;

    /**
     * For example, with a start at 1000, a pause at 4000 (visitTime 3000), a resume at 10000 and a
     * call at 12000, the result is 3000 + 2000 = 5000.
     */
    public long getVisitDuration() {
        return visitTime + (visitStart == 0 ? 0 : System.currentTimeMillis() - visitStart);
    }

    /**
     * Repeated pauses do nothing because visitStart is already 0.
     */
    public void pauseVisit() {
        if (visitStart != 0) {
            visitTime += System.currentTimeMillis() - visitStart;
            visitStart = 0;
        }
    }

    /**
     * Resuming while already running keeps the earlier start time.
     */
    public void resumeVisit() {
        if (visitStart == 0) {
            visitStart = System.currentTimeMillis();
        }
    }

    /**
     * The grant page asks for the folder (request_external_android_dir_permission): the system's
     * folder picker opens at the folder to grant; its answer comes to onActivityResult.
     */
    public void requestDirGrant() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI,
                DocumentFile.fromTreeUri(this, ExternalDirUtils.getPathUri(permissionPathType)).getUri());
        // The persistable flag lets onActivityResult take a persistable grant on the returned
        // tree.
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CODE_PICKER);
        // Logged after the picker has been launched, just like the retry button in
        // onActivityResult.
        if (scene != null) {
            Analytics.instance.log(new Android11ExternalPermissionGoSetting(scene));
        }
    }

    // The names that the app's other screens open a web page by.

    @NonNull
    public static Intent createIntent(Context context, String title, String url) {
        // Default gradient toolbar, and the cache is not cleared.
        return createIntent(context, title, url, R.drawable.gradient_toolbar_bg, false);
    }

    /**
     * A notice's page (from its push notification).
     */
    @NonNull
    public static Intent createIntent(Context context, Notice notice) {
        // A notice with an empty URL falls back to its id page. For example, id "42" gives
        // UrlConfig.getWebUrl("/notice?id=42").
        return createIntent(context, notice.title, StringUtils.isNotEmpty(notice.url) ? notice.url : getNoticeUrl(notice.id));
    }

    public static String getNoticeUrl(String noticeId) {
        return UrlConfig.getWebUrl("/notice?id=" + noticeId);
    }

    public static void launchNotice(Context context, String noticeId) {
        // Opened with an empty title.
        start(context, "", getNoticeUrl(noticeId));
    }

    /**
     * This and the other short static methods below only forward to start, startPostDetail or
     * startPostDetailWithOptions with the same arguments.
     */
    public static void launch(Context context, String title, String url) {
        start(context, title, url);
    }

    /**
     * A marquee's or guide's link: its visit is logged under id (none when id is null).
     */
    public static void start(Context context, String title, String url, String id) {
        // A null id opens a plain page with no visit log. Any other id is kept as marqueeId and
        // logged in onDestroy.
        if (id == null) {
            start(context, title, url);
        } else {
            startMarqueeLink(context, title, url, id);
        }
    }

    public static void launch(Context context, String title, String url, String id) {
        start(context, title, url, id);
    }

    public static void openWithTitle(Context context, String title, String url, String id) {
        start(context, title, url, id);
    }

    public static void openUrl(Context context, String title, String url) {
        start(context, title, url);
    }

    public static void startDefault(Context context, String title, String url) {
        start(context, title, url);
    }

    public static void openPost(Context context, String coid, CommunityCategory category, String postId) {
        startPostDetail(context, coid, category, postId);
    }

    public static void startPostDetail(Context context, String coid, CommunityCategory category, String postId,
                                       boolean checkAccountState, boolean showPushDialog, boolean jumpCommunity) {
        startPostDetailWithOptions(context, coid, category, postId, checkAccountState, showPushDialog, jumpCommunity);
    }

    public static void launchPostsDetail(Context context, String coid, CommunityCategory category, String postId) {
        startPostDetail(context, coid, category, postId);
    }

    /**
     * The grant of the shared "Android" folder for a scene: the log export's game folders lie
     * under it (LogExportActivity's tree, StorageUtils.ANDROID_DIR_TREE).
     */
    public static void startWithAction(Activity activity, String scene, PermissionCallback callback) {
        // Path type 0 is fixed here, so onActivityResult compares the chosen folder with
        // ExternalDirUtils.getPathUri(0).
        requestExternalAndroidDirPermission(activity, scene, 0, callback);
    }

    public interface EmptyCallback {
    }

    /**
     * Called on the main thread from onActivityResult, after access to the matching folder is
     * persisted and before the activity finishes.
     */
    public interface PermissionCallback {
        void onGranted();
    }
}
