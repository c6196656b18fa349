package com.jalrera.xumi.widgets.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose text is swept by a light band from left to right, over and over, while it is
 * shown (a notice that draws the eye).
 */
public class ShimmerTextView extends TextView {
    private LinearGradient gradient;
    private final Matrix matrix = new Matrix();
    private float offset;

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int color = getCurrentTextColor();
        // The band starts just left of the text and is moved across it in onDraw.
        gradient = new LinearGradient(-w, 0, 0, 0, new int[]{color, Color.WHITE, color},
                new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
        getPaint().setShader(gradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (gradient != null && getWidth() > 0) {
            offset = (offset + getWidth() / 60f) % (2 * getWidth());
            matrix.setTranslate(offset, 0);
            gradient.setLocalMatrix(matrix);
            postInvalidateDelayed(16);
        }
        super.onDraw(canvas);
    }
}
