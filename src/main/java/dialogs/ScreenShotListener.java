/*
 * Turns each screenshot path into a file Uri and passes it to Jumper.sendScreenShotResult,
 * together with the jumper and web view fragment given at construction.
 */
package dialogs;

import android.net.Uri;

import com.netease.uu.fragment.WebViewFragment;
import com.netease.uu.model.Jumper;

import java.io.File;

import screenshot.ScreenShotManager;

/**
 * Tells a web page that asked for them (screen_shot_listener) of each screenshot taken.
 */
public class ScreenShotListener implements ScreenShotManager.OnScreenShotListener {
    private final Jumper jumper;
    private final WebViewFragment fragment;

    public ScreenShotListener(Jumper jumper, WebViewFragment fragment) {
        this.jumper = jumper;
        this.fragment = fragment;
    }

    @Override
    public void onShot(String path) {
        // The page receives a file: Uri rather than the raw path string.
        Jumper.sendScreenShotResult(jumper, fragment, Uri.fromFile(new File(path)));
    }
}
