/*
 * Paints the scan overlay around CameraManager's framing rect and asks for a redraw of that rect
 * every 20 ms to move the scan line. Result points come in on the decoder's worker thread into a
 * list locked on itself; each draw paints them and clears the list.
 */
package com.jalrera.xumi.widgets.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.jalrera.xumi.widgets.zxing.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawn over the camera preview: darkens everything outside the scan frame, marks the frame's
 * corners, runs a scan line down it and shows the points the decoder has found.
 */
public final class ViewfinderView extends View implements ResultPointCallback {
    private static final long ANIMATION_DELAY = 20L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ResultPoint> possiblePoints = new ArrayList<>();
    private int lineTop;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void drawViewfinder() {
        invalidate();
    }

    /** Called by the decoder on its own thread. */
    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        synchronized (possiblePoints) {
            possiblePoints.add(point);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // CameraManager.get() is null before init, and the rect is null while the screen size is
        // unknown; the early return then also skips the next scheduled redraw.
        Rect frame = CameraManager.get() == null ? null : CameraManager.get().getFramingRect();
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setColor(Color.parseColor("#60000000"));
        // Top and bottom bands span the full width, the side strips only frame.top to
        // frame.bottom, so no area is dimmed twice.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        float density = getResources().getDisplayMetrics().density;
        // At density 2 the corner marks are 32 px long and 6 px thick.
        int corner = (int) (16 * density);
        int thick = (int) (3 * density);
        paint.setColor(Color.parseColor("#6dd4ff"));
        canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + corner, paint);
        canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + corner, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + corner, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - corner, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - corner, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - corner, frame.right, frame.bottom, paint);

        // The line moves 2 dp per draw and jumps back to frame.top once it would pass frame.bottom
        // - thick, or when it lies outside the frame, as at first, when lineTop is 0.
        lineTop = lineTop < frame.top || lineTop > frame.bottom - thick ? frame.top : lineTop + (int) (2 * density);
        canvas.drawRect(frame.left + thick, lineTop, frame.right - thick, lineTop + density, paint);

        paint.setColor(Color.YELLOW);
        synchronized (possiblePoints) {
            for (ResultPoint point : possiblePoints) {
                // Each point is offset by the frame's top-left corner.
                canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3 * density, paint);
            }
            // Each point is shown once, in the frame after it was found.
            possiblePoints.clear();
        }
        // Schedules the next draw of the frame's rectangle after 20 ms, which keeps the animation
        // running.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
