/*
 * One listener class serves several login fields, which it tells apart by the field number given
 * at construction.
 */
package login;

import android.view.View;

import com.netease.uu.activity.LoginActivity;

/**
 * A field of the login screen whose focus shows on the views beside it; field 1 is the phone
 * field, with its country code prefix and underline.
 */
public class ViewFocusListener implements View.OnFocusChangeListener {
    private final LoginActivity activity;
    private final int field;

    public ViewFocusListener(LoginActivity activity, int field) {
        this.activity = activity;
        this.field = field;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only field 1 has views to update; for any other number, focus changes do nothing.
        if (field == 1) {
            activity.binding.phonePrefix.setSelected(hasFocus);
            activity.binding.phoneLine.setSelected(hasFocus);
        }
    }
}
