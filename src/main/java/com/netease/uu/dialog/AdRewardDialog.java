package com.netease.uu.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.e_2;

import butterknife.BindView;

public class AdRewardDialog extends e_2 {
    @BindView
    View mClose;

    @BindView
    TextView mContent;

    @BindView
    View mWatchVideo;

    @BindView
    View mGoVip;

    /**
     * Passes null to the superclass; the four views are assigned by AdRewardDialog_ViewBinding.
     */
    protected AdRewardDialog() {
        super(null);
    }
}
