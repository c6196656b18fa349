/*
 * Shows a two-item list dialog and passes the tapped position to the listener set through
 * setOnClickListener; the cancel button only closes it.
 */
package com.jalrera.xumi.widgets.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Asks where to share: index 0 is a WeChat chat, index 1 the WeChat timeline. The index goes to
 * ShareClickListener.shareToWX and the dialog closes.
 */
public class ShareDialogFragment extends DialogFragment {

    private ShareClickListener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The array order fixes the indices that shareToWX receives, so reordering the items
        // changes the share targets.
        return new AlertDialog.Builder(getActivity()).setTitle("分享到")
                .setItems(new String[]{"微信好友", "微信朋友圈"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener set, a tap only closes the dialog; the field is not
                        // saved, so a recreated fragment has none until it is set again.
                        if (listener != null) {
                            listener.shareToWX(which);
                        }
                    }
                })
                .setNegativeButton("取消", null).create();
    }

    public void setOnClickListener(ShareClickListener listener) {
        this.listener = listener;
    }

    public interface ShareClickListener {
        void shareToWX(int dex);
    }
}
