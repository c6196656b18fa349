/*
 * Round badge view made of a thin ring with its upper half filled in the ring color, plus up to
 * two centered text lines: topText in white over the filled half and bottomText in the ring color
 * below the middle. All geometry comes from the canvas clip bounds on each draw, so the badge
 * scales with whatever size the view is given. The text setters only store strings and do not
 * request a redraw, so new text appears on the next draw.
 */
package com.jalrera.xumi.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.jalrera.xumi.R;
import com.jalrera.xumi.utils.DensityUtil;

/**
 * 实现了一个带2行文本及一个圈的圆
 */
public class TimeCircleView extends View {
    private Paint ringPaint, fillPaint, textPaint;
    private RectF arcRect;
    private Rect bounds;
    private int ringColor, textColor, bottomTextColor;
    /**
     * Fraction of the half-height by which the top line is lifted above center.
     */
    private float ratio;
    private String topText, bottomText;

    public TimeCircleView(Context context) {

        this(context, null);
    }

    public TimeCircleView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public TimeCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        ringColor = getResources().getColor(R.color.light_blue);
        ratio = 0.05f;
        textColor = Color.WHITE;
        bottomTextColor = getResources().getColor(R.color.light_blue);
        bounds = new Rect();
        arcRect = new RectF();
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(ringColor);
        ringPaint.setStrokeWidth(3);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(ringColor);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtil.sp2px(getContext(), 8));
        textPaint.setColor(textColor);
    }

    public void setTopText(String topText) {
        this.topText = topText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.getClipBounds(bounds);
        // The radius is half the width minus half the 3px stroke, so the ring stays inside the
        // bounds; only the width sets the radius.
        canvas.drawCircle(bounds.width() / 2, bounds.height() / 2,
                bounds.width() / 2 - 1.5f, ringPaint);
        arcRect.set(0, 0, bounds.width() - 3, bounds.height() - 3);
        // A start of -180 with a sweep of 180 and useCenter true fills the upper half disk.
        canvas.drawArc(arcRect, -180, 180, true, fillPaint);
        drawLabels(canvas);
    }

    private void drawLabels(Canvas canvas) {
        if (!TextUtils.isEmpty(topText)) {
            int textCenterX = (int) (bounds.width() / 2 - textPaint
                    .measureText(topText) / 2);
            // The baseline sits above center: with height 100, ratio 0.05, ascent -8 and descent 2
            // it is 50 - 3 - 2.5 = 44.5, drawn at 44.
            int textCenterY = (int) (bounds.height()
                    / 2
                    + (textPaint.ascent() + textPaint.descent()) / 2 - bounds
                    .height() / 2 * ratio);
            // textPaint is shared by both lines, so its color is set before each one is drawn.
            textPaint.setColor(textColor);
            canvas.drawText(topText, textCenterX, textCenterY, textPaint);
        }
        if (!TextUtils.isEmpty(bottomText)) {
            int textCenterX = (int) (bounds.width() / 2 - textPaint
                    .measureText(bottomText) / 2);
            // The baseline sits below center: with the same numbers it is 50 + 6 + 10 = 66, since
            // the fixed 0.2 factor pushes it further from center than ratio lifts the top line.
            int textCenterY = (int) (bounds.height()
                    / 2
                    - (textPaint.ascent() + textPaint.descent()) + bounds
                    .height() / 2 * 0.2);
            textPaint.setColor(bottomTextColor);
            canvas.drawText(bottomText, textCenterX, textCenterY, textPaint);
        }
    }
}
