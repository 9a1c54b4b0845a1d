/*
 * Finds the radio group with the options_group id in the given root view and assigns it to the
 * activity's option group field, failing with an error naming that field when the id is absent.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class VideoPlayOptionsActivity_ViewBinding implements Unbinder {
    public VideoPlayOptionsActivity_ViewBinding(VideoPlayOptionsActivity videoPlayOptionsActivity, View view) {
        videoPlayOptionsActivity.mOptionGroup = Utils.findRequiredViewAsType(view, R.id.options_group, "field 'mOptionGroup'", RadioGroup.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
    }
}
