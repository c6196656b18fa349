// Stand-in for the wheel library's AbstractWheel (com.lx.wheeladap.view): a view that shows the adapter's items
// around the current one, scrolls them by dragging, and tells the changed listeners when the current item
// changes. Only the members the app calls.
package com.lx.wheeladap.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lx.wheeladap.view.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheel extends View {
    private WheelAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<View> itemViews = new ArrayList<>();
    /** Drag distance not yet turned into an item step, in pixels. */
    private float offset;
    private float lastY;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override public void onChanged() {
            requestLayout();
            invalidate();
        }
    };

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(WheelAdapter viewAdapter) {
        if (adapter != null) adapter.unregisterDataSetObserver(observer);
        adapter = viewAdapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        itemViews.clear();
        observer.onChanged();
    }

    public WheelAdapter getViewAdapter() {
        return adapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** An index out of range wraps on a cyclic wheel and is ignored otherwise. */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) return;
        if (index < 0 || index >= count) {
            if (!cyclic) return;
            index = (index % count + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) listener.onChanged(this, old, currentItem);
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    /** The adapter's index shown at a row offset from the current item, or -1 when there is none. */
    private int indexAt(int row) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        int index = currentItem + row;
        if (count == 0) return -1;
        if (cyclic) return (index % count + count) % count;
        return index >= 0 && index < count ? index : -1;
    }

    private View itemView(int slot, int index) {
        while (itemViews.size() <= slot) itemViews.add(null);
        View view = adapter.getItem(index, itemViews.get(slot), null);
        itemViews.set(slot, view);
        return view;
    }

    private int itemHeight() {
        return Math.max(1, getHeight() / Math.max(1, visibleItems));
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        if (adapter != null && adapter.getItemsCount() > 0) {
            View view = itemView(0, 0);
            view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight() * visibleItems;
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override protected void onDraw(Canvas canvas) {
        if (adapter == null) return;
        int itemHeight = itemHeight();
        int half = visibleItems / 2;
        for (int row = -half - 1, slot = 0; row <= half + 1; row++, slot++) {
            int index = indexAt(row);
            if (index < 0) continue;
            View view = itemView(slot, index);
            view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, getWidth(), itemHeight);
            canvas.save();
            canvas.translate(0, (row + half) * itemHeight + offset);
            view.draw(canvas);
            canvas.restore();
        }
    }

    /** Dragging moves the items; each item height dragged steps the current item, and release snaps. */
    @Override public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                offset += event.getY() - lastY;
                lastY = event.getY();
                float limit = event.getActionMasked() == MotionEvent.ACTION_UP ? itemHeight() / 2f : itemHeight();
                while (Math.abs(offset) >= limit) {
                    int step = offset > 0 ? -1 : 1;
                    if (indexAt(step) < 0) break;
                    setCurrentItem(currentItem + step);
                    offset += step * itemHeight();
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP || indexAt(offset > 0 ? -1 : 1) < 0) offset = 0;
                invalidate();
                break;
            default:
                offset = 0;
                invalidate();
        }
        return true;
    }
}
