package login;

import android.view.View;

import com.netease.uu.activity.LoginActivity;

/**
 * The login screen's phone field (field 1): its line is marked while it has the focus, the
 * country code prefix while it has the focus or a number; with the focus it shows the saved
 * numbers.
 */
public class ViewFocusListener implements View.OnFocusChangeListener {
    public static final int PHONE = 1;

    private final LoginActivity activity;
    private final int field;

    public ViewFocusListener(LoginActivity activity, int field) {
        this.activity = activity;
        this.field = field;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (field != PHONE) {
            return;
        }
        activity.binding.phoneLine.setSelected(hasFocus);
        activity.binding.phonePrefix.setSelected(hasFocus || activity.binding.phoneEdit.getText().length() > 0);
        if (hasFocus && activity.binding.phoneEdit.getAdapter() != null && !activity.binding.phoneEdit.getAdapter().isEmpty()) {
            activity.binding.phoneEdit.showDropDown();
        }
    }
}
