package com.netease.uu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.netease.uu.R;

public class GameImageViewerActivity_ViewBinding implements Unbinder {
    public GameImageViewerActivity_ViewBinding(GameImageViewerActivity gameImageViewerActivity, View view) {
        // mParentLayout reads R.id.root with RelativeLayout.class. The image viewer binding in
        // this package passes the same id with no class.
        gameImageViewerActivity.mParentLayout = a_2.e(view, R.id.root, "field 'mParentLayout'", RelativeLayout.class);
        gameImageViewerActivity.mViewPager = a_2.e(view, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        gameImageViewerActivity.mGalleryIndicator = a_2.e(view, R.id.indicator, "field 'mGalleryIndicator'", TextView.class);
        gameImageViewerActivity.mIvClose = a_2.e(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        gameImageViewerActivity.mImage = a_2.e(view, R.id.image, "field 'mImage'", ImageView.class);
        // Share and save read the iv_ prefixed ids, not R.id.share as on the game detail screen.
        gameImageViewerActivity.mShare = a_2.d(view, R.id.iv_share, "field 'mShare'");
        gameImageViewerActivity.mSave = a_2.d(view, R.id.iv_save, "field 'mSave'");
    }
}
