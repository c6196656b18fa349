/*
 * Shows the details of one bound device and lets the user unbind it, open its firmware upgrade
 * screen or try to find it. The device type decides the data source: type 0 reads the Spt entity,
 * any other value reads the Ring entity. initData shows cached data first and asks DeviceManager
 * to refresh; the result comes back as a TypeEvent through onRefreshDeviceInfo into
 * showDeviceInfo. showDeviceInfo works out the status text and battery icon, then starts a
 * firmware version check over HTTP. EventBus registration in initData is paired with
 * unregistration in onDestroy.
 */
package com.jalrera.xumi.ui.device;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lt.volley.http.error.VolleyError;
import com.lt.volley.http.HttpResponse;
import com.lt.volley.http.HttpRequest;
import com.lt.volley.http.HttpCallback;
import com.jalrera.xumi.R;
import com.jalrera.xumi.api.HttpApiImpl;
import com.jalrera.xumi.bean.constant.MonitorStatus;
import com.jalrera.xumi.bean.event.TypeEvent;
import com.jalrera.xumi.bean.response.FirmwareResponse;
import com.jalrera.xumi.bean.server.DBoundDeviceEntity;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.device.upgrade.FirmwareSPTUpgradeFragment;
import com.jalrera.xumi.utils.DeviceManager;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.utils.StringUtils;
import com.jalrera.xumi.widgets.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 已绑定设备详情界面
 */
 
public class BoundedDeviceActivity extends BaseActivity
{
	@Bind(R.id.titleBar)
	TitleBar mTitleBar;

	@Bind(R.id.fl_top)
	FrameLayout fl_top;

	@Bind(R.id.tv_sn)
	TextView tv_sn;

	@Bind(R.id.tv_mac)
	TextView tv_mac;

	@Bind(R.id.tv_sw_version)
	TextView tv_sw_version;

	@Bind(R.id.btn_unbound)
	Button mUnboundBtn;

	@Bind(R.id.tv_statues)
	TextView tv_statues;

	@Bind(R.id.iv_battery)
	ImageView iv_battery;

	@Bind(R.id.device_version_circle_v)
	View device_version_circle_v;


	/**
	 * Entity currently on screen; it is replaced on each successful refresh and saved in
	 * onSaveInstanceState so it survives recreation.
	 */
	private DBoundDeviceEntity boundEntity;

	/**
	 * Rebuilt by showDeviceInfo, where later checks overwrite earlier ones.
	 */
	private String connectStatusText="未连接";
	/**
	 * 0 selects the Spt entity, title and background; every other value selects the Ring ones.
	 */
	private int deviceType;
	private AlertDialog alertDialog;
	/**
	 * Held so that a new check, or onDestroy, can cancel the pending request.
	 */
	private HttpRequest firmwareRequest;

	private boolean resumed=false;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_device_detail;
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed=true;
		Logger.info("BoundedDeviceActivity","onResume:"+resumed);
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed=false;
		Logger.info("BoundedDeviceActivity","onPause:"+resumed);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		EventBus.getDefault().register(this);

		// On recreation the saved type wins over the intent extra; if neither holds "type", the
		// field's default 0 is kept.
		deviceType=savedInstanceState !=null? savedInstanceState.getInt("type",deviceType):getIntent().getIntExtra("type",deviceType);
		if (savedInstanceState !=null){
			boundEntity=savedInstanceState.getParcelable("entity");
		}else {
			// On a fresh start the entity comes from DeviceManager's cache and may be null, in
			// which case showDeviceInfo returns to the device list.
			boundEntity=deviceType==0? DeviceManager.get().getDSptEntity():DeviceManager.get().getDRingEntity();
		}

		mTitleBar.setOnTitleBarListener(new TitleBar.TitleBarListener() {
			@Override public void onLeftIvClick() {
				finish();
			}

			// The right icon repeats the initial refresh; its result also arrives through
			// onRefreshDeviceInfo.
			@Override public void onRightIvClick() {
				showProgressDialog("加载中");
				DeviceManager.get().getBoundedDevice(deviceType);
			}
		});




		if (deviceType ==0){
			mTitleBar.getTitleTv().setText("云帆睡姿矫正器");
			fl_top.setBackgroundResource(R.drawable.ic_spt_top_bg);
		}else {
			mTitleBar.getTitleTv().setText("云帆健康戒指");
			fl_top.setBackgroundResource(R.drawable.ic_ring_top_bg);
		}

		if (DeviceManager.get().getDeviceEntity()!=null){
			// A work status of "1" (any case) shows online; every other value shows offline.
			tv_statues.setText(DeviceManager.get().getDeviceEntity().getWorkStatus().equalsIgnoreCase("1")? "在线":"离线");
		}else {
			tv_statues.setText("离线");
		}

		// Cached data is shown at once, then a refresh is requested; the progress dialog is closed
		// when the TypeEvent arrives.
		showDeviceInfo(boundEntity);
		showProgressDialog("加载中");
		DeviceManager.get().getBoundedDevice(deviceType);
	}

	@Override
	protected void initEvents() {

	}

	@OnClick({ R.id.btn_unbound, R.id.ll_version,R.id.rl_shake_spt})
	public void onClick(View v) {
		if (v.getId() == R.id.btn_unbound) {
			// Unbinding goes ahead only when monitor is not 1 and the upgrade state is 0 or there
			// is no state at all; the monitoring check comes first.
			if (boundEntity.getMonitor()==1){
				showToastShort("设备监测中，无法解绑设备");
				return;
			}
			if (DeviceManager.get().getState()!=null && DeviceManager.get().getState().getBtDeviceUpgradeState()!= 0){
				showToastShort("设备正在升级固件，无法解绑设备");
				return;
			}


			// The listener is set before unbindDevice is called so that its start, success and
			// failure callbacks reach this screen; on success it posts TypeEvent(1) and closes the
			// screen.
			DeviceManager.get().setBoundDeviceListener(new DeviceManager.OperatorListener() {
				@Override public void onOperatorStart() {
					showProgressDialog("解绑中");
					mUnboundBtn.setEnabled(false);
					mUnboundBtn.setText("解绑中");
				}

				@Override public void onOperatorSuccess() {
					dismissProgressDialog();
					EventBus.getDefault().post(new TypeEvent(1));

					finish();
				}

				// On failure the button is enabled again and its label restored, so the user can
				// retry.
				@Override public void onOperatorFail(String errorMsg, int errorCode) {
					dismissProgressDialog();

					showAlertDialog("矫正器设备未连接，请保持矫正器设备靠近须弥设备10厘米范围内，\n保持须弥设备开启并且网络畅通，\n保持手机和须弥设备连接的为同一wifi。", false,
							null);
					mUnboundBtn.setEnabled(true);
					mUnboundBtn.setText("解绑设备");
				}
			}).unbindDevice(deviceType==0?"spt":"ring");
		}

		else if (v.getId() == R.id.rl_shake_spt){
			// Connect status 2 is the connected state, as in showDeviceInfo's mapping.
			if (boundEntity.getConnectStatus()!=2){
				showToastShort("设备未连接，无法查找设备");
				return;
			}
			if (boundEntity.getMonitor()==1){
				showToastShort("设备监测中，无法查找设备");
				return;
			}
		}else if (v.getId()==R.id.ll_version){
			if (boundEntity!=null){
				// 请求码 1，结果在 onActivityResult 中处理
				FirmwareSPTUpgradeFragment.launch(this,boundEntity, 1);
			}

		}
	}

	/**
	 * Request code 1 matches the one passed to FirmwareSPTUpgradeFragment.launch; an OK result
	 * triggers a refresh without a progress dialog.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==1 && resultCode== Activity.RESULT_OK){
			DeviceManager.get().getBoundedDevice(deviceType);
		}
	}

	@Subscribe
	public void onRefreshDeviceInfo(TypeEvent event){
		// Ignores events that arrive while the activity is closing, for example right after a
		// successful unbind.
		if (isFinishing()){
			return;
		}
		dismissProgressDialog();
		// DeviceManager keeps the error from the last refresh; null means success, and the entity
		// is then read again from its cache.
		if (DeviceManager.get().getGetBoundDeviceError()==null){
			boundEntity= deviceType==0? DeviceManager.get().getDSptEntity():DeviceManager.get().getDRingEntity();
			showDeviceInfo(boundEntity);
		}else {
			// With no network response the status is 0 and the generic handler is used; 500 or 404
			// shows the connection advice dialog instead.
			int statusCode=DeviceManager.get().getGetBoundDeviceError().mNetworkResponse!=null? DeviceManager.get().getGetBoundDeviceError().mNetworkResponse.getStatusCode():0;
			if (statusCode==500 || statusCode==404){
				showAlertDialog("矫正器设备未连接，请保持矫正器设备靠近须弥设备10厘米范围内，\n保持须弥设备开启并且网络畅通，\n保持手机和须弥设备连接的为同一wifi。", false,
						null);
			}else {
				handleResponseError(DeviceManager.get().getGetBoundDeviceError());
			}
		}


	}

	@Override public void onDestroy() {
		super.onDestroy();

		// Cancels a firmware check that is still pending as the activity is torn down.
		if (firmwareRequest != null)
			firmwareRequest.setCanceled(true);

		dismissProgressDialog();
		dismissAlertDialog();
		EventBus.getDefault().unregister(this);
	}

	@Override public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("type",deviceType);
		outState.putParcelable("entity",boundEntity);
	}

	/**
	 * Entry point; type has the same meaning as deviceType.
	 */
	public static void launch(Context context,int type){
		Intent intent=new Intent(context,BoundedDeviceActivity.class);
		intent.putExtra("type",type);
		context.startActivity(intent);
	}

	private void showDeviceInfo(DBoundDeviceEntity entity){
		if (entity !=null){
			tv_sn.setText(entity.getSn());
			tv_mac.setText(entity.getMac());
			tv_sw_version.setText(entity.getSwVersion());

			// 1:连接中 2:已连接 3:断开中
			switch (entity.getConnectStatus()) {
				// 1 is connecting, 2 connected and 3 disconnecting; any other value shows
				// disconnected.
				case 1:
					connectStatusText = "连接中";
					break;

				case 2:
					connectStatusText = "已连接";
					// Within the connected case the upgrade check runs last and so wins: monitor 1
					// with a non-zero upgrade state shows 升级中.
					if (boundEntity.getMonitor()==1){
						connectStatusText="监测中";
					}

					if (DeviceManager.get().getState()!=null && DeviceManager.get().getState().getBtDeviceUpgradeState()!=0){
						connectStatusText="升级中";
					}

					break;

				case 3:
					connectStatusText = "断开中";
					break;
				default:
					connectStatusText = "已断开";
					break;
			}

			if (DeviceManager.get().getDeviceEntity()!=null){
				// When the gateway's work status is "0" and its monitor status equals
				// MONITOR_STATES[1], this text overrides every connection state above.
				if (DeviceManager.get().getDeviceEntity().getWorkStatus().equalsIgnoreCase("0") && DeviceManager.get().getDeviceEntity().getMonitorStatus().equalsIgnoreCase(MonitorStatus.MONITOR_STATES[1])){
					connectStatusText="离线(监测中)";
				}
			}




			int battery=boundEntity.getBattery();
			// 1:充电中 2:已充满 3:电量低
			switch (boundEntity.getPowerStatus()) {
				// Power states 1 and 2 overwrite the status text again, so charging or full beats
				// every connection text; state 3 changes only the icon.
				case 1:
					connectStatusText="充电中";
					iv_battery.setImageResource(R.drawable.ic_charging);
					break;
				case 2:
					connectStatusText="已充满";
					iv_battery.setImageResource(R.drawable.ic_charge_full);
					break;
				case 3:
					iv_battery.setImageResource(R.drawable.ic_battery_low);
					break;

				default:
					// Other power states choose the icon by battery band: 86–100, 56–85 and 26–55,
					// with everything else, including 0, negative values and values above 100,
					// getting the one-bar icon; for example, 60 gives the three-bar icon.
					if (battery>85 && battery<=100) {
						iv_battery.setImageResource(R.drawable.ic_ready);
					}else if (battery>55 && battery<=85){
						iv_battery.setImageResource(R.drawable.ic_battey_three);
					}else if (battery>25 && battery<=55){
						iv_battery.setImageResource(R.drawable.ic_battey_two);
					}else {
						iv_battery.setImageResource(R.drawable.ic_battey_one);
					}
					break;
			}

			tv_statues.setText(connectStatusText);
			// The firmware check starts only after the views are filled.
			checkFirmwareVersion("spt");

		}else {
			// A null entity means nothing is bound for this type, so the screen returns to
			// DeviceListActivity, clearing the activities above it.
			Intent intent=new Intent(this, DeviceListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}


	/**
	 * One dialog is reused: it is built once, then each call replaces its message and positive
	 * listener and dismisses it before showing it again; the negative button's visibility is set
	 * after show because AlertDialog creates its buttons only then.
	 */
	private void showAlertDialog(String msg, boolean isInfoDialog, DialogInterface.OnClickListener call) {
		if (alertDialog == null)
			alertDialog = new AlertDialog.Builder(this)
					.setTitle("提醒")
					.setCancelable(true)
					.setNegativeButton("取消",null)
					.create();
		alertDialog.setMessage(msg);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", call);
		dismissAlertDialog();
		alertDialog.show();
		if (isInfoDialog) {
			alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
		} else {
			alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.INVISIBLE);
		}
	}

	private void dismissAlertDialog() {
		if (alertDialog != null && alertDialog.isShowing())
			alertDialog.dismiss();
	}

	private void checkFirmwareVersion(final String productType) {
		Logger.info("BoundedDeviceActivity","start check new version");
		if (boundEntity==null){
			Logger.info("BoundedDeviceActivity","DBoundDeviceEntity is null");
			return;
		}
		// Only the latest check stays active; any earlier pending request is cancelled first.
		if (firmwareRequest != null){
			firmwareRequest.setCanceled(true);
		}


		firmwareRequest = HttpApiImpl.get().checkBTDeviceVersion(productType, new HttpCallback.Listener() {
			@Override public void onSuccess(HttpResponse response) {
				FirmwareResponse firmwareResponse = (FirmwareResponse) response;

				if (firmwareResponse ==null || firmwareResponse.getFirmwareEntity()==null)
					return;

				// With "." as the separator, a compareVersion result of 0 shows the version dot
				// and writes the server's version into tv_sw_version; any other result hides the
				// dot.
				int v=StringUtils.compareVersion(boundEntity.getSwVersion(),firmwareResponse.getFirmwareEntity().getVersion(),".");
				Logger.info("BoundedDeviceActivity","当前版本:"+boundEntity.getSwVersion()+" 新版本:"+firmwareResponse.getFirmwareEntity().getVersion());

				if (v==0 ){
					device_version_circle_v.setVisibility(View.VISIBLE);
					tv_sw_version.setText(firmwareResponse.getFirmwareEntity().getVersion());
				}else {
					device_version_circle_v.setVisibility(View.GONE);
				}

			}

			// A failed check is passed to the shared error handler and hides the dot.
			@Override public void onError(VolleyError error) {
				handleResponseError(error);
				device_version_circle_v.setVisibility(View.GONE);
			}
		});
	}


}
