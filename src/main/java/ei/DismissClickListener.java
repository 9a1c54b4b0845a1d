/*
 * Shared stateless click handler that sets the clicked view to GONE; the one INSTANCE serves every
 * overlay.
 */
package ei;

import android.view.View;

/** A tap on the translation ball's overlay layer hides it (the exit button or the result). */
public final class DismissClickListener implements View.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    private DismissClickListener() {
    }

    @Override
    public void onClick(View v) {
        // A GONE view gives up its layout space and takes no touches until it is made visible
        // again.
        v.setVisibility(View.GONE);
    }
}
