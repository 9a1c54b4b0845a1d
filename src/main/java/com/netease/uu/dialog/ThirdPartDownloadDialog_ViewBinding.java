/*
 * Connects six views of a ThirdPartDownloadDialog to its fields in the constructor: a hint, guide
 * tips, a close view, a list and two download actions. unbind nulls them again.
 */
package com.netease.uu.dialog;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

@SuppressWarnings("unchecked")
public class ThirdPartDownloadDialog_ViewBinding implements Unbinder {
    private ThirdPartDownloadDialog target;

    public ThirdPartDownloadDialog_ViewBinding(ThirdPartDownloadDialog target, View source) {
        this.target = target;

        target.mHint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'mHint'", TextView.class);
        // The guide tips id is also bound by UZoneGuideDialog's binding. Each binding looks it up
        // only within its own source view.
        target.mUZoneGuideTips = Utils.findRequiredViewAsType(source, R.id.u_zone_guide_tips, "field 'mUZoneGuideTips'", TextView.class);
        target.mClose = Utils.findRequiredView(source, R.id.close, "field 'mClose'");
        // Each typed lookup here throws an IllegalStateException if its id is missing or holds
        // another view type.
        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
        target.mDownloadLocal = Utils.findRequiredViewAsType(source, R.id.download_local, "field 'mDownloadLocal'", TextView.class);
        target.mDownloadVirtual = Utils.findRequiredViewAsType(source, R.id.download_virtual, "field 'mDownloadVirtual'", TextView.class);
    }

    @Override
    public void unbind() {
        ThirdPartDownloadDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHint = null;
        target.mUZoneGuideTips = null;
        target.mClose = null;
        target.mList = null;
        target.mDownloadLocal = null;
        target.mDownloadVirtual = null;
    }
}
