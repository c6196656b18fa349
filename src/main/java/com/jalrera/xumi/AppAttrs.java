package com.jalrera.xumi;

/**
 * Styleable attribute arrays read by the app's custom views, backed by the declare-styleables in
 * res/values/attrs.xml. Each array lists the R.attr ids in id order (as aapt sorts them), and the
 * index constants give each attribute's slot, which the views read.
 */
public final class AppAttrs {

    private AppAttrs() {
    }

    public static final class Styleable {
        /** Read by widgets.TitleBar. */
        public static final int[] AppTitleBar = {
                R.attr.leftIcon, R.attr.leftText, R.attr.leftTextDrawable, R.attr.leftTextDrawableEnd,
                R.attr.rightTextDrawable, R.attr.rightTextDrawableEnd, R.attr.centerTitle, R.attr.rightIcon,
                R.attr.rightText, R.attr.showUnderline, R.attr.leftTextColor, R.attr.rightTextColor
        };
        public static final int AppTitleBar_leftIcon = 0;
        public static final int AppTitleBar_leftText = 1;
        public static final int AppTitleBar_leftTextDrawable = 2;
        public static final int AppTitleBar_leftTextDrawableEnd = 3;
        public static final int AppTitleBar_rightTextDrawable = 4;
        public static final int AppTitleBar_rightTextDrawableEnd = 5;
        public static final int AppTitleBar_centerTitle = 6;
        public static final int AppTitleBar_rightIcon = 7;
        public static final int AppTitleBar_rightText = 8;
        public static final int AppTitleBar_showUnderline = 9;
        public static final int AppTitleBar_leftTextColor = 10;
        public static final int AppTitleBar_rightTextColor = 11;

        /** Read by widgets.loading.MsgLayout. */
        public static final int[] MsgLayout = {
                R.attr.emptyLayout, R.attr.errorLayout, R.attr.loadingLayout, R.attr.emptyImage, R.attr.emptyText
        };
        public static final int MsgLayout_emptyLayout = 0;
        public static final int MsgLayout_errorLayout = 1;
        public static final int MsgLayout_loadingLayout = 2;
        public static final int MsgLayout_emptyImage = 3;
        public static final int MsgLayout_emptyText = 4;
    }

    public static final class ChartStyleable {
        /** Read by widgets.BarChartView. */
        public static final int[] BarChartView = {
                R.attr.maxValue, R.attr.labelInterval, R.attr.showValues, R.attr.noDataText
        };
        public static final int BarChartView_maxValue = 0;
        public static final int BarChartView_labelInterval = 1;
        public static final int BarChartView_showValues = 2;
        public static final int BarChartView_noDataText = 3;

        /** Read by widgets.edittext.DeleteEditText. */
        public static final int[] DeleteEditText = {R.attr.showDelete};
        public static final int DeleteEditText_showDelete = 0;
    }
}
