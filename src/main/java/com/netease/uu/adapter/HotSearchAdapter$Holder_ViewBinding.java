/*
 * Wires a HotSearchAdapter.Holder to its row views. The constructor looks up the icon, indicator
 * and name views by id and stores them in the holder's fields, and unbind clears them again. Every
 * lookup is required, so a layout that lacks any of these ids fails during construction.
 */
package com.netease.uu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.RoundedImageView;

public class HotSearchAdapter$Holder_ViewBinding
    implements Unbinder
{

    public HotSearchAdapter$Holder_ViewBinding(HotSearchAdapter.Holder holder, View view)
    {
        target = holder;
        holder.mIcon = Utils.findRequiredViewAsType(view, R.id.riv_icon, "field 'mIcon'", RoundedImageView.class);
        holder.mIndicator = Utils.findRequiredViewAsType(view, R.id.indicator, "field 'mIndicator'", ImageView.class);
        holder.mTvName = Utils.findRequiredViewAsType(view, R.id.name, "field 'mTvName'", TextView.class);
    }

    public void unbind()
    {
        HotSearchAdapter.Holder holder = target;
        if (holder == null)
        {
            // A second unbind call lands here, because the first call already set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            target = null;
            holder.mIcon = null;
            holder.mIndicator = null;
            holder.mTvName = null;
            return;
        }
    }

    private HotSearchAdapter.Holder target;
}
