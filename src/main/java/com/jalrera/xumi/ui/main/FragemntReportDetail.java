/*
 * Shows AHI report statistics in one of three modes, picked with a radio group: a single day's
 * report, a week chart or a month chart. Every load goes through loadReport, whose network
 * callback stores the response in reportResult and then, according to rangeType, hands it to
 * bindReportByDay, bindWeekReport or bindMonthReport. Those binders set the shared paging state
 * (prevTime, nextTime, currentTime and the arrow visibility), which onClick reads to request the
 * previous or next page. weekDays or monthDays must be computed before a week or month load,
 * because the binders use them as range bounds, and chartHelper must exist before those binders
 * draw.
 */
package com.jalrera.xumi.ui.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.lt.volley.http.error.VolleyError;
import com.lt.volley.http.HttpResponse;
import com.lt.volley.http.HttpCallback;
import com.jalrera.xumi.R;
import com.jalrera.xumi.bean.response.ReportsResponse;
import com.jalrera.xumi.bean.server.BaseReportEntity;
import com.jalrera.xumi.bean.server.MPlusReportEntity;
import com.jalrera.xumi.api.HttpApiImpl;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.base.BaseFragment;
import com.jalrera.xumi.ui.base.FragmentContainerActivity;
import com.jalrera.xumi.ui.web.WebViewActivity;
import com.jalrera.xumi.utils.AhiBarChartHelper;
import com.jalrera.xumi.utils.DateUtils;
import com.jalrera.xumi.utils.Logger;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FragemntReportDetail extends BaseFragment {
    @Bind(R.id.report_day) RadioButton mRadioButtonDay;
    @Bind(R.id.report_week) RadioButton mRadioButtonWeek;
    @Bind(R.id.report_month) RadioButton mRadioButtonMonth;
    @Bind(R.id.report_rg) RadioGroup mReportRg;
    @Bind(R.id.tv_date) TextView mTvDate;//统计日期
    @Bind(R.id.ll_notice) View ll_notice;
    @Bind(R.id.bar_chart) BarChart mBarChart;
    @Bind(R.id.ll_data_view) View ll_data_view;
    @Bind(R.id.ll_chart_view) View ll_chart_view;
    @Bind(R.id.ll_empty_view) View ll_empty_view;
    @Bind(R.id.ahi_tv) TextView ahi_tv;
    @Bind(R.id.sl_count_tv) TextView sl_count_tv;
    @Bind(R.id.avg_sl_count_tv) TextView avg_sl_count_tv;
    @Bind(R.id.max_sl_count_tv) TextView max_sl_count_tv;
    @Bind(R.id.state_one_iv) ImageView state_one_iv;
    @Bind(R.id.state_two_iv) ImageView state_two_iv;
    @Bind(R.id.state_three_iv) ImageView state_three_iv;
    @Bind(R.id.state_four_iv) ImageView state_four_iv;
    @Bind(R.id.start_md_tv) TextView start_md_tv;
    @Bind(R.id.start_hms_tv) TextView start_hms_tv;
    @Bind(R.id.end_md_tv) TextView end_md_tv;
    @Bind(R.id.end_hms_tv) TextView end_hms_tv;
    @Bind(R.id.test_count_tv) TextView test_count_tv;
    @Bind(R.id.tv_level) TextView tv_level;//暂停等级
    @Bind(R.id.tv_notice) TextView tv_notice;//当前页描述
    @Bind(R.id.iv_pre) ImageView iv_pre;
    @Bind(R.id.iv_next) ImageView iv_next;
    @Bind(R.id.tv_max_ahi) TextView tv_max_ahi;
    @Bind(R.id.tv_min_ahi) TextView tv_min_ahi;
    @Bind(R.id.tv_avage_ahi) TextView tv_avage_ahi;

    /**
     * Parses report start values, which are read as twelve digits running from a two-digit year
     * down to seconds. No time zone is set, so the device's default zone applies.
     */
    private SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyMMddHHmmss");
    private SimpleDateFormat monthDayFormat = new SimpleDateFormat("M月d日");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * Formats AHI figures with one decimal place, for example 12.34 becomes "12.3" and 0 becomes
     * "0.0".
     */
    private DecimalFormat ahiFormat = new DecimalFormat("0.0");

    private String reportUrl;//报告详情页地址

    /**
     * In day mode this is the start of the second past report. In week or month mode it is the
     * first past report that falls outside the shown range.
     */
    private long prevTime;//上一页时间
    private long nextTime;//下一页时间
    private long currentTime;//当前日期时间
    /**
     * Computed fresh by each binder from the latest response and used only to show or hide the
     * arrows.
     */
    private boolean hasNext;
    private boolean hasPrev;
    /**
     * Only the first and last entries are read, as the open bounds of the week and as the request
     * end time.
     */
    private long[] weekDays;//当前星期数据
    private long[] monthDays;//当前月数据

    private AhiBarChartHelper chartHelper;
    /**
     * Only the day binder assigns this, so the report-detail click does nothing until a day report
     * has loaded.
     */
    private MPlusReportEntity currentEntity;
    private ReportsResponse.Result reportResult;
    /**
     * The response callback reads this when the response arrives, not when the request is sent.
     */
    private int rangeType;//0-天 1 周  2 月

    /**
     * Arguments are an empty bundle; the fragment reads nothing from them.
     */
    public static FragemntReportDetail newInstance(){
        Bundle bundle=new Bundle();

        FragemntReportDetail instance=new FragemntReportDetail();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_report_detail;
    }

    /**
     * Each tab recolors the three buttons so that the selected one is white, then reloads around
     * currentTime. A period is therefore picked from the report last shown rather than from today.
     */
    @Override
    protected void initEvents() {
        mReportRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.report_day) {
                    rangeType = 0;
                    mRadioButtonDay.setTextColor(getResources().getColor(R.color.white));
                    mRadioButtonWeek.setTextColor(getResources().getColor(R.color.light_blue));
                    mRadioButtonMonth.setTextColor(getResources().getColor(R.color.light_blue));
                    // rangeType is set before loadReport, because loadReport and its callback both
                    // branch on it.
                    loadReport(2, 2,DateUtils.getIsoTime(currentTime));//加载两页的数据，同时取结束时间最近的数据
                } else if (checkedId == R.id.report_week) {
                    rangeType = 1;
                    mRadioButtonDay.setTextColor(getResources().getColor(R.color.light_blue));
                    mRadioButtonWeek.setTextColor(getResources().getColor(R.color.white));
                    mRadioButtonMonth.setTextColor(getResources().getColor(R.color.light_blue));
                    ll_notice.setVisibility(View.GONE);
                    ll_empty_view.setVisibility(View.GONE);
                    ll_data_view.setVisibility(View.GONE);
                    // The week range is derived from currentTime, and the date label is shown at
                    // once, before the response arrives.
                    weekDays = DateUtils.weekOfDays(currentTime);
                    mTvDate.setText(String.format("%s-%s", DateUtils.getYMD(weekDays[0]),DateUtils.getYMD(weekDays[weekDays.length-1])));
                    loadReport(7, 1,DateUtils.getIsoTime(weekDays[weekDays.length-1]));//加载周一至周日
                } else if (checkedId == R.id.report_month) {
                    rangeType = 2;
                    mRadioButtonDay.setTextColor(getResources().getColor(R.color.light_blue));
                    mRadioButtonWeek.setTextColor(getResources().getColor(R.color.light_blue));
                    mRadioButtonMonth.setTextColor(getResources().getColor(R.color.white));
                    ll_notice.setVisibility(View.GONE);
                    ll_empty_view.setVisibility(View.GONE);
                    ll_data_view.setVisibility(View.GONE);
                    monthDays = DateUtils.monthOfDays(currentTime);
                    mTvDate.setText(String.format("%s-%s", DateUtils.getYMD(monthDays[0]),DateUtils.getYMD(monthDays[monthDays.length-1])));
                    // The count equals the number of entries in monthDays, so a longer month
                    // requests more items.
                    loadReport(monthDays.length,1,DateUtils.getIsoTime(monthDays[monthDays.length-1]));
                }
            }
        });
    }

    /**
     * Clears any highlighted bar on return to the screen. The null check covers the case where the
     * views are not bound.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(mBarChart != null){
            mBarChart.highlightValue(null);
        }

    }

    @Override
    protected void initData(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initData(inflater, savedInstanceState);
        // Built before the first load so the week and month binders can draw into mBarChart.
        chartHelper = new AhiBarChartHelper.Builder().setBarChart(mBarChart,getContext()).build();

        currentTime = System.currentTimeMillis();
        // The first view is always the day mode anchored at the current time.
        loadReport(2, 2,DateUtils.getIsoTime(currentTime));
    }


    @OnClick({R.id.iv_pre, R.id.iv_next,R.id.report_detail})
    public void onClick(View view) {
        // Both arrows are made visible before the request; the binder that handles the response
        // hides either one again according to hasPrev and hasNext.
        if (view.getId() == R.id.iv_pre) {
            if(iv_pre.getVisibility() != View.VISIBLE){
                iv_pre.setVisibility(View.VISIBLE);
            }
            if(iv_next.getVisibility() != View.VISIBLE){
                iv_next.setVisibility(View.VISIBLE);
            }
            if(rangeType == 0) {
                // prevTime here is the start of the second past report, so the new day page is
                // anchored on the report before the current one.
                loadReport(2, 2, DateUtils.getLaterIsoTime(prevTime));
            }else if(rangeType == 1){
                // The previous week is the week containing prevTime, the first report left out of
                // the current range.
                weekDays = DateUtils.weekOfDays(prevTime);
                mTvDate.setText(String.format("%s-%s", DateUtils.getYMD(weekDays[0]),DateUtils.getYMD(weekDays[weekDays.length-1])));
                loadReport(7, 1,DateUtils.getLaterIsoTime(prevTime));
            }else if(rangeType == 2){
                monthDays = DateUtils.monthOfDays(prevTime);
                mTvDate.setText(String.format("%s-%s", DateUtils.getYMD(monthDays[0]), DateUtils.getYMD(monthDays[monthDays.length - 1])));
                loadReport(monthDays.length,1,DateUtils.getLaterIsoTime(prevTime));
            }
        } else if (view.getId() == R.id.iv_next) {
            if(iv_pre.getVisibility() != View.VISIBLE){
                iv_pre.setVisibility(View.VISIBLE);
            }
            if(iv_next.getVisibility() != View.VISIBLE){
                iv_next.setVisibility(View.VISIBLE);
            }
            if(rangeType == 0) {
                loadReport(2,2,DateUtils.getLaterIsoTime(nextTime));
            }else if(rangeType == 1){
                weekDays = DateUtils.weekOfDays(nextTime);
                mTvDate.setText(String.format("%s-%s", DateUtils.getYMD(weekDays[0]),DateUtils.getYMD(weekDays[weekDays.length-1])));
                // Moving forward, the week is derived from nextTime, and the request ends at that
                // week's last day rather than at nextTime itself.
                loadReport(weekDays.length,1,DateUtils.getLaterIsoTime(weekDays[weekDays.length-1]));
            }else if(rangeType == 2){
                monthDays = DateUtils.monthOfDays(nextTime);
                mTvDate.setText(String.format("%s-%s", DateUtils.getYMD(monthDays[0]),DateUtils.getYMD(monthDays[monthDays.length-1])));
                loadReport(monthDays.length,1,DateUtils.getLaterIsoTime(monthDays[monthDays.length-1]));
            }
        }else if (view.getId() == R.id.report_detail){
            // currentEntity stays null until a day report has bound, so in week and month mode
            // before any day load this tap is ignored.
            if(null == currentEntity) return;
            String reportId = currentEntity.getObjectId();
            // A start value of -1 selects the invalid-report page instead of the normal report
            // page; both pages take the report's object id.
            if(currentEntity.getStart() == -1){
                reportUrl = String.format("https://reports.example/html/invalidReport.html#rid=%s", reportId);
            }else{
                reportUrl = String.format("https://reports.example/html/report_ltl.html#rid=%s", reportId);
            }
            Logger.debug("FragemntReportDetail",String.format("onItemClick webView url:%s", reportUrl));
            BaseReportEntity reportResult = new BaseReportEntity();
            reportResult.setReportEntity(currentEntity);
            // The cast requires the host activity to be a BaseActivity. The entity is wrapped in a
            // BaseReportEntity before it is passed to the web view.
            WebViewActivity.launch((BaseActivity) getContext(), reportUrl, "mPlus_detail",reportResult,true);
        }
    }

    /**
     * Shows a progress dialog, sends the statistics request and binds whichever mode is active
     * when the reply arrives. Both callbacks dismiss the dialog, so it never outlives the request.
     */
    private void loadReport(int counts, final int range, String time){
        Logger.info("TAG","查询时间:" + time + " type:" + rangeType);
        showProgressDialog("加载中");
        // The week and month chart container stays hidden while loading, and both callbacks show
        // it again.
        if(rangeType != 0){
            ll_chart_view.setVisibility(View.GONE);
        }
        HttpApiImpl.get().getStatisticsReport(counts, range,time, new HttpCallback.Listener() {
            @Override
            public void onSuccess(HttpResponse reportResponse) {
                dismissProgressDialog();
                ReportsResponse response = (ReportsResponse) reportResponse;
                // A null response only dismisses the dialog: the views keep their previous content
                // and reportResult is not replaced.
                if (null != response) {
                    reportResult = response.getResult();
                    // If the tab changed while the request was in flight, the response is bound by
                    // the binder for the newly selected mode.
                    if(rangeType == 0){
                        bindReportByDay();
                    }else if(rangeType == 1){
                        ll_chart_view.setVisibility(View.VISIBLE);
                        bindWeekReport();
                    }else if(rangeType == 2){
                        ll_chart_view.setVisibility(View.VISIBLE);
                        bindMonthReport();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                dismissProgressDialog();
                handleResponseError(error);
                // On failure, week and month mode keep their current labels. Day mode switches to
                // the empty view dated at currentTime.
                if(rangeType != 0) {
                    ll_chart_view.setVisibility(View.VISIBLE);
                }else{
                    mTvDate.setText(DateUtils.parseReportDate(currentTime));
                    ll_notice.setVisibility(View.GONE);
                    ll_data_view.setVisibility(View.GONE);
                    ll_chart_view.setVisibility(View.GONE);
                    ll_empty_view.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Opens this fragment inside FragmentContainerActivity with no arguments.
     */
    public static void launch(BaseActivity from){
        FragmentContainerActivity.launch(from,FragemntReportDetail.class,null);
    }

    /**
     * 绑定月统计数据
     */
    private void bindMonthReport() {
        // When both lists are null or empty, the chart is cleared. The arrows, the statistic
        // labels and the paging times keep their previous values.
        if((null == reportResult.getPast() || reportResult.getPast().size() <= 0)
                && (null == reportResult.getLater() || reportResult.getLater().size() <= 0)){
            mBarChart.clear();
            return;
        }


        // There is a later page whenever the later list has any entry.
        hasNext = reportResult.getLater() != null && reportResult.getLater().size() != 0;
        // Compares the month's first bound with the start of the last past report. For example, if
        // that report starts one day before monthDays[0], the difference is 86,400,000 ms, which
        // is positive, so the previous arrow shows. An empty past list gives 0.
        long diffLong = reportResult.getPast() == null || reportResult.getPast().isEmpty() ? 0 : monthDays[0]-DateUtils.getYyMMddHHmmss(reportResult.getPast().get(reportResult.getPast().size()-1).getStart() + "").getTime();
        // A null past list also counts as having a previous page, while an empty one does not.
        hasPrev = reportResult.getPast() == null || diffLong > 0;

        if(hasNext){
            if(iv_next.getVisibility() != View.VISIBLE){
                iv_next.setVisibility(View.VISIBLE);
            }
            // Both branches pick the last element, since with one entry index 0 is the last;
            // nextTime takes its parsed time.
            MPlusReportEntity report = reportResult.getLater().size()>1 ? reportResult.getLater().get(reportResult.getLater().size()-1):reportResult.getLater().get(0);
            nextTime = DateUtils.parseDate(report).getTime();
        }else{
            if(iv_next.getVisibility() != View.INVISIBLE){
                iv_next.setVisibility(View.INVISIBLE);
            }
        }
        if(hasPrev){
            if(iv_pre.getVisibility() != View.VISIBLE){
                iv_pre.setVisibility(View.VISIBLE);
            }
        }else{
            if(iv_pre.getVisibility() != View.INVISIBLE){
                iv_pre.setVisibility(View.INVISIBLE);
            }
        }
        /**
         * 收集本月区间内的报告，遇到区间外的报告时记下上一页时间
         */
        List<MPlusReportEntity> reports = new ArrayList<>();
        // Only the leading run of in-range reports is collected. The first report outside the
        // bounds ends the loop, and its time becomes prevTime. If no report falls outside,
        // prevTime keeps its old value.
        for(MPlusReportEntity report : reportResult.getPast() == null ? new ArrayList<MPlusReportEntity>() : reportResult.getPast()){
            // Both bounds are strict, so a report whose time equals the first or last bound is
            // treated as outside the month.
            if(DateUtils.parseDate(report).getTime()>monthDays[0] && DateUtils.parseDate(report).getTime()<monthDays[monthDays.length-1]){
                reports.add(report);
            }else {
                prevTime = DateUtils.parseDate(report).getTime();
                break;
            }
        }

        // Seeding with the first report's AHI keeps min from sticking at 0. With no reports, both
        // stay 0.
        float max = 0;
        float min = 0;
        if(reports!=null&&reports.size()>0){
            max = reports.get(0).getAHI();
            min = reports.get(0).getAHI();
            // Re-anchors currentTime on the first collected report, so switching to the day or
            // week tab starts from it.
            currentTime = DateUtils.parseDate(reports.get(0)).getTime();
        }
        float total = 0f;
        for(MPlusReportEntity report : reports) {
            total += report.getAHI();
            max = Math.max(max, report.getAHI());
            min = Math.min(min, report.getAHI());
        }
        chartHelper.showMonthData1(monthDays,reports);
        tv_max_ahi.setText(String.format("最高AHI: %s",ahiFormat.format(max)));
        tv_min_ahi.setText(String.format("最低AHI: %s",ahiFormat.format(min)));
        // The average is the total divided by the count, for example AHI values 4 and 7 give 5.5,
        // shown as "5.5". An empty range shows 0.0.
        tv_avage_ahi.setText(String.format("平均AHI: %s",ahiFormat.format(reports.size() > 0 ? total/reports.size() : 0f)));
    }

    /**
     * 绑定周统计数据
     */
    private void bindWeekReport() {
        // Same empty check as the month binder, but here all three paging times collapse to
        // currentTime.
        if((null == reportResult.getPast() || reportResult.getPast().size() <= 0)
                && (null == reportResult.getLater() || reportResult.getLater().size() <= 0)){
            mBarChart.clear();
            nextTime = prevTime = currentTime;
            return;
        }

        hasNext = reportResult.getLater() != null && reportResult.getLater().size() != 0;

        // Positive when the last past report starts before the week's first bound. For example, a
        // report 3 hours earlier gives 10,800,000 ms and the previous arrow is shown.
        long diffLong = reportResult.getPast()==null || reportResult.getPast().isEmpty() ? 0 : weekDays[0] - DateUtils.getYyMMddHHmmss(reportResult.getPast().get(reportResult.getPast().size()-1).getStart() + "").getTime();
        hasPrev = reportResult.getPast()==null || diffLong > 0;

        if(hasNext){
            if(iv_next.getVisibility() != View.VISIBLE){
                iv_next.setVisibility(View.VISIBLE);
            }
            MPlusReportEntity report = reportResult.getLater().size()>1 ? reportResult.getLater().get(reportResult.getLater().size()-1):reportResult.getLater().get(0);
            nextTime = DateUtils.parseDate(report).getTime();
        }else{
            if(iv_next.getVisibility() != View.INVISIBLE){
                iv_next.setVisibility(View.INVISIBLE);
            }
        }
        if(hasPrev){
            if(iv_pre.getVisibility() != View.VISIBLE){
                iv_pre.setVisibility(View.VISIBLE);
            }
        }else{
            if(iv_pre.getVisibility() != View.INVISIBLE){
                iv_pre.setVisibility(View.INVISIBLE);
            }
        }
        /**
         * 收集本周区间内的报告，遇到区间外的报告时记下上一页时间
         */
        List<MPlusReportEntity> reports = new ArrayList<>();
        // As in the month binder, collection stops at the first report outside the open week
        // bounds, and that report's time becomes prevTime.
        for(MPlusReportEntity report : reportResult.getPast() == null ? new ArrayList<MPlusReportEntity>() : reportResult.getPast()){
            if(DateUtils.parseDate(report).getTime()>weekDays[0] && DateUtils.parseDate(report).getTime()<weekDays[weekDays.length-1]){
                reports.add(report);
            }else {
                prevTime = DateUtils.parseDate(report).getTime();
                break;
            }
        }

        float max = 0;
        float min = 0;
        if(reports!=null&&reports.size()>0){
            max = reports.get(0).getAHI();
            min = reports.get(0).getAHI();
            // currentTime follows the first report in range, which anchors later tab switches.
            currentTime = DateUtils.parseDate(reports.get(0)).getTime();
        }
        float total = 0f;
        for(MPlusReportEntity report : reports) {
            total += report.getAHI();
            max = Math.max(max, report.getAHI());
            min = Math.min(min, report.getAHI());
        }
        // Max, min and average are computed only from reports inside the week, not from the whole
        // response.
        chartHelper.showWeekData(weekDays, reports);
        tv_max_ahi.setText(String.format("最高AHI: %s",ahiFormat.format(max)));
        tv_min_ahi.setText(String.format("最低AHI: %s",ahiFormat.format(min)));
        tv_avage_ahi.setText(String.format("平均AHI: %s",ahiFormat.format(reports.size() > 0 ? total/reports.size() : 0f)));
    }

    /**
     * 绑定单日报告数据
     */
    public void bindReportByDay() {
        // With no past report, the day view shows the empty state dated at currentTime, leaves the
        // arrows and paging times as they were, and shows a toast.
        if    (null == reportResult.getPast() || reportResult.getPast().size() <= 0) {
            ll_chart_view.setVisibility(View.GONE);
            ll_data_view.setVisibility(View.GONE);
            ll_notice.setVisibility(View.GONE);
            ll_empty_view.setVisibility(View.VISIBLE);
            mTvDate.setText(DateUtils.parseReportDate(currentTime));
            showToast("暂无数据");
            return;
        }
         else {
            ll_chart_view.setVisibility(View.GONE);
            ll_empty_view.setVisibility(View.GONE);
            ll_data_view.setVisibility(View.VISIBLE);
            ll_notice.setVisibility(View.VISIBLE);
        }

        hasNext = reportResult.getLater() != null && reportResult.getLater().size() != 0;
        // A previous day exists only with at least two past reports, since index 0 is the report
        // shown and index 1 is the one before it.
        hasPrev = reportResult.getPast() != null && reportResult.getPast().size() > 1;

        // The first past report is the one displayed, and it is also what the report-detail click
        // opens.
        currentEntity = reportResult.getPast().get(0);

        if(hasNext){
            if(iv_next.getVisibility() != View.VISIBLE){
                iv_next.setVisibility(View.VISIBLE);
            }
            MPlusReportEntity report = reportResult.getLater().size()>1 ? reportResult.getLater().get(reportResult.getLater().size()-1):reportResult.getLater().get(0);
            nextTime = DateUtils.parseDate(report).getTime();
        }else{
            if(iv_next.getVisibility() != View.INVISIBLE){
                iv_next.setVisibility(View.INVISIBLE);
            }
        }
        if(hasPrev){
            if(iv_pre.getVisibility() != View.VISIBLE){
                iv_pre.setVisibility(View.VISIBLE);
            }
            // The second past report supplies prevTime, the anchor the previous arrow requests.
            MPlusReportEntity report = reportResult.getPast().get(1);
            prevTime = DateUtils.parseDate(report).getTime();
        }else{
            if(iv_pre.getVisibility() != View.INVISIBLE){
                iv_pre.setVisibility(View.INVISIBLE);
            }
            // Without an older report, prevTime falls back to the shown report's own time, while
            // the previous arrow is hidden.
            prevTime = DateUtils.parseDate(currentEntity).getTime();
        }
        currentTime = DateUtils.parseDate(currentEntity).getTime();

        if (currentEntity != null) {
            ahi_tv.setText("AHI:" + String.valueOf(currentEntity.getAHI()));

            // AHI bands are [0,5), [5,15), [15,30) and 30 or more, and each lights one of the four
            // state images. For example, AHI 12 lights the second image with the label 轻度.
            if (currentEntity.getAHI() < 5) {//正常
                state_one_iv.setImageResource(R.drawable.ic_state_one_reach);
                state_two_iv.setImageResource(R.drawable.ic_state_two);
                state_three_iv.setImageResource(R.drawable.ic_state_three);
                state_four_iv.setImageResource(R.drawable.ic_state_four);
                tv_level.setText("正常");
            } else if (currentEntity.getAHI() >= 5 && currentEntity.getAHI() < 15) {//轻度
                state_one_iv.setImageResource(R.drawable.ic_state_one);
                state_two_iv.setImageResource(R.drawable.ic_state_two_reach);
                state_three_iv.setImageResource(R.drawable.ic_state_three);
                state_four_iv.setImageResource(R.drawable.ic_state_four);
                tv_level.setText("轻度");
            } else if (currentEntity.getAHI() >= 15 && currentEntity.getAHI() < 30) {//中度
                state_one_iv.setImageResource(R.drawable.ic_state_one);
                state_two_iv.setImageResource(R.drawable.ic_state_two);
                state_three_iv.setImageResource(R.drawable.ic_state_three_reach);
                state_four_iv.setImageResource(R.drawable.ic_state_four);
                tv_level.setText("中度");
            } else if (currentEntity.getAHI() >= 30) {//重度
                state_one_iv.setImageResource(R.drawable.ic_state_one);
                state_two_iv.setImageResource(R.drawable.ic_state_two);
                state_three_iv.setImageResource(R.drawable.ic_state_three);
                state_four_iv.setImageResource(R.drawable.ic_state_four_reach);
                tv_level.setText("重度");
            }

            try {
                // getStart is parsed in compact form; getEnd is a duration in seconds, not a time
                // stamp. For example, an end of 27000 places the end time 7.5 hours after the
                // start.
                Date dateStart = compactDateFormat.parse(String.valueOf(currentEntity.getStart()));
                Date dateEnd = new Date(dateStart.getTime() + currentEntity.getEnd() * 1000);

                mTvDate.setText(DateUtils.parseReportDate(DateUtils.parseDate(currentEntity).getTime()));
                tv_notice.setText(String.format("%s,您的睡眠呼吸暂停综合指数", DateUtils.parseReportDate(DateUtils.parseDate(currentEntity).getTime())));
                start_md_tv.setText(monthDayFormat.format(dateStart));
                start_hms_tv.setText(timeFormat.format(dateStart));
                end_md_tv.setText(monthDayFormat.format(dateEnd));
                end_hms_tv.setText(timeFormat.format(dateEnd));

                // Integer division truncates, for example 27059 seconds shows as 450分钟.
                int minutes = currentEntity.getEnd() / 60;//测试时长
                test_count_tv.setText(String.format("%d分钟",minutes));
            } catch (ParseException e) {
                e.printStackTrace();
                mTvDate.setText(DateUtils.parseReportDate(currentTime));
                start_md_tv.setText("");
                start_hms_tv.setText("");
                end_md_tv.setText("");
                end_hms_tv.setText("");
                test_count_tv.setText("");
            }

            try {
                // A null or empty breath list shows zero events and zero seconds without parsing.
                if(TextUtils.isEmpty(currentEntity.getBreathList())){
                    sl_count_tv.setText("0次");
                    avg_sl_count_tv.setText("0秒");
                    max_sl_count_tv.setText("0秒");
                }else {
                    // Expects an array of entries whose second element is an event length in
                    // seconds; the count is the number of entries.
                    JSONArray jsonArray = new JSONArray(currentEntity.getBreathList());
                    int maxApnea = 0;//最大呼吸暂停 秒
                    int total = 0;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        int second = (int) jsonArray.getJSONArray(i).get(1);
                        total += second;
                        maxApnea = Math.max(maxApnea, second);
                    }
                    sl_count_tv.setText(String.valueOf(jsonArray.length()) + "次");
                    // The average uses integer division: events of 10 and 15 seconds give 25 / 2 =
                    // 12 seconds. An empty "[]" list averages 0 instead of dividing by zero.
                    avg_sl_count_tv.setText(String.format("%d秒", jsonArray.length() == 0 ? 0 : total / jsonArray.length()));
                    max_sl_count_tv.setText(String.format("%d秒", maxApnea));
                }
            } catch (JSONException e) {
                // If the list cannot be parsed, the three apnea labels keep whatever text they
                // showed before.
                e.printStackTrace();
            }
        }
    }
}
