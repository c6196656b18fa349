/*
 * Lets the user bind a device by scanning its code with the camera or by typing its serial number,
 * and passes a valid serial to DeviceNetConnActivity in upper case. The camera opens only once the
 * preview surface exists: onResume opens it at once when hasSurface is already set, otherwise it
 * registers this activity as the surface callback and surfaceCreated opens it. openCamera builds a
 * DecodeHandler, handleDecode receives each scan result, and scanned and typed serials both go
 * through handleSnInput, which either launches the next screen or schedules a scan restart.
 * onPause stops the handler and closes the camera so the next resume can reopen it.
 */
package com.jalrera.xumi.ui.device.wifi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.jalrera.xumi.R;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.widgets.TitleBar;
import com.jalrera.xumi.widgets.dialog.DeviceSnInputDialog;
import com.jalrera.xumi.widgets.zxing.camera.CameraManager;
import com.jalrera.xumi.widgets.zxing.SnValidator;
import com.jalrera.xumi.widgets.zxing.decoding.DecodeHandler;
import com.jalrera.xumi.widgets.zxing.decoding.InactivityTimer;
import com.jalrera.xumi.widgets.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

/**
 * 扫描条形码、二维码
 * 绑定设备的另一种方式
 *
 */
public class ScanBarCodeActivity extends BaseActivity implements SurfaceHolder.Callback {

    @Bind(R.id.titleBar)
    TitleBar mTitleBar;
    @Bind(R.id.viewfinder_view)
    ViewfinderView mViewfinderView;
    @Bind(R.id.preview_view)
    SurfaceView surfaceView;

    private SurfaceHolder surfaceHolder;
    /**
     * True between surfaceCreated and surfaceDestroyed; decides whether onResume opens the camera
     * directly or waits for the surface callback.
     */
    private boolean hasSurface;
    /**
     * Taken from CameraManager after each successful open and used by surfaceDestroyed to stop the
     * preview.
     */
    private Camera camera;
    private InactivityTimer inactivityTimer;
    private MediaPlayer beepPlayer;
    /**
     * playBeep is worked out again on every resume from the ringer mode; vibrate is set to true on
     * every resume and is not cleared anywhere here.
     */
    private boolean playBeep;
    private boolean vibrate;

    private DeviceSnInputDialog snInputDialog;

    private DecodeHandler decodeHandler; // 处理扫描结果
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;

    /**
     * A fresh Message is obtained for each unrecognised serial.
     */
    private Message restartMessage;

    @Override
    protected void initData(Bundle savedInstanceState) {

        // CameraManager is initialised with this context before any get() call in this class; the
        // surface is not ready yet, so hasSurface starts false.
        CameraManager.init(this);
        hasSurface = false;

        inactivityTimer = new InactivityTimer(this);
        surfaceHolder = surfaceView.getHolder();

    }

    @Override
    protected void initEvents() {

        mTitleBar.setOnTitleBarListener(new TitleBar.TitleBarListener() {

            @Override
            public void onLeftIvClick() {
                super.onLeftIvClick();
                Logger.d("ScanBarCodeActivity","TitleBar onLeftIvClick");
                onBackPressed();
            }

            @Override
            public void onRightTvClick() {
                super.onRightTvClick();
                Logger.d("ScanBarCodeActivity","TitleBar onRightTvClick");
                // The right title action opens DeviceNetConnActivity with an empty serial.
                DeviceNetConnActivity.launch(ScanBarCodeActivity.this,1006,"","");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scan_barcode;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i("ScanBarCodeActivity","onResume()");

        if (hasSurface) {
            openCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // SURFACE_TYPE_PUSH_BUFFERS is needed for camera preview on older platforms; newer
            // ones ignore it.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Any ringer mode other than normal, that is silent or vibrate, turns the beep off for
        // this resume, and initBeepPlayer then does not create a player.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepPlayer();
        vibrate = true;
    }


    @Override
    public void onPause() {
        super.onPause();
        Logger.i("ScanBarCodeActivity","onPause()");

        // The handler is stopped and set to null before the camera closes. The null makes
        // openCamera build a new handler on the next resume, and makes handleDecode and
        // handleSnInput skip their restart steps meanwhile.
        if (decodeHandler != null) {
            decodeHandler.quitSynchronously();
            decodeHandler = null;
        }
        // 关闭摄像头
        CameraManager.get().closeDriver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer and beep player last for the whole activity, so they are released here rather
        // than in onPause.
        inactivityTimer.shutdown();
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }
    }

    private void openCamera(SurfaceHolder holder) {
        // If opening fails with either exception, the method returns before any DecodeHandler is
        // made, so decodeHandler stays null and no scanning happens until a later open succeeds.
        try {
            CameraManager.get().openDriver(holder);
            camera = CameraManager.get().getCamera();
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }

        // Built only when none exists; because onPause clears it, each resume normally gets a new
        // one.
        if (decodeHandler == null) {
            decodeHandler = new DecodeHandler(this, decodeFormats, characterSet,mViewfinderView);
        }
    }

    @Override
    public Handler getHandler() {
        return decodeHandler;
    }

    public void drawViewfinder() {
        mViewfinderView.drawViewfinder();
    }

    private void initBeepPlayer() {
        // Created once and kept across resumes. A player that already exists is kept even if a
        // later resume silences the beep; playBeepAndVibrate checks playBeep again before playing.
        if (playBeep && beepPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                // Both channels play at a tenth of full volume.
                beepPlayer.setVolume(0.10f, 0.10f);
                beepPlayer.prepare();
            } catch (IOException e) {
                // If setDataSource or prepare throws, the player is dropped and scanning carries
                // on without sound.
                beepPlayer = null;
            }
        }
    }

    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinding on completion lets the next start() replay the beep from the beginning.
            mediaPlayer.seekTo(0);
        }
    };

    public void handleDecode(Result obj, Bitmap barcode) {
        // Beep and vibration come before the result is checked, so a failed read gives the same
        // feedback as a good one.
        inactivityTimer.onActivity();
        playBeepAndVibrate();

        // With no handler (paused, or the camera failed to open) the result is ignored.
        if (decodeHandler != null) {
            if (obj == null || TextUtils.isEmpty(obj.getText())) {
                showToastShort("扫码失败，请重试！");
                // An empty or null text shows a toast, and preview and decoding restart 3000 ms
                // later.
                decodeHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        decodeHandler.restartPreviewAndDecode();
                    }
                },3000);
            } else {
                handleSnInput(obj.getText());
            }
        }
    }


    private void playBeepAndVibrate() {
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Vibrates for 200 ms.
            vibrator.vibrate(200L);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.i("ScanBarCodeActivity","surfaceCreated");
        // The guard stops a second surfaceCreated from opening the camera again while hasSurface
        // is still true.
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared first so the next onResume waits for surfaceCreated instead of opening on a
        // surface that is gone.
        hasSurface = false;
        if (camera != null) {
            if (camera != null && CameraManager.get().isPreviewing()) {
                if (!CameraManager.get().isUseOneShotPreviewCallback()) {
                    camera.setPreviewCallback(null);
                }
                camera.stopPreview();
                // The preview and autofocus callbacks get a null handler and the previewing flag
                // is reset, so CameraManager's state matches a stopped preview.
                CameraManager.get().getPreviewCallback().setHandler(null, 0);
                CameraManager.get().getAutoFocusCallback().setHandler(null, 0);
                CameraManager.get().setPreviewing(false);
            }
        }
    }


    /**
     * 启动Activity的静态方法
     *
     * @param activity activity of caller
     */
    public static void launch(Activity activity){
        Intent intent = new Intent();
        intent.setClass(activity,ScanBarCodeActivity.class);
        activity.startActivity(intent);
    }


    @OnClick(R.id.btn_input_sn)
    public void onListener(View view){
        if (view.getId() == R.id.btn_input_sn) {
            // The dialog and its listener are made on the first tap and reused afterwards; a typed
            // serial goes through the same handleSnInput as a scanned one.
            if (snInputDialog == null) {
                snInputDialog = new DeviceSnInputDialog();
                snInputDialog.setOnInputComplete(new DeviceSnInputDialog.InputCompleteListener() {
                    @Override
                    public void onComplete(String sn) {
                        handleSnInput(sn);
                    }
                });
            }
            snInputDialog.show(getSupportFragmentManager());
        }
    }


    private void handleSnInput(String sno){
        // Trimmed before validation so surrounding spaces do not fail the check; case is left
        // alone for validation and changed only when passed on. For example, if ' ab12 ' passes as
        // 'ab12', it is sent as 'AB12'.
        String deviceSn = sno.trim();
        if (SnValidator.isValidSn(deviceSn)) {//设备SN

            // 这里跳转到配置页面
            if (snInputDialog != null) {
                // The dialog is dismissed whether the serial came from it or from a scan, because
                // it may still be open.
                snInputDialog.dismiss();
            }
            // Same call as the title bar's right action, except that the serial is filled in.
            DeviceNetConnActivity.launch(ScanBarCodeActivity.this, 1006, "", deviceSn.toUpperCase());
        } else {
            // For an invalid serial, a restart_preview message reaches the decode handler after
            // 3000 ms so scanning resumes; without a handler only the toast is shown.
            showToastLong("无法识别设备的SN号");
            if (decodeHandler != null) {
                restartMessage = Message.obtain();
                restartMessage.what = R.id.restart_preview;
                decodeHandler.sendMessageDelayed(restartMessage, 3000);
            }
        }
    }
}
