package com.mivinex.lab.networkspeed.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The gauge's dial: a 240-degree track with the scale marks of {@link #SCALE_KB} and an arc that
 * fills up to the needle's angle (set by {@link NeedleView}).
 */
public class ArcView extends View {

    static final float START_ANGLE = 150f;
    static final float TOTAL_SWEEP = 240f;
    /** Speeds in kB/s at the marks; equal angles lie between neighbouring marks. */
    static final long[] SCALE_KB = {0, 64, 128, 256, 512, 1024, 2048, 5120, 10240};
    private static final String[] SCALE_LABELS = {"0", "64K", "128K", "256K", "512K", "1M", "2M", "5M", "10M"};

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float sweepAngle;

    public ArcView(Context context) {
        this(context, null);
    }

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.parseColor("#55FFFFFF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.parseColor("#FFC107"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Angle from the start of the scale (0..240) up to which the arc is filled. */
    void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    /** The angle of a speed on the scale: linear between two marks, 240 at and above the last. */
    static float angleOf(long speedKb) {
        float step = TOTAL_SWEEP / (SCALE_KB.length - 1);
        for (int i = 1; i < SCALE_KB.length; i++) {
            if (speedKb < SCALE_KB[i]) {
                return step * (i - 1) + step * Math.max(0, speedKb - SCALE_KB[i - 1]) / (SCALE_KB[i] - SCALE_KB[i - 1]);
            }
        }
        return TOTAL_SWEEP;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 24;
        trackPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        textPaint.setTextSize(size / 16);
        float left = (getWidth() - size) / 2 + stroke, top = (getHeight() - size) / 2 + stroke;
        oval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        canvas.drawArc(oval, START_ANGLE, TOTAL_SWEEP, false, trackPaint);
        canvas.drawArc(oval, START_ANGLE, sweepAngle, false, progressPaint);

        float radius = oval.width() / 2 - stroke - textPaint.getTextSize() * 1.4f;
        float step = TOTAL_SWEEP / (SCALE_LABELS.length - 1);
        for (int i = 0; i < SCALE_LABELS.length; i++) {
            double rad = Math.toRadians(START_ANGLE + step * i);
            float x = oval.centerX() + (float) (radius * Math.cos(rad));
            float y = oval.centerY() + (float) (radius * Math.sin(rad)) + textPaint.getTextSize() / 3;
            canvas.drawText(SCALE_LABELS[i], x, y, textPaint);
        }
    }
}
