/*
 * Each subclass supplies a target package, a display name, a platform label and a request code.
 * shareText launches the send intent for a result and keeps the callback. The result comes back
 * through the activity's onActivityResult, which must pass it to onActivityResult here. The
 * request code is what ties that result to this helper, so each subclass needs its own code.
 */
package app.base.client.share.platform;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.netease.uu.R;
import com.netease.uu.receiver.ShareResultReceiver;
import com.netease.uu.widget.UUToast;

/**
 * Shares text to one platform's app (ACTION_SEND to its package) and reports the outcome as a
 * share result of that platform: failed when the app is not installed, else as the app returns.
 */
public abstract class AppShareHelper {
    private final String packageName;
    private final String appName;
    private final String platform;
    private final int requestCode;
    /**
     * Set by each shareText call and read in onActivityResult. A second share started before the
     * first result arrives overwrites it.
     */
    private ShareCallback callback;

    protected AppShareHelper(String packageName, String appName, String platform, int requestCode) {
        this.packageName = packageName;
        this.appName = appName;
        this.platform = platform;
        this.requestCode = requestCode;
    }

    protected void shareText(Activity activity, String text, ShareCallback callback) {
        this.callback = callback;
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(packageName)
                .putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            String message = activity.getString(R.string.share_app_not_installed, appName);
            UUToast.display(message);
            callback.onFailed(message);
            ShareResultReceiver.sendShareResult(false, platform);
        }
    }

    public boolean canHandle(int requestCode) {
        return requestCode == this.requestCode;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!canHandle(requestCode)) {
            return false;
        }
        boolean shared = resultCode == Activity.RESULT_OK;
        if (callback != null) {
            if (shared) callback.onShared(); else callback.onFailed(null);
        }
        ShareResultReceiver.sendShareResult(shared, platform);
        return true;
    }
}
