/*
 * Lets the user pick a daily start and end time for a device's automatic period and saves that
 * period to the server. The DeviceEntity comes from the launch arguments or the saved state. Its
 * period string, two times joined by a hyphen, sets the starting position of four cyclic hour and
 * minute wheels. The title bar's right button checks that the span is four to twelve hours before
 * sending it. On success the entity takes the new period and goes back to the caller with
 * RESULT_OK; leaving without saving returns the entity unchanged in the same way.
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

import com.lt.volley.http.HttpRequest;
import com.lt.volley.http.HttpResponse;
import com.lt.volley.http.HttpCallback;
import com.lt.volley.http.error.VolleyError;
import com.lx.wheeladap.view.WheelVerticalView;
import com.lx.wheeladap.view.adapter.ArrayWheelAdapter;
import com.jalrera.xumi.R;
import com.jalrera.xumi.api.HttpApiImpl;
import com.jalrera.xumi.bean.server.DeviceEntity;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.base.BaseFragment;
import com.jalrera.xumi.ui.base.FragmentContainerActivity;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.widgets.TitleBar;
import com.nineoldandroids.view.ViewHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SetAutoMonitorFragment extends BaseFragment {
    @Bind(R.id.titleBar)
    TitleBar mTitleBar;
    @Bind(R.id.start_hour_wvv)
    WheelVerticalView mStartHourWvv;
    @Bind(R.id.start_min_wvv)
    WheelVerticalView mStartMinWvv;
    @Bind(R.id.start_ll_background_rl)
    RelativeLayout mStartLlBackgroundRl;
    @Bind(R.id.end_hour_wvv)
    WheelVerticalView mEndHourWvv;
    @Bind(R.id.end_min_wvv)
    WheelVerticalView mEndMinWvv;
    @Bind(R.id.end_ll_background_rl)
    RelativeLayout mEndLlBackgroundRl;
    @Bind(R.id.start_line1)
    View mStratLine1;
    @Bind(R.id.start_line2)
    View mStratLine2;
    @Bind(R.id.end_line1)
    View mEndLine1;
    @Bind(R.id.end_line2)
    View mEndLine2;

    /**
     * Sets how many rows each wheel shows. It is also the divisor that places the two divider
     * lines, so the wheels and the lines stay aligned when it changes.
     */
    private final int defaultVisibleItems = 3;

    /**
     * Holds the id sent with the save request, read once from the entity in onCreate.
     */
    private String deviceId;
    private DeviceEntity deviceEntity;
    /**
     * Holds the start and end time text joined by "-". It is read from the entity in onCreate, and
     * each validity check overwrites it, even a check that fails.
     */
    private String period;
    /**
     * Holds the most recent save request, kept so that a newer save or onDestroyView can cancel
     * it.
     */
    private HttpRequest saveRequest;

    /**
     * Puts the entity under the "DeviceEntity" key, the same key that onCreate,
     * onSaveInstanceState and the result Bundle use. The caller gets the result back under
     * requestCode.
     */
    public static void launch(BaseActivity activity, DeviceEntity deviceEntity, int requestCode) {
        Bundle arg = new Bundle();
        arg.putParcelable("DeviceEntity", deviceEntity);

        FragmentContainerActivity.launchForResult(activity, SetAutoMonitorFragment.class, arg, requestCode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes precedence over the arguments, so a recreated fragment keeps the
        // entity it last saved. The wheel setup needs a non-null period, so an entity must be
        // found here.
        deviceEntity = savedInstanceState == null ? (DeviceEntity) getArguments().getParcelable("DeviceEntity")
                : (DeviceEntity) savedInstanceState.getParcelable("DeviceEntity");

        if (deviceEntity != null) {
            deviceId = deviceEntity.getObjectId();
            period = deviceEntity.getPeriod();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_auto_monitor;
    }

    @Override
    protected void initData(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initData(inflater, savedInstanceState);
        setupStartTimeWheels();

        setupEndTimeWheels();
    }

    private void setupStartTimeWheels() {
        // The divider lines need the container's measured height, which is known only after
        // layout. The work therefore waits for a global layout, and the listener removes itself so
        // that it runs only once.
        mStartLlBackgroundRl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mStartLlBackgroundRl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = mStartLlBackgroundRl.getMeasuredHeight();
                // With three visible rows, lines at one third and two thirds of the height frame
                // the middle row. For example, a height of 300 px puts them at 100 and 200; the
                // division is integer.
                ViewHelper.setTranslationY(mStratLine1, height / defaultVisibleItems);
                ViewHelper.setTranslationY(mStratLine2, 2 * height / defaultVisibleItems);
            }
        });

        // buildTimeValues(24) gives "00" to "23", so an item's index equals its hour. Cyclic
        // scrolling wraps 23 back round to 00.
        ArrayWheelAdapter hourAdapter = new ArrayWheelAdapter(activity, buildTimeValues(24).toArray());
        hourAdapter.setTextSize(25);
        hourAdapter.setTextColor(Color.BLACK);
        mStartHourWvv.setVisibleItems(defaultVisibleItems);
        mStartHourWvv.setViewAdapter(hourAdapter);
        mStartHourWvv.setCyclic(true);

        ArrayWheelAdapter minuteAdapter = new ArrayWheelAdapter(activity, buildTimeValues(60).toArray());
        minuteAdapter.setTextSize(25);
        minuteAdapter.setTextColor(Color.BLACK);
        mStartMinWvv.setVisibleItems(defaultVisibleItems);
        mStartMinWvv.setViewAdapter(minuteAdapter);
        mStartMinWvv.setCyclic(true);

        // Requires period to hold two "h:m" times joined by "-", with numeric parts. The parsed
        // numbers are used directly as item indexes, which works because both lists start at 00.
        // For example, "22:30-06:00" selects hour item 22 and minute item 30.
        String[] startAndEndTime = period.split("-");
        String[] startTime = startAndEndTime[0].split(":");
        int hour = Integer.parseInt(startTime[0]);
        int minute = Integer.parseInt(startTime[1]);

        mStartHourWvv.setCurrentItem(hour);
        mStartMinWvv.setCurrentItem(minute);
    }

    /**
     * Returns the strings 0 to max-1, each padded with a leading zero below 10. For example, 12
     * gives "00" to "11". A max of 0 gives an empty list, and a negative max gives null; the
     * callers here pass only 24 and 60.
     */
    private List<String> buildTimeValues(int max) {
        if (max < 0) {
            return null;
        }
        List<String> ret = new ArrayList<>();
        for (int i = 0; i < max; i++) {
            if (i < 10) {
                ret.add("0" + i);
            } else {
                ret.add(i + "");
            }
        }
        return ret;
    }

    private void setupEndTimeWheels() {
        mEndLlBackgroundRl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mEndLlBackgroundRl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = mEndLlBackgroundRl.getMeasuredHeight();
                ViewHelper.setTranslationY(mEndLine1, height / defaultVisibleItems);
                ViewHelper.setTranslationY(mEndLine2, 2 * height / defaultVisibleItems);
            }
        });

        // Builds the end wheels the same way as the start wheels, with 24 hour items and 60 minute
        // items.
        ArrayWheelAdapter hourAdapter = new ArrayWheelAdapter(activity, buildTimeValues(24).toArray());
        hourAdapter.setTextSize(25);
        hourAdapter.setTextColor(Color.BLACK);
        mEndHourWvv.setVisibleItems(defaultVisibleItems);
        mEndHourWvv.setViewAdapter(hourAdapter);
        mEndHourWvv.setCyclic(true);

        ArrayWheelAdapter minuteAdapter = new ArrayWheelAdapter(activity, buildTimeValues(60).toArray());
        minuteAdapter.setTextSize(25);
        minuteAdapter.setTextColor(Color.BLACK);
        mEndMinWvv.setVisibleItems(defaultVisibleItems);
        mEndMinWvv.setViewAdapter(minuteAdapter);
        mEndMinWvv.setCyclic(true);

        String[] startAndEndTime = period.split("-");
        // Uses the part after "-", so "22:30-06:00" selects end hour item 6 and minute item 0.
        String[] endTime = startAndEndTime[1].split(":");
        int hour = Integer.parseInt(endTime[0]);
        int minute = Integer.parseInt(endTime[1]);

        mEndHourWvv.setCurrentItem(hour);
        mEndMinWvv.setCurrentItem(minute);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves only the entity. On recreation, onCreate reads period back from it and the wheels
        // are set from that value, so wheel picks not yet saved to the server are lost.
        outState.putParcelable("DeviceEntity", deviceEntity);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // The left icon leaves without saving; the right text runs the validity check and then the
        // save.
        mTitleBar.setOnTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onLeftIvClick() {
                super.onLeftIvClick();
                Logger.debug("SetAutoMonitorFragment", "TitleBar onLeftIvClick");
                finishWithResult();
            }

            @Override
            public void onRightTvClick() {
                super.onRightTvClick();
                Logger.debug("SetAutoMonitorFragment", "TitleBar onRightTvClick");

                trySavePeriod();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void backStack() {
        // Sends back navigation down the same path as the left icon, so the caller gets RESULT_OK
        // and the entity either way.
        finishWithResult();
    }

    /**
     * Returns the entity as it was received. The detach guard avoids setting a result on an
     * activity that is no longer there.
     */
    protected void finishWithResult() {
        if (getActivity() == null) {
            Logger.debug("SetAutoMonitorFragment", "Activity is null");
            return;
        }
        Intent intent = new Intent();
        Bundle result = new Bundle();
        result.putParcelable("DeviceEntity", deviceEntity);
        intent.putExtras(result);
        getActivity().setResult(Activity.RESULT_OK, intent);

        getActivity().finish();
    }

    /**
     * An invalid span only shows a toast and sends nothing. A valid span shows a progress dialog,
     * which both request callbacks dismiss.
     */
    private void trySavePeriod() {
        if (!isPeriodValid()) {
            showToast("时间间隔为4-12小时");
        } else {
            showProgressDialog("正在保存");
            requestSavePeriod();
        }
    }

    /**
     * Rebuilds period from the wheels. It then parses both times with "HH:mm" on the same base day
     * and measures end minus start in milliseconds.
     */
    private boolean isPeriodValid() {
        String startTimeV = getStartTimeText();
        String endTimeV = getEndTimeText();

        period = String.format("%s-%s", startTimeV, endTimeV);
        Logger.debug("SetAutoMonitorFragment", String.format("mPeriod is %s", period));

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        try {
            long startT = simpleDateFormat.parse(startTimeV).getTime();
            long endT = simpleDateFormat.parse(endTimeV).getTime();
            Logger.debug("SetAutoMonitorFragment", "startT:" + startT + ",endT:" + endT);
            // An end before the start means the period runs past midnight
            if (endT - startT < 0) {
                // Adds one day for a span that crosses midnight. For example, 22:00 to 06:00 gives
                // -16 h, plus 24 h gives 8 h, which passes.
                endT += 24 * 60 * 60 * 1000L;
            }
            long duration = endT - startT;
            Logger.debug("SetAutoMonitorFragment", "startT:" + startT + ",endT:" + endT + "period:" + duration);
            // Both bounds are inclusive. For example, 08:00-12:00 (4 h) and 08:00-20:00 (12 h)
            // pass, and 08:00-10:00 fails. Equal start and end times give 0 and fail.
            if (duration >= (4 * 60 * 60 * 1000) && duration <= (12 * 60 * 60 * 1000)) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Pads each wheel index with a leading zero so the text matches the "HH:mm" pattern. For
     * example, hour 7 and minute 5 give "07:05".
     */
    private String getStartTimeText() {
        int hour = mStartHourWvv.getCurrentItem();
        int minute = mStartMinWvv.getCurrentItem();
        String hourText = "";
        String minuteText = "";
        if (hour < 10) {
            hourText = "0" + hour;
        } else {
            hourText = "" + hour;
        }

        if (minute < 10) {
            minuteText = "0" + minute;
        } else {
            minuteText = "" + minute;
        }
        return hourText + ":" + minuteText;
    }

    /**
     * Reads the end wheels the same way as getStartTimeText; both results feed isPeriodValid and
     * the stored period.
     */
    private String getEndTimeText() {
        int hour = mEndHourWvv.getCurrentItem();
        int minute = mEndMinWvv.getCurrentItem();
        String hourText = "";
        String minuteText = "";
        if (hour < 10) {
            hourText = "0" + hour;
        } else {
            hourText = "" + hour;
        }

        if (minute < 10) {
            minuteText = "0" + minute;
        } else {
            minuteText = "" + minute;
        }
        return hourText + ":" + minuteText;
    }

    /**
     * Sends the period last built by isPeriodValid, so it must run after that check.
     */
    private void requestSavePeriod() {
        Logger.debug("SetAutoMonitorFragment", String.format("mDeviceId is %s, mPeriod is %s", deviceId, period));
        // Marks any earlier save as canceled before replacing it, so saveRequest always tracks the
        // newest request.
        if (saveRequest != null) {
            saveRequest.setCanceled(true);
        }

        saveRequest = HttpApiImpl.get().setDeviceAutoPeriod(deviceId, period, new HttpCallback.Listener() {

            @Override
            public void onSuccess(HttpResponse response) {
                showToast("保存成功");
                dismissProgressDialog();
                // The toast and the dialog dismissal run before this check. The entity gets the
                // new period only when an activity is present to receive the result.
                if (getActivity() == null) {
                    Logger.debug("SetAutoMonitorFragment", "Activity is null");
                    return;
                }

                Intent intent = new Intent();
                Bundle result = new Bundle();
                deviceEntity.setPeriod(period);
                result.putParcelable("DeviceEntity", deviceEntity);
                intent.putExtras(result);
                getActivity().setResult(Activity.RESULT_OK, intent);

                getActivity().finish();
            }

            @Override
            public void onError(VolleyError error) {
                // Closes the dialog opened in trySavePeriod before the shared error handling runs.
                dismissProgressDialog();
                handleResponseError(error);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels an unfinished save when the view goes away, because its callback works with the
        // activity and finishes it.
        if (saveRequest != null) {
            saveRequest.setCanceled(true);
        }
    }
}
