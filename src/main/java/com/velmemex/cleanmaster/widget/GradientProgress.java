/*
 * Draws a rounded progress bar whose fill animates from empty to full over twelve seconds.
 * startProgress drives a ValueAnimator whose value, from 0 to 1, is stored in progress and
 * triggers a redraw. onDraw paints the translucent track across the whole width and the gradient
 * bar up to progress times the width. The gradient shader is rebuilt in onSizeChanged to span the
 * current width, and detaching cancels the animator.
 */
package com.velmemex.cleanmaster.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 渐变进度条: a bar that fills from left to right with a blue-to-green gradient.
 */
public class GradientProgress extends View {

    /**
     * Twelve seconds, in milliseconds.
     */
    private static final long DURATION = 12000;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;
    private ValueAnimator animator;

    public GradientProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0x33FFFFFF);
    }

    /** Fills the bar once, over about the time a scan takes. */
    public void startProgress() {
        // A running fill is cancelled before a new one starts, so calling again restarts from zero
        // instead of running two animators that both write progress.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient spans 0 to w in view pixels and the bar is drawn from 0. A half-filled bar
        // therefore shows only the blue half of the colour range, not the full blue-to-green.
        barPaint.setShader(new LinearGradient(0, 0, w, 0, Color.parseColor("#3F8CFF"),
                Color.parseColor("#2BD98B"), Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // rect is reused for both shapes and only its right edge changes; for example, width 400
        // with progress 0.25 ends the bar at x = 100, and progress 0 gives a zero-width bar.
        rect.right = getWidth() * progress;
        canvas.drawRoundRect(rect, radius, radius, barPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops further updates and redraws once the view leaves the window.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
