/*
 * Queues a ShareDisplayRequest for the game's gid and wraps the app's Callback in a ShareListener,
 * which hears how the share ends. The listener's code, platform and message are packed again into
 * a ShareInfo. That ShareInfo carries the game's gid, the content type "game", and a source that
 * tells the bubble entry from the plain one.
 */
package com.netease.uu.utils.share;

import android.content.Context;

import com.netease.ps.framework.network.RequestManager;
import com.netease.ps.share.listener.ShareListener;
import com.netease.uu.model.GameDetail;
import com.netease.uu.model.response.ShareImageResponse;

import api.ShareDisplayRequest;
import share.ShareEvent;

/**
 * Shares a game's detail page: the server's share settings for the game (ShareDisplayRequest,
 * type game_detail) open the share sheet; the callback hears how it ended (0 shared, 1 failed,
 * 2 cancelled) with what was shared where.
 */
public class ShareHelper {

    /** What a share sent where, as the share logs name it. */
    public static class ShareInfo {
        /**
         * Taken from the share event, or from a fresh ShareEvent when the listener passes no
         * event.
         */
        public final String platform;
        public final String source;
        public final String contentType;
        public final String contentId;

        ShareInfo(String platform, String source, String contentType, String contentId) {
            this.platform = platform;
            this.source = source;
            this.contentType = contentType;
            this.contentId = contentId;
        }
    }

    public interface Callback {
        /**
         * result is the code passed straight through from the ShareListener.
         */
        void onResult(int result, ShareInfo shareInfo, String message);
    }

    /** withBubble: the share was offered by the "invite friends" bubble (logged as its source). */
    public static void showShareDialog(Context context, GameDetail gameDetail, boolean withBubble, Callback callback) {
        String gid = gameDetail.game.gid;
        String source = withBubble ? "game_detail_bubble" : "game_detail";
        // The request is only queued on RequestManager here. callback is called later, from the
        // listener's report, so it must still be usable by then.
        RequestManager.getInstance(context).add(new ShareDisplayRequest(gid, ShareImageResponse.Type.game_detail,
                new ShareListener(context, (code, event, message) -> callback.onResult(code,
                        new ShareInfo(event == null ? ShareEvent.create().platform : event.platform, source, "game", gid), message))));
    }
}
