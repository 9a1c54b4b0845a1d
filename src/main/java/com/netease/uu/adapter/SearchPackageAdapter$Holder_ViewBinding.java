/*
 * Fills a SearchPackageAdapter row holder's icon, title and button fields from its row view, and
 * nulls them on unbind.
 */
package com.netease.uu.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

@SuppressWarnings("unchecked")
public class SearchPackageAdapter$Holder_ViewBinding implements Unbinder
{
    private SearchPackageAdapter.Holder target;

    public SearchPackageAdapter$Holder_ViewBinding(SearchPackageAdapter.Holder holder, View view)
    {
        this.target = holder;
        // Each required lookup fails with the quoted field name if the row layout lacks the id or
        // the view has the wrong type.
        holder.mIcon = Utils.findRequiredViewAsType(view, R.id.icon, "field 'mIcon'", ImageView.class);
        holder.mTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'mTitle'", TextView.class);
        holder.mButton = Utils.findRequiredViewAsType(view, R.id.button, "field 'mButton'", Button.class);
    }

    @Override
    public void unbind()
    {
        final SearchPackageAdapter.Holder target = this.target;
        // The target is cleared on the first call, so unbinding twice throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIcon = null;
        target.mTitle = null;
        target.mButton = null;
    }
}
