/*
 * Looks up seven views of a GameImageViewerActivity by id with Butter Knife's Utils and stores
 * them in the activity's fields during construction. The typed lookups also check each view's
 * class. A missing or mistyped view stops the constructor with an exception naming the field, and
 * the fields after it stay unset.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class GameImageViewerActivity_ViewBinding implements Unbinder {
    public GameImageViewerActivity_ViewBinding(GameImageViewerActivity gameImageViewerActivity, View view) {
        gameImageViewerActivity.mParentLayout = Utils.findRequiredViewAsType(view, R.id.root, "field 'mParentLayout'", RelativeLayout.class);
        gameImageViewerActivity.mViewPager = Utils.findRequiredViewAsType(view, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        gameImageViewerActivity.mGalleryIndicator = Utils.findRequiredViewAsType(view, R.id.indicator, "field 'mGalleryIndicator'", TextView.class);
        gameImageViewerActivity.mIvClose = Utils.findRequiredViewAsType(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        gameImageViewerActivity.mImage = Utils.findRequiredViewAsType(view, R.id.image, "field 'mImage'", ImageView.class);
        // mShare and mSave use the untyped lookup, so they are held as View with no class check.
        gameImageViewerActivity.mShare = Utils.findRequiredView(view, R.id.iv_share, "field 'mShare'");
        gameImageViewerActivity.mSave = Utils.findRequiredView(view, R.id.iv_save, "field 'mSave'");
    }

    /**
     * Does nothing, so the fields set in the constructor are not cleared.
     */
    @Override
    public void unbind() {
    }
}
