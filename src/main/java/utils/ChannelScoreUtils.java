/*
 * Picks, for this build's channel, the first store intent that the device can open. Entries for
 * other channels or with no intents are skipped, and each remaining uri is parsed as an intent:
 * uri and checked with IntentUtils.canResolve. Null comes back when none resolves.
 */
package utils;

import android.content.Context;
import android.content.Intent;

import com.netease.ps.framework.utils.IntentUtils;
import com.netease.uu.model.ChannelUri;

import java.net.URISyntaxException;
import java.util.List;

import config.AppBuildInfo;

/**
 * The store page where users of this build's channel rate the app: the server lists, per
 * channel, intents (Intent.toUri form) to try in order.
 */
public class ChannelScoreUtils {

    /** The first intent of this channel's entry that something on the device handles, or null. */
    public static Intent getScoreIntent(Context context, List<ChannelUri> channelScores) {
        for (ChannelUri channelUri : channelScores) {
            if (!AppBuildInfo.channel.equals(channelUri.channel) || channelUri.intents == null) {
                continue;
            }
            // Several entries may match the channel; their intents are tried in list order, so an
            // earlier entry's uris win over a later one's.
            for (String uri : channelUri.intents) {
                try {
                    Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
                    if (IntentUtils.canResolve(context, intent)) {
                        return intent;
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
