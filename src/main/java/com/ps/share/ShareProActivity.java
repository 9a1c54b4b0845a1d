/*
 * Presents a bottom share sheet, or performs a one-step share, for a ShareProContent to WeChat,
 * QQ, Weibo and optional overseas platforms, and reports the outcome to caller callbacks. start
 * queues the caller's image source and callbacks in static lists shared by every instance before
 * launching; instances read the newest entries and onDestroy drops the oldest. onCreate validates
 * and filters the content, then either calls shareToWechat, shareToQQ or shareToWeibo directly or
 * builds the sheet through prepareContent and showPlatforms. Each share method builds its payload
 * in an AsyncTask and sends its outcome with ShareProResultReceiver.send; resultReceiver,
 * registered in onCreate, turns it into a result code, notifies the caller and closes the sheet.
 * WeChat outcomes are parked in pendingWechatResult and delivered by onResume.
 */
package com.ps.share;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;

import com.netease.uu.R;
import com.netease.uu.widget.AnimatorUpdateRouter;
import com.netease.ps.share.model.ShareProContent;
import com.netease.ps.share.utils.permission.PermissionHelper;
import com.ps.share.view.OnShareClickListener;
import com.ps.share.view.ShareLoadingDialog;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MediaObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import animation.ColorEvaluator;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import si.CopyLinkAction;
import si.FacebookShareAction;
import si.ImageShareAction;
import si.MoreSharePlatform;
import si.MoreShareAction;
import si.OverseaShareHandler;
import si.QqShareAction;
import si.QzoneShareAction;
import si.RefreshAction;
import si.ShareAppKeys;
import si.TwitterShareAction;
import si.WeChatShareAction;
import si.WeChatTimelineAction;
import si.WeiboShareAction;
import compat.ColorUtils;
import ti.ShareImageSource;
import com.netease.ps.framework.utils.DisplayUtils;
import com.netease.ps.share.listener.ShareCallback;
import ui.ShareEventCallback;
import share.ShareEvent;
import yf.ShareAnimationUpdater;
import com.netease.ps.share.utils.BitmapUtils;
import com.netease.ps.share.helper.ShareImageUtils;
import yi.SharePlatformFilter;

/**
 * The sheet is a bottom container holding a platform row (platformContainer) and an action row
 * (actionContainer), with an optional image preview above it. Instance fields hold the views bound
 * in onCreate plus per-share state that is read across asynchronous callbacks and lifecycle
 * methods.
 */
public class ShareProActivity extends AppCompatActivity {
    /**
     * The four static queues are appended together by start and each trimmed from the front by
     * onDestroy, so entries from one launch sit at the same position. The getters read the tail,
     * meaning the newest launch's entries, and any of them may be null.
     */
    public static final LinkedList<ShareCallback> resultCallbacks;
    public static final LinkedList<ShareEventCallback> shareCallbacks;
    public static final LinkedList<ShareImageSource<?>> shareImageSources;
    public static final LinkedList<PermissionHelper.PermissionCallback> permissionRequests;
    /**
     * One background thread, used only by shareToWechat, so WeChat payloads are built one at a
     * time and apart from the QQ and Weibo tasks that run on AsyncTask's serial executor.
     */
    public static final ExecutorService shareExecutor;
    /**
     * Divider views made visible only for the non-image share types in prepareContent.
     */
    public View line1;
    public View line2;
    /**
     * Spacers above and below the preview image; showPlatforms gives both the same height to
     * center the image in the space left above the bottom container.
     */
    public View imageTop;
    public View imageBottom;
    /**
     * Created lazily by shareToWeibo. Once it is non-null, onActivityResult hands every result to
     * it and returns, skipping the QQ and overseas handlers.
     */
    public IWBAPI weiboApi;
    public ShareProContent shareContent;
    public ShareLoadingDialog loadingDialog;
    /**
     * Loaded reflectively in onCreate; it stays null when that class can't be instantiated, and
     * then no Twitter or Facebook item is added to the sheet.
     */
    public OverseaShareHandler overseaSharer;
    public ShareEvent shareEvent;
    /**
     * Code passed to the result callback: 0 success, 1 generic failure, 2 cancelled, 3 target app
     * unavailable. Set by resultReceiver and reused by onResume for deferred WeChat results.
     */
    public int resultCode;
    public String resultMessage;
    /**
     * Copied from the last result; when false the result callback is not invoked at all, neither
     * in resultReceiver nor in onResume.
     */
    public boolean notifyResult;
    public View rootView;
    public View bottomContainer;
    public LinearLayout platformContainer;
    public LinearLayout actionContainer;
    public TextView cancelView;
    public View closeView;
    public View savePicView;
    public ImageView imageView;
    public View imageContainer;
    public View gradientView;
    /**
     * True once an image is being shared: set in onCreate for single image shares and in
     * prepareContent after the preview bitmap loads. It switches the payload builders to image
     * mode and the backdrop to the dark color.
     */
    public boolean isImageShare = false;
    /**
     * Read when the close animation ends; if true, the activity starts itself again with the same
     * content and the newest queued callbacks.
     */
    public boolean relaunchOnClose = false;
    /**
     * Kept in a field so onActivityResult can pass QQ results back to the same listener that
     * shareToQQ created.
     */
    public IUiListener qqListener = null;
    /**
     * Chooses how the activity closes after a result: a plain finish when true, otherwise the
     * animated close through onBackPressed.
     */
    public boolean finishDirectly = false;
    /**
     * Deferred WeChat outcome: 0 none, 1 request sent, 2 send failed. shareToWechat sets it before
     * sending a result so resultReceiver neither reports nor closes; onResume then reports and
     * resets it to 0.
     */
    public int pendingWechatResult = 0;
    public final ShareProResultReceiver resultReceiver = new ShareProResultReceiver() {
        // Turns an outcome into resultCode, resultMessage and a fresh shareEvent, then notifies
        // the newest result callback and closes. The flags are tested in order, so success beats
        // cancelled and cancelled beats unavailable: success false, cancelled false, available
        // false gives 3, while the same with available true stays 1.
        @Override
        public void onShareResult(boolean success, boolean cancelled, boolean available, String platform, String message, boolean notify) {
            ShareProActivity shareProActivity = ShareProActivity.this;
            shareProActivity.resultMessage = message;
            shareProActivity.notifyResult = notify;
            // Starts at generic failure so an outcome that is neither success, cancelled nor
            // unavailable still yields 1.
            shareProActivity.resultCode = 1;
            if (success) {
                shareProActivity.resultCode = 0;
            } else if (cancelled) {
                shareProActivity.resultCode = 2;
            } else if (!available) {
                shareProActivity.resultCode = 3;
            }
            // Only null is replaced by a default text; an empty string, as the WeChat and cancel
            // paths send, is kept, and for WeChat it is overwritten later in onResume.
            if (message == null) {
                if (success) {
                    shareProActivity.resultMessage = shareProActivity.getResources().getString(R.string.share_library_share_success);
                } else {
                    shareProActivity.resultMessage = shareProActivity.getResources().getString(R.string.share_library_share_failed);
                }
            }
            // A new event for every result; when shareContent is null it carries only the
            // platform-less defaults from ShareEvent.create and none of the content fields.
            shareProActivity.shareEvent = ShareEvent.create();
            ShareProContent shareProContent = shareProActivity.shareContent;
            if (shareProContent != null) {
                ShareEvent event = shareProActivity.shareEvent;
                event.id = shareProContent.id;
                event.platform = platform;
                event.source = shareProContent.source;
                event.sourceId = shareProContent.sourceId;
                event.title = shareProContent.title;
                event.url = shareProContent.url;
            }
            // WeChat results are reported from onResume unless WeChat is unavailable
            if (notify && shareProActivity.getLastResultCallback() != null && (shareProActivity.resultCode == 3 || (!platform.equals("WECHAT_FRIENDS") && !platform.equals("WECHAT_TIMELINE")))) {
                ShareCallback lastResultCallback = shareProActivity.getLastResultCallback();
                lastResultCallback.onResult(shareProActivity.resultCode, shareProActivity.shareEvent, shareProActivity.resultMessage);
            }
            // While a WeChat result is pending the activity stays open; onResume closes it after
            // reporting.
            if (shareProActivity.pendingWechatResult == 0) {
                if (shareProActivity.finishDirectly) {
                    shareProActivity.finish();
                } else {
                    shareProActivity.onBackPressed();
                }
            }
        }
    };

    static {
        // AppCompat setting that allows vector drawables to be loaded from resources; applied once
        // when the class is loaded, together with the shared queues and executor.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        resultCallbacks = new LinkedList<>();
        shareCallbacks = new LinkedList<>();
        shareImageSources = new LinkedList<>();
        permissionRequests = new LinkedList<>();
        shareExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * The activity argument is only null-checked; the result is the newest queued permission
     * callback, not necessarily the one this instance was launched with.
     */
    public static PermissionHelper.PermissionCallback getLastPermissionRequest(ShareProActivity shareProActivity) {
        Objects.requireNonNull(shareProActivity);
        return permissionRequests.peekLast();
    }

    /**
     * Tags the content URL with the chosen platform by editing shareProContent.url in place. With
     * platform WECHAT_FRIENDS, "/p?id=7" becomes "/p?id=7&from_share_platform=WECHAT_FRIENDS",
     * "/p" becomes "/p?from_share_platform=WECHAT_FRIENDS", and an existing value is replaced. A
     * null or empty URL is left as it is.
     */
    public static void appendPlatformParam(ShareProActivity shareProActivity, ShareProContent shareProContent, String str) {
        Objects.requireNonNull(shareProActivity);
        if (!TextUtils.isEmpty(shareProContent.url)) {
            if (shareProContent.url.contains("?") && shareProContent.url.contains("from_share_platform=")) {
                // The pattern stops at the next "&", so only the value is swapped and later
                // parameters survive; replaceAll changes every occurrence in the URL.
                shareProContent.url = shareProContent.url.replaceAll("(from_share_platform=[^&]*)", "from_share_platform=" + str);
            } else if (shareProContent.url.contains("?")) {
                shareProContent.url = shareProContent.url + "&from_share_platform=" + str;
            } else {
                shareProContent.url = shareProContent.url + "?from_share_platform=" + str;
            }
        }
    }

    /**
     * Returns true for a null path, a path that doesn't exist, or a directory; the QQ and WeChat
     * builders treat true as a payload failure.
     */
    public static boolean isFileMissing(ShareProActivity shareProActivity, String str) {
        Objects.requireNonNull(shareProActivity);
        boolean missing = true;
        if (str != null) {
            File file = new File(str);
            if (file.exists() && file.isFile()) {
                missing = false;
            }
        }
        return missing;
    }

    public static ShareImageSource getLastImageSource(ShareProActivity shareProActivity) {
        Objects.requireNonNull(shareProActivity);
        return shareImageSources.peekLast();
    }

    /**
     * Launch entry point. The four callbacks are queued before startActivity so the new instance's
     * onCreate can already read them as the newest entries. Null arguments are queued too, which
     * keeps all four queues the same length.
     */
    public static void start(Context context, ShareProContent shareProContent, ShareImageSource<?> imageSource, ShareCallback shareCallback, ShareEventCallback shareEventCallback, PermissionHelper.PermissionCallback permissionCallback) {
        Intent intent = new Intent(context, ShareProActivity.class);
        intent.addFlags(65536);
        intent.addFlags(67108864);
        intent.addFlags(268435456);
        intent.putExtra("share_content", shareProContent);
        shareImageSources.add(imageSource);
        resultCallbacks.add(shareCallback);
        shareCallbacks.add(shareEventCallback);
        permissionRequests.add(permissionCallback);
        context.startActivity(intent);
        // Clears the transition only when the caller is an Activity, since
        // overridePendingTransition exists only there.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    /**
     * Both getters read the queue tails, so when two launches overlap, both instances see the
     * later launch's callbacks.
     */
    public final ShareEventCallback getLastShareCallback() {
        return shareCallbacks.peekLast();
    }

    public final ShareCallback getLastResultCallback() {
        return resultCallbacks.peekLast();
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so every task's
     * onPostExecute can call it unconditionally.
     */
    public void dismissLoading() {
        Dialog dialog = this.loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * Fills the platform row in the order of shareContent.platforms, then the action row, then
     * schedules the entrance animation. Unrecognized names, and Twitter or Facebook without
     * overseaSharer, produce no item.
     */
    public final void showPlatforms() {
        this.bottomContainer.setVisibility(0);
        Iterator<String> it = this.shareContent.platforms.iterator();
        while (it.hasNext()) {
            String next = it.next();
            View view = null;
            switch (next) {
                case "WECHAT_TIMELINE":
                    view = createPlatformItem(R.string.share_library_wechat_timeline, R.drawable.share_library_ic_share_moments, new WeChatTimelineAction(this, next));
                    break;
                case "QQ_FRIENDS":
                    view = createPlatformItem(R.string.share_library_qq, R.drawable.share_library_ic_share_qq, new QqShareAction(this, next));
                    break;
                case "TWITTER":
                    if (this.overseaSharer != null) {
                        view = createPlatformItem(R.string.share_library_twitter, R.drawable.share_library_ic_share_twitter, new TwitterShareAction(this, next));
                    }
                    break;
                // "MORE" in the platform list gets a MoreSharePlatform listener, whereas the same
                // name in the action list gets MoreShareAction.
                case "MORE":
                    view = createPlatformItem(R.string.share_library_more, R.drawable.share_library_ic_share_more, new MoreSharePlatform(this, next));
                    break;
                case "WECHAT_FRIENDS":
                    view = createPlatformItem(R.string.share_library_wechat, R.drawable.share_library_ic_share_wechat, new WeChatShareAction(this, next));
                    break;
                case "SINA_WEIBO":
                    view = createPlatformItem(R.string.share_library_weibo, R.drawable.share_library_ic_share_weibo, new WeiboShareAction(this, next));
                    break;
                case "FACEBOOK":
                    if (this.overseaSharer != null) {
                        view = createPlatformItem(R.string.share_library_facebook, R.drawable.share_library_ic_share_facebook, new FacebookShareAction(this, next));
                    }
                    break;
                case "QQ_ZONE":
                    view = createPlatformItem(R.string.share_library_qq_zone, R.drawable.share_library_ic_share_qqzone, new QzoneShareAction(this, next));
                    break;
                default:
                    break;
            }
            if (view != null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                // Each item gets an 8 dp right margin, converted to pixels for the current screen
                // density.
                layoutParams.rightMargin = DisplayUtils.dpToPx(this, 8.0f);
                this.platformContainer.addView(view, layoutParams);
            }
        }
        // Only the two URL-based multi-platform types get the action row; image sheets show
        // platforms only.
        if (this.shareContent.shareType.equals("multi_platform_share_image_url") || this.shareContent.shareType.equals("multi_platform_share_url")) {
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
            layoutParams2.rightMargin = DisplayUtils.dpToPx(this, 8.0f);
            for (String str : this.shareContent.actions) {
                View view2;
                switch (str) {
                    case "MORE":
                        view2 = createPlatformItem(R.string.share_library_more, R.drawable.share_library_ic_share_more, new MoreShareAction(this, str));
                        break;
                    case "COPY_LINK":
                        view2 = createPlatformItem(R.string.share_library_copy_link, R.drawable.share_library_ic_share_link, new CopyLinkAction(this, str));
                        break;
                    case "IMAGE_SHARE":
                        view2 = createPlatformItem(R.string.share_library_share_pic, R.drawable.share_library_ic_share_icon_generatepicture, new ImageShareAction(this, str));
                        break;
                    case "REFRESH":
                        view2 = createPlatformItem(R.string.share_library_refresh, R.drawable.share_library_ic_share_web_refresh, new RefreshAction(this, str));
                        break;
                    default:
                        view2 = null;
                        break;
                }
                if (view2 != null) {
                    this.actionContainer.addView(view2, layoutParams2);
                }
            }
        }
        // The animation needs measured heights, so it waits for the first pre-draw pass. The
        // listener removes itself so it runs once, and returning false cancels that frame so
        // nothing is drawn before the views are moved to their start positions.
        this.bottomContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ShareProActivity.this.bottomContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                ShareProActivity shareProActivity = ShareProActivity.this;
                if (!shareProActivity.isImageShare) {
                    shareProActivity.imageContainer.setVisibility(8);
                } else {
                    // Centers the preview in the space above the bottom container when the image
                    // is shorter: a 2000 px root and 600 px bottom leave 1400 px; a 1000 px image
                    // gives spacers of 200 px each. A taller image leaves the spacers unchanged.
                    int height = shareProActivity.rootView.getHeight() - shareProActivity.bottomContainer.getHeight();
                    int height2 = shareProActivity.imageView.getHeight();
                    if (height2 < height) {
                        ViewGroup.LayoutParams layoutParams = shareProActivity.imageTop.getLayoutParams();
                        layoutParams.height = (height - height2) / 2;
                        shareProActivity.imageTop.setLayoutParams(layoutParams);
                        ViewGroup.LayoutParams layoutParams2 = shareProActivity.imageBottom.getLayoutParams();
                        layoutParams2.height = layoutParams.height;
                        shareProActivity.imageBottom.setLayoutParams(layoutParams2);
                    }
                }
                // Fades the backdrop from transparent to the dark (image share) or light color
                // over 300 ms; ColorEvaluator interpolates between the two color values.
                ValueAnimator ofObject = ValueAnimator.ofObject(ColorEvaluator.INSTANCE, ColorUtils.getColor(shareProActivity, R.color.share_library_transparent), ColorUtils.getColor(shareProActivity, shareProActivity.isImageShare ? R.color.share_library_bottom_dialog_background_dark : R.color.share_library_bottom_dialog_background_light));
                ofObject.setDuration(300L);
                ofObject.setInterpolator(new AccelerateDecelerateInterpolator());
                ofObject.addUpdateListener(new ShareAnimationUpdater(shareProActivity, 3));
                ofObject.start();
                // Places the bottom sheet one full height below its resting place and slides it up
                // over the same 300 ms as the backdrop fade.
                shareProActivity.bottomContainer.setTranslationY((float) shareProActivity.bottomContainer.getHeight());
                shareProActivity.bottomContainer.animate().setInterpolator(new AccelerateDecelerateInterpolator()).translationY(0.0f).setDuration(300L).start();
                if (shareProActivity.imageView.getVisibility() == 0) {
                    // The preview starts with its top at the root's bottom edge and slides up
                    // together with the sheet.
                    shareProActivity.imageContainer.setTranslationY((float) (shareProActivity.rootView.getHeight() - shareProActivity.imageContainer.getTop()));
                    shareProActivity.imageContainer.setTranslationX(0.0f);
                    shareProActivity.imageContainer.animate().setInterpolator(new AccelerateDecelerateInterpolator()).translationY(0.0f).setDuration(300L).start();
                }
                if (shareProActivity.gradientView.getVisibility() == 0) {
                    View view = shareProActivity.gradientView;
                    // The gradient starts lower by its own height plus the sheet's height, so it
                    // rises in with the sheet.
                    view.setTranslationY((float) (view.getHeight() + shareProActivity.bottomContainer.getHeight()));
                    shareProActivity.gradientView.animate().setInterpolator(new AccelerateDecelerateInterpolator()).translationY(0.0f).setDuration(300L).start();
                }
                return false;
            }
        });
    }

    @SuppressLint({"StaticFieldLeak"})
    public final void prepareContent() {
        if (!this.shareContent.shareType.equals("multi_platform_share_image_normal") && !this.shareContent.shareType.equals("multi_platform_share_image_screenshots")) {
            this.cancelView.setVisibility(0);
            this.line1.setVisibility(0);
            this.line2.setVisibility(0);
            showPlatforms();
        } else {
            new AsyncTask<Void, Void, Bitmap>() {
                @Override
                public Bitmap doInBackground(Void... voids) {
                    // Normal image shares ask the newest image source for its "SAVE_ALBUM" bitmap;
                    // screenshots are decoded from screenshotUri. With no image source the result
                    // is null.
                    if (ShareProActivity.this.shareContent.shareType.equals("multi_platform_share_image_normal")) {
                        ShareImageSource lastImageSource = ShareProActivity.getLastImageSource(ShareProActivity.this);
                        return lastImageSource != null ? lastImageSource.getBitmap("SAVE_ALBUM") : null;
                    }
                    return BitmapUtils.loadBitmap(ShareProActivity.this.getApplicationContext(), ShareProActivity.this.shareContent.screenshotUri.toString());
                }

                @Override
                public void onPostExecute(Bitmap bitmap) {
                    super.onPostExecute(bitmap);
                    // Without a bitmap the sheet is never shown; a payload-failure result is sent
                    // with platform "UNKNOWN" instead.
                    if (bitmap == null) {
                        ShareProActivity shareProActivity = ShareProActivity.this;
                        ShareProResultReceiver.send(shareProActivity, false, false, true, "UNKNOWN", shareProActivity.getString(R.string.share_library_share_info_generation_failed));
                        return;
                    }
                    ShareProActivity shareProActivity2 = ShareProActivity.this;
                    shareProActivity2.isImageShare = true;
                    // The save button appears only when actions contains "SAVE_ALBUM", and its
                    // listener is bound to the same bitmap shown in the preview.
                    shareProActivity2.savePicView.setVisibility(shareProActivity2.shareContent.actions.contains("SAVE_ALBUM") ? 0 : 8);
                    ShareProActivity.this.closeView.setVisibility(0);
                    ShareProActivity.this.gradientView.setVisibility(0);
                    ShareProActivity.this.imageView.setVisibility(0);
                    ShareProActivity.this.imageView.setImageBitmap(bitmap);
                    ShareProActivity.this.savePicView.setOnClickListener(new SaveAlbumClickListener(ShareProActivity.this, bitmap));
                    ShareProActivity.this.showPlatforms();
                }
            }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * Builds one tappable item for either row. It is inflated with platformContainer only for
     * layout parameters and not attached, so the caller adds it to the row it belongs to.
     */
    public final View createPlatformItem(int textRes, int iconRes, OnShareClickListener shareClickListener) {
        LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.share_library_item_share_platform, this.platformContainer, false);
        linearLayout.setOnClickListener(shareClickListener);
        TextView textView = (TextView) linearLayout.findViewById(R.id.text);
        textView.setText(textRes);
        textView.setTextSize(2, 12.0f);
        textView.setTextColor(getResources().getColor(R.color.share_library_item_share_text));
        ((ImageView) linearLayout.findViewById(R.id.icon)).setImageResource(iconRes);
        linearLayout.setBackgroundColor(ColorUtils.getColor(this, R.color.share_library_transparent));
        return linearLayout;
    }

    /**
     * Reports a chosen platform or action name to the newest event callback, with the content's
     * id, source, sourceId and from; does nothing when no callback is queued.
     */
    public final void reportShareEvent(ShareProContent shareProContent, String str) {
        if (getLastShareCallback() != null) {
            getLastShareCallback().onEvent(new ShareEvent(shareProContent.id, str, shareProContent.source, shareProContent.sourceId, shareProContent.from));
        }
    }

    /**
     * Writes the bitmap as a full-quality JPEG into the shared image collection and reports the
     * outcome under "SAVE_ALBUM". The display name is the current time in milliseconds, while the
     * date columns take seconds.
     */
    public final void saveToAlbum(Context context, Bitmap bitmap) {
        reportShareEvent(this.shareContent, "SAVE_ALBUM");
        String valueOf = String.valueOf(System.currentTimeMillis());
        ContentResolver contentResolver = context.getContentResolver();
        long seconds = System.currentTimeMillis() / 1000L;
        ContentValues contentValues = new ContentValues();
        contentValues.put("_display_name", valueOf);
        contentValues.put("mime_type", "image/jpeg");
        contentValues.put("date_added", Long.valueOf(seconds));
        contentValues.put("date_modified", Long.valueOf(seconds));
        boolean success = true;
        // On API 29 and later the row is inserted as pending so it is hidden while being written,
        // with an expiry one day ahead: now plus 86,400,000 ms, divided by 1000 into seconds.
        if (Build.VERSION.SDK_INT >= 29) {
            contentValues.put("is_pending", Integer.valueOf(1));
            contentValues.put("date_expires", Long.valueOf((System.currentTimeMillis() + 86400000L) / 1000L));
        }
        Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        try {
            if (uri != null) {
                OutputStream openOutputStream = contentResolver.openOutputStream(uri);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, openOutputStream);
            }
        } catch (IOException e) {
            // On a write error the inserted row is deleted and the outcome becomes a failure.
            contentResolver.delete(uri, null, null);
            success = false;
        } finally {
            // The finally block clears the pending flag on API 29 and later and writes the values
            // back to the row, which publishes the image once writing has ended.
            if (Build.VERSION.SDK_INT >= 29) {
                contentValues.put("is_pending", Integer.valueOf(0));
            }
            if (uri != null) {
                contentResolver.update(uri, contentValues, null, null);
            }
        }
        ShareProResultReceiver.send(this, success, false, true, "SAVE_ALBUM", getString(success ? R.string.share_library_save_success : R.string.share_library_save_failed));
    }

    @SuppressLint({"StaticFieldLeak"})
    public final void shareToQQ(ShareProContent shareProContent, String platform) {
        // The provider authority is the package name plus ".share.provider", the same authority
        // shareToWechat uses with FileProvider.
        Tencent tencent = Tencent.createInstance(ShareAppKeys.qqAppId, getApplicationContext(), getPackageName() + ".share.provider");
        // A missing QQ app is sent with available false, which resultReceiver maps to code 3.
        if (!tencent.isQQInstalled(this)) {
            ShareProResultReceiver.send(this, false, false, false, platform, getString(R.string.share_library_qq_not_installed));
            return;
        }
        // Maps the SDK callbacks onto results: complete is success, cancel is cancelled, error is
        // a failure whose message carries the SDK's code, detail and message; warnings are
        // ignored.
        this.qqListener = new IUiListener() {
            @Override
            public void onCancel() {
                ShareProResultReceiver.send(ShareProActivity.this, false, true, true, platform, null);
            }

            @Override
            public void onComplete(Object obj) {
                ShareProResultReceiver.send(ShareProActivity.this, true, false, true, platform, null);
            }

            @Override
            public void onError(UiError uiError) {
                ShareProResultReceiver.send(ShareProActivity.this, false, false, true, platform,
                        "errorCode(" + uiError.errorCode + "), (errorDetail" + uiError.errorDetail + "), (errorMessage" + uiError.errorMessage + ")");
            }

            @Override
            public void onWarning(int i) {
            }
        };
        // Builds the QQ parameter bundle off the main thread, since an image may have to be
        // written to a file first; a null bundle means the payload could not be made.
        new AsyncTask<Void, Void, Bundle>() {
            @Override
            public Bundle doInBackground(Void... voids) {
                Bundle bundle = new Bundle();
                if (ShareProActivity.this.isImageShare) {
                    // Image shares pass a local file path under "imageLocalUrl" with req_type 5.
                    // Screenshots are copied to a file; other images come from the newest image
                    // source's bitmap for this platform. A missing source, bitmap or file returns
                    // null.
                    bundle.putInt("req_type", 5);
                    String path;
                    if (shareProContent.shareType.equals("multi_platform_share_image_screenshots")) {
                        path = ShareImageUtils.saveScreenshot(ShareProActivity.this, shareProContent.screenshotUri);
                    } else {
                        if (ShareProActivity.getLastImageSource(ShareProActivity.this) == null) {
                            return null;
                        }
                        Bitmap bitmap = ShareProActivity.getLastImageSource(ShareProActivity.this).getBitmap(platform);
                        if (bitmap == null) {
                            return null;
                        }
                        path = ShareImageUtils.saveBitmap(ShareProActivity.this, bitmap, ShareProActivity.getLastImageSource(ShareProActivity.this).getFileName());
                    }
                    if (ShareProActivity.isFileMissing(ShareProActivity.this, path)) {
                        return null;
                    }
                    bundle.putString("imageLocalUrl", path);
                } else {
                    // Link shares pass title, summary, target URL and icon URL with req_type 1.
                    bundle.putInt("req_type", 1);
                    bundle.putString("title", shareProContent.title);
                    // Platforms listed in extraSummaryPlatforms get extraSummary appended with no
                    // separator: "Read this" plus " now" gives "Read this now".
                    if (shareProContent.extraSummaryPlatforms.contains(platform)) {
                        bundle.putString("summary", shareProContent.summary + shareProContent.extraSummary);
                    } else {
                        bundle.putString("summary", shareProContent.summary);
                    }
                    bundle.putString("targetUrl", shareProContent.url);
                    bundle.putString("imageUrl", shareProContent.iconUrl);
                }
                // cflag differs per target: 2 for QQ_FRIENDS and 1 for QQ_ZONE; any other name
                // gets none.
                if ("QQ_FRIENDS".equals(platform)) {
                    bundle.putInt("cflag", 2);
                } else if ("QQ_ZONE".equals(platform)) {
                    bundle.putInt("cflag", 1);
                }
                return bundle;
            }

            // Shows the loading dialog on the main thread before the background work starts.
            @Override
            public void onPreExecute() {
                ShareProActivity.this.showLoading();
            }

            @Override
            public void onPostExecute(Bundle bundle) {
                super.onPostExecute(bundle);
                // With a bundle the SDK share starts and its outcome later arrives through
                // qqListener; without one a payload failure is sent. The dialog is dismissed in
                // both cases.
                if (bundle != null) {
                    tencent.shareToQQ(ShareProActivity.this, bundle, ShareProActivity.this.qqListener);
                } else {
                    ShareProResultReceiver.send(ShareProActivity.this, false, false, true, platform, ShareProActivity.this.getString(R.string.share_library_share_info_generation_failed));
                }
                ShareProActivity.this.dismissLoading();
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
    }

    /**
     * Shares a link or image to WeChat friends or timeline. The installation and support-level
     * checks run on the calling thread; the message is built and sent on shareExecutor, and the
     * send outcome is parked in pendingWechatResult for onResume.
     */
    @SuppressLint({"StaticFieldLeak"})
    public final void shareToWechat(ShareProContent shareProContent, String platform) {
        IWXAPI createWXAPI = WXAPIFactory.createWXAPI(getApplicationContext(), ShareAppKeys.wechatAppId, true);
        createWXAPI.registerApp(ShareAppKeys.wechatAppId);
        if (!createWXAPI.isWXAppInstalled()) {
            ShareProResultReceiver.send(this, false, false, false, platform, getString(R.string.share_library_wechat_not_installed));
            return;
        }
        // On API 24 and later image shares go through a FileProvider content URI instead of a
        // plain path, which requires the API support level WeChat reports to reach the compared
        // value; otherwise a failure is sent with available still true.
        boolean needsFileProvider = this.isImageShare && Build.VERSION.SDK_INT >= 24;
        if (needsFileProvider && createWXAPI.getWXAppSupportAPI() < 654314752) {
            ShareProResultReceiver.send(this, false, false, true, platform, getString(R.string.share_library_wechat_version_too_low));
            return;
        }
        // Copied into a final local so the anonymous task can read it.
        final boolean useFileProvider = needsFileProvider;
        new AsyncTask<Void, Void, Integer>() {
            @Override
            public Integer doInBackground(Void... voids) {
                WXMediaMessage wXMediaMessage = new WXMediaMessage();
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction combines the current milliseconds and the platform, such as
                // "<millis>_WECHAT_TIMELINE", keeping requests for the two WeChat targets
                // distinct.
                req.transaction = System.currentTimeMillis() + "_" + platform;
                req.message = wXMediaMessage;
                if (!ShareProActivity.this.isImageShare) {
                    wXMediaMessage.mediaObject = new WXWebpageObject(shareProContent.url);
                    wXMediaMessage.title = shareProContent.title;
                    if (shareProContent.extraSummaryPlatforms.contains(platform)) {
                        wXMediaMessage.description = shareProContent.summary + shareProContent.extraSummary;
                    } else {
                        wXMediaMessage.description = shareProContent.summary;
                    }
                    // The link thumbnail is the icon scaled to 150 by 150; if it can't be loaded
                    // the whole share ends with -1.
                    Bitmap thumb = BitmapUtils.loadScaledBitmap(ShareProActivity.this.getApplicationContext(), shareProContent.iconUrl, 150, 150);
                    if (thumb == null) {
                        return -1;
                    }
                    wXMediaMessage.thumbData = ShareImageUtils.toThumbData(thumb, 32, false);
                } else {
                    WXImageObject wXImageObject = new WXImageObject();
                    String path;
                    if (shareProContent.shareType.equals("multi_platform_share_image_screenshots")) {
                        path = ShareImageUtils.saveScreenshot(ShareProActivity.this, shareProContent.screenshotUri);
                    } else {
                        if (ShareProActivity.getLastImageSource(ShareProActivity.this) == null) {
                            return -1;
                        }
                        Bitmap bitmap = ShareProActivity.getLastImageSource(ShareProActivity.this).getBitmap(platform);
                        if (bitmap == null) {
                            return -1;
                        }
                        path = ShareImageUtils.saveBitmap(ShareProActivity.this, bitmap, ShareProActivity.getLastImageSource(ShareProActivity.this).getFileName());
                    }
                    if (ShareProActivity.isFileMissing(ShareProActivity.this, path)) {
                        return -1;
                    }
                    // Decodes only the image bounds, not its pixels, to size the thumbnail: a 1080
                    // by 1920 file gives 1920 * 150 / 1080 = 266 by integer division, so a 150 by
                    // 266 thumbnail keeps the aspect ratio.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    int thumbHeight = options.outHeight * 150 / options.outWidth;
                    Bitmap thumb = BitmapUtils.loadScaledBitmap(ShareProActivity.this.getApplicationContext(), "file://" + path, 150, thumbHeight);
                    if (thumb == null) {
                        return -1;
                    }
                    // Replaces the path with a content URI from the shared provider authority and
                    // grants the package com.tencent.mm permission on it with mode 1, so the
                    // receiving app can open the file.
                    if (useFileProvider) {
                        File file = new File(path);
                        if (!file.exists()) {
                            return -1;
                        }
                        Uri uri = FileProvider.getUriForFile(ShareProActivity.this, ShareProActivity.this.getPackageName() + ".share.provider", file);
                        ShareProActivity.this.grantUriPermission("com.tencent.mm", uri, 1);
                        path = uri.toString();
                    }
                    wXImageObject.setImagePath(path);
                    wXMediaMessage.mediaObject = wXImageObject;
                    wXMediaMessage.thumbData = ShareImageUtils.toThumbData(thumb, 32, false);
                }
                // scene is 0 for WECHAT_FRIENDS and 1 for WECHAT_TIMELINE; any other platform
                // leaves the field at its default.
                if ("WECHAT_FRIENDS".equals(platform)) {
                    req.scene = 0;
                } else if ("WECHAT_TIMELINE".equals(platform)) {
                    req.scene = 1;
                }
                boolean connected;
                // Without a connected or connecting network the task returns -1, the same code as
                // a payload failure.
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) ShareProActivity.this.getSystemService("connectivity");
                    if (connectivityManager != null) {
                        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        connected = activeNetworkInfo != null
                                && (activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED
                                || activeNetworkInfo.getState() == NetworkInfo.State.CONNECTING);
                    } else {
                        connected = false;
                    }
                } catch (SecurityException e) {
                    // Without permission to read the network state, assume a connection
                    connected = true;
                }
                if (!connected) {
                    return -1;
                }
                // sendReq returning true maps to 0 and false to 1; the user's final action inside
                // WeChat is not known here.
                return createWXAPI.sendReq(req) ? 0 : 1;
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                ShareProActivity.this.showLoading();
            }

            @Override
            public void onPostExecute(Integer result) {
                super.onPostExecute(result);
                int intValue = result;
                if (intValue != -1) {
                    if (intValue != 0) {
                        if (intValue == 1) {
                            ShareProActivity shareProActivity = ShareProActivity.this;
                            shareProActivity.pendingWechatResult = 2;
                            ShareProResultReceiver.send(shareProActivity, false, false, true, platform, "");
                        }
                    } else {
                        ShareProActivity shareProActivity2 = ShareProActivity.this;
                        shareProActivity2.pendingWechatResult = 1;
                        ShareProResultReceiver.send(shareProActivity2, true, false, true, platform, "");
                    }
                } else {
                    ShareProResultReceiver.send(ShareProActivity.this, false, false, true, platform, ShareProActivity.this.getString(R.string.share_library_share_info_generation_failed));
                }
                ShareProActivity.this.dismissLoading();
            }
        }.executeOnExecutor(shareExecutor, new Void[0]);
    }

    /**
     * Checks installation with a lazily created API, then builds a multi-part message on
     * AsyncTask's serial executor and hands it to the SDK; the final outcome comes back through
     * onActivityResult.
     */
    @SuppressLint({"StaticFieldLeak"})
    public final void shareToWeibo(ShareProContent shareProContent, String platform) {
        if (this.weiboApi == null) {
            this.weiboApi = WBAPIFactory.createWBAPI(this);
        }
        AuthInfo authInfo = new AuthInfo(this, ShareAppKeys.weiboAppKey, ShareAppKeys.weiboRedirectUrl, "");
        // registerApp runs on every call, even when weiboApi already exists.
        this.weiboApi.registerApp(getApplicationContext(), authInfo);
        if (!this.weiboApi.isWBAppInstalled()) {
            ShareProResultReceiver.send(this, false, false, false, platform, getString(R.string.share_library_weibo_not_installed));
            return;
        }
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void... voids) {
                // The web page object carries the action URL and thumbnail for both link and image
                // shares; in image mode an image object is added as well.
                MediaObject webpageObject = new WebpageObject();
                WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
                weiboMultiMessage.textObject = new TextObject();
                weiboMultiMessage.textObject.text = shareProContent.summary;
                if (shareProContent.extraSummaryPlatforms.contains(platform)) {
                    weiboMultiMessage.textObject.text = shareProContent.summary + shareProContent.extraSummary;
                } else {
                    weiboMultiMessage.textObject.text = shareProContent.summary;
                }
                ShareProActivity shareProActivity = ShareProActivity.this;
                if (shareProActivity.isImageShare) {
                    Bitmap bitmap;
                    // Screenshots are written to a file and decoded back from it; a null path
                    // fails the share.
                    if (shareProContent.shareType.equals("multi_platform_share_image_screenshots")) {
                        String path = ShareImageUtils.saveScreenshot(ShareProActivity.this, shareProContent.screenshotUri);
                        if (path == null) {
                            return Boolean.FALSE;
                        }
                        bitmap = BitmapUtils.loadBitmap(ShareProActivity.this.getApplicationContext(), "file://" + path);
                    } else {
                        if (ShareProActivity.getLastImageSource(ShareProActivity.this) == null) {
                            return Boolean.FALSE;
                        }
                        bitmap = ShareProActivity.getLastImageSource(ShareProActivity.this).getBitmap(platform);
                    }
                    if (bitmap == null) {
                        return Boolean.FALSE;
                    }
                    int sizeKb = bitmap.getByteCount() / 1024;
                    // Downsample images larger than 1 MB
                    if (sizeKb > 1024) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        options.outWidth = width;
                        options.outHeight = height;
                        // Divides the width by the square root of the size ratio so the pixel
                        // count drops to about 1 MB: a 4000 by 3000 ARGB_8888 bitmap is 48,000,000
                        // bytes, 46,875 KB, and sqrt(46875 / 1024) ≈ 6.77 gives 591 wide and 3000
                        // * 591 / 4000 = 443 high.
                        int targetWidth = (int) (width / Math.sqrt(sizeKb * 1.0 / 1024));
                        int targetHeight = height * targetWidth / width;
                        int outHeight = options.outHeight;
                        int outWidth = options.outWidth;
                        int sampleSize = 1;
                        // Doubles the sample size while both halved dimensions still reach the
                        // target: with halves 1500 and 2000, sizes 1 and 2 pass and 4 stops at 375
                        // < 443, so sampleSize is 4 and the decoded image is 1000 by 750.
                        if (outHeight > targetHeight || outWidth > targetWidth) {
                            int halfHeight = outHeight / 2;
                            int halfWidth = outWidth / 2;
                            while (halfHeight / sampleSize >= targetHeight && halfWidth / sampleSize >= targetWidth) {
                                sampleSize *= 2;
                            }
                        }
                        options.inSampleSize = sampleSize;
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        // inSampleSize applies only while decoding, so the bitmap is encoded to
                        // PNG in memory and decoded again; the original is recycled before the
                        // decode to release its pixels.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                        bitmap.recycle();
                        bitmap = BitmapFactory.decodeByteArray(byteArrayOutputStream.toByteArray(), 0, byteArrayOutputStream.size(), options);
                    }
                    ImageObject imageObject = new ImageObject();
                    weiboMultiMessage.imageObject = imageObject;
                    imageObject.setImageData(bitmap);
                    // In image mode the thumbnail is made from the shared image itself.
                    webpageObject.thumbData = ShareImageUtils.toThumbData(bitmap, 32, false);
                } else {
                    // Link shares use the icon scaled to 150 by 150 and the content title; a
                    // missing icon fails the share.
                    Bitmap thumb = BitmapUtils.loadScaledBitmap(shareProActivity.getApplication(), shareProContent.iconUrl, 150, 150);
                    if (thumb == null) {
                        return Boolean.FALSE;
                    }
                    webpageObject.thumbData = ShareImageUtils.toThumbData(thumb, 32, false);
                    webpageObject.title = shareProContent.title;
                }
                webpageObject.actionUrl = shareProContent.url;
                weiboMultiMessage.mediaObject = webpageObject;
                // TRUE only means the message was handed to the SDK; completion, cancel or error
                // come back through onActivityResult.
                ShareProActivity.this.weiboApi.shareMessage(weiboMultiMessage, false);
                return Boolean.TRUE;
            }

            @Override
            public void onPreExecute() {
                ShareProActivity.this.showLoading();
            }

            @Override
            public void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // Only a failed build is reported here, as a payload failure.
                if (!result) {
                    ShareProResultReceiver.send(ShareProActivity.this, false, false, true, platform, ShareProActivity.this.getString(R.string.share_library_share_info_generation_failed));
                }
                ShareProActivity.this.dismissLoading();
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
    }

    /**
     * Creates the dialog once and reuses it; skipped entirely while the activity is finishing.
     */
    public void showLoading() {
        if (!isFinishing()) {
            if (this.loadingDialog == null) {
                this.loadingDialog = new ShareLoadingDialog(this);
            }
            if (!this.loadingDialog.isShowing()) {
                this.loadingDialog.show();
            }
        }
    }

    /**
     * Reverses the entrance: the backdrop fades to transparent over 500 ms while sheet, preview,
     * close button and gradient leave over 300 ms, and finish waits for the longer fade to end.
     * imageSource matters only when relaunchOnClose is set; onBackPressed passes null.
     */
    public final void closeWithAnimation(ShareImageSource<?> imageSource) {
        ValueAnimator ofObject = ValueAnimator.ofObject(ColorEvaluator.INSTANCE, ColorUtils.getColor(this, this.isImageShare ? R.color.share_library_bottom_dialog_background_dark : R.color.share_library_bottom_dialog_background_light), ColorUtils.getColor(this, R.color.share_library_transparent));
        ofObject.setDuration(500L);
        ofObject.addUpdateListener(new AnimatorUpdateRouter(this, 2));
        ofObject.setInterpolator(new AccelerateDecelerateInterpolator());
        ofObject.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                ShareProActivity.this.finish();
                ShareProActivity shareProActivity = ShareProActivity.this;
                if (shareProActivity.relaunchOnClose) {
                    // The relaunch queues the newest callbacks again through start, while this
                    // instance's onDestroy removes the oldest entries, so the queues stay the same
                    // length.
                    ShareProActivity.start(shareProActivity, shareProActivity.shareContent, imageSource, shareProActivity.getLastResultCallback(), shareProActivity.getLastShareCallback(), ShareProActivity.getLastPermissionRequest(shareProActivity));
                }
            }
        });
        ofObject.start();
        this.bottomContainer.animate().setInterpolator(new AccelerateDecelerateInterpolator()).translationY((float) this.bottomContainer.getHeight()).setDuration(300L).start();
        if (this.imageView.getVisibility() == 0) {
            this.imageContainer.animate().setInterpolator(new AccelerateDecelerateInterpolator()).translationY((float) (this.rootView.getHeight() - this.imageContainer.getTop())).setDuration(300L).start();
        }
        if (this.closeView.getVisibility() == 0) {
            this.closeView.animate().setInterpolator(new AccelerateDecelerateInterpolator()).alpha(0.0f).setDuration(300L).start();
        }
        if (this.gradientView.getVisibility() == 0) {
            this.gradientView.animate().setInterpolator(new AccelerateDecelerateInterpolator()).translationY((float) (this.gradientView.getHeight() + this.bottomContainer.getHeight())).setDuration(300L).start();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        IWBAPI iwbapi = this.weiboApi;
        if (iwbapi != null) {
            iwbapi.doResultIntent(intent, new WbShareCallback() {
                @Override
                public void onCancel() {
                    ShareProResultReceiver.send(ShareProActivity.this, false, true, true, "SINA_WEIBO", "");
                }

                @Override
                public void onComplete() {
                    ShareProResultReceiver.send(ShareProActivity.this, true, false, true, "SINA_WEIBO", ShareProActivity.this.getString(R.string.share_library_share_success));
                }

                @Override
                public void onError(com.sina.weibo.sdk.common.UiError uiError) {
                    ShareProResultReceiver.send(ShareProActivity.this, false, false, true, "SINA_WEIBO", ShareProActivity.this.getString(R.string.share_library_share_failed));
                }
            });
            return;
        }
        IUiListener listener = this.qqListener;
        if (listener != null && Tencent.onActivityResultData(requestCode, resultCode, intent, listener)) {
            return;
        }
        if (this.overseaSharer != null) {
            this.overseaSharer.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onBackPressed() {
        closeWithAnimation(null);
    }

    /**
     * Binds views, registers resultReceiver, validates the content and then either starts a
     * single-platform share at once or builds the sheet. Null or invalid content ends in a
     * param-error result.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.share_library_activity_share_pro);
        this.rootView = findViewById(R.id.root);
        this.bottomContainer = findViewById(R.id.bottom_container);
        this.platformContainer = (LinearLayout) findViewById(R.id.container1);
        this.actionContainer = (LinearLayout) findViewById(R.id.container2);
        this.cancelView = (TextView) findViewById(R.id.cancel);
        this.closeView = findViewById(R.id.close);
        this.savePicView = findViewById(R.id.save_pic);
        this.imageView = (ImageView) findViewById(R.id.image);
        this.imageContainer = findViewById(R.id.image_container);
        this.gradientView = findViewById(R.id.fg_gradient);
        this.line1 = findViewById(R.id.line1);
        this.line2 = findViewById(R.id.line2);
        this.imageTop = findViewById(R.id.image_top);
        this.imageBottom = findViewById(R.id.image_bottom);
        try {
            // Optional overseas module loaded by class name; any exception, such as the class not
            // being present, leaves overseaSharer null.
            this.overseaSharer = (OverseaShareHandler) Class.forName("com.ps.share.oversea.OverseaSharer").newInstance();
        } catch (Exception unused) {
        }
        this.shareContent = (ShareProContent) getIntent().getParcelableExtra("share_content");
        Context applicationContext = getApplicationContext();
        // Registered on the application's local broadcast manager before validation, under the
        // package name plus ".receiver.ACTION_SHARE_PRO_RESULT"; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(applicationContext.getApplicationContext()).registerReceiver(this.resultReceiver, new IntentFilter(applicationContext.getPackageName() + ".receiver.ACTION_SHARE_PRO_RESULT"));
        ShareProContent shareProContent = this.shareContent;
        if (shareProContent != null) {
            boolean valid;
            // Each shareType needs its own input: screenshots a screenshotUri, URL types a
            // non-empty url, normal image types an imageUrl, and multi_platform_share_image_url
            // both url and imageUrl; any other type is invalid.
            if ("multi_platform_share_image_screenshots".equals(shareProContent.shareType)) {
                valid = shareProContent.screenshotUri != null;
            } else if ("single_platform_share_url".equals(shareProContent.shareType) || "multi_platform_share_url".equals(shareProContent.shareType)) {
                valid = BitmapUtils.isNotEmpty(shareProContent.url);
            } else if ("single_platform_share_image_normal".equals(shareProContent.shareType) || "multi_platform_share_image_normal".equals(shareProContent.shareType)) {
                valid = shareProContent.imageUrl != null;
            } else {
                valid = "multi_platform_share_image_url".equals(shareProContent.shareType) && BitmapUtils.isNotEmpty(shareProContent.url) && BitmapUtils.isNotEmpty(shareProContent.imageUrl);
            }
            if (valid) {
                // Null lists become empty lists and unsupported names are removed in place, so
                // later code iterates without null checks.
                List<String> list = shareProContent.platforms;
                if (list == null) {
                    shareProContent.platforms = new ArrayList<>();
                } else {
                    Iterator<String> it = list.iterator();
                    while (it.hasNext()) {
                        if (!SharePlatformFilter.isSupportedPlatform(it.next())) {
                            it.remove();
                        }
                    }
                }
                List<String> list2 = shareProContent.actions;
                if (list2 == null) {
                    shareProContent.actions = new ArrayList<>();
                } else {
                    Iterator<String> it2 = list2.iterator();
                    while (it2.hasNext()) {
                        if (!SharePlatformFilter.isSupportedAction(it2.next())) {
                            it2.remove();
                        }
                    }
                }
                // Naming extra-summary platforms without a non-empty extraSummary invalidates the
                // content.
                List<String> list3 = shareProContent.extraSummaryPlatforms;
                if (list3 == null) {
                    shareProContent.extraSummaryPlatforms = new ArrayList<>();
                } else if (!list3.isEmpty() && !BitmapUtils.isNotEmpty(shareProContent.extraSummary)) {
                    valid = false;
                }
                if (valid) {
                    // Finally, at least one of imageUrl or url must be non-empty and at least one
                    // platform must remain; this also applies to screenshot shares.
                    valid = (BitmapUtils.isNotEmpty(shareProContent.imageUrl) || BitmapUtils.isNotEmpty(shareProContent.url)) && !shareProContent.platforms.isEmpty();
                }
            }
            if (valid) {
                // The cancel button, close button and backdrop all send a cancellation for
                // platform "UNKNOWN".
                OnShareClickListener closeListener = new OnShareClickListener() {
                    @Override
                    public void onShareClick(View view) {
                        ShareProResultReceiver.send(view.getContext(), false, true, true, "UNKNOWN", "");
                    }
                };
                this.cancelView.setOnClickListener(closeListener);
                this.closeView.setOnClickListener(closeListener);
                this.rootView.setOnClickListener(closeListener);
                String str = this.shareContent.shareType;
                switch (str) {
                    case "single_platform_share_url":
                    case "single_platform_share_image_normal": {
                        // Single-platform types skip the sheet and share to the first listed
                        // platform only; a first platform other than the WeChat, QQ or Weibo names
                        // returns without sending any result.
                        this.isImageShare = this.shareContent.shareType.equals("single_platform_share_image_normal");
                        String str2 = this.shareContent.platforms.get(0);
                        switch (str2) {
                            case "WECHAT_TIMELINE":
                            case "WECHAT_FRIENDS":
                                shareToWechat(this.shareContent, str2);
                                return;
                            case "QQ_FRIENDS":
                            case "QQ_ZONE":
                                shareToQQ(this.shareContent, str2);
                                return;
                            case "SINA_WEIBO":
                                shareToWeibo(this.shareContent, str2);
                                return;
                            default:
                                return;
                        }
                    }
                    case "multi_platform_share_image_screenshots":
                    case "multi_platform_share_image_normal":
                        prepareContent();
                        // Image sheets set the status bar color to 0, fully transparent, so the
                        // dark backdrop reaches the top of the screen.
                        getWindow().setStatusBarColor(0);
                        break;
                    case "multi_platform_share_url":
                    case "multi_platform_share_image_url":
                        prepareContent();
                        break;
                    default:
                        ShareProResultReceiver.send(this, false, false, true, "UNKNOWN", getString(R.string.share_library_param_error));
                        break;
                }
                return;
            }
        }
        // Reached for null content or content that failed validation.
        ShareProResultReceiver.send(this, false, false, true, "UNKNOWN", getString(R.string.share_library_param_error));
    }

    @Override
    public void onDestroy() {
        shareImageSources.pollFirst();
        resultCallbacks.pollFirst();
        shareCallbacks.pollFirst();
        permissionRequests.pollFirst();
        dismissLoading();
        Context applicationContext = getApplicationContext();
        LocalBroadcastManager.getInstance(applicationContext.getApplicationContext()).unregisterReceiver(this.resultReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        int pending = this.pendingWechatResult;
        if (pending != 0) {
            if (pending == 1) {
                this.resultMessage = getString(R.string.share_library_share_success);
            } else if (pending == 2) {
                this.resultMessage = getString(R.string.share_library_share_info_generation_failed);
            }
            if (this.notifyResult && getLastResultCallback() != null) {
                getLastResultCallback().onResult(this.resultCode, this.shareEvent, this.resultMessage);
            }
            this.pendingWechatResult = 0;
            if (this.finishDirectly) {
                finish();
            } else {
                onBackPressed();
            }
        }
    }
}
