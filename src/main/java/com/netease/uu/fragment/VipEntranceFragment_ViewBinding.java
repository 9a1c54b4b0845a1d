/*
 * Binds the ten views of VipEntranceFragment and clears them later. The constructor keeps the
 * target so that unbind can null each field and then drop the target; a second unbind returns at
 * the null check.
 */
package com.netease.uu.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class VipEntranceFragment_ViewBinding implements Unbinder {
    /**
     * Held only from construction until the first unbind.
     */
    private VipEntranceFragment target;

    public VipEntranceFragment_ViewBinding(VipEntranceFragment target, View source) {
        this.target = target;
        target.mVipEntranceContainer = Utils.findRequiredView(source, R.id.vip_entrance_container, "field 'mVipEntranceContainer'");
        target.mVipBanner = Utils.e(source, R.id.vip_banner, "field 'mVipBanner'", ImageView.class);
        target.mVipType = Utils.e(source, R.id.vip_type, "field 'mVipType'", TextView.class);
        target.mVipTime = Utils.e(source, R.id.vip_time, "field 'mVipTime'", TextView.class);
        target.mGoVipLight = Utils.e(source, R.id.go_vip_light, "field 'mGoVipLight'", TextView.class);
        target.mGoVipDark = Utils.e(source, R.id.go_vip_dark, "field 'mGoVipDark'", TextView.class);
        target.mVipTitle = Utils.e(source, R.id.vip_title, "field 'mVipTitle'", TextView.class);
        target.mVipDesc = Utils.e(source, R.id.vip_desc, "field 'mVipDesc'", TextView.class);
        target.mVipDivider = Utils.findRequiredView(source, R.id.vip_divider, "field 'mVipDivider'");
        target.mVipTextContainer = Utils.findRequiredView(source, R.id.vip_text_container, "field 'mVipTextContainer'");
    }

    @Override
    public void unbind() {
        VipEntranceFragment target = this.target;
        // Makes repeated unbind calls do nothing.
        if (target == null) {
            return;
        }
        // Dropped before the fields are cleared, so any later call stops at the check above.
        this.target = null;
        target.mVipEntranceContainer = null;
        target.mVipBanner = null;
        target.mVipType = null;
        target.mVipTime = null;
        target.mGoVipLight = null;
        target.mGoVipDark = null;
        target.mVipTitle = null;
        target.mVipDesc = null;
        target.mVipDivider = null;
        target.mVipTextContainer = null;
    }
}
