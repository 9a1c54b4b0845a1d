/*
 * Connects the icon and name views of one similar-game row to SimilarAdapter.SimilarHolder by
 * resource id, casting each to its field type and failing with the quoted field name if missing or
 * mismatched.
 */
package com.netease.uu.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.SubscriptIconImageView;

public class SimilarAdapter$SimilarHolder_ViewBinding implements Unbinder {
    public SimilarAdapter$SimilarHolder_ViewBinding(SimilarAdapter.SimilarHolder holder, View source) {
        holder.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", SubscriptIconImageView.class);
        holder.mTvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mTvName'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
