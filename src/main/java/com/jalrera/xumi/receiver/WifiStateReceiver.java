/*
 * Relays Wi-Fi system broadcasts onto the default EventBus as typed events. A connection state
 * change becomes NetworkStateEvent 102 carrying the NetworkInfo state. A Wi-Fi enable state change
 * becomes StateEvent 103 carrying the int state, and available scan results become MessageEvent
 * 104. Any other action is only logged.
 */
package com.jalrera.xumi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import com.jalrera.xumi.bean.event.MessageEvent;
import com.jalrera.xumi.bean.event.NetworkStateEvent;
import com.jalrera.xumi.bean.event.StateEvent;
import com.jalrera.xumi.utils.Logger;

import org.greenrobot.eventbus.EventBus;

public class WifiStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("WifiConnBroadcastReceiver", String.format("action:%s", intent.getAction()));
        if(WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())){
            // 网络连接状态改变的广播
            Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // Without the NetworkInfo extra, nothing is posted for this broadcast.
            if (null != parcelableExtra) {
                // 获取联网状态的NetworkInfo 对象
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                //获取的State对象则代表着连接成功与否等状态
                NetworkInfo.State netWorkState = networkInfo.getState();
               Logger.debug("WifiConnBroadcastReceiver", String.format("netState:%s", netWorkState.name()));
                EventBus.getDefault().post(new NetworkStateEvent(102, netWorkState));
            }
        } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equalsIgnoreCase(intent.getAction())) {
            // wifi打开与否
            int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLING);
            Logger.debug("WifiConnBroadcastReceiver", "wifiState" + wifistate);
            // A missing EXTRA_WIFI_STATE reaches subscribers as WIFI_STATE_DISABLING, the default
            // passed to getIntExtra.
            EventBus.getDefault().post(new StateEvent(103, wifistate));
        } else if(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equalsIgnoreCase(intent.getAction())){
            // Carries only the type code and no payload.
            EventBus.getDefault().post(new MessageEvent(104));
        }
    }
}
