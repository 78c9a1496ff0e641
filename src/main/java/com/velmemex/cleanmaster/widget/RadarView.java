/*
 * Draws three concentric rings and a sweep that rotates over them. start runs a ValueAnimator from
 * 0 to 360 degrees, one turn per second, whose value is stored in angle and triggers a redraw.
 * onDraw rotates the canvas by angle about the centre and fills a circle with a sweep gradient
 * from transparent to translucent white. stop cancels and drops the animator so start can run
 * again, and detaching calls stop.
 */
package com.velmemex.cleanmaster.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 雷达扫描: rings with a sweep that turns while started.
 */
public class RadarView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float angle;
    private ValueAnimator animator;

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2f);
        ringPaint.setColor(0x88FFFFFF);
    }

    /** One turn a second until stopped. */
    public void start() {
        // A second start while one is running is ignored, so only one animator ever updates angle.
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Stops the sweep where it is; may be called more than once. */
    public void stop() {
        if (animator != null) {
            animator.cancel();
            // Setting the field to null is what lets a later start create a new animator.
            animator = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The sweep gradient is centred on the view and runs once around, from transparent to
        // translucent white, so rotating the canvas moves its bright edge around.
        sweepPaint.setShader(new SweepGradient(w / 2f, h / 2f, Color.TRANSPARENT, 0xCCFFFFFF));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Two pixels are left so the 2-pixel stroke of the outer ring is not cut off at the edge.
        // The rings sit at a third, two thirds and all of the radius; radius 90 gives 30, 60 and
        // 90.
        float radius = Math.min(cx, cy) - 2;
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(cx, cy, radius * i / 3, ringPaint);
        }
        // save and restore confine the rotation to the sweep circle.
        canvas.save();
        canvas.rotate(angle, cx, cy);
        canvas.drawCircle(cx, cy, radius, sweepPaint);
        canvas.restore();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
