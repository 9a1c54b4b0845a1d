/*
 * Holds the views of an ad-reward dialog: a close view, a content text, a watch-video view and a
 * go-VIP view, each filled in by the matching view binding.
 */
package com.netease.uu.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.e_2;

import butterknife.BindView;

import com.netease.uu.R;

public class AdRewardDialog extends e_2 {
    @BindView(R.id.close)
    View mClose;

    @BindView(R.id.content)
    TextView mContent;

    @BindView(R.id.watch_video)
    View mWatchVideo;

    @BindView(R.id.go_vip)
    View mGoVip;

    protected AdRewardDialog() {
        super(null);
    }
}
