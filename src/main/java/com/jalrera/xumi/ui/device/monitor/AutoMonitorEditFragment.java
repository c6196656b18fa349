/*
 * Lets the user pick one end of a daily period, held as "HH:mm-HH:mm", on two cyclic hour and
 * minute wheels, and saves the result for a device. The period, the device id and whether the
 * start or the end is edited come in through launchForResult's arguments and are carried across
 * recreation in the saved state. initData fills the wheels and preselects the current value.
 * Tapping the title bar's right text checks that the period spans 4 to 12 hours and then sends it
 * through setDeviceAutoPeriod. On success the host activity finishes with RESULT_OK and the new
 * period under "period".
 */
package com.jalrera.xumi.ui.device.monitor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.lt.volley.http.error.VolleyError;
import com.lt.volley.http.HttpResponse;
import com.lt.volley.http.HttpRequest;
import com.lt.volley.http.HttpCallback;
import com.lx.wheeladap.view.WheelVerticalView;
import com.lx.wheeladap.view.adapter.ArrayWheelAdapter;
import com.jalrera.xumi.R;
import com.jalrera.xumi.api.HttpApiImpl;
import com.jalrera.xumi.ui.base.BaseFragment;
import com.jalrera.xumi.ui.base.FragmentContainerActivity;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.widgets.TitleBar;
import com.nineoldandroids.view.ViewHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AutoMonitorEditFragment extends BaseFragment {
    @Bind(R.id.titleBar)
    TitleBar mTitleBar;
    @Bind(R.id.hour_wvv)
    WheelVerticalView mHourWvv;
    @Bind(R.id.min_wvv)
    WheelVerticalView mMinWvv;
    @Bind(R.id.ll_background)
    RelativeLayout mLlBackground;
    @Bind(R.id.line1)
    View mLine1;
    @Bind(R.id.line2)
    View mLine2;

    /**
     * The period is split on "-" into start and end, each "HH:mm", so it must hold exactly that
     * shape.
     */
    private String period;
    private String deviceId;
    /**
     * True edits the start of the period, false edits the end.
     */
    private boolean setStartTime;

    /**
     * Holds the latest save request so it can be canceled on a new save or in onDestroy.
     */
    private HttpRequest periodRequest;
    /**
     * Three rows are shown, which is why the two divider lines sit at one third and two thirds of
     * the background height.
     */
    private final int visibleItemCount = 3;

    public static void launchForResult(BaseFragment targetFragment, String deviceId, String period, boolean setStartTime, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("period", period);
        bundle.putSerializable("deviceId", deviceId);
        bundle.putSerializable("setStartTime", setStartTime);
        FragmentContainerActivity.launchForResult(targetFragment, AutoMonitorEditFragment.class, bundle, requestCode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads from the launch arguments on first creation and from the saved state afterwards.
        // The keys match those written in onSaveInstanceState.
        period = savedInstanceState == null ? (String) getArguments().getSerializable("period") : (String) savedInstanceState.getSerializable("period");
        // putSerializable stores the flag as a boxed Boolean, which getBoolean reads back, falling
        // back to false when it is absent.
        setStartTime = savedInstanceState == null ? getArguments().getBoolean("setStartTime", false) : savedInstanceState.getBoolean("setStartTime", false);
        deviceId = savedInstanceState == null ? (String) getArguments().getSerializable("deviceId") : (String) savedInstanceState.getSerializable("deviceId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_auto_monitor_edit;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("period", period);
        outState.putSerializable("setStartTime", setStartTime);
        outState.putSerializable("deviceId", deviceId);
    }

    @Override
    protected void initData(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initData(inflater, savedInstanceState);
        // The measured height is only known after layout. The listener removes itself on the first
        // pass, so the lines are placed once.
        mLlBackground.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mLlBackground.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = mLlBackground.getMeasuredHeight();
                // With a height of 300 px, the lines land at 100 and 200, bounding the middle of
                // three equal rows.
                ViewHelper.setTranslationY(mLine1, height / 3);
                ViewHelper.setTranslationY(mLine2, height * 2 / 3);
            }
        });

        // Each item's index equals its number ("00".."23"), so setCurrentItem(hour) selects that
        // hour directly.
        ArrayWheelAdapter<Object> hours = new ArrayWheelAdapter<Object>(activity, createNumberList(24).toArray());
        hours.setTextSize(45);
        hours.setTextColor(Color.BLACK);
        mHourWvv.setVisibleItems(visibleItemCount);
        mHourWvv.setViewAdapter(hours);
        mHourWvv.setCyclic(true);

        ArrayWheelAdapter<Object> mins = new ArrayWheelAdapter<Object>(activity, createNumberList(60).toArray());
        mins.setTextSize(45);
        mins.setTextColor(Color.BLACK);
        mMinWvv.setVisibleItems(visibleItemCount);
        mMinWvv.setViewAdapter(mins);
        mMinWvv.setCyclic(true);

        // For example, "22:30-06:00" with setStartTime false picks "06:00", giving hour 6 and
        // minute 0.
        String[] values = period.split("-");
        String[] selectTime = setStartTime ? values[0].split(":") : values[1].split(":");
        int hour = Integer.parseInt(selectTime[0]);
        int min = Integer.parseInt(selectTime[1]);
        mHourWvv.setCurrentItem(hour);
        mMinWvv.setCurrentItem(min);
    }

    /**
     * An invalid span only shows a toast, and no request is sent.
     */
    private void savePeriod() {
        if (isPeriodValid()) {
            showProgressDialog("\u6b63\u5728\u4fdd\u5b58");
            submitPeriod();
        } else {
            showToast("\u65f6\u95f4\u95f4\u9694\u4e3a4-12\u5c0f\u65f6");
        }
    }

    /**
     * Builds the candidate period by replacing the edited end with the wheel selection. Both times
     * parse to the same epoch day, so their difference in milliseconds is the time of day between
     * them.
     */
    private boolean isPeriodValid() {
        String selectTime = getSelectedTime();
        String[] values = period.split("-");
        String startTime = setStartTime ? selectTime : values[0];
        String endTime = setStartTime ? values[1] : selectTime;
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        try {
            long startT = df.parse(startTime).getTime();
            long endT = df.parse(endTime).getTime();
            Logger.debug("AutoMonitorEditFragment", "startT:" + startT + ",endT:" + endT);
            // an end time before the start time lies on the next day
            endT = endT < startT ? endT + 24 * 3600 * 1000 : endT;
            long offset = endT - startT;
            Logger.debug("AutoMonitorEditFragment", "startT:" + startT + ",endT:" + endT + "period:" + offset);
            // Both bounds are inclusive, so exactly 4 h or 12 h passes; 08:00 to 10:00 (2 h)
            // fails. A ParseException falls through to false.
            return offset >= 4 * 3600 * 1000 && offset <= 12 * 3600 * 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void submitPeriod() {
        String selectTime = getSelectedTime();
        String[] values = period.split("-");
        // The field takes the new value before the request is sent, so it keeps that value even if
        // the request fails. The success callback returns this field.
        period = setStartTime ? String.format("%s-%s", selectTime, values[1]) : String.format("%s-%s", values[0], selectTime);
        // Marks any earlier save request canceled so that only the newest one is tracked.
        if (periodRequest != null) {
            periodRequest.setCanceled(true);
        }
        periodRequest = HttpApiImpl.get().setDeviceAutoPeriod(deviceId, period, new HttpCallback.Listener() {
            @Override
            public void onSuccess(HttpResponse response) {
                Logger.debug("AutoMonitorEditFragment", String.format("mPeriod:%s", period));
                showToast("\u4fdd\u5b58\u6210\u529f");
                dismissProgressDialog();
                // The response can arrive after the fragment is detached. In that case no result
                // is set and nothing is finished.
                Activity activity = getActivity();

                if (activity == null) {
                    Logger.debug("AutoMonitorEditFragment", "Activity is null");
                    return;
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("period", period);
                intent.putExtras(bundle);
                // Returns the saved period to the launching fragment under the key "period", along
                // with the requestCode given to launchForResult.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }

            @Override
            public void onError(VolleyError error) {
                dismissProgressDialog();
                handleResponseError(error);
            }
        });
    }

    /**
     * Zero-pads both parts, so hour 7 and minute 5 give "07:05", the "HH:mm" form that
     * isPeriodValid parses.
     */
    private String getSelectedTime(){
        int hour = mHourWvv.getCurrentItem();
        int min = mMinWvv.getCurrentItem();
        String strHour = hour < 10 ? "0" + hour : "" + hour;
        String strMin = min < 10 ? "0" + min : "" + min;
        return strHour + ":" + strMin;
    }

    /**
     * Returns zero-padded labels "00" up to size-1. A size of 0 gives an empty list, and a
     * negative size gives null.
     */
    private List<String> createNumberList(int size){
        List<String> list = null;
        if(size >= 0) {
            list = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                list.add(i < 10 ? "0" + i : "" + i);
            }
        }
        return list;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mTitleBar.setOnTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onLeftIvClick() {
                super.onLeftIvClick();
                Logger.debug("AutoMonitorEditFragment", "TitleBar onLeftIvClick");
                backStack();
            }

            @Override
            public void onRightTvClick() {
                super.onRightTvClick();
                Logger.debug("AutoMonitorEditFragment", "TitleBar onRightTvClick");
                savePeriod();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Marks any pending save request canceled and drops the reference before the fragment is
        // torn down.
        if (periodRequest != null) {
            periodRequest.setCanceled(true);
            periodRequest = null;
        }
        super.onDestroy();
    }
}
