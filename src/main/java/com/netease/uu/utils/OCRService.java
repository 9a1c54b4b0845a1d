/*
 * Runs a foreground service that floats a draggable button over other apps and, on tap, captures
 * one frame of the screen for OCR. onStartCommand stores the launching intent, whose extras carry
 * the screen-projection result; startProjection turns that result into a MediaProjection, an
 * ImageReader and a mirroring VirtualDisplay, or opens OCRProjectionPermissionActivity when no OK
 * result is present. captureScreenOneshot then polls the reader, builds a bitmap, paints the
 * button's area black and hands the bitmap to OcrRecognizer together with overlayLayout. onCreate
 * adds three windows (button, zero-size placeholder, full-screen overlay) that onTouch, the
 * long-press runnable and the click listener share. Capture sizes everywhere are real display
 * pixels divided by GameManager's capture scale.
 */
package com.netease.uu.utils;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.app.NotificationCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.netease.uu.R;
import com.netease.uu.activity.OCRProjectionPermissionActivity;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.Game;
import com.netease.uu.virtual.VirtualApiUtilsKt;
import com.netease.uu.widget.UUToast;

import com.netease.uu.data.GameManager;

import com.netease.uu.utils.AppPrefs;
import ei.OcrStateEvent;
import common.MainHandler;
import com.netease.ps.framework.utils.PermissionUtils;
import ei.EdgeSnapXUpdater;
import ei.EdgeSnapRightUpdater;
import ei.EdgeSnapTopUpdater;
import ei.OcrRecognizer;
import ei.EdgeSnapBottomUpdater;
import ei.DeviceUtils2;
import ei.DismissClickListener;
import ei.LongClickConsumer;
import ei.OcrResetEvent;
import ei.OcrResultCallback;
import ei.ProjectionCallback;
import ei.VirtualDisplayCallback;
import ei.BallClickListener;
import ei.GuideDismissListener;
import com.netease.uu.utils.OcrStopEvent;
import com.netease.uu.utils.LanguageUtils;

import io.sentry.Sentry;

import androidx.appcompat.content.res.AppCompatResources;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.netease.uu.utils.DebugLog;

import analytics.Analytics;
import logging.AppLog;

import com.netease.uu.utils.ErrorReporter;

import org.greenrobot.eventbus.EventBus;

import task.IndexedTask;

import com.netease.ps.share.helper.DensityUtils;
import com.netease.ps.framework.utils.VersionUtils;

import com.netease.ps.framework.listener.ViewClickListener;

/**
 * Acts as the floating button's own touch listener. Window, projection and capture state are kept
 * in public fields so that helper listeners and callbacks constructed with this instance can reach
 * them.
 */
public class OCRService extends Service implements View.OnTouchListener { // 在 service 中进行屏幕截图
    public static final int INITIAL_FLAGS = 0;

    /**
     * Surface the virtual display renders into, sized to the real screen divided by the capture
     * scale. It stays null until the first successful startProjection and is replaced by
     * recreateImageReaderIfNeeded and handleCaptureError.
     */
    public ImageReader imageReader = null;
    /**
     * Shared scratch metrics, refreshed from the default display's real metrics in onCreate,
     * recreateImageReaderIfNeeded, onConfigurationChanged and on touch release.
     * recreateImageReaderIfNeeded may swap its width and height, and startProjection passes its
     * densityDpi to the virtual display.
     */
    public final DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * These three are created lazily by startProjection and reused on later taps; a non-null value
     * makes startProjection skip rebuilding it.
     */
    public VirtualDisplay virtualDisplay = null;
    public MediaProjection mediaProjection = null;
    public MediaProjectionManager projectionManager = null;
    /**
     * Orientation last seen by onConfigurationChanged, compared against the new configuration so
     * the button is re-centred only when orientation really changes.
     */
    public int orientation;

    /**
     * Created in onCreate and set to null in onDestroy; most methods return early when it is null.
     */
    public AppCompatImageButton ballButton; // 截屏按钮，可以发起截屏请求

    /**
     * Zero-size window pinned at the top-left corner. During a drag, its on-screen location is the
     * origin that converts raw screen coordinates into window layout coordinates.
     */
    public View overlayPlaceholder;
    /**
     * Full-screen overlay window, GONE until needed. It hosts either the exit button or the exit
     * guide, and is also passed to OcrRecognizer as the place where results are shown.
     */
    public FrameLayout overlayLayout;

    /**
     * Latest intent given to onStartCommand, including the stop intent. Its extras hold the
     * projection result code and data that startProjection reads, and the click handler checks
     * them for analytics.
     */
    public Intent projectionIntent = null;

    /**
     * Written on every touch release with the edge the button snapped to; longPressRunnable reads
     * it to place the exit button on the inner side of the ball.
     */
    public int edgeSide = 0; // 0 - left, 1 - right, 2 - top, 3 - bottom
    /**
     * Main-looper handler used for longPressRunnable. ACTION_MOVE and ACTION_UP clear every
     * callback on it with removeCallbacksAndMessages(null), so nothing else should be posted here.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted on ACTION_DOWN after the system long-press timeout. If neither a drag nor a release
     * cancels it first, it vibrates and sets longPressed so the release is not treated as a click.
     * It also slides an exit button out from behind the ball.
     */
    public final Runnable longPressRunnable = () -> {
        if (ballButton == null) return;
        ballButton.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        longPressed = true;

        AppCompatImageButton exitButton = new AppCompatImageButton(this);
        exitButton.setOnClickListener(new BallClickListener(this));
        // Either a single unlocalized icon is used, or a pressed/normal pair chosen by language,
        // with English as the fallback when neither Chinese variant matches.
        if (VersionUtils.useUnlocalizedIcons()) {
            exitButton.setImageResource(R.drawable.ic_translate_ball_menu_exit);
        } else {
            StateListDrawable stateDrawable = new StateListDrawable();
            int pressedResId = R.drawable.ic_translate_ball_menu_exit_en_pressed;
            int normalResId = R.drawable.ic_translate_ball_menu_exit_en_normal;
            if (LanguageUtils.isSimplifiedChinese()) {
                pressedResId = R.drawable.ic_translate_ball_menu_exit_sc_pressed;
                normalResId = R.drawable.ic_translate_ball_menu_exit_sc_normal;
            } else if (LanguageUtils.isTraditionalChinese()) {
                pressedResId = R.drawable.ic_translate_ball_menu_exit_tc_pressed;
                normalResId = R.drawable.ic_translate_ball_menu_exit_tc_normal;
            }
            // The pressed state is added first because StateListDrawable uses the first matching
            // state set. The empty set matches every state, so adding it first would hide the
            // pressed image.
            stateDrawable.addState(new int[]{android.R.attr.state_pressed}, AppCompatResources.getDrawable(this, pressedResId));
            stateDrawable.addState(new int[]{}, AppCompatResources.getDrawable(this, normalResId));
            exitButton.setImageDrawable(stateDrawable);
        }

        // The exit button starts shifted back by ball width plus 16dp, under the ball, and
        // animates its translation to 0 so it slides outward. For example, with the ball at x = 0,
        // width 120px and 16dp = 48px, leftMargin is 168 and translationX starts at -168.
        if (overlayLayout != null && ballButton != null && this.windowManager != null) {
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) ballButton.getLayoutParams();
            if (layoutParams != null) {
                DisplayMetrics realDisplayMetrics = new DisplayMetrics();
                this.windowManager.getDefaultDisplay().getRealMetrics(realDisplayMetrics);
                FrameLayout.LayoutParams exitLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                int dis = DensityUtils.dpToPx(this, 16);
                // For the right and bottom edges, gravity END/BOTTOM measures the margin from that
                // edge, so the offset is relative to the screen edge rather than the ball's
                // coordinate.
                if (edgeSide == 0) {
                    exitLayoutParams.topMargin = layoutParams.y;
                    exitLayoutParams.leftMargin = layoutParams.x + ballButton.getWidth() + dis;
                    exitLayoutParams.gravity = Gravity.START;
                    exitButton.setTranslationX(-ballButton.getWidth() - dis);
                } else if (edgeSide == 1) {
                    exitLayoutParams.topMargin = layoutParams.y;
                    exitLayoutParams.rightMargin = ballButton.getWidth() + dis;
                    exitLayoutParams.gravity = Gravity.END;
                    exitButton.setTranslationX(ballButton.getWidth() + dis);
                } else if (edgeSide == 2) {
                    exitLayoutParams.leftMargin = layoutParams.x;
                    exitLayoutParams.topMargin = ballButton.getWidth() + dis;
                    exitLayoutParams.gravity = Gravity.TOP;
                    exitButton.setTranslationY(-ballButton.getWidth() - dis);
                } else if (edgeSide == 3) {
                    exitLayoutParams.leftMargin = layoutParams.x;
                    exitLayoutParams.bottomMargin = ballButton.getWidth() + dis;
                    exitLayoutParams.gravity = Gravity.BOTTOM;
                    exitButton.setTranslationY(ballButton.getWidth() + dis);
                }

                // Clearing first makes the exit button replace any guide or earlier exit button
                // instead of stacking on top of it.
                overlayLayout.removeAllViews();
                overlayLayout.addView(exitButton, exitLayoutParams);
                overlayLayout.setVisibility(View.VISIBLE);
                if (edgeSide == 0 || edgeSide == 1) {
                    exitButton.animate().translationX(0)
                            .setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300).start();
                } else {
                    exitButton.animate().translationY(0)
                            .setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300).start();
                }
            }
        }

        // Logged whenever the long press fires, even when the overlay could not be shown because a
        // view or window manager was missing.
        OcrResetEvent event = new OcrResetEvent();
        Analytics.Holder.INSTANCE.log(event);
    };
    /**
     * Scheduled on MainHandler 4 seconds after each touch release and cancelled on each touch
     * down, where the button's alpha is also reset to 1.
     */
    public final Runnable autoHideRunnable = new IndexedTask(this, 15);
    /**
     * Cleared on ACTION_DOWN and when a drag hides the exit button. ACTION_UP checks it so that a
     * long press never also performs a click.
     */
    public boolean longPressed = false;

    public WindowManager windowManager;

    /**
     * Does nothing when projectionIntent is null. With an OK result code and projection data, it
     * builds whichever of manager, reader, projection and virtual display is missing, then
     * resynchronises the display size with the reader. Otherwise, when a current game exists, it
     * launches the permission activity in a new task, carrying the game and orientation.
     */
    public static void startProjection(OCRService that) {
        if (that.projectionIntent != null) {
            Intent projectionData = that.projectionIntent.getParcelableExtra("com.netease.uu.extra.PROJECTION_INTENT");
            int resultCode = that.projectionIntent.getIntExtra("com.netease.uu.PROJECTION_RESULT_CODE", 0);
            if (projectionData != null && resultCode == Activity.RESULT_OK) {
                if (that.projectionManager == null)
                    that.projectionManager = (MediaProjectionManager) that.getSystemService(MEDIA_PROJECTION_SERVICE);

                // 截屏的话需要创建 ImageReader
                that.recreateImageReaderIfNeeded(0);

                // The projection is obtained only once and reused afterwards. If obtaining it
                // fails, the error is reported and the method returns, leaving the reader built
                // but with no display feeding it.
                if (resultCode == Activity.RESULT_OK && that.mediaProjection == null) {
                    try {
                        that.mediaProjection = that.projectionManager.getMediaProjection(resultCode, projectionData);
                    } catch (Throwable e) {
                        ErrorReporter.report(e);
                    }
                    if (that.mediaProjection == null) return;
                    that.mediaProjection.registerCallback(new ProjectionCallback(that), null);
                }

                // AUTO_MIRROR makes the virtual display mirror the default display's content into
                // the reader's surface at the reader's reduced size.
                if (that.virtualDisplay == null) {
                    that.virtualDisplay = that.mediaProjection.createVirtualDisplay(
                            "Translation",
                            that.imageReader.getWidth(),
                            that.imageReader.getHeight(),
                            that.displayMetrics.densityDpi,
                            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                            that.imageReader.getSurface(),
                            new VirtualDisplayCallback(that),
                            null
                    );
                }

                if (that.virtualDisplay != null && that.virtualDisplay.getDisplay() != null) {
                    // virtual display 的宽高与 image reader 不一致时需要同步
                    Display display = that.virtualDisplay.getDisplay();
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    display.getRealMetrics(displayMetrics);
                    // This case arises when the reader was rebuilt at a new size, after a rotation
                    // or a format change, while the old display survived. For example, portrait
                    // 1080x2400 at scale 2 gives 540x1200; after rotation the reader becomes
                    // 1200x540, so the display is resized and pointed at the new surface.
                    if (displayMetrics.widthPixels != that.imageReader.getWidth() || displayMetrics.heightPixels != that.imageReader.getHeight()) {
                        that.virtualDisplay.resize(
                                that.imageReader.getWidth(),
                                that.imageReader.getHeight(),
                                that.displayMetrics.densityDpi);
                        that.virtualDisplay.setSurface(that.imageReader.getSurface());
                        DebugLog.log("OCRService createVirtualDisplayIfNeed: resizing");
                    }
                }
            } else {
                // Reached when the intent carries no usable permission result; without a current
                // game nothing is launched.
                Game game = GameManager.instance.getCurrentGame();
                if (game == null) return;
                int orientation = that.getResources().getConfiguration().orientation;
                Intent intent = new Intent(that, OCRProjectionPermissionActivity.class);
                intent.putExtra("extra_game", game);
                intent.putExtra("extra_orientation", orientation);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                that.startActivity(intent);
            }
        }
    }

    /**
     * Runs synchronously on the caller's thread and sleeps between polls. Each successful frame is
     * recognised once, and the elapsed time is logged. It returns at once when no reader exists
     * yet, for example before the first successful startProjection.
     */
    public static void captureScreenOneshot(OCRService that) {
        if (that.imageReader == null) return;
        long before = SystemClock.elapsedRealtime();

        Image image = null;

        // 截图中悬浮球所在的区域
        Rect coveredRect = new Rect();

        try {
            // Up to 4096 attempts with 10ms sleeps, so the caller can block for about 41 seconds
            // in the worst case. A freshly created virtual display may not have delivered a frame
            // yet.
            for (int i = 0; (image == null) && (i < 4096); i++) { // 防止 Image 为空，加个循环
                image = that.imageReader.acquireLatestImage();
                if (image == null) {
                    Thread.sleep(10);
                }
            }
        } catch (Throwable e) {
            // A format mismatch is reported as an exception here; handleCaptureError may rebuild
            // the reader for the next tap. Either way, image stays null and nothing is recognised
            // this time.
            if (!that.handleCaptureError(e)) {
                ErrorReporter.report(e);
            }
        } finally {
            // Computed in finally so the mask rectangle is ready whether or not acquisition threw.
            // For example, at scale 2 a 120x120 ball at screen (0, 1140) becomes the rectangle (0,
            // 570)-(60, 630).
            if (that.ballButton != null && that.windowManager != null) {
                int[] location = new int[2];
                that.ballButton.getLocationOnScreen(location);
                coveredRect.left = (int) (location[0] / GameManager.instance.getCaptureScale());
                coveredRect.top = (int) (location[1] / GameManager.instance.getCaptureScale());
                coveredRect.right = coveredRect.left + (int) (that.ballButton.getWidth() / GameManager.instance.getCaptureScale());
                coveredRect.bottom = coveredRect.top + (int) (that.ballButton.getHeight() / GameManager.instance.getCaptureScale());
            }
        }

        if (image != null) {
            final Image.Plane[] planes = image.getPlanes();
            if (planes != null && planes.length > 0) {
                Image.Plane plane = planes[0];
                ((Buffer) plane.getBuffer()).rewind();
                // The width includes row padding. For example, a 540-pixel row with 4 bytes per
                // pixel and a rowStride of 2176 gives 544 columns, the last 4 holding padding.
                Bitmap bitmap = Bitmap.createBitmap(
                        plane.getRowStride() / plane.getPixelStride(), // Do the same thing as the System Screenshot.
                        image.getHeight(),
                        Bitmap.Config.ARGB_8888
                );
                try {
                    // Reads three bytes per pixel in order. Because the width is rowStride divided
                    // by pixelStride, each row consumes exactly rowStride bytes, so the rows stay
                    // aligned.
                    if (image.getFormat() == PixelFormat.RGB_888) {
                        int height = bitmap.getHeight();
                        int width = bitmap.getWidth();
                        ByteBuffer buffer = plane.getBuffer();

                        int pixel;
                        for (int y = 0; y < height; y++) {
                            for (int x = 0; x < width; x++) {
                                pixel = Color.rgb(
                                        buffer.get() & 0xFF,
                                        buffer.get() & 0xFF,
                                        buffer.get() & 0xFF);
                                bitmap.setPixel(x, y, pixel);
                            }
                        }
                    } else {
                        // copyPixelsFromBuffer throws when the buffer holds fewer bytes than the
                        // bitmap needs; the catch below reports that case.
                        bitmap.copyPixelsFromBuffer(plane.getBuffer());
                    }

                    // 把悬浮球的位置涂黑
                    if (coveredRect.width() > 0 && coveredRect.height() > 0) {
                        for (int y = coveredRect.top; y < coveredRect.bottom; y++) {
                            for (int x = coveredRect.left; x < coveredRect.right; x++) {
                                // The rectangle can reach past the bitmap when the ball is partly
                                // off-screen or snapped to the right or bottom edge, so each pixel
                                // is bounds-checked.
                                if (x < 0 || x >= bitmap.getWidth() || y < 0 || y >= bitmap.getHeight()) {
                                    continue;
                                }
                                bitmap.setPixel(x, y, Color.BLACK);
                            }
                        }
                    }

                    // The bitmap is recycled in the finally block as soon as recognize returns, so
                    // any work on its pixels has to be finished or copied within that call.
                    OcrRecognizer.INSTANCE.recognize(bitmap, that.overlayLayout, new OcrResultCallback(that));
                } catch (Throwable t) {
                    ErrorReporter.report(t);
                } finally {
                    if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
                }
            }

            // Closing returns the frame to the reader, which holds at most 8 images; leaving
            // frames open would starve later acquireLatestImage calls.
            image.close();
        }

        long after = SystemClock.elapsedRealtime();
        DebugLog.log("OCRService captureScreenOneshot: took " + (after - before));
    }

    // 截图格式与 ImageReader 不一致时，按异常信息中的格式重建 ImageReader
    public final boolean handleCaptureError(Throwable e) {
        // Only UnsupportedOperationException messages are parsed. The regex takes two numbers that
        // follow "0x"; with exactly two occurrences, group 1 is the first. For example, "0x1" then
        // "0x22" gives "1" and "22", which differ, so format 1 (parsed as hex) is used to rebuild.
        if (e instanceof UnsupportedOperationException) {
            Pattern pattern = Pattern.compile(".*0x(\\d+).*0x(\\d+).*");
            String message = e.getMessage();
            if (message != null) {
                Matcher matcher = pattern.matcher(message);
                if (matcher.matches() && matcher.groupCount() >= 2) {
                    String stringFormat = matcher.group(1);
                    String stringOtherFormat = matcher.group(2);
                    if (stringFormat != null
                            && stringOtherFormat != null
                            && !stringFormat.equals(stringOtherFormat)) {

                        // A parse failure leaves format at 0, which the range check below rejects,
                        // so the method returns false.
                        int format = 0;
                        try {
                            format = Integer.parseInt(stringFormat, 16);
                        } catch (Throwable ignore) {

                        }
                        // The display is released along with the reader so the next
                        // startProjection creates a display bound to the new surface. Returns true
                        // only when this rebuild happened.
                        if (format >= 1 && format <= 256) {
                            if (virtualDisplay != null) {
                                virtualDisplay.release();
                                virtualDisplay = null;
                            }
                            if (imageReader != null) {
                                imageReader.close();
                                imageReader = null;
                            }
                            recreateImageReaderIfNeeded(format);
                            UUToast.display(R.string.ocr_no_result);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Used by onTouch to find the nearest edge. The caller's if-chain settles ties in the order
     * left, right, top, bottom.
     */
    public final int minOfFour(int a, int b, int c, int d) {
        return Math.min(a, Math.min(b, Math.min(c, d)));
    }

    /**
     * The new reader has maxImages 8. Because the reader is rebuilt only when it is null or its
     * size differs, a non-zero format takes effect only after the caller has nulled the old
     * reader, as handleCaptureError does.
     */
    @SuppressLint("WrongConstant")
    public final void recreateImageReaderIfNeeded(int format) {
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        if (windowManager != null
                && DeviceUtils2.isRotationFixDevice()
                && VersionUtils.isRotationFixVersion()) {
            // On devices and versions flagged for rotation correction, the metrics are forced to
            // match the current rotation. Rotation 0 or 180 yields width ≤ height, and 90 or 270
            // yields width ≥ height.
            int rotation = windowManager.getDefaultDisplay().getRotation();
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
                    int width = displayMetrics.widthPixels;
                    int height = displayMetrics.heightPixels;
                    displayMetrics.widthPixels = height;
                    displayMetrics.heightPixels = width;
                }
            } else {
                if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
                    int width = displayMetrics.widthPixels;
                    int height = displayMetrics.heightPixels;
                    displayMetrics.widthPixels = height;
                    displayMetrics.heightPixels = width;
                }
            }
        }
        int w = displayMetrics.widthPixels;
        int h = displayMetrics.heightPixels;

        // The cast truncates. For example, 1080x2400 at capture scale 2 gives a 540x1200 reader,
        // and at 1.5 gives 720x1600.
        int width = (int) (w / GameManager.instance.getCaptureScale());
        int height = (int) (h / GameManager.instance.getCaptureScale());

        // 当前 imageReader 的尺寸不符时重建
        if (imageReader == null
                || imageReader.getWidth() != width
                || imageReader.getHeight() != height) {

            if (imageReader != null) {
                DebugLog.log("OCRService reCreateImageReaderIfNeeded: release previous image reader");
                imageReader.close();
                imageReader = null;
            }

            imageReader = ImageReader.newInstance(width, height, (format == 0) ?
                            PixelFormat.RGBA_8888 : format,
                    8);
        }
    }

    /**
     * A true argument selects the default capture icon and false the stop icon; localized variants
     * come as pressed/normal pairs for simplified Chinese, traditional Chinese or English.
     */
    public final void updateButtonIcon(boolean scissors) {
        if (ballButton == null) return;
        if (VersionUtils.useUnlocalizedIcons()) {
            if (scissors) {
                ballButton.setImageResource(R.drawable.ic_translate_ball_default);
            } else {
                ballButton.setImageResource(R.drawable.ic_translate_ball_stop);
            }
        } else {
            StateListDrawable stateDrawable = new StateListDrawable();
            // Each language branch assigns both ids, so neither stays 0 when the drawables are
            // fetched.
            int pressedResId = 0;
            int normalResId = 0;
            if (LanguageUtils.isSimplifiedChinese()) {
                if (scissors) {
                    pressedResId = R.drawable.ic_translate_ball_default_sc_pressed;
                    normalResId = R.drawable.ic_translate_ball_default_sc_normal;
                } else {
                    pressedResId = R.drawable.ic_translate_ball_stop_sc_pressed;
                    normalResId = R.drawable.ic_translate_ball_stop_sc_normal;
                }
            } else if (LanguageUtils.isTraditionalChinese()) {
                if (scissors) {
                    pressedResId = R.drawable.ic_translate_ball_default_tc_pressed;
                    normalResId = R.drawable.ic_translate_ball_default_tc_normal;
                } else {
                    pressedResId = R.drawable.ic_translate_ball_stop_tc_pressed;
                    normalResId = R.drawable.ic_translate_ball_stop_tc_normal;
                }
            } else {
                if (scissors) {
                    pressedResId = R.drawable.ic_translate_ball_default_en_pressed;
                    normalResId = R.drawable.ic_translate_ball_default_en_normal;
                } else {
                    pressedResId = R.drawable.ic_translate_ball_stop_en_pressed;
                    normalResId = R.drawable.ic_translate_ball_stop_en_normal;
                }
            }
            stateDrawable.addState(new int[]{android.R.attr.state_pressed}, AppCompatResources.getDrawable(this, pressedResId));
            stateDrawable.addState(new int[]{}, AppCompatResources.getDrawable(this, normalResId));
            ballButton.setImageDrawable(stateDrawable);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On a real orientation change, the ball moves to the left edge and is vertically centred
        // on the new real height. For example, a height of 1080 and a 120px ball give y = 480.
        // orientation is updated in every case.
        if (newConfig.orientation != orientation) {
            if (windowManager != null && ballButton != null) {
                windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
                WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) ballButton.getLayoutParams();
                layoutParams.x = 0;
                layoutParams.y = displayMetrics.heightPixels / 2 - ballButton.getHeight() / 2;
                windowManager.updateViewLayout(ballButton, layoutParams);
            }
        }
        orientation = newConfig.orientation;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The window manager must be assigned before anything else here; every overlay call and
        // recreateImageReaderIfNeeded rely on it.
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        orientation = getResources().getConfiguration().orientation;

        ballButton = new AppCompatImageButton(this);
        // Removing the background leaves only the icon drawable visible.
        ballButton.setBackground(null);
        updateButtonIcon(true);
        ballButton.setOnTouchListener(this);
        ballButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // While the guide preference is true (its default when unset), a tap only shows
                // the exit guide and returns without capturing; this method never writes that
                // preference.
                boolean showFuncGuide = false;
                if (AppPrefs.getPreferences().getBoolean("pref_key_ocr_overlay_button_exit_guide", true)) {
                    LinearLayout exitGuideLayout = new LinearLayout(OCRService.this);
                    exitGuideLayout.setBackgroundColor(Color.parseColor("#E6000000"));

                    LottieAnimationView animView = new LottieAnimationView(OCRService.this);
                    animView.setRepeatCount(LottieDrawable.INFINITE);
                    animView.setRepeatMode(LottieDrawable.RESTART);
                    // The English animation starts first and is then replaced for simplified or
                    // traditional Chinese.
                    animView.setAnimation("lottie-ocr-overlay-button-exit-guide-en.json");
                    animView.playAnimation();
                    if (LanguageUtils.isSimplifiedChinese()) {
                        animView.setAnimation("lottie-ocr-overlay-button-exit-guide-sc.json");
                    } else if (LanguageUtils.isTraditionalChinese()) {
                        animView.setAnimation("lottie-ocr-overlay-button-exit-guide-tc.json");
                    }

                    TextView textView = new TextView(OCRService.this);
                    textView.setTextColor(getResources().getColor(R.color.white));
                    textView.setTextSize(16);
                    textView.setText(R.string.ocr_overlay_button_exit_guide);
                    textView.setGravity(Gravity.CENTER);
                    int dis16 = DensityUtils.dpToPx(OCRService.this, 16);
                    textView.setPadding(dis16, 0, dis16, 0);

                    LinearLayout.LayoutParams animLayoutParams = new LinearLayout.LayoutParams(
                            DensityUtils.dpToPx(OCRService.this, 320), DensityUtils.dpToPx(OCRService.this, 240));
                    LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    // Landscape places the animation and text side by side and centred vertically.
                    // Portrait stacks them, with a 200dp gap above the animation.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        exitGuideLayout.setOrientation(LinearLayout.HORIZONTAL);
                        textLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                        animLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                        animLayoutParams.leftMargin = DensityUtils.dpToPx(OCRService.this, 40);
                        textLayoutParams.leftMargin = DensityUtils.dpToPx(OCRService.this, 32);
                    } else {
                        exitGuideLayout.setOrientation(LinearLayout.VERTICAL);
                        textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                        animLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                        animLayoutParams.topMargin = DensityUtils.dpToPx(OCRService.this, 200);
                        textLayoutParams.topMargin = DensityUtils.dpToPx(OCRService.this, 32);
                        textLayoutParams.leftMargin = textLayoutParams.rightMargin = DensityUtils.dpToPx(OCRService.this, 40);
                    }

                    exitGuideLayout.addView(animView, animLayoutParams);
                    exitGuideLayout.addView(textView, textLayoutParams);

                    // The guide replaces any overlay content, and its click listener replaces
                    // DismissClickListener until something resets it.
                    overlayLayout.removeAllViews();
                    overlayLayout.addView(exitGuideLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    overlayLayout.setOnClickListener(new GuideDismissListener(OCRService.this, exitGuideLayout));
                    overlayLayout.setVisibility(View.VISIBLE);
                    showFuncGuide = true;
                }
                if (showFuncGuide) return;

                boolean ocrAvailable;
                // OCR is available only when the permission check passes and a boosted game that
                // allows OCR has at least one package currently boosting. Virtual boosted games
                // are checked only when no normal one qualifies.
                if (PermissionUtils.isGranted(getBaseContext())) {
                    // 正在加速且支持 OCR 的游戏
                    boolean normalBoosting = false;
                    List<Game> list = AppDatabase.getInstance().gameDao().getBoostedGamesList();
                    for (Game boosted : list) {
                        boolean packageBoosting = false;
                        for (String pkg : boosted.packages) {
                            if (GameManager.instance.isBoosting(pkg)) {
                                packageBoosting = true;
                                break;
                            }
                        }
                        if (packageBoosting && boosted.canUseOCR()) {
                            normalBoosting = true;
                            break;
                        }
                    }

                    boolean virtualBoosting = false;
                    if (!normalBoosting) {
                        List<Game> vgs = AppDatabase.getInstance().gameDao().getVirtualBoostedGames();
                        for (Game vg : vgs) {
                            boolean packageBoosting = false;
                            for (String pkg1 : vg.packages) {
                                if (VirtualApiUtilsKt.getVirtualManager().isBoosting(pkg1)) {
                                    packageBoosting = true;
                                    break;
                                }
                            }
                            if (packageBoosting && vg.canUseOCR()) {
                                virtualBoosting = true;
                                break;
                            }
                        }
                    }

                    ocrAvailable = normalBoosting || virtualBoosting;
                } else {
                    ocrAvailable = false;
                }

                // Projection comes before capture so the reader and display exist first. Each call
                // has its own try, so a projection failure still attempts a capture, which returns
                // at once when no reader exists.
                if (ocrAvailable) {
                    try {
                        OCRService.startProjection(OCRService.this);
                    } catch (Throwable e) {
                        Sentry.captureException(e);
                        AppLog.Holder.INSTANCE.error("BOOST", "OCR 创建投屏错误");
                    }
                    try {
                        OCRService.captureScreenOneshot(OCRService.this);
                    } catch (Throwable e) {
                        Sentry.captureException(e);
                        AppLog.Holder.INSTANCE.error("BOOST", "OCR 尝试截图错误");
                    }
                } else {
                    UUToast.display(R.string.ocr_unavailable);
                }

                // Records the current game and whether the stored intent carried projection data
                // at the time of the tap.
                OcrStateEvent event = new OcrStateEvent(
                        GameManager.instance.getCurrentGame(),
                        projectionIntent != null && projectionIntent.getParcelableExtra("com.netease.uu.extra.PROJECTION_INTENT") != null
                );
                Analytics.Holder.INSTANCE.log(event);
            }
        });

        // Long press is detected by longPressRunnable through onTouch, so the view's own
        // long-click handling is disabled and consumed.
        ballButton.setOnLongClickListener(LongClickConsumer.INSTANCE);
        ballButton.setLongClickable(false);
        // TYPE_APPLICATION_OVERLAY on O and later, TYPE_PHONE before. NOT_FOCUSABLE with
        // NOT_TOUCH_MODAL lets touches outside the ball and keyboard focus go to the app
        // underneath.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                VersionUtils.isAtLeastO() ?
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.x = 0;
        // The button has not been laid out yet, so getHeight() returns 0 here and y is exactly
        // half the screen height.
        layoutParams.y = displayMetrics.heightPixels / 2 - ballButton.getHeight() / 2;

        try {
            // addView failures are swallowed, leaving the view unattached; onDestroy checks
            // getParent() before removing each view.
            windowManager.addView(ballButton, layoutParams);
        } catch (Throwable t) {

        }

        // Zero-size window at the top-left corner whose on-screen location reveals where overlay
        // window coordinates begin.
        overlayPlaceholder = new View(this);

        WindowManager.LayoutParams placeholderLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                VersionUtils.isAtLeastO() ?
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        placeholderLayoutParams.gravity = Gravity.START | Gravity.TOP;
        placeholderLayoutParams.x = 0;
        placeholderLayoutParams.y = 0;
        placeholderLayoutParams.width = 0;
        placeholderLayoutParams.height = 0;

        try {
            windowManager.addView(overlayPlaceholder, placeholderLayoutParams);
        } catch (Throwable t) {

        }

        // Full-screen and initially GONE; the long-press runnable and the click listener make it
        // visible and replace its content.
        WindowManager.LayoutParams overlayLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                VersionUtils.isAtLeastO() ?
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        overlayLayoutParams.x = 0;
        overlayLayoutParams.y = 0;
        overlayLayout = new FrameLayout(this);
        overlayLayout.setVisibility(View.GONE);
        overlayLayout.setOnClickListener(DismissClickListener.INSTANCE);

        try {
            windowManager.addView(overlayLayout, overlayLayoutParams);
        } catch (Throwable t) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the foreground state and removes the ongoing notification.
        stopForeground(true);

        // The placeholder and overlay are created together with the ball in onCreate, so the
        // ball's presence is used as the guard for all three.
        if (ballButton != null) {
            if (ballButton.getParent() != null) windowManager.removeView(ballButton);
            if (overlayPlaceholder.getParent() != null) windowManager.removeView(overlayPlaceholder);
            if (overlayLayout.getParent() != null) windowManager.removeView(overlayLayout);
            ballButton = null;
            overlayPlaceholder = null;
            overlayLayout = null;
        }

        DebugLog.log("OCRService onDestroy() called");

        // Stopping the projection here ends the capture session; a later service instance has to
        // obtain a new one.
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start replaces the stored intent, including the stop request and starts without
        // projection extras.
        projectionIntent = intent;

        // A stop request posts OcrStopEvent and stops the service without calling startForeground.
        if (intent != null && intent.getBooleanExtra("extra_stop_self", false)) {
            EventBus.getDefault().post(new OcrStopEvent(false));
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        NotificationCompat.Builder builder;
        // The "uu_ocr" channel is used on O and later; earlier versions build without a channel.
        if (VersionUtils.isAtLeastO()) {
            builder = new NotificationCompat.Builder(this, "uu_ocr");
        } else {
            builder = new NotificationCompat.Builder(this, (String) null);
        }

        // The notification's stop action restarts this service with extra_stop_self, which takes
        // the early-exit branch above.
        Intent stopIntent = new Intent(this, OCRService.class);
        stopIntent.putExtra("extra_stop_self", true);
        builder.setSmallIcon(R.mipmap.ic_launcher_round);
        builder.mActions.add(new NotificationCompat.Action(0, getString(R.string.ocr_stop),
                PendingIntent.getService(this, 8, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT)));
        builder.setOngoing(true);
        builder.setCategory("service");

        Notification notification = builder
                .setContentText(getString(R.string.ocr_service_on_going))
                .setContentTitle(getString(R.string.app_name))
                .build();

        if (VersionUtils.isAtLeastQ()) {
            // On Q and later, FOREGROUND_SERVICE_TYPE_MANIFEST applies every foreground type
            // declared for this service in the manifest.
            startForeground(123, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
        } else {
            startForeground(123, notification);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        DebugLog.log("OCRService onTaskRemoved() called with: rootIntent = [" + rootIntent + "]");
        // Stops the projection when the app's task is removed. A later tap then calls
        // getMediaProjection again with the stored intent, because mediaProjection is null.
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
    }

    /**
     * Drag state. downOffset is the ball's top-left minus the raw touch point at ACTION_DOWN,
     * downX/downY are the ball's screen position at that moment, and moved latches once the drag
     * threshold is crossed.
     */
    public float downOffsetX, downOffsetY;
    public int downX, downY;
    public boolean moved;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false on most events lets the view's own touch handling run as well; only a
        // release after a drag or long press is consumed.
        if (ballButton == null) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            float actionX = event.getRawX();
            float actionY = event.getRawY();

            moved = false;

            int[] location = new int[2];
            ballButton.getLocationOnScreen(location);
            downX = location[0];
            downY = location[1];
            // For example, a ball at (0, 1000) touched at raw (40, 1050) gives offsets (-40, -50),
            // so the ball keeps its position relative to the finger.
            downOffsetX = location[0] - actionX;
            downOffsetY = location[1] - actionY;
            ballButton.setPressed(true);

            // Any touch cancels the pending auto-hide and makes the ball fully opaque again.
            MainHandler.removeCallbacks(autoHideRunnable);
            if (ballButton != null) ballButton.setAlpha(1f);
            handler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
            longPressed = false;

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int[] location = new int[2];
            overlayPlaceholder.getLocationOnScreen(location);
            float mx = event.getRawX();
            float my = event.getRawY();

            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) ballButton.getLayoutParams();
            int nx = (int) (downOffsetX + mx);
            int ny = (int) (downOffsetY + my);

            // Requires at least 8 pixels of movement on either axis. Once moved is set, every
            // later move follows the finger even inside that range.
            if (Math.abs(nx - downX) >= 8 || Math.abs(ny - downY) >= 8 || moved) { // 移动超过一定范围才算作移动
                // Screen coordinates are converted to window coordinates by subtracting the
                // placeholder's origin. For example, with the origin at y = 80, ny = 600 gives
                // layout y = 520.
                layoutParams.x = nx - location[0];
                layoutParams.y = ny - location[1];
                windowManager.updateViewLayout(ballButton, layoutParams);
                moved = true;

                // Starting a drag cancels a pending long press; if the long press already fired,
                // its exit button is hidden.
                handler.removeCallbacksAndMessages(null);
                if (longPressed && overlayLayout != null) {
                    overlayLayout.setVisibility(View.GONE);
                    longPressed = false;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            ballButton.setPressed(false);
            // Releasing before the long-press timeout cancels longPressRunnable, so a short tap
            // never shows the exit button.
            handler.removeCallbacksAndMessages(null);
            if (ballButton != null && windowManager != null) {
                int[] location = new int[2];
                ballButton.getLocationOnScreen(location);
                // Distances are measured from the ball's centre to each screen edge. For example,
                // on a 1080x2400 screen a centre at (900, 700) gives left 900, right 180, top 700
                // and bottom 1700, so the ball snaps right.
                location[0] += ballButton.getWidth() / 2;
                location[1] += ballButton.getHeight() / 2;
                windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);

                int left = location[0];
                int right = displayMetrics.widthPixels - location[0];
                int top = location[1];
                int bottom = displayMetrics.heightPixels - location[1];

                AtomicBoolean handledX = new AtomicBoolean(false);
                AtomicBoolean handledY = new AtomicBoolean(false);

                if (minOfFour(left, right, top, bottom) == left) {
                    WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) ballButton.getLayoutParams();
                    // Each branch animates one coordinate over 300ms: x to 0 or to widthPixels, or
                    // y to 0 or to heightPixels. The updater receives the shared layout params,
                    // and edgeSide is recorded for longPressRunnable.
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(layoutParams.x, 0);
                    valueAnimator.setDuration(300);
                    valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    valueAnimator.addUpdateListener(new EdgeSnapXUpdater(this, layoutParams));
                    valueAnimator.start();
                    handledX.set(true);
                    edgeSide = 0;
                } else if (minOfFour(left, right, top, bottom) == right) {
                    WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) ballButton.getLayoutParams();
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(layoutParams.x, displayMetrics.widthPixels);
                    valueAnimator.setDuration(300);
                    valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    valueAnimator.addUpdateListener(new EdgeSnapRightUpdater(this, layoutParams));
                    valueAnimator.start();
                    handledX.set(true);
                    edgeSide = 1;
                } else if (minOfFour(left, right, top, bottom) == top) {
                    WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) ballButton.getLayoutParams();
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(layoutParams.y, 0);
                    valueAnimator.setDuration(300);
                    valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    valueAnimator.addUpdateListener(new EdgeSnapTopUpdater(this, layoutParams));
                    valueAnimator.start();
                    handledY.set(true);
                    edgeSide = 2;
                } else if (minOfFour(left, right, top, bottom) == bottom) {
                    WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) ballButton.getLayoutParams();
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(layoutParams.y, displayMetrics.heightPixels);
                    valueAnimator.setDuration(300);
                    valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    valueAnimator.addUpdateListener(new EdgeSnapBottomUpdater(this, layoutParams));
                    valueAnimator.start();
                    handledY.set(true);
                    edgeSide = 3;
                }
                // Auto-hide is scheduled 4 seconds after every release, whether or not the ball
                // moved.
                MainHandler.postDelayed(autoHideRunnable, 4 * 1000L);
            }
            // Consuming the release after a drag or long press prevents a click; otherwise
            // performClick runs the click listener set in onCreate.
            if (moved || longPressed) return true;
            if (ballButton.isEnabled()) ballButton.performClick();
        }
        return false;
    }
}
