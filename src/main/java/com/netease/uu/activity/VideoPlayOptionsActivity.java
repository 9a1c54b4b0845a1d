/*
 * Shows three radio options for when list videos play by themselves and saves the chosen one as
 * its index in OPTION_IDS, so the stored value 0, 1 or 2 is also the position of its radio button.
 * isAutoPlayEnabled reads that same stored index each time it is called, and only the Wi-Fi case
 * depends on the network at that moment.
 */
package com.netease.uu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.netease.ps.framework.utils.NetworkUtils;
import com.netease.uu.R;
import com.netease.uu.core.UUActivity;
import com.netease.uu.utils.AppPrefs;

import butterknife.ButterKnife;

/**
 * When videos in lists start by themselves: on Wi-Fi only (the default), on any network, or
 * never. The choice is kept in the settings.
 */
public class VideoPlayOptionsActivity extends UUActivity {

    static final int WIFI_ONLY = 0;
    static final int ALWAYS = 1;
    static final int NEVER = 2;
    /**
     * Ordered to match the option constants: OPTION_IDS[WIFI_ONLY] is the Wi-Fi button,
     * OPTION_IDS[NEVER] the never button; changing either order breaks the mapping both ways.
     */
    static final int[] OPTION_IDS = {R.id.option_wifi_only, R.id.option_always, R.id.option_never};

    RadioGroup mOptionGroup;

    public static void start(Context context) {
        context.startActivity(new Intent(context, VideoPlayOptionsActivity.class));
    }

    /**
     * Whether a video may start by itself now, on the current network.
     */
    public static boolean isAutoPlayEnabled() {
        switch (AppPrefs.getVideoAutoPlayOption()) {
            case ALWAYS:
                return true;
            case NEVER:
                return false;
            default:
                // Any stored value other than 1 or 2 lands here, so an unknown value acts as Wi-Fi
                // only.
                return NetworkUtils.isWifi();
        }
    }

    public static boolean isAutoPlay() {
        return isAutoPlayEnabled();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play_options);
        ButterKnife.bind(this);
        // The stored value is used as an array index here, so it must be 0, 1 or 2, unlike in
        // isAutoPlayEnabled, which accepts any value.
        mOptionGroup.check(OPTION_IDS[AppPrefs.getVideoAutoPlayOption()]);
        mOptionGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Saves the checked button's position, which equals its option constant; an id missing
            // from the array saves nothing.
            for (int option = 0; option < OPTION_IDS.length; option++) {
                if (OPTION_IDS[option] == checkedId) {
                    AppPrefs.setVideoAutoPlayOption(option);
                }
            }
        });
    }
}
