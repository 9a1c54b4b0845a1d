/*
 * Mirrors the code field's focus onto the underline's selected state, so a selector on the
 * underline can change while the field has focus.
 */
package login;

import android.view.View;

import com.netease.uu.activity.LoginActivity;

/**
 * The login screen's code field: its underline shows the focus.
 */
public class VerifyEditFocusListener implements View.OnFocusChangeListener {
    private final LoginActivity activity;

    public VerifyEditFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.binding.verifyLine.setSelected(hasFocus);
    }
}
