/*
 * Groups the about screen's views under a ScrollView root. Whoever builds it passes each view in
 * ready-made, and the binding looks nothing up itself, so every field is exactly what the caller
 * supplied.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of layout activity_about_us (AboutUsActivity binds it view by view).
 */
public final class ActivityAboutUsBinding implements ViewBinding {

    /**
     * Typed as ScrollView, so getRoot returns the concrete type without a cast.
     */
    private final ScrollView rootView;

    public final TextView agreement;

    public final TextView score;

    public final Toolbar toolbar;

    public final TextView tvNeteaseUu;

    public final ImageView uuIcon;

    public final TextView version1;

    public final TextView version2;

    /**
     * The version row and each link row are containers, and each link container has a matching
     * underline field.
     */
    public final RelativeLayout versionContainer;

    public final RelativeLayout websiteContainer;

    public final View websiteUnderline;

    public final RelativeLayout wechatContainer;

    public final View wechatUnderline;

    public final RelativeLayout weiboContainer;

    public final View weiboUnderline;

    /**
     * The constructor is public and the class has no inflate or bind method, so the caller must
     * find every view; null arguments are stored as they are.
     */
    public ActivityAboutUsBinding(ScrollView rootView, TextView agreement, TextView score, Toolbar toolbar,
                                  TextView tvNeteaseUu, ImageView uuIcon, TextView version1, TextView version2,
                                  RelativeLayout versionContainer, RelativeLayout websiteContainer, View websiteUnderline,
                                  RelativeLayout wechatContainer, View wechatUnderline, RelativeLayout weiboContainer,
                                  View weiboUnderline) {
        this.rootView = rootView;
        this.agreement = agreement;
        this.score = score;
        this.toolbar = toolbar;
        this.tvNeteaseUu = tvNeteaseUu;
        this.uuIcon = uuIcon;
        this.version1 = version1;
        this.version2 = version2;
        this.versionContainer = versionContainer;
        this.websiteContainer = websiteContainer;
        this.websiteUnderline = websiteUnderline;
        this.wechatContainer = wechatContainer;
        this.wechatUnderline = wechatUnderline;
        this.weiboContainer = weiboContainer;
        this.weiboUnderline = weiboUnderline;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }
}
