/*
 * Looks up every view the controller's bound fields name by id under the given root and assigns it
 * to the matching field. The lookup helpers fail, naming the field, when a view is missing or has
 * the wrong type.
 */
package com.netease.uu.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.ProgressView;

public class CommunityListVideoPlayerController_ViewBinding implements Unbinder {

    /**
     * Unbinding leaves the controller's view fields as they are.
     */
    @Override
    public void unbind() {

    }

    /**
     * view is the root to search. A root without these ids fails at the first lookup.
     */
    public CommunityListVideoPlayerController_ViewBinding(CommunityListVideoPlayerController controller, View view) {
        controller.mCenterStart = Utils.findRequiredViewAsType(view, R.id.center_start, "field 'mCenterStart'", ImageView.class);
        controller.mImage = Utils.findRequiredViewAsType(view, R.id.image, "field 'mImage'", ImageView.class);
        controller.mPosition = Utils.findRequiredViewAsType(view, R.id.position, "field 'mPosition'", TextView.class);
        controller.mProgressView = Utils.findRequiredViewAsType(view, R.id.progress, "field 'mProgressView'", ProgressView.class);
        // mLoading is a plain View, so only its presence is checked.
        controller.mLoading = Utils.findRequiredView(view, R.id.loading, "field 'mLoading'");
        controller.mError = Utils.findRequiredViewAsType(view, R.id.error, "field 'mError'", LinearLayout.class);
        controller.mRetry = Utils.findRequiredViewAsType(view, R.id.retry, "field 'mRetry'", TextView.class);
        controller.mSoundControl = Utils.findRequiredViewAsType(view, R.id.sound_control, "field 'mSoundControl'", ImageView.class);
    }
}
