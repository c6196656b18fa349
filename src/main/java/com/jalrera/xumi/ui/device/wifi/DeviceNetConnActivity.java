/*
 * Guides the user through putting a device onto Wi-Fi: it takes the device type, id and serial
 * from the launching intent or saved state, shows the connected network name and a notice based on
 * media volume, and lets the user pick another scanned network. Volume is read at start, tracked
 * by a volume-change receiver registered in initData and unregistered in onDestroy, and read again
 * on connect. mIsNetLegal is shared by the startup check, the popup selection and the connect
 * button, which refuses to continue while it is false or volume is 5 or less. One AlertDialog is
 * reused for every message and confirmation.
 */
package com.jalrera.xumi.ui.device.wifi;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalrera.xumi.R;
import com.jalrera.xumi.common.WifiMonitor;
import com.jalrera.xumi.common.keyboard.util.KeyboardUtils;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.utils.StringUtils;
import com.jalrera.xumi.widgets.TitleBar;
import com.jalrera.xumi.widgets.popup.WifiListPopup;
import com.jalrera.xumi.widgets.textview.ShimmerTextView;

import java.util.List;
import java.util.Locale;

/**
 * 设备配网界面：选择Wi-Fi、输入密码并检查系统音量
 */

public class DeviceNetConnActivity extends BaseActivity {
	@Bind(R.id.titleBar)
	TitleBar mTitleBar;

	@Bind(R.id.wifi_name_tv)
	TextView mWifiNameTv;
	@Bind(R.id.wifi_password_et)
	EditText mWifiPasswordEt;
	@Bind(R.id.notify_tv)
	TextView mNotifyTv;
	@Bind(R.id.notify_low)
	ShimmerTextView mNotifyLowTv;
	@Bind(R.id.connect_bt)
	Button mConnectBt;

	@Bind(R.id.line_view)
	View mLineView;
	@Bind(R.id.arrow_iv)
	ImageView mArrowIv;
	@Bind(R.id.device_iv)
	ImageView mDeviceIv;
	@Bind(R.id.replace_view)
	View mReplaceView;

	/**
	 * Passed through unchanged to ConfigDevRateActivity; -1 when the launching intent has no type.
	 */
	private int mType; // 类型
	private String mDeviceId; // 设备ID
	private VolumeReceiver mVolumeReceiver; // 监听系统音量变化
	private AlertDialog mDialog;
	private int mVolume; // 音量
	private AudioManager mAudioManager; // 用于获取系统音量
	/**
	 * Set from the connected SSID at start and from each popup pick; volume updates keep its
	 * current value.
	 */
	private boolean mIsNetLegal; // 网络是否支持
	private String mDeviceSn; // 设备序列号

	/**
	 * The bundle keys must match those initData reads and onSaveInstanceState writes.
	 */
	public static void launch(BaseActivity activity, int type, String deviceId,
                              String deviceSn) {
		Intent intent = new Intent(activity, DeviceNetConnActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("argType", type);
		bundle.putString("argDeviceId", deviceId);
		bundle.putString("deviceSn", deviceSn);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// 接受传递参数
		mType = savedInstanceState == null ? getIntent().getIntExtra("argType", -1) : savedInstanceState.getInt("argType");
		mDeviceId = savedInstanceState == null ? getIntent().getStringExtra("argDeviceId") : savedInstanceState.getString("argDeviceId");
		mDeviceSn = savedInstanceState == null ? getIntent().getStringExtra("deviceSn") : savedInstanceState.getString("deviceSn");
		Logger.d("DeviceNetConnActivity", String.format(Locale.ENGLISH,
				"mType:%d, mDeviceId:%s, mDeviceSn:%s", mType, mDeviceId, mDeviceSn));

		if (!TextUtils.isEmpty(mDeviceSn)) {
			mTitleBar.getTitleTv().setText("网络连接-" + mDeviceSn);
		}

		mDialog = new AlertDialog.Builder(this).setTitle("提醒").setCancelable(true)
				.setNegativeButton("取消", null).setPositiveButton("确定", null)
				.create();

		if (!WifiMonitor.get().open()) {
			Logger.d("DeviceNetConnActivity", "open wifi failure");
		} else {
			Logger.d("DeviceNetConnActivity", "wifi is open");
		}

		WifiMonitor.get().startScan();

		mVolume = getCurrentVolume();
		Logger.d("DeviceNetConnActivity", String.format(Locale.ENGLISH, "volume:%d", mVolume));

		WifiInfo wi = WifiMonitor.get().getConnectionInfo();
		// Without a usable connection the name field keeps its layout text and the network is
		// flagged unsupported, which also brings up the 5G message below.
		if (wi == null || "<unknown ssid>".equals(wi.getSSID())) {
			updateVolumeNotice(false);
		} else {
			String ssid = wi.getSSID();
			// 去掉ssid两侧的引号
			if (!TextUtils.isEmpty(ssid) && ssid.length() > 0
					&& "\"".equals(ssid.substring(0, 1))) {
				// Drops the first and last characters when the SSID starts with a quote, so a name
				// reported with surrounding quotes is shown bare.
				ssid = ssid.substring(1, ssid.length() - 1);
			}
			mWifiNameTv.setText(String.format("%s", ssid));

			// Below Lollipop the network is always treated as supported and the 5G check is
			// skipped.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				updateVolumeNotice(!StringUtils.is5gWifi(wi.getSSID()));
			} else {
				updateVolumeNotice(true);
			}
		}

		if (!mIsNetLegal) {
			showMessage("不支持5G Wi-Fi，请更换");
		}

		//动态适配图片宽高比为2:1
		mDeviceIv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Height becomes half the measured width, for example 1080 px wide gives 540 px;
				// the listener then removes itself so the layout change it causes does not call it
				// again.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mDeviceIv.getLayoutParams();
				params.height = mDeviceIv.getWidth() / 2;
				mDeviceIv.setLayoutParams(params);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					mDeviceIv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					// Older name for the same removal, used before Jelly Bean.
					mDeviceIv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});
		registerVolumeReceiver();
	}

	/**
	 * 更新音量提醒和网络条件
	 * @param legal 网络是否支持
     */
	private void updateVolumeNotice(boolean legal) {
		mIsNetLegal = legal;
		// Thresholds on the music stream: 5 or less shows the shimmering low-volume notice, 6 to
		// 10 the normal notice, above 10 the too-loud warning; a volume of 7 shows the normal
		// text.
		if (mVolume <= 5) {
			mNotifyLowTv.setVisibility(View.VISIBLE);
			mNotifyTv.setVisibility(View.GONE);
		} else {
			mNotifyLowTv.setVisibility(View.GONE);
			mNotifyTv.setVisibility(View.VISIBLE);
			if (mVolume <= 10) {
				mNotifyTv.setText("音量正常，请放心使用");
				mNotifyTv.setTextColor(getResources().getColor(R.color.titleBar_bg));
			} else {
				mNotifyTv.setText("音量过大，请注意环境");
				mNotifyTv.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
			}
		}
	}
	/**
	 * 注册音量改变广播接收器
	 */
	private void registerVolumeReceiver() {
		mVolumeReceiver = new VolumeReceiver();
		IntentFilter filer = new IntentFilter();
		// VolumeReceiver checks for this same action string.
		filer.addAction("android.media.VOLUME_CHANGED_ACTION");
		registerReceiver(mVolumeReceiver, filer);
	}

	/**
	 * 获取手机媒体音量
	 * @return 音量
     */
	private int getCurrentVolume() {
		//初始化 audioManager
		if (mAudioManager == null) {
			// Created lazily and shared with VolumeReceiver, which also creates it if still null.
			mAudioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
		}
		//获取当前音量
		return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	@Override
	protected void initEvents() {
		mTitleBar.setOnTitleBarListener(new TitleBar.TitleBarListener() {
			@Override
			public void onLeftIvClick() {
				super.onLeftIvClick();
				if (!isDestory()) {
					finish();
				}
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_device_net_conn;
	}

	@OnClick({R.id.wifi_name_ll, R.id.connect_bt})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.wifi_name_ll:
				//隐藏输入法
				KeyboardUtils.hideKeyboard(mWifiPasswordEt);
				showWifiList();
				break;
			case R.id.connect_bt:
				// Volume is read again on each press, so a change the receiver missed still
				// counts.
				mVolume = getCurrentVolume();
				if (mVolume <= 5) {
					showMessage("请放大音量");
					break;
				}
				if (!mIsNetLegal) {
					showMessage("不支持5G Wi-Fi，请更换");
					break;
				}
				// Both values are trimmed, so spaces at either end of a password are not sent.
				String wifiName = mWifiNameTv.getText().toString().trim();
				String wifiPassword = mWifiPasswordEt.getText().toString().trim();
				Logger.d("DeviceNetConnActivity", String.format("click connect wifi name:%s", wifiName));

				// Equality with the placeholder string means no network has been chosen yet.
				if (TextUtils.isEmpty(wifiName)
						|| getString(R.string.please_select_wifi).equals(wifiName)) {
					showMessageById(R.string.please_select_wifi);
				} else if (!TextUtils.isEmpty(wifiPassword)
						&& (wifiPassword.length() < 8 || wifiPassword.length() > 32)) {
					// A non-empty password must be 8 to 32 characters after trimming: 7 is
					// rejected, 8 and 32 pass.
					showMessageById(R.string.password_length_is_illegal);
				} else if (TextUtils.isEmpty(wifiPassword)) {
					// An empty password needs explicit confirmation.
					showConfirm("您确定不需要输入WiFi密码吗？", (dialog, which) ->
						ConfigDevRateActivity.launch(DeviceNetConnActivity.this,
								mDeviceId, mDeviceSn, wifiName, wifiPassword, mType)
					);
				} else {
					// Passes name, password and launch arguments to the next step; this screen is
					// not finished.
					ConfigDevRateActivity.launch(this, mDeviceId, mDeviceSn, wifiName, wifiPassword, mType);
				}
				break;
		}
	}

	/**
	 * 获取wifi列表
	 */
	private void showWifiList() {
		// If Wi-Fi cannot be opened, no list is shown and only a log line is written.
		if (!WifiMonitor.get().open()) {
			Logger.d("DeviceNetConnActivity", "open wifi failure");
		} else {
			Logger.d("DeviceNetConnActivity", "wifi is open");

			List<ScanResult> scanResults = WifiMonitor.get().getScanList();
			// A null scan list shows nothing; the popup only appears with results.
			if(scanResults == null){
				Logger.d("DeviceNetConnActivity", "ScanResult is null");
			} else {
				WifiListPopup popup = new WifiListPopup(this);
				popup.setItem(scanResults);
				popup.setMaxHeight(82);
				popup.setOnPopupItemClickListenerListener(new WifiListPopup.PopupItemListener() {
					@Override
					public void onItemClick(View view, int position, ScanResult result) {
						if (result != null) {
							// Only the displayed name changes; the connect button reads the choice
							// back from this text view.
							mWifiNameTv.setText(String.format("%s", result.SSID));
							// The flag is recomputed for the picked network, replacing the value
							// from the startup check.
							mIsNetLegal = !StringUtils.is5gWifi(result.SSID);
							if (!mIsNetLegal) {
								showMessage("不支持5G Wi-Fi，请更换");
							}
						}
					}

					@Override
					public void onDismiss() {
						startArrowAnimator(false);
					}
				});
				// Showing the popup under the line view and rotating the arrow are paired with
				// onDismiss, which rotates it back.
				popup.show(mLineView);
				startArrowAnimator(true);
			}
		}
	}

	/**
	 * 箭头旋转动画
	 * @param state 是否展开
     */
	public void startArrowAnimator(boolean state) {
		// Opening rotates the arrow from 0 to 180 degrees over 300 ms and shows the replace view;
		// closing reverses both.
		if (state) {
			mReplaceView.setVisibility(View.VISIBLE);
			ObjectAnimator.ofFloat(mArrowIv, "rotation", 0f, 180f)
					.setDuration(300).start();
		} else {
			mReplaceView.setVisibility(View.GONE);
			ObjectAnimator.ofFloat(mArrowIv, "rotation", 180f, 0f)
					.setDuration(300).start();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 保存相应数据
		outState.putInt("argType", mType);
		outState.putString("argDeviceId", mDeviceId);
		// initData reads back type, device id and serial, but it recomputes the network flag from
		// the current connection.
		outState.putBoolean("isNetLegal", mIsNetLegal);
		outState.putString("deviceSn", mDeviceSn);
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed first so it is not still attached when the activity window goes
		// away.
		dismissDialog();
		super.onDestroy();
		// The receiver is registered at the end of initData, so it is null if setup did not reach
		// that point.
		if (mVolumeReceiver != null) {
			unregisterReceiver(mVolumeReceiver);
		}
	}

	/**
	 * 音量监听广播
	 */
	private class VolumeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 判断是否为音量变化Action
			if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
				if (mAudioManager == null) {
					mAudioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
				}
				// 获得系统当前的音量
				mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				Logger.d("DeviceNetConnActivity", String.format(Locale.ENGLISH, "volume:%d", mVolume));
				// Passing the current flag refreshes the notice without changing network support.
				updateVolumeNotice(mIsNetLegal);
			}
		}

	}

	/**
	 * 显示信息
	 * @param resId	信息
     */
	private void showMessageById(int resId) {
		// The shared dialog is closed before its message and positive button are replaced, so each
		// message replaces the previous one.
		dismissDialog();
		mDialog.setMessage(getResources().getString(resId));
		mDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismissDialog();
					}
				});

		mDialog.show();
	}

    /**
     * 显示信息
     * @param message	信息
     */
    private void showMessage(String message) {
        dismissDialog();
        mDialog.setMessage(message);
        mDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialog();
                    }
                });

        mDialog.show();
    }

    /**
     * 显示确认信息
     * @param message	信息
     * @param listener	确定按钮的点击监听
     */
    private void showConfirm(String message, DialogInterface.OnClickListener listener) {
        dismissDialog();
        mDialog.setMessage(message);
        // With a null listener the positive button set by an earlier call stays in place.
        if (listener != null) {
            mDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", listener);
        }
        mDialog.show();
    }

    /**
     * 关闭信息显示框
     */
    private void dismissDialog() {
        // Guards calls made before initData creates the dialog or when it is already hidden.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
