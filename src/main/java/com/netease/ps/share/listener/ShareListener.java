/*
 * A Volley response listener. onSuccess turns the response into ShareProContent and opens
 * ShareProActivity with an image source built from its imageUrl. onFailure and onError report code
 * 1 through the callback without opening the sheet. screenshotUri takes effect only if it is set
 * before the response arrives.
 */
package com.netease.ps.share.listener;

import android.content.Context;
import android.net.Uri;

import com.android.volley.VolleyError;
import com.netease.ps.share.model.ShareProContent;
import com.netease.uu.R;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.ShareImageResponse;
import com.ps.share.ShareProActivity;

import share.ShareEvent;
import si.ImageShareAction;

/**
 * Takes the server's share settings of a page (ShareDisplayRequest) and opens the share sheet with
 * them; the callback hears how the share ended, or code 1 when there are no settings. A screenshot
 * share carries the screenshot that it shares.
 */
public class ShareListener extends ResponseListener<ShareImageResponse> {
    private final Context context;
    private final ShareCallback callback;
    public Uri screenshotUri;

    public ShareListener(Context context, ShareCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ShareImageResponse response) {
        ShareProContent content = response.toShareProContent();
        // The screenshot replaces the server's image URL, so the image source below loads the
        // screenshot instead.
        if (screenshotUri != null) {
            content.screenshotUri = screenshotUri;
            content.imageUrl = screenshotUri.toString();
        }
        ShareProActivity.start(context, content, new ImageShareAction.UrlImageSource(context, content.imageUrl),
                callback, null, null);
    }

    @Override
    public boolean onFailure(FailureResponse<ShareImageResponse> failure) {
        callback.onResult(1, ShareEvent.create(), failure.message);
        return true;
    }

    @Override
    public void onError(VolleyError error) {
        // A network error carries no server message, so the library's generic failure text is
        // shown.
        callback.onResult(1, ShareEvent.create(), context.getString(R.string.share_library_share_failed));
    }
}
