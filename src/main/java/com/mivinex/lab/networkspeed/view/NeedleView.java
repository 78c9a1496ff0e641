/*
 * Draws a gauge needle and animates it. setRotateAngle converts a speed with ArcView.angleOf and
 * tweens from the current angle over 200 ms. Each frame goes through setAngle, which stores the
 * angle, passes it to the linked ArcView as its sweep and redraws. When a move ends, the listener
 * gets the angle reached. setArcView and setEndSpeedTestListener may be called at any time because
 * both targets are null-checked before use.
 */
package com.mivinex.lab.networkspeed.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The gauge's needle over an {@link ArcView}: {@link #setRotateAngle(long)} turns it to a speed in
 * kB/s on the dial's scale and fills the dial's arc up to it.
 */
public class NeedleView extends View {

    private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArcView arcView;
    private EndSpeedTestListener endSpeedTestListener;
    private ValueAnimator animator;
    /**
     * Degrees past ArcView.START_ANGLE, and also the start value of the next move.
     */
    private float angle;

    public NeedleView(Context context) {
        this(context, null);
    }

    public NeedleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        needlePaint.setColor(Color.parseColor("#FFC107"));
        needlePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setArcView(ArcView arcView) {
        this.arcView = arcView;
    }

    public void setEndSpeedTestListener(EndSpeedTestListener endSpeedTestListener) {
        this.endSpeedTestListener = endSpeedTestListener;
    }

    /** Turns the needle (in 200 ms) to the given speed in kB/s. */
    public void setRotateAngle(long speedKb) {
        if (animator != null) {
            // Cancelling the running move fires its onAnimationEnd, so the listener hears the
            // angle reached before the new move starts from there.
            animator.cancel();
        }
        // Starting from the field rather than the last target keeps the needle from jumping when
        // moves overlap.
        animator = ValueAnimator.ofFloat(angle, ArcView.angleOf(speedKb));
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setAngle((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endSpeedTestListener != null) {
                    endSpeedTestListener.onNeedleStopped(angle);
                }
            }
        });
        animator.start();
    }

    private void setAngle(float angle) {
        this.angle = angle;
        if (arcView != null) {
            arcView.setSweepAngle(angle);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Example: a 400 by 300 view gives centre (200, 150), a needle 82.5 px long, a 3.75 px
        // stroke and a hub of radius 7.5.
        float length = Math.min(cx, cy) * 0.55f;
        needlePaint.setStrokeWidth(Math.min(cx, cy) / 40);
        // Canvas y grows downward, so a larger angle turns the needle clockwise from START_ANGLE.
        double rad = Math.toRadians(ArcView.START_ANGLE + angle);
        canvas.drawLine(cx, cy, cx + (float) (length * Math.cos(rad)), cy + (float) (length * Math.sin(rad)), needlePaint);
        canvas.drawCircle(cx, cy, needlePaint.getStrokeWidth() * 2, needlePaint);
    }

    /** Told when the needle comes to rest after a move. */
    public interface EndSpeedTestListener {
        /**
         * The default does nothing, so implementers override it only when they need the stop.
         */
        default void onNeedleStopped(float angle) {
        }
    }
}
