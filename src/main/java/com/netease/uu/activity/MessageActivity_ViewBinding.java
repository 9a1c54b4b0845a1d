/*
 * Binds the toolbar, the app's UUTabLayout and the ViewPager of a MessageActivity through Butter
 * Knife's typed required lookups. Each lookup throws when its id is missing or holds another
 * class. unbind leaves all three fields set.
 */
package com.netease.uu.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.UUTabLayout;

public class MessageActivity_ViewBinding implements Unbinder {
    public MessageActivity_ViewBinding(MessageActivity messageActivity, View view) {
        messageActivity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        messageActivity.mTabs = Utils.findRequiredViewAsType(view, R.id.tabs, "field 'mTabs'", UUTabLayout.class);
        messageActivity.mPager = Utils.findRequiredViewAsType(view, R.id.pager, "field 'mPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
    }
}
