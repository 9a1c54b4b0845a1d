/*
 * Presents a bottom share panel, or shares straight to one platform, for a ShareProContent carried
 * in the launching intent, and reports each outcome through a ShareProResultReceiver. Callers go
 * through start, which appends the image provider, result callback, click listener and permission
 * callback to four static queues. The running activity reads the newest entry of each queue, and
 * onDestroy removes the oldest. onCreate picks a mode from shareType: the panel modes build
 * platform and function buttons and animate in on the first pre-draw, while the single-platform
 * modes call the matching shareTo method at once. Each shareTo method builds its payload in an
 * AsyncTask on the serial executor behind a loading dialog and hands it to the platform API. Every
 * result ends in resultReceiver, which maps it to a status code for the callback and then closes
 * the activity.
 */
package com.netease.ps.share;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.netease.ps.share.helper.DensityUtils;
import com.netease.ps.share.helper.ShareImageUtils;
import com.netease.uu.utils.share.ShareUtils;
import com.netease.ps.share.helper.file.FileProviderUtils;
import com.netease.ps.share.image.ShareImageProvider;
import com.netease.ps.share.image.ShareImageResult;
import com.netease.ps.share.listener.ShareCallback;
import com.netease.ps.share.listener.ShareListener;
import com.netease.ps.share.model.ShareProContent;
import com.netease.ps.share.model.ShareRequest;
import com.netease.ps.share.model.ShareResult;
import com.netease.ps.share.task.ShareTask;
import com.netease.ps.share.task.callback.ShareTaskCallback;
import com.netease.ps.share.utils.permission.PermissionHelper;
import com.netease.ps.share.view.ShareClickListener;
import com.netease.ps.share.view.ShareDialog;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.LinkedList;

/**
 * Only the content travels in the intent; the provider and callbacks reach the activity through
 * the static queues that start fills. A launch that does not go through start therefore sees null,
 * or an older launch's entries, from currentImageProvider, currentCallback and the other current
 * methods.
 */
public class ShareProActivity extends AppCompatActivity {
    static {
        // Lets AppCompat inflate vector drawables referenced from resources on older platform
        // versions. It runs once when the class loads, before any instance inflates its layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Read from the intent in onCreate. Click handlers change its url and shareType in place, so
     * later shares and a relaunch through start see the changed values.
     */
    private ShareProContent shareContent;
    /**
     * Chooses the image payload in every shareTo method and the dark background colour in the
     * animations. setupContent sets it for the two multi-platform image types, and onCreate sets
     * it for single_platform_share_image_normal.
     */
    private boolean isImageShare = false;
    /**
     * Set by shareImage before the exit animation. When it is true, onAnimationEnd relaunches the
     * activity with the same content instead of only closing it.
     */
    private boolean pendingShare = false;

    /**
     * Static queues shared by all instances. Each call to start appends one entry to each of the
     * four lists, even a null one, so their lengths stay equal; the current methods read the last
     * entry and onDestroy removes the first.
     */
    private static LinkedList<ShareImageProvider<?>> imageProviders = new LinkedList<>();
    /**
     * Result callback for the newest launch. It receives the status code computed in
     * resultReceiver, and also the image-generation failure reported directly by shareImage.
     */
    private static LinkedList<ShareCallback> callbacks = new LinkedList<>();
    /**
     * Click listener for the newest launch. notifyShareResult tells it which platform or function
     * was chosen, without waiting for the share to finish.
     */
    private static LinkedList<ShareListener> listeners = new LinkedList<>();

    private ImageView imageView;
    private View imageContainer;
    private View gradientView;

    private View rootView;
    private View bottomContainer;
    private LinearLayout platformContainer;
    private LinearLayout extraContainer;
    private TextView cancelView;
    private View closeView;
    private View savePicView;
    private View line1;
    private View line2;

    /**
     * Spacer views above and below the image. adjustImageHeight sizes them to centre a short image
     * in the space left above the bottom panel.
     */
    private View imageTop;
    private View imageBottom;

    /**
     * Created on first use by shareToWeibo and kept for the activity's life. Whether it exists
     * decides how onActivityResult routes results.
     */
    private IWBAPI weiboApi;
    /**
     * Listener for the QQ share, kept in a field so that onActivityResult can pass the same
     * instance along with the returned result.
     */
    private com.tencent.tauth.c qqListener = null;
    /**
     * Becomes true only when onPermissionDenied sees type 6. resultReceiver then finishes at once
     * instead of running the exit animation.
     */
    private boolean permanentlyDenied = false;

    /**
     * Loading dialog shown while an AsyncTask prepares a payload. showLoading creates it on first
     * use and reuses it afterwards.
     */
    private ShareDialog shareDialog;

    /**
     * Fourth static queue, kept in step with the other three by start and onDestroy.
     */
    private static LinkedList<PermissionHelper.PermissionCallback> permissionCallbacks = new LinkedList<>();

    /**
     * Returns the permission callback of the most recent launch, or null when the queue is empty
     * or that launch passed null.
     */
    private PermissionHelper.PermissionCallback currentPermissionCallback() {
        return permissionCallbacks.peekLast();
    }

    private ShareListener currentListener() {
        return listeners.peekLast();
    }

    private ShareCallback currentCallback() {
        return callbacks.peekLast();
    }

    /**
     * Called from onPostExecute of every share task and from onDestroy. The isShowing check makes
     * a call with no visible dialog do nothing.
     */
    private void dismissDialog() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    /**
     * Appends the four collaborators to the static queues before starting the activity, so the new
     * instance finds them as the last entries. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context
     * start it. FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing instance of this
     * activity in the task.
     */
    static void start(Context context, ShareProContent content, ShareImageProvider<?> imageProvider, ShareCallback callback, ShareListener listener, PermissionHelper.PermissionCallback permissionCallback) {
        Intent intent = new Intent(context, ShareProActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("share_content", content);
        imageProviders.add(imageProvider);
        callbacks.add(callback);
        listeners.add(listener);
        permissionCallbacks.add(permissionCallback);
        context.startActivity(intent);
        // The transition override applies only to an Activity caller. Together with NO_ANIMATION
        // on the intent, it leaves animateIn to provide the visible entrance.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    /**
     * Runs once from the pre-draw listener after layout, because the slide distances depend on
     * measured heights. The root background and status bar fade from transparent to the dark or
     * light dialog colour over 300 ms. Meanwhile the bottom panel rises from one panel-height
     * below its place.
     */
    private void animateIn() {
        ValueAnimator animator = ValueAnimator.ofObject(
                f.d.a.a.m.c.b(),
                ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, isImageShare ? R.color.bottom_dialog_background_dark : R.color.bottom_dialog_background_light)
        );
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int color = (int) animation.getAnimatedValue();
                rootView.setBackgroundColor(color);
                if (Build.VERSION.SDK_INT >= 21) {
                    getWindow().setStatusBarColor(color);
                }
            }
        });
        animator.start();
        // Set before the first frame is drawn, so the panel starts off screen instead of flashing
        // in its final place.
        bottomContainer.setTranslationY(bottomContainer.getHeight());
        bottomContainer.animate().setInterpolator(new AccelerateDecelerateInterpolator())
                .translationY(0).setDuration(300).start();

        if (imageView.getVisibility() == View.VISIBLE) {
            // The image container starts with its top at the root's bottom edge. For root height
            // 2000 and container top 300, it is shifted down 1700 and slides back to 0.
            imageContainer.setTranslationY(rootView.getHeight() - imageContainer.getTop());
            imageContainer.setTranslationX(0);
            imageContainer.animate().setInterpolator(new AccelerateDecelerateInterpolator())
                    .translationY(0).setDuration(300).start();
        }

        if (gradientView.getVisibility() == View.VISIBLE) {
            // The gradient starts below the lowered panel by its own height, so it follows the
            // panel in.
            gradientView.setTranslationY(bottomContainer.getHeight() + gradientView.getHeight());
            gradientView.animate().setInterpolator(new AccelerateDecelerateInterpolator())
                    .translationY(0).setDuration(300).start();
        }
    }

    /**
     * Reverse of animateIn with a 500 ms colour fade, so the 300 ms slides end before the fade
     * does; the activity finishes only when the colour animation ends. imageProvider matters only
     * when pendingShare is set, where it becomes the provider of the relaunched panel.
     */
    private void animateOut(final ShareImageProvider<?> imageProvider) {
        ValueAnimator animator = ValueAnimator.ofObject(
                f.d.a.a.m.c.b(),
                ContextCompat.getColor(this, isImageShare ? R.color.bottom_dialog_background_dark : R.color.bottom_dialog_background_light),
                ContextCompat.getColor(this, R.color.transparent)
        );
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int color = (int) animation.getAnimatedValue();
                rootView.setBackgroundColor(color);
                if (Build.VERSION.SDK_INT >= 21) {
                    getWindow().setStatusBarColor(color);
                }
            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
                if (pendingShare) {
                    // start appends the given provider, plus the current callback, listener and
                    // permission callback again, so the new instance reads them as its last
                    // entries. This instance's onDestroy later removes the first entries.
                    start(ShareProActivity.this, shareContent, imageProvider, currentCallback(), currentListener(), currentPermissionCallback());
                }
            }
        });
        animator.start();
        // The panel slides down by its own height in 300 ms, ahead of the 500 ms fade.
        bottomContainer.animate().setInterpolator(new AccelerateDecelerateInterpolator())
                .translationY(bottomContainer.getHeight()).setDuration(300).start();

        if (imageView.getVisibility() == View.VISIBLE) {
            imageContainer.animate().setInterpolator(new AccelerateDecelerateInterpolator())
                    .translationY(rootView.getHeight() - imageContainer.getTop()).setDuration(300).start();
        }

        // The close icon only fades out, in step with the panel slide.
        if (closeView.getVisibility() == View.VISIBLE) {
            closeView.animate().setInterpolator(new AccelerateDecelerateInterpolator())
                    .alpha(0).setDuration(300).start();
        }

        if (gradientView.getVisibility() == View.VISIBLE) {
            gradientView.animate().setInterpolator(new AccelerateDecelerateInterpolator())
                    .translationY(bottomContainer.getHeight() + gradientView.getHeight()).setDuration(300).start();
        }
    }

    /**
     * Suppresses the close transition on every finish, including the one after animateOut, where
     * the fade has already hidden the panel.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Must run after setContentView. platformContainer and extraContainer are cast to LinearLayout
     * because buttons are added to them with LinearLayout params.
     */
    private void bindViews() {
        rootView = findViewById(R.id.root);
        bottomContainer = findViewById(R.id.bottom_container);
        platformContainer = (LinearLayout) findViewById(R.id.container1);
        extraContainer = (LinearLayout) findViewById(R.id.container2);
        cancelView = (TextView) findViewById(R.id.cancel);
        closeView = findViewById(R.id.close);
        savePicView = findViewById(R.id.save_pic);
        imageView = (ImageView) findViewById(R.id.image);
        imageContainer = findViewById(R.id.image_container);
        gradientView = findViewById(R.id.fg_gradient);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);

        imageTop = findViewById(R.id.image_top);
        imageBottom = findViewById(R.id.image_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share_pro);
        bindViews();

        shareContent = getIntent().getParcelableExtra("share_content");
        // Registration happens before the validity check, so the param_error result sent just
        // below goes out while this activity's receiver is registered.
        ShareProResultReceiver.register(getApplicationContext(), resultReceiver);

        // Missing or invalid content ends here: no views are set up, and the failure is reported
        // with notify true.
        if (shareContent == null || !shareContent.isValid()) {
            ShareProResultReceiver.sendResult(ShareProActivity.this, false, false, true, "UNKNOWN", getString(R.string.param_error));
            return;
        }

        // One listener serves the cancel text, the close icon and taps on the dimmed root. Each
        // reports a cancel with platform UNKNOWN and an empty message.
        ShareClickListener closeListener = new ShareClickListener() {
            @Override
            protected void onViewClicked(View v) {
                ShareProResultReceiver.sendResult(v.getContext(), false, true, true,"UNKNOWN","");
            }
        };
        cancelView.setOnClickListener(closeListener);
        closeView.setOnClickListener(closeListener);
        rootView.setOnClickListener(closeListener);

        // The empty case blocks fall through. multi_platform_share_url runs the same code as
        // multi_platform_share_image_url, image_normal runs the same as image_screenshots, and the
        // single url type runs the same as the single image type.
        switch (shareContent.shareType) {
            case "multi_platform_share_url": { // 多平台 无图
            }
            case "multi_platform_share_image_url": { // 多平台 URL 连接小图样式
                setupContent();
                break;
            }
            case "multi_platform_share_image_normal": { // 多平台 正常图片
            }
            case "multi_platform_share_image_screenshots": { // 多平台 长图截屏
                setupImageMode();
                break;
            }
            case "single_platform_share_url": { // 单平台 无图
            }
            case "single_platform_share_image_normal": { // 单平台 图片
                // Only single_platform_share_image_normal switches to the image payload. The
                // single url type keeps isImageShare false and shares the link.
                isImageShare = shareContent.shareType.equals("single_platform_share_image_normal");
                // Single-platform mode uses only the first entry of platforms and shows no panel.
                // A name not matched below starts no share.
                String platform = shareContent.platforms.get(0);
                switch (platform) {
                    case "WECHAT_FRIENDS":
                    case "WECHAT_TIMELINE":
                        shareToWeChat(shareContent, platform);
                        break;
                    case "QQ_FRIENDS":
                    case "QQ_ZONE":
                        shareToQq(shareContent, platform);
                        break;
                    case "SINA_WEIBO":
                        shareToWeibo(shareContent, platform);
                        break;
                }
                break;
            }
            default:
                // Any other shareType is reported as a parameter error.
                ShareProResultReceiver.sendResult(ShareProActivity.this, false, false, true, "UNKNOWN", getString(R.string.param_error));
        }
    }

    /**
     * Tags the url with the platform name in its query, changing the shared content in place; an
     * empty or null url is left unchanged. For SINA_WEIBO, page?id=3 becomes
     * page?id=3&from_share_platform=SINA_WEIBO and page becomes
     * page?from_share_platform=SINA_WEIBO. Likewise page?from_share_platform=QQ_ZONE&x=1 becomes
     * page?from_share_platform=SINA_WEIBO&x=1, so repeated clicks replace the value instead of
     * adding more parameters.
     */
    private void appendSharePlatform(ShareProContent shareContent, String platform) {
        if (!TextUtils.isEmpty(shareContent.url)) {
            if (shareContent.url.contains("?") && shareContent.url.contains("from_share_platform=")) {
                shareContent.url = shareContent.url.replaceAll("(from_share_platform=[^&]*)", "from_share_platform=" + platform);
            } else if (shareContent.url.contains("?")) {
                shareContent.url += "&from_share_platform=" + platform;
            } else {
                shareContent.url += "?from_share_platform=" + platform;
            }
        }
    }

    /**
     * Adds one button per recognised entry in platforms, in list order, and skips names not
     * matched. Each click tags the url, starts the share, then tells the listener which platform
     * was chosen.
     */
    private void addPlatformButtons() {
        for (final String platform : shareContent.platforms) {
            View view = null;
            switch (platform) {
                case "WECHAT_FRIENDS":
                    view = createPlatformButton(R.string.wechat, R.drawable.ic_share_wechat, new ShareClickListener() {
                        @Override
                        protected void onViewClicked(View v) {
                            appendSharePlatform(shareContent,platform);
                            shareToWeChat(shareContent,platform);
                            notifyShareResult(shareContent, platform);
                        }
                    });
                    break;
                case "WECHAT_TIMELINE":
                    view = createPlatformButton(R.string.wechat_timeline, R.drawable.ic_share_moments, new ShareClickListener() {
                        @Override
                        protected void onViewClicked(View v) {
                            appendSharePlatform(shareContent,platform);
                            shareToWeChat(shareContent,platform);
                            notifyShareResult(shareContent, platform);
                        }
                    });
                    break;
                case "QQ_FRIENDS":
                    view = createPlatformButton(R.string.qq, R.drawable.ic_share_qq, new ShareClickListener() {
                        @Override
                        protected void onViewClicked(View v) {
                            appendSharePlatform(shareContent, platform);
                            shareToQq(shareContent, platform);
                            notifyShareResult(shareContent, platform);
                        }
                    });
                    break;
                case "SINA_WEIBO":
                    view = createPlatformButton(R.string.weibo, R.drawable.ic_share_weibo, new ShareClickListener() {
                        @Override
                        protected void onViewClicked(View v) {
                            appendSharePlatform(shareContent,platform);
                            shareToWeibo(shareContent,platform);
                            notifyShareResult(shareContent, platform);

                        }
                    });
                    break;
                case "QQ_ZONE":
                    view = createPlatformButton(R.string.qq_zone, R.drawable.ic_share_qqzone, new ShareClickListener() {
                        @Override
                        protected void onViewClicked(View v) {
                            appendSharePlatform(shareContent,platform);
                            shareToQq(shareContent, platform);
                            notifyShareResult(shareContent, platform);
                        }
                    });
                    break;
            }
            if (view == null) {
                continue;
            }

            // A fresh LayoutParams for each button, with an 8 dp right margin between icons.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = DensityUtils.dp2px(ShareProActivity.this, 8);

            platformContainer.addView(view, params);
        }
    }

    /**
     * Adds the function buttons and is called only for the two multi-platform url types. One
     * LayoutParams instance is reused for every button here.
     */
    private void addExtraButtons() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = DensityUtils.dp2px(ShareProActivity.this, 8);
        View view;
        // The loop value is a function name such as COPY_LINK. It is also used as the platform
        // reported to the listener and the receiver.
        for (final String platform : shareContent.functions) {
            view = null;
            switch (platform) {
                case "IMAGE_SHARE":
                    view = createPlatformButton(R.string.share_pic, R.drawable.ic_share_icon_generatepicture, new ShareClickListener() {
                        @Override
                        protected void onViewClicked(View v) {
                            // Reports the click, then switches the content to the normal image
                            // type. That makes shareImage take its generating branch, and the
                            // relaunched panel shows the image.
                            notifyShareResult(shareContent, platform);
                            shareContent.shareType="multi_platform_share_image_normal";
                            shareImage();
                        }
                    });
                    break;
                case "COPY_LINK":
                    view = createPlatformButton(R.string.copy_link, R.drawable.ic_share_link, new ShareClickListener() {
                        @Override
                        protected void onViewClicked(View v) {
                            appendSharePlatform(shareContent,platform);
                            copyLink(shareContent);
                            notifyShareResult(shareContent, platform);
                        }
                    });
                    break;
                case "REFRESH":
                    view = createPlatformButton(R.string.refresh, R.drawable.ic_share_web_refresh, new ShareClickListener() {
                        @Override
                        protected void onViewClicked(View v) {
                            notifyShareResult(shareContent, platform);
                            // REFRESH reports success with the refresh_now message, which closes
                            // this panel through resultReceiver.
                            ShareProResultReceiver.sendResult(ShareProActivity.this, true, false, true, platform, getString(R.string.refresh_now));
                        }
                    });
                    break;
            }
            if (view == null) {
                continue;
            }
            extraContainer.addView(view, params);
        }
    }

    /**
     * Shared by both panel modes. The image types load a bitmap first and stop with
     * image_generation_failed when none is obtained; the other types show the cancel row and
     * divider lines instead. Buttons are added before the pre-draw listener is installed, so their
     * size is part of the measurements animateIn uses.
     */
    private void setupContent() {
        Bitmap capture = null;

        if (shareContent.shareType.equals("multi_platform_share_image_normal") || shareContent.shareType.equals("multi_platform_share_image_screenshots")) {
            if (shareContent.shareType.equals("multi_platform_share_image_normal")) {
                if (currentImageProvider() != null) {
                    // The provider is asked for the bitmap under the SAVE_ALBUM key. The save
                    // button later stores this same bitmap.
                    capture = currentImageProvider().getBitmap("SAVE_ALBUM");
                }
            } else {
                // The screenshot type loads its bitmap from the string form of screenshotUri.
                capture = f.j.a.b.d_2.j().r(shareContent.screenshotUri.toString());
            }
            final Bitmap finalBitmap = capture;
            if (capture == null) {
                ShareProResultReceiver.sendResult(ShareProActivity.this, false, false, true, "UNKNOWN", getString(R.string.image_generation_failed));
                return;
            }
            isImageShare = true;
            // The save button appears only when functions contains SAVE_ALBUM.
            savePicView.setVisibility(shareContent.functions.contains("SAVE_ALBUM") ? View.VISIBLE : View.GONE);
            closeView.setVisibility(View.VISIBLE);
            gradientView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(capture);
            savePicView.setOnClickListener(new ShareClickListener() {
                @Override
                protected void onViewClicked(View v) {
                    saveWithPermission(v.getContext(), finalBitmap);
                }
            });
        } else {
            cancelView.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
        }

        bottomContainer.setVisibility(View.VISIBLE);
        addPlatformButtons();

        // Function buttons belong only to the url types. Image panels show only the platform row
        // plus the save and close controls.
        if (shareContent.shareType.equals("multi_platform_share_image_url") || shareContent.shareType.equals("multi_platform_share_url")) {
            addExtraButtons();
        }

        // The listener removes itself so it runs only once. It returns false to cancel this draw
        // pass, so adjustImageHeight and animateIn can set sizes and start offsets before anything
        // appears.
        bottomContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                bottomContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                adjustImageHeight();
                animateIn();
                return false;
            }
        });
    }

    /**
     * Same setup as the url panel. On API 21 and above the status bar starts transparent, and the
     * fade in animateIn then colours it.
     */
    private void setupImageMode() {
        setupContent();
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Saves at once when WRITE_EXTERNAL_STORAGE is already held. Otherwise it requests the
     * permission with a rationale dialog and saves from onGranted. The wrapper forwards each
     * permission event to the launching caller's callback first, then does its own step.
     */
    private void saveWithPermission(final Context context, final Bitmap bitmap) {
        if (!PermissionHelper.hasPermission(this, getPackageName(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    if (currentPermissionCallback() != null) {
                        currentPermissionCallback().onGranted();
                    }
                    saveImage(context, bitmap);
                }

                @Override
                public void onRequest() {
                    if (currentPermissionCallback() != null) {
                        currentPermissionCallback().onRequest();
                    }
                }

                @Override
                public void onDenied(int type) {
                    if (currentPermissionCallback() != null) {
                        currentPermissionCallback().onDenied(type);
                    }
                    // Some denial types close the panel; see onPermissionDenied.
                    onPermissionDenied(type);
                }

                @Override
                public void onCancel() {
                    if (currentPermissionCallback() != null) {
                        currentPermissionCallback().onCancel();
                    }
                }
            };
            String content = getString(R.string.external_storage_permission_request, ShareUtils.getAppName(this));
            String positiveBtnText = getString(R.string.share_carry_on);
            PermissionHelper.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, permissionCallback,
                    content, positiveBtnText, getString(R.string.share_cancel));
            return;
        }

        saveImage(context, bitmap);
    }

    /**
     * The listener hears SAVE_ALBUM before the save, and the file name is the current time in
     * milliseconds. The outcome closes the panel through resultReceiver with save_success or
     * save_failed.
     */
    private void saveImage(Context context, Bitmap bitmap) {
        notifyShareResult(shareContent, "SAVE_ALBUM");
        boolean success = ShareImageUtils.saveToAlbum(context, bitmap, String.valueOf(System.currentTimeMillis()));
        ShareProResultReceiver.sendResult(ShareProActivity.this, success, false, true, "SAVE_ALBUM", getString(success ? R.string.save_success : R.string.save_failed));
    }

    /**
     * Builds a ShareResult from the content's id, tag and extra together with the given platform.
     * Nothing happens when the current launch supplied no listener.
     */
    private void notifyShareResult(ShareProContent shareContent, String platform) {
        if (currentListener() != null) {
            currentListener().onShare(new ShareResult(shareContent.id, platform, shareContent.tag, shareContent.extra));
        }
    }

    /**
     * Inflated against platformContainer only to get its layout params, and not attached; callers
     * add the view to the platform or function row. The label is fixed at 12 sp.
     */
    private View createPlatformButton(int textRes, int iconRes, ShareClickListener listener) {
        LinearLayout container = (LinearLayout) getLayoutInflater().inflate(R.layout.item_share_platform, platformContainer, false);
        container.setOnClickListener(listener);

        TextView textView = (TextView) container.findViewById(R.id.text);
        textView.setText(textRes);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(getResources().getColor(R.color.item_share_text));

        ImageView iconView = (ImageView) container.findViewById(R.id.icon);

        iconView.setImageResource(iconRes);
        container.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));

        return container;
    }

    /**
     * Centres a short image in the space above the bottom panel by giving the two spacers equal
     * heights. Example: root 2000 minus panel 600 leaves 1400, and an image of 1000 gives each
     * spacer 200. An image as tall as the space or taller, and every url panel, keeps the spacers
     * as laid out.
     */
    private void adjustImageHeight() {
        if (!isImageShare) {
            return;
        }
        int leftHeight = rootView.getHeight() - bottomContainer.getHeight();
        int imageHeight = imageView.getHeight();
        if (imageHeight < leftHeight) {
            ViewGroup.LayoutParams layoutParams = imageTop.getLayoutParams();
            layoutParams.height = (leftHeight - imageHeight) / 2;
            imageTop.setLayoutParams(layoutParams);

            layoutParams = imageBottom.getLayoutParams();
            layoutParams.height = (leftHeight - imageHeight) / 2;
            imageBottom.setLayoutParams(layoutParams);
        }
    }

    /**
     * Builds the QQ request bundle in the background and sends it on the main thread. When the
     * installed-app check returns false, the not-installed message is reported with notify false,
     * which resultReceiver maps to status 4.
     */
    @SuppressLint("StaticFieldLeak")
    private void shareToQq(final ShareProContent shareContent, final String platform) {
        final com.tencent.tauth.d_2 tencent = com.tencent.tauth.d_2.c(ShareConfig.QQ_APP_ID, getApplicationContext(), getPackageName() + ".auth.fileprovider");
        if (!tencent.f(ShareProActivity.this)) {
            ShareProResultReceiver.sendResult(ShareProActivity.this, false, false, false, platform, getString(R.string.share_qq_not_installed));
            return;
        }

        // Each override reports through the receiver. The override taking an error formats its
        // three fields into the message, onCancel reports a cancel, the override taking an Object
        // reports success, and the one taking an int does nothing.
        qqListener = new com.tencent.tauth.c() {
            @Override
            public void a(int i) {
            }

            @Override
            public void b(com.tencent.tauth.e_2 error) {
                ShareProResultReceiver.sendResult(ShareProActivity.this, false, false, true, platform, "errorCode(" + error.a + "), " + "(errorDetail" + error.c + "), " + "(errorMessage" + error.b + ")");
            }

            @Override
            public void onCancel() {
                ShareProResultReceiver.sendResult(ShareProActivity.this, false, true, true, platform, null);
            }

            @Override
            public void c(Object o) {
                ShareProResultReceiver.sendResult(ShareProActivity.this, true, false, true, platform, null);
            }


        };

        // Runs on the serial executor, so share tasks started here run one at a time. A null
        // bundle means no image file could be produced.
        new AsyncTask<Void, Void, Bundle>() {
            @Override
            protected Bundle doInBackground(Void... params) {
                Bundle bundle = new Bundle();
                // Image payload is a local file path. It is either resolved from the screenshot
                // uri or written from the provider's bitmap for this platform, and any missing
                // step returns null.
                if (isImageShare) {
                    String path;
                    bundle.putInt("req_type", 5);
                    if (shareContent.shareType.equals("multi_platform_share_image_screenshots")) { // 长截屏
                        path = ShareImageUtils.getScreenshotPath(ShareProActivity.this, shareContent.screenshotUri);
                    } else {
                        if (currentImageProvider() == null) {
                            return null;
                        }
                        Bitmap bitmap = currentImageProvider().getBitmap(platform);
                        if (bitmap == null) {
                            return null;
                        }
                        path = ShareImageUtils.saveBitmap(ShareProActivity.this, bitmap);
                    }

                    if (!isValidFile(path)) {
                        return null;
                    }

                    bundle.putString("imageLocalUrl", path);
                } else {
                    // Link payload: title, summary, target url and image url. Platforms listed in
                    // appendTextPlatforms get appendText added after the summary.
                    bundle.putInt("req_type", 1);
                    bundle.putString("title", shareContent.title);
                    if (shareContent.appendTextPlatforms.contains(platform)) {
                        bundle.putString("summary", shareContent.text + shareContent.appendText);
                    } else {
                        bundle.putString("summary", shareContent.text);
                    }
                    bundle.putString("targetUrl", shareContent.url);
                    bundle.putString("imageUrl", shareContent.imageUrl);
                }

                // The cflag value differs between the two QQ targets; any other platform name
                // leaves it unset.
                if ("QQ_FRIENDS".equals(platform)) {
                    bundle.putInt("cflag", 2);
                } else if ("QQ_ZONE".equals(platform)) {
                    bundle.putInt("cflag", 1);
                }
                return bundle;
            }

            @Override
            protected void onPreExecute() {
                showLoading();
            }

            @Override
            protected void onPostExecute(Bundle bundle) {
                super.onPostExecute(bundle);
                // The loading dialog is dismissed in both branches, after the send call or after
                // the failure report.
                if (bundle != null) {
                    tencent.i(ShareProActivity.this, bundle, qqListener);
                } else {
                    ShareProResultReceiver.sendResult(ShareProActivity.this, false, false, true, platform, getString(R.string.image_generation_failed));
                }
                dismissDialog();
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * True only for a non-null path that names an existing regular file. Directories and missing
     * files fail.
     */
    private boolean isValidFile(String path) {
        if (path == null) {
            return false;
        }
        File f = new File(path);
        return f.exists() && f.isFile();
    }

    /**
     * Sends a WeChat request for a web page or an image, and creates and registers the IWXAPI on
     * each call. The outcome of the request is not handled here; only a failure to build or send
     * it reports image_generation_failed.
     */
    @SuppressLint("StaticFieldLeak")
    private void shareToWeChat(final ShareProContent shareContent, final String platform) {
        final IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), ShareConfig.WECHAT_APP_ID, true);
        api.registerApp(ShareConfig.WECHAT_APP_ID);

        if (!api.isWXAppInstalled()) {
            ShareProResultReceiver.sendResult(ShareProActivity.this, false, false, false, platform, getString(R.string.share_wechat_not_installed));
            return;
        }

        // From Android N on, image shares pass a content uri from FileProviderUtils instead of a
        // raw path. They also require the installed client's supported API level to be at least
        // 0x27000D00.
        final boolean useFileProvider = isImageShare && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

        if (useFileProvider && api.getWXAppSupportAPI() < 0x27000D00) {
            ShareProResultReceiver.sendResult(ShareProActivity.this, false, false, true, platform, getString(R.string.share_wechat_version_too_low));
            return;
        }

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                WXMediaMessage msg = new WXMediaMessage();
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction id is the time in milliseconds, an underscore and the platform
                // name.
                req.transaction = System.currentTimeMillis() + "_" + platform;
                req.message = msg;
                if (!isImageShare) {
                    msg.mediaObject = new WXWebpageObject(shareContent.url);
                    msg.title = shareContent.title;
                    if (shareContent.appendTextPlatforms.contains(platform)) {
                        msg.description = shareContent.text + shareContent.appendText;
                    } else {
                        msg.description = shareContent.text;
                    }

                    // The web page thumbnail is loaded from imageUrl with a 150 by 150 size
                    // argument. A failed load aborts the share.
                    Bitmap bitmap = f.j.a.b.d_2.j().t(shareContent.imageUrl, new f.j.a.b.j.e_2(150, 150));
                    if (bitmap == null) return false;
                    msg.thumbData = ShareImageUtils.bitmapToBytes(bitmap, 32, true);
                } else {
                    String path;
                    WXImageObject wxImageObject = new WXImageObject();
                    if (shareContent.shareType.equals("multi_platform_share_image_screenshots")) {
                        path = ShareImageUtils.getScreenshotPath(ShareProActivity.this, shareContent.screenshotUri);
                    } else {
                        if (currentImageProvider() == null) {
                            return false;
                        }
                        Bitmap bitmap = currentImageProvider().getBitmap(platform);
                        if (bitmap == null) {
                            return false;
                        }
                        path = ShareImageUtils.saveBitmap(ShareProActivity.this, bitmap);
                    }

                    if (!isValidFile(path)) {
                        return false;
                    }

                    // A bounds-only decode reads the image size without loading pixels, so the
                    // thumbnail keeps the aspect ratio at width 150. A 1080 by 2340 image gives
                    // height 150 * 2340 / 1080 = 325 with integer division.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    int height = 150 * options.outHeight / options.outWidth;
                    Bitmap bitmap = f.j.a.b.d_2.j().t("file://" + path, new f.j.a.b.j.e_2(150, height));
                    if (bitmap == null) {
                        return false;
                    }

                    // The full image is passed by path or content uri; only the thumbnail is
                    // embedded as bytes.
                    wxImageObject.setImagePath(useFileProvider ? FileProviderUtils.getFileUri(ShareProActivity.this, new File(path)) : path);
                    msg.mediaObject = wxImageObject;
                    msg.thumbData = ShareImageUtils.bitmapToBytes(bitmap, 32, true);
                }

                // The scene follows the platform. Any other name leaves the request's default
                // scene.
                if ("WECHAT_FRIENDS".equals(platform)) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else if ("WECHAT_TIMELINE".equals(platform)) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                // The task's result is the send result from the API, so a rejected send is also
                // reported as image_generation_failed.
                return api.sendReq(req);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                // Success is not reported here; for WeChat this method sends only failures.
                if (!success) {
                    ShareProResultReceiver.sendResult(ShareProActivity.this, false, false, true, platform, getString(R.string.image_generation_failed));
                }
                dismissDialog();
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Builds a Weibo multi-message with text, an optional image and a web page object whose
     * actionUrl is the content url. The API is created on first use and registered on every call.
     */
    @SuppressLint("StaticFieldLeak")
    private void shareToWeibo(final ShareProContent shareContent, final String platform) {
        if (weiboApi == null) {
            weiboApi = WBAPIFactory.createWBAPI(this);
        }

        AuthInfo info = new AuthInfo(this, ShareConfig.WEIBO_APP_KEY, ShareConfig.WEIBO_REDIRECT_URL, "");
        weiboApi.registerApp(getApplicationContext(), info);

        if (!weiboApi.isWBAppInstalled()) {
            ShareProResultReceiver.sendResult(ShareProActivity.this, false, false, false, platform, getString(R.string.share_weibo_not_installed));
            return;
        }

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                WebpageObject mediaObject = new WebpageObject();
                WeiboMultiMessage message = new WeiboMultiMessage();

                TextObject textObject = new TextObject();
                message.textObject = textObject;
                // The text is set once here and then overwritten by the branch below, with or
                // without appendText.
                textObject.text = shareContent.text;
                if (shareContent.appendTextPlatforms.contains(platform)) {
                    message.textObject.text = shareContent.text + shareContent.appendText;
                } else {
                    message.textObject.text = shareContent.text;
                }

                Bitmap bitmap;

                // Image share: the bitmap comes from the screenshot file or the provider and is
                // passed through scaleBitmap with 1024. The result is used both as the image data
                // and as the source of the page thumbnail.
                if (isImageShare) {
                    if (shareContent.shareType.equals("multi_platform_share_image_screenshots")) {
                        String path = ShareImageUtils.getScreenshotPath(ShareProActivity.this, shareContent.screenshotUri);
                        if (path == null) {
                            return false;
                        }
                        bitmap = f.j.a.b.d_2.j().r("file://" + path);
                        if (bitmap == null) {
                            return false;
                        }
                    } else {
                        if (currentImageProvider() == null) {
                            return false;
                        }
                        bitmap = currentImageProvider().getBitmap(platform);
                        if (bitmap == null) {
                            return false;
                        }
                    }
                    bitmap = ShareImageUtils.scaleBitmap(bitmap, 1024);
                    com.sina.weibo.sdk.api.ImageObject imageObject = new com.sina.weibo.sdk.api.ImageObject();
                    imageObject.setImageData(bitmap);
                    message.imageObject = imageObject;
                    mediaObject.thumbData = ShareImageUtils.bitmapToBytes(bitmap, 32, true);
                } else {
                    // Link share: the thumbnail is loaded from imageUrl with a 150 by 150 size
                    // argument, and the title is added.
                    bitmap = f.j.a.b.d_2.j().t(shareContent.imageUrl, new f.j.a.b.j.e_2(150, 150));
                    if (bitmap == null) {
                        return false;
                    }
                    mediaObject.thumbData = ShareImageUtils.bitmapToBytes(bitmap, 32, true);
                    mediaObject.title = shareContent.title;
                }

                mediaObject.actionUrl = shareContent.url;
                message.mediaObject = mediaObject;
                // Returns true once shareMessage has been called. The outcome arrives later
                // through onActivityResult.
                weiboApi.shareMessage(message, false);
                return true;
            }

            @Override
            protected void onPreExecute() {
                showLoading();
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                if (!success) {
                    ShareProResultReceiver.sendResult(ShareProActivity.this, false, false, true, platform, getString(R.string.image_generation_failed));
                }
                dismissDialog();
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Copies the url, which may already carry the platform tag, and reports success with
     * url_copy_hint. That report closes the panel through resultReceiver.
     */
    private void copyLink(ShareProContent shareContent) {
        ShareUtils.copyToClipboard(getApplicationContext(), shareContent.url);
        ShareProResultReceiver.sendResult(ShareProActivity.this, true, false, true, "COPY_LINK", getString(R.string.url_copy_hint));
    }

    /**
     * Skipped while finishing, so no dialog opens on a closing window. One dialog instance is
     * reused across tasks.
     */
    private void showLoading() {
        if (isFinishing()) {
            return;
        }

        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }

        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }


    /**
     * 切换到图片分享，普通图片需先生成图片再重新打开分享面板
     */
    public void shareImage() {
        // Both normal image types first generate the image with ShareTask, from a ShareRequest
        // built from the content. On success the panel exits and relaunches with the result as its
        // image provider; other types relaunch at once without a provider.
        boolean isMultiImageShare = shareContent.shareType.equals("multi_platform_share_image_normal");
        boolean isSingleShareImage = shareContent.shareType.equals("single_platform_share_image_normal");
        if (isMultiImageShare || isSingleShareImage) {
            new ShareTask(this, new ShareTaskCallback<ShareImageResult>() {
                @Override
                public void onFailure() {
                    // A generation failure goes straight to the callback with status 1, bypassing
                    // the receiver, and then the panel closes.
                    if (currentCallback() != null) {
                        currentCallback().onResult(1, ShareResult.create(), getString(R.string.image_generation_failed));
                    }
                    onBackPressed();
                }

                @Override
                public void onSuccess(ShareImageResult result) {
                    pendingShare = true;
                    animateOut(result);
                }
            }).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, ShareRequest.from(shareContent));
        } else{
            pendingShare = true;
            onBackPressed();
        }
    }

    /**
     * Back always runs the exit animation instead of the default finish. The activity closes only
     * when the colour fade ends.
     */
    @Override
    public void onBackPressed() {
        animateOut(null);
    }

    /**
     * Results go to the Weibo API whenever it exists, with a fixed message for each outcome.
     * Otherwise the QQ handler is tried with the stored listener, and the default handling runs
     * only when that call returns false.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (weiboApi != null) {
            weiboApi.doResultIntent(data, new WbShareCallback() {
                @Override
                public void onComplete() {
                    ShareProResultReceiver.sendResult(ShareProActivity.this, true, false, true, "SINA_WEIBO", getString(R.string.share_success));
                }

                @Override
                public void onError(UiError error) {
                    ShareProResultReceiver.sendResult(ShareProActivity.this, false, false, true, "SINA_WEIBO", getString(R.string.share_failed));
                }

                @Override
                public void onCancel() {
                    ShareProResultReceiver.sendResult(ShareProActivity.this, false, true, true, "SINA_WEIBO", "");
                }
            });
            return;
        }

        if (qqListener != null) {
            if (com.tencent.tauth.d_2.h(requestCode,
                    resultCode, data, qqListener)) {
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Releases the oldest image provider and removes the oldest entry of each static queue, one
     * entry per launch. The receiver is unregistered after the dialog is dismissed.
     */
    @Override
    protected void onDestroy() {
        ShareImageProvider<?> provider = imageProviders.pollFirst();
        if (provider != null) {
            provider.release();
        }
        callbacks.pollFirst();
        listeners.pollFirst();
        permissionCallbacks.pollFirst();
        dismissDialog();
        ShareProResultReceiver.unregister(getApplicationContext(), resultReceiver);
        super.onDestroy();
    }

    /**
     * Only types 2, 5 and 6 close the panel with the denial tip, and type 6 also marks permanent
     * denial so resultReceiver finishes without the exit animation. Other types leave the panel
     * open.
     */
    private void onPermissionDenied(int res) {
        if (res == 2 || res == 5 || res == 6) {
            permanentlyDenied = res == 6;
            ShareProResultReceiver.sendResultWithTrigger(ShareProActivity.this, false, true, true, "UNKNOWN",
                    getString(R.string.deny_permission_for_share_image_tips), permanentlyDenied);
        }
    }

    /**
     * Instance field initialised before onCreate runs, so it exists when onCreate registers it.
     * Every result that reaches it closes this activity.
     */
    private ShareProResultReceiver resultReceiver = new ShareProResultReceiver() {
        @Override
        public void onShareResult(boolean success, boolean cancel, boolean notify, String platform, String errMsg, boolean triggerCallback) {
            // Status codes: success gives 0, cancel gives 2, not notified gives 4, anything else
            // 1. For example, success false, cancel false and notify false give 4, as for a client
            // that is not installed.
            int status = success ? 0 :
                    cancel ? 2 :
                            !notify ? 4 : 1;
            // A null errMsg takes the generic success or failure string. An empty string is kept
            // as it is.
            String message = errMsg == null ?
                    (success ? getResources().getString(R.string.share_success) :
                            getResources().getString(R.string.share_failed))
                    : errMsg;
            ShareResult result = ShareResult.create();

            // Without content, the result keeps the defaults of ShareResult.create, and the
            // platform is not set either.
            if (shareContent != null) {
                result.id = shareContent.id;
                result.platform = platform;
                result.tag = shareContent.tag;
                result.extra = shareContent.extra;
            }

            // triggerCallback decides whether the caller hears about the result; the panel closes
            // either way.
            if (triggerCallback && currentCallback() != null) {
                currentCallback().onResult(status, result, message);
            }

            if (permanentlyDenied) {
                finish();
            } else {
                onBackPressed();
            }
        }
    };

    /**
     * Provider of the most recent launch. It is null when none was given, as on the relaunch from
     * shareImage's non-generating branch.
     */
    private ShareImageProvider<?> currentImageProvider() {
        return  imageProviders.peekLast() ;
    }
}
