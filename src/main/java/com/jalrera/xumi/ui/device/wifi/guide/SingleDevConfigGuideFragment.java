/*
 * One page of the device-setup guide: shows a picture and, on the last page only, a connect button
 * and a delete icon whose clicks go to an OnGuideActionListener. The picture id and last-page flag
 * arrive in the arguments from newInstance and are written to the saved state, so they survive
 * recreation. Once the views exist, setupBackground resizes the picture to a fixed height-to-width
 * ratio on the first layout pass and places the delete icon from that height.
 */
package com.jalrera.xumi.ui.device.wifi.guide;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;

import com.jalrera.xumi.R;
import com.jalrera.xumi.ui.base.BaseFragment;
import com.jalrera.xumi.utils.DensityUtil;
import com.jalrera.xumi.utils.Logger;

/**
 * 单个配置指南Fragment
 *
 */
public class SingleDevConfigGuideFragment extends BaseFragment {

    @Bind(R.id.bg_iv)
    ImageView mBgIv;
    @Bind(R.id.set_conn_bt)
    Button mSetConnBt;
    @Bind(R.id.delete_iv)
    ImageView mDeleteIv;

    private int imageResId;
    private boolean isLast;

    /**
     * Not kept in the saved state; after recreation it stays null until setOnHandlerListener is
     * called again, and until then clicks do nothing.
     */
    private OnGuideActionListener listener;

    public static SingleDevConfigGuideFragment newInstance(int imageId,boolean isLast){
        SingleDevConfigGuideFragment singleDevConfigGuideFragment = new SingleDevConfigGuideFragment();
        Bundle bundle = new Bundle();
        // The id is stored as a Serializable Integer, which is why onCreate casts getSerializable
        // back to int.
        bundle.putSerializable("resId",imageId);
        bundle.putBoolean("isLast",isLast);
        singleDevConfigGuideFragment.setArguments(bundle);
        return singleDevConfigGuideFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state is used when present, otherwise the arguments, so the fragment must be
        // created through newInstance.
        imageResId = savedInstanceState == null ?
                (int) getArguments().getSerializable("resId") :
                (int)savedInstanceState.getSerializable("resId");
        isLast = savedInstanceState == null ?
                getArguments().getBoolean("isLast") :
                savedInstanceState.getBoolean("isLast");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("resId", imageResId);
        outState.putBoolean("isLast", isLast);
    }

    public void setOnHandlerListener(OnGuideActionListener listener){
        this.listener = listener;
    }

    /**
     * Both forwarding methods do nothing when no listener is set.
     */
    public void onDelete(){
        if (listener != null) {
            listener.onDelete();
        }
    }

    public void onContinueConfig(){
        if (listener != null) {
            listener.onContinueConfig();
        }
    }

    @Override
    protected void initData(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initData(inflater, savedInstanceState);

        setupBackground();
    }

    private void setupBackground() {
        mBgIv.setImageResource(imageResId);
        // The button and icon are visible only on the last page.
        if (isLast) {
            mDeleteIv.setVisibility(View.VISIBLE);
            mSetConnBt.setVisibility(View.VISIBLE);
        } else {
            mSetConnBt.setVisibility(View.GONE);
            mDeleteIv.setVisibility(View.GONE);
        }

        // Sizing waits for a layout pass because measured sizes are zero before it.
        ViewTreeObserver observer = mBgIv.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // When detached, the callback returns without removing itself, so it may
                        // run again on a later layout.
                        if (getActivity() == null) {
                            Logger.d("SingleDevConfigGuide", "Activity is null");
                            return;
                        }
                        int bgHeight = mBgIv.getMeasuredHeight();
                        int bgWidth = mBgIv.getMeasuredWidth();
                        // A zero width skips resizing, but the listener is still removed below, so
                        // sizing is tried only once. For example, width 100 px gives height
                        // (int)174.71 = 174; with a 24 px icon and 12 dp = 24 px at density 2,
                        // bottomMargin is 174 - 24 - 24 = 126.
                        if (bgWidth != 0) {
                            int scaleHeight = (int) (bgWidth * 1.7471265f); //按固定高宽比计算高度
                            ViewGroup.LayoutParams layoutParams = mBgIv.getLayoutParams();
                            layoutParams.height = scaleHeight;
                            mBgIv.setLayoutParams(layoutParams);

                            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mDeleteIv.getLayoutParams();
                            lp.bottomMargin = scaleHeight -
                                    mDeleteIv.getMeasuredHeight() -
                                    DensityUtil.dp2px(getActivity(), 12);
                            mDeleteIv.setLayoutParams(lp);
                        }

                        // removeOnGlobalLayoutListener exists from Jelly Bean on; earlier versions
                        // only have removeGlobalOnLayoutListener.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            mBgIv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            mBgIv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                }
        );
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        // Listeners are set on every page, but the button and icon can be clicked only on the last
        // page, where they are visible.
        mSetConnBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("SingleDevConfigGuide","onContinueConfig");
                onContinueConfig();
            }
        });

        mDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("SingleDevConfigGuide","delete");
                onDelete();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_single_dev_config_guide;
    }


    /**
     * Callbacks for the last page's connect button and delete icon.
     */
    public interface OnGuideActionListener{

        public void onContinueConfig();
        public void onDelete();
    }

}
