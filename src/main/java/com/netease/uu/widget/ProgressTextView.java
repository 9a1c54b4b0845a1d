/*
 * Paints its text with a hard-edged two-colour horizontal gradient: left of the progress fraction
 * uses the foreground colour and the rest the background colour. updateShader rebuilds the shader
 * from both colour lists, the drawable state, the width and mProgress, and runs whenever any of
 * these change. Until both colour lists are set it does nothing.
 */
package com.netease.uu.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ProgressTextView extends AppCompatTextView {

    private ColorStateList mColorForeground;
    private ColorStateList mColorBackground;
    /**
     * Fraction of the width from 0 to 1, from setProgress's 0 to 100 value.
     */
    private float mProgress;

    public ProgressTextView(Context context) {
        this(context, null);
    }

    public ProgressTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateShader();
    }

    private int getColorFromStateList(ColorStateList colorStateList) {
        // A state with no match yields 0, fully transparent.
        return colorStateList.getColorForState(getDrawableState(), 0);
    }

    private void updateShader() {
        if (mColorForeground != null && mColorBackground != null) {
            // Stops {0, p, p, 1} place both colours at p, giving a sharp edge: progress 40 and
            // width 200 make x 0 to 80 foreground and 80 to 200 background.
            Shader shader = new LinearGradient(0, 0, getWidth(), 0, new int[]{
                    getColorFromStateList(mColorForeground),
                    getColorFromStateList(mColorForeground),
                    getColorFromStateList(mColorBackground),
                    getColorFromStateList(mColorBackground),
            }, new float[]{0f, mProgress, mProgress, 1f}, Shader.TileMode.REPEAT);
            // Before layout the width is 0; onSizeChanged calls this again with the real width.
            getPaint().setShader(shader);
            invalidate();
        }
    }

    private void updateTextColor(ColorStateList foreground, ColorStateList background) {
        mColorForeground = foreground;
        mColorBackground = background;
        updateShader();
    }

    @Override
    public void drawableStateChanged() {
        // The shader holds the colours of one state, so it is rebuilt only when a list can change
        // with state.
        if (mColorForeground != null && mColorForeground.isStateful()) {
            updateShader();
        } else if (mColorBackground != null && mColorBackground.isStateful()) {
            updateShader();
        }
        super.drawableStateChanged();
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        updateTextColor(ColorStateList.valueOf(color), ColorStateList.valueOf(color));
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
        updateTextColor(colors, colors);
    }

    public void setTextColor(ColorStateList foreground, ColorStateList background) {
        // The base text colour is the background one; the shader then governs how the text is
        // drawn.
        super.setTextColor(background);
        updateTextColor(foreground, background);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateShader();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setProgress(int progress) {
        // e.g. 40 becomes 0.4.
        mProgress = progress / 100.0f;
        updateShader();
    }

    public void setTextColor(int foreground, int background) {
        setTextColor(ColorStateList.valueOf(foreground), ColorStateList.valueOf(background));
    }
}
