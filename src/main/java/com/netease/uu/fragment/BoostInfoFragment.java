/*
 * Shows boost statistics (download and upload percentages and latency) in a fragment whose views
 * come from a binding created in onCreateView. onCreateView must run before initViews, resetInfo
 * or updateInfo, because each of them reads the binding field. initViews adds arrow icons and a
 * detail link that opens a web page, then fills in values through updateInfo. resetInfo undoes
 * that with dash placeholders, no icons and no click listener, so initViews has to run again to
 * bring the icons and the link back.
 */
package com.netease.uu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.uu.core.BaseFragment;
import com.netease.uu.R;
import com.netease.uu.activity.WebViewActivity;
import com.netease.uu.utils.ProtocolUrls;
import com.netease.uu.utils.TextFormatUtils;
import com.netease.uu.vpn.BoostStatus;

import core.common.app.databinding.FragmentBoostInfoBinding;
import core.common.framework.ui.listener.ClickListener;

public class BoostInfoFragment extends BaseFragment {
    public FragmentBoostInfoBinding binding;

    public void initViews(BoostStatus boostStatus) {
        // The third argument is the right-hand slot, so each arrow sits after its text; a zero in
        // a slot leaves that slot without a drawable.
        this.binding.downPercentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
        this.binding.upPercentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
        this.binding.detailEntry.setOnClickListener(new ClickListener() {

            @Override
            protected void onViewClick(View view) {
                // The page opens with an empty title string and the boost-info URL.
                WebViewActivity.launch(view.getContext(), "", ProtocolUrls.getBoostInfoUrl());
            }
        });
        updateInfo(boostStatus);
    }

    // Shows placeholders, drops the arrows and disables the detail link.
    public void resetInfo() {
        this.binding.downPercentText.setText(TextFormatUtils.formatValueWithUnit(getActivity(), "- -", " %"));
        this.binding.downPercentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        this.binding.upPercentText.setText(TextFormatUtils.formatValueWithUnit(getActivity(), "- -", " %"));
        this.binding.upPercentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        this.binding.latencyText.setText(TextFormatUtils.formatValueWithUnit(getActivity(), "- -", "ms"));
        this.binding.detailEntry.setOnClickListener(null);
    }

    public void updateInfo(BoostStatus boostStatus) {
        // Values are shown just as String.valueOf renders them, with no rounding, so a downPercent
        // of 12 appears as 12 followed by the " %" unit.
        this.binding.downPercentText.setText(TextFormatUtils.formatValueWithUnit(getActivity(), String.valueOf(boostStatus.downPercent), " %"));
        this.binding.latencyText.setText(TextFormatUtils.formatValueWithUnit(getActivity(), String.valueOf(boostStatus.latency), " ms"));
        this.binding.upPercentText.setText(TextFormatUtils.formatValueWithUnit(getActivity(), String.valueOf(boostStatus.upPercent), " %"));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment framework attaches the returned root view to
        // the container itself.
        FragmentBoostInfoBinding viewBinding = FragmentBoostInfoBinding.inflate(layoutInflater, viewGroup, false);
        this.binding = viewBinding;
        return viewBinding.getRoot();
    }
}
