/*
 * Shows boost statistics in four text fields: loss change, improvement, ping and ping change.
 * Construction inflates the layout and binds the fields, and it throws if any of them is absent.
 * Callers then pick a mode. initBoostedUI adds trend arrows and a ping explanation link, then
 * fills the values through updateBoostedUI, which can be called again for each new BoostResult.
 * initNonBoostedUI shows dash placeholders and removes the link.
 */
package com.netease.uu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import boost.BoostResult;

import androidx.viewbinding.ViewBindings;
import com.netease.uu.R;
import com.netease.uu.activity.WebViewActivity;
import com.netease.uu.model.BoostAuthListLayout;

import databinding.BoostInfoLayoutBinding;

import com.netease.ps.framework.listener.ViewClickListener;

import com.netease.uu.utils.LanguageUtils;
import utils.ValueFormatter;

public class BoostInfoLayout extends LinearLayout {
    public BoostInfoLayoutBinding binding;
    public BoostInfoLayout(Context context) {
        this(context, null);
    }

    public BoostInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoostInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * The defStyleRes argument is dropped, so this constructor behaves like the three-argument
     * one.
     */
    public BoostInfoLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.boost_info_layout, this);
        // id of the view being looked up, reported if it is missing
        int missingId = R.id.improve_amplitude;
        // Each step stores its id in missingId before the lookup, so the exception below names the
        // first view not found; if ping is absent, the message uses R.id.ping's resource name.
        TextView improveAmplitude = (TextView) ViewBindings.findChildViewById(this, R.id.improve_amplitude);
        if (improveAmplitude != null) {
            missingId = R.id.loss_amplitude;
            TextView lossAmplitude = (TextView) ViewBindings.findChildViewById(this, R.id.loss_amplitude);
            if (lossAmplitude != null) {
                missingId = R.id.ping;
                TextView ping = (TextView) ViewBindings.findChildViewById(this, R.id.ping);
                if (ping != null) {
                    missingId = R.id.ping_amplitude;
                    TextView pingAmplitude = (TextView) ViewBindings.findChildViewById(this, R.id.ping_amplitude);
                    if (pingAmplitude != null) {
                        // Reached only when all four views exist; otherwise the constructor
                        // throws, so no instance is returned without a binding.
                        binding = new BoostInfoLayoutBinding(this, improveAmplitude, lossAmplitude, ping, pingAmplitude);
                        return;
                    }
                }
            }
        }
        String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public void initBoostedUI(BoostResult result) {
        // The arrows go in the right-hand drawable slot, and initNonBoostedUI clears them with
        // zeros, so switching modes leaves no stale icon.
        binding.lossAmplitude.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
        binding.improveAmplitude.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
        binding.ping.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                String url = "";
                // The page follows the current language: codes in the simplified set get the chs
                // page, codes in the traditional set get the cht page, and every other language
                // gets the English page.
                String ln = LanguageUtils.currentLanguage();
                if (LanguageUtils.simplifiedCodes.contains(ln)) {
                    url = "file:///android_asset/html/buildin/delay_explanation_chs.html";
                } else if (LanguageUtils.traditionalCodes.contains(ln)) {
                    url = "file:///android_asset/html/buildin/delay_explanation_cht.html";
                } else {
                    url = "file:///android_asset/html/buildin/delay_explanation_en.html";
                }

                WebViewActivity.start(v.getContext(), "", url);
            }
        });
        // Fills the values at once so the fields show the result as soon as this mode is set.
        updateBoostedUI(result);
    }

    public void initNonBoostedUI() {
        binding.lossAmplitude.setText(ValueFormatter.format(getContext(), "- -", " %"));
        binding.lossAmplitude.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        binding.improveAmplitude.setText(ValueFormatter.format(getContext(), "- -", " %"));
        binding.improveAmplitude.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        binding.pingAmplitude.setText(ValueFormatter.format(getContext(), "- -", "ms"));
        // Passing null drops the explanation link that initBoostedUI set.
        binding.ping.setOnClickListener(null);
    }

    public void updateBoostedUI(BoostResult result) {
        binding.lossAmplitude.setText(ValueFormatter.format(getContext(), String.valueOf(result.lossAmplitude), " %"));
        binding.pingAmplitude.setText(ValueFormatter.format(getContext(), String.valueOf(result.pingAmplitude), " ms"));
        // The improvement shown is built from getTotalSpeedUp() plus result.improveAmplitude, not
        // from the result's figure alone.
        binding.improveAmplitude.setText(ValueFormatter.format(getContext(), String.valueOf(BoostAuthListLayout.Companion.getTotalSpeedUp() + result.improveAmplitude), " %"));
    }
}
