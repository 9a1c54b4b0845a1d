/*
 * One enum constant serves as the share callback for all notices, and each result is passed
 * unchanged to Jumper.collectShareEvent.
 */
package notice;

import com.netease.ps.share.listener.ShareCallback;
import com.netease.uu.model.Jumper;

import share.ShareEvent;

/**
 * How a notice's share ended: logged and shown as every web page's share is
 * (Jumper.collectShareEvent).
 */
public enum NoticeShareHandler implements ShareCallback {
    INSTANCE;

    @Override
    public void onResult(int code, ShareEvent event, String message) {
        Jumper.collectShareEvent(code, event, message);
    }
}
