/*
 * Handles one recognition result against the service's overlay layer. Blank text shows a toast.
 * Any other text goes into a full-size TextView that replaces the overlay's children, and the
 * overlay becomes visible with the shared dismiss handler.
 */
package ei;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.uu.R;
import com.netease.uu.utils.OCRService;
import com.netease.uu.widget.UUToast;

/**
 * The recognizer's answer for one capture: no text is told by a toast; found text shows on the
 * ball's overlay layer until it is tapped away.
 */
public class OcrResultCallback {
    private final OCRService service;

    public OcrResultCallback(OCRService service) {
        this.service = service;
    }

    public void onResult(String text) {
        // Whitespace-only text counts as no result, so "  " shows the toast just as null does.
        if (text == null || text.trim().isEmpty()) {
            UUToast.display(R.string.ocr_no_result);
            return;
        }
        FrameLayout overlay = service.overlayLayout;
        // When the service has no overlay, found text is dropped without any message.
        if (overlay == null) return;
        TextView textView = new TextView(service);
        textView.setText(text);
        textView.setTextColor(service.getResources().getColor(R.color.white));
        // ARGB color: the alpha 0xE6 is 230 of 255, a mostly opaque black behind the text.
        textView.setBackgroundColor(0xE6000000);
        textView.setGravity(Gravity.CENTER);
        // Clearing first drops an earlier result or the guide, so only this text is shown.
        overlay.removeAllViews();
        overlay.addView(textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Set on every result, so a single tap hides the text whatever handler the overlay had
        // before.
        overlay.setOnClickListener(DismissClickListener.INSTANCE);
        overlay.setVisibility(View.VISIBLE);
    }
}
