package com.netease.uu.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.HardCoreImageLayout;
import com.netease.uu.widget.SuffixTextView;

/**
 * Binds each PostHolder field to its view by id, so every id used here must exist in the layout
 * inflated for the holder.
 */
public class PostHolder_ViewBinding implements Unbinder {
    public PostHolder_ViewBinding(PostHolder postHolder, View view) {
        postHolder.avatar = Utils.e(view, R.id.avatar, "field 'avatar'", ImageView.class);
        postHolder.nickname = Utils.e(view, R.id.nickname, "field 'nickname'", TextView.class);
        postHolder.time = Utils.e(view, R.id.time, "field 'time'", TextView.class);
        postHolder.desc = Utils.e(view, R.id.desc, "field 'desc'", TextView.class);
        postHolder.content = Utils.e(view, R.id.content, "field 'content'", SuffixTextView.class);
        postHolder.mediaContainer = Utils.e(view, R.id.media_container, "field 'mediaContainer'", HardCoreImageLayout.class);
        postHolder.like = Utils.e(view, R.id.like, "field 'like'", TextView.class);
        postHolder.reply = Utils.e(view, R.id.reply, "field 'reply'", TextView.class);
        // divider is kept as a plain View, so it is looked up with findRequiredView and no cast.
        postHolder.divider = Utils.findRequiredView(view, R.id.divider, "field 'divider'");
        postHolder.officialTitle = Utils.e(view, R.id.official_title, "field 'officialTitle'", TextView.class);
    }
}
