/*
 * An image view that clips its drawing to a rounded rectangle. The radii come from styled
 * attributes at construction or from the per-corner setters. draw rebuilds the clip path on every
 * call from the measured size. A single uniform radius takes precedence over the four corner
 * radii, and when all radii are zero the view draws unclipped.
 */
package com.netease.ps.share.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.netease.ps.share.ShareResourceIds;

public class RoundedImageView extends AppCompatImageView {

    /**
     * Reset before each use, so this one path serves every draw.
     */
    private Path clipPath = new Path();
    /**
     * When above zero, this radius applies to all four corners and draw ignores the per-corner
     * fields.
     */
    private float cornerRadius;
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /** Made in code (post rows' images). */
    public RoundedImageView(Context context) {
        this(context, null, 0);
    }

    /** Drawn over the image (a pressed-state shade). */
    public void setForegroundDrawable(android.graphics.drawable.Drawable drawable) {
        setForeground(drawable);
    }

    @Override
    public void draw(Canvas canvas) {
        if (cornerRadius > 0) {
            clipPath.reset();
            // addRoundRect takes eight values, an x and a y radius for each corner, starting at
            // top-left and going clockwise; here every corner gets the same value.
            clipPath.addRoundRect(
                    new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()),
                    new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius},
                    Path.Direction.CW);
            // save and restore limit the clip to this view's own drawing, so the canvas is handed
            // back unclipped.
            canvas.save();
            canvas.clipPath(clipPath);
            super.draw(canvas);
            canvas.restore();
        } else if (topLeftRadius > 0 || topRightRadius > 0 || bottomLeftRadius > 0 || bottomRightRadius > 0) {
            clipPath.reset();
            // The order is top-left, top-right, bottom-right, bottom-left, each as an x/y pair.
            // For example, setting only topLeft and topRight to 8 rounds the top edge and leaves
            // the bottom square.
            clipPath.addRoundRect(
                    new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()),
                    new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius},
                    Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clipPath);
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, ShareResourceIds.RoundedImageView, defStyleAttr, 0);

        cornerRadius = a.getDimension(ShareResourceIds.RoundedImageView_corner_radius, 0f);
        // The per-corner attributes are read only when no uniform radius is set; if XML sets both,
        // the corner values are ignored.
        if (cornerRadius == 0f) {
            topLeftRadius = a.getDimension(ShareResourceIds.RoundedImageView_top_left_corner_radius, 0f);
            topRightRadius = a.getDimension(ShareResourceIds.RoundedImageView_top_right_corner_radius, 0f);
            bottomLeftRadius = a.getDimension(ShareResourceIds.RoundedImageView_bottom_left_corner_radius, 0f);
            bottomRightRadius = a.getDimension(ShareResourceIds.RoundedImageView_bottom_right_corner_radius, 0f);
        }

        // The TypedArray has to be recycled once its values have been read.
        a.recycle();
    }

    /**
     * Each setter changes one corner and redraws. It has no visible effect while cornerRadius is
     * above zero, because draw checks that first.
     */
    public void setBottomLeftCornerRadius(float bottomLeftCornerRadius) {
        this.bottomLeftRadius = bottomLeftCornerRadius;
        invalidate();
    }

    public void setBottomRightCornerRadius(float bottomRightCornerRadius) {
        this.bottomRightRadius = bottomRightCornerRadius;
        invalidate();
    }

    public void setTopLeftCornerRadius(float topLeftCornerRadius) {
        this.topLeftRadius = topLeftCornerRadius;
        invalidate();
    }

    public void setTopRightCornerRadius(float topRightCornerRadius) {
        this.topRightRadius = topRightCornerRadius;
        invalidate();
    }
}
