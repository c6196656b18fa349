// Stand-in for the pull-to-refresh library's PullToRefreshBase (com.handmark.pulltorefresh): a vertical
// layout around a refreshable view, with a label above and below it, that turns a pull at either end into a
// refresh call on the listener. Only the members the app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allows(boolean fromStart) {
            return this == BOTH || this == (fromStart ? PULL_FROM_START : PULL_FROM_END);
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Labels of the header (start) or footer (end); the refreshing label shows while a refresh runs. */
    public interface ILoadingLayout {
        void setPullLabel(CharSequence label);

        void setReleaseLabel(CharSequence label);

        void setRefreshingLabel(CharSequence label);
    }

    private static class LoadingLayout extends TextView implements ILoadingLayout {
        CharSequence pullLabel, releaseLabel, refreshingLabel;

        LoadingLayout(Context context) {
            super(context);
            setGravity(android.view.Gravity.CENTER);
            setPadding(0, 20, 0, 20);
            setVisibility(GONE);
        }

        @Override public void setPullLabel(CharSequence label) { pullLabel = label; }

        @Override public void setReleaseLabel(CharSequence label) { releaseLabel = label; }

        @Override public void setRefreshingLabel(CharSequence label) { refreshingLabel = label; }
    }

    private final T refreshableView;
    private final LoadingLayout header, footer;
    private Mode mode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private float downY = Float.NaN;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new LoadingLayout(context);
        footer = new LoadingLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Children given in XML go into the refreshable view. */
    @Override public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) refreshableView).addView(child, index, params);
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        // Each flag picks the layout the labels go to; both flags set them on both.
        final LoadingLayout[] targets = includeStart && includeEnd ? new LoadingLayout[]{header, footer}
                : new LoadingLayout[]{includeStart ? header : footer};
        return new ILoadingLayout() {
            @Override public void setPullLabel(CharSequence label) { for (LoadingLayout l : targets) l.setPullLabel(label); }

            @Override public void setReleaseLabel(CharSequence label) { for (LoadingLayout l : targets) l.setReleaseLabel(label); }

            @Override public void setRefreshingLabel(CharSequence label) { for (LoadingLayout l : targets) l.setRefreshingLabel(label); }
        };
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a refresh from the start, as a pull-down does. */
    public final void setRefreshing() {
        pull(true);
    }

    /**
     * What a finished pull does: when the mode allows that end and no refresh runs, shows the end's
     * refreshing label and calls the listener (pull-down from the start, pull-up from the end).
     */
    public final void pull(boolean fromStart) {
        if (refreshing || !mode.allows(fromStart)) return;
        refreshing = true;
        LoadingLayout layout = fromStart ? header : footer;
        layout.setText(layout.refreshingLabel);
        layout.setVisibility(VISIBLE);
        if (onRefreshListener2 != null) {
            if (fromStart) onRefreshListener2.onPullDownToRefresh(this);
            else onRefreshListener2.onPullUpToRefresh(this);
        } else if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    public final void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    /** A drag of a fifth of the height, down at the top or up at the bottom, is a pull. */
    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !Float.isNaN(downY)) {
            float dy = ev.getY() - downY;
            float min = getHeight() / 5f;
            downY = Float.NaN;
            if (dy > min && !refreshableView.canScrollVertically(-1)) pull(true);
            else if (-dy > min && !refreshableView.canScrollVertically(1)) pull(false);
        }
        return super.dispatchTouchEvent(ev);
    }
}
