/*
 * Configures a bar chart of per-day AHI report values and redraws it for a week or a month,
 * coloring each bar by AHI band. The constructor (or Builder) runs initChart once. initChart
 * styles the axes, ties one reused data set to one BarData and installs a touch listener. Each
 * show method then refills the shared entries list with one zero bar per day in sampleTimeStamps,
 * writes every report's AHI into its day's bar and reattaches the data set. The touch listener
 * tracks the bar under the finger, and a short tap on a bar holding a report above zero opens that
 * report's page in a web view.
 */
package com.jalrera.xumi.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.jalrera.xumi.R;
import com.jalrera.xumi.bean.server.BaseReportEntity;
import com.jalrera.xumi.bean.server.MPlusReportEntity;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.web.WebViewActivity;
import com.jalrera.xumi.widgets.ChartMarkerView;

import java.util.ArrayList;
import java.util.List;

/**
 * BarChart 数据展示工具
 */
public class AhiBarChartHelper {

    private BarChart chart;
    private YAxis leftAxis;
    private Context context;

    /**
     * Shared with dataSet: every show method clears and refills this list, one entry per day with
     * x starting at 1 (at 0 in showMonthData1).
     */
    private ArrayList<BarEntry> entries;
    private BarData barData;
    private BarDataSet dataSet;
    private XAxis xAxis;

    /**
     * Severity palette chosen by AHI band: index 0 below 5, 1 from 5 up to 15, 2 from 15 up to 30,
     * 3 at 30 and above; the week and month views also paint days without a report with index 0.
     */
    private static final int[] colors = new int[] {
            Color.parseColor("#212c85"),
            Color.parseColor("#00e48a"),
            Color.parseColor("#f9e19b"),
            Color.parseColor("#d70834"),
    };

    /**
     * Selection state rewritten on every touch event by the listener in initChart; selectedReport
     * is non-null only when the touched bar carries an MPlusReportEntity and its value is above
     * zero.
     */
    private MPlusReportEntity selectedReport;
    private BarEntry selectedEntry;
    private com.github.mikephil.charting.highlight.Highlight selectedHighlight;

    /**
     * Configures the chart right away, so the chart must already exist and context must be able to
     * resolve resources.
     */
    public AhiBarChartHelper(BarChart chart, Context context) {
        this.chart = chart;
        this.context = context;

        initChart();
    }

    /**
     * Helper的构造器
     */
    public static class Builder {

        private BarChart chart;
        private Context context;

        public Builder setBarChart(BarChart chart, Context context) {
            this.chart = chart;
            this.context = context;
            return this;
        }

        /**
         * Passes both values unchanged to the constructor; calling build before setBarChart hands
         * it two nulls.
         */
        public AhiBarChartHelper build() {
            return new AhiBarChartHelper(this.chart, this.context);
        }
    }

    private void initChart() {
        entries = new ArrayList<>();

        xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextSize(14.f);
        xAxis.setYOffset(-0.5f);
        // Starts the x range half a unit before the first bar at x = 1, so that bar is drawn whole
        // instead of cut at the left edge.
        xAxis.setAxisMinimum(0.5f);


        leftAxis = chart.getAxisLeft();
        // A 0 to 100 placeholder range; each show method replaces the maximum with ceil(largest
        // AHI) + 1.
        leftAxis.setAxisMinimum(0);
        leftAxis.setAxisMaximum(100);
        leftAxis.setEnabled(false);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setDescription(null);

        // The single data set reused by every show method; it wraps the shared entries list.
        dataSet = new BarDataSet(entries, "");
        dataSet.setColor(com.github.mikephil.charting.utils.ColorTemplate.MATERIAL_COLORS[0]);
        dataSet.setDrawValues(false);

        // Starts with no data sets; the show methods fill it by adding dataSet.
        barData = new BarData();

        chart.setGridBackgroundColor(Color.GRAY);
        chart.getLegend().setEnabled(false);
        chart.setData(barData);
        chart.setMarker(new ChartMarkerView(chart.getContext()));

        chart.setDrawGridBackground(true);
        chart.setNoDataTextColor(context.getResources().getColor(R.color.light_blue));
        chart.setGridBackgroundColor(Color.parseColor("#EBEBEB"));
        chart.setNoDataText("暂无报告");

        //设置触摸事件
        chart.setOnTouchListener(new View.OnTouchListener() {
            // Runs for every event of a gesture: it first recomputes the entry and highlight under
            // the finger, then acts on the action type. Returning true consumes each event, so the
            // chart's own touch handling does not run and highlighting happens only through the
            // calls in this method.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                selectedEntry = (BarEntry) chart.getEntryByTouchPoint(event.getX(), event.getY());
                selectedHighlight = chart.getHighlightByTouchPoint(event.getX(), event.getY());
                // A touch off any bar, on a bar whose data is not a report, or on an empty
                // zero-height day leaves no selected report.
                if(selectedEntry == null || !(selectedEntry.getData() instanceof MPlusReportEntity) || selectedEntry.getY() <= 0f) {
                    selectedReport = null;
                } else {
                    selectedReport = (MPlusReportEntity) selectedEntry.getData();
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Every lift clears the highlight first; a qualifying tap re-highlights the
                    // touched bar just before opening the page.
                    chart.highlightValue(null);
                    // Counts as a tap only when the lift comes under 500 ms after the last
                    // ACTION_DOWN: down at t and up at t + 300 ms opens the report, while up at t
                    // + 700 ms only clears the highlight.
                    if(System.currentTimeMillis() - lastDownTime < 500 && selectedReport != null && selectedEntry.getY() > 0f) {
                        chart.highlightValue(selectedHighlight);
                        String reportID = selectedReport.getObjectId();
                        String url;
                        // A start of -1 selects the invalid-report page instead of the regular
                        // report page; both pass the report id in the URL fragment.
                        if(selectedReport.getStart() == -1) {
                            url = String.format("https://app.example/html/invalidReport.html#rid=%s", reportID);
                        } else {
                            url = String.format("https://app.example/html/report_ltl.html#rid=%s", reportID);
                        }
                        Logger.debug("BarDataUtil", String.format("onItemClick webView url:%s", url));
                        BaseReportEntity entity = new BaseReportEntity();
                        entity.setReportEntity(selectedReport);
                        // The cast requires the helper's context to be a BaseActivity; any other
                        // context throws ClassCastException on the first qualifying tap.
                        WebViewActivity.launch((BaseActivity) AhiBarChartHelper.this.context, url, "mPlus_detail", entity, true);
                    }

                } else if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Records the press time that the ACTION_UP check measures against.
                    lastDownTime  = System.currentTimeMillis();
                } else if(event.getAction() == MotionEvent.ACTION_MOVE) {
                    // While dragging, the highlight follows the finger only across bars with a
                    // report above zero; moving onto an empty day keeps the previous highlight.
                    if(selectedReport != null && selectedEntry.getY() > 0f) {
                        chart.highlightValue(selectedHighlight);
                    }
                }
                return true;
            }
        });
    }

    /**
     * 显示一周的数据
     * @param sampleTimeStamps
     * @param reportEntities
     */
    public void showWeekData(final long[] sampleTimeStamps, List<MPlusReportEntity> reportEntities) {
        // clearValues drops the data sets from the previous call, so adding the same dataSet again
        // below does not stack it twice.
        if(barData != null) {
            barData.clearValues();
        } else {
            barData = new BarData();
        }
        // Requests seven x labels, matching a seven-stamp week, without forcing their positions.
        xAxis.setLabelCount(7, false);
        entries.clear();
        int[] barColors = new int[sampleTimeStamps.length];

        double yMax = 0;// AHI的最大值
        // Pre-fills one zero-height bar per sample day at x = 1..length in the lowest-band color,
        // so days without a report still take a slot.
        for(int i=1;i<=sampleTimeStamps.length;i++) {
            entries.add(new BarEntry(i, 0f));
            barColors[i-1] = colors[0];
        }
        for(MPlusReportEntity ent : reportEntities) {
            // Turns the report's date into a 0-based slot from DateUtils.getDayOfWeek; the slot
            // must lie inside the list built above or get throws IndexOutOfBoundsException. Two
            // reports on the same day leave the later one's AHI, data and color.
            int index = DateUtils.getDayOfWeek(DateUtils.parseDate(ent).getTime()) - 1;
            entries.get(index).setY(ent.getAHI());
            entries.get(index).setData(ent);
            // Example: an AHI of 12.3 fails this test, falls in 5 up to 15 and takes colors[1].
            if(ent.getAHI() < 5f) {
                barColors[index] = colors[0];
            } else if(ent.getAHI() >= 5f && ent.getAHI() < 15f) {
                barColors[index] = colors[1];
            } else if(ent.getAHI() >= 15f && ent.getAHI() < 30f) {
                barColors[index] = colors[2];
            } else if(ent.getAHI() >= 30f) {
                barColors[index] = colors[3];
            }
            yMax = Math.max(yMax, ent.getAHI());
        }
        xAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                // Only x positions 1..length get labels: an x of exactly 1 shows month and day,
                // later positions the day alone, and anything outside (such as 0.5 or length +
                // 0.5) an empty string.
                if((int)value >= 1 && (int)value <= sampleTimeStamps.length) {
                    return value == 1 ? DateUtils.getMMdd("MM/dd", sampleTimeStamps[(int) value - 1]) : DateUtils.getMMdd("dd", sampleTimeStamps[(int) value - 1]);
                } else {
                    return "";
                }
            }
        });
        // Points the reused data set at the refilled list and the per-day colors, whose indices
        // line up with the entries.
        dataSet.setValues(entries);
        dataSet.setColors(barColors);
        barData.addDataSet(dataSet);
        barData.setBarWidth(0.5f);
        xAxis.setAxisMinimum(0.5f);
        // Pads half a unit past the last bar; for seven days the x range runs from 0.5 to 7.5.
        xAxis.setAxisMaximum(sampleTimeStamps.length + 0.5f);
        // Example: a largest AHI of 12.3 gives a top of ceil(12.3) + 1 = 14, so the tallest bar
        // stays below the top; with no reports yMax stays 0 and the top is 1.
        leftAxis.setAxisMaximum((float) Math.ceil(yMax) + 1);

        chart.animateY(1000);
        //清除上次的选中
        chart.highlightValue(null);
        // Attaches the data, then notifyDataSetChanged recomputes the chart's ranges from it and
        // invalidate schedules the redraw.
        chart.setData(barData);
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    /**
     * 显示一个月的数据
     * @param sampleTimeStamps       30 28 29 31天
     * @param reportEntities  list
     */
    public void showMonthData(final long[] sampleTimeStamps, List<MPlusReportEntity> reportEntities) {
        if(barData != null) {
            barData.clearValues();
        } else {
            barData = new BarData();
        }
        // Forces exactly five evenly spaced labels across the x range instead of one per day.
        xAxis.setLabelCount(5, true);
        entries.clear();
        int[] barColors = new int[sampleTimeStamps.length];

        double yMax = 0;// AHI的最大值
        entries.clear();
        for(int i=1;i<=sampleTimeStamps.length;i++) {
            entries.add(new BarEntry(i, 0f));
            barColors[i-1] = colors[0];
        }
        for(MPlusReportEntity ent : reportEntities) {
            // Same slot mapping as the week view but by day of month: a report dated the 15th
            // lands at index 14 and x = 15, so the day must not exceed sampleTimeStamps.length.
            int index = DateUtils.getDayOfMonth(DateUtils.parseDate(ent).getTime()) - 1;
            entries.get(index).setY(ent.getAHI());
            entries.get(index).setData(ent);
            if(ent.getAHI() < 5f) {
                barColors[index] = colors[0];
            } else if(ent.getAHI() >= 5f && ent.getAHI() < 15f) {
                barColors[index] = colors[1];
            } else if(ent.getAHI() >= 15f && ent.getAHI() < 30f) {
                barColors[index] = colors[2];
            } else if(ent.getAHI() >= 30f) {
                barColors[index] = colors[3];
            }
            yMax = Math.max(yMax, ent.getAHI());
        }
        xAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                String out;
                // For a 30-day month, the five forced labels over 0.5 to 30.5 sit at 0.5, 8, 15.5,
                // 23 and 30.5. Flooring gives 0, 8, 15, 23 and 30, which show the first day,
                // stamps [7], [14] and [22], and the last day.
                int inVal = (int) Math.floor(value);
                if (inVal < 1) {
                    out = DateUtils.getMMdd("dd", sampleTimeStamps[0]);

                } else if (inVal >= sampleTimeStamps.length) {//最后一个
                    // Any position at or past the last day, including length + 0.5, is clamped to
                    // the last stamp.
                    out = DateUtils.getMMdd("dd", sampleTimeStamps[sampleTimeStamps.length - 1]);
                } else {
                    out = DateUtils.getMMdd("dd", sampleTimeStamps[inVal-1]);
                }
                return out;
            }
        });
        dataSet.setValues(entries);
        dataSet.setColors(barColors);
        barData.addDataSet(dataSet);
        xAxis.setAxisMinimum(0.5f);
        xAxis.setAxisMaximum(sampleTimeStamps.length + 0.5f);
        leftAxis.setAxisMaximum((float) Math.ceil(yMax) + 1);

        chart.animateY(1000);
        //清除上次的选中
        chart.highlightValue(null);
        chart.setData(barData);
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    /**
     * Alternative month layout that indexes bars by day of month directly: slot 0 is an empty
     * unlabeled bar and days 1..length sit at x = 1..length. It uses barData without a null check,
     * so it relies on initChart having created it.
     */
    public void showMonthData1(final long[] sampleTimeStamps, List<MPlusReportEntity> reportEntities) {
        barData.clearValues();
        xAxis.setLabelCount(sampleTimeStamps.length);
        entries.clear();
        // One more color than days, because the entries run from x = 0 to x = length.
        int[] barColors = new int[sampleTimeStamps.length + 1];

        double yMax = 0;// AHI的最大值
        entries.clear();
        for(int i=0;i<=sampleTimeStamps.length;i++) {
            entries.add(new BarEntry(i, 0f));
            // Empty days use the library's first material color here, where the other views use
            // colors[0].
            barColors[i] = com.github.mikephil.charting.utils.ColorTemplate.MATERIAL_COLORS[0];
        }
        for(MPlusReportEntity ent : reportEntities) {
            // No -1 here: the day of month is itself the index, so the 1st maps to slot 1 and slot
            // 0 stays empty.
            int index = DateUtils.getDayOfMonth(DateUtils.parseDate(ent).getTime());
            entries.get(index).setY(ent.getAHI());
            entries.get(index).setData(ent);
            if(ent.getAHI() < 5f) {
                barColors[index] = colors[0];
            } else if(ent.getAHI() >= 5f && ent.getAHI() < 15f) {
                barColors[index] = colors[1];
            } else if(ent.getAHI() >= 15f && ent.getAHI() < 30f) {
                barColors[index] = colors[2];
            } else if(ent.getAHI() >= 30f) {
                barColors[index] = colors[3];
            }
            yMax = Math.max(yMax, ent.getAHI());
        }
        xAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                String out;
                // For a 31-day month, positions 1 (month and day), 7, 14, 21, 28 and 31 are
                // labeled; every other position, including 0 and anything past the end, gets an
                // empty string.
                int inVal = (int) Math.floor(value);
                if(inVal <= 0) {
                    out = "";
                } else if(inVal > sampleTimeStamps.length) {
                    out = "";
                } else if(inVal == 1){
                    out = DateUtils.getMMdd("MM/dd",sampleTimeStamps[0]);
                } else if(inVal == sampleTimeStamps.length) {
                    out = DateUtils.getMMdd("dd", sampleTimeStamps[inVal-1]);
                } else if(inVal % 7 == 0) {
                    out = DateUtils.getMMdd("dd", sampleTimeStamps[inVal-1]);
                } else {
                    out = "";
                }
                return out;
            }
        });
        dataSet.setValues(entries);
        dataSet.setColors(barColors);
        barData.addDataSet(dataSet);
        // Wider bars than the week view's 0.5, with an x range from 0 to length + 1.
        barData.setBarWidth(0.8f);
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(sampleTimeStamps.length + 1f);
        leftAxis.setAxisMaximum((float) Math.ceil(yMax) + 1);

        //清除上次的选中
        chart.highlightValue(null);
        chart.animateY(1000);

        chart.setData(barData);
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    /**
     * 上一次按下的时间
     */
    private long lastDownTime = 0;

}
