/*
 * Server JSON for one dialog button; style picks among positive, negative and neutral and stays
 * positive when the JSON omits it.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.ps.framework.validation.Validatable;

/**
 * A button of a server dialog (UUGeneralDialog): its text, the link it opens (none: it only
 * closes) and the toast when the link can't be opened. style says which slot it takes.
 */
public class GeneralDialogButton implements Validatable {
    public static final String POSITIVE = "positive";
    public static final String NEGATIVE = "negative";
    public static final String NEUTRAL = "neutral";

    @Expose
    @SerializedName("text")
    public String text;

    @Expose
    @SerializedName("link")
    public String link;

    @Expose
    @SerializedName("fail_toast")
    public String failToast;

    @Expose
    @SerializedName("style")
    public String style = POSITIVE;

    @Override
    public boolean isValid() {
        // Only text is required; a button without a link is still valid.
        return text != null && !text.isEmpty();
    }

    public boolean isNegative() {
        return NEGATIVE.equals(style);
    }

    public boolean isNeutral() {
        return NEUTRAL.equals(style);
    }

    /** The button in the click log: 1 positive, 2 negative, 3 neutral (4 is the close icon). */
    public static int getStyleInt(GeneralDialogButton button) {
        // Any style other than negative or neutral, unknown values included, logs as 1.
        if (button.isNegative()) return 2;
        if (button.isNeutral()) return 3;
        return 1;
    }
}
