package com.jalrera.xumi.widgets.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Tells that binding failed and offers a retry or a cancel; the choice goes to the RetryListener.
 * It cannot be dismissed any other way, so one of the two always runs.
 */
public class RetryDialog extends DialogFragment {

    private RetryListener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        return new AlertDialog.Builder(getActivity()).setMessage("绑定失败，是否重试？")
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onRetry();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancle();
                        }
                    }
                }).create();
    }

    public void setOnClickListener(RetryListener listener) {
        this.listener = listener;
    }

    public interface RetryListener {
        void onCancle();

        void onRetry();
    }
}
