/*
 * Holds every view of the boost-effect screen in final fields set once by a single constructor,
 * which takes them in the fields' order: root first, then the rest alphabetically. There is no
 * inflate or bind method and the class does not implement ViewBinding, so the creator must find
 * each view itself; because many parameters share a type, swapping two of the same type compiles
 * and files a view under the wrong name.
 */
package tg;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import com.airbnb.lottie.LottieAnimationView;
import com.github.mikephil.charting.charts.LineChart;
import com.netease.uu.model.BoostAuthListLayout;
import com.netease.uu.widget.BoostInfoLayout;
import com.netease.uu.widget.DynamicTextView;

/**
 * View binding of res/layout/fragment_boost_effect.xml (its view binds it itself).
 */
public final class FragmentBoostEffectBinding {
    public final RelativeLayout root;
    /**
     * beforeBoostPing and afterBoostPing are DynamicTextViews rather than plain TextViews, so code
     * that fills them can use that widget's own methods.
     */
    public final DynamicTextView afterBoostPing;
    public final ImageView arrow;
    public final DynamicTextView beforeBoostPing;
    /**
     * boostAuthListLayout is held as its own model-package type; its container frame and its flash
     * background image are separate fields.
     */
    public final BoostAuthListLayout boostAuthListLayout;
    public final FrameLayout boostAuthListLayoutContainer;
    public final ImageView boostAuthListLayoutFlashBgView;
    public final LinearLayout boostAuthStickyHeader;
    public final AppCompatTextView boostAuthSuggestionBubble;
    public final RelativeLayout boostEffectContainer;
    public final LinearLayout boostEffectCurveContainer;
    public final BoostInfoLayout boostInfoLayout;
    /**
     * The curve group holds an MPAndroidChart LineChart and a Lottie animation view in their own
     * types, so chart-data and animation calls need no cast.
     */
    public final LineChart curveLineChart;
    public final FrameLayout curveLineContainer;
    public final LottieAnimationView curveLineLoading;
    public final LinearLayout doubleAssuranceContainer;
    /**
     * doubleAssuranceSwitch is a DynamicTextView, not a CompoundButton, so it keeps no checked
     * state of its own.
     */
    public final DynamicTextView doubleAssuranceSwitch;
    public final FrameLayout feedback;
    /**
     * motionRoot is a NestedScrollView, so it is the field that scrolls, while scrollViewRoot is a
     * LinearLayout.
     */
    public final NestedScrollView motionRoot;
    public final DynamicTextView networkCondition;
    public final TextView networkDetail;
    public final LinearLayout networkStateContainer;
    public final TextView networkType;
    public final TextView pingCurveTitle;
    public final LinearLayout pingStateContainer;
    public final LinearLayout scrollViewRoot;
    /**
     * stopEffect is an AppCompatButton, while feedback is a FrameLayout that any click handler is
     * set on directly.
     */
    public final AppCompatButton stopEffect;
    public final RelativeLayout titleContainer;

    public FragmentBoostEffectBinding(RelativeLayout root, DynamicTextView afterBoostPing, ImageView arrow, DynamicTextView beforeBoostPing, BoostAuthListLayout boostAuthListLayout, FrameLayout boostAuthListLayoutContainer, ImageView boostAuthListLayoutFlashBgView, LinearLayout boostAuthStickyHeader, AppCompatTextView boostAuthSuggestionBubble, RelativeLayout boostEffectContainer, LinearLayout boostEffectCurveContainer, BoostInfoLayout boostInfoLayout, LineChart curveLineChart, FrameLayout curveLineContainer, LottieAnimationView curveLineLoading, LinearLayout doubleAssuranceContainer, DynamicTextView doubleAssuranceSwitch, FrameLayout feedback, NestedScrollView motionRoot, DynamicTextView networkCondition, TextView networkDetail, LinearLayout networkStateContainer, TextView networkType, TextView pingCurveTitle, LinearLayout pingStateContainer, LinearLayout scrollViewRoot, AppCompatButton stopEffect, RelativeLayout titleContainer) {
        this.root = root;
        this.afterBoostPing = afterBoostPing;
        this.arrow = arrow;
        this.beforeBoostPing = beforeBoostPing;
        this.boostAuthListLayout = boostAuthListLayout;
        this.boostAuthListLayoutContainer = boostAuthListLayoutContainer;
        this.boostAuthListLayoutFlashBgView = boostAuthListLayoutFlashBgView;
        this.boostAuthStickyHeader = boostAuthStickyHeader;
        this.boostAuthSuggestionBubble = boostAuthSuggestionBubble;
        this.boostEffectContainer = boostEffectContainer;
        this.boostEffectCurveContainer = boostEffectCurveContainer;
        this.boostInfoLayout = boostInfoLayout;
        this.curveLineChart = curveLineChart;
        this.curveLineContainer = curveLineContainer;
        this.curveLineLoading = curveLineLoading;
        this.doubleAssuranceContainer = doubleAssuranceContainer;
        this.doubleAssuranceSwitch = doubleAssuranceSwitch;
        this.feedback = feedback;
        this.motionRoot = motionRoot;
        this.networkCondition = networkCondition;
        this.networkDetail = networkDetail;
        this.networkStateContainer = networkStateContainer;
        this.networkType = networkType;
        this.pingCurveTitle = pingCurveTitle;
        this.pingStateContainer = pingStateContainer;
        this.scrollViewRoot = scrollViewRoot;
        this.stopEffect = stopEffect;
        this.titleContainer = titleContainer;
    }

    public RelativeLayout getRoot() {
        return root;
    }
}
