/*
 * Shows a drawable under a dimmed overlay with a clear, centred window of cropWidth by cropHeight.
 * fit recomputes the placement whenever the crop size, the picture or the view size changes, and
 * touch moves shift the offsets within bounds. onDraw and getCroppedBitmap both draw through
 * drawImage, so the saved bitmap matches what is on screen. setCropSize and setImage can be called
 * in any order, because fit does nothing until there is a picture with a real size.
 */
package com.netease.uu.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The avatar crop view: a picture under a centred crop frame of a set size. The picture is scaled
 * so that it covers the frame, the user drags it to choose the part in the frame, and
 * getCroppedBitmap returns that part at the frame's size.
 */
public class CropImageView extends View {
    private final Paint dimPaint = new Paint();
    private Drawable image;
    private int cropWidth;
    private int cropHeight;
    /**
     * scale maps picture pixels to view pixels; offsetX and offsetY are where the scaled picture's
     * top-left sits in view coordinates.
     */
    private float scale = 1f;
    private float offsetX;
    private float offsetY;
    /**
     * The last touch position, so each move applies only the change since the previous event.
     */
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(Color.argb(0x99, 0, 0, 0));
    }

    public void setCropSize(int width, int height) {
        cropWidth = width;
        cropHeight = height;
        fit();
    }

    public void setImage(Drawable drawable) {
        image = drawable;
        fit();
    }

    private float frameLeft() {
        // Half the spare width; for example, a 1080 px view and a 600 px frame give 240.
        return (getWidth() - cropWidth) / 2f;
    }

    private float frameTop() {
        return (getHeight() - cropHeight) / 2f;
    }

    /** Scales the picture to cover the frame and centres it. */
    private void fit() {
        if (image == null || image.getIntrinsicWidth() <= 0 || image.getIntrinsicHeight() <= 0) {
            return;
        }
        // Taking the larger ratio makes both sides at least as big as the frame. For example, a
        // 1000x500 picture and a 600x600 frame give max(0.6, 1.2) = 1.2, so the picture becomes
        // 1200x600.
        scale = Math.max(cropWidth / (float) image.getIntrinsicWidth(), cropHeight / (float) image.getIntrinsicHeight());
        // Centres the scaled picture in the view, and so over the centred frame; in the example,
        // (1080 - 1200) / 2 = -60.
        offsetX = (getWidth() - image.getIntrinsicWidth() * scale) / 2f;
        offsetY = (getHeight() - image.getIntrinsicHeight() * scale) / 2f;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (image == null) {
            return false;
        }
        // Only moves shift the picture; down and up events just record the position below, so a
        // new drag does not jump from where the last one ended.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The picture keeps covering the frame: it moves at most until its edge meets the frame's.
            float width = image.getIntrinsicWidth() * scale;
            float height = image.getIntrinsicHeight() * scale;
            // The left edge may not pass the frame's left, and the right edge may not pass the
            // frame's right. In the example the limits are 240 + 600 - 1200 = -360 and 240, so
            // offsetX stays within -360..240.
            offsetX = Math.min(frameLeft(), Math.max(frameLeft() + cropWidth - width, offsetX + event.getX() - lastX));
            offsetY = Math.min(frameTop(), Math.max(frameTop() + cropHeight - height, offsetY + event.getY() - lastY));
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        // Returns true so that the view keeps receiving the rest of the gesture after ACTION_DOWN.
        return true;
    }

    private void drawImage(Canvas canvas, float left, float top) {
        canvas.save();
        canvas.translate(left, top);
        canvas.scale(scale, scale);
        // Bounds stay at the intrinsic size because the canvas scale does the resizing; no scaled
        // bitmap is made.
        image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
        image.draw(canvas);
        // restore undoes the translate and scale, so the overlay is drawn in plain view
        // coordinates.
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image != null) {
            drawImage(canvas, offsetX, offsetY);
        }
        Path outside = new Path();
        // EVEN_ODD leaves the area inside both rectangles, the frame, unfilled, so only the
        // outside is dimmed.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(frameLeft(), frameTop(), frameLeft() + cropWidth, frameTop() + cropHeight, Path.Direction.CW);
        canvas.drawPath(outside, dimPaint);
    }

    /** The part of the picture in the frame, at the frame's size; null without a picture. */
    public Bitmap getCroppedBitmap() {
        if (image == null || cropWidth <= 0 || cropHeight <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
        // Shifting by the frame's top-left moves the frame's corner to the bitmap's origin; for
        // example, offsetX -60 and frameLeft 240 draw the picture at x = -300.
        drawImage(new Canvas(bitmap), offsetX - frameLeft(), offsetY - frameTop());
        return bitmap;
    }
}
