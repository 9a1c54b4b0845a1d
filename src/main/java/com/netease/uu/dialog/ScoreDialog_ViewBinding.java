/*
 * Binds a ScoreDialog's close view, content text, rating bar, advice view and praise view into its
 * fields, and nulls them in unbind.
 */
package com.netease.uu.dialog;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

@SuppressWarnings("unchecked")
public class ScoreDialog_ViewBinding implements Unbinder {
    private ScoreDialog target;

    public ScoreDialog_ViewBinding(ScoreDialog target, View source) {
        this.target = target;

        target.mClose = Utils.findRequiredView(source, R.id.close, "field 'mClose'");
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
        // Only the content and rating views are type-checked. A view at id rating that is not a
        // RatingBar makes binding throw.
        target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rating, "field 'mRatingBar'", RatingBar.class);
        target.mAdvice = Utils.findRequiredView(source, R.id.advice, "field 'mAdvice'");
        target.mPraise = Utils.findRequiredView(source, R.id.praise, "field 'mPraise'");
    }

    @Override
    public void unbind() {
        ScoreDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so a repeat call fails at the null check instead of
        // touching the dialog.
        this.target = null;

        target.mClose = null;
        target.mContent = null;
        target.mRatingBar = null;
        target.mAdvice = null;
        target.mPraise = null;
    }
}
