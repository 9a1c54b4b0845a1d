/*
 * Re-exports R.styleable attribute arrays under fixed names. Each field refers to the same array
 * object as its resource, not a copy.
 */
package app.common.res;

import com.netease.uu.R;

/**
 * The attribute arrays of the framework's layouts and the spinner and tab widgets
 * (res/values/attrs_util.xml), under the names that the widgets read.
 */
public final class StyleableAttrs {

    public static final int[] MaxHeightRelativeLayout = R.styleable.MaxHeightRelativeLayout;
    public static final int[] ForegroundRelativeLayout = R.styleable.ForegroundRelativeLayout;
    /**
     * The field name differs from the resource: TabLayout points at the UUTabLayout array.
     */
    public static final int[] TabLayout = R.styleable.UUTabLayout;
    public static final int[] UU_SPINNER = R.styleable.UUSpinner;
    public static final int[] SPINNER_POPUP = R.styleable.SpinnerPopup;

    /**
     * The private constructor stops instances, since only the static fields are used.
     */
    private StyleableAttrs() {
    }
}
