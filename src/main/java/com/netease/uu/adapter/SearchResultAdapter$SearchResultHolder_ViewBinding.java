/*
 * Connects a SearchResultAdapter.SearchResultHolder to its row views. The constructor finds the
 * icon, indicator, title and button views by id and assigns the tags array, and unbind nulls all
 * of them so the holder drops its view references. The lookups are required, so a layout missing
 * any of these ids fails during construction.
 */
package com.netease.uu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.DiscoverGameButton;
import com.netease.uu.widget.RoundedImageView;

public class SearchResultAdapter$SearchResultHolder_ViewBinding
    implements Unbinder
{

    public SearchResultAdapter$SearchResultHolder_ViewBinding(SearchResultAdapter.SearchResultHolder searchresultholder, View view)
    {
        target = searchresultholder;
        searchresultholder.mIcon = Utils.findRequiredViewAsType(view, R.id.icon, "field 'mIcon'", RoundedImageView.class);
        searchresultholder.mIvIndicator = Utils.findRequiredViewAsType(view, R.id.indicator, "field 'mIvIndicator'", ImageView.class);
        searchresultholder.mTvName = Utils.findRequiredViewAsType(view, R.id.title, "field 'mTvName'", TextView.class);
        searchresultholder.mButton = Utils.findRequiredViewAsType(view, R.id.button, "field 'mButton'", DiscoverGameButton.class);
        // bindTags loops over exactly the views collected here, so the number of tag slots a row
        // can fill equals this array's length.
        searchresultholder.tags = Utils.arrayOf(new TextView[] {});
    }

    public void unbind()
    {
        SearchResultAdapter.SearchResultHolder searchresultholder = target;
        if (searchresultholder == null)
        {
            // Reached on a repeated unbind, since the first call cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            target = null;
            searchresultholder.mIcon = null;
            searchresultholder.mIvIndicator = null;
            searchresultholder.mTvName = null;
            searchresultholder.mButton = null;
            searchresultholder.tags = null;
            return;
        }
    }

    private SearchResultAdapter.SearchResultHolder target;
}
