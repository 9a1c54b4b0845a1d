/*
 * Inflates the boost detail screen and resolves its toolbar, marquee bar, content frame and nested
 * game-info block once by id, exposing them as final fields. getRoot gives the LinearLayout that
 * the screen shows.
 */
package base.kit.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.netease.uu.R;

/**
 * View binding of res/layout/activity_boost_detail.xml (BoostDetailActivity).
 */
public final class ActivityBoostDetailBinding {
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final LinearLayout marquee;
    public final TextView marqueeText;
    public final View marqueeClose;
    public final FrameLayout content;
    public final LayoutBoostDetailInfoBinding boostInfo;

    private ActivityBoostDetailBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.marquee = rootView.findViewById(R.id.marquee);
        this.marqueeText = rootView.findViewById(R.id.marquee_text);
        this.marqueeClose = rootView.findViewById(R.id.marquee_close);
        this.content = rootView.findViewById(R.id.content);
        // The info block gets its own binding over the view with id boost_info, and that binding
        // binds its sub-name part in turn, so the three bindings nest.
        this.boostInfo = LayoutBoostDetailInfoBinding.bind(rootView.findViewById(R.id.boost_info));
    }

    public static ActivityBoostDetailBinding inflate(LayoutInflater inflater) {
        // The cast holds only while the layout's root element is a LinearLayout.
        return new ActivityBoostDetailBinding((LinearLayout) inflater.inflate(R.layout.activity_boost_detail, null, false));
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
