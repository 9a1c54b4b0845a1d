/*
 * Logs a GuideLoginAlertShowLog with the country code each time the dialog the listener is set on
 * is shown.
 */
package util;

import android.content.DialogInterface;

import com.netease.uu.model.log.login.GuideLoginAlertShowLog;

import java.util.Objects;

import analytics.Analytics;

/**
 * Logs that the login screen's alert about a country code (kind 2: no up-code for it, use the
 * overseas sign-in) was shown. Two listeners for the same code and kind are equal, so a dialog
 * keeps one.
 */
public class DialogLogListener implements DialogInterface.OnShowListener {
    private final String countryCode;
    private final int kind;

    public DialogLogListener(String countryCode, int kind) {
        this.countryCode = countryCode;
        this.kind = kind;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Runs on every show, so a dialog shown twice logs twice.
        Analytics.Holder.INSTANCE.log(new GuideLoginAlertShowLog(countryCode));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DialogLogListener)) {
            return false;
        }
        DialogLogListener other = (DialogLogListener) o;
        // Equality needs the same kind and an equal code, and Objects.equals lets two null codes
        // match; hashCode uses the same two fields, so equal listeners hash alike.
        return kind == other.kind && Objects.equals(countryCode, other.countryCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(countryCode, kind);
    }
}
