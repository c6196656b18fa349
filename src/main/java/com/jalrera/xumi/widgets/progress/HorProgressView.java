/*
 * Draws segSum rounded segments across the full width with 2 dp gaps between them. Each setter
 * stores a plain field and invalidates, and onDraw reads all three fields on every pass.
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
 * Horizontal bar split into setHorProgressSegSum equal segments; the first setHorProgressSeg of
 * them are drawn in setColor, the rest in light grey (a level shown as a share of levels).
 */
public class HorProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF segment = new RectF();
    private int color = Color.parseColor("#d3d3d3");
    /**
     * Kept at least 1 so the segment-width division in onDraw never divides by zero.
     */
    private int segSum = 1;
    private int seg;

    public HorProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setHorProgressSegSum(int segSum) {
        this.segSum = Math.max(1, segSum);
        invalidate();
    }

    public void setHorProgressSeg(int seg) {
        this.seg = seg;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = getResources().getDisplayMetrics().density * 2;
        // Example: 100 px wide at density 2 (gap 4) with 5 segments gives (100-16)/5 = 16.8 px
        // each, segment i starting at i*20.8.
        float width = (getWidth() - gap * (segSum - 1)) / segSum;
        // Half the height as corner radius makes each segment's ends fully round.
        float radius = getHeight() / 2f;
        for (int i = 0; i < segSum; i++) {
            // seg is not clamped: zero or less fills no segment, and segSum or more fills every
            // one.
            paint.setColor(i < seg ? color : Color.parseColor("#eeeeee"));
            segment.set(i * (width + gap), 0, i * (width + gap) + width, getHeight());
            canvas.drawRoundRect(segment, radius, radius, paint);
        }
    }
}
