package com.jalrera.xumi.widgets.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.jalrera.xumi.widgets.zxing.DisplayInitializer;

import java.io.IOException;

/**
 * Owns the back camera for the scanner: opens it on the preview surface (turned to portrait),
 * hands single preview frames and auto-focus results to a handler, and knows the scan frame.
 */
public final class CameraManager {

    private static CameraManager cameraManager;

    private Camera camera;
    private Point previewSize;
    private boolean previewing;
    /** One-shot callbacks: a frame is delivered only when the decoder asks for the next one. */
    private final boolean useOneShotPreviewCallback = true;
    private final PreviewCallback previewCallback = new PreviewCallback();
    private final AutoFocusCallback autoFocusCallback = new AutoFocusCallback();

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewSize = new Point(size.width, size.height);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            if (!useOneShotPreviewCallback) {
                camera.setPreviewCallback(null);
            }
            camera.stopPreview();
            previewCallback.setHandler(null, 0);
            autoFocusCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /** The next preview frame goes to handler as message what (arg1 width, arg2 height, obj data). */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, what);
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    public void requestAutoFocus(Handler handler, int what) {
        if (camera != null && previewing) {
            autoFocusCallback.setHandler(handler, what);
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                // A camera without auto focus keeps its fixed focus.
            }
        }
    }

    /**
     * The scan frame in screen pixels: a centred square 3/5 of the screen width, or null before
     * the screen size is known.
     */
    public Rect getFramingRect() {
        int width = DisplayInitializer.screenWidthPx;
        int height = DisplayInitializer.screenHeightPx;
        if (width == 0 || height == 0) {
            return null;
        }
        int side = width * 3 / 5;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    /**
     * The part of an upright (portrait) frame that lies under the scan frame. The frame is
     * previewSize.y wide and previewSize.x high once turned.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = new Rect(getFramingRect());
        rect.left = rect.left * width / DisplayInitializer.screenWidthPx;
        rect.right = rect.right * width / DisplayInitializer.screenWidthPx;
        rect.top = rect.top * height / DisplayInitializer.screenHeightPx;
        rect.bottom = rect.bottom * height / DisplayInitializer.screenHeightPx;
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
    }

    public Camera getCamera() {
        return camera;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void setPreviewing(boolean previewing) {
        this.previewing = previewing;
    }

    public boolean isUseOneShotPreviewCallback() {
        return useOneShotPreviewCallback;
    }

    public PreviewCallback getPreviewCallback() {
        return previewCallback;
    }

    public AutoFocusCallback getAutoFocusCallback() {
        return autoFocusCallback;
    }

    /** Passes one preview frame to the handler set last, then forgets the handler. */
    public final class PreviewCallback implements Camera.PreviewCallback {
        private Handler handler;
        private int what;

        public void setHandler(Handler handler, int what) {
            this.handler = handler;
            this.what = what;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (handler != null) {
                handler.obtainMessage(what, previewSize.x, previewSize.y, data).sendToTarget();
                handler = null;
            }
        }
    }

    /** Tells the handler set last, 1.5 s after focusing, so that focusing repeats. */
    public static final class AutoFocusCallback implements Camera.AutoFocusCallback {
        private Handler handler;
        private int what;

        public void setHandler(Handler handler, int what) {
            this.handler = handler;
            this.what = what;
        }

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (handler != null) {
                handler.sendMessageDelayed(handler.obtainMessage(what, success), 1500L);
                handler = null;
            }
        }
    }
}
