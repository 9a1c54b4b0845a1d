/*
 * Draws two bitmap wave layers that scroll left at different speeds, each tiled across the width
 * and aligned to the bottom edge, all clipped to a circle centered in the view. onSizeChanged
 * rebuilds the circle. onDraw derives each layer's offset from the time elapsed since the first
 * frame, then calls invalidate, so the view keeps redrawing itself.
 */
package com.netease.uu.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.netease.uu.R;

public class WaveView extends View {

    /**
     * Static, so every WaveView instance shares one Paint with bitmap filtering and antialiasing.
     */
    private static Paint sPaint = new Paint(Paint.FILTER_BITMAP_FLAG|Paint.ANTI_ALIAS_FLAG);
    private Bitmap mWaveBitmap1;
    private Bitmap mWaveBitmap2;
    /**
     * -1 means no frame has been drawn yet; the first onDraw stores its drawing time here as the
     * animation start.
     */
    private long mDrawingTime = -1;
    private Path mClipPath = new Path();

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        mWaveBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_wave1);
        mWaveBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_wave2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        canvas.clipPath(mClipPath);

        long offsetX1 = 0;
        long currentDrawingTime = getDrawingTime();
        if(mDrawingTime == -1) {
            mDrawingTime = getDrawingTime();
        }

        // Elapsed time gives a negative offset, moving left 1px per 10ms: 1000ms gives -100. The
        // loop folds the offset into (-width, 0]. With a bitmap 300 wide, -700 becomes -400 and
        // then -100.
        long delta = (mDrawingTime - currentDrawingTime)/ 10;
        offsetX1 = delta;
        while(offsetX1 <= -mWaveBitmap1.getWidth()) {
            offsetX1 += mWaveBitmap1.getWidth();
        }

        long positionX1 = offsetX1;
        // Draws tiles from the folded offset until the right edge is covered, so there is never a
        // gap on either side.
        while(positionX1 < getWidth()) {
            canvas.drawBitmap(mWaveBitmap1, positionX1, getHeight() - mWaveBitmap1.getHeight(), sPaint);
            positionX1 += mWaveBitmap1.getWidth();
        }

        long offsetX2 = 0;
        // Divides by 15 instead of 10, so this layer moves slower: 1000ms gives about -66px.
        delta = (mDrawingTime - currentDrawingTime)/ 15;
        offsetX2 = delta;
        while(offsetX2 <= -mWaveBitmap2.getWidth()) {
            offsetX2 += mWaveBitmap2.getWidth();
        }

        long positionX2 = offsetX2;
        while(positionX2 < getWidth()) {
            canvas.drawBitmap(mWaveBitmap2, positionX2, getHeight() - mWaveBitmap2.getHeight(), sPaint);
            positionX2 += mWaveBitmap2.getWidth();
        }

        canvas.restore();
        // Requests the next frame at once, keeping the animation running while the view is drawn.
        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mClipPath.reset();
        // The radius is half the smaller side, using integer division: a 200x150 view gets a
        // circle of radius 75 at (100, 75).
        mClipPath.addCircle(w/2, h/2, Math.min(w, h)/2, Path.Direction.CW);
    }
}
