/*
 * Keeps the VIP card's views: two go buttons, a banner image, text views for the title, type, time
 * and description, a divider and its containers. The caller finds every view and hands it in, so
 * nothing here can fail.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.netease.ps.framework.widget.MaxHeightRelativeLayout;
import com.netease.uu.widget.FitWidthAtBottomImageView;

/**
 * View binding of layout fragment_vip_entrance (the Me tab's VIP card, fragment.VipEntranceFragment, which finds its views and builds it).
 */
public final class FragmentVipEntranceBinding implements ViewBinding {

    /**
     * Public here, while most bindings in this package keep their root private; getRoot returns
     * this same object.
     */
    public final MaxHeightRelativeLayout rootView;

    /**
     * The dark and light buttons are separate fields, and this class does not choose between them.
     */
    public final Button goVipDark;

    public final Button goVipLight;

    public final FitWidthAtBottomImageView vipBanner;

    public final RelativeLayout vipBaseContainer;

    public final TextView vipDesc;

    public final View vipDivider;

    /**
     * Has the same type as rootView. Whether the two are the same view or different ones depends
     * only on what the caller passes, and this class treats them as independent fields.
     */
    public final MaxHeightRelativeLayout vipEntranceRoot;

    public final LinearLayout vipTextContainer;

    public final TextView vipTime;

    public final TextView vipTitle;

    public final TextView vipType;

    public FragmentVipEntranceBinding(MaxHeightRelativeLayout rootView, Button goVipDark, Button goVipLight, FitWidthAtBottomImageView vipBanner, RelativeLayout vipBaseContainer, TextView vipDesc, View vipDivider, MaxHeightRelativeLayout vipEntranceRoot, LinearLayout vipTextContainer, TextView vipTime, TextView vipTitle, TextView vipType) {
        this.rootView = rootView;
        this.goVipDark = goVipDark;
        this.goVipLight = goVipLight;
        this.vipBanner = vipBanner;
        this.vipBaseContainer = vipBaseContainer;
        this.vipDesc = vipDesc;
        this.vipDivider = vipDivider;
        this.vipEntranceRoot = vipEntranceRoot;
        this.vipTextContainer = vipTextContainer;
        this.vipTime = vipTime;
        this.vipTitle = vipTitle;
        this.vipType = vipType;
    }

    @Override
    public MaxHeightRelativeLayout getRoot() {
        return rootView;
    }
}
