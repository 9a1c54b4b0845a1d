/*
 * A single shared instance detects screenshots. start() checks the image-read permission for the
 * running Android version, then registers one ContentObserver each on internal and external
 * images, both on the main thread. On each change the observer queries the newest image and keeps
 * it only if it was added after start and its path contains "screenshot". It forwards that path to
 * the listener unless it equals the last path sent.
 */
package screenshot;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import com.netease.ps.share.utils.permission.StoragePermissionHelper;

/**
 * Watches the device's image store for screenshots taken while the app runs: start() registers an
 * observer on the internal and the external images, and each new image whose path names a
 * screenshot, added after the start, goes to the listener. It may watch only while the app can read
 * the device's pictures; else the permission callback hears "denied". The home screen unregisters
 * the observers when it closes.
 */
public class ScreenShotManager {

    /**
     * Told the file path of each new screenshot.
     */
    public interface OnScreenShotListener {
        void onShot(String path);
    }

    /**
     * Created eagerly, so every caller shares the same observers, start time and last path.
     */
    private static final ScreenShotManager INSTANCE = new ScreenShotManager();

    /**
     * Holds the application context, so the singleton does not keep the activity that was passed
     * to start().
     */
    public Context context;
    public ContentObserver internalObserver;
    public ContentObserver externalObserver;
    /**
     * Wall-clock time in milliseconds of the latest successful start().
     */
    public long startTime;
    public OnScreenShotListener listener;
    private StoragePermissionHelper.PermissionCallback permissionCallback;
    /**
     * The last path delivered; it suppresses repeats when several change callbacks report the same
     * newest image.
     */
    private String lastShotPath;

    public static ScreenShotManager getInstance() {
        return INSTANCE;
    }

    public void setOnScreenshotListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    public void setPermissionCallback(StoragePermissionHelper.PermissionCallback callback) {
        permissionCallback = callback;
    }

    public void start(Context context) {
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        // Without the permission, nothing is registered and the callback, if one is set, hears
        // RESULT_DENIED; the start time is left unchanged.
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            if (permissionCallback != null) {
                permissionCallback.onResult(StoragePermissionHelper.RESULT_DENIED);
            }
            return;
        }
        this.context = context.getApplicationContext();
        // A repeated call resets the start time, but the null checks below never register a second
        // observer on the same URI.
        startTime = System.currentTimeMillis();
        Handler handler = new Handler(Looper.getMainLooper());
        if (internalObserver == null) {
            internalObserver = observer(handler, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
            this.context.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, internalObserver);
        }
        if (externalObserver == null) {
            externalObserver = observer(handler, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            this.context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, externalObserver);
        }
    }

    private ContentObserver observer(Handler handler, final Uri images) {
        return new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                String path = latestScreenshot(images);
                if (path != null && listener != null && !path.equals(lastShotPath)) {
                    lastShotPath = path;
                    listener.onShot(path);
                }
            }
        };
    }

    /**
     * The newest image of the store, if it was added after start() and its path names a
     * screenshot; else null.
     */
    private String latestScreenshot(Uri images) {
        String[] columns = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED};
        try (Cursor cursor = context.getContentResolver().query(images, columns, null, null,
                MediaStore.Images.ImageColumns.DATE_ADDED + " DESC")) {
            // A null cursor or an empty store yields null. Try-with-resources closes the cursor on
            // every path.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            String path = cursor.getString(0);
            long addedMillis = cursor.getLong(1) * 1000;
            // DATE_ADDED is in seconds, hence the × 1000, and one second of slack keeps images
            // added in the same second as start(). For example, with start at 5,000,700 ms,
            // DATE_ADDED 5000 gives 5,000,000 ms, which is not below 4,999,700, so the image is
            // kept. The path match ignores case.
            if (path == null || addedMillis < startTime - 1000 || !path.toLowerCase().contains("screenshot")) {
                return null;
            }
            return path;
        }
    }
}
