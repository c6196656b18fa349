/*
 * The base class holds the checked state, and onDraw picks the track colour and thumb side from it
 * on every pass, so the drawing always follows that state.
 */
package com.jalrera.xumi.widgets.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch: a rounded track with a round thumb, green when checked. A tap toggles it and
 * reports through the CompoundButton.OnCheckedChangeListener.
 */
public class SwitchButton extends CompoundButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable so taps reach performClick, which in CompoundButton toggles the checked state.
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50x30 dp, e.g. 100x60 px at density 2; resolveSize gives way when the parent's
        // spec is exact or smaller.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        track.set(0, 0, getWidth(), getHeight());
        paint.setColor(isChecked() ? Color.parseColor("#4cd964") : Color.parseColor("#dddddd"));
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The thumb centre sits one radius in from the left or right end: at 100x60 px the radius
        // is 30, the centre x is 30 unchecked or 70 checked, and the thumb radius is 25.5.
        canvas.drawCircle(isChecked() ? getWidth() - radius : radius, radius, radius * 0.85f, paint);
    }
}
