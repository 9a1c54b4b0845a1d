/*
 * Turns incoming push messages into system notifications. onReceiveNotifyMessage drops a message
 * when push is disabled or its text is empty, reads the "type" key from the message's extension
 * JSON and passes it to dispatchByType. That method parses the extension again into a notice or
 * preview model, builds a notification on the "notice" channel, picks a tap action by type and
 * posts it. Every post uses the same notification id, so a newer message replaces the one already
 * shown. A notice with an icon URL is posted only from the image loader's completion, failure or
 * cancellation callback.
 */
package com.netease.uu.receiver;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.netease.ps.framework.json.JsonHelper;
import com.netease.uu.utils.DebugLog;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.push.utils.NotifyMessage;
import com.netease.inner.pushclient.PushClientReceiver;
import com.netease.uu.R;
import com.netease.uu.boost.MainActivity;
import com.netease.uu.activity.WebViewActivity;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.Notice;
import com.netease.uu.model.push.NoticePush;
import com.netease.uu.model.push.PreviewPush;
import com.netease.uu.utils.CrashReporter;
import com.netease.uu.utils.PrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UUPushClientReceiver extends PushClientReceiver {

    /**
     * These three type values are matched twice: by the outer switch, which sends them to the
     * shared preview branch, and by the inner switch, which picks the tap action.
     */
    private static final String PREVIEW_BINDING = "preview_binding";
    private static final String PREVIEW_ONLINE = "preview_online";
    private static final String PREVIEW_OFFLINE = "preview_offline";

    @Override
    public void onReceiveNotifyMessage(Context context, NotifyMessage notifyMessage) {
        DebugLog.log("onReceiveNotifyMessage: " + notifyMessage.toString());

        // This is checked before any parsing, so with push disabled even malformed messages are
        // dropped without a crash report.
        if (!PrefUtils.isPushEnabled()) return;

        // The message text becomes the notification title, so a message without one is reported
        // and dropped.
        if (!StringUtils.isNotEmpty(notifyMessage.getMsg())) {
            Exception e = new Exception("NotifyMessage.getMsg(): " + notifyMessage.getMsg());
            e.printStackTrace();
            CrashReporter.report(e);
            return;
        }

        try {
            // Only the "type" key is read here; a malformed extension string throws JSONException,
            // which is caught below and reported.
            JSONObject obj = new JSONObject(notifyMessage.getExt());
            if (obj.has("type")) {
                dispatchByType(context, obj.getString("type"), notifyMessage);
            } else {
                Exception e = new Exception("NotifyMessage mExt missing type");
                e.printStackTrace();
                CrashReporter.report(e);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CrashReporter.report(e);
        }
    }

    /**
     * A type value that matches no case falls out of the switch, and no notification is posted.
     */
    private void dispatchByType(Context context, String type, NotifyMessage notifyMessage) {
        final NotificationManagerCompat manager = NotificationManagerCompat.from(context);

        switch (type) {
            case "notice": {
                final NoticePush push = new JsonHelper().fromJson(notifyMessage.getExt(), NoticePush.class);
                if (push == null || !push.isValid()) {
                    Exception e = new Exception("NoticePush null or invalid: " + notifyMessage.toString());
                    e.printStackTrace();
                    CrashReporter.report(e);
                    return;
                }

                // A notice is skipped if it is already stored in the database or already recorded
                // as shown in preferences.
                if (AppDatabase.getInstance().noticeDao().contains(push.id)) return;

                if (PrefUtils.hasShownNotice(push.id)) {
                    return;
                }

                // It is marked as shown before the notification is built, so a repeat delivery of
                // the same id is skipped even if posting below does not happen.
                PrefUtils.markNoticeShown(push.id);

                // 1.构造 NotificationCompat.Builder
                final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notice")
                        .setContentTitle(notifyMessage.getMsg()).setSmallIcon(R.drawable.ic_notify_small)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))// 设置通知的大图标
                        .setColor(ContextCompat.getColor(context, R.color.colorAccent)).setContentText(push.summary).setPriority(1)
                        .setAutoCancel(true).setStyle(new NotificationCompat.BigTextStyle().bigText(push.summary)).setWhen(push.time).setShowWhen(true);

                // With no web URL, a tap opens the notice in the in-app web view. The Notice is
                // filled from the push fields and flagged as read.
                if (!StringUtils.isNotEmpty(push.webUrl)) { // 2.构造 PendingIntent
                    Notice nt = new Notice();
                    nt.title = notifyMessage.getMsg();
                    nt.id = push.id;
                    nt.readed = true;
                    nt.summary = push.summary;
                    nt.time = push.time;

                    Intent mainIn = MainActivity.createIntent(context);
                    // NEW_TASK is needed to start an activity from a receiver context. CLEAR_TASK
                    // drops the app's existing task, so the two intents below form the whole back
                    // stack: main screen under the web view.
                    mainIn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                    Intent actIn = WebViewActivity.createIntent(context, nt);
                    // All notices share request code 10001, so FLAG_UPDATE_CURRENT refreshes the
                    // extras of a matching earlier PendingIntent instead of creating a second one.
                    final PendingIntent pendingIntent = PendingIntent.getActivities(
                            context, 10001, new Intent[]{mainIn, actIn},
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    // 3.将 PendingIntent 与 NotificationCompat.Builder 相关联
                    builder.setContentIntent(pendingIntent);
                } else {
                    // With a web URL, a VIEW intent lets the system choose a handler for that URL,
                    // such as a browser.
                    Intent in = new Intent("android.intent.action.VIEW", Uri.parse(push.webUrl));
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.putExtra("random", System.currentTimeMillis());
                    final PendingIntent pendingIntent = PendingIntent.getActivity(
                            context, 10002, in, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    // 3.将 PendingIntent 与 NotificationCompat.Builder 相关联
                    builder.setContentIntent(pendingIntent);
                }

                // 4.关联其他自定义属性
                if (!StringUtils.isNotEmpty(push.icon)) {
                    // 5.执行通知
                    manager.notify(R.id.notice_notification, builder.build());
                } else {
                    // 通过 Icon URL 下载图标，然后构造 NotificationCompat
                    int size = context.getResources().getDimensionPixelSize(R.dimen.game_icon_size);
                    // The icon is requested as a square of the game-icon dimension. The builder
                    // and manager are final so this listener can capture them and post once the
                    // result arrives.
                    ImageLoader.getInstance().loadImage(push.icon, new com.nostra13.universalimageloader.core.assist.ImageSize(size, size), new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // A completed load that yields no bitmap goes through the failure
                            // path, which posts with the launcher icon already set on the builder.
                            if (loadedImage != null) {
                                builder.setLargeIcon(loadedImage);
                                manager.notify(R.id.notice_notification, builder.build());
                            } else {
                                onLoadingFailed(imageUri, view, (com.nostra13.universalimageloader.core.assist.FailReason) null);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            super.onLoadingCancelled(imageUri, view);
                            // Cancellation also goes through the failure path, so the notice is
                            // still posted with the default large icon.
                            onLoadingFailed(imageUri, view, (com.nostra13.universalimageloader.core.assist.FailReason) null);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                            super.onLoadingFailed(imageUri, view, failReason);
                            // 5.执行通知
                            manager.notify(R.id.notice_notification, builder.build());
                        }
                    });
                }
                break;
            }
            case PREVIEW_BINDING:
            case PREVIEW_ONLINE:
            case PREVIEW_OFFLINE: {
                // All three preview types share one model and one builder. Unlike notices,
                // previews are not checked for duplicates, and the shown time is the time of
                // receipt because no time from the payload is used.
                final PreviewPush push = new JsonHelper().fromJson(notifyMessage.getExt(), PreviewPush.class);
                if (push == null || !push.isValid()) {
                    Exception e = new Exception("PreviewPush null or invalid: " + notifyMessage.toString());
                    e.printStackTrace();
                    CrashReporter.report(e);
                    return;
                }

                final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notice")
                        .setContentTitle(notifyMessage.getMsg()).setSmallIcon(R.drawable.ic_notify_small)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))// 设置通知的大图标
                        .setColor(ContextCompat.getColor(context, R.color.colorAccent)).setContentText(push.summary).setPriority(1)
                        .setAutoCancel(true).setStyle(new NotificationCompat.BigTextStyle().bigText(push.summary)).setWhen(System.currentTimeMillis()).setShowWhen(true);

                // Only the tap action differs. Binding opens the main screen on tab index 2,
                // online opens the main screen, and offline or any other value uses a launcher
                // intent.
                switch (type) {
                    case PREVIEW_BINDING: {
                        Intent in = MainActivity.createTabIntent(context, 2);
                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // CANCEL_CURRENT discards any matching earlier PendingIntent and creates a
                        // new one that carries this intent's extras.
                        final PendingIntent pendingIntent = PendingIntent.getActivity(
                                context, 0, in, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        builder.setContentIntent(pendingIntent);
                        break;
                    }
                    case PREVIEW_ONLINE: {
                        Intent in = MainActivity.createIntent(context);
                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        final PendingIntent pendingIntent = PendingIntent.getActivity(
                                context, 0, in, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        builder.setContentIntent(pendingIntent);
                        break;
                    }
                    case PREVIEW_OFFLINE:
                    default: {
                        Intent in = new Intent("android.intent.action.MAIN");
                        in.addCategory("android.intent.category.LAUNCHER");
                        in.setComponent(new ComponentName(context, MainActivity.class));
                        // RESET_TASK_IF_NEEDED with the launcher action and category brings an
                        // existing app task forward, as tapping the app icon does, instead of
                        // stacking a new main screen.
                        in.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                        final PendingIntent pendingIntent = PendingIntent.getActivity(
                                context, 0, in, PendingIntent.FLAG_IMMUTABLE);
                        builder.setContentIntent(pendingIntent);
                        break;
                    }
                }

                // This is the same id the notice branch uses, so a preview replaces a shown notice
                // and the reverse.
                manager.notify(R.id.notice_notification, builder.build());
                break;
            }
        }
    }
}
