/*
 * Connects the three child view fields of an AllGameButton to the views found by id, and clears
 * them again on unbind.
 */
package com.netease.uu.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.netease.uu.R;

public class AllGameButton_ViewBinding implements Unbinder {
    private AllGameButton target;

    public AllGameButton_ViewBinding(AllGameButton button) {
        // The button is both the target whose fields are filled and the root view searched for the
        // child ids.
        this(button, button);
    }

    public AllGameButton_ViewBinding(AllGameButton target, View view) {
        this.target = target;
        target.mIcon = a_2.c(view, R.id.icon, "field 'mIcon'", ImageView.class);
        target.mTitle = a_2.c(view, R.id.title, "field 'mTitle'", ProgressTextView.class);
        target.mLoading = a_2.c(view, R.id.loading, "field 'mLoading'", CircularProgressView.class);
    }

    public void unbind() {
        AllGameButton target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mIcon = null;
            target.mTitle = null;
            target.mLoading = null;
        }
    }
}
