/*
 * Draws one translucent white circle, and its inner layout animates a group of such dots.
 * startMoving posts addDots so that it reads the laid-out size. addDots removes the earlier dots,
 * cancels their animators, then adds eight 12-pixel dots. Each dot moves from a random point on an
 * ellipse around the centre to the centre while fading out, repeating forever after a random start
 * delay.
 */
package com.velmemex.cleanmaster.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 移动的点: a small round dot.
 */
public class MovingDot extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MovingDot(Context context) {
        super(context);
        paint.setColor(0xCCFFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the smaller side so the dot fits a non-square view; a 12×12 view
        // gives radius 6.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }

    /**
     * Dots that start at random places around the edge and drift into the middle, fading, over
     * and over.
     */
    public static class MovingDotLayout extends FrameLayout {

        /**
         * DOT_SIZE is in pixels and passed straight to LayoutParams.
         */
        private static final int DOTS = 8;
        private static final int DOT_SIZE = 12;

        private final List<ObjectAnimator> animators = new ArrayList<>();

        public MovingDotLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void startMoving() {
            // Posting defers addDots until after pending work on the main thread, so getWidth and
            // getHeight reflect the layout. Run before layout, they would be 0 and cx and cy
            // negative.
            post(new Runnable() {
                @Override
                public void run() {
                    addDots();
                }
            });
        }

        private void addDots() {
            // Old dots are found through their animators' targets and removed before stopMoving
            // clears the list, so calling startMoving again replaces the dots instead of adding
            // more.
            for (ObjectAnimator animator : animators) {
                removeView((View) animator.getTarget());
            }
            stopMoving();
            Random random = new Random();
            // cx and cy are the translation that centres a dot; a 312×212 layout gives cx = 150
            // and cy = 100.
            float cx = (getWidth() - DOT_SIZE) / 2f;
            float cy = (getHeight() - DOT_SIZE) / 2f;
            for (int i = 0; i < DOTS; i++) {
                MovingDot dot = new MovingDot(getContext());
                addView(dot, new LayoutParams(DOT_SIZE, DOT_SIZE));
                double a = random.nextDouble() * 2 * Math.PI;
                // Start points lie on an ellipse with radii cx and cy around the centre, so they
                // reach the layout's edges; with cx = 150 and angle 0, startX is 300, the right
                // edge minus the dot size.
                float startX = cx + (float) (Math.cos(a) * cx);
                float startY = cy + (float) (Math.sin(a) * cy);
                ObjectAnimator move = ObjectAnimator.ofPropertyValuesHolder(dot,
                        PropertyValuesHolder.ofFloat("translationX", startX, cx),
                        PropertyValuesHolder.ofFloat("translationY", startY, cy),
                        PropertyValuesHolder.ofFloat("alpha", 1f, 0f));
                move.setDuration(1500);
                // A random delay of up to 1500 ms staggers the dots. It applies only before the
                // first run, and the repeats follow back to back.
                move.setStartDelay(random.nextInt(1500));
                // Each repeat restarts the dot from the same start point; no new random point is
                // chosen.
                move.setRepeatCount(ValueAnimator.INFINITE);
                move.start();
                animators.add(move);
            }
        }

        private void stopMoving() {
            for (ObjectAnimator animator : animators) {
                animator.cancel();
            }
            animators.clear();
        }

        @Override
        protected void onDetachedFromWindow() {
            // Cancelling on detach stops the endless animators from running on views that are no
            // longer shown.
            stopMoving();
            super.onDetachedFromWindow();
        }
    }
}
