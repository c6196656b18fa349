/*
 * Dialog fragment that asks for a device serial number in one text field and passes the typed text
 * to an InputCompleteListener when the confirm button is pressed. Cancel or an outside tap closes
 * it with no callback.
 */
package com.jalrera.xumi.widgets.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.jalrera.xumi.R;

public class DeviceSnInputDialog extends DialogFragment {

    private EditText snEditText;
    private AlertDialog alertDialog;
    private String deviceSn;
    private InputCompleteListener listener;
    private View dialogView;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_input_device_sn, null);
        snEditText = (EditText) dialogView.findViewById(R.id.et_device_sn);
        alertDialog = new AlertDialog.Builder(getActivity()).setTitle("请输入梦加设备背后的SN号")
                .setView(dialogView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is passed on exactly as typed, possibly empty and untrimmed;
                        // any checking is left to the listener.
                        deviceSn = snEditText.getText().toString();
                        if (listener != null) {
                            listener.onComplete(deviceSn);
                        }
                    }
                }).setNegativeButton("取消", null).create();
        alertDialog.setCanceledOnTouchOutside(true);
        return alertDialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setOnInputComplete(InputCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Closes any AlertDialog this instance is showing, then adds the fragment again under a fixed
     * tag.
     */
    public void show(FragmentManager manager) {
        dismiss();
        show(manager, "deviceSnInputDialog");
    }

    /**
     * This only closes the AlertDialog when it exists and is showing. It does not call super, so
     * the fragment itself is not removed from its FragmentManager here.
     */
    @Override
    public void dismiss() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    public interface InputCompleteListener {
        void onComplete(String sn);
    }
}
