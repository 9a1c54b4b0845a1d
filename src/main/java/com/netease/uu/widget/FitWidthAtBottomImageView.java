/*
 * Places the drawable with an image matrix, either filling the content height and centred
 * horizontally, or filling the content width and pinned to the bottom edge, depending on which
 * ratio is wider. The matrix is rebuilt whenever the view size or the drawable changes.
 */
package com.netease.uu.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FitWidthAtBottomImageView extends ForegroundImageView {

    private Matrix mMatrix;

    public FitWidthAtBottomImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FitWidthAtBottomImageView(Context context) {
        this(context, null);
    }

    public FitWidthAtBottomImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        mMatrix = new Matrix();
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    /**
     * Compares aspect ratios by cross-multiplying. For example, a 100x200 drawable in a 300x300
     * content area gives 30000, which is not greater than 60000, so the scale is 3, the scaled
     * height is 600 and dy = 300 - 600 = -300: the bottoms line up and 300 px are cut off the top.
     */
    private void updateMatrix() {
        // The zero-size check also keeps this from touching mMatrix if the super constructor sets
        // a drawable before mMatrix is assigned, since the view has no width yet.
        if (getDrawable() != null && getWidth() != 0 && getHeight() != 0) {
            int width = getDrawable().getIntrinsicWidth();
            int height = getDrawable().getIntrinsicHeight();
            int screenWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int screenHeight = getHeight() - getPaddingTop() - getPaddingBottom();

            float scale;
            // 图片比视图更宽时按高度缩放并水平居中，否则按宽度缩放并贴底对齐
            boolean letterBox = width * screenHeight > screenWidth * height;
            float dx = 0, dy = 0;
            if (letterBox) {
                scale = (float) screenHeight / height;
                dx = (screenWidth - (width * scale)) * 0.5f;
            } else {
                scale = (float) screenWidth / width;
                dy = (screenHeight - (height * scale));
            }

            mMatrix.setScale(scale, scale);
            mMatrix.postTranslate(Math.round(dx), Math.round(dy));
            setImageMatrix(mMatrix);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }
}
