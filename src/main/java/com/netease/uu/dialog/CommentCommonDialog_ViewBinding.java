/*
 * Connects twelve view fields of CommentCommonDialog to their views in the reply layout and clears
 * them again on unbind. The constructor keeps the target so that unbind() can reach it later.
 * unbind() then drops that reference and sets each field to null, so the dialog no longer holds
 * its views. Each binding can be unbound once: a second unbind() finds no target and throws.
 */
package com.netease.uu.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelRelativeLayout;

import com.netease.uu.R;

public class CommentCommonDialog_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind(); null afterwards marks the bindings as
     * cleared.
     */
    private CommentCommonDialog target;

    public CommentCommonDialog_ViewBinding(CommentCommonDialog target, View source) {
        this.target = target;
        // The root, remove-image and config-rect views are fetched as plain views; the other nine
        // are looked up with their widget classes.
        target.mViewRoot = Utils.d(source, R.id.fl_reply_root, "field 'mViewRoot'");
        target.mGvEmoji = Utils.e(source, R.id.gv_reply_emoji_list, "field 'mGvEmoji'", GridView.class);
        target.mIvChoseSendEmoji = Utils.e(source, R.id.iv_chose_send_emoji, "field 'mIvChoseSendEmoji'", ImageView.class);
        target.mIvChoseSendImg = Utils.e(source, R.id.iv_chose_send_img, "field 'mIvChoseSendImg'", ImageView.class);
        target.mTvSendReply = Utils.e(source, R.id.tv_send_reply, "field 'mTvSendReply'", TextView.class);
        target.mTvSendReplyRight = Utils.e(source, R.id.tv_send_reply_right, "field 'mTvSendReplyRight'", TextView.class);
        target.mEtReplyInput = Utils.e(source, R.id.et_reply_input, "field 'mEtReplyInput'", EditText.class);
        target.mIvReplyImage = Utils.e(source, R.id.iv_reply_image, "field 'mIvReplyImage'", ImageView.class);
        target.mViewRemoveReplyImage = Utils.d(source, R.id.iv_remove_reply_image, "field 'mViewRemoveReplyImage'");
        target.mViewReplyConfigRect = Utils.d(source, R.id.cl_reply_config_rect, "field 'mViewReplyConfigRect'");
        target.mIvDeleteReplyContent = Utils.e(source, R.id.iv_delete_reply_content, "field 'mIvDeleteReplyContent'", ImageView.class);
        target.mPanelRoot = Utils.e(source, R.id.panel_root, "field 'mPanelRoot'", KPSwitchPanelRelativeLayout.class);
    }

    @Override
    public void unbind() {
        CommentCommonDialog target = this.target;
        // The first call sets target to null on the next line, so any later call ends here with an
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // From here on the dialog's view fields are null, so any dialog code that runs after
        // unbind() must not touch them.
        target.mViewRoot = null;
        target.mGvEmoji = null;
        target.mIvChoseSendEmoji = null;
        target.mIvChoseSendImg = null;
        target.mTvSendReply = null;
        target.mTvSendReplyRight = null;
        target.mEtReplyInput = null;
        target.mIvReplyImage = null;
        target.mViewRemoveReplyImage = null;
        target.mViewReplyConfigRect = null;
        target.mIvDeleteReplyContent = null;
        target.mPanelRoot = null;
    }
}
