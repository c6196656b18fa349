/*
 * First step of binding a spt corrector or a ring: it shows a charge check with an animated
 * picture chosen by the type argument, and the next button opens step two with the same type. The
 * type comes from the saved state when present, otherwise from the launch arguments. The fragment
 * listens on EventBus for an EmptyEvent, which step two posts after a successful bind, and closes
 * its own activity when one arrives.
 */
package com.jalrera.xumi.ui.device.config;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalrera.xumi.R;
import com.jalrera.xumi.bean.event.EmptyEvent;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.base.BaseFragment;
import com.jalrera.xumi.ui.base.FragmentContainerActivity;
import com.jalrera.xumi.widgets.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentConfigStepOne extends BaseFragment {
    @Bind(R.id.titleBar)
    TitleBar mTitleBar;
    @Bind(R.id.iv)
    ImageView mImageView;
    @Bind(R.id.tv_notice)
    TextView mTextView;

    private int configType;//0 智能矫正器 1 血氧智能戒指

    private AnimationDrawable animationDrawable;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_config_step_one;
    }

    /**
     * @param type 0 智能矫正器,1 血氧智能戒指
     */
    public static void launch(BaseActivity activity, int type) {
        // The type travels as a fragment argument under "type", the key initData reads back.
        Bundle args = new Bundle();
        args.putInt("type", type);
        FragmentContainerActivity.launch(activity, FragmentConfigStepOne.class, args);
    }

    @Override
    protected void initData(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initData(inflater, savedInstanceState);
        // Paired with the unregister in onDestroy, so this fragment stops receiving EmptyEvents
        // once it is destroyed.
        EventBus.getDefault().register(this);
        // With no saved state and no "type" argument, configType keeps its default 0 and the
        // screen falls back to the spt flow.
        configType = savedInstanceState != null ?
                savedInstanceState.getInt("type", configType) : getArguments().getInt("type", configType);

        mTitleBar.setOnTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onLeftIvClick() {
                finishActivity();
            }
        });
        // Any value other than 0 takes the ring branch, not only 1.
        if (configType == 0) {
            mTitleBar.getTitleTv().setText("绑定智能睡姿矫正器");
            mTextView.setText("查看矫正器是否有电,\n没电充电重试,点击震动即为有电");
            mImageView.setImageResource(R.drawable.drawable_config_spt);
        } else {
            mTitleBar.getTitleTv().setText("绑定血氧智能戒指");
            mTextView.setText("查看戒指是否有电,\n没电充电重试,晃动亮屏即为有电");
            mImageView.setImageResource(R.drawable.drawable_config_ring);
        }

        // The cast requires both picture resources to be animation drawables; any other drawable
        // type throws ClassCastException here.
        animationDrawable = (AnimationDrawable) mImageView.getDrawable();
        //先判断是否在动画状态
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        animationDrawable.start();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", configType);
    }

    @OnClick(R.id.btn_next)
    public void onClick() {
        // Step two opens in a new container activity and keeps this screen open underneath until
        // step two posts EmptyEvent.
        FragmentConfigStepTwo.launch((BaseActivity) getActivity(), configType);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onFinishEvent(EmptyEvent event) {
        finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        //先判断是否在动画状态
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }


}
