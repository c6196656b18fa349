/*
 * Draws one fixed-size dot per page of the attached ViewPager, followed by a gap as wide as a dot,
 * and listens to that pager to move the highlight. Until setViewPager runs, or while the pager has
 * no adapter, the count is zero: the view measures to zero width and draws nothing. onMeasure and
 * onDraw use the same row-width formula, so the row is centred in whatever space it gets. Only
 * onPageSelected moves the highlight; scroll callbacks do nothing, so the highlight jumps rather
 * than slides.
 */
package com.jalrera.xumi.widgets.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.jalrera.xumi.widgets.indicator.drawable.IndicatorItem;

/**
 * Row of dots under a ViewPager, one a page; the dot of the current page is highlighted.
 */
public class PageIndicator extends View implements ViewPager.OnPageChangeListener {

    /** Shape of a dot, built by IndicatorItem.IndicatorItemBuilder. */
    public enum Shape {
        CIRCLE, SQUARE, ROUND_RECT
    }

    /**
     * Dot edge and gap length in pixels: 8 dp truncated, e.g. 16 px at density 2.
     */
    private final int size;
    private final IndicatorItem normal;
    private final IndicatorItem selected;
    private ViewPager viewPager;
    private int current;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        size = (int) (8 * getResources().getDisplayMetrics().density);
        normal = new IndicatorItem.IndicatorItemBuilder().setShape(Shape.CIRCLE).setWidth(size)
                .setHeight(size).setColor(Color.parseColor("#cccccc")).build();
        selected = new IndicatorItem.IndicatorItemBuilder().setShape(Shape.CIRCLE).setWidth(size)
                .setHeight(size).setColor(Color.parseColor("#6dd4ff")).build();
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaching from the previous pager stops its page changes from moving this view's
        // highlight.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        current = viewPager.getCurrentItem();
        // The page count may differ from the previous pager's, so the width has to be measured
        // again.
        requestLayout();
        invalidate();
    }

    private int getCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Example: 3 pages with size 16 give 3*16*2-16 = 80 px, three dots and two gaps; max keeps
        // zero pages at 0 rather than -16.
        setMeasuredDimension(resolveSize(Math.max(0, count * size * 2 - size), widthMeasureSpec),
                resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        // The dots are centred; each is followed by a gap as wide as a dot.
        float left = (getWidth() - (count * size * 2 - size)) / 2f;
        float top = (getHeight() - size) / 2f;
        for (int i = 0; i < count; i++) {
            // If current lies outside 0..count-1, no dot is highlighted.
            IndicatorItem item = i == current ? selected : normal;
            // Dot i starts 2*size after the row's left edge, e.g. 0, 32 and 64 for size 16.
            item.setX(left + i * size * 2);
            item.setY(top);
            // Both items keep their drawable at the origin; the canvas translation places each
            // dot.
            item.getDrawable().setBounds(0, 0, size, size);
            canvas.save();
            canvas.translate(item.getX(), item.getY());
            item.getDrawable().draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
