/*
 * Chart highlight popup that shows the highlighted entry's date and its Y value as "AHI:" text.
 * The chart calls refreshContent for each highlight and then getOffset to place the popup.
 */
package com.jalrera.xumi.widgets;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.jalrera.xumi.R;
import com.jalrera.xumi.bean.server.MPlusReportEntity;
import com.jalrera.xumi.utils.DateUtils;

import java.text.DecimalFormat;

public class ChartMarkerView extends MarkerView {

    private TextView dateTv, ahiTv;
    private DecimalFormat valueFormat;

    public ChartMarkerView(Context context) {
        super(context, R.layout.view_maker);

        dateTv = (TextView) findViewById(R.id.tv_date);
        ahiTv = (TextView) findViewById(R.id.tv_ahi);

        valueFormat = new DecimalFormat("0.0");
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The entry data is cast to MPlusReportEntity, so entries must carry that type or null;
        // with null data the date text keeps whatever it showed last.
        if (e.getData() != null) {
            dateTv.setText(DateUtils.getMD(DateUtils.parseDate((MPlusReportEntity) e.getData())));
        }
        ahiTv.setText("AHI:" + valueFormat.format(e.getY()));
        // The base call measures and lays out the marker, so it comes after both texts are set.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // For a 200x80 view this gives (-100, -90), which centres the popup over the point and 10
        // px above it. Integer division drops the odd pixel of an odd width.
        return new MPPointF(-(getWidth() / 2), -getHeight() - 10);
    }
}
