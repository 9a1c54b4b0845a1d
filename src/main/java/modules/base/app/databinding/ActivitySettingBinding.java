/*
 * Hand-written view binding: inflate() builds the setting layout, and the private constructor
 * looks up each row once with findViewById. The views are kept in public final fields for
 * SettingActivity. Each field's type must match its view in the XML, since the generic
 * findViewById result is cast on assignment and a mismatch throws ClassCastException. An id
 * missing from the layout leaves its field null.
 */
package modules.base.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.netease.uu.R;

/**
 * View binding of res/layout/activity_setting.xml (SettingActivity). The switch rows are
 * CheckedTextViews: a tap does not check them by itself, the screen sets them from the settings.
 */
public final class ActivitySettingBinding {
    public final LinearLayout root;
    public final CheckedTextView autoLaunch;
    public final CheckedTextView doubleAssurance;
    public final TextView doubleAssuranceDesc;
    public final CheckedTextView deputyWifi;
    public final CheckedTextView push;
    public final View personalizedRecommend;
    public final SwitchCompat personalizedRecommendSwitch;
    public final View videoPlayOptions;
    public final View clearCache;
    public final TextView cacheSize;
    public final View aboutUs;
    public final View aboutUsBadge;
    public final View logout;

    private ActivitySettingBinding(LinearLayout root) {
        this.root = root;
        this.autoLaunch = root.findViewById(R.id.auto_launch);
        this.doubleAssurance = root.findViewById(R.id.double_assurance);
        this.doubleAssuranceDesc = root.findViewById(R.id.double_assurance_desc);
        this.deputyWifi = root.findViewById(R.id.deputy_wifi);
        this.push = root.findViewById(R.id.push);
        this.personalizedRecommend = root.findViewById(R.id.personalized_recommend);
        this.personalizedRecommendSwitch = root.findViewById(R.id.personalized_recommend_switch);
        this.videoPlayOptions = root.findViewById(R.id.video_play_options);
        this.clearCache = root.findViewById(R.id.clear_cache);
        this.cacheSize = root.findViewById(R.id.cache_size);
        this.aboutUs = root.findViewById(R.id.about_us);
        this.aboutUsBadge = root.findViewById(R.id.about_us_badge);
        this.logout = root.findViewById(R.id.logout);
    }

    public static ActivitySettingBinding inflate(LayoutInflater inflater) {
        // The layout is inflated with no parent, so the root's layout_ params have nothing to
        // apply to until it is attached. The cast needs the layout's root element to be a
        // LinearLayout.
        return new ActivitySettingBinding((LinearLayout) inflater.inflate(R.layout.activity_setting, null, false));
    }

    /**
     * Returns the root passed to the constructor, the view that holds every bound row.
     */
    public LinearLayout getRoot() {
        return root;
    }
}
