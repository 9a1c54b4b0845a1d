/*
 * Assigns the four bound views of UZoneFragment by id, casting the list to RecyclerView; a missing
 * id fails with the quoted field name in the message. unbind clears nothing.
 */
package com.netease.uu.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class UZoneFragment_ViewBinding implements Unbinder {
    public UZoneFragment_ViewBinding(UZoneFragment target, View source) {
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
        target.mFailed = Utils.findRequiredView(source, R.id.failed, "field 'mFailed'");
        target.mEmpty = Utils.findRequiredView(source, R.id.empty, "field 'mEmpty'");
        target.mLoading = Utils.findRequiredView(source, R.id.loading, "field 'mLoading'");
    }

    @Override
    public void unbind() {
    }
}
