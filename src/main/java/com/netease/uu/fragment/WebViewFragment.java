/*
 * Hosts a WebView that shows either a remote URL or an inline HTML string; which one depends on
 * the arguments that newUrlInstance or newHtmlInstance put in place. onViewCreated restores
 * pending page callback ids, subscribes to comment events, configures the view and then starts the
 * load. The load may first wait for a proxy address and for the offline resource cache to be
 * prepared. Pages send commands to the app as alert() messages, which the chrome client parses
 * into Jumper objects. The app answers by loading javascript: URLs such as return_image_url or the
 * page's login callback. Requests to the API and web hosts may be fetched natively, and other
 * requests may be served from resourceCache.
 */
package com.netease.uu.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.netease.uu.utils.ErrorLogger;
import com.netease.ps.framework.utils.LogManager;
import client.common.app.callback.ApiCallback;
import com.netease.ps.network.callback.ProxyCallback;
import core.shared.app.callback.UserInfoListener;
import core.shared.app.helper.ReloadHelper;
import core.shared.app.request.HeaderBuilder;
import app.lib.client.request.RequestFactory;
import common.kit.app.request.SetupRequest;
import core.shared.app.web.proxy.ProxyHelper;
import app.lib.framework.upload.UploadCallback;
import core.shared.base.util.json.JsonMapper;
import common.library.ui.view.listener.SafeClickListener;

import com.android.volley.VolleyError;
import com.netease.ps.framework.utils.ConnectivityUtils;
import com.netease.ps.framework.utils.DeviceUtils;
import com.netease.ps.framework.utils.IntentUtils;
import com.netease.nis.basesdk.Logger;
import com.netease.ps.framework.utils.PermissionUtils;
import com.netease.ps.framework.utils.ScreenUtils;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.ps.share.model.ShareProContent;
import com.netease.ps.share.platform.ShareChannelChecker;
import com.netease.uu.R;
import com.netease.uu.activity.ImageViewerActivity;
import com.netease.uu.activity.WebViewActivity;
import com.netease.uu.core.AppConstants;
import com.netease.uu.core.BaseFragment;
import com.netease.uu.core.HostConfig;
import com.netease.uu.core.UUApplication;
import com.netease.uu.dialog.UUAlertDialog;
import com.netease.uu.event.comment.CommentCreatedEvent;
import com.netease.uu.event.comment.CommentDeletedEvent;
import com.netease.uu.event.comment.CommentEditedEvent;
import com.netease.uu.event.comment.ReplyCreatedEvent;
import com.netease.uu.event.comment.ReplyDeletedEvent;
import com.netease.uu.model.Jumper;
import com.netease.uu.model.SplashScreenConfig;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.ViewImages;
import com.netease.uu.model.log.permission.AuthorityLogFactory;
import com.netease.uu.model.log.share.ShareButtonClickLog;
import com.netease.uu.model.log.share.ShareCancelClickLog;
import com.netease.uu.model.log.share.ShareMenuItemClickLog;
import com.netease.uu.model.log.share.ShareSuccessLog;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.FpTokenResponse;
import com.netease.uu.model.response.SetupResponse;
import com.netease.uu.model.share.WebShareContent;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.BuildUtils;
import com.netease.uu.utils.CrashReporter;
import com.netease.uu.utils.DeepLinkUtils;
import com.netease.uu.utils.ImageUrlUtils;
import com.netease.ps.framework.utils.NetworkUtils;
import com.netease.uu.utils.OfflineResourceCache;
import com.netease.uu.utils.UrlUtils;
import com.netease.uu.utils.UserManager;
import com.netease.uu.utils.VideoCacheUtils;
import com.netease.uu.utils.ErrorReporter;
import com.netease.uu.utils.share.ShareDispatcher;
import com.netease.uu.virtual.VirtualApiUtilsKt;
import com.netease.uu.vpn.ProxyManage;
import com.netease.uu.widget.UUToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewFragment extends BaseFragment {
    /**
     * Request codes that tell the image picker's result apart from the image viewer's in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 34212;
    public static final int REQUEST_CODE_VIEW_IMAGE = 23435;

    @BindView(R.id.video_container)
    FrameLayout mVideoContainer;

    @BindView(R.id.webview)
    WebView mWebView;

    @BindView(R.id.webview_container)
    RelativeLayout mWebViewContainer;

    /**
     * The host screen's hooks for the title, page start and finish, and Jumper commands. Every use
     * checks for null, so a fragment without a listener drops these notifications, and
     * notifyJumper returns false.
     */
    public WebViewListener listener;

    /**
     * Set only for HTML content. After a link opens an external app or another screen,
     * finishIfRequested then closes this activity.
     */
    private boolean finishAfterLoad = false;

    /**
     * The callback id and function name that the page passed with pick_image_url and show_login.
     * saveCallbackState and restoreCallbackState carry them across recreation, so the reply still
     * reaches the page after the picker or login screen returns.
     */
    private String pickImageCallbackId;
    private String loginCallback;
    private String loginCallbackId;

    /**
     * The URL passed to newUrlInstance. It stays null for HTML content, and a null value makes
     * shouldOverrideUrlLoading open other links in a new WebViewActivity instead of loading them
     * in place.
     */
    String loadedUrl;

    /**
     * Answers the page after a login succeeds. It calls the function named in loginCallback, or
     * return_user_info when none was given, with an object holding callback, callback_id and
     * result, where result is the user info serialized to JSON. A failed login sends nothing back.
     */
    private UserInfoListener loginResultListener = new UserInfoListener() {
        @Override
        public void onLoginFailed() {
        }

        @Override
        public void onLoginSuccess(UserInfo userInfo) {
            // Login can finish after the view is gone, so a null view skips the reply.
            if (mWebView != null) {
                try {
                    JSONObject callbackResult = new JSONObject();
                    callbackResult.put("callback", loginCallback);
                    callbackResult.put("callback_id", loginCallbackId);

                    JSONObject result = new JSONObject(new JsonMapper().toJson(userInfo));
                    callbackResult.put("result", result);
                    mWebView.loadUrl("javascript:" + (StringUtils.isNotEmpty(loginCallback) ? loginCallback : "return_user_info") + "(" + callbackResult.toString() + ")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Assigned just before each load, either from OfflineResourceCache.current() or from the
     * prepared cache. While it is null, shouldInterceptRequest skips cache lookups.
     */
    OfflineResourceCache resourceCache;

    private void loadHtml(Bundle arg) {
        if (mWebView == null || getActivity() == null) return;

        final String html = arg.getString("html");

        ErrorLogger.getInstance().info("WEBVIEW", "加载HTML内容");

        final boolean forceJsInject = arg.getBoolean("force_js_inject", false);
        final boolean clearCache = arg.getBoolean("clear_cache", false);

        if (clearCache) {
            // Passing true also deletes the disk cache files, not only the in-memory cache.
            mWebView.clearCache(true);
        }

        Runnable loadTask = () -> {
            if (forceJsInject) {
                // HtmlLoadCallback performs the actual load after preparation, or closes the
                // activity if preparation fails.
                OfflineResourceCache.prepare(getActivity(), new HtmlLoadCallback(this, html));
            } else {
                // Uses whatever cache is current, even a null one; null only turns off cache
                // interception.
                resourceCache = OfflineResourceCache.current();
                mWebView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
            }
        };

        // Loads at once when a proxy is already configured or web view boosting is off. Otherwise
        // the load waits for a proxy address.
        if (ProxyHelper.isConfigured() ||
                !ProxyManage.isWebViewBoosted()) {
            loadTask.run();
        } else {
            // The address arrives asynchronously. Both outcomes run the same load task, so a
            // failed fetch still loads the page, just without a proxy.
            UUApplication.getInstance().fetchProxyAddress(new ProxyCallback() {
                @Override
                public void onFailure() {
                    loadTask.run();
                }

                @Override
                public void onProxyReady(String ip, int port) {
                    // configure's result is only logged; the load goes ahead even when it returned
                    // false.
                    boolean success = ProxyHelper.configure(ip, port);
                    ErrorLogger.getInstance().info("WEBVIEW", "配置webview proxy:" + success);
                    loadTask.run();
                }
            });
        }
    }

    private void loadPage(Bundle arg) {
        if (mWebView == null || getActivity() == null) return;

        // Kept in a field because UrlLoadCallback, shouldOverrideUrlLoading and the auto-reload
        // check below read it later.
        loadedUrl = arg.getString("url");

        ErrorLogger.getInstance().info("WEBVIEW", "加载网页: " + loadedUrl);

        final boolean forceJsInject = arg.getBoolean("force_js_inject", false);
        final boolean clearCache = arg.getBoolean("clear_cache", false);
        if (clearCache) {
            mWebView.clearCache(true);
        }

        // When DeepLinkUtils handles the URL as an app deep link, no page is loaded at all.
        // Otherwise the proxy and cache steps match loadHtml.
        if (!DeepLinkUtils.handle(getActivity(), loadedUrl)) {
            Runnable loadPage = () -> {
                if (forceJsInject) {
                    // UrlLoadCallback reads loadedUrl after preparation, which is why the field is
                    // assigned before this task runs.
                    OfflineResourceCache.prepare(getActivity(), new UrlLoadCallback(this));
                } else {
                    resourceCache = OfflineResourceCache.current();
                    Map<String, String> headers = HeaderBuilder.build(getAppContext(), loadedUrl.startsWith("https://"), true);
                    mWebView.loadUrl(loadedUrl, headers);
                }
            };

            if (ProxyHelper.isConfigured() ||
                    !ProxyManage.isWebViewBoosted()) {
                loadPage.run();
            } else {
                UUApplication.getInstance().fetchProxyAddress(new ProxyCallback() {
                    @Override
                    public void onFailure() {
                        loadPage.run();
                    }

                    @Override
                    public void onProxyReady(String ip, int port) {
                        boolean success = ProxyHelper.configure(ip, port);
                        ErrorLogger.getInstance().info("WEBVIEW", "配置webview proxy:" + success);
                        loadPage.run();
                    }
                });
            }
        }

        // Runs even when a deep link took the URL. ReloadHelper is given a task that reloads the
        // view, and the task checks the view for null first.
        if (AppConstants.Urls.AUTO_RELOAD.equals(loadedUrl)) {
            ReloadHelper.watch(getActivity(), () -> {
                if (mWebView != null) {
                    mWebView.reload();
                }
            });
        }
    }

    /**
     * Without a url key, loadFromArguments treats the instance as HTML content and sets
     * finishAfterLoad.
     */
    public static WebViewFragment newHtmlInstance(String html, boolean forceJSInject, boolean clearCache) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("html", html);
        args.putBoolean("force_js_inject", forceJSInject);
        args.putBoolean("clear_cache", clearCache);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The presence of the url key is what selects loadPage over loadHtml.
     */
    public static WebViewFragment newUrlInstance(String url, boolean forceJSInject, boolean clearCache) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("force_js_inject", forceJSInject);
        args.putBoolean("clear_cache", clearCache);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadFromArguments() {
        Bundle arg = getArguments();
        // A fragment with no arguments bundle loads nothing.
        if (arg != null) {
            if (arg.containsKey("url")) {
                loadPage(arg);
            } else {
                // load html content
                finishAfterLoad = true;
                loadHtml(arg);
            }
        }
    }

    private void restoreCallbackState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // These keys must match the ones saveCallbackState writes.
            pickImageCallbackId = savedInstanceState.getString("pick_image_callback_id");
            loginCallback = savedInstanceState.getString("login_callback");
            loginCallbackId = savedInstanceState.getString("login_callback_id");
        }
    }

    private void saveCallbackState(Bundle outState) {
        // Saved so that page callbacks still pending survive recreation of the activity while the
        // picker or login screen is in front.
        outState.putString("pick_image_callback_id", pickImageCallbackId);
        outState.putString("login_callback", loginCallback);
        outState.putString("login_callback_id", loginCallbackId);
    }

    private void setScreenOrientation(int orientation) {
        // Needs an attached activity. It is called from the full-screen video callbacks.
        getActivity().setRequestedOrientation(orientation);
    }

    private void finishIfRequested() {
        if (finishAfterLoad) {
            finishActivity();
        }
    }

    private void loadUrlIfAttached(String url) {
        // Does nothing when the view is not bound, for example when an event arrives before the
        // view exists.
        if (mWebView != null) mWebView.loadUrl(url);
    }

    /**
     * Deletes children before their directory, because File.delete fails on a non-empty directory.
     * If listFiles returns null on an I/O error, the children are skipped. Failures are only
     * logged.
     */
    private static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            File[] children = fileOrDirectory.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        boolean success = fileOrDirectory.delete();
        Logger.debug("delete app_webview file:" + fileOrDirectory.getName() + (success ? "success" : "failed"));
    }

    /**
     * Package-private so the load callbacks can close the screen on failure. Does nothing when the
     * fragment is detached.
     */
    final void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public static void clearWebViewCache(Context context) {
        // getDataDir exists only from API 24 on, and isAtLeastN gates it. The AppPrefs mark is
        // written before the work, so a run that throws still counts as done and is never retried.
        if (DeviceUtils.isAtLeastN() && !AppPrefs.isWebViewCacheCleared()) {
            AppPrefs.markWebViewCacheCleared();
            try {
                // Clears the WebView's chromium preferences file, then recursively deletes the
                // GPUCache directory under app_webview.
                context.getSharedPreferences("WebViewChromiumPrefs", Context.MODE_PRIVATE)
                        .edit().clear().apply();
                String filePath = context.getDataDir() + File.separator + "app_webview" + File.separator + "GPUCache";
                File gpuCacheFile = new File(filePath);
                deleteRecursively(gpuCacheFile);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The application context outlives this fragment, so async callbacks and request interception
     * use it for headers and intent checks.
     */
    final Context getAppContext() {
        return UUApplication.getInstance();
    }

    /**
     * These three helpers need an attached activity.
     */
    private File getCacheDirectory() {
        return getActivity().getCacheDir();
    }

    private PackageManager getActivityPackageManager() {
        return getActivity().getPackageManager();
    }

    private String getActivityPackageName() {
        return getActivity().getPackageName();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_webview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A missing or finishing activity skips all setup, including the load.
        if (getActivity() == null || getActivity().isFinishing()) return;

        // Restored before anything loads, so a login or picker result that arrives after
        // recreation finds its callback ids.
        restoreCallbackState(savedInstanceState);

        // Registers the @Subscribe comment handlers; onDestroyView unregisters them.
        EventBus.getDefault().register(this);

        initializeView(savedInstanceState);
    }

    private void initializeView(Bundle savedInstanceState) {
        // Order matters: settings, clients and restored history must be in place before
        // loadFromArguments starts the first load. Otherwise the first page would bypass
        // interception and the command handlers.
        fetchSetupConfig();
        configureWebView(savedInstanceState);
        loadFromArguments();
    }

    @SuppressLint({"SetJavaScriptEnabled", "ObsoleteSdkInt", "MissingPermission"})
    private void configureWebView(Bundle savedInstanceState) {
        // Without a bound view there is nothing to configure. loadPage and loadHtml return early
        // for the same reason.
        if (mWebView == null) return;

        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setBuiltInZoomControls(false);

        // Enable Javascript
        mWebView.getSettings().setJavaScriptEnabled(true);

        // Enable Local storage
        mWebView.getSettings().setDomStorageEnabled(true);

        // Enable WebSQL
        mWebView.getSettings().setDatabaseEnabled(true);

        // File URLs may load, but scripts in a file: page cannot read other file: URLs.
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);

        // 设置资源文件缓存路径
        File cacheDirectory = getCacheDirectory();
        // getCacheDir may return null; the app cache path is then left unset, while the cache
        // itself is still enabled.
        String cachePath = cacheDirectory == null ? null : cacheDirectory.getAbsolutePath();

        // Enable cache
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        if (cachePath != null) {
            mWebView.getSettings().setAppCachePath(cachePath);
        }
        mWebView.getSettings().setAppCacheEnabled(true);

        // Mixed content mode
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        // Lays pages out on a wide viewport that is scaled to fit the screen width.
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);

        // Appends the app's own tag and strips the "; wv" WebView token. Pages can then detect the
        // app by its tag, and the agent no longer carries the WebView marker.
        String userAgent = mWebView.getSettings().getUserAgentString();
        userAgent += " UU-Android/4.5.0.1110";
        userAgent = userAgent.replace("; wv", "");
        mWebView.getSettings().setUserAgentString(userAgent);

        // Remove the interfaces the system WebView exposes to scripts
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        mWebView.removeJavascriptInterface("accessibility");

        // Remote debugging of page contents is enabled only for builds that are not release
        // builds.
        if (!BuildUtils.isRelease()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Restores back/forward history. loadFromArguments still starts a fresh load of the
        // argument URL or HTML afterwards.
        if (savedInstanceState != null) {
            mWebView.restoreState(savedInstanceState);
        }

        // Every download link asks first: a dialog shows the URL, and DownloadConfirmListener
        // moves on to the permission request and the enqueue. Nothing happens when the download
        // service is unavailable or the fragment has detached.
        mWebView.setDownloadListener((url, userAgent1, contentDisposition, mimeType, contentLength) -> {
            DownloadManager downloadManager = (DownloadManager) getSystemService2(Context.DOWNLOAD_SERVICE);
            if (downloadManager == null || getActivity() == null) {
                return;
            }

            UUAlertDialog dialog = new UUAlertDialog(getActivity());
            dialog.setMessageText(getString(R.string.webview_download_confirm_template, url));
            dialog.setNegativeButton(R.string.cancel, null);
            dialog.setPositiveButton(R.string.download, new DownloadConfirmListener(this, url, mimeType, contentDisposition, downloadManager));
            dialog.show();
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            // Full-screen video state: the view the page shows full screen, the callback that
            // dismisses it, and the page scroll offset to return to.
            View customView;
            CustomViewCallback customViewCallback;
            int savedScrollY = 0;

            @Override
            public Bitmap getDefaultVideoPoster() {
                // When the system supplies no poster, the default cover is drawn into a 360 by 202
                // dp bitmap; at 3x density that is about 1080 by 606 px. Without an activity, the
                // null poster is returned.
                Bitmap b = super.getDefaultVideoPoster();
                if (b == null && getActivity() != null) {
                    int width = ScreenUtils.dpToPx(getActivity(), 360);
                    int height = ScreenUtils.dpToPx(getActivity(), 202);
                    b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(b);
                    Drawable drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(getActivity(), R.drawable.img_cover_default);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, width, height);
                        drawable.draw(c);
                    }
                }
                return b;
            }

            @Override
            public void onShowCustomView(final View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);

                // Only one custom view is shown at a time. A second request is dismissed at once
                // through its own callback.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                } else {
                    customView = view;
                    customView.setVisibility(View.VISIBLE);
                    customViewCallback = callback;
                }

                mVideoContainer.addView(customView);
                mVideoContainer.setVisibility(View.VISIBLE);
                // Unlocks orientation so full-screen video can rotate. onHideCustomView forces
                // portrait again.
                setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

                // Remembered so onHideCustomView can scroll back to this offset.
                savedScrollY = mWebView.getScrollY();

                // Warns about cellular data when auto-boost mode is not 2 and both the cached
                // network flag and a live check report a cellular connection. A missing activity
                // stops the check before isCellular is called.
                if (AppPrefs.getAutoBoostMode() != 2 &&
                    NetworkUtils.cellularConnected &&
                    getActivity() != null &&
                    ConnectivityUtils.isCellular(getActivity())) {
                        UUToast.display(R.string.cellular_tips);
                }
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();

                // Hide calls with no custom view shown are ignored, including the ones that follow
                // a dismissed duplicate.
                if (customView == null) {
                    return;
                }

                customView.setVisibility(View.GONE);
                mVideoContainer.removeView(customView);

                customView = null;
                mVideoContainer.setVisibility(View.GONE);
                // Exceptions from the callback are only printed, so the orientation and scroll
                // restore below still run.
                try {
                    customViewCallback.onCustomViewHidden();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (savedScrollY != 0) {
                    // Scrolls back after a 300 ms delay rather than immediately, then resets the
                    // offset to 0 so a later hide with no scroll does not reuse it.
                    mWebView.postDelayed(() -> {
                        mWebView.scrollTo(0, savedScrollY);
                        savedScrollY = 0;
                    }, 300);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Page-to-app channel: a message that parses into a valid Jumper is run as a
                // command. The alert is confirmed and true is returned, so no dialog appears. A
                // Jumper that parses but is not valid is reported to CrashReporter and also
                // swallowed. Only a message with no Jumper at all returns false and shows as a
                // normal alert.
                Jumper jumper = Jumper.from(message);
                if (StringUtils.isValid(jumper)) {
                    switch (jumper.method) {
                        case "account_logoff_success":
                        case "view_media_images":
                            // The host listener decides what to do; its return value is ignored
                            // here.
                            notifyJumper(jumper);
                            result.confirm();
                            return true;
                        case "show_login":
                            // Saved so that loginResultListener answers the right page function,
                            // even across recreation.
                            loginCallback = jumper.getParamString("callback");
                            loginCallbackId = jumper.getParamString("callback_id");
                            UserManager.getInstance().login(getActivity(), loginResultListener);
                            result.confirm();
                            return true;
                        case "pick_image_url":
                            PermissionUtils.request(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtils.PermissionCallback() {
                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onGranted() {
                                    // Recorded only once access is granted, right before the
                                    // picker opens. onActivityResult later uploads the chosen
                                    // image and replies under this id.
                                    pickImageCallbackId = jumper.getParamString("callback_id");
                                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent.setType("image/*");
                                    startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
                                }

                                @Override
                                public void onDenied() {
                                    if (getActivity() == null) {
                                        return;
                                    }

                                    // Unlike DownloadPermissionCallback, this settings dialog
                                    // appears on every denial, without checking for a rationale
                                    // first.
                                    UUAlertDialog dialog = new UUAlertDialog(getActivity());
                                    dialog.setMessage(R.string.request_storage_permission);
                                    dialog.setPositiveButton(R.string.go_to_settings, new SafeClickListener() {
                                        @Override
                                        protected void onViewClick(View v) {
                                            Intent intent = new Intent();
                                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                            Uri uri = Uri.fromParts("package", getActivityPackageName(), null);
                                            intent.setData(uri);
                                            IntentUtils.startActivity(v.getContext(), intent);
                                        }
                                    });
                                    dialog.setNegativeButton(R.string.cancel, null);
                                    dialog.show();
                                }

                                @Override
                                public void onResult(int times) {
                                    LogManager.send(AuthorityLogFactory.newLog(times, "image_pick"));
                                }
                            }, R.string.pick_image_request_storage_permission, R.string.carry_on, R.string.cancel);
                            result.confirm();
                            return true;
                        case "view_images":
                            // The viewer's result lists the deleted images and comes back through
                            // REQUEST_CODE_VIEW_IMAGE.
                            ViewImages data = new JsonMapper().fromJsonTree(jumper.data, ViewImages.class);
                            ImageViewerActivity.startForResult(WebViewFragment.this, data, REQUEST_CODE_VIEW_IMAGE);
                            result.confirm();
                            return true;
                        case "display_notice_share":
                        case "multiple_share":
                        case "display_baike_share":
                            if (notifyJumper(jumper)) {
                                result.confirm();
                                return true;
                            } else {
                                result.confirm();
                                return true;
                            }
                        case "hide_share_entrance":
                            notifyJumper(jumper);
                            result.confirm();
                            return true;
                        default:
                            // Every other method is dispatched by the Jumper itself, with this
                            // fragment as its context.
                            jumper.jump(WebViewFragment.this);
                            result.confirm();
                            return true;
                    }
                }
                if (jumper != null) {
                    Exception e = new Exception("invalid jumper: " + message);
                    e.printStackTrace();
                    CrashReporter.report(e);
                    result.confirm();
                    return true;
                }

                return false;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (listener != null) {
                    // A null or empty title is passed on as an empty string.
                    listener.onTitleReceived(!StringUtils.isNotEmpty(title) ? "" : title);
                }
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // A request for a new window is not opened in another WebView. The link under the
                // last hit test goes to an external ACTION_VIEW handler instead. Returning false
                // when there is no link or no handler tells the WebView that no window was
                // created.
                String extra = view.getHitTestResult().getExtra();
                if (extra == null) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(extra));
                if (getActivity() != null && IntentUtils.canResolve(getActivity(), intent)) {
                    getActivity().startActivity(intent);
                    finishIfRequested();
                    return true;
                } else {
                    return false;
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            // Older overload that receives only the URL, so headers are built here. Each request
            // goes through a chain: the native fetch for the app's hosts when ErrorReporter is
            // enabled, then the offline cache, then the normal network load.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (ErrorReporter.isEnabled()) {
                    WebResourceResponse resp = interceptRequest(Uri.parse(url), HeaderBuilder.build(getAppContext(), url.startsWith("https://"), true));
                    if (resp != null)
                        return resp;
                }

                if (resourceCache != null) {
                    Map<String, String> headers = HeaderBuilder.build(getAppContext(), url.startsWith("https://"), true);
                    WebResourceResponse resp = resourceCache.intercept(headers, url);
                    if (resp != null) {
                        return resp;
                    }
                }

                return super.shouldInterceptRequest(view, url);
            }

            // API 21+ overload. It uses the same chain as above, but passes the request's own
            // headers.
            @Override
            @TargetApi(21)
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (ErrorReporter.isEnabled()) {
                    WebResourceResponse resp = interceptRequest(request.getUrl(), request.getRequestHeaders());
                    if (resp != null)
                        return resp;
                }

                if (resourceCache != null) {
                    WebResourceResponse resp = resourceCache.intercept(request.getRequestHeaders(), request.getUrl().toString());
                    if (resp != null) {
                        return resp;
                    }
                }

                return super.shouldInterceptRequest(view, request);
            }

            // Fetches only the configured API and web hosts, using URLConnection instead of the
            // WebView. It copies the given headers and adds a Host header from
            // ErrorReporter.resolveHost. Other hosts, or an I/O error, return null, which hands
            // the request to the offline cache or the network.
            private WebResourceResponse interceptRequest(Uri uri, Map<String, String> headers) {
                String host = uri.getHost();
                if (host == null || (!host.equalsIgnoreCase(HostConfig.getApiHost()) &&
                        !host.equalsIgnoreCase(HostConfig.getWebHost()))) {
                    return null;
                }

                host = ErrorReporter.resolveHost(host);

                ErrorLogger.getInstance().info("WEBVIEW", "拦截WebView请求[" + host + "]:" + uri);

                try {
                    URL url = new URL(uri.toString());
                    URLConnection connection = url.openConnection();

                    boolean hasHostHeader = false;
                    if (headers != null) {
                        Iterator<String> it = headers.keySet().iterator();
                        while (it.hasNext()) {
                            String key = it.next();
                            connection.addRequestProperty(key, headers.get(key));
                            if (key.equalsIgnoreCase("host")) {
                                hasHostHeader = true;
                            }
                        }
                    }

                    // A Host header already present among the copied headers takes precedence over
                    // the resolved host.
                    if (host != null && !hasHostHeader) {
                        connection.addRequestProperty("Host", host);
                    }

                    // The type comes from the URL's extension, not the response, so a URL without
                    // an extension gets a null MIME type.
                    String mimeType = getMimeType(uri.toString());

                    // shouldInterceptRequest runs off the main thread, so opening the input stream
                    // here may block on the network.
                    return new WebResourceResponse(mimeType, connection.getContentEncoding(), connection.getInputStream());
                } catch(IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            // Font and script extensions are mapped by hand; for example, a path ending in .woff2
            // gives application/font-woff2. Any other extension goes to the platform MimeTypeMap,
            // which returns null for an unknown or empty extension.
            private String getMimeType(String url) {
                String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                String mimeType = null;
                if (extension != null) {
                    switch (extension) {
                        case "woff":
                            mimeType = "application/font-woff";
                            break;
                        case "woff2":
                            mimeType = "application/font-woff2";
                            break;
                        case "ttf":
                            mimeType = "application/x-font-ttf";
                            break;
                        case "eot":
                            mimeType = "application/vnd.ms-fontobject";
                            break;
                        case "js":
                            mimeType = "text/javascript";
                            break;
                        default:
                            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                            break;
                    }
                }
                return mimeType;
            }

            /**
             * 仅当证书由内置根证书签发时才继续加载
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any exception ends in the catch and is reported, then falls through to the
                // default handling, which cancels the load. That includes a missing asset, a
                // certificate outside its validity dates, and a signature that does not verify
                // against the bundled CA's key.
                Context context = view.getContext();
                try (InputStream in = context.getAssets().open("ca_root.crt")) {
                    CertificateFactory factory = CertificateFactory.getInstance("X.509");
                    X509Certificate ca = (X509Certificate) factory.generateCertificate(in);

                    X509Certificate x509Certificate = null;
                    // SslCertificate has no public X509 accessor before Android Q, so its private
                    // field is read by reflection. A missing field also ends in the catch.
                    if (DeviceUtils.isAtLeastQ()) {
                        x509Certificate = error.getCertificate().getX509Certificate();
                    } else {
                        Field f1 = SslCertificate.class.getDeclaredField("mX509Certificate");
                        f1.setAccessible(true);
                        x509Certificate = (X509Certificate) f1.get(error.getCertificate());
                    }
                    // Proceeds only when SSL_UNTRUSTED is the sole error, so a host mismatch or a
                    // date error goes to the default handling even for a certificate the bundled
                    // CA issued.
                    if (x509Certificate != null && hasOnlyUntrustedError(error)) {
                        x509Certificate.checkValidity();
                        x509Certificate.verify(ca.getPublicKey());
                        handler.proceed();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReporter.report(e);
                }

                super.onReceivedSslError(view, handler, error);
            }

            private boolean hasOnlyUntrustedError(SslError error) {
                return error.hasError(SslError.SSL_UNTRUSTED)
                        && !error.hasError(SslError.SSL_IDMISMATCH)
                        && !error.hasError(SslError.SSL_EXPIRED)
                        && !error.hasError(SslError.SSL_NOTYETVALID)
                        && !error.hasError(SslError.SSL_DATE_INVALID)
                        && !error.hasError(SslError.SSL_INVALID);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                if (listener != null) {
                    listener.onPageStarted();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                Logger.debug("onPageFinished: " + url);

                if (listener != null) {
                    listener.onPageFinished(view.getTitle(), view.canGoBack());
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                ErrorLogger.getInstance().warn("WEBVIEW", "加载错误: view = [" + view + "], errorCode = [" + errorCode + "], description = [" + description + "], failingUrl = [" + failingUrl + "]");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The first matching rule wins. The virtual manager may claim the intent, and a
                // result of 0 stops here. App deep links are handled natively. URLs that UrlUtils
                // keeps inside load normally. An http(s) link opens in a trusted package; any
                // other scheme opens in the first app that resolves it. intent: URIs are parsed
                // and started. Anything left loads in place with app headers, or in a new
                // WebViewActivity for HTML content.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (VirtualApiUtilsKt.getVirtualManager().interceptIntent(intent) == 0) {
                    return true;
                }

                PackageManager packageManager = getActivityPackageManager();
                // A deep link that cannot be handled is reported and shown as a toast, yet still
                // returns true, so the WebView never loads it.
                if (DeepLinkUtils.isDeepLink(url)) {
                    if (!DeepLinkUtils.handle(getActivity(), url)) {
                        UUToast.display(R.string.not_support_url);
                        Exception e = new Exception("error handle url: " + url);
                        e.printStackTrace();
                        CrashReporter.report(e);
                    }
                    return true;
                } else if (UrlUtils.shouldLoadInside(url)) {
                    // Returning false lets the WebView load the URL itself, without the headers
                    // added further below.
                    return false;
                } else if (!url.startsWith("file:///android_asset")) {
                    // 是否支持应用内直接打开网页（符合 deeplink 规则）
                    List<ResolveInfo> supportApps = packageManager.queryIntentActivities(intent, 0);

                    // An http(s) link may leave the app only through a package in
                    // TRUSTED_PACKAGES, with the intent pinned to that activity. Any other scheme
                    // starts with the first resolver found. When nothing matches, the chain
                    // continues below.
                    for (ResolveInfo resolveInfo : supportApps) {
                        String pkgName = resolveInfo.activityInfo.packageName;
                        if (url.startsWith("http://") || url.startsWith("https://")) {
                            if (AppConstants.TRUSTED_PACKAGES.contains(pkgName)) {
                                intent.setClassName(pkgName, resolveInfo.activityInfo.name);
                                if (IntentUtils.canResolve(getAppContext(), intent)) {
                                    startActivity(intent);
                                    finishIfRequested();
                                    return true;
                                }
                            }
                        } else {
                            startActivity(intent);
                            // For some URLs UrlUtils asks for this screen to close after opening,
                            // whatever finishAfterLoad says.
                            if (UrlUtils.shouldFinishAfterOpen(url)) {
                                finishActivity();
                            } else {
                                finishIfRequested();
                            }
                            return true;
                        }
                    }
                }

                if (url.startsWith("intent:")) {
                    try {
                        // The intent is narrowed before launch: BROWSABLE is added and any
                        // explicit component or selector is removed. Only activities that accept
                        // browsable intents for the parsed action and data can then receive it.
                        Intent session = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        session.addCategory(Intent.CATEGORY_BROWSABLE);
                        session.setComponent(null);
                        session.setSelector(null);
                        if (IntentUtils.canResolve(getAppContext(), session)) {
                            startActivity(session);
                            finishIfRequested();
                            return true;
                        }
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        CrashReporter.report(e);
                    }
                    // A malformed intent: URI, or one that nothing can receive, shows a toast and
                    // is never loaded as a page.
                    UUToast.display(R.string.not_support_url);
                    return true;
                } else if (loadedUrl != null) {
                    // The headers follow the scheme of the originally loaded URL, not of the new
                    // one, and name the current page as Referer.
                    Map<String, String> headers = HeaderBuilder.build(getAppContext(), loadedUrl.startsWith("https://"), true);
                    headers.put("Referer", view.getUrl());
                    view.loadUrl(url, headers);
                } else {
                    // HTML content has no loadedUrl, so the link opens in a new WebViewActivity.
                    Intent app = WebViewActivity.createIntent(getActivity(), "", url);
                    startActivity(app);
                    finishIfRequested();
                }

                // Every path that reaches here has taken over the load itself.
                return true;
            }
        });
    }

    private void fetchSetupConfig() {
        // Requested only while AppPrefs holds no setup response. Errors and failures are only
        // logged and never block the page.
        if (AppPrefs.getSetupResponse() == null) {
            SetupRequest req = new SetupRequest(new ApiCallback<SetupResponse>() {
                @Override
                public void onError(VolleyError error) {
                    ErrorLogger.getInstance().error("WEBVIEW", "非核心配置接口获取异常: " + error.getMessage());
                }

                @Override
                public void onSuccess(SetupResponse response) {
                    ErrorLogger.getInstance().info("WEBVIEW", "非核心配置接口获取成功");
                    // Saved before preloading, so later fragments skip this request.
                    AppPrefs.saveSetupResponse(response);

                    // Only the first splash entry's image and video are preloaded; an empty list
                    // preloads nothing.
                    if (!response.splashScreenConfigs.isEmpty()) {
                        SplashScreenConfig config = response.splashScreenConfigs.get(0);
                        com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(config.imgUrl, null);
                        VideoCacheUtils.preload(config.videoUrl);
                    }
                }

                @Override
                public boolean onFailure(FailureResponse<SetupResponse> response) {
                    ErrorLogger.getInstance().error("WEBVIEW", "非核心配置接口获取失败: " + response.toString());
                    return false;
                }
            });
            addRequest(req);
        }
    }

    @Override
    public void onPause() {
        // The WebView is paused before the fragment, and onResume resumes it the same way.
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    public void reloadPage() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    @Override
    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
        super.onResume();
    }

    /**
     * onJumper returns whether the host handled the command, and notifyJumper passes that value
     * back.
     */
    public interface WebViewListener {
        void onTitleReceived(String title);
        void onPageStarted();
        boolean onJumper(Jumper jumper);
        void onPageFinished(String title, boolean canGoBack);
    }

    /**
     * Returns this so the call can be chained after newUrlInstance or newHtmlInstance.
     */
    public WebViewFragment setListener(WebViewListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        saveCallbackState(outState);
    }

    public void returnImageUrl(boolean isLoadFailed) {
        // Replies to a pick_image_url request with an empty url. A failed load adds the localized
        // upload-failure message as msg; a cancelled pick sends no msg. A cancel with id 7 sends
        // return_image_url({"callback_id": "7", "url": ""}).
        if (mWebView != null) {
            if (isLoadFailed) {
                mWebView.loadUrl("javascript:return_image_url({\"callback_id\": \"" + pickImageCallbackId + "\", \"url\": \"\", \"msg\": \"" + getString(R.string.upload_image_failed) + "\"})");
            } else {
                mWebView.loadUrl("javascript:return_image_url({\"callback_id\": \"" + pickImageCallbackId + "\", \"url\": \"\"})");
            }
        }
    }

    public boolean handleDirectShare(final Jumper jumper) {
        // Acts only on share data with direct set; anything else returns false, and the host
        // handles it. Invalid data gets a toast, and the page's callback (default
        // return_multiple_share) receives share_platform UNKNOWN with share_result 1.
        WebShareContent shareData = new JsonMapper().fromJson(jumper.data.toString(), WebShareContent.class);
        if (shareData != null && shareData.direct) {
            final String callback = jumper.getParamString("callback");
            JSONObject callbackResult = new JSONObject();
            try {
                callbackResult.put("callback", callback);
                JSONObject extra = new JSONObject();
                extra.put("share_platform", "UNKNOWN");
                extra.put("share_result", 1);
                callbackResult.put("result", extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!shareData.isValid()) {
                if (mWebView != null) {
                    mWebView.loadUrl("javascript:" + (StringUtils.isNotEmpty(callback) ? callback : "return_multiple_share") + "(" + callbackResult.toString() + ")");
                }
                UUToast.display(R.string.param_error);
                return true;
            }

            // Valid data logs the button click, then ShareDispatcher runs. Its result callback
            // replaces the result with the chosen platform and code before calling the page.
            LogManager.getInstance().log(new ShareButtonClickLog(shareData.id, shareData.source, shareData.sourceId, shareData.from));

            if (getActivity() != null) {
                ShareProContent shareContent = shareData.toShareProContent();

                ShareDispatcher.share(getActivity(), shareContent, (resultCode, subContent, msg) -> {
                    if (StringUtils.isNotEmpty(msg)) {
                        // For the two platform ids checked here, the message is toasted only when
                        // resultCode is 3. Every other platform always shows a non-empty message.
                        if (resultCode != 3 &&
                                ("WECHAT_FRIENDS".equals(subContent.platform) || "WECHAT_TIMELINE".equals(subContent.platform))) {
                        } else {
                            UUToast.display(msg);
                        }
                    }

                    // Code 0 logs a success for platforms that ShareChannelChecker accepts, and 2
                    // logs a cancel. Other codes log nothing but still reach the page below.
                    if (resultCode == 0) {
                        if (ShareChannelChecker.isValidPlatform(subContent.platform)) {
                            LogManager.getInstance().log(new ShareSuccessLog(subContent.id, subContent.platform, subContent.source, subContent.sourceId, subContent.from));
                        }
                    } else if (resultCode == 2) {
                        LogManager.getInstance().log(new ShareCancelClickLog(subContent.id, subContent.source, subContent.sourceId, subContent.from));
                    }
                    try {
                        JSONObject extra = new JSONObject();
                        extra.put("share_platform", subContent.platform);
                        extra.put("share_result", resultCode);
                        callbackResult.put("result", extra);
                        if (mWebView != null) {
                            mWebView.loadUrl("javascript:" + (StringUtils.isNotEmpty(callback) ? callback : "return_multiple_share") + "(" + callbackResult.toString() + ")");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, subContent -> {
                    // Every menu tap is logged. The REFRESH item also reloads the page while the
                    // activity is alive.
                    LogManager.getInstance().log(new ShareMenuItemClickLog(subContent.id, subContent.platform, subContent.source, subContent.sourceId, subContent.from));

                    if ("REFRESH".equals(subContent.platform) && !isActivityGone()) {
                        reloadPage();
                    }
                });
            }
            // Returns true even when the activity is gone and nothing was shared, because the data
            // asked for a direct share.
            return true;
        }
        return false;
    }

    public boolean goBackIfPossible() {
        // Returns false when there is no history or no view, so the caller handles back itself.
        if (mWebView != null) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
        }
        return false;
    }

    public boolean notifyJumper(Jumper jumper) {
        if (listener != null) {
            return listener.onJumper(jumper);
        }
        return false;
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // For a picked image, an upload token is requested first, then the image is uploaded with
        // it, and the page receives return_image_url with the new URL. A failure at either step
        // answers with the failure message, and a cancel answers with an empty URL. Other result
        // codes, or an OK result without a URI, send no reply. From the viewer, the deleted images
        // go to the page's delete_image_url as JSON.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            addRequest(RequestFactory.createFpTokenRequest(new ApiCallback<FpTokenResponse>() {
                @Override
                public void onSuccess(FpTokenResponse response) {
                    // The picked URI is read from the captured intent only when the token arrives.
                    ImageUrlUtils.upload(getAppContext(), response.token,
                            data.getData(), new UploadCallback() {
                                @Override
                                public void onProgress(long progress, long totalSize) {
                                }

                                @Override
                                public void onSuccess(int code, String url) {
                                    // An empty URL from a successful upload sends no reply.
                                    if (mWebView != null && StringUtils.isNotEmpty(url)) {
                                        mWebView.loadUrl("javascript:return_image_url({\"callback_id\": \"" + pickImageCallbackId + "\", \"url\": \"" + url + "\"})");
                                    }
                                }

                                @Override
                                public void onFailure(int code, String message) {
                                    ErrorLogger.getInstance().error("WEBVIEW", "上传图片失败: " + message);
                                    returnImageUrl(true);
                                }
                            });
                }

                @Override
                public void onError(VolleyError error) {
                    error.printStackTrace();
                    returnImageUrl(true);
                }

                @Override
                public boolean onFailure(FailureResponse<FpTokenResponse> failureResponse) {
                    returnImageUrl(true);
                    return false;
                }
            }));
        } else if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == Activity.RESULT_CANCELED) {
            ErrorLogger.getInstance().info("WEBVIEW", "取消选取图片");
            returnImageUrl(false);
        } else if (requestCode == REQUEST_CODE_VIEW_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("deleted")) {
            ViewImages deleted = data.getParcelableExtra("deleted");
            if (mWebView != null) {
                mWebView.loadUrl("javascript:delete_image_url(" + new JsonMapper().toJson(deleted) + ")");
            }
        }
    }

    /**
     * Creating, deleting or editing a comment all make the page call posts_comment_success() with
     * no argument.
     */
    @Subscribe
    public void onCommentCreated(CommentCreatedEvent event) {
        loadUrlIfAttached("javascript:posts_comment_success()");
    }

    @Subscribe
    public void onCommentDeleted(CommentDeletedEvent event) {
        loadUrlIfAttached("javascript:posts_comment_success()");
    }

    @Subscribe
    public void onCommentEdited(CommentEditedEvent event) {
        loadUrlIfAttached("javascript:posts_comment_success()");
    }

    @Subscribe
    public void onReplyCreatedEvent(ReplyCreatedEvent event) {
        // The page receives the comment id as {"cid": id}.
        JSONObject callback = new JSONObject();
        try {
            callback.put("cid", event.commentId);
            loadUrlIfAttached("javascript:posts_reply_success(" + callback + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onReplyDeleteEvent(ReplyDeletedEvent event) {
        // Deleting a reply calls the same page function as creating one.
        JSONObject callback = new JSONObject();
        try {
            callback.put("cid", event.commentId);
            loadUrlIfAttached("javascript:posts_reply_success(" + callback + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Before the first web page (WebViewActivity, the app's dialogs): the web view's cache files
     * cleared once, and the cellular watch of the video warning.
     */
    public static void initialize(Context context) {
        clearWebViewCache(context);
        ConnectivityUtils.watch(context);
    }

    public static void clearCache(Context context) {
        // Identical to initialize, so it also starts the connectivity watch, and the cache
        // clearing runs only once.
        initialize(context);
    }

    /**
     * Calls the page's JavaScript function method with param (none when null).
     */
    public void callJsString(String method, String param) {
        // param is inserted as raw script text. callJsString("f", "1") runs javascript:f(1), so a
        // string argument must carry its own quotes.
        loadUrlIfAttached("javascript:" + method + "(" + (param == null ? "" : param) + ")");
    }

    public void callJsObject(String method, JSONObject param) {
        // param must be non-null; its JSON text becomes the single argument.
        callJsString(method, param.toString());
    }

    /**
     * The page asks for one of the host screen's own views (comments, likes, the more menu of a
     * post): the host's listener takes it.
     */
    public void handleNativeAction(Jumper jumper) {
        notifyJumper(jumper);
    }

    public boolean isDestroyed() {
        // Refers to the activity, not the fragment: true when the fragment is detached or the
        // activity is finishing.
        return isActivityGone();
    }

    public Object getSystemService2(String service) {
        // Needs an attached activity.
        return getActivity().getSystemService(service);
    }

    public WebView getWebView() {
        return mWebView;
    }

    public boolean isActivityGone() {
        return getActivity() == null || getActivity().isFinishing();
    }

    @Override
    public void onDestroyView() {
        // Unregisters the comment subscribers. The WebView is then removed from its container
        // before destroy(), because WebView.destroy expects a view that is no longer in the
        // hierarchy.
        EventBus.getDefault().unregister(this);

        if (mWebView != null) {
            mWebViewContainer.removeView(mWebView);
            mWebView.destroy();
        }

        super.onDestroyView();
    }
}
