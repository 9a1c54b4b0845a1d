/*
 * Connects an InteractionMessageHolder to the views of one item row, and later detaches them,
 * through ButterKnife's Unbinder interface. The constructor fills all twelve view fields of the
 * holder from the source view by resource id. unbind sets the same twelve fields back to null and
 * may be called only once per binding object.
 */
package com.netease.uu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.netease.uu.R;

public class InteractionMessageAdapter$InteractionMessageHolder_ViewBinding implements Unbinder {
    private InteractionMessageAdapter.InteractionMessageHolder target;

    /**
     * Each call passes an R.id and a label naming the target field. The seven ImageView and
     * TextView fields also pass their expected class through a_2.e, while the other five, typed as
     * plain View, go through a_2.d.
     */
    public InteractionMessageAdapter$InteractionMessageHolder_ViewBinding(InteractionMessageAdapter.InteractionMessageHolder target, View source) {
        this.target = target;
        target.rivAvatar = a_2.e(source, R.id.riv_avatar, "field 'rivAvatar'", ImageView.class);
        target.tvNickname = a_2.e(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        target.tvTime = a_2.e(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.viewReplyContent = a_2.d(source, R.id.ll_reply_content, "field 'viewReplyContent'");
        target.tvReplyContent = a_2.e(source, R.id.tv_reply_content, "field 'tvReplyContent'", TextView.class);
        target.tvDoReply = a_2.d(source, R.id.tv_do_reply, "field 'tvDoReply'");
        target.tvMyComment = a_2.e(source, R.id.tv_my_comment, "field 'tvMyComment'", TextView.class);
        target.viewSegment = a_2.d(source, R.id.view_segment, "field 'viewSegment'");
        target.rivQuotaPic = a_2.e(source, R.id.riv_quota_pic, "field 'rivQuotaPic'", ImageView.class);
        target.ivVideoPlay = a_2.d(source, R.id.iv_video_play, "field 'ivVideoPlay'");
        target.tvQuotaContent = a_2.e(source, R.id.tv_quota_content, "field 'tvQuotaContent'", TextView.class);
        target.viewSubject = a_2.d(source, R.id.cl_subject, "field 'viewSubject'");
    }

    @Override
    public void unbind() {
        InteractionMessageAdapter.InteractionMessageHolder target = this.target;
        // The binding can be released exactly once: a second unbind finds target already null and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields is what makes the null check above fail on any later
        // call.
        this.target = null;

        target.rivAvatar = null;
        target.tvNickname = null;
        target.tvTime = null;
        target.viewReplyContent = null;
        target.tvReplyContent = null;
        target.tvDoReply = null;
        target.tvMyComment = null;
        target.viewSegment = null;
        target.rivQuotaPic = null;
        target.ivVideoPlay = null;
        target.tvQuotaContent = null;
        target.viewSubject = null;
    }
}
