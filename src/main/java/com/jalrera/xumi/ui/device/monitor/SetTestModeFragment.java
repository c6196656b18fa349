/*
 * Lets the user choose one of two test modes for a device and saves the choice to the server. Each
 * mode has a row with an image that shows when that mode is chosen. The entity comes from the
 * launch arguments or the saved state, and its mode type sets modeType. Row clicks change modeType
 * and redraw the images, and the title bar's right button sends the choice. On success the entity
 * takes the new mode and returns to the caller with RESULT_OK, while saveRequest lets a newer save
 * or view teardown cancel a pending request.
 */
package com.jalrera.xumi.ui.device.monitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.lt.volley.http.HttpRequest;
import com.lt.volley.http.HttpResponse;
import com.lt.volley.http.HttpCallback;
import com.lt.volley.http.error.VolleyError;
import com.jalrera.xumi.R;
import com.jalrera.xumi.api.HttpApiImpl;
import com.jalrera.xumi.bean.server.DeviceEntity;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.base.BaseFragment;
import com.jalrera.xumi.ui.base.FragmentContainerActivity;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.widgets.TitleBar;

public class SetTestModeFragment extends BaseFragment {
    @Bind(R.id.titleBar)
    TitleBar mTitleBar;
    @Bind(R.id.iv_adult)
    ImageView mAdultIv;
    @Bind(R.id.ll_adult)
    LinearLayout mIlAdult;
    @Bind(R.id.iv_children)
    ImageView mChildrenIv;
    @Bind(R.id.ll_children)
    LinearLayout mIlChildren;

    private String deviceId;
    private DeviceEntity deviceEntity;
    /**
     * A value of 0 shows the adult row as chosen. Any other value, including the 1 set by the
     * children row, shows the children row.
     */
    private int modeType;
    private HttpRequest saveRequest;

    /**
     * Passes the entity under the same "DeviceEntity" key that onCreate, onSaveInstanceState and
     * the result Bundle use.
     */
    public static void launch(BaseActivity activity, DeviceEntity deviceEntity, int requestCode) {
        Bundle arg = new Bundle();
        arg.putParcelable("DeviceEntity", deviceEntity);

        FragmentContainerActivity.launchForResult(activity, SetTestModeFragment.class, arg, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_test_mode;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes precedence over the arguments. If no entity is found, deviceId stays
        // null and modeType stays 0.
        deviceEntity = savedInstanceState == null ? (DeviceEntity) getArguments().getParcelable("DeviceEntity")
                : (DeviceEntity) savedInstanceState.getParcelable("DeviceEntity");

        if (deviceEntity != null) {
            deviceId = deviceEntity.getObjectId();
            modeType = deviceEntity.getModeType();
        }
    }

    @Override
    protected void initData(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initData(inflater, savedInstanceState);

        updateModeImages();
    }

    /**
     * Keeps exactly one image visible. INVISIBLE rather than GONE keeps the hidden image's space,
     * so the rows do not shift.
     */
    private void updateModeImages() {
        if (modeType == 0) {
            mChildrenIv.setVisibility(View.INVISIBLE);
            mAdultIv.setVisibility(View.VISIBLE);
        } else {
            mChildrenIv.setVisibility(View.VISIBLE);
            mAdultIv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Clicks change only the local choice; nothing reaches the server until the right title
        // button is pressed.
        mIlAdult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeType = 0;
                updateModeImages();
            }
        });

        mIlChildren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeType = 1;
                updateModeImages();
            }
        });

        mTitleBar.setOnTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onLeftIvClick() {
                super.onLeftIvClick();
                Logger.debug("SetTestModeFragment", "TitleBar onLeftIvClick");
                backStack();
            }

            @Override
            public void onRightTvClick() {
                super.onRightTvClick();
                Logger.debug("SetTestModeFragment", "TitleBar onRightTvClick");

                saveTestMode();
            }
        });
    }

    /**
     * Sends modeType as it stands at the time of the click, after canceling any earlier request
     * that has not finished.
     */
    private void saveTestMode() {
        Logger.debug("SetTestModeFragment", String.format("mDeviceId is %s, modeType is %s", deviceId, modeType));
        if (saveRequest != null) {
            saveRequest.setCanceled(true);
        }

        saveRequest = HttpApiImpl.get().setTestMode(deviceId, modeType, new HttpCallback.Listener() {

            @Override
            public void onSuccess(HttpResponse response) {
                showToast("保存成功");
                dismissProgressDialog();

                // The entity gets the new mode only after the server accepts it, and only when an
                // activity is present to receive the result.
                if (getActivity() == null) {
                    Logger.debug("SetTestModeFragment", "Activity is null");
                    return;
                }
                Intent intent = new Intent();
                Bundle result = new Bundle();
                deviceEntity.setModeType(modeType);
                result.putParcelable("DeviceEntity", deviceEntity);
                intent.putExtras(result);
                getActivity().setResult(Activity.RESULT_OK, intent);

                getActivity().finish();
            }

            @Override
            public void onError(VolleyError error) {
                // Closes the progress dialog before passing the error to the shared handler.
                dismissProgressDialog();

                handleResponseError(error);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves only the entity. On recreation, modeType is read back from it, so a row choice not
        // yet saved to the server is lost.
        outState.putParcelable("DeviceEntity", deviceEntity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a save that has not finished when the view goes away, because its callback
        // finishes the activity.
        if (saveRequest != null) {
            saveRequest.setCanceled(true);
        }
    }
}
