/*
 * Shows the three device types that can be bound and routes a tap on each row to the matching bind
 * flow. The main, spt and ring entities are read from the DeviceManager singleton when the screen
 * is created, when an intent reaches this existing instance, and whenever a TypeEvent arrives over
 * EventBus. Each time they are read, the main and spt shadow views are shown or hidden by whether
 * that entity is null. The entities are also saved to the instance-state bundle, so a recreated
 * screen restores them from there instead of from DeviceManager.
 */
package com.jalrera.xumi.ui.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalrera.xumi.R;
import com.jalrera.xumi.bean.event.TypeEvent;
import com.jalrera.xumi.bean.server.DBoundDeviceEntity;
import com.jalrera.xumi.bean.server.DeviceEntity;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.device.config.FragmentConfigStepOne;
import com.jalrera.xumi.utils.DeviceManager;
import com.jalrera.xumi.widgets.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 说明：设备列表
 */

public class DeviceListActivity extends BaseActivity {

    @Bind(R.id.titleBar)
    TitleBar mTitleBar;
    @Bind(R.id.mplus_shadow)
    View mplus_shadow;
    @Bind(R.id.ring_shadow)
    View ring_shadow;
    @Bind(R.id.spt_shadow)
    View spt_shadow;
    @Bind(R.id.type_mplus_iv)
    ImageView type_mplus_iv;
    @Bind(R.id.type_ring_iv)
    ImageView type_ring_iv;
    @Bind(R.id.type_spt_iv)
    ImageView type_spt_iv;

    private DeviceEntity deviceEntity;      //主设备
    private DBoundDeviceEntity sptEntity;   //智能睡姿
    private DBoundDeviceEntity ringEntity;   //血氧智能戒指

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTitleBar.setOnTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onLeftIvClick() {
                finish();
            }
        });
        // On recreation the saved bundle wins over DeviceManager, so the screen shows the state it
        // had before it was destroyed; an entity saved as null comes back as null.
        deviceEntity = savedInstanceState != null ?
               (DeviceEntity) savedInstanceState.getParcelable("DeviceEntity") : DeviceManager.get().getDeviceEntity();
        sptEntity = savedInstanceState != null ?
                ((DBoundDeviceEntity) savedInstanceState.getParcelable("SptEntity")) : DeviceManager.get().getDSptEntity();
        ringEntity = savedInstanceState != null ?
                ((DBoundDeviceEntity) savedInstanceState.getParcelable("RingEntity")) : DeviceManager.get().getDRingEntity();

        // Registration here pairs with the unregister in onDestroy; without that, EventBus would
        // keep a reference to a destroyed activity and still deliver TypeEvents to it.
        EventBus.getDefault().register(this);
        // INVISIBLE keeps the shadow's layout space, so the rows do not shift as devices are bound
        // or removed.
        if (deviceEntity == null) {
            mplus_shadow.setVisibility(View.INVISIBLE);
        } else {
            mplus_shadow.setVisibility(View.VISIBLE);
        }
        if (sptEntity == null) {
            spt_shadow.setVisibility(View.INVISIBLE);
        } else {
            spt_shadow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This path ignores any saved bundle and always re-reads the current entities from
        // DeviceManager.
        deviceEntity = DeviceManager.get().getDeviceEntity();
        sptEntity = DeviceManager.get().getDSptEntity();
        ringEntity = DeviceManager.get().getDRingEntity();
        if (deviceEntity == null) {
            mplus_shadow.setVisibility(View.INVISIBLE);
        } else {
            mplus_shadow.setVisibility(View.VISIBLE);
        }
        if (sptEntity == null) {
            spt_shadow.setVisibility(View.INVISIBLE);
        } else {
            spt_shadow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on the main thread because it changes view visibility. The main, spt and ring entities
     * are re-read here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDeviceInfo(TypeEvent event) {
        deviceEntity = DeviceManager.get().getDeviceEntity();
        sptEntity = DeviceManager.get().getDSptEntity();
        ringEntity = DeviceManager.get().getDRingEntity();
        if (deviceEntity == null) {
            mplus_shadow.setVisibility(View.INVISIBLE);
        } else {
            mplus_shadow.setVisibility(View.VISIBLE);
        }
        if (sptEntity == null) {
            spt_shadow.setVisibility(View.INVISIBLE);
        } else {
            spt_shadow.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.ll_mplus, R.id.ll_ring, R.id.ll_spt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_mplus:
                // The main-device row acts only when no main device is bound; once one exists,
                // tapping it does nothing.
                if (deviceEntity == null) {
                    DeviceActivity.launch(this);
                }
                break;
            case R.id.ll_ring:
                // Ring setup needs a bound main device and no bound ring. Every other case shows
                // the toast, including the case where a ring is already bound.
                if (ringEntity == null && deviceEntity != null) {
                    FragmentConfigStepOne.launch(this, 1);
                } else {
                    showToastShort("请先绑定智能睡眠监护仪");
                }
                break;
            case R.id.ll_spt:
                // Spt setup needs no bound spt and a bound main device; if either check fails, the
                // tap does nothing and shows no message.
                if (sptEntity == null) {
                    if (deviceEntity != null) {
                        // 0 selects the spt flow and 1 the ring flow in FragmentConfigStepOne.
                        FragmentConfigStepOne.launch(this, 0);
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in initData, or a recreated screen would restore
        // null entities.
        outState.putParcelable("DeviceEntity", deviceEntity);
        outState.putParcelable("SptEntity", sptEntity);
        outState.putParcelable("RingEntity", ringEntity);
    }

    /**
     * Starts a new instance from any BaseActivity with no extras, so initData falls back to
     * DeviceManager for its data.
     */
    public static void launch(BaseActivity activity) {
        activity.startActivity(new Intent(activity, DeviceListActivity.class));
    }
}
