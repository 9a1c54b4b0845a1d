/*
 * Turns Twitter tweet-composer broadcast actions into ShareProResultReceiver.send calls, each
 * tagged "TWITTER" with a message matching the outcome.
 */
package com.ps.share.oversea;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.uu.R;

import com.ps.share.ShareProResultReceiver;

public class TwitterShareReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Cancel sends an empty message and is the only branch that sets the second flag; any
        // unmatched action is ignored.
        if ("com.twitter.sdk.android.tweetcomposer.TWEET_COMPOSE_CANCEL".equals(intent.getAction())) {
            ShareProResultReceiver.send(context, false, true, true, "TWITTER", "");
        } else if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS".equals(intent.getAction())) {
            // Success and failure differ only in the first flag and the localized string.
            ShareProResultReceiver.send(context, true, false, true, "TWITTER", context.getString(R.string.share_library_share_success));
        } else if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE".equals(intent.getAction())) {
            ShareProResultReceiver.send(context, false, false, true, "TWITTER", context.getString(R.string.share_library_share_failed));
        }
    }
}
