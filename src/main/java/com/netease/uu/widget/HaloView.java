/*
 * Draws two expanding, fading rings driven by one repeating ValueAnimator. start creates the
 * animator once, each frame stores its 0..1 value in phase and redraws, and stop cancels the
 * animator and clears the rings. Detaching calls stop, so the animator does not keep running after
 * the view leaves the window.
 */
package com.netease.uu.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.netease.uu.R;

/**
 * The glow around the boost ball: rings that widen and fade from the centre while it runs.
 */
public class HaloView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float phase;

    public HaloView(Context context) {
        this(context, null);
    }

    public HaloView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ContextCompat.getColor(context, R.color.boost_halo));
    }

    public void start() {
        // Already running: a second start is ignored instead of adding a second animator.
        if (animator != null) return;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        phase = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without an animator nothing is drawn, so after stop the view is blank.
        if (animator == null) return;
        float max = Math.min(getWidth(), getHeight()) / 2f;
        // The stroke is a twelfth of the half-size; for example, a 240 px view gives max 120 and a
        // 10 px stroke.
        paint.setStrokeWidth(max / 12);
        for (int i = 0; i < 2; i++) {
            // The second ring runs half a cycle ahead; at phase 0.7 the two rings are at t = 0.7
            // and t = 0.2.
            float t = (phase + i / 2f) % 1f;
            // Alpha falls from 160 to 0 as t goes from 0 to 1.
            paint.setAlpha((int) (160 * (1 - t)));
            // The radius grows from 60% to 100% of max; with max 120 that is 72 to 120 px.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * (0.6f + 0.4f * t), paint);
        }
    }
}
