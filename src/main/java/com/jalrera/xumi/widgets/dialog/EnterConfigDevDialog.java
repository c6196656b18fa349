/*
 * Full-screen dialog fragment that shows a device-configuration image with a close icon, a state
 * image and a connect button laid over it. After the first layout pass, a one-shot listener shifts
 * those three views vertically relative to the image's top, so they follow wherever the image
 * lands. Close only dismisses; the connect button dismisses and then hands this fragment to a
 * DevConnListener.
 */
package com.jalrera.xumi.widgets.dialog;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;

import com.jalrera.xumi.R;
import com.jalrera.xumi.utils.DensityUtil;
import com.jalrera.xumi.utils.Logger;

import java.util.Locale;

public class EnterConfigDevDialog extends DialogFragment {

    private ImageView deviceStateIv;
    private Button connInternetBt;
    private ImageView configIv, deleteIv;
    private DevConnListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built, so the no-title full-screen
        // theme takes effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogNoTitleFullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // findViews must run before the two bind calls, which dereference the views it finds.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_enter_config_dev_dialog, container, false);
        findViews(view);
        bindLayoutListener();
        bindClickListeners();
        return view;
    }


    private void bindClickListeners() {
        deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdded()) {
                    dismiss();
                }
            }
        });
        connInternetBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdded()) {
                    dismiss();
                }
                // The listener receives the fragment after dismiss has been requested, so it
                // cannot assume the dialog is still showing.
                notifyDevConn(EnterConfigDevDialog.this);
            }
        });
    }

    private void bindLayoutListener() {
        // The offsets depend on configIv's final top and height, which are known only after
        // layout; that is why a global layout listener is used.
        configIv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Logger.debug("EnterConfigDevDialog", String.format(Locale.ENGLISH, "top:%d, bottom:%d", configIv.getTop(), configIv.getBottom()));
                // Example: if the top is 100 and dp2px gives 30 for 10 dp and 180 for 60 dp,
                // deleteIv moves to 130 and deviceStateIv to 280. With a height of 900, the button
                // moves to 820, from 100 + 900 - 180.
                deleteIv.setTranslationY(configIv.getTop() + DensityUtil.dp2px(getContext(), 10.0f));
                connInternetBt.setTranslationY(configIv.getTop() + configIv.getMeasuredHeight() - DensityUtil.dp2px(getContext(), 60.0f));
                deviceStateIv.setTranslationY(configIv.getTop() + DensityUtil.dp2px(getContext(), 60.0f));
                // Removing the listener makes the placement run once. API 16 renamed the removal
                // method, and the old name serves older devices.
                if (Build.VERSION.SDK_INT >= 16) {
                    configIv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    configIv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    public void setOnDialogListener(DevConnListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing while no listener is set.
     */
    private void notifyDevConn(DialogFragment fragment) {
        if (listener != null) {
            listener.OnDevConn(fragment);
        }
    }

    private void findViews(View view) {
        configIv = (ImageView) view.findViewById(R.id.dev_config_iv);
        deviceStateIv = (ImageView) view.findViewById(R.id.device_state_iv);
        deleteIv = (ImageView) view.findViewById(R.id.delete_iv);
        connInternetBt = (Button) view.findViewById(R.id.conn_internet_bt);
    }

    public interface DevConnListener {
        void OnDevConn(DialogFragment dialogFragment);
    }

}
