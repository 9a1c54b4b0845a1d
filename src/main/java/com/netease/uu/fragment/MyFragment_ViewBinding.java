package com.netease.uu.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.netease.uu.R;

public class MyFragment_ViewBinding implements Unbinder {
    public MyFragment_ViewBinding(MyFragment fragment, View view) {
        fragment.mUserInfoContainer = a_2.d(view, R.id.user_info_container, "field 'mUserInfoContainer'");
        fragment.mNotice = a_2.d(view, R.id.notice, "field 'mNotice'");
        fragment.mMessageRedPoint = a_2.d(view, R.id.notice_redpoint, "field 'mMessageRedPoint'");
        fragment.mCardPackage = a_2.d(view, R.id.card_package, "field 'mCardPackage'");
        fragment.mCardPackageRedPoint = a_2.d(view, R.id.card_package_redpoint, "field 'mCardPackageRedPoint'");
        fragment.mHelpCenter = a_2.d(view, R.id.help_center, "field 'mHelpCenter'");
        fragment.mHelpCenterRedPoint = a_2.d(view, R.id.help_center_redpoint, "field 'mHelpCenterRedPoint'");
        fragment.mSetting = a_2.d(view, R.id.setting, "field 'mSetting'");
        fragment.mSettingRedPoint = a_2.d(view, R.id.setting_redpoint, "field 'mSettingRedPoint'");
        fragment.mDebug = a_2.d(view, R.id.debug, "field 'mDebug'");
        fragment.mBackground = a_2.d(view, R.id.background, "field 'mBackground'");
        fragment.mAvatar = a_2.e(view, R.id.avatar, "field 'mAvatar'", ImageView.class);
        fragment.mNickName = a_2.e(view, R.id.nickname, "field 'mNickName'", TextView.class);
        fragment.mDesc = a_2.e(view, R.id.desc, "field 'mDesc'", TextView.class);
        fragment.mTreasureBoxContainer = a_2.d(view, R.id.treasure_box_container, "field 'mTreasureBoxContainer'");
        fragment.mTreasureBoxCount = a_2.e(view, R.id.treasure_box_count, "field 'mTreasureBoxCount'", TextView.class);
        fragment.mTreasureBoxTitle = a_2.e(view, R.id.treasure_box_title, "field 'mTreasureBoxTitle'", TextView.class);
    }

    /**
     * Nothing is cleared here, so the fragment's view fields keep their last values.
     */
    @Override
    public void unbind() {
    }
}
