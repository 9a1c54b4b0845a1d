/*
 * Groups a root layout and four text views, stored exactly as the caller passes them, with no
 * lookup or null check.
 */
package databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View binding of res/layout/boost_info_layout.xml (its view binds it itself).
 */
public final class BoostInfoLayoutBinding {
    public final LinearLayout root;
    public final TextView improveAmplitude;
    public final TextView lossAmplitude;
    public final TextView ping;
    public final TextView pingAmplitude;

    /**
     * Does no validation; a null argument simply becomes a null field.
     */
    public BoostInfoLayoutBinding(LinearLayout root, TextView improveAmplitude, TextView lossAmplitude, TextView ping, TextView pingAmplitude) {
        this.root = root;
        this.improveAmplitude = improveAmplitude;
        this.lossAmplitude = lossAmplitude;
        this.ping = ping;
        this.pingAmplitude = pingAmplitude;
    }

    public LinearLayout getRoot() {
        return root;
    }
}
