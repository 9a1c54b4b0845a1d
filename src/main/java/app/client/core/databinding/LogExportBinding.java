/*
 * Inflates the log export screen and holds its four text rows, each found once by id under the
 * LinearLayout root.
 */
package app.client.core.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.netease.uu.R;

/**
 * View binding of res/layout/activity_log_export.xml (LogExportActivity).
 */
public final class LogExportBinding implements ViewBinding {
    private final LinearLayout root;
    public final TextView exportLolmLog;
    public final TextView exportLolmTwLog;
    public final TextView exportTftLog;
    public final TextView exportUuLog;

    /**
     * The fields are final and filled only here. An id missing from the layout leaves its row
     * null.
     */
    private LogExportBinding(LinearLayout root) {
        this.root = root;
        this.exportLolmLog = root.findViewById(R.id.export_lolm_log);
        this.exportLolmTwLog = root.findViewById(R.id.export_lolm_tw_log);
        this.exportTftLog = root.findViewById(R.id.export_tft_log);
        this.exportUuLog = root.findViewById(R.id.export_uu_log);
    }

    public static LogExportBinding inflate(LayoutInflater inflater) {
        // The cast requires the layout's root to be a LinearLayout. No parent is given, so the
        // caller must attach getRoot itself, for example as its content view.
        return new LogExportBinding((LinearLayout) inflater.inflate(R.layout.activity_log_export, null, false));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
