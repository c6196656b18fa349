/*
 * Shows one month of sleep report summaries: the year and month, an averaged AHI, average sleep
 * hours, the count of effective reports and a per-day AHI bar chart. initData prepares the formats
 * and month calendar and calls refreshMonth. refreshMonth derives monthKey, updates the header and
 * chart range, and calls requestMonthReports. Its success callback stores the results and calls
 * bindReportData, which merges segments sharing a start day, reduces the report totals and fills
 * the views. The previous and next buttons move monthCalendar by one month and refresh again.
 */
package com.jalrera.xumi.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lt.volley.http.error.VolleyError;
import com.lt.volley.http.HttpResponse;
import com.lt.volley.http.HttpRequest;
import com.lt.volley.http.HttpCallback;
import com.jalrera.xumi.R;
import com.jalrera.xumi.api.HttpApiImpl;
import com.jalrera.xumi.bean.response.MonthReportsResponse;
import com.jalrera.xumi.bean.server.MonthlyReportSummaryEntity;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.utils.DateUtils;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.utils.prefs.UserPrefs;
import com.jalrera.xumi.widgets.BarChartView;
import com.jalrera.xumi.widgets.TitleBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthDataActivity extends BaseActivity {
    private static final String TAG = "MonthDataActivity";

    /**
     * Results of the last successful request; bindReportData reads only the first element.
     */
    private List<MonthlyReportSummaryEntity> reports;
    /**
     * The first report; its totals are reduced in place each time two segments of one day are
     * merged.
     */
    private MonthlyReportSummaryEntity currentReport;

    private Calendar today;
    private Calendar monthCalendar;
    private DecimalFormat ahiFormat;
    private DecimalFormat monthFormat;

    @Bind(R.id.ahi)
    TextView ahiTv;
    @Bind(R.id.sleep_ave)
    TextView sleepAveTv;
    @Bind(R.id.usefull_ahi_count)
    TextView usefullAhiCountTv;
    @Bind(R.id.titleBar)
    TitleBar mTitleBar;
    @Bind(R.id.date)
    TextView date;
    @Bind(R.id.bar_view)
    BarChartView mBarView;

    /**
     * Day of month mapped to AHI for the bar chart; refreshMonth clears it so each month starts
     * empty.
     */
    private SparseArray<Float> ahiByDay;
    private List<MonthlyReportSummaryEntity.SleepSegmentEntity> sleepSegments;
    /**
     * Two-digit year plus two-digit month, used both as the request parameter and as the prefix a
     * segment start needs to reach the chart.
     */
    private String monthKey;
    /**
     * The latest report request, kept so it can be canceled by the next request or by onDestroy.
     */
    private HttpRequest reportRequest;
    /**
     * Date part of the user's creation timestamp; onClick reads characters 0-4 as the year and 5-7
     * as the month.
     */
    private String userCreatedDate;

    @Override protected void initData(Bundle savedInstanceState) {
        monthCalendar = Calendar.getInstance();
        ahiByDay = new SparseArray<>();
        sleepSegments = new ArrayList<>();
        ahiFormat = new DecimalFormat("#0.0");
        monthFormat = new DecimalFormat("00");
        userCreatedDate = UserPrefs.get().getUserCreatedAt().substring(0, 10);
        Logger.info(TAG, userCreatedDate + " " + DateUtils.parseDate("170401000016"));
        refreshMonth();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (reportRequest != null) {
            reportRequest.setCanceled(true);
        }
    }

    @Override protected void initEvents() {
        mTitleBar.setOnTitleBarListener(new TitleBar.TitleBarListener() {
            @Override public void onLeftIvClick() {
                super.onLeftIvClick();
                Logger.debug(TAG, "onLeftIvClick");
                if (!isFinishing()) {
                    finish();
                }
            }
        });
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_month_data;
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, MonthDataActivity.class);
        context.startActivity(intent);
    }

    private void requestMonthReports() {
        showCancelableProgressDialog(getString(R.string.loading), true);
        // Cancels any earlier month's request, so reportRequest always refers to the latest month.
        if (reportRequest != null) {
            reportRequest.setCanceled(true);
        }
        reportRequest = HttpApiImpl.get().getMonthReports(monthKey, new HttpCallback.Listener() {
            @Override public void onSuccess(HttpResponse response) {
                dismissProgressDialog();
                // On a null response, reports is cleared so the earlier month is not rebound.
                reports = null;
                if (response != null) {
                    MonthReportsResponse res = (MonthReportsResponse) response;
                    reports = res.getResults();
                }
                bindReportData();
            }

            @Override public void onError(VolleyError error) {
                dismissProgressDialog();
                // The error path never calls bindReportData, so the text views keep what the
                // previous bind set.
                handleResponseError(error);
            }
        });
    }

    private void refreshMonth() {
        ahiByDay.clear();
        // For example, with the calendar on March 2017, "2017" gives "17". Calendar.MONTH is
        // zero-based, so 2 + 1 is formatted "03", and monthKey is "1703".
        monthKey = String.valueOf(monthCalendar.get(Calendar.YEAR)).substring(2, 4) + monthFormat.format(
                monthCalendar.get(Calendar.MONTH) + 1);
        date.setText(
                monthCalendar.get(Calendar.YEAR) + "年" + monthFormat.format(monthCalendar.get(Calendar.MONTH) + 1) +
                        "月");
        // The chart gets the one-based month and that month's day count, e.g. 2 and 29 for
        // February 2016.
        mBarView.setMonth(monthCalendar.get(Calendar.MONTH) + 1,
                monthCalendar.getActualMaximum(Calendar.DATE));
        requestMonthReports();
    }

    @OnClick({
            R.id.btn_pre, R.id.btn_next
    }) public void onClick(View view) {
        // Read again on each click, so the upper bound follows the current date.
        today = Calendar.getInstance();
        if (view.getId() == R.id.btn_pre) {
            // Stops at the user's creation month. For example, with userCreatedDate starting
            // "2016-05" and the calendar on May 2016, 2016 <= 2016 and 5 <= 5, so a toast is shown
            // and the month is left as it is.
            if (monthCalendar.get(Calendar.YEAR) <= Integer.valueOf(userCreatedDate.substring(0, 4)) &&
                    monthCalendar.get(Calendar.MONTH) + 1 <= Integer.valueOf(userCreatedDate.substring(5, 7))) {
                showToastShort("已显示最早报告");
                return;
            }
            monthCalendar.add(Calendar.MONTH, -1);

        } else if (view.getId() == R.id.btn_next) {
            // Both sides use the zero-based Calendar.MONTH, so no +1 is needed here.
            if (monthCalendar.get(Calendar.YEAR) >= today.get(Calendar.YEAR) &&
                    monthCalendar.get(Calendar.MONTH) >= today.get(Calendar.MONTH)) {
                showToastShort("已显示最新报告");
                return;
            }
            // Calendar.add rolls the year, so December plus one gives January of the next year.
            monthCalendar.add(Calendar.MONTH, 1);
        }
        refreshMonth();
    }

    private void bindReportData() {
        if (sleepSegments == null) {
            sleepSegments = new ArrayList<>();
        } else {
            sleepSegments.clear();
        }
        if (reports != null && reports.size() > 0) {
            currentReport = reports.get(0);
            //合并一天内符合要求的数据到一个数据对象中去
            for (MonthlyReportSummaryEntity.SleepSegmentEntity seg : reports.get(0).getSleepData()) {
                if (!"-1".equals(seg.getStart()) && seg.getAHI() != -1) { //只保留有效的报告
                    // The start is replaced in place with its parsed form. Later code treats its
                    // first six characters as the day key and characters 4-6 as the day of month.
                    seg.setStart(DateUtils.parseDate(seg.getStart()));
                    int idx = indexOfSameStart(seg);
                    if (idx == -1) {
                        sleepSegments.add(seg);
                    } else {
                        // For two segments on the same day, the one with the lower AHI is taken
                        // out of the totals. On a tie, the kept one is taken out. Its AHI and end
                        // value are subtracted, both counts drop by one, and the kept entry takes
                        // the larger AHI. For example, with a kept 12.0 and a new 8.0, 8.0 is
                        // subtracted and the entry stays 12.0.
                        MonthlyReportSummaryEntity.SleepSegmentEntity segDel = (sleepSegments.get(idx).getAHI() >
                                seg.getAHI()) ? seg : sleepSegments.get(idx);
                        currentReport.setTotalAhi(currentReport.getTotalAhi() - segDel.getAHI());
                        currentReport.setTotalSleepTime(currentReport.getTotalSleepTime() - segDel.getEnd());
                        currentReport.setTotalEffectReportCount(currentReport.getTotalEffectReportCount() - 1);

                        currentReport.setTotalReportCount(currentReport.getTotalReportCount() - 1);
                        sleepSegments.get(idx).setAHI(Math.max(sleepSegments.get(idx).getAHI(), seg.getAHI()));
                    }
                }
            }
            ahiTv.setText(String.format("%s",
                    ahiFormat.format(currentReport.getTotalAhi() / currentReport.getTotalEffectReportCount())));
            // Sleep time is divided by 3600 to get hours, then by the effective count. For
            // example, 72000 over 4 reports gives 20.0 / 4, shown as "5.0".
            sleepAveTv.setText(String.format("%s小时", ahiFormat.format(
                    (currentReport.getTotalSleepTime() / 3600f) / currentReport.getTotalEffectReportCount())));
            usefullAhiCountTv.setText(String.format("%d次", currentReport.getTotalEffectReportCount()));
        } else {
            // With no reports every text shows zero, while the chart still receives whatever
            // ahiByDay holds below.
            ahiTv.setText(String.format("%d", 0));
            sleepAveTv.setText(String.format("%d小时", 0));
            usefullAhiCountTv.setText(String.format("%d次", 0));
        }
        //更新bar view
        for (MonthlyReportSummaryEntity.SleepSegmentEntity entity : sleepSegments) {
            // Only segments whose start begins with monthKey are charted, and characters 4-6 give
            // the day, e.g. a start "170315" in month "1703" puts its AHI at day 15.
            if (!"-1".equals(entity.getStart()) && entity.getStart().startsWith(monthKey) &&
                    entity.getAHI() != -1) {
                ahiByDay.put(Integer.valueOf(entity.getStart().substring(4, 6)), entity.getAHI());
            }
        }
        mBarView.setData(ahiByDay);
    }

    /**
     * Returns the index of the first kept segment whose first six start characters equal the given
     * segment's, or -1. Both starts need at least six characters, and the linear scan makes
     * merging quadratic in the segment count.
     */
    private int indexOfSameStart(MonthlyReportSummaryEntity.SleepSegmentEntity entity) {
        for (int i = 0; i < sleepSegments.size(); i++) {
            if (sleepSegments.get(i)
                    .getStart()
                    .substring(0, 6)
                    .startsWith(entity.getStart().substring(0, 6))) {
                return i;
            }
        }
        return -1;
    }
}
