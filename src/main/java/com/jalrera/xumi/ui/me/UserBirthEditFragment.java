/*
 * Lets the user pick a birthday on year, month and day wheels that cover the last 100 years and
 * stop at today, then saves it as a 年月日 string. initData parses the stored birthday into year,
 * month and day, builds the wheels from them and places two marker lines once the background is
 * laid out. Turning the year wheel rebuilds the month wheel and then the day wheel; turning the
 * month wheel rebuilds the day wheel for that month's length. Confirming reads the wheel positions
 * back into a date and commits it through updateBirthday.
 */
package com.jalrera.xumi.ui.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.lt.volley.http.HttpResponse;
import com.lx.wheeladap.view.AbstractWheel;
import com.lx.wheeladap.view.WheelVerticalView;
import com.lx.wheeladap.view.OnWheelChangedListener;
import com.jalrera.xumi.R;
import com.jalrera.xumi.bean.response.UserInfoModel;
import com.jalrera.xumi.ui.base.BaseFragment;
import com.jalrera.xumi.ui.base.FragmentContainerActivity;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.widgets.TitleBar;
import com.nineoldandroids.view.ViewHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UserBirthEditFragment extends BaseEditFragment {
    @Bind(R.id.titleBar)
    TitleBar mTitleBar;
    @Bind(R.id.wv_year)
    WheelVerticalView mYearWV;
    @Bind(R.id.wv_month)
    WheelVerticalView mMonthWV;
    @Bind(R.id.wv_day)
    WheelVerticalView mDayWV;
    @Bind(R.id.ll_background)
    LinearLayout mBackgroundLL;
    @Bind(R.id.down_line)
    View mDownLine;
    @Bind(R.id.up_line)
    View mUpLine;
    private Date date;
    /**
     * Pads month and day to two digits, so a day of 5 becomes 05 and the result always splits into
     * three parts on '-'.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * The current year, set in setupWheels; year wheel index i stands for baseYear - 99 + i.
     */
    private int baseYear;
    protected int year;
    protected int month;
    protected int day;

    /**
     * Clears the head portrait on the caller's own model before putting it in the bundle, so the
     * caller sees that change too.
     */
    public static void launchForResult(BaseFragment fragment, UserInfoModel userInfoModel, int requestCode) {
        Bundle bundle = new Bundle();
        userInfoModel.setHeadPortrait("");
        bundle.putParcelable("UserInfoModel", userInfoModel);
        FragmentContainerActivity.launchForResult(fragment, UserBirthEditFragment.class, bundle, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_birth_edit;
    }

    @Override
    protected void initData(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initData(inflater, savedInstanceState);
        // initBirthday must run first, since setupWheels reads year, month and day to place the
        // wheels.
        initBirthday();
        setupWheels();
        alignLinesToBackground();
    }

    /**
     * The background has no height until it is laid out, so the lines are placed in the first
     * layout pass and the listener removes itself to run only once; with a height of 500 px the
     * lines sit at 200 and 300.
     */
    private void alignLinesToBackground() {
        mBackgroundLL.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mBackgroundLL.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = mBackgroundLL.getMeasuredHeight();
                ViewHelper.setTranslationY(mUpLine, height * 2 / 5);
                ViewHelper.setTranslationY(mDownLine, height * 3 / 5);
            }
        });
    }

    private void initBirthday() {
        String birthday = userInfo.getBirthday();
        // With no stored birthday the fields default to today, with Calendar's zero-based month
        // shifted to one-based.
        if (TextUtils.isEmpty(birthday)) {
            date = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            year = calendar.get(Calendar.YEAR);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            month = calendar.get(Calendar.MONTH) + 1;
        } else {
            // Parses a string such as "1990年03月05日": the year marker at index 4 gives "1990", then
            // "03" gives 3 and "05" gives 5; a string lacking any marker makes substring or
            // parseInt throw.
            int yearIndex = birthday.indexOf("年");
            int monthIndex = birthday.indexOf("月");
            int dayIndex = birthday.indexOf("日");
            year = Integer.parseInt(birthday.substring(0, yearIndex));
            month = Integer.parseInt(birthday.substring(yearIndex + 1, monthIndex));
            day = Integer.parseInt(birthday.substring(monthIndex + 1, dayIndex));
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mTitleBar.setOnTitleBarListener(new TitleBar.TitleBarListener() {

            @Override
            public void onLeftIvClick() {
                super.onLeftIvClick();
                Logger.debug("UserBirthEditFragment", "TitleBar onLeftIvClick");
                backStack();
            }

            @Override
            public void onRightTvClick() {
                super.onRightTvClick();
                Logger.debug("UserBirthEditFragment", "TitleBar onRightTvClick");
                confirmBirthday();
            }
        });
    }

    /**
     * Turns wheel indices back into a date, e.g. year item 90, month item 2 and day item 4 give
     * baseYear - 9, March and day 5, then rebuilds it as a 年月日 string with two-digit month and
     * day.
     */
    private void confirmBirthday() {
        Calendar instance = Calendar.getInstance();
        // The year wheel ends with the current year at index 99.
        year = baseYear - 99 + mYearWV.getCurrentItem();
        month = mMonthWV.getCurrentItem() + 1;
        day = mDayWV.getCurrentItem() + 1;
        // Calendar months start at 0, hence month - 1; the time of day left in the instance is
        // dropped by the format.
        instance.set(year, month - 1, day);
        Date date = instance.getTime();
        inputValue = dateFormat.format(date);
        String[] segs = inputValue.split("-");
        StringBuffer buffer = new StringBuffer();
        buffer.append(segs[0]).append("年").append(segs[1]).append("月").append(segs[2]).append("日");
        Logger.debug("UserBirthEditFragment", "date:" + buffer.toString());
        updateBirthday(buffer.toString());
    }

    private void updateBirthday(String birthday) {
        inputValue = birthday;
        try {
            // Sends a copy so userInfo keeps the old birthday until onSaveSuccess confirms the
            // update.
            UserInfoModel user = (UserInfoModel) userInfo.clone();
            user.setBirthday(inputValue);
            attemptCommitUserInfo(user);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    private void setupWheels() {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(System.currentTimeMillis());
        baseYear = calendar.get(Calendar.YEAR);
        int i, length;
        /* Year */
        int minYear = baseYear - 100 + 1;
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        String[] years = new String[100];
        for (i = 0, length = years.length; i < length; i++) {
            years[i] = (minYear + i) + "年";
        }
        // The wheels start on the current year, so the month wheel stops at the current month and
        // the day wheel at today.
        String[] monthsLimit = new String[currentMonth + 1];
        for (i = 0, length = monthsLimit.length; i < length; i++) {
            monthsLimit[i] = (i + 1) + "月";
        }
        String[] daysLimit = new String[currentDay];
        for (i = 0, length = daysLimit.length; i < length; i++) {
            daysLimit[i] = (i + 1) + "日";
        }
        // Default positions point at today: year index 99, the current month and today's day.
        int yearCurrent = 99;
        int monthCurrent = currentMonth;
        int dayCurrent = currentDay - 1;
        // A zero year, or one more than 99 years back or after the current year, falls back to
        // today for month and day; otherwise e.g. year baseYear - 30 gives index 69.
        if (year == 0) {
            month = monthCurrent + 1;
            day = dayCurrent + 1;
        } else {
            yearCurrent = 99 - baseYear + year;
            if (yearCurrent < 0 || yearCurrent > 99) {
                yearCurrent = 99;
                month = monthCurrent + 1;
                day = dayCurrent + 1;
            }
        }
        setupWheel(mYearWV, years, 99, R.drawable.bg_unselected);
        setupWheel(mMonthWV, monthsLimit, monthCurrent, R.drawable.bg_unselected);
        setupWheel(mDayWV, daysLimit, dayCurrent);

        // Rebuilds the day wheel for the month at index newValue and resets it to day 1: the
        // current month of the current year stops at today, other months get 31 or 30 days, and
        // February gets 29 in a leap year and 28 otherwise.
        OnWheelChangedListener changedListener = new OnWheelChangedListener() {

            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                int theMonth = newValue + 1;
                String[] days = null;
                String[] monthsLimit;
                int i, length;
                if (theMonth == currentMonth + 1 && mYearWV.getCurrentItem() == 99) {
                    days = new String[currentDay];
                } else if (is31DayMonth(theMonth)) {
                    days = new String[31];
                } else if (is30DayMonth(theMonth)) {
                    days = new String[30];
                } else {
                    boolean isLeapYear = isLeapYear(baseYear - 99 + mYearWV.getCurrentItem());
                    if (isLeapYear) {
                        days = new String[29];
                    } else {
                        days = new String[28];
                    }
                }
                monthsLimit = days;
                String[] daysLimit = new String[monthsLimit.length];
                for (i = 0, length = daysLimit.length; i < length; i++) {
                    daysLimit[i] = (i + 1) + "日";
                }
                setupWheel(mDayWV, daysLimit, 0);
            }

            private boolean isLeapYear(int year) {
                // Leap years divide by 4 but not by 100, or divide by 400, so 2000 is a leap year
                // and 1900 is not.
                return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
            }

            private boolean is30DayMonth(int month) {
                return month == 4 || month == 6 || month == 9 || month == 11;

            }

            private boolean is31DayMonth(int month) {
                return month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12;
            }
        };

        // Changing the year rebuilds the month wheel, cut at the current month only for the
        // current year, resets it to the first month, then rebuilds the days for that first month
        // through changedListener.
        mYearWV.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                int theMonthLimit = 12;
                if (newValue == 99) {
                    theMonthLimit = currentMonth + 1;
                } else {
                    theMonthLimit = 12;
                }
                String[] monthsLimit = new String[theMonthLimit];
                for (int i = 0, length = monthsLimit.length; i < length; i++) {
                    monthsLimit[i] = (i + 1) + "月";
                }
                Logger.debug("UserBirthEditFragment", "monthLimit" + monthsLimit.length);
                setupWheel(mMonthWV, monthsLimit, 0, R.drawable.bg_unselected);
                changedListener.onChanged(mDayWV, mMonthWV.getCurrentItem(), 0);
            }
        });
        mMonthWV.addChangingListener(changedListener);

        // Applies the parsed or fallback date to the wheels, shifting month and day back to
        // zero-based indices.
        mYearWV.setCurrentItem(yearCurrent);
        mMonthWV.setCurrentItem(month - 1);
        Logger.debug("UserBirthEditFragment", "day:" + day);
        mDayWV.setCurrentItem(day - 1);
    }

    @Override
    protected void onSaveSuccess(HttpResponse response) {
        // inputValue holds the 年月日 string set by updateBirthday and is written to userInfo before
        // the base handler runs.
        userInfo.setBirthday(inputValue);
        super.onSaveSuccess(response);
    }
}
