/*
 * Wraps a main content view plus empty, error and loading views in one FrameLayout and switches
 * which one is shown. The constructors read styled attributes to inflate the three message views,
 * while every addView path records the latest other child as the content view. show(MsgState) uses
 * the state's ordinal as the index into the shared views array, hides the other slots and re-adds
 * the chosen view last so it draws on top. Clicks on the message views reach an
 * OnMsgLayoutListener through PositionClickListener, which can be attached only after all four
 * slots are filled.
 */
package com.jalrera.xumi.widgets.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrera.xumi.AppAttrs;
import com.jalrera.xumi.R;
import com.jalrera.xumi.utils.Logger;

import java.util.Locale;

/**
 * <p>
 * Title: MsgLayout
 * </p>
 * <p/>
 * 组合式控件, 配有空白布局, 错误布局, 加载布局
 * <p/>
 * 使用FrameLayout作为布局, 默认显示中心应该主体布局, 在该FrameLayout添加子布局为主体布局.
 * 子布局可以自己再扩展
 */
public class MsgLayout extends FrameLayout {
    // 主体布局, 空白布局, 错误布局, 加载布局
    private View[] views;
    // 选中情况
    private int[] stateIds;

    /**
     * Callback used by the public on*ViewClick methods; each PositionClickListener keeps its own
     * reference, taken when setOnMsgLayoutListener runs.
     */
    private OnMsgLayoutListener listener;

    public MsgLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public MsgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MsgLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    {
        // The initializer runs before each constructor body, so the array exists when
        // initAttributes fills slots 1 to 3. The slot order is fixed: 0 content, 1 empty, 2 error,
        // 3 loading, matching the MsgState ordinals.
        this.views = new View[4];
        this.stateIds = new int[views.length - 1];
    }

    /**
     * Returns early, with no id set and no views built, if obtainStyledAttributes yields null;
     * otherwise the TypedArray is recycled at the end.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        Logger.debug("MsgLayout", "init");
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LayoutInflater inflater = LayoutInflater.from(getContext());
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppAttrs.Styleable.MsgLayout);
        if (typedArray == null) return;

        int emptyId = -1;
        int errorId;
        int loadingId;

        // An id already given in XML or code is kept.
        if (getId() == View.NO_ID) {
            setId(R.id.msgLayout);
        }

        // A custom empty layout is inflated and then added hidden below. Otherwise the bundled
        // layout is filled with the optional emptyText and emptyImage, but it is not added here
        // and becomes a child only when showView first adds it.
        if (typedArray.hasValue(AppAttrs.Styleable.MsgLayout_emptyLayout)) {
            emptyId = typedArray.getResourceId(AppAttrs.Styleable.MsgLayout_emptyLayout, -1);
            views[1] = inflater.inflate(emptyId, this, false);
        } else {
            views[1] = inflater.inflate(R.layout.layout_empty, this, false);
            ImageView iv = (ImageView) views[1].findViewById(R.id.empty_msg_iv);
            TextView tv = (TextView) views[1].findViewById(R.id.empty_msg_tv);

            String message = typedArray.getString(AppAttrs.Styleable.MsgLayout_emptyText);
            Drawable drawable = typedArray.getDrawable(AppAttrs.Styleable.MsgLayout_emptyImage);

            if (!TextUtils.isEmpty(message)) {
                tv.setText(message);
            }
            if (drawable != null) {
                iv.setImageDrawable(drawable);
            }
        }

        // emptyId stays -1 unless a custom empty layout was given. Each slot is assigned before
        // addView, so isContentView treats the view as a message view and slot 0 is left alone.
        if (emptyId != -1) {
            views[1].setVisibility(INVISIBLE);
            int w = ViewGroup.LayoutParams.MATCH_PARENT;
            int h = ViewGroup.LayoutParams.MATCH_PARENT;
            views[1].setLayoutParams(new ViewGroup.LayoutParams(w, h));
            if (views[1] != null) {
                addView(views[1], views[1].getLayoutParams());
            }
        }

        // Falls back to the bundled error layout when the attribute is absent; the loading slot
        // below follows the same pattern.
        errorId = typedArray.getResourceId(AppAttrs.Styleable.MsgLayout_errorLayout, R.layout.layout_error);
        if (errorId != -1) {
            views[2] = inflater.inflate(errorId, this, false);
            views[2].setVisibility(INVISIBLE);
            int w = ViewGroup.LayoutParams.MATCH_PARENT;
            int h = ViewGroup.LayoutParams.MATCH_PARENT;
            views[2].setLayoutParams(new ViewGroup.LayoutParams(w, h));
            if (views[2] != null) {
                addView(views[2], views[2].getLayoutParams());
            }
        }

        loadingId = typedArray.getResourceId(AppAttrs.Styleable.MsgLayout_loadingLayout, R.layout.layout_loading);
        if (loadingId != -1) {
            views[3] = inflater.inflate(loadingId, this, false);
            views[3].setVisibility(INVISIBLE);
            int w = ViewGroup.LayoutParams.MATCH_PARENT;
            int h = ViewGroup.LayoutParams.MATCH_PARENT;
            views[3].setLayoutParams(new ViewGroup.LayoutParams(w, h));
            if (views[3] != null) {
                addView(views[3], views[3].getLayoutParams());
            }
        }

        typedArray.recycle();
    }

    /**
     * Registers one PositionClickListener per slot, carrying the slot index. Every slot, including
     * the content view, must be non-null, or setOnClickListener is called on null and a
     * NullPointerException is thrown.
     */
    public void setOnMsgLayoutListener(OnMsgLayoutListener listener) {
        this.listener = listener;
        for (int i = 0; i < views.length; i++) {
            views[i].setOnClickListener(new PositionClickListener(i, this.listener));
        }
    }

    /**
     * Lets code trigger the same callbacks as a click; each of these methods does nothing while no
     * listener is set.
     */
    public void onEmptyViewClick() {
        if (listener != null) listener.onEmptyViewClick();
    }

    public void onErrorViewClick() {
        if (listener != null) listener.onErrorViewClick();
    }

    public void onLoadingViewClick() {
        if (listener != null) listener.onLoadingViewClick();
    }

    /**
     * Every addView and addViewInLayout override records a child as the content view when it is
     * not one of the four stored views. The last such child added becomes slot 0; earlier ones
     * stay children but are no longer switched.
     */
    @Override
    public void addView(View child) {
        if (isContentView(child)) {
            views[0] = child;
        }
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        if (isContentView(child)) {
            views[0] = child;
        }
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (isContentView(child)) {
            views[0] = child;
        }
        super.addView(child, index, params);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (isContentView(child)) {
            views[0] = child;
        }
        super.addView(child, params);
    }

    @Override
    public void addView(View child, int width, int height) {
        if (isContentView(child)) {
            views[0] = child;
        }
        super.addView(child, width, height);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
        if (isContentView(child)) {
            views[0] = child;
        }
        return super.addViewInLayout(child, index, params);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        if (isContentView(child)) {
            views[0] = child;
        }
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public interface OnMsgLayoutListener {
        void onEmptyViewClick();

        void onErrorViewClick();

        void onLoadingViewClick();
    }

    /**
     * The ordinal is the array index, so reordering the MsgState constants would change which view
     * each state shows. Each case throws IllegalArgumentException when its slot is empty, for
     * example STATE_CONTENT before any content child was added.
     */
    public void show(MsgState state) {
        switch (state) {
            case STATE_CONTENT:
                if (views[state.ordinal()] == null) {
                    throw new IllegalArgumentException("views[0] is null");
                }
                showView(state.ordinal());
                break;
            case STATE_EMPTY:
                if (views[state.ordinal()] == null) {
                    throw new IllegalArgumentException("mEmptyLayout is null");
                }
                showView(state.ordinal());
                break;
            case STATE_ERROR:
                if (views[state.ordinal()] == null) {
                    throw new IllegalArgumentException("mErrorLayout is null");
                }
                showView(state.ordinal());
                break;
            case STATE_LOADING:
                if (views[state.ordinal()] == null) {
                    throw new IllegalArgumentException("mLoadingLayout is null");
                }
                showView(state.ordinal());
                break;
        }
    }

    /**
     * Example: select 3 sets slots 0 to 2 INVISIBLE, which keeps their layout space. It then
     * removes the loading view and re-adds it last among the children, so the FrameLayout draws it
     * above the rest, and makes it VISIBLE. Values outside 0 to 3 return with no change.
     */
    private void showView(int select) {
        Logger.debug("MsgLayout", String.format(Locale.getDefault(), "select is %d", select));
        // 比较边界
        if (select < 0 || select > views.length - 1) return;

        for (int i = 0; i < views.length; i++) {
            if (views[i] != null) {
                // 设置视图
                if (select == i) {
                    // Removing and then re-adding moves the view to the top of the drawing order.
                    // The re-add goes through the overridden addView, which leaves slot 0
                    // unchanged because the view is already stored.
                    removeView(views[select]);
                } else {
                    views[i].setVisibility(INVISIBLE);
                }
            } else {
                Logger.debug("MsgLayout", String.format(Locale.getDefault(), "view is null and i is %d", i));
            }
        }

        // 重新加入屏幕中
        addView(views[select], views[select].getLayoutParams());
        views[select].setVisibility(VISIBLE);
    }

    // 判断是否为新的主体布局, 而不是空白/错误/加载布局
    private boolean isContentView(View view) {
        // Returns false for null and for any view already in a slot, so re-adding a message or
        // content view never replaces slot 0.
        return !(view == null || views[0] == view || view == views[1] || view == views[2] || view == views[3]);
    }

    /**
     * <p>
     * Title: MsgState
     * </p>
     * <p/>
     * 消息状态
     *
     * @category MsgState
     */
    public enum MsgState {
        /**
         * Order matters: the constant with ordinal n selects views[n].
         */
        STATE_CONTENT,
        STATE_EMPTY,
        STATE_ERROR,
        STATE_LOADING
    }

    private static class PositionClickListener implements View.OnClickListener {

        /**
         * Slot index given by setOnMsgLayoutListener. Values 1 to 3 map to the empty, error and
         * loading callbacks; 0, the content view, falls through the switch without a call.
         */
        private int position;
        private OnMsgLayoutListener listener;

        private PositionClickListener(int position, OnMsgLayoutListener listener) {
            this.position = position;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            Logger.debug("MsgLayout", String.format(Locale.ENGLISH, "View position:%d", position));

            //avoid listener null
            if (listener == null) {
                // in here, need you set a OnMsgLayoutListener class
                Logger.debug("MsgLayout", "mOnMsgLayoutListener is null");
            }

            switch (position) {
                case 1: // emptyView
                    if (listener != null) {
                        listener.onEmptyViewClick();
                    }
                    break;
                case 2: // errorView
                    if (listener != null) {
                        listener.onErrorViewClick();
                    }
                    break;
                case 3: // loadingView
                    if (listener != null) {
                        listener.onLoadingViewClick();
                    }
                    break;
            }
        }
    }

    /**
     * No-op listener that can be passed to setOnMsgLayoutListener, so clicks on the message views
     * reach a non-null listener and have no effect.
     */
    public static class DefaultListener implements OnMsgLayoutListener {

        /**
         * avoid listener is null. set a default class.
         */
        @Override
        public void onEmptyViewClick() {
        }

        @Override
        public void onErrorViewClick() {
        }

        @Override
        public void onLoadingViewClick() {
        }
    }
}
