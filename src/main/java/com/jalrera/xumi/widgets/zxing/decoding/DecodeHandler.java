package com.jalrera.xumi.widgets.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.jalrera.xumi.R;
import com.jalrera.xumi.ui.device.wifi.ScanBarCodeActivity;
import com.jalrera.xumi.widgets.zxing.camera.CameraManager;
import com.jalrera.xumi.widgets.zxing.view.ViewfinderView;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs the scan on the main thread: starts the preview, keeps the camera focusing, and feeds
 * preview frames to a zxing reader on a worker thread until one decodes. The result goes to
 * ScanBarCodeActivity.handleDecode; R.id.restart_preview (or restartPreviewAndDecode) scans
 * again.
 */
public final class DecodeHandler extends Handler {
    private static final int AUTO_FOCUS = 1;
    private static final int DECODE = 2;

    private enum State { DECODING, SUCCESS, DONE }

    private final ScanBarCodeActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decoder;
    private State state;

    public DecodeHandler(ScanBarCodeActivity activity, Vector<BarcodeFormat> decodeFormats,
                         String characterSet, ViewfinderView viewfinderView) {
        this.activity = activity;
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<>(Arrays.asList(BarcodeFormat.CODE_128, BarcodeFormat.CODE_39,
                    BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
                    BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX));
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, viewfinderView);
        reader.setHints(hints);

        decodeThread.start();
        decoder = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == AUTO_FOCUS) {
            // Focus again and again while scanning.
            if (state == State.DECODING) {
                CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
            }
        } else if (msg.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        }
    }

    /** Scans again after a result; does nothing while a scan is running or after quitting. */
    public void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.DECODING;
            CameraManager.get().requestPreviewFrame(decoder, DECODE);
            CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
            activity.drawViewfinder();
        }
    }

    /** Stops the preview and the worker thread; nothing is delivered afterwards. */
    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // Leave the thread to end on its own.
        }
        removeCallbacksAndMessages(null);
    }

    /** On the worker thread: decodes one landscape frame of width x height. */
    private void decode(byte[] data, int width, int height) {
        // The preview is shown in portrait, so the frame is turned upright before decoding.
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(rotated, height, width);
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // Nothing readable in this frame.
        } finally {
            reader.reset();
        }
        final Result found = result;
        final Bitmap barcode = found == null ? null : Bitmap.createBitmap(source.renderThumbnail(),
                source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        post(new Runnable() {
            @Override
            public void run() {
                if (state != State.DECODING) {
                    return;
                }
                if (found == null) {
                    CameraManager.get().requestPreviewFrame(decoder, DECODE);
                } else {
                    state = State.SUCCESS;
                    activity.handleDecode(found, barcode);
                }
            }
        });
    }
}
