/*
 * Groups the phone login screen's views, passed in by the screen that builds it, under a
 * LinearLayout root kept in the public field root.
 */
package databinding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.netease.uu.widget.CircularProgressView;

/**
 * View binding of layout activity_login (the phone login screen, activity.LoginActivity, which finds its views and builds it).
 */
public final class ActivityLoginBinding implements ViewBinding {

    /**
     * Public, unlike the other bindings' private rootView, so callers can read it directly as well
     * as through getRoot.
     */
    public final LinearLayout root;

    public final ImageView codeClear;

    public final Button login;

    public final TextView loginAgreement;

    public final AppCompatCheckBox loginAgreementCheckbox;

    public final TextView loginHint;

    public final CircularProgressView loginLoading;

    public final TextView missVerifyCode;

    public final ImageView phoneClear;

    public final RelativeLayout phoneContainer;

    /**
     * An AutoCompleteTextView, so it can offer completions once an adapter is set on it.
     */
    public final AutoCompleteTextView phoneEdit;

    public final View phoneLine;

    public final TextView phonePrefix;

    public final Button sendBySms;

    public final Toolbar toolbar;

    public final EditText verifyEdit;

    public final View verifyLine;

    /**
     * Each of the seventeen arguments is stored as given, so the argument order must match the
     * fields. Swapping two arguments of the same type, such as phoneLine and verifyLine, would
     * still compile but bind the wrong view.
     */
    public ActivityLoginBinding(LinearLayout root, ImageView codeClear, Button login, TextView loginAgreement, AppCompatCheckBox loginAgreementCheckbox, TextView loginHint, CircularProgressView loginLoading, TextView missVerifyCode, ImageView phoneClear, RelativeLayout phoneContainer, AutoCompleteTextView phoneEdit, View phoneLine, TextView phonePrefix, Button sendBySms, Toolbar toolbar, EditText verifyEdit, View verifyLine) {
        this.root = root;
        this.codeClear = codeClear;
        this.login = login;
        this.loginAgreement = loginAgreement;
        this.loginAgreementCheckbox = loginAgreementCheckbox;
        this.loginHint = loginHint;
        this.loginLoading = loginLoading;
        this.missVerifyCode = missVerifyCode;
        this.phoneClear = phoneClear;
        this.phoneContainer = phoneContainer;
        this.phoneEdit = phoneEdit;
        this.phoneLine = phoneLine;
        this.phonePrefix = phonePrefix;
        this.sendBySms = sendBySms;
        this.toolbar = toolbar;
        this.verifyEdit = verifyEdit;
        this.verifyLine = verifyLine;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
