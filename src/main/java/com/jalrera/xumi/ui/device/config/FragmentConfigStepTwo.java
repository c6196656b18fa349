/*
 * Second step of device binding. For type 0 it starts binding the spt device through DeviceManager
 * as soon as the screen is set up; for any other type it only shows placement instructions. A
 * successful bind posts EmptyEvent to close step one, opens BoundedDeviceActivity and closes this
 * screen. A failed bind shows a retry dialog, whose retry installs the same callbacks and binds
 * again, so the cycle repeats until a bind succeeds or the user cancels. The next button only
 * closes the screen.
 */
package com.jalrera.xumi.ui.device.config;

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
import com.jalrera.xumi.ui.device.BoundedDeviceActivity;
import com.jalrera.xumi.utils.DeviceManager;
import com.jalrera.xumi.widgets.TitleBar;
import com.jalrera.xumi.widgets.dialog.RetryDialog;

import org.greenrobot.eventbus.EventBus;

public class FragmentConfigStepTwo extends BaseFragment {
    @Bind(R.id.titleBar)
    TitleBar mTitleBar;
    @Bind(R.id.iv)
    ImageView mImageView;
    @Bind(R.id.tv_notice)
    TextView mTextView;

    /**
     * One dialog instance is created on the first failure and reused for every later failure.
     */
    private RetryDialog retryDialog;

    private int configType;//0 智能矫正器 1 血氧智能戒指

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_config_step_two;
    }

    /**
     * @param type 0 智能矫正器 1.血氧智能戒指
     */
    public static void launch(BaseActivity activity, int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        FragmentContainerActivity.launch(activity, FragmentConfigStepTwo.class, args);
    }

    @Override
    protected void initData(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initData(inflater, savedInstanceState);
        // Same restore rule as step one: saved state first, then arguments, with 0 (spt) when
        // neither has the key.
        configType = savedInstanceState != null ?
                savedInstanceState.getInt("type", configType) : getArguments().getInt("type", configType);

        mTitleBar.setOnTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onLeftIvClick() {
                finishActivity();
            }
        });
        if (configType == 0) {
            mTextView.setText("矫正器靠近须弥设备10厘米内" + "\n" +
                    "附近两米内没有开启的示例公司设备，点击按钮开始配置");
            mImageView.setImageResource(R.drawable.ic_spt_distance);

            // The listener is installed before boundDevice is called, so the start and result
            // callbacks have a receiver from the first event.
            DeviceManager.get().setBoundDeviceListener(new DeviceManager.OperatorListener() {
                @Override
                public void onOperatorStart() {
                    showProgressDialog("绑定中，请耐心等候");
                }

                @Override
                public void onOperatorSuccess() {
                    dismissProgressDialog();
                    showToast("绑定成功");
                    // Step one receives this EmptyEvent and closes itself, so after success the
                    // user lands on BoundedDeviceActivity instead of back in the config flow.
                    EventBus.getDefault().post(new EmptyEvent());
                    BoundedDeviceActivity.launch(getActivity(), 0);
                    finishActivity();
                }

                @Override
                public void onOperatorFail(String msg, int errorCode) {
                    dismissProgressDialog();
                    showRetryDialog();
                }
            }).boundDevice("spt");
        } else {
            // The ring branch sets text and picture only; no DeviceManager listener is installed
            // and no bind starts.
            mTextView.setText("戒指靠近须弥设备10厘米内" + "\n" +
                    "附近两米内没有开启的示例公司设备，点击按钮开始配置");
            mImageView.setImageResource(R.drawable.ic_ring_distance);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", configType);
    }

    @OnClick(R.id.btn_next)
    public void onClick() {
        // The button only closes this screen; for spt, binding was already started in initData.
        finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a progress dialog left open if the screen is destroyed during binding, and drops
        // this screen's listener, so a bind result that comes later does not reach it.
        dismissProgressDialog();
        DeviceManager.get().setBoundDeviceListener(null);
        // This runs after the listener has been cleared, so no callback can reopen the dialog once
        // it is dismissed here.
        if (retryDialog != null && retryDialog.isVisible()) {
            retryDialog.dismissAllowingStateLoss();
        }
    }

    private void showRetryDialog() {
        if (retryDialog == null) {
            retryDialog = new RetryDialog();
        }
        // A dialog that is already showing is dismissed before the same instance is added again
        // below.
        if (retryDialog.isVisible()) {
            retryDialog.dismissAllowingStateLoss();
        }
        // Replaced on every call, so cancel closes this screen and retry starts a new bind.
        retryDialog.setOnClickListener(new RetryDialog.RetryListener() {
            @Override
            public void onCancle() {
                finishActivity();
            }

            @Override
            public void onRetry() {
                // A fresh listener replaces the old one before the new bind; its fail path calls
                // showRetryDialog again, which keeps the retry loop going.
                DeviceManager.get().setBoundDeviceListener(new DeviceManager.OperatorListener() {
                    @Override
                    public void onOperatorStart() {
                        showProgressDialog("绑定中，请耐心等候");
                    }

                    @Override
                    public void onOperatorSuccess() {
                        dismissProgressDialog();
                        showToast("绑定成功");
                        EventBus.getDefault().post(new EmptyEvent());
                        BoundedDeviceActivity.launch(getActivity(), 0);
                        finishActivity();
                    }

                    @Override
                    public void onOperatorFail(String msg, int errorCode) {
                        dismissProgressDialog();
                        showRetryDialog();
                    }
                }).boundDevice("spt");
            }
        });
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, where a plain commit would throw; the cost is that this dialog may not come back
        // after a restore.
        getFragmentManager().beginTransaction().add(retryDialog, "BottomFragmentDialog")
                .commitAllowingStateLoss();
    }

}
