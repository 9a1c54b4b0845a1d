/*
 * Assigns BottomTabLayout's seven bound views by looking up their ids under a source view, and
 * nulls them on unbind.
 */
package com.netease.uu.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

@SuppressWarnings("unchecked")
public class BottomTabLayout_ViewBinding implements Unbinder {

    public BottomTabLayout_ViewBinding(final BottomTabLayout target) {
        // The layout is its own root, since it inflates its bar into itself, so it serves as both
        // target and lookup source.
        this(target, target);
    }

    public BottomTabLayout_ViewBinding(final BottomTabLayout target, final View source) {
        this.target = target;

        // Required lookups throw, naming the quoted field, when an id is missing from the inflated
        // bar.
        target.mAllGame = Utils.findRequiredView(source, R.id.all_game, "field 'mAllGame'");
        target.mBoost = Utils.findRequiredView(source, R.id.boost, "field 'mBoost'");
        target.mMy = Utils.findRequiredView(source, R.id.my, "field 'mMy'");
        target.mAllGameRedPoint = Utils.findRequiredView(source, R.id.all_game_red_point, "field 'mAllGameRedPoint'");
        target.mMyRedPoint = Utils.findRequiredView(source, R.id.my_red_point, "field 'mMyRedPoint'");
        target.mTvLeftTab = Utils.findRequiredViewAsType(source, R.id.tv_left_tab, "field 'mTvLeftTab'", TextView.class);
        target.mTvRightTab = Utils.findRequiredViewAsType(source, R.id.tv_right_tab, "field 'mTvRightTab'", TextView.class);
    }

    private BottomTabLayout target;

    @Override
    public void unbind() {
        final BottomTabLayout target = this.target;
        // The target is cleared on the first unbind, so a second call throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAllGame = null;
        target.mBoost = null;
        target.mMy = null;
        target.mAllGameRedPoint = null;
        target.mMyRedPoint = null;
        target.mTvLeftTab = null;
        target.mTvRightTab = null;
    }
}
