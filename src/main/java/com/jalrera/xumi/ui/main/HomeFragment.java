/*
 * Home screen that requests a page of reports, takes the first entry carrying a night report and
 * fills a summary card: AHI value and tier, start and end times, duration, and breath-event
 * average and maximum. Without such an entry it shows an empty picture that varies with whether a
 * device is bound. initData, pull-to-refresh and error retry all go through requestReportList,
 * whose callback also switches the message layout between loading, content and error. The rendered
 * entity is kept in reportEntity for the report-detail click. Device events and visibility changes
 * drive the offline tip and the configuration-guide dialog.
 */
package com.jalrera.xumi.ui.main;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lt.volley.http.error.VolleyError;
import com.lt.volley.http.HttpResponse;
import com.jalrera.xumi.R;
import com.jalrera.xumi.app.GlobalContext;
import com.jalrera.xumi.bean.event.MessageEvent;
import com.jalrera.xumi.bean.event.TypeEvent;
import com.jalrera.xumi.bean.response.BaseReportResponse;
import com.jalrera.xumi.bean.server.BaseReportEntity;
import com.jalrera.xumi.bean.server.MPlusReportEntity;
import com.jalrera.xumi.common.listener.VolleyResponseCallback;
import com.jalrera.xumi.request.ApiManager;
import com.jalrera.xumi.request.EnquiryRequest;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.base.BaseFragment;
import com.jalrera.xumi.ui.device.DeviceActivity;
import com.jalrera.xumi.ui.device.DeviceListActivity;
import com.jalrera.xumi.ui.main.home.AdvertFragment;
import com.jalrera.xumi.ui.web.WebViewActivity;
import com.jalrera.xumi.utils.DateUtils;
import com.jalrera.xumi.utils.DeviceManager;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.widgets.dialog.EnterConfigDevDialog;
import com.jalrera.xumi.widgets.loading.MsgLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

public class HomeFragment extends BaseFragment {

    @Bind(R.id.scrollView)
    PullToRefreshScrollView mSwipeRefreshLayout;
    @Bind(R.id.ahi_tv)
    TextView ahi_tv;
    @Bind(R.id.sl_count_tv)
    TextView sl_count_tv;
    @Bind(R.id.avg_sl_count_tv)
    TextView avg_sl_count_tv;
    @Bind(R.id.max_sl_count_tv)
    TextView max_sl_count_tv;

    @Bind(R.id.state_one_iv)
    ImageView state_one_iv;
    @Bind(R.id.state_two_iv)
    ImageView state_two_iv;
    @Bind(R.id.state_three_iv)
    ImageView state_three_iv;
    @Bind(R.id.state_four_iv)
    ImageView state_four_iv;

    @Bind(R.id.start_md_tv)
    TextView start_md_tv;
    @Bind(R.id.start_hms_tv)
    TextView start_hms_tv;
    @Bind(R.id.end_md_tv)
    TextView end_md_tv;
    @Bind(R.id.end_hms_tv)
    TextView end_hms_tv;

    @Bind(R.id.test_count_tv)
    TextView test_count_tv;
    @Bind(R.id.ahi_level_tv)
    TextView ahi_level_tv;
    @Bind(R.id.report_date_tv)
    TextView report_date_tv;
    @Bind(R.id.ll_data_view)
    View ll_data_view;
    @Bind(R.id.ll_empty_view)
    View ll_empty_view;
    @Bind(R.id.offline_tips)
    TextView offline_tips;
    @Bind(R.id.ll_notice)
    View ll_notice;
    @Bind(R.id.iv_empty)
    ImageView iv_empty;
    @Bind(R.id.tv_notice)
    TextView tv_notice;
    /**
     * The report start is parsed only after "20" is prepended, so a start of the form yyMMddHHmmss
     * becomes the 14-digit yyyyMMddHHmmss this pattern expects. The other two formats split a
     * parsed Date into a month-day label and an HH:mm:ss clock time for the card.
     */
    private SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    private SimpleDateFormat monthDayFormat = new SimpleDateFormat("M月d日");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    /**
     * Set on each report-detail click just before the web page is launched, so it only reflects
     * the latest click.
     */
    private String url;

    private List<MPlusReportEntity> reportList = new ArrayList<>();

    private EnterConfigDevDialog enterConfigDevDialog;

    /**
     * Attaches an empty argument bundle; nothing in this class reads arguments.
     */
    public static HomeFragment newInstance() {
        HomeFragment newFragment = new HomeFragment();
        Bundle params = new Bundle();
        newFragment.setArguments(params);
        return newFragment;
    }

    /**
     * Runs once the layout is ready. It starts listening for device events, adds the carousel
     * child, switches to the loading state and fires both the device load and the report request;
     * the request's callback later replaces the loading state with content or error.
     */
    @Override
    protected void initData(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initData(inflater, savedInstanceState);

        Logger.d("HomeFragment", "initViews");

        EventBus.getDefault().register(this);
        // The news carousel sits in this layout; the child manager keeps it across view rebuilds.
        if (getChildFragmentManager().findFragmentById(R.id.advert_container) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.advert_container, new AdvertFragment()).commit();
        }

        showMsgState(MsgLayout.MsgState.STATE_LOADING);

        DeviceManager.get().getDevicesFromLc();
        requestReportList();
    }

    /**
     * The latest report request, kept so that a newer request or onDestroyView can mark it
     * cancelled.
     */
    private EnquiryRequest reportRequest;

    public void requestReportList() {
        Logger.d("HomeFragment", "requestReportList");
        // Marks any earlier request cancelled before creating the new one.
        if (reportRequest != null) {
            reportRequest.setCancel(true);
        }

        reportRequest = ApiManager.get().createHttpReport()
                .request(10, null, new VolleyResponseCallback() {
                    @Override
                    public void onResponseError(VolleyError error) {
                        // Both callbacks close the pull indicator first, so that a refresh ends
                        // its spinner whether the request fails or succeeds.
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.onRefreshComplete();
                        }
                        handleResponseError(error);
                        if (error != null)
                            Logger.e("HomeFragment", error.getMessage());
                        // Switches to the error state; the retry click installed in initEvents
                        // reloads devices and requests the list again.
                        showMsgState(MsgLayout.MsgState.STATE_ERROR);
                    }

                    @Override
                    public void onResponse(HttpResponse response) {
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.onRefreshComplete();
                        }

                        // The response is cast to BaseReportResponse, so the report call must
                        // deliver that type. A null result list is treated like a page with no
                        // night report, because the search loop checks for null.
                        showMsgState(MsgLayout.MsgState.STATE_CONTENT);
                        BaseReportResponse reportResponse = (BaseReportResponse) response;
                        List<BaseReportEntity> reportEntityList = reportResponse.getResults();

                        // The card shows the newest report that has a night (questionnaire reports
                        // have none). A page without one shows the empty picture, which depends on
                        // whether a device is bound: no device hides the notice row.
                        BaseReportEntity newestNight = null;
                        for (int i = 0; reportEntityList != null && newestNight == null && i < reportEntityList.size(); i++) {
                            if (reportEntityList.get(i).getReportEntity() != null) newestNight = reportEntityList.get(i);
                        }
                        if (newestNight == null) {
                            ll_empty_view.setVisibility(View.VISIBLE);
                            ll_data_view.setVisibility(View.GONE);

                            if(DeviceManager.get().getDeviceEntity() == null) {
                                ll_notice.setVisibility(View.GONE);
                                iv_empty.setImageResource(R.drawable.icon_device_mplus);
                            } else {
                                ll_notice.setVisibility(View.VISIBLE);
                                iv_empty.setImageResource(R.drawable.icon_device_mplus1);
                            }

                        } else {

                            // Visibility only changes when the card is coming back from the empty
                            // or invalid state; a repeated successful refresh leaves the views as
                            // they are.
                            if (ll_data_view.getVisibility() != View.VISIBLE) {
                                ll_data_view.setVisibility(View.VISIBLE);
                                ll_empty_view.setVisibility(View.GONE);
                                ll_notice.setVisibility(View.VISIBLE);
                            }


                            // Stored in the field so that the report_detail click opens the report
                            // now on screen.
                            reportEntity = newestNight.getReportEntity();

                            // An AHI of -1 marks a night without a valid score and takes the
                            // branch below. That branch keeps the empty picture but shows the
                            // notice row with the invalid text.
                            if (null != reportEntity && reportEntity.getAHI() != -1f) {

                                ahi_tv.setText("AHI:" + String.valueOf(reportEntity.getAHI()));
                                sl_count_tv.setText(String.valueOf(reportEntity.getEventCnt()) + "次");

                                // The tiers are half-open: below 5, 5 to under 15, 15 to under 30,
                                // and 30 or more. Each tier highlights one of the four state icons
                                // and resets the other three, so a refresh that changes tier never
                                // leaves two highlighted. For example, an AHI of 12.3 picks the
                                // second tier and its label.
                                String ahi_level = "正常";

                                //根据AHI值的范围设置评级图标选中状态
                                if (reportEntity.getAHI() < 5) {
                                    ahi_level = "正常";
                                    state_one_iv.setImageResource(R.drawable.ic_state_one_reach);
                                    state_two_iv.setImageResource(R.drawable.ic_state_two);
                                    state_three_iv.setImageResource(R.drawable.ic_state_three);
                                    state_four_iv.setImageResource(R.drawable.ic_state_four);
                                } else if (reportEntity.getAHI() >= 5 && reportEntity.getAHI() < 15) {
                                    ahi_level = "轻度";
                                    state_one_iv.setImageResource(R.drawable.ic_state_one);
                                    state_two_iv.setImageResource(R.drawable.ic_state_two_reach);
                                    state_three_iv.setImageResource(R.drawable.ic_state_three);
                                    state_four_iv.setImageResource(R.drawable.ic_state_four);
                                } else if (reportEntity.getAHI() >= 15 && reportEntity.getAHI() < 30) {
                                    ahi_level = "中度";
                                    state_one_iv.setImageResource(R.drawable.ic_state_one);
                                    state_two_iv.setImageResource(R.drawable.ic_state_two);
                                    state_three_iv.setImageResource(R.drawable.ic_state_three_reach);
                                    state_four_iv.setImageResource(R.drawable.ic_state_four);
                                } else if (reportEntity.getAHI() >= 30) {
                                    ahi_level = "重度";
                                    state_one_iv.setImageResource(R.drawable.ic_state_one);
                                    state_two_iv.setImageResource(R.drawable.ic_state_two);
                                    state_three_iv.setImageResource(R.drawable.ic_state_three);
                                    state_four_iv.setImageResource(R.drawable.ic_state_four_reach);
                                }

                                // An earlier invalid report may have made the level text
                                // INVISIBLE, so it is shown again here before being filled.
                                if (ahi_level_tv.getVisibility() != View.VISIBLE) {
                                    ahi_level_tv.setVisibility(View.VISIBLE);
                                }
                                ahi_level_tv.setText(String.format("AHI:%s，属于%s", String.valueOf(reportEntity.getAHI()), ahi_level));

                                try {
                                    // Parsing needs a four-digit year, hence the "20" prefix. On a
                                    // ParseException the date header and all time and duration
                                    // labels are skipped and keep their previous text.
                                    Date start = fullDateFormat.parse("20" + reportEntity.getStart());
                                    // getEnd is added as seconds: an end of 27000 puts the end
                                    // time 7.5 hours after the start.
                                    Date end = new Date(start.getTime() + reportEntity.getEnd()*1000);

                                    report_date_tv.setText(String.format("%s您的",DateUtils.parseReportDate(DateUtils.parseDate(reportEntity).getTime())));
                                    tv_notice.setText("睡眠呼吸暂停综合症指数");

                                    start_md_tv.setText(monthDayFormat.format(start));
                                    start_hms_tv.setText(timeFormat.format(start));

                                    end_md_tv.setText(monthDayFormat.format(end));
                                    end_hms_tv.setText(timeFormat.format(end));

                                    // Integer division floors the minutes, so both 27000 and 27059
                                    // seconds show 450.
                                    test_count_tv.setText(String.format("%d分钟", reportEntity.getEnd() / 60));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    // An empty or null breath list shows zero for both average and
                                    // maximum without any parsing.
                                    if (TextUtils.isEmpty(reportEntity.getBreathList())) {
                                        avg_sl_count_tv.setText(String.format("%d秒", 0));
                                        max_sl_count_tv.setText(String.format("%d秒", 0));
                                    } else {
                                        // The list is a JSON array of arrays, and only index 1 of
                                        // each inner array is read, as an int shown in seconds.
                                        // For [[x,12],[y,20],[z,7]] the total is 39, the average
                                        // is 39/3 = 13 and the maximum is 20.
                                        JSONArray jsonArray = new JSONArray(reportEntity.getBreathList());
                                        int totalCount = 0, maxCount = 0;
                                        for (int j = 0; j < jsonArray.length(); j++) {
                                            JSONArray items = jsonArray.getJSONArray(j);
                                            totalCount += (int) items.get(1);
                                            maxCount = Math.max(maxCount, (int) items.get(1));
                                        }
                                        // The length check keeps an empty array from dividing by
                                        // zero, and integer division floors the average.
                                        avg_sl_count_tv.setText(String.format("%d秒", jsonArray.length() == 0 ? 0 : totalCount / jsonArray.length()));
                                        max_sl_count_tv.setText(String.format("%d秒", maxCount));
                                    }
                                } catch (JSONException e) {
                                    // A malformed list leaves both labels with whatever text they
                                    // had before.
                                    e.printStackTrace();
                                }

                            } else {
                                // For an invalid night the header still shows the report's month
                                // and day, but the data card is hidden. The level text goes
                                // INVISIBLE, keeping its space in the layout, until a later valid
                                // report shows it again.
                                report_date_tv.setText(String.format("%s您的", DateUtils.getMD(DateUtils.parseDate(reportEntity))));
                                ll_empty_view.setVisibility(View.VISIBLE);
                                ll_notice.setVisibility(View.VISIBLE);
                                iv_empty.setImageResource(R.drawable.icon_device_mplus1);
                                ll_data_view.setVisibility(View.GONE);
                                ahi_level_tv.setVisibility(View.INVISIBLE);
                                tv_notice.setText("睡眠监测无效");
                            }

                        }
                    }
                });
    }

    /**
     * Both ids are wired by the view binder's debounced listeners. The report_detail branch reads
     * reportEntity, so it depends on an earlier response having set it.
     */
    @OnClick({R.id.rl_add_device, R.id.report_detail})
    public void onClick(View view) {
        if (view.getId() == R.id.rl_add_device) {
            DeviceListActivity.launch((BaseActivity) getActivity());
        } else if (view.getId() == R.id.report_detail) {
            String rid = reportEntity.getObjectId();

            // A start of -1 selects the invalid-report page and any other value selects the full
            // report page; both are keyed by the report's object id.
            if(reportEntity.getStart() == -1) {
                url = String.format("https://sleep-reports.example/html/invalidReport.html#rid=%s", rid);
            } else {
                url = String.format("https://sleep-reports.example/html/report_ltl.html#rid=%s", rid);
            }

            Logger.d("HomeFragment", String.format("onItemClick webView url:%s", url));

            // The web page receives a new wrapper holding only the report entity on screen.
            BaseReportEntity baseReportEntity = new BaseReportEntity();
            baseReportEntity.setReportEntity(reportEntity);
            WebViewActivity.launch((BaseActivity) getContext(), url, "mPlus_detail", baseReportEntity, true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Opts into the message layout that showMsgState switches and whose retry listener initEvents
     * installs.
     */
    @Override
    protected boolean usesMsgLayout() {
        return true;
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        // 监听Scrollview 的刷新回调事件
        mSwipeRefreshLayout.setOnRefreshListener(new PullToRefreshBase
                .OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull requests only the report list; unlike error retry, it neither reloads
                // devices nor shows the loading state.
                requestReportList();
            }
        });

        // 异常页面点击重试事件
        getMsgLayout().setOnMsgLayoutListener(new MsgLayout.OnMsgLayoutListener() {
            @Override
            public void onEmptyViewClick() {

            }

            @Override
            public void onErrorViewClick() {
                // Retry repeats the startup sequence from initData: loading state, device load,
                // then the report request.
                showMsgState(MsgLayout.MsgState.STATE_LOADING);
                DeviceManager.get().getDevicesFromLc();
                requestReportList();
            }

            @Override
            public void onLoadingViewClick() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("HomeFragment", "onResume");
        // AdvertFragment is created by now (child transactions run before onStart); 109 fetches its news.
        EventBus.getDefault().post(new MessageEvent(109));

    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d("HomeFragment", "onPause");
    }

    /**
     * Delivered on the main thread, so the view changes below run on the UI thread. Type 0 may
     * open the configuration guide, but only when the preference asks for it and this fragment is
     * not hidden, and it always hides the offline tip. Type 1 shows or hides that tip according to
     * the bound device's work status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDeviceInfo(TypeEvent deviceEvent) {
        if(deviceEvent.getType() == 0) {
            if(com.jalrera.xumi.utils.prefs.UserPrefs.get().isShowDevConfigGuide() && !isHidden()) {
                showEnterConfigDevDialog();
            }

            if(offline_tips.getVisibility() != View.GONE) {
                offline_tips.setVisibility(View.GONE);
            }
        } else if(deviceEvent.getType() == 1) {

            if("0".equalsIgnoreCase(DeviceManager.get().getDeviceEntity().getWorkStatus())) {
                offline_tips.setSelected(true);
                // The tip quotes the second "-"-separated part of the device period, so a period
                // of 22:00-06:00 yields 06:00. setSelected(true) is what lets a TextView with
                // marquee ellipsizing scroll.
                offline_tips.setText(String.format("请在所配置的结束时间点%s保持设备不要断电，确保检测报告上传成功", DeviceManager.get().getDeviceEntity().getPeriod().split("-")[1]));
                offline_tips.setVisibility(View.VISIBLE);
            } else {
                offline_tips.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Repeats the type 1 tip logic each time the fragment becomes visible, but first checks
        // that a device is bound; a hidden fragment, or one with no device bound, hides the tip.
        if(!hidden && DeviceManager.get().getDeviceEntity() != null) {
            if("0".equalsIgnoreCase(DeviceManager.get().getDeviceEntity().getWorkStatus())) {
                offline_tips.setSelected(true);
                offline_tips.setText(String.format("请在所配置的结束时间点%s保持设备不要断电，确保检测报告上传成功", DeviceManager.get().getDeviceEntity().getPeriod().split("-")[1]));
                offline_tips.setVisibility(View.VISIBLE);
            } else {
                offline_tips.setVisibility(View.GONE);
            }
        } else {
            offline_tips.setVisibility(View.GONE);
        }
    }

    /**
     * The report entity last rendered by onResponse, in both the valid and the invalid case; it
     * stays null until the first response that contains a night report.
     */
    private MPlusReportEntity reportEntity;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in initData.
        EventBus.getDefault().unregister(this);

        // Pending device requests and the report request are cancelled together with the view,
        // because the report callback writes into the views being released here.
        DeviceManager.get().cancelAllRequest();
        if (reportRequest != null) {
            reportRequest.setCancel(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the application context's watch method.
        GlobalContext.getContext().watch(this);
    }

    /*页面提示开启设备配置*/
    private void showEnterConfigDevDialog() {
        Logger.d("HomeFragment", "showEnterConfigDevDialog");
        // The dialog and its listener are built once and reused for later type 0 events; the
        // connect callback opens DeviceActivity.
        if (enterConfigDevDialog == null) {
            enterConfigDevDialog = new EnterConfigDevDialog();
            enterConfigDevDialog.setOnDialogListener(new EnterConfigDevDialog.DevConnListener() {
                @Override
                public void OnDevConn(DialogFragment dialog) {
                    Logger.d("HomeFragment", "OnDevConn");
                    DeviceActivity.launch(getActivity());
                }
            });
        }
        // Skips showing when the fragment is detached, the dialog is already added, or the host activity
        // is finishing.
        if (isActivityInvalid() || enterConfigDevDialog.isAdded() || getActivity().isFinishing())
            return;

        // Shown through the fragment manager that holds this fragment, under a fixed tag.
        enterConfigDevDialog.show(getFragmentManager(), "EnterConfigDevDialog");
    }
}
