/*
 * Builds the liveness-check screen's binding from its layout: inflate inflates the layout without
 * a parent and hands the root to bind, which finds the step views, the hint and the FaceDetectView
 * by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.netease.uu.R;
import com.netease.uu.widget.FaceDetectView;

/**
 * View binding of layout activity_face_recognize (the liveness check, activity.FaceDetectActivity).
 */
public final class ActivityFaceRecognizeBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final View firstStep;

    public final TextView hint;

    public final View secondStep;

    public final FaceDetectView surfaceView;

    /**
     * Public, so a caller that already holds the views can build one without going through bind.
     */
    public ActivityFaceRecognizeBinding(LinearLayout rootView, View firstStep, TextView hint, View secondStep, FaceDetectView surfaceView) {
        this.rootView = rootView;
        this.firstStep = firstStep;
        this.hint = hint;
        this.secondStep = secondStep;
        this.surfaceView = surfaceView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityFaceRecognizeBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_face_recognize, null, false));
    }

    /**
     * Also works on a root inflated elsewhere, but the root is cast to LinearLayout, so it must be
     * one; an id the layout lacks leaves its field null.
     */
    public static ActivityFaceRecognizeBinding bind(View rootView) {
        View firstStep = rootView.findViewById(R.id.first_step);
        TextView hint = rootView.findViewById(R.id.hint);
        View secondStep = rootView.findViewById(R.id.second_step);
        FaceDetectView surfaceView = rootView.findViewById(R.id.surface_view);
        return new ActivityFaceRecognizeBinding((LinearLayout) rootView, firstStep, hint, secondStep, surfaceView);
    }
}
