/*
 * Copies a post row's child views into the matching fields of a PostHolder by looking each one up
 * by id in the given row view. Each lookup is required, so Butter Knife throws, naming the quoted
 * field, if an id is missing or the view is not of the requested type.
 */
package com.netease.uu.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.HardCoreImageLayout;
import com.netease.uu.widget.SuffixTextView;

public class PostHolder_ViewBinding implements Unbinder {
    public PostHolder_ViewBinding(PostHolder postHolder, View view) {
        postHolder.avatar = Utils.findRequiredViewAsType(view, R.id.avatar, "field 'avatar'", ImageView.class);
        postHolder.nickname = Utils.findRequiredViewAsType(view, R.id.nickname, "field 'nickname'", TextView.class);
        postHolder.time = Utils.findRequiredViewAsType(view, R.id.time, "field 'time'", TextView.class);
        postHolder.desc = Utils.findRequiredViewAsType(view, R.id.desc, "field 'desc'", TextView.class);
        postHolder.content = Utils.findRequiredViewAsType(view, R.id.content, "field 'content'", SuffixTextView.class);
        postHolder.mediaContainer = Utils.findRequiredViewAsType(view, R.id.media_container, "field 'mediaContainer'", HardCoreImageLayout.class);
        postHolder.like = Utils.findRequiredViewAsType(view, R.id.like, "field 'like'", TextView.class);
        postHolder.reply = Utils.findRequiredViewAsType(view, R.id.reply, "field 'reply'", TextView.class);
        // The divider is only used as a plain View, so it is looked up without a type cast.
        postHolder.divider = Utils.findRequiredView(view, R.id.divider, "field 'divider'");
        postHolder.officialTitle = Utils.findRequiredViewAsType(view, R.id.official_title, "field 'officialTitle'", TextView.class);
    }

    /**
     * Nothing is released here, so the holder's fields keep their view references after unbind.
     */
    @Override
    public void unbind() {
    }
}
