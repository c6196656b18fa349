/*
 * Custom View that draws a per-day bar chart of AHI values for one month, using the keys of a
 * SparseArray<Float> as day columns 1..columnCount and the floats as bar values. Each onDraw first
 * runs drawAxes, which recomputes all geometry from the measured size. It then runs drawBars,
 * which paints bars whose heights put the thresholds 5, 15 and 30 on the band lines and records
 * each bar's rectangle in barRects. onTouchEvent hit-tests those rectangles to set selectedIndex
 * and asks for a redraw, and the next onDraw paints the chosen bar darker with a tooltip.
 */
package com.jalrera.xumi.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.jalrera.xumi.AppAttrs;

public class BarChartView extends View {
    private Paint axisPaint, axisThinPaint;
    private Paint titlePaint, labelPaint,tipPaint;
    private Paint dotPaint;
    private Paint barPaint,noDataPaint;
    private Context context;
    private int viewWidth, viewHeight;

    private float axisTopX, axisBottomX, axisTopY, axisBottomY;
    private float originX, originY, rightX, bottomY;
    private float chartHeight, chartWidth, stepHeight, columnSpacing;

    private int currentKey;
    private float currentValue;
    private String currentText;
    private  Paint.FontMetrics fontMetrics;
    private SparseArray<RectF> barRects;
    private RectF tipRect,hitRect;

    /**
     * Number of day columns; setMonth replaces it, and both the X labels and columnSpacing derive
     * from it.
     */
    private int columnCount = 31;

    private int month = 5;


    /**
     * Value that reaches the top of the chart; larger values are clamped to it before drawing.
     */
    private int maxValue = 100;

    private int labelInterval = 5;

    private boolean showValues = true;


    private SparseArray<Float> barValues;
    private int touchX;
    private int touchY;
    /**
     * Key in barValues of the touched bar, or -1 when none is selected.
     */
    private int selectedIndex=-1;

    private String noDataText="NO DATA";

    public BarChartView(Context context) {
        this(context, null);
    }

    public BarChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public BarChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stored before initPaints runs, since dp2px reads the display density through this
        // context.
        this.context = context;

        TypedArray arr = context.obtainStyledAttributes(attrs, AppAttrs.ChartStyleable.BarChartView);

        maxValue = arr.getInteger(AppAttrs.ChartStyleable.BarChartView_maxValue, maxValue);
        labelInterval = arr.getInteger(AppAttrs.ChartStyleable.BarChartView_labelInterval, labelInterval);
        showValues = arr.getBoolean(AppAttrs.ChartStyleable.BarChartView_showValues, showValues);

        //缺少数据时的提示文字，默认为"NO DATA"
        noDataText=arr.getString(AppAttrs.ChartStyleable.BarChartView_noDataText);
        // A missing or blank attribute falls back to the default prompt.
        if(noDataText==null||noDataText.trim().length()==0){
            noDataText="NO DATA";
        }

        arr.recycle();

        initPaints();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            viewWidth = width;
        } else {
            // A non-exact width takes half of the offered size, and a non-exact height below is a
            // fixed 250dp.
            viewWidth = 1 * width / 2;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            viewHeight = height;
        } else {
            viewHeight = dp2px(250);
        }

        setMeasuredDimension(viewWidth, viewHeight);
    }

    private void initPaints() {
        axisPaint = new Paint();
        axisPaint.setAntiAlias(false);
        axisPaint.setColor(Color.parseColor("#dddddd"));
        axisPaint.setStrokeWidth(dp2px(0.5f));


        axisThinPaint = new Paint();
        axisThinPaint.setAntiAlias(false);
        axisThinPaint.setColor(Color.parseColor("#dddddd"));
        axisThinPaint.setStrokeWidth(dp2px(0.3f));


        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(Color.BLACK);
        titlePaint.setTextSize(dp2px(15));

        labelPaint = new TextPaint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextSize(dp2px(10));

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(Color.GRAY);

        barPaint = new Paint();
        barPaint.setAntiAlias(true);


        barRects = new SparseArray<>(columnCount);

        barValues = new SparseArray<>();

        noDataPaint=new Paint();
        noDataPaint.setAntiAlias(true);
        noDataPaint.setAntiAlias(true);
        noDataPaint.setColor(Color.BLACK);
        noDataPaint.setTextSize(dp2px(15));

        tipPaint=new Paint();
        tipPaint.setAntiAlias(true);
        tipPaint.setTextSize(dp2px(12));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rectangles are rebuilt from scratch each frame, so touches are tested only against bars
        // that were actually drawn.
        barRects.clear();
        //绘制坐标轴
        drawAxes(canvas);

        // With no data, only the axes, the prompt and the X labels are drawn and barRects stays
        // empty, so touches cannot select anything.
        if(barValues==null||barValues.size()==0){
            //没有数据，则把提示文字画到图表中央
                canvas.drawText(noDataText,viewWidth / 2 -noDataPaint.measureText(noDataText)/2,viewHeight / 2 + noDataPaint.getFontMetrics().descent,noDataPaint);
                //绘制X轴标签
                drawXAxis(canvas);
            return;
        }

        //绘制数据
         drawBars(canvas);

        //绘制被点击的Bar
        if(touchX>=originX&&touchY<=axisBottomY&&touchY>=axisTopY&&selectedIndex!=-1){
            // The highlight shows only while the last touch lies right of the Y axis and between
            // the axis top and baseline. It reuses the rectangle just stored by drawBar and picks
            // a darker shade of the band color from the raw value; e.g. 12 falls in the 5-15 band
            // and gets the darker yellow.
            float value = barValues.get(selectedIndex);
            if (value < 5) {
                barPaint.setColor(Color.parseColor("#00C609"));
            } else if (value >= 5 && value < 15) {
                barPaint.setColor(Color.parseColor("#DEE200"));
            } else if (value >= 15 && value < 30) {
                barPaint.setColor(Color.parseColor("#E37200"));
            } else if (value >= 30) {
                barPaint.setColor(Color.parseColor("#DD1B00"));
            } else {
                barPaint.setColor(Color.GRAY);
            }
            canvas.drawRoundRect(barRects.get(selectedIndex),px2dp(25),px2dp(25),barPaint);
            drawTooltip(canvas,barRects.get(selectedIndex),barValues.get(selectedIndex)+"");
        }

        //绘制X轴标签
        drawXAxis(canvas);

    }

    private void drawXAxis(Canvas canvas){
        //绘制X轴上的小黑点和数字标记
        for (int i = 1; i <= columnCount; i++) {
            // Labels go on day 1, on the last day and on each multiple of labelInterval except the
            // day just before the last, which would crowd the last label; 31 days with interval 5
            // give 1, 5, 10, 15, 20, 25 and 31.
            if (i == 1 || i == columnCount || (i % labelInterval == 0 && i != columnCount - 1)) {
                drawXLabel(String.valueOf(i), canvas, originX + i * columnSpacing, axisBottomY + dp2px(15));

                drawDot(canvas, originX + i * columnSpacing, axisBottomY);
            }
        }
    }

    private void drawTooltip(Canvas canvas, RectF bar,String text){
        //画显示的数值提示框
        tipRect=new RectF();
        // The box is centered on the bar, 3dp wider than the text on each side, and sits from 20dp
        // to 5dp above the bar top.
        tipRect.left= bar.left+(bar.right-bar.left)/2-tipPaint.measureText(text)/2-dp2px(3);
        tipRect.right= bar.left+(bar.right-bar.left)/2+tipPaint.measureText(text)/2+dp2px(3);
        tipRect.top=bar.top-dp2px(20);
        tipRect.bottom=bar.top-dp2px(5);

        // tipPaint serves both the box and the text, so its color is reset before each part is
        // drawn.
        tipPaint.setColor(0x88565656);
        canvas.drawRoundRect(tipRect,dp2px(25),dp2px(25),tipPaint);

        tipPaint.setColor(Color.WHITE);
        tipPaint.setTextSize(dp2px(12));
        fontMetrics=tipPaint.getFontMetrics();
        canvas.drawText(text,bar.left+(bar.right-bar.left)/2-tipPaint.measureText(text)/2,
                tipRect.bottom-(((tipRect.bottom-tipRect.top)/2)-fontMetrics.descent)+dp2px(1),
                tipPaint);

    }

    private void drawBars(Canvas canvas) {

        //绘制间隔线
        for (int i = 0; i < 3; i++) {
            // Three thin lines mark the band boundaries one, two and three steps above the
            // baseline; the fourth band ends at the axis top.
            canvas.drawLine(originX, viewHeight - dp2px(40) - stepHeight * (i + 1), rightX + dp2px(10)
                    , viewHeight - dp2px(40) - stepHeight * (i + 1), axisThinPaint);
        }

        for (int i = 0; i < barValues.size(); i++) {
            currentKey= barValues.keyAt(i);
            // Values are clamped into 0.5..maxValue, so a zero still shows a short stub and, with
            // maxValue 100, a value of 150 draws as 100.
            currentValue= barValues.get(currentKey)<=maxValue?barValues.get(currentKey):maxValue;
            currentValue=currentValue<=0.5?0.5f:currentValue;
            drawBar(canvas, currentKey, currentValue);
        }

        //不显示数值时，不再绘制数值提示框
        if (!showValues) {
            return;
        }

        for (int i = 0; i < barValues.size(); i++) {
            currentKey = barValues.keyAt(i);
            // Tooltips show the raw, unclamped value and are skipped for exactly zero; barRects
            // already holds every key from the first loop.
            if(barValues.get(currentKey)==0){
                continue;
            }
            currentText=String.valueOf(barValues.get(currentKey));
            //画显示的数值提示框
            drawTooltip(canvas, barRects.get(currentKey),currentText);
        }

    }

    private void drawBar(Canvas canvas, int index, final float value) {
        float barHeight = 0.0f;
        //低于5为绿色，5-15为黄色，15-30为橙色，大于30为红色
        if (value < 5) {
            barPaint.setColor(Color.parseColor("#7BFF5C"));
            barHeight = value / 5.0f * stepHeight;
        } else if (value >= 5 && value < 15) {
            barHeight = stepHeight + (value - 5) / 10.0f * stepHeight;
            barPaint.setColor(Color.parseColor("#FBFE8F"));
        } else if (value >= 15 && value < 30) {
            barHeight = stepHeight * 2 + (value - 15) / 15.0f * stepHeight;
            barPaint.setColor(Color.parseColor("#FFA233"));
        } else if (value >= 30) {
            barPaint.setColor(Color.parseColor("#FF4115"));
            barHeight = stepHeight * 3 + (value - 30) / (maxValue - 30.0f) * stepHeight;
        } else {
            barPaint.setColor(Color.GRAY);
        }
        RectF rectF = new RectF();
        // The bar is 5dp wide and centered on the column's x at originX + index * columnSpacing.
        rectF.left = originX + index * columnSpacing - dp2px(2.5f);
        rectF.top = bottomY - barHeight;
        rectF.right = originX + index * columnSpacing + dp2px(2.5f);
        rectF.bottom = bottomY;
        canvas.drawRoundRect(rectF,px2dp(25),px2dp(25),barPaint);

        //映射每一个Bar
        barRects.put(index,rectF);

    }

    private void drawAxes(Canvas canvas) {
            //绘制坐标轴
        canvas.drawText("AHI",dp2px(20),dp2px(20),titlePaint);
        float textWidth = titlePaint.measureText("AHI");
        // The Y axis sits 30dp plus half the title width from the left, and rightX mirrors that
        // margin on the right. The baseline is 40dp above the bottom, and the axis top is 35dp
        // below the top.
        axisTopX = dp2px(30) + textWidth / 2;
        axisBottomX = dp2px(30) + textWidth / 2;
        axisTopY = dp2px(35);
        axisBottomY = viewHeight - dp2px(40);

        originX = dp2px(30) + textWidth / 2;
        rightX = viewWidth - originX;
        originY = viewHeight - dp2px(40);
        bottomY = viewHeight - dp2px(40);

        //横坐标轴
        canvas.drawLine(originX, originY, rightX + dp2px(10), bottomY, axisPaint);
        // 纵坐标
        canvas.drawLine(axisTopX, axisTopY, axisBottomX, axisBottomY, axisPaint);


        // 纵坐标区域
        chartHeight = axisBottomY - axisTopY;
        // The plot height is split into four equal bands, one per severity label.
        stepHeight = chartHeight / 4;

        // 横坐标区域
        chartWidth = rightX - originX;
        // The spacing divides the width into columnCount - 1 gaps, while columns sit at index *
        // columnSpacing, so day 1 starts one gap right of the Y axis.
        columnSpacing = chartWidth / (columnCount - 1);

        drawYLabel("正常", canvas, originX - dp2px(3), viewHeight - dp2px(40) - stepHeight);
        drawYLabel("轻度", canvas, originX - dp2px(3), viewHeight - dp2px(40) - stepHeight * 2);
        drawYLabel("中度", canvas, originX - dp2px(3), viewHeight - dp2px(40) - stepHeight * 3);
        drawYLabel("重度", canvas, originX - dp2px(3), viewHeight - dp2px(40) - stepHeight * 4);
    }

    private void drawDot(Canvas canvas, float x, float y) {
        canvas.drawCircle(x, y, dp2px(1), dotPaint);
    }

    private void drawXLabel(String text, Canvas canvas, float x, float y) {
        canvas.drawText(text, x - labelPaint.measureText(text) / 3, y, labelPaint);
    }

    private void drawYLabel(String text, Canvas canvas, float x, float y) {
        // Adding half a step moves each label from its band's top boundary down to the middle of
        // that band.
        canvas.drawText(text, x - labelPaint.measureText(text) / 2 - dp2px(10), y + stepHeight / 2, labelPaint);
    }

    private int dp2px(float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the result rounds to the nearest pixel; e.g. 2.5dp at
        // density 3 gives 8.
        return (int) (dp * scale + 0.5f);
    }
    public int px2dp(float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Divides by density and rounds, e.g. 25 at density 2 gives 13; onDraw and drawBar use it
        // for the bar corner radii.
        return (int) (pxValue / scale + 0.5f);
    }

    public void setMonth(int month, int totalDaysInMonth) {
        this.month = month;
        this.columnCount = totalDaysInMonth;
        // The redraw recomputes columnSpacing and the X labels from the new column count.
        invalidate();
    }

    public void setData(SparseArray<Float> data) {
        // Resetting the selection keeps onDraw from looking up a key from the previous data set,
        // which may be absent from the new one.
        this.selectedIndex=-1;
        this.barValues = data;

        invalidate();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX= (int) event.getX();
        touchY= (int) event.getY();
        hitRect=new RectF();

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The first stored rectangle that contains the point wins, and if none does the
                // earlier selection stays. Other actions such as UP are ignored, so the highlight
                // persists after the finger lifts, and returning true keeps MOVE events coming.
                for(int i=0;i<barRects.size();i++){
                    hitRect=barRects.get(barRects.keyAt(i));
                    if (hitRect!=null&&hitRect.contains(touchX,touchY)){
                        selectedIndex=barRects.keyAt(i);
                        break;
                    }
                }
                invalidate();
                break;
        }
        return true;
    }
}
