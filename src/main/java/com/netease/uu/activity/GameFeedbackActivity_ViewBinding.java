/*
 * Connects the feedback screen's fields to its layout views: it fills each field from the inflated
 * view tree when ButterKnife.bind runs and clears the fields again on unbind.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.RoundedImageView;

public class GameFeedbackActivity_ViewBinding implements Unbinder {
    private GameFeedbackActivity target;

    /**
     * Each lookup throws if the id is missing from source or the view has the wrong type, with the
     * quoted field name in the message; mRoot needs no cast because it is a plain View.
     */
    public GameFeedbackActivity_ViewBinding(GameFeedbackActivity target, View source) {
        this.target = target;

        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.riv_icon, "field 'mIcon'", RoundedImageView.class);
        target.mReportReason = Utils.findRequiredViewAsType(source, R.id.report_reason, "field 'mReportReason'", RadioGroup.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'mEditText'", EditText.class);
        target.mRoot = Utils.findRequiredView(source, R.id.root, "field 'mRoot'");
        target.mPost = Utils.findRequiredViewAsType(source, R.id.post, "field 'mPost'", Button.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    }

    @Override
    public void unbind() {
        GameFeedbackActivity target = this.target;
        // Clearing target first makes any later unbind call return at once.
        if (target == null) return;
        this.target = null;

        target.mTvName = null;
        target.mIcon = null;
        target.mReportReason = null;
        target.mEditText = null;
        target.mRoot = null;
        target.mPost = null;
        target.mScrollView = null;
    }
}
