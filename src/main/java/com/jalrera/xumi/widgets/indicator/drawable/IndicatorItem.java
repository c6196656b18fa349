package com.jalrera.xumi.widgets.indicator.drawable;

import android.graphics.Paint;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;

import com.jalrera.xumi.widgets.indicator.PageIndicator;

/**
 * <p>
 * Title: IndicatorItem
 * </p>
 * 
 * @category com.jalrera.xumi.widgets.indicator.drawable.IndicatorItem
 */
public class IndicatorItem {
    private float x;
    private float y;
    private Drawable drawable;

    /**
     * @return the x
     */
    public float getX() {
        return x;
    }

    /**
     * @param x the x to set
     */
    public void setX(float x) {
        this.x = x;
    }

    /**
     * @return the y
     */
    public float getY() {
        return y;
    }

    /**
     * @param y the y to set
     */
    public void setY(float y) {
        this.y = y;
    }

    /**
     * @return the drawable
     */
    public Drawable getDrawable() {
        return drawable;
    }

    /**
     * @param drawable the drawable to set
     */
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public IndicatorItem(Drawable drawable) {
        this.drawable = drawable;
    }

    /**
     * <p>
     * Title: IndicatorItemBuilder
     * </p>
     * 指示器元素构建类
     *
     * @category Builder
     */
    public static class IndicatorItemBuilder {
        private int width;
        private int height;
        private int color;
        private PageIndicator.Shape shape;
        private Drawable drawable;
        private Xfermode xfermode;

        /**
         * @return the xfermode
         */
        public Xfermode getXfermode() {
            return xfermode;
        }

        /**
         * @param xfermode the xfermode to set
         */
        public IndicatorItemBuilder setXfermode(Xfermode xfermode) {
            this.xfermode = xfermode;
            return this;
        }

        /**
         * @param width the width to set
         */
        public IndicatorItemBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * @param height the height to set
         */
        public IndicatorItemBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * @param color the color to set
         */
        public IndicatorItemBuilder setColor(int color) {
            this.color = color;
            return this;
        }

        /**
         * @param shape the shape to set
         */
        public IndicatorItemBuilder setShape(PageIndicator.Shape shape) {
            this.shape = shape;
            return this;
        }

        /**
         * @param drawable the drawable to set
         */
        public IndicatorItemBuilder setDrawable(Drawable drawable) {
            this.drawable = drawable;
            return this;
        }

        /**
         * @return {@link IndicatorItem}
         *
         * @description 创建ShapeDrawable图形
         */
        public IndicatorItem build() {
            Drawable itemDrawable;
            if (shape != null) {
                android.graphics.drawable.shapes.Shape drawableShape = null;
                switch (shape) {
                    case CIRCLE:
                        drawableShape = new OvalShape();
                        break;
                    case SQUARE:
                        drawableShape = new RectShape();
                        break;
                    case ROUND_RECT:
                        // Each corner gets a 10px x radius and a 10px y radius, as eight values in
                        // corner pairs. The inset is null, so no inner rectangle is cut and the
                        // inner radii have no effect.
                        drawableShape = new RoundRectShape(new float[]{10F, 10F, 10F, 10F, 10F, 10F, 10F, 10F}, null, new float[]{0F, 0F, 0F, 0F, 0F, 0F, 0F, 0F});
                        break;
                }

                // Sizes the shape to width by height. Both stay 0 when their setters were never
                // called.
                drawableShape.resize(this.width, this.height);
                ShapeDrawable shapeDrawable = new ShapeDrawable(drawableShape);
                Paint paint = shapeDrawable.getPaint();
                paint.setAntiAlias(true);
                // The color is 0, fully transparent, unless setColor was called.
                paint.setColor(color);
                // Without an xfermode the paint keeps its default transfer mode.
                if (xfermode != null) {
                    paint.setXfermode(xfermode);
                }
                itemDrawable = shapeDrawable;
            } else {
                itemDrawable = drawable;
            }

            return new IndicatorItem(itemDrawable);
        }
    }
}
