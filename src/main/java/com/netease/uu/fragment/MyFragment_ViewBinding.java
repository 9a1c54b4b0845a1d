/*
 * Assigns each view field of MyFragment from the inflated layout by id, and checks the ImageView
 * and TextView fields against their types.
 */
package com.netease.uu.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class MyFragment_ViewBinding implements Unbinder {
    /**
     * Every lookup is required: findRequiredView throws when an id is missing from view, and its
     * description string names the field in that error. A layout lacking any of these ids
     * therefore fails during binding, and findRequiredViewAsType also checks the view's class.
     */
    public MyFragment_ViewBinding(MyFragment fragment, View view) {
        fragment.mUserInfoContainer = Utils.findRequiredView(view, R.id.user_info_container, "field 'mUserInfoContainer'");
        fragment.mNotice = Utils.findRequiredView(view, R.id.notice, "field 'mNotice'");
        fragment.mMessageRedPoint = Utils.findRequiredView(view, R.id.notice_redpoint, "field 'mMessageRedPoint'");
        fragment.mCardPackage = Utils.findRequiredView(view, R.id.card_package, "field 'mCardPackage'");
        fragment.mCardPackageRedPoint = Utils.findRequiredView(view, R.id.card_package_redpoint, "field 'mCardPackageRedPoint'");
        fragment.mHelpCenter = Utils.findRequiredView(view, R.id.help_center, "field 'mHelpCenter'");
        fragment.mHelpCenterRedPoint = Utils.findRequiredView(view, R.id.help_center_redpoint, "field 'mHelpCenterRedPoint'");
        fragment.mSetting = Utils.findRequiredView(view, R.id.setting, "field 'mSetting'");
        fragment.mSettingRedPoint = Utils.findRequiredView(view, R.id.setting_redpoint, "field 'mSettingRedPoint'");
        fragment.mDebug = Utils.findRequiredView(view, R.id.debug, "field 'mDebug'");
        fragment.mBackground = Utils.findRequiredView(view, R.id.background, "field 'mBackground'");
        fragment.mAvatar = Utils.findRequiredViewAsType(view, R.id.avatar, "field 'mAvatar'", ImageView.class);
        fragment.mNickName = Utils.findRequiredViewAsType(view, R.id.nickname, "field 'mNickName'", TextView.class);
        fragment.mDesc = Utils.findRequiredViewAsType(view, R.id.desc, "field 'mDesc'", TextView.class);
        fragment.mTreasureBoxContainer = Utils.findRequiredView(view, R.id.treasure_box_container, "field 'mTreasureBoxContainer'");
        fragment.mTreasureBoxCount = Utils.findRequiredViewAsType(view, R.id.treasure_box_count, "field 'mTreasureBoxCount'", TextView.class);
        fragment.mTreasureBoxTitle = Utils.findRequiredViewAsType(view, R.id.treasure_box_title, "field 'mTreasureBoxTitle'", TextView.class);
    }

    /**
     * Does nothing, so the fragment's fields keep their views after unbind.
     */
    @Override
    public void unbind() {
    }
}
