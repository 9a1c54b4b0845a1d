/*
 * Image view that clips its drawing to a rounded rectangle the size of its measured width and
 * height. The radii come from Styleable.ROUNDED_IMAGE_VIEW. A single radius at index 2 takes
 * precedence, and the four corner radii are read only when it is zero. With no positive radius,
 * the view draws without clipping.
 */
package com.ps.share.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.share.res.Styleable;

public class RoundedImageView extends AppCompatImageView {
  public final Path path;
  public final float borderRadius;
  public float topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius;

  public RoundedImageView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    path = new Path();
    TypedArray a = context.obtainStyledAttributes(attrs, Styleable.ROUNDED_IMAGE_VIEW, 0, 0);
    borderRadius = a.getDimension(2, 0);
    // For example, if index 2 gives 8, all four corners use 8 and the corner attributes stay 0,
    // even if they are set in XML.
    if (borderRadius == 0) {
      topLeftRadius = a.getDimension(3, 0);
      topRightRadius = a.getDimension(4, 0);
      bottomRightRadius = a.getDimension(0, 0);
      bottomLeftRadius = a.getDimension(1, 0);
    }
    a.recycle();
  }

  @Override
  public void draw(Canvas canvas) {
    if (borderRadius > 0) {
      // The path is rebuilt on every draw, so it follows the current measured size.
      path.reset();
      // Path.addRoundRect takes x,y radius pairs in the order top-left, top-right, bottom-right,
      // bottom-left.
      path.addRoundRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), new float[]{
          borderRadius, borderRadius,
          borderRadius, borderRadius,
          borderRadius, borderRadius,
          borderRadius, borderRadius}, Path.Direction.CW);
      // save and restore keep the clip limited to this view's drawing, not later drawing on the
      // same canvas.
      canvas.save();
      canvas.clipPath(path);
      super.draw(canvas);
      canvas.restore();
    } else if (topLeftRadius > 0 || topRightRadius > 0 || bottomRightRadius > 0 || bottomLeftRadius > 0) {
      path.reset();
      path.addRoundRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), new float[]{
          topLeftRadius, topLeftRadius,
          topRightRadius, topRightRadius,
          bottomRightRadius, bottomRightRadius,
          bottomLeftRadius, bottomLeftRadius}, Path.Direction.CW);
      canvas.save();
      canvas.clipPath(path);
      super.draw(canvas);
      canvas.restore();
    } else {
      super.draw(canvas);
    }
  }
}
