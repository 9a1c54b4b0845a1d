/*
 * Binds BoostInfoFragment's loss, improvement and ping texts and its stop button, and clears them
 * again on unbind.
 */
package com.netease.uu.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class BoostInfoFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by the first unbind; the null check lets repeated unbind
     * calls return at once.
     */
    private BoostInfoFragment target;

    public BoostInfoFragment_ViewBinding(BoostInfoFragment boostInfoFragment, View view) {
        this.target = boostInfoFragment;
        // Field names and ids differ here: mReduceText pairs with loss_amplitude, mPromotionText
        // with improve_amplitude and mDelayTitle with ping, so search by id when editing the
        // layout.
        boostInfoFragment.mReduceText = Utils.e(view, R.id.loss_amplitude, "field 'mReduceText'", TextView.class);
        boostInfoFragment.mPromotionText = Utils.e(view, R.id.improve_amplitude, "field 'mPromotionText'", TextView.class);
        boostInfoFragment.mDelayTitle = Utils.e(view, R.id.ping, "field 'mDelayTitle'", TextView.class);
        boostInfoFragment.mDelayText = Utils.e(view, R.id.ping_amplitude, "field 'mDelayText'", TextView.class);
        boostInfoFragment.mStop = Utils.e(view, R.id.stop, "field 'mStop'", Button.class);
    }

    @Override
    public void unbind() {
        BoostInfoFragment boostInfoFragment = this.target;
        if (boostInfoFragment == null) {
            return;
        }
        // Released before the fields, so this binding drops the fragment even though the fields
        // follow.
        this.target = null;
        boostInfoFragment.mReduceText = null;
        boostInfoFragment.mPromotionText = null;
        boostInfoFragment.mDelayTitle = null;
        boostInfoFragment.mDelayText = null;
        boostInfoFragment.mStop = null;
    }
}
