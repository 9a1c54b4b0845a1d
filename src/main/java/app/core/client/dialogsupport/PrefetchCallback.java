/*
 * Only success is handled here; failure and error fall to ResponseCallback's default behaviour. On
 * success the reply's pic URL, if any, goes to the shared ImageLoader instance, and nothing else
 * of the reply is used.
 */
package app.core.client.dialogsupport;

import android.content.Context;

import com.netease.uu.model.response.GeneralDialogResponse;
import com.netease.uu.utils.ImageLoader;

import base.core.app.network.ResponseCallback;

/**
 * A server dialog fetched ahead of time: its header picture is loaded into the image cache, so
 * the dialog shows it at once later.
 */
public class PrefetchCallback extends ResponseCallback<GeneralDialogResponse> {
    private final Context context;

    public PrefetchCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(GeneralDialogResponse response) {
        // A null or empty pic skips the load, so the loader is never handed an empty URL.
        if (response.pic != null && !response.pic.isEmpty()) {
            ImageLoader.INSTANCE.getInstance().loadImage(response.pic, null);
        }
    }
}
