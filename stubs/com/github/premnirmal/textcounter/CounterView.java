// Stand-in for TextCounter's CounterView (com.github.premnirmal:textcounter, not served by any
// Maven registry): a TextView that counts its number from a start value to an end value, one
// increment every few milliseconds, on the main thread.
package com.github.premnirmal.textcounter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

public class CounterView extends TextView {

    /** Delay between two steps, in milliseconds. */
    private static final long TIME_INTERVAL = 5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private float startValue;
    private float endValue;
    private float increment = 1f;
    private float current;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            float next = current + increment;
            boolean reached = increment > 0 ? next >= endValue : next <= endValue;
            if (reached) {
                current = endValue;
                setText(format(current));
                return;
            }
            current = next;
            setText(format(current));
            handler.postDelayed(this, TIME_INTERVAL);
        }
    };

    public CounterView(Context context) {
        super(context);
    }

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStartValue(float startValue) {
        this.startValue = startValue;
    }

    public void setEndValue(float endValue) {
        this.endValue = endValue;
    }

    /** Amount added per step (negative to count down); default 1. */
    public void setIncrement(float increment) {
        this.increment = increment;
    }

    /**
     * Shows the start value, then counts toward the end value. An increment of 0, or one that
     * points away from the end value, shows the end value at once. A running count is replaced.
     */
    public void start() {
        handler.removeCallbacks(step);
        current = startValue;
        setText(format(current));
        if (current == endValue) {
            return;
        }
        boolean towardEnd = (endValue > current && increment > 0) || (endValue < current && increment < 0);
        if (!towardEnd) {
            current = endValue;
            setText(format(current));
            return;
        }
        handler.postDelayed(step, TIME_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(step);
        super.onDetachedFromWindow();
    }

    /** Whole numbers without a decimal part ("87"), others as a float ("87.5"). */
    private static String format(float value) {
        if (value == Math.rint(value) && !Float.isInfinite(value)) {
            return String.valueOf((long) value);
        }
        return String.valueOf(value);
    }
}
