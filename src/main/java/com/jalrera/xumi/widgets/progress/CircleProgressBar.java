/*
 * Draws a grey ring fitted to the largest centred square. While running is true, each onDraw draws
 * a blue arc, advances it and schedules the next frame, so no animator or thread is involved.
 * start and setText only invalidate. Detaching clears running, which ends the frame chain; after
 * reattaching, start has to be called again.
 */
package com.jalrera.xumi.widgets.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round waiting indicator: a grey ring with a blue arc that turns once start() is called, and a
 * line of text (setText) in its middle.
 */
public class CircleProgressBar extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private String text;
    private boolean running;
    private float angle;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void start() {
        running = true;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the ring inside the view: a 100x60 view with a 4 px
        // stroke gets size 60 and an oval from (22,2) to (78,58).
        float inset = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        oval.set((getWidth() - size) / 2 + inset, (getHeight() - size) / 2 + inset,
                (getWidth() + size) / 2 - inset, (getHeight() + size) / 2 - inset);
        ringPaint.setColor(Color.parseColor("#e5e5e5"));
        canvas.drawOval(oval, ringPaint);
        if (running) {
            ringPaint.setColor(Color.parseColor("#6dd4ff"));
            // Quarter-circle arc beginning at angle, measured clockwise from three o'clock.
            canvas.drawArc(oval, angle, 90, false, ringPaint);
            // Adding 6 degrees every 16 ms frame makes a full turn in 60 frames, about one second;
            // the modulo keeps angle within 0..354.
            angle = (angle + 6) % 360;
            postInvalidateDelayed(16);
        }
        if (text != null) {
            // ascent is negative, so subtracting half of ascent+descent centres the text's height
            // on the view's middle.
            canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }
}
