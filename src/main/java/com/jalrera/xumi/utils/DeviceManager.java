/*
 * Keeps one shared view of the user's active device and of the spt unit bound to it, and runs
 * bind, unbind and firmware-version checks against the server. getDevicesFromLc must succeed
 * first, because it fills deviceEntity, whose local IP every bind, unbind and bound-device query
 * needs; those methods return silently while it is null. A bind or unbind only sends the command.
 * Once the server accepts it, sptState moves to BOUNDING or UNBOUNDING and the handler calls
 * getBoundDevice every 2 s, which decides success, failure or timeout from the returned device
 * list and elapsed time and reports to the single OperatorListener. Fetch results reach other code
 * as EventBus TypeEvents, while firmware checks answer a VersionCheckListener passed with each
 * call.
 */
package com.jalrera.xumi.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lt.volley.http.error.VolleyError;
import com.jalrera.xumi.api.HttpApiImpl;
import com.jalrera.xumi.bean.MsgType;
import com.jalrera.xumi.bean.event.TypeEvent;
import com.jalrera.xumi.bean.response.DBoundDevicesResponse;
import com.jalrera.xumi.bean.response.DeviceTempResponse;
import com.jalrera.xumi.bean.response.ErrorResponse;
import com.jalrera.xumi.bean.response.FirmwareResponse;
import com.jalrera.xumi.bean.server.DBoundDeviceEntity;
import com.jalrera.xumi.bean.server.DeviceEntity;
import com.jalrera.xumi.bean.server.DeviceTempEntity;
import com.jalrera.xumi.bean.server.FirmwareEntity;

import org.greenrobot.eventbus.EventBus;

/**
 * 请求处理主要通过getBoundDevice判断，handle主要用来处理超时问题。
 */
public class DeviceManager {

    /**
     * Written only inside the synchronized block of get(); volatile makes the finished object
     * visible to threads that read it without taking the lock.
     */
    private static volatile DeviceManager instance;

    /**
     * When the listener is not null, checkSptNewVerson calls one of these per reply:
     * onHasNewVersion only when the bound spt's version is lower than the server's, onCheckFailed
     * only on a network error, and onNoNewVersion in every other case.
     */
    public interface VersionCheckListener{
        void onNoNewVersion();
        void onHasNewVersion();
        void onCheckFailed(Throwable t);
    }

    /**
     * boundDevice and unbindDevice call onOperatorStart before sending; the outcome arrives later,
     * from the request callback or from the polling in getBoundDevice. errorCode carries the
     * server's error type when the server rejects the command, and -1 for network errors, for
     * failures found while polling and for timeouts.
     */
    public interface OperatorListener {
        void onOperatorStart();
        void onOperatorSuccess();
        void onOperatorFail(String message, int errorCode);
    }

    /**
     * Handles of the latest request of each kind, kept so it can be cancelled. devicesRequest,
     * sptRequest and checkVersionRequest are cancelled when their method runs again, and
     * cancelAllRequest cancels the other five.
     */
    private com.lt.volley.http.HttpRequest devicesRequest;
    private com.lt.volley.http.HttpRequest boundDevicesRequest;
    private com.lt.volley.http.HttpRequest bindRequest;
    private com.lt.volley.http.HttpRequest unbindRequest;
    private com.lt.volley.http.HttpRequest checkVersionRequest;
    private com.lt.volley.http.HttpRequest sptRequest;

    /**
     * One listener serves both bind and unbind. Setting a new one replaces the old, so an
     * operation that is still polling reports to whichever listener is set when it finishes.
     */
    private OperatorListener boundDeviceListener;
    /**
     * Set by the error callback of getDevicesFromLc and cleared to null on its success.
     */
    private VolleyError deviceInfoError;//error for devicesRequest
    /**
     * Set by the error callback of getBoundedDevice and cleared on its success; getBoundDevice
     * leaves it unchanged.
     */
    private VolleyError boundDeviceError;//error for boundDevicesRequest

    /**
     * Copy of the first active device from the last successful getDevicesFromLc; null before that
     * and when no entry is active.
     */
    private DeviceEntity deviceEntity;
    private FirmwareEntity firmwareEntity;

    /**
     * getBoundDevice sets it to null on every successful reply before reading it, while
     * getBoundedDevice only overwrites it when a result is present.
     */
    private DBoundDevicesResponse.DeviceState state;//bound state from boundDevicesRequest

    /**
     * getDevicesFromLc takes these only from entries with a non-empty MAC. getBoundDevice and
     * getBoundedDevice set dSptEntity from any spt entry, and only getDevicesFromLc sets
     * dRingEntity.
     */
    private DBoundDeviceEntity dSptEntity;
    private DBoundDeviceEntity dRingEntity;

    /**
     * Drives the polling: while it is BOUNDING or UNBOUNDING, getBoundDevice keeps scheduling
     * itself, and UNBOUND or BOUNDED ends it.
     */
    private MsgType.SPTState sptState;// blt device status

    /**
     * Only stored through setBltUpgradeTime and returned by getBltUpgradeTime; this class makes no
     * other use of it.
     */
    private long bltUpgradeTime;

    private long operationStartTime;

    /**
     * The only message type the handler acts on; each delivery triggers one getBoundDevice query.
     */
    private final int MSG_WHAT_REQUEST = 1;

    /**
     * new Handler() with no Looper binds to the looper of the thread that creates the singleton,
     * and Android throws if that thread has none. get() must therefore first run on a looper
     * thread such as the main thread, and queued polls then run on it.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_REQUEST:
                    getBoundDevice();
                    break;
            }
        }
    };

    /**
     * Double-checked locking: the unlocked check avoids the lock once the instance exists, and the
     * second check inside the lock stops two racing threads from each creating one.
     */
    public static DeviceManager get(){
        if(instance == null){
            synchronized (DeviceManager.class){
                if(instance == null){
                    instance = new DeviceManager();
                }
            }
        }
        return instance;
    }

    public DeviceEntity getDeviceEntity() {
        return deviceEntity;
    }

    public long getBltUpgradeTime() {
        return bltUpgradeTime;
    }

    public void setBltUpgradeTime(long bltUpgradeTime) {
        this.bltUpgradeTime = bltUpgradeTime;
    }

    public VolleyError getDeviceInfoError(){
        return deviceInfoError;
    }

    public VolleyError getGetBoundDeviceError(){
        return boundDeviceError;
    }

    public DBoundDevicesResponse.DeviceState getState() {
        return state;
    }

    public void setState(DBoundDevicesResponse.DeviceState state) {
        this.state = state;
    }

    /**
     * Returns this so a caller can set the listener and start an operation in one expression.
     */
    public DeviceManager setBoundDeviceListener(OperatorListener listener){
        this.boundDeviceListener = listener;
        return this;
    }

    /**
     * 用户绑定设备
     * @param operateCode 绑定码
     */
    public void boundDevice(String operateCode){
        // Without a device there is no local IP to send to, so the call returns without telling
        // the listener anything.
        if(deviceEntity == null){
            return;
        }
        // sptState stays UNBOUND until the server accepts, and in that state getBoundDevice never
        // schedules another poll.
        sptState = MsgType.SPTState.UNBOUND;
        if(boundDeviceListener!=null){
            boundDeviceListener.onOperatorStart();
        }
        // The command goes to the local IP of deviceEntity with the user-entered code; the
        // returned handle is kept for cancelAllRequest.
        bindRequest = HttpApiImpl.get().startBoundDevice(deviceEntity.getLocalIP(), operateCode, new com.lt.volley.http.HttpCallback.Listener() {
            @Override
            public void onSuccess(com.lt.volley.http.HttpResponse httpResponse) {
                ErrorResponse response = (ErrorResponse) httpResponse;
                // Acceptance only means the command was taken. The bind is confirmed later, when
                // getBoundDevice finds an spt entry, with the first poll 2 s from now.
                if(response!=null && !response.isError()){
                    sptState = MsgType.SPTState.BOUNDING;
                    // getBoundDevice measures its 10 s and 60 s windows from this stamp.
                    // unbindDevice resets it as well.
                    operationStartTime = System.currentTimeMillis();
                    handler.sendEmptyMessageDelayed(MSG_WHAT_REQUEST,2000);
                }else {
                    sptState = MsgType.SPTState.UNBOUND;
                    if(boundDeviceListener!=null){
                        boundDeviceListener.onOperatorFail(response.getErrorMessage(), response.getErrorType());
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                sptState = MsgType.SPTState.UNBOUND;
                // With a null error the state is still reset, but the listener gets no callback.
                if(error!=null){
                    Logger.e("DeviceManage",error.getMessage());
                    if(boundDeviceListener!=null){
                        boundDeviceListener.onOperatorFail(error.getMessage(),-1);
                    }
                }
            }
        });
    }

    /**
     * Mirrors boundDevice: sptState holds BOUNDED until the server accepts, then becomes
     * UNBOUNDING and polling starts. The unbind counts as done only when a poll returns an empty
     * device list.
     */
    public void unbindDevice(String operateCode){
        if(deviceEntity == null){
            return;
        }
        sptState = MsgType.SPTState.BOUNDED;
        if(boundDeviceListener!=null){
            boundDeviceListener.onOperatorStart();
        }
        unbindRequest = HttpApiImpl.get().unbindSptDevice(deviceEntity.getLocalIP(), operateCode, new com.lt.volley.http.HttpCallback.Listener() {
            @Override
            public void onSuccess(com.lt.volley.http.HttpResponse httpResponse) {
                ErrorResponse response = (ErrorResponse) httpResponse;

                if(response!=null && !response.isError()){
                    sptState = MsgType.SPTState.UNBOUNDING;
                    operationStartTime = System.currentTimeMillis();
                    handler.sendEmptyMessageDelayed(MSG_WHAT_REQUEST,2000);
                }else {
                    Logger.e("DeviceManage","ErrorType:"+response.getErrorType());
                    // A rejection restores BOUNDED and passes the server's message and error type
                    // to the listener.
                    sptState = MsgType.SPTState.BOUNDED;
                    if(boundDeviceListener!=null){
                        boundDeviceListener.onOperatorFail(response.getErrorMessage(), response.getErrorType());
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                sptState = MsgType.SPTState.BOUNDED;
                if(error!=null){
                    Logger.e("DeviceManage",error.getMessage());
                    if(boundDeviceListener!=null){
                        boundDeviceListener.onOperatorFail(error.getMessage(),-1);
                    }
                }
            }
        });
    }

    /**
     * 获取设备的绑定状态
     *
     * @param deviceType
     *      0 表示spt
     *      1 表示ring
     */
    public void getBoundedDevice(int deviceType){
        // deviceType 0 queries spt, and any other value, such as 1 or 5, queries ring. Unlike
        // getBoundDevice, this one-off query leaves sptState alone and schedules no poll. It posts
        // TypeEvent(1) on both success and error, and posts nothing when there is no device.
        if(deviceEntity!=null){
            String deviceTypeStr = deviceType==0?"spt":"ring";
            boundDevicesRequest = HttpApiImpl.get().getBoundDevices(deviceEntity.getLocalIP(), deviceTypeStr, new com.lt.volley.http.HttpCallback.Listener() {
                @Override
                public void onSuccess(com.lt.volley.http.HttpResponse httpResponse) {
                    // Cleared on any success, even when the reply carries a server error.
                    boundDeviceError = null;
                    DBoundDevicesResponse response = (DBoundDevicesResponse)httpResponse;
                    if(response!=null && !response.isError()) {
                        // state and dSptEntity are overwritten only when the reply holds them; a
                        // missing result or spt entry keeps the earlier values.
                        if(response.getResult()!=null){
                            state = response.getResult().getState();
                        }

                        if (response.getBoundDevices() != null && response.getBoundDevices().size() > 0) {
                            for (DBoundDeviceEntity entity : response.getBoundDevices()) {
                                // When there are several spt entries, the last one is stored.
                                if ("spt".equalsIgnoreCase(entity.getDeviceType())) {
                                    dSptEntity = entity;
                                }
                            }
                        }
                    }
                    EventBus.getDefault().post(new TypeEvent(1));
                }

                @Override
                public void onError(VolleyError error) {
                    boundDeviceError = error;
                    if(error!=null){
                        Logger.e("DeviceManage",error.getMessage());
                    }
                    EventBus.getDefault().post(new TypeEvent(1));
                }
            });
        }
    }


    /**
     * 后台获取已绑定过的设备
     */
    public void getBoundDevice(){
        // Queries every device type. Each poll from the handler and any direct call land here, and
        // all decisions for a pending bind or unbind are made in this callback.
        if(deviceEntity!=null){
            boundDevicesRequest = HttpApiImpl.get().getBoundDevices(deviceEntity.getLocalIP(), "all", new com.lt.volley.http.HttpCallback.Listener() {
                @Override
                public void onSuccess(com.lt.volley.http.HttpResponse httpResponse) {
                    // Clearing both first means a reply without a result or spt entry leaves them
                    // null, which the checks below read as no spt bound.
                    dSptEntity = null;
                    state = null;
                    DBoundDevicesResponse response = (DBoundDevicesResponse)httpResponse;
                    if(response!=null && !response.isError()) {
                        if(response.getResult()!=null){
                            state = response.getResult().getState();
                        }

                        if (response.getBoundDevices() != null && response.getBoundDevices().size() > 0) {
                            for (DBoundDeviceEntity entity : response.getBoundDevices()) {
                                if ("spt".equalsIgnoreCase(entity.getDeviceType())) {
                                    dSptEntity = entity;
                                }
                            }
                        }

                        // An unbind succeeds only when the list holds no devices at all; an entry
                        // of another type keeps it pending.
                        if(sptState == MsgType.SPTState.UNBOUNDING){
                            if(response.getBoundDevices() == null || response.getBoundDevices().size() == 0){
                                Logger.i("DeviceManage","解绑成功");
                                sptState = MsgType.SPTState.UNBOUND;
                                dSptEntity = null;
                                if(boundDeviceListener!=null){
                                    boundDeviceListener.onOperatorSuccess();
                                }
                            }
                        }

                        // Entered when no spt entry came back, or while an unbind is still pending
                        // even if one did.
                        if (null == dSptEntity || sptState == MsgType.SPTState.UNBOUNDING) {
                            if (sptState == MsgType.SPTState.BOUNDING || sptState == MsgType.SPTState.UNBOUNDING) {
                                // Checks in order: within 10 s of acceptance it always polls
                                // again; after that, a bindingState of 0 ends the operation as
                                // failed; from 60 s on it ends as timed out; otherwise it polls
                                // again. Example: at 12 s, bindingState 0 fails and bindingState 1
                                // polls again; at 61 s, bindingState 1 times out.
                                if (System.currentTimeMillis() - operationStartTime < (10 * 1000)) {
                                    handler.sendEmptyMessageDelayed(MSG_WHAT_REQUEST, 2000);
                                } else if (response.getResult() != null && response.getResult().getState() != null && response.getResult().getState().getBindingState() == 0) {
                                    Logger.i("DeviceManage", "operate failed");
                                    // Drops any other queued poll, so nothing runs after the
                                    // failure is reported.
                                    handler.removeMessages(MSG_WHAT_REQUEST);
                                    // A failed bind falls back to UNBOUND and a failed unbind to
                                    // BOUNDED; the new state then picks the message the listener
                                    // gets.
                                    sptState = sptState == MsgType.SPTState.BOUNDING ? MsgType.SPTState.UNBOUND : MsgType.SPTState.BOUNDED;
                                    if (sptState == MsgType.SPTState.UNBOUND) {
                                        if (boundDeviceListener != null) {
                                            boundDeviceListener.onOperatorFail("绑定失败!",-1);
                                        }
                                    } else if (sptState == MsgType.SPTState.BOUNDED) {
                                        if (boundDeviceListener != null) {
                                            boundDeviceListener.onOperatorFail("解绑失败!",-1);
                                        }
                                    }
                                } else if (System.currentTimeMillis() - operationStartTime >= (1 * 60 * 1000)) {
                                    Logger.i("DeviceManage", "operate timeout");
                                    handler.removeMessages(MSG_WHAT_REQUEST);
                                    sptState = sptState == MsgType.SPTState.BOUNDING ? MsgType.SPTState.UNBOUND : MsgType.SPTState.BOUNDED;
                                    if (sptState == MsgType.SPTState.UNBOUND) {
                                        if (boundDeviceListener != null) {
                                            boundDeviceListener.onOperatorFail("绑定超时，请重启星眠设备",-1);
                                        }
                                    } else if (sptState == MsgType.SPTState.BOUNDED) {
                                        if (boundDeviceListener != null) {
                                            boundDeviceListener.onOperatorFail("解绑超时，请重启星眠设备",-1);
                                        }
                                    }
                                } else {
                                    // Reached between 10 s and 60 s when bindingState is not 0 or
                                    // no result came back, so polling continues every 2 s.
                                    handler.sendEmptyMessageDelayed(MSG_WHAT_REQUEST, 2000);
                                }
                            }
                        } else {
                            // An spt entry in the list ends polling, except during an unbind, since
                            // no further message is scheduled on this branch.
                            if (sptState == MsgType.SPTState.BOUNDING) {
                                Logger.i("DeviceManage", "绑定成功");
                                sptState = MsgType.SPTState.BOUNDED;
                            }
                            // Also reached when sptState is UNBOUND or BOUNDED, so a plain
                            // getBoundDevice call while an spt is bound reports success to the
                            // listener too.
                            if (boundDeviceListener != null) {
                                boundDeviceListener.onOperatorSuccess();
                            }
                        }

                    }else {
                        // A reply that flags an error polls again every 2 s while an operation is
                        // pending, without checking elapsed time.
                        if (sptState == MsgType.SPTState.BOUNDING || sptState == MsgType.SPTState.UNBOUNDING) {
                            handler.sendEmptyMessageDelayed(MSG_WHAT_REQUEST, 2000);
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    if(error!=null){
                        Logger.e("DeviceManage",error.getMessage());
                    }
                    // Network errors reschedule only while an operation is in progress, every 2 s
                    // until a success ends it or, from 60 s on, the timeout is reported.
                    if (sptState == MsgType.SPTState.BOUNDING || sptState == MsgType.SPTState.UNBOUNDING) {
                        if (System.currentTimeMillis() - operationStartTime < (1 * 60 * 1000)) {
                            handler.sendEmptyMessageDelayed(MSG_WHAT_REQUEST,2000);
                        } else {
                            // After 60 s of network errors the state falls back as in the polling
                            // timeouts, and the new state chooses the message.
                            sptState = sptState == MsgType.SPTState.BOUNDING ? MsgType.SPTState.UNBOUND : MsgType.SPTState.BOUNDED;
                            if (boundDeviceListener != null) {
                                boundDeviceListener.onOperatorFail(sptState == MsgType.SPTState.UNBOUND ? "绑定超时，请重启星眠设备" : "解绑超时，请重启星眠设备", -1);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Cancels any earlier fetch before starting a new one; the callback then rebuilds
     * deviceEntity, dSptEntity and dRingEntity from scratch.
     */
    public synchronized void getDevicesFromLc(){
        if(devicesRequest!=null){
            devicesRequest.setCanceled(true);
        }
        devicesRequest = HttpApiImpl.get().getDevices(new com.lt.volley.http.HttpCallback.Listener() {
            @Override
            public void onSuccess(com.lt.volley.http.HttpResponse httpResponse) {
                // All four are cleared before parsing, so a reply with no active device leaves no
                // earlier device or bound units behind.
                deviceInfoError = null;
                deviceEntity = null;
                dSptEntity = null;
                dRingEntity = null;

                DeviceTempResponse response = (DeviceTempResponse) httpResponse;
                // A null reply leaves everything cleared and posts no event.
                if(response!=null){
                    DeviceTempEntity tmpEntity = null;
                    // The first active entry is taken, and any later active entries are ignored.
                    for(DeviceTempEntity entity: response.getResult()){
                        if(entity.isActive()){
                            tmpEntity = entity;
                            break;
                        }
                    }

                    if(tmpEntity!=null){
                        // Built as a new DeviceEntity, filled field by field from the response
                        // entity.
                        deviceEntity = new DeviceEntity();
                        deviceEntity.setActive(tmpEntity.isActive());
                        deviceEntity.setCreatedAt(tmpEntity.getCreatedAt());
                        deviceEntity.setDeviceSN(tmpEntity.getDeviceSN());
                        deviceEntity.setIdPatient(tmpEntity.getIdPatient());
                        deviceEntity.setLedOnTime(tmpEntity.getLedOnTime());
                        deviceEntity.setLocalIP(tmpEntity.getLocalIP());
                        deviceEntity.setMonitorStatus(tmpEntity.getMonitorStatus());
                        deviceEntity.setName(tmpEntity.getName());
                        deviceEntity.setObjectId(tmpEntity.getObjectId());
                        deviceEntity.setPeriod(tmpEntity.getPeriod());
                        deviceEntity.setRomVersion(tmpEntity.getRomVersion());
                        deviceEntity.setRawDataUpload(tmpEntity.isRawDataUpload());
                        deviceEntity.setSleepMusicSwitch(tmpEntity.isSleepMusicSwitch());
                        deviceEntity.setUpdatedAt(tmpEntity.getUpdatedAt());
                        deviceEntity.setUUID(tmpEntity.getUUID());
                        deviceEntity.setVersionNO(tmpEntity.getVersionNO());
                        deviceEntity.setWifiName(tmpEntity.getWifiName());
                        deviceEntity.setWorkStatus(tmpEntity.getWorkStatus());
                        deviceEntity.setModeType(tmpEntity.getModeType());
						deviceEntity.setLedDisable(tmpEntity.getLedDisable());
						

                        // For each type the last entry with a non-empty MAC wins; entries without
                        // a MAC are skipped.
                        for(DBoundDeviceEntity entity: tmpEntity.getBoundDevices()){

                            if("spt".equalsIgnoreCase(entity.getDeviceType()) && !TextUtils.isEmpty(entity.getMac())){
                                dSptEntity = entity;
                            }
                            if("ring".equalsIgnoreCase(entity.getDeviceType()) && !TextUtils.isEmpty(entity.getMac())){
                                dRingEntity = entity;
                            }
                        }
                        // TypeEvent(1) signals that an active device was found; TypeEvent(0) below
                        // signals none, as does a network error.
                        EventBus.getDefault().post(new TypeEvent(1));
                    }else {
                        EventBus.getDefault().post(new TypeEvent(0));
                    }
                }

            }

            @Override
            public void onError(VolleyError error) {
                // Unlike success, an error keeps deviceEntity and the bound entities from the
                // previous fetch.
                deviceInfoError = error;
                if(error!=null){
                    Logger.e("DeviceManage",error.getMessage());
                }
                EventBus.getDefault().post(new TypeEvent(0));
            }
        });
    }

    /**
     * Cancels the previous spt request and starts a new one; the reply goes straight to the
     * caller's callback, and no other field here changes.
     */
    public void setSpt(String spt,int state,com.lt.volley.http.HttpCallback.Listener callBack){
        if(sptRequest!=null){
            sptRequest.setCanceled(true);
        }
        sptRequest = HttpApiImpl.get().setSpt(spt,state,callBack);
    }

    /**
     * 是否有新固件需要更新注意，此接口只检测版本号的变化
     */
    public void checkSptNewVerson(final VersionCheckListener listener){
        if(checkVersionRequest!=null){
            checkVersionRequest.setCanceled(true);
        }
        firmwareEntity = null;
        checkVersionRequest = HttpApiImpl.get().checkBTDeviceVersion("spt",new com.lt.volley.http.HttpCallback.Listener() {
            @Override
            public void onSuccess(com.lt.volley.http.HttpResponse httpResponse) {
                FirmwareResponse response = (FirmwareResponse) httpResponse;

                if(null == response){
                    Logger.i("DeviceManage", "firmware response is null");
                    if(listener!=null) {
                        listener.onNoNewVersion();
                    }
                } else if(null == response.getFirmwareEntity()){
                    if(listener!=null){
                        listener.onNoNewVersion();
                    }
                    Logger.i("DeviceManage","firmware entity is null");
                }else {
                    firmwareEntity = response.getFirmwareEntity();
                    // compareVersion returns 0 when the bound spt's version is lower than the
                    // server's, so only that case reports a new version. Example: device 1.2 and
                    // server 1.3 give 0 and onHasNewVersion; 1.3 and 1.3 give 1 and
                    // onNoNewVersion; no bound spt, or an empty version giving -1, also leads to
                    // onNoNewVersion.
                    if(DeviceManager.get().getDSptEntity() != null && StringUtils.compareVersion(DeviceManager.get().getDSptEntity().getSwVersion(),firmwareEntity.getVersion(),".") == 0){
                        if(listener!=null){
                            listener.onHasNewVersion();
                        }
                        Logger.i("DeviceManage","blt devide has vresion");
                    }else {
                        if(listener!=null){
                            listener.onNoNewVersion();
                        }
                        Logger.i("DeviceManage","blt devide is lastest");
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // The listener is told of a network error through onCheckFailed.
                if(error!=null){
                    Logger.e("DeviceManage","request check blt devide version fail");
                }
                if(listener!=null){
                    listener.onCheckFailed(error);
                }
            }
        });
    }

    public FirmwareEntity getFirmwareEntity() {
        return firmwareEntity;
    }

    /**
     * Cancels the bind, unbind, bound-device, spt and version requests and clears every queued
     * handler message, which stops any bind or unbind polling; sptState is left as it was.
     */
    public void cancelAllRequest(){
        if(bindRequest!=null){
            bindRequest.setCanceled(true);
        }
        if(unbindRequest!=null){
            unbindRequest.setCanceled(true);
        }
        if(boundDevicesRequest!=null){
            boundDevicesRequest.setCanceled(true);
        }
        if(sptRequest!=null){
            sptRequest.setCanceled(true);
        }
        if(checkVersionRequest!=null){
            checkVersionRequest.setCanceled(true);
        }
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    public DBoundDeviceEntity getDSptEntity() {
        return dSptEntity;
    }

    /**
     * The value set here lasts until a successful getBoundDevice or getDevicesFromLc, or a
     * getBoundedDevice that finds an spt, replaces it.
     */
    public void setDSptEntity(DBoundDeviceEntity entity){
        dSptEntity = entity;
    }

    public DBoundDeviceEntity getDRingEntity() {
        return dRingEntity;
    }

}
