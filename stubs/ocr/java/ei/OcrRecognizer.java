package ei;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Stand-in for the on-device text recognizer (Google ML Kit text recognition, which needs Play
 * services and native code that can't run here). It finds no text in any capture, so the ball's
 * own code runs through to its "no result" answer.
 */
public final class OcrRecognizer {
    public static final OcrRecognizer INSTANCE = new OcrRecognizer();

    private OcrRecognizer() {
    }

    public void recognize(Bitmap bitmap, View overlay, OcrResultCallback callback) {
        callback.onResult("");
    }
}
