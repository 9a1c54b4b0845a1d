/*
 * Shows a bottom-sheet share panel for a ShareContent passed in the starting intent. It builds one
 * clickable entry per platform name, in up to two rows, and sends the tapped entry down its
 * WeChat, QQ, Weibo, SMS, clipboard, Facebook or Twitter path. Every reported outcome goes out as
 * a ShareResultReceiver broadcast. The resultReceiver registered in onCreate logs an event chosen
 * by contentType and then finishes the activity. Third-party SDK results come back through
 * onActivityResult, and Twitter composer outcomes come back through twitterReceiver. Each click
 * handler sets selectedPlatform and adjusts shareContent before sharing, so later callbacks can
 * tell which platform they belong to.
 */
package com.netease.uu.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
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

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.animation.ArgbEvaluatorCompat;
import com.netease.ps.framework.utils.ClipboardUtils;
import com.netease.ps.framework.utils.DisplayUtils;
import com.netease.ps.framework.utils.IntentUtils;
import com.netease.ps.share.utils.BitmapUtils;
import com.netease.uu.R;
import com.netease.uu.core.UUActivity;
import com.netease.uu.model.ShareContent;
import com.netease.uu.model.log.BaikeShareLog;
import com.netease.uu.model.log.NoticeShareLog;
import com.netease.uu.model.log.ShareClickedLog;
import com.netease.uu.model.log.boost.AccShareLog;
import com.netease.uu.receiver.ShareResultReceiver;
import com.netease.uu.utils.AppUtils;
import com.netease.uu.widget.UUToast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import app.base.client.databinding.ActivityShareBinding;
import com.netease.uu.log.AppLogger;
import com.netease.uu.analytics.logging.event.EventLogger;
import app.base.client.share.platform.FacebookShareHelper;
import app.base.client.share.platform.ShareCallback;
import app.base.client.share.platform.TwitterShareHelper;
import com.netease.ps.framework.view.OnViewClickListener;

import java.io.ByteArrayOutputStream;

import si.ShareAppKeys;

public class ShareActivity extends UUActivity {
    /**
     * View binding inflated in onCreate. The rows, the sheet, the cancel button and the root are
     * all reached through it, so it must exist before any other method runs.
     */
    private ActivityShareBinding binding;
    /**
     * Read from the "share_content" extra in onCreate. Each click handler calls applySharePlatform
     * on it before sharing, so the share calls read fields already adjusted for the chosen
     * platform.
     */
    private ShareContent shareContent;
    /**
     * Created lazily on the first Weibo share and then kept, so a later onActivityResult can pass
     * the SDK result to the same instance.
     */
    private IWBAPI weiboApi;
    /**
     * Stays null until the first platform click. onActivityResult, the QQ listener, copyLink and
     * shareBySms all branch on it to decide between reporting a result and just finishing.
     */
    private String selectedPlatform;

    // 用于 QQ
    private IUiListener qqListener = null;
    // 用于 Twitter
    private TwitterShareHelper twitterHelper = null;
    // 用于 Facebook
    private FacebookShareHelper facebookHelper = null;

    // 接收分享结果
    private ShareResultReceiver resultReceiver = new ShareResultReceiver() {
        // Runs for every share-result broadcast. An event is logged only for the "notice", "game"
        // and "baike" content types; any other type, or a null one, logs nothing. The panel still
        // closes in every case.
        @Override
        public void onShareResult(boolean success, String platform) {
            AppLogger.getInstance().info("SHARE", "分享事件收集: success = [" + success + "], platform = [" + platform + "]");

            // Switching on a null String throws NullPointerException, so a null contentType must
            // be filtered out before the switch.
            if (shareContent.contentType != null) {
                switch (shareContent.contentType) {
                    case "notice":
                        EventLogger.getInstance().log(new NoticeShareLog(shareContent.id, platform, success));
                        break;
                    case "game":
                        EventLogger.getInstance().log(new AccShareLog(shareContent.id, platform, success));
                        break;
                    case "baike":
                        EventLogger.getInstance().log(new BaikeShareLog(shareContent.id, platform, success));
                        break;
                }
            }

            // Closes the panel after any reported result, success or failure, with no exit
            // animation.
            ShareActivity.this.finish();
        }
    };

    /**
     * Turns Twitter composer broadcasts into the same share-result broadcast the other platforms
     * use, so Twitter outcomes also reach resultReceiver. Upload failure and compose cancel are
     * both reported as failure.
     */
    private BroadcastReceiver twitterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The null checks keep the string switch from throwing on an intent without an action.
            if (intent != null && intent.getAction() != null) {
                switch (intent.getAction()) {
                    case "com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS":
                        ShareResultReceiver.sendShareResult(true, "TWITTER_TIMELINE");
                        break;
                    case "com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE":
                    case "com.twitter.sdk.android.tweetcomposer.TWEET_COMPOSE_CANCEL":
                        ShareResultReceiver.sendShareResult(false, "TWITTER_TIMELINE");
                        break;
                }
            }
        }
    };

    /**
     * The extra key must match the one onCreate reads. Turning off the transition when called from
     * an Activity lets the sheet's own animation be the only visible entry effect.
     */
    public static void start(final Context context, final ShareContent shareContent) {
        Intent intent = new Intent(context, ShareActivity.class)
                .putExtra("share_content", shareContent);
        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    @Override
    public void finish() {
        super.finish();

        // Turns off the system close transition, which would otherwise play after animateOut has
        // already faded the window and slid the sheet away.
        overridePendingTransition(0, 0);
    }

    /**
     * When Weibo is the selected platform, the result is handed to weiboApi and the method
     * returns. Otherwise the Facebook, QQ and Twitter checks below run.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != weiboApi && "SINA_WEIBO".equals(selectedPlatform)) {
            weiboApi.doResultIntent(data, new WbShareCallback() {
                @Override
                public void onComplete() {
                    AppLogger.getInstance().info("SHARE", "微博分享成功");
                    ShareResultReceiver.sendShareResult(true, "SINA_WEIBO");
                }

                @Override
                public void onError(UiError uiError) {
                    AppLogger.getInstance().error("SHARE", "微博分享失败");
                    ShareResultReceiver.sendShareResult(false, "SINA_WEIBO");
                }

                @Override
                public void onCancel() {
                    AppLogger.getInstance().info("SHARE", "微博分享取消");
                    ShareResultReceiver.sendShareResult(false, "SINA_WEIBO");
                }
            });
            return;
        }

        // Facebook gets the first chance at results once its helper exists. A true return means
        // the helper consumed the result, and nothing below runs.
        if (facebookHelper != null && facebookHelper.onActivityResult(requestCode, resultCode, data)) {
            return;
        }

        // Only tried after a QQ share has created qqListener. A true return from the Tencent call
        // ends handling here.
        if (qqListener != null && Tencent.onActivityResultData(requestCode, resultCode, data, qqListener)) {
            return;
        }

        // The Twitter helper is asked about the request code first, and receives the result only
        // if it claims that code.
        if (twitterHelper != null && twitterHelper.canHandle(requestCode)) {
            twitterHelper.onActivityResult(requestCode, resultCode, data);
            return;
        }

        // Results claimed by no SDK fall through to the default handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back plays the exit animation instead of closing at once; finish is called when that
        // animation ends.
        animateOut();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout and keeps the binding in one step; every later access to views goes
        // through it.
        setContentView((binding = ActivityShareBinding.inflate(getLayoutInflater())).getRoot());

        // 设置接收分享结果
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(resultReceiver,
                new IntentFilter("com.netease.uu.receiver.ACTION_SHARE_RESULT"));
        // Composer actions arrive as ordinary broadcasts, not local ones, so they need this
        // second, context-level registration. Both receivers are registered before the validity
        // check below, so onDestroy's two unregister calls stay matched even when onCreate
        // finishes early.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS");
        filter.addAction("com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE");
        filter.addAction("com.twitter.sdk.android.tweetcomposer.TWEET_COMPOSE_CANCEL");
        registerReceiver(twitterReceiver, filter);

        // 读取分享的内容
        shareContent = getIntent().getParcelableExtra("share_content");
        // Missing or invalid content closes the panel at once. The receivers registered above are
        // still released in onDestroy.
        if (shareContent == null || !shareContent.isValid()) {
            AppLogger.getInstance().error("SHARE", "分享参数异常");
            finish();
            return;
        }

        // 添加分享组件
        for (int j = 0; j < shareContent.sharePlatform.size(); ++j) {
            // Each inner list is one row, and j is that row's index. The order of names in a list
            // is the order of entries on screen.
            for (final String platform : shareContent.sharePlatform.get(j)) {
                View view = null;
                // Names not matched by any case leave view null and are skipped below.
                switch (platform) {
                    case "WECHAT_TIMELINE":
                        view = createPlatformView(R.string.wechat_timeline, R.drawable.ic_share_moments, new OnViewClickListener() {
                            @Override
                            protected void onViewClick(View v) {
                                // The same three steps repeat in every handler: record the
                                // platform, let shareContent adapt to it, then share. The order
                                // matters because the share call and ShareClickedLog both read the
                                // adapted content.
                                selectedPlatform = platform;
                                shareContent.applySharePlatform(platform);
                                shareToWeChat(platform);
                                EventLogger.getInstance().log(new ShareClickedLog(shareContent, platform));
                            }
                        });
                        break;
                    case "WECHAT_FRIENDS":
                        view = createPlatformView(R.string.wechat, R.drawable.ic_share_wechat, new OnViewClickListener() {
                            @Override
                            protected void onViewClick(View v) {
                                selectedPlatform = platform;
                                shareContent.applySharePlatform(platform);
                                shareToWeChat(platform);
                                EventLogger.getInstance().log(new ShareClickedLog(shareContent, platform));
                            }
                        });
                        break;
                    case "QQ_FRIENDS":
                        view = createPlatformView(R.string.qq, R.drawable.ic_share_qq, new OnViewClickListener() {
                            @Override
                            protected void onViewClick(View v) {
                                selectedPlatform = platform;
                                shareContent.applySharePlatform(platform);
                                shareToQq(platform);
                                EventLogger.getInstance().log(new ShareClickedLog(shareContent, platform));
                            }
                        });
                        break;
                    case "QQ_ZONE":
                        view = createPlatformView(R.string.qq_zone, R.drawable.ic_share_qqzone, new OnViewClickListener() {
                            @Override
                            protected void onViewClick(View v) {
                                selectedPlatform = platform;
                                shareContent.applySharePlatform(platform);
                                shareToQq(platform);
                                EventLogger.getInstance().log(new ShareClickedLog(shareContent, platform));
                            }
                        });
                        break;
                    case "SINA_WEIBO":
                        view = createPlatformView(R.string.weibo, R.drawable.ic_share_weibo, new OnViewClickListener() {
                            @Override
                            protected void onViewClick(View v) {
                                selectedPlatform = platform;
                                shareContent.applySharePlatform(platform);
                                shareToWeibo();
                            }
                        });
                        break;
                    case "SMS":
                        view = createPlatformView(R.string.sms, R.drawable.ic_share_message, new OnViewClickListener() {
                            @Override
                            protected void onViewClick(View v) {
                                selectedPlatform = platform;
                                shareContent.applySharePlatform(platform);
                                shareBySms();
                                EventLogger.getInstance().log(new ShareClickedLog(shareContent, platform));
                            }
                        });
                        break;
                    case "COPY_LINK":
                        view = createPlatformView(R.string.copy_link, R.drawable.ic_share_link, new OnViewClickListener() {
                            @Override
                            protected void onViewClick(View v) {
                                selectedPlatform = platform;
                                shareContent.applySharePlatform(platform);
                                copyLink();
                                EventLogger.getInstance().log(new ShareClickedLog(shareContent, platform));
                            }
                        });
                        break;
                    // The case label must match, character for character, the platform string that
                    // shareContent carries.
                    case "FACEBOOK_TIMEILNE":
                        view = createPlatformView(R.string.facebook, R.drawable.ic_share_fb, new OnViewClickListener() {
                            @Override
                            protected void onViewClick(View v) {
                                selectedPlatform = platform;
                                shareContent.applySharePlatform(platform);
                                shareToFacebook();
                                EventLogger.getInstance().log(new ShareClickedLog(shareContent, platform));
                            }
                        });
                        break;
                    case "TWITTER_TIMELINE":
                        view = createPlatformView(R.string.twitter, R.drawable.ic_share_twitter, new OnViewClickListener() {
                            @Override
                            protected void onViewClick(View v) {
                                selectedPlatform = platform;
                                shareContent.applySharePlatform(platform);
                                shareToTwitter();
                                EventLogger.getInstance().log(new ShareClickedLog(shareContent, platform));
                            }
                        });
                        break;
                }

                // Skips names with no matching case, so unknown platforms never add an empty slot.
                if (view == null) continue;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each entry gets an 8 dp right margin, converted to pixels for the current
                // display.
                params.rightMargin = DisplayUtils.dpToPx(getActivity(), 8.0F);
                // Only rows 0 and 1 are placed. Views built for a third or later inner list are
                // created but never added.
                if (j == 0) {
                    binding.firstRow.addView(view, params);
                } else if (j == 1) {
                    binding.secondRow.addView(view, params);
                }
            }
        }

        // 点击退出
        OnViewClickListener closeListener = new OnViewClickListener() {
            @Override
            protected void onViewClick(View view) {
                animateOut();
            }
        };
        binding.cancel.setOnClickListener(closeListener);
        // The cancel button and the root share one listener, so both start the same exit
        // animation.
        binding.getRoot().setOnClickListener(closeListener);

        // 进入动画
        binding.bottomSheet.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself so the entry animation starts only once. Returning
                // false skips this frame, so the sheet is never drawn at its resting position
                // before animateIn moves it off-screen.
                binding.bottomSheet.getViewTreeObserver().removeOnPreDrawListener(this);
                // Runs at pre-draw, when the sheet has been measured, so getHeight in animateIn
                // returns its real height rather than 0.
                animateIn();
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations from onCreate: the local one through LocalBroadcastManager and
        // the Twitter one on this context.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(resultReceiver);
        unregisterReceiver(twitterReceiver);
        super.onDestroy();
    }

    /**
     * 创建分享组件
     */
    private View createPlatformView(final int name, final int icon, final OnViewClickListener listener) {
        // firstRow is passed only so the item's layout params are inflated; with attachToRoot
        // false the caller decides which row receives the view.
        View view = getLayoutInflater().inflate(R.layout.item_share_platform, binding.firstRow, false);
        view.setOnClickListener(listener);
        TextView nameView = view.findViewById(R.id.text);
        nameView.setText(name);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        nameView.setTextColor(getResources().getColor(R.color.item_share_text));
        ImageView imageView = view.findViewById(R.id.icon);
        imageView.setImageResource(icon);

        // 设置背景
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        return view;
    }

    /**
     * 进入动画
     */
    private void animateIn() {
        // Fades the window from transparent to the dialog background color over 300 ms.
        ValueAnimator colorAnimator = ValueAnimator.ofObject(ArgbEvaluatorCompat.getInstance(),
                ContextCompat.getColor(getActivity(), R.color.transparent),
                ContextCompat.getColor(getActivity(), R.color.bottom_dialog_background));
        colorAnimator.setDuration(300);
        colorAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                onBackgroundColorUpdate(valueAnimator);
            }
        });
        colorAnimator.start();
        // Starts the sheet one full height below its resting place, then slides it up to 0 over
        // the same 300 ms as the color fade.
        binding.bottomSheet.setTranslationY(binding.bottomSheet.getHeight());
        binding.bottomSheet.animate().setInterpolator(new AccelerateDecelerateInterpolator())
                .translationY(0).setDuration(300).start();
    }

    /**
     * 退出动画
     */
    private void animateOut() {
        // Reverses the entry fade, but over 500 ms while the slide takes 300 ms. Because finish is
        // tied to the longer color animator, the sheet is fully off-screen before the activity
        // closes.
        ValueAnimator colorAnimator = ValueAnimator.ofObject(ArgbEvaluatorCompat.getInstance(),
                ContextCompat.getColor(getActivity(), R.color.bottom_dialog_background),
                ContextCompat.getColor(getActivity(), R.color.transparent));
        colorAnimator.setDuration(500);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                onExitColorUpdate(valueAnimator);
            }
        });
        colorAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        colorAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }
        });
        colorAnimator.start();
        binding.bottomSheet.animate().setInterpolator(new AccelerateDecelerateInterpolator())
                .translationY(binding.bottomSheet.getHeight()).setDuration(300).start();
    }

    /**
     * 进入动画更新背景颜色
     */
    private void onBackgroundColorUpdate(final ValueAnimator animator) {
        // ArgbEvaluatorCompat yields a boxed ARGB Integer. Setting it on both the window
        // background and the status bar makes them fade as one color.
        int color = (int) animator.getAnimatedValue();
        getWindow().setBackgroundDrawable(new ColorDrawable(color));
        getWindow().setStatusBarColor(color);
    }

    /**
     * 退出动画更新背景颜色
     */
    private void onExitColorUpdate(final ValueAnimator animator) {
        // Same update as on entry, driven here by the exit animator's falling values.
        int color = (int) animator.getAnimatedValue();
        getWindow().setBackgroundDrawable(new ColorDrawable(color));
        getWindow().setStatusBarColor(color);
    }

    /**
     * Encodes the bitmap as PNG in memory. PNG is lossless, so Bitmap.compress ignores the quality
     * argument of 100.
     */
    private static byte[] toPngBytes(final Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] pngBytes = baos.toByteArray();
        try {
            // The bytes are already copied out before close. Closing a ByteArrayOutputStream has
            // no effect, so any exception is only printed.
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pngBytes;
    }

    /**
     * 分享到微信（朋友圈、好友）
     */
    @SuppressLint("StaticFieldLeak")
    private void shareToWeChat(final String platform) {
        // This first check runs on the UI thread. Without WeChat installed, a toast is shown and
        // the panel closes without reporting a result.
        IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(),
                ShareAppKeys.wechatAppId, AppUtils.isSignatureCheckEnabled());
        api.registerApp(ShareAppKeys.wechatAppId);

        if (!api.isWXAppInstalled()) {
            UUToast.display(R.string.share_wechat_not_installed);
            finish();
            return;
        }

        // Image loading blocks, so the request is built on AsyncTask's serial background executor.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(final Void... params) {
                IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(),
                        ShareAppKeys.wechatAppId, AppUtils.isSignatureCheckEnabled());
                api.registerApp(ShareAppKeys.wechatAppId);

                if (!api.isWXAppInstalled()) {
                    UUToast.display(R.string.share_wechat_not_installed);
                    finish();
                    return null;
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // transaction 用于唯一标识一个请求
                req.transaction = System.currentTimeMillis() + platform;
                req.message = new WXMediaMessage();

                WXWebpageObject webPage = new WXWebpageObject(shareContent.link);
                // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
                req.message.mediaObject = webPage;

                // 先填充文本内容
                req.message.title = shareContent.title;
                req.message.description = shareContent.content;

                // 下载图片
                Bitmap image = ImageLoader.getInstance().loadImageSync(
                        shareContent.icon, new ImageSize(150, 150));
                // If the icon cannot be loaded, no request is sent and no result is reported; the
                // panel stays open.
                if (image == null) {
                    return null;
                }

                // 缩放图片
                image = Bitmap.createScaledBitmap(image, 150, 150, true);
                req.message.thumbData = toPngBytes(image);
                // The scaled bitmap is not needed once its PNG bytes are taken, so it is recycled
                // here.
                image.recycle();

                // 发送请求
                if ("WECHAT_FRIENDS".equals(platform)) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else if ("WECHAT_TIMELINE".equals(platform)) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                api.sendReq(req);
                return null;
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * 分享到QQ（好友、空间）
     */
    private void shareToQq(final String platform) {
        // A new listener is made on each QQ click and stored in the field so onActivityResult can
        // pass it to Tencent.onActivityResultData.
        qqListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                AppLogger.getInstance().info("SHARE", "QQ或QQ空间分享成功");

                // A result is reported only when selectedPlatform is one of the two QQ names.
                // Otherwise the panel just finishes, so no event is logged.
                if (selectedPlatform != null && (selectedPlatform.equals("QQ_FRIENDS")
                        || selectedPlatform.equals("QQ_ZONE"))) {
                    ShareResultReceiver.sendShareResult(true, selectedPlatform);
                } else {
                    finish();
                }
            }

            @Override
            public void onError(com.tencent.tauth.UiError uiError) {
                AppLogger.getInstance().error("SHARE", "QQ或QQ空间分享失败: errorCode(" + uiError.errorCode
                        + "), (errorDetail" + uiError.errorDetail + "), (errorMessage" + uiError.errorMessage + ")");

                if (selectedPlatform != null && (selectedPlatform.equals("QQ_FRIENDS")
                        || selectedPlatform.equals("QQ_ZONE"))) {
                    ShareResultReceiver.sendShareResult(false, selectedPlatform);
                } else {
                    finish();
                }
            }

            @Override
            public void onWarning(int errorCode) {
                // Only warning code -19 is logged; every other code is ignored and leaves the
                // panel open.
                if (errorCode == -19) {
                    AppLogger.getInstance().error("SHARE",
                            "QQ或QQ空间分享失败: errorCode(" + errorCode + "), " +
                                    "(errorMessage 请授权手Q访问分享的文件的读取权限!)");
                }
            }

            @Override
            public void onCancel() {
                AppLogger.getInstance().info("SHARE", "QQ或QQ空间分享取消");

                if (selectedPlatform != null && (selectedPlatform.equals("QQ_FRIENDS")
                        || selectedPlatform.equals("QQ_ZONE"))) {
                    ShareResultReceiver.sendShareResult(false, selectedPlatform);
                } else {
                    finish();
                }
            }
        };
        // A Tencent instance is created for each share from the QQ app id.
        Tencent qqShareApi = Tencent.createInstance(ShareAppKeys.qqAppId, getApplicationContext());

        // 设置分享的内容
        final Bundle params = new Bundle();
        // "req_type" is 1 for every QQ share. "cflag" is 2 for QQ_FRIENDS and 1 for QQ_ZONE, and
        // any other platform name leaves it unset.
        params.putInt("req_type", 1);
        params.putString("title", shareContent.title);
        params.putString("summary", shareContent.content);
        params.putString("targetUrl", shareContent.link);
        params.putString("imageUrl", shareContent.icon);
        if ("QQ_FRIENDS".equals(platform)) {
            params.putInt("cflag", 2);
        } else if ("QQ_ZONE".equals(platform)) {
            params.putInt("cflag", 1);
        }

        // The outcome reaches qqListener, either directly or through onActivityResult, which then
        // reports or finishes.
        qqShareApi.shareToQQ(getActivity(), params, qqListener);
    }

    /**
     * 分享到新浪微博
     */
    @SuppressLint("StaticFieldLeak")
    private void shareToWeibo() {
        // Created once and kept. onActivityResult hands results to it while Weibo is selected.
        if (null == weiboApi) {
            weiboApi = WBAPIFactory.createWBAPI(this);
        }

        // The app is registered again on each Weibo click with the stored app key and redirect
        // URL.
        AuthInfo authInfo = new AuthInfo(this, ShareAppKeys.weiboAppKey,
                ShareAppKeys.weiboRedirectUrl, "");
        weiboApi.registerApp(getApplicationContext(), authInfo);

        // Without the Weibo app installed, a toast is shown and the method returns. The panel
        // stays open, so another platform can be chosen.
        if (weiboApi.isWBAppInstalled()) {
            AppLogger.getInstance().info("SHARE", "微博登录成功");
        } else {
            UUToast.display(R.string.share_weibo_not_installed);
            return;
        }

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

                // 添加文本
                TextObject textObject = new TextObject();
                // Weibo uses the separate weiboText field rather than title or content.
                textObject.text = shareContent.weiboText;
                weiboMessage.textObject = textObject;

                // 下载图片
                Bitmap image = ImageLoader.getInstance().loadImageSync(
                        shareContent.icon, new ImageSize(150, 150));
                // If the icon cannot be loaded, nothing is shared and no result is reported.
                if (image == null) {
                    return null;
                }

                // 设置网页对象及其缩略图
                image = Bitmap.createScaledBitmap(image, 150, 150, true);
                WebpageObject mediaObject = new WebpageObject();
                mediaObject.actionUrl = shareContent.link;
                mediaObject.title = shareContent.title;
                mediaObject.thumbData = BitmapUtils.compressToBytes(image, 32, true);
                weiboMessage.mediaObject = mediaObject;

                // 发送请求
                weiboApi.shareMessage(weiboMessage, false);
                return null;
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * 复制分享链接
     */
    private void copyLink() {
        // The hint toast appears only when copying succeeded and copyHint is non-empty. A failed
        // copy still goes on to report below.
        if (ClipboardUtils.copy(getApplicationContext(), shareContent.link)
                && !TextUtils.isEmpty(shareContent.copyHint)) {
            UUToast.display(shareContent.copyHint);
        }

        // The click handler sets selectedPlatform before calling copyLink, so from the panel the
        // success broadcast is sent, and resultReceiver then closes the activity.
        if (selectedPlatform != null) {
            ShareResultReceiver.sendShareResult(true, "COPY_LINK");
        } else {
            finish();
        }
    }

    /**
     * 通过短信分享
     */
    private void shareBySms() {
        // First tries a VIEW intent with the SMS MIME type. If nothing resolves it, falls back to
        // SENDTO on "smsto:". If neither resolves, a toast is shown and the panel closes with no
        // result.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("vnd.android-dir/mms-sms");
        intent.putExtra("sms_body", shareContent.smsText);

        if (IntentUtils.isIntentAvailable(getApplicationContext(), intent)) {
            startActivity(intent);
        } else {
            Uri smsToUri = Uri.parse("smsto:");
            intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            intent.putExtra("sms_body", shareContent.smsText);

            if (IntentUtils.isIntentAvailable(getApplicationContext(), intent)) {
                startActivity(intent);
            } else {
                UUToast.display(R.string.sms_not_installed);
                finish();
                return;
            }
        }

        // Success is reported as soon as an SMS app is launched, before the user sends or cancels
        // anything.
        if (selectedPlatform != null) {
            ShareResultReceiver.sendShareResult(true, "SMS");
        } else {
            finish();
        }
    }

    /**
     * 分享到 Facebook
     */
    private void shareToFacebook() {
        // The helper is kept in the field so onActivityResult can pass Facebook results to it; it
        // is created once and reused.
        if (facebookHelper == null) {
            facebookHelper = new FacebookShareHelper();
        }
        facebookHelper.share(this, shareContent.title, shareContent.link, new ShareCallback() {
        });
    }

    /**
     * 分享到 Twitter
     */
    private void shareToTwitter() {
        // The helper is kept for onActivityResult. Composer outcomes also arrive separately
        // through twitterReceiver broadcasts.
        if (twitterHelper == null) {
            twitterHelper = new TwitterShareHelper();
        }
        twitterHelper.share(this, shareContent.twitterText, new ShareCallback() {
        });
    }
}
