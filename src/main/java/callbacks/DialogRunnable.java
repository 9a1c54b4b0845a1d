/*
 * Captures everything one payment-dialog button needs and, when run, passes it unchanged to
 * Jumper.sendPayCallback. Building one instance per button lets each run report its own
 * buttonIndex.
 */
package callbacks;

import com.netease.uu.fragment.WebViewFragment;
import com.netease.uu.model.Jumper;

/**
 * A button of a payment message that a web page showed: tells the page which button (its index)
 * was tapped.
 */
public class DialogRunnable implements Runnable {
    private final WebViewFragment fragment;
    private final String callbackId;
    private final int buttonIndex;
    private final String callback;

    public DialogRunnable(WebViewFragment fragment, String callbackId, int buttonIndex, String callback) {
        this.fragment = fragment;
        this.callbackId = callbackId;
        this.buttonIndex = buttonIndex;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The id and callback strings are passed through exactly as given.
        Jumper.sendPayCallback(fragment, callbackId, buttonIndex, callback);
    }
}
