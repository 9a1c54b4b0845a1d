/*
 * Bundles the login sheet's views: a root relative layout, a close button, four sign-in entries,
 * their container and a loading indicator. The owning dialog finds each view and passes it in, and
 * nothing here checks them. The ViewBinding contract is met by returning the private root with its
 * concrete type.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.viewbinding.ViewBinding;
import com.netease.uu.widget.CircularProgressView;

/**
 * View binding of layout dialog_oversea_login (the overseas login, dialog.OverseaLoginDialog, which finds its views and builds it).
 */
public final class BottomDialogBinding implements ViewBinding {

    /**
     * Private, unlike the other fields, so outside code reaches it only through getRoot.
     */
    private final RelativeLayout rootView;

    public final ImageView close;

    public final FrameLayout facebookLogin;

    public final FrameLayout googleLogin;

    public final ImageView lineLogin;

    public final LinearLayout loginContainer;

    public final CircularProgressView loginLoading;

    public final ImageView twitterLogin;

    /**
     * Each argument is kept unchanged; a null simply becomes a null field.
     */
    public BottomDialogBinding(RelativeLayout rootView, ImageView close, FrameLayout facebookLogin, FrameLayout googleLogin, ImageView lineLogin, LinearLayout loginContainer, CircularProgressView loginLoading, ImageView twitterLogin) {
        this.rootView = rootView;
        this.close = close;
        this.facebookLogin = facebookLogin;
        this.googleLogin = googleLogin;
        this.lineLogin = lineLogin;
        this.loginContainer = loginContainer;
        this.loginLoading = loginLoading;
        this.twitterLogin = twitterLogin;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
