/*
 * Assigns five view fields of a ShareActivity through a_2 calls and only then records the activity
 * as target. unbind uses target to null the same five fields. A repeated unbind returns without
 * doing anything.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.netease.uu.R;

public class ShareActivity_ViewBinding implements Unbinder {
    private ShareActivity target;
    public ShareActivity_ViewBinding(ShareActivity shareActivity, View view) {
        shareActivity.mRoot = a_2.d(view, R.id.root, "field 'mRoot'");
        shareActivity.mBottomContainer = a_2.d(view, R.id.bottom_container, "field 'mBottomContainer'");
        shareActivity.mContainer1 = a_2.e(view, R.id.container1, "field 'mContainer1'", LinearLayout.class);
        shareActivity.mContainer2 = a_2.e(view, R.id.container2, "field 'mContainer2'", LinearLayout.class);
        shareActivity.mCancel = a_2.e(view, R.id.cancel, "field 'mCancel'", TextView.class);
        // Set after all the lookups, so target is non-null only once every assignment above has
        // run.
        this.target = shareActivity;
    }

    public void unbind() {
        ShareActivity target = this.target;
        // A null target, as after an earlier unbind, makes the call a no-op instead of an error.
        if (target == null) {
            return;
        }
        this.target = null;
        target.mRoot = null;
        target.mBottomContainer = null;
        target.mContainer1 = null;
        target.mContainer2 = null;
        target.mCancel = null;
    }
}
