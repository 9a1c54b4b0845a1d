/*
 * Click handler that launches EditProfileActivity from the clicked view's context and then
 * dismisses the dialog it was given.
 */
package dialogsupport;

import android.app.Dialog;
import android.view.View;

import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.uu.activity.EditProfileActivity;

/**
 * The prompt's "set them now": opens the profile editor and closes the prompt.
 */
public class ModifyProfileListener extends ViewClickListener {
    private final Dialog dialog;

    public ModifyProfileListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void onViewClick(View v) {
        EditProfileActivity.launch(v.getContext());
        // The activity is started before the dialog goes away, using the clicked view's context.
        dialog.dismiss();
    }
}
