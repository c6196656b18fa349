/*
 * A horizontal title bar built from an inflated layout, with optional left and right text or
 * icons, a centre title and an underline. The two-argument constructor reads the XML attributes
 * into fields, then finds the views, applies the fields to them and binds clicks, in that order.
 * The three string setters store a value and rerun the same refresh. Taps on the four side views
 * pass through onClick to the public on...Click methods, which forward to an optional
 * TitleBarListener.
 */
package com.jalrera.xumi.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrera.xumi.AppAttrs;
import com.jalrera.xumi.R;

public class TitleBar extends LinearLayout implements View.OnClickListener {

    private TextView leftTv, titleTv, rightTv;
    private ImageView leftIv, rightIv;
    private Drawable leftIcon, rightIcon;
    private Drawable leftTextDrawable, leftTextDrawableEnd;
    private Drawable rightTextDrawable, rightTextDrawableEnd;
    private String centerTitle, leftString, rightString;
    private TitleBarListener listener;
    private boolean underlineVisible;
    private View underlineView;
    private int leftTextColor, rightTextColor;
    private LinearLayout titleBarLayout;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
    }

    private void parseAttributes(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.title_bar_support, this);
        // The attributes come from AppAttrs.Styleable.AppTitleBar, and the array is recycled as
        // soon as every value is copied into a field, because a recycled TypedArray must not be
        // read again.
        TypedArray a = context.obtainStyledAttributes(attrs, AppAttrs.Styleable.AppTitleBar);
        if (a != null) {
            leftIcon = a.getDrawable(AppAttrs.Styleable.AppTitleBar_leftIcon);
            rightIcon = a.getDrawable(AppAttrs.Styleable.AppTitleBar_rightIcon);
            centerTitle = a.getString(AppAttrs.Styleable.AppTitleBar_centerTitle);
            leftString = a.getString(AppAttrs.Styleable.AppTitleBar_leftText);
            rightString = a.getString(AppAttrs.Styleable.AppTitleBar_rightText);
            leftTextDrawable = a.getDrawable(AppAttrs.Styleable.AppTitleBar_leftTextDrawable);
            leftTextDrawableEnd = a.getDrawable(AppAttrs.Styleable.AppTitleBar_leftTextDrawableEnd);
            rightTextDrawable = a.getDrawable(AppAttrs.Styleable.AppTitleBar_rightTextDrawable);
            rightTextDrawableEnd = a.getDrawable(AppAttrs.Styleable.AppTitleBar_rightTextDrawableEnd);
            // The underline stays hidden unless this attribute is true.
            underlineVisible = a.getBoolean(AppAttrs.Styleable.AppTitleBar_showUnderline, false);
            // An unset colour reads as -1, and refreshViews skips only the value 0.
            leftTextColor = a.getColor(AppAttrs.Styleable.AppTitleBar_leftTextColor, -1);
            rightTextColor = a.getColor(AppAttrs.Styleable.AppTitleBar_rightTextColor, -1);
            a.recycle();
        }
        // This order is required because refreshViews and bindClicks dereference the views that
        // findViews assigns.
        findViews();
        refreshViews();
        bindClicks();
    }

    public TextView getRightTv() {
        return rightTv;
    }

    public ImageView getRightIv() {
        return rightIv;
    }

    public void setmRightTv(TextView mRightTv) {
        this.rightTv = mRightTv;
    }

    private void bindClicks() {
        leftTv.setOnClickListener(this);
        leftIv.setOnClickListener(this);
        rightIv.setOnClickListener(this);
        rightTv.setOnClickListener(this);
        // The root layout gets this listener too, but its id falls to the default branch of
        // onClick, so a tap there is consumed and nothing is forwarded.
        titleBarLayout.setOnClickListener(this);
    }

    private void findViews() {
        leftTv = (TextView) findViewById(R.id.left_tv);
        leftIv = (ImageView) findViewById(R.id.left_iv);
        titleTv = (TextView) findViewById(R.id.title_tv);
        rightIv = (ImageView) findViewById(R.id.right_iv);
        rightTv = (TextView) findViewById(R.id.right_tv);
        titleBarLayout = (LinearLayout) findViewById(R.id.titleBar_rl);
        underlineView = findViewById(R.id.underline);
    }

    /**
     * This method only makes views VISIBLE and sets their content; it never hides them or clears
     * text. Setting a string to null or empty later therefore leaves the old text showing, and the
     * underline is the one view it both shows and hides.
     */
    private void refreshViews() {
        if (leftTextColor != 0) {
            leftTv.setTextColor(leftTextColor);
        }
        if (rightTextColor != 0) {
            rightTv.setTextColor(rightTextColor);
        }
        if (underlineVisible) {
            underlineView.setVisibility(VISIBLE);
        } else {
            underlineView.setVisibility(GONE);
        }
        if (leftIcon != null) {
            leftIv.setVisibility(VISIBLE);
            leftIv.setImageDrawable(leftIcon);
        }
        if (rightIcon != null) {
            rightIv.setVisibility(VISIBLE);
            rightIv.setImageDrawable(rightIcon);
        }
        if (!TextUtils.isEmpty(centerTitle)) {
            titleTv.setVisibility(VISIBLE);
            titleTv.setText(centerTitle);
        }
        if (!TextUtils.isEmpty(leftString)) {
            leftTv.setVisibility(VISIBLE);
            leftTv.setText(leftString);
        }
        if (!TextUtils.isEmpty(rightString)) {
            rightTv.setVisibility(VISIBLE);
            rightTv.setText(rightString);
        }

        // Each setCompoundDrawables call replaces all four drawables of the view. On the left, the
        // start drawable is applied later and wins when both are set; on the right, the end
        // drawable wins. Bounds are set to the intrinsic size first because this method, unlike
        // the WithIntrinsicBounds variant, draws with the bounds already on the drawable.
        if (leftTextDrawableEnd != null) {
            leftTv.setVisibility(VISIBLE);
            leftTextDrawableEnd.setBounds(0, 0, leftTextDrawableEnd.getIntrinsicWidth(), leftTextDrawableEnd.getIntrinsicHeight());
            leftTv.setCompoundDrawables(null, null, leftTextDrawableEnd, null);
        }

        if (leftTextDrawable != null) {
            leftTv.setVisibility(VISIBLE);
            leftTextDrawable.setBounds(0, 0, leftTextDrawable.getIntrinsicWidth(), leftTextDrawable.getIntrinsicHeight());
            leftTv.setCompoundDrawables(leftTextDrawable, null, null, null);
        }
        if (rightTextDrawable != null) {
            rightTv.setVisibility(VISIBLE);
            rightTextDrawable.setBounds(0, 0, rightTextDrawable.getIntrinsicWidth(), rightTextDrawable.getIntrinsicHeight());
            rightTv.setCompoundDrawables(rightTextDrawable, null, null, null);
        }
        if (rightTextDrawableEnd != null) {
            rightTv.setVisibility(VISIBLE);
            rightTextDrawableEnd.setBounds(0, 0, rightTextDrawableEnd.getIntrinsicWidth(), rightTextDrawableEnd.getIntrinsicHeight());
            rightTv.setCompoundDrawables(null, null, rightTextDrawableEnd, null);
        }
    }

    public String getCenterTitle() {
        return centerTitle;
    }

    /**
     * The whole refresh reruns here, so icons, colours and compound drawables are reapplied along
     * with the title.
     */
    public void setCenterTitle(String centerTitle) {
        this.centerTitle = centerTitle;
        refreshViews();
    }

    public String getLeftString() {
        return leftString;
    }

    public void setLeftString(String leftString) {
        this.leftString = leftString;
        refreshViews();
    }

    public String getRightString() {
        return rightString;
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public void setRightString(String rightString) {
        this.rightString = rightString;
        refreshViews();
    }

    /**
     * All four callbacks have empty bodies, so a subclass overrides only the ones it needs.
     */
    public static class TitleBarListener {
        public void onLeftTvClick() {
        }

        public void onRightTvClick() {
        }

        public void onLeftIvClick() {
        }

        public void onRightIvClick() {
        }
    }

    public void setOnTitleBarListener(TitleBarListener listener) {
        this.listener = listener;
    }

    /**
     * This is public, so a caller can fire the same callback a tap would; it does nothing while no
     * listener is set.
     */
    public void onLeftTvClick() {
        if (listener != null) {
            listener.onLeftTvClick();
        }
    }

    public void onRightTvClick() {
        if (listener != null) {
            listener.onRightTvClick();
        }
    }

    public void onLeftIvClick() {
        if (listener != null) {
            listener.onLeftIvClick();
        }
    }

    public void onRightIvClick() {
        if (listener != null) {
            listener.onRightIvClick();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, and the switch needs the R ids to be compile-time constants, as
        // they are in an application module.
        switch (v.getId()) {
            case R.id.left_tv:
                onLeftTvClick();
                break;
            case R.id.left_iv:
                onLeftIvClick();
                break;
            case R.id.right_iv:
                onRightIvClick();
                break;
            case R.id.right_tv:
                onRightTvClick();
                break;
            default:
                break;
        }
    }
}
